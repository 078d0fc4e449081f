/*
 * Receives BoxesView's baseline Y and x-height offset after each box layout.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

public interface BaselineListener {
	public void onBaselinesChanged(short y1, short y2);
}
