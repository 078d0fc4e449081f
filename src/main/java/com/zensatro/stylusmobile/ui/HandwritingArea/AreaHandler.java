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
		// Message 20 shows the guide and 21 hides it; arg1 is passed through unchanged.
		case 20:
			this.controller.onScrollFrame(msg.arg1);
			break;
		case 21:
			this.controller.onMoveFrame(msg.arg1);
			break;
		// Other message codes fall to the default Handler behaviour.
		default:
			super.handleMessage(msg);
			break;
	    }
	}
}
