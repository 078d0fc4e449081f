/*
 * Click handler that asks the panel's listener to switch drawing mode to the opposite of the
 * panel's fullscreen flag.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.View;

final class FullscreenClickListener implements View.OnClickListener {
	private HandwritingPanel panel;


	@Override
	public final void onClick(View view) {
		if (panel.listener != null) {
			panel.listener.onDrawingChanged(!panel.fullscreenMode);
		}	
	}

	FullscreenClickListener(HandwritingPanel panel) {
		this.panel = panel;
	}
}
