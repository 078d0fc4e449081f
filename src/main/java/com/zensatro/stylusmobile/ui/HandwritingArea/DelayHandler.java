/*
 * Runs the panel's delayed hide: a message with what 0 moves the drawn ink onto the guideline, or
 * sets pendingScroll so the move waits until the ink-moving animation ends.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.os.Handler;
import android.os.Message;

final class DelayHandler extends Handler {
	private HandwritingPanel panel;


	DelayHandler(HandwritingPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:	/* hide event */
			if (!panel.guideline.isAnimating()) {
				panel.scrollToInk();
			} else {
				panel.pendingScroll = true;
			}
			break;
		default:
			super.handleMessage(message);
			break;
		}
	}
}
