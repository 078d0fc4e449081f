/*
 * Callbacks for baseline position changes, resets, and guide count changes.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

public interface AreaListener {
	public void onBaselinesChanged(short y1, short y2);
	public void onReset();
	public void onGuideChanged(int count, boolean fullBox);
}
