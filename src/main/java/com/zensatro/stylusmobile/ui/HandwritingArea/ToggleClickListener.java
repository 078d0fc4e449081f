/*
 * Click handler that asks the shape panel's listener to switch drawing mode to the opposite of its
 * writingMode flag.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	private ShapePanel panel;


	ToggleClickListener(ShapePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (panel.listener != null) {
			panel.listener.onDrawingChanged(!panel.writingMode);
		}
	}
}
