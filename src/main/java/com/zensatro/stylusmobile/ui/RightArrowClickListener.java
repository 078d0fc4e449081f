/*
 * Click listener that sends a DPAD-right key down and up through the service, which behaves like
 * pressing a right arrow key.
 */
package com.zensatro.stylusmobile.ui;

import android.view.KeyEvent;
import android.view.View;

final class RightArrowClickListener implements View.OnClickListener
{
	private Stylus stylus;
	
	RightArrowClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) {
		stylus.stylusService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
	}
}
