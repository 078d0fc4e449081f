/*
 * Click handler that asks the navigation view to send the right directional-pad key code,
 * whichever view was clicked.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.KeyEvent;
import android.view.View;

final class RightKeyListener implements View.OnClickListener {
	private NavigationView navigationView;


	RightKeyListener(NavigationView navigationView) {
		this.navigationView = navigationView;
	}

	@Override
	public final void onClick(View view) {
		navigationView.sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
	}
}
