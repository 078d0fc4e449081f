package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.os.Handler;
import android.os.Message;

/**
 * Runs guide show and hide requests on the thread whose Looper it was created on.
 */
final class AreaHandler extends Handler {
	private GuidelineView controller;

	AreaHandler(GuidelineView controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// MSG_SCROLLING runs a scroll frame and MSG_ANIM_EVENT a move frame; arg1 is passed through
		// unchanged.
		case GuidelineView.MSG_SCROLLING:
			this.controller.onScrollFrame(msg.arg1);
			break;
		case GuidelineView.MSG_ANIM_EVENT:
			this.controller.onMoveFrame(msg.arg1);
			break;
		// Other message codes fall to the default Handler behaviour.
		default:
			super.handleMessage(msg);
			break;
	    }
	}
}
