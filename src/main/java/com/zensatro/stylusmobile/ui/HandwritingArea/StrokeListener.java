/*
 * Callbacks for a stroke's start, each drawing update with its path, and its end.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.graphics.Path;

import com.zensatro.stylusmobile.core.StrokePoints;

public interface StrokeListener {
	public void onStrokeStart(StrokePoints stroke);
	public void onStrokeDraw(StrokePoints stroke, Path path);
	public void onStrokeEnd(StrokePoints stroke);
}
