/*
 * Click listener that forwards the ACTION_UPDATE_CANDIDATE key action to the Stylus, whichever
 * view was clicked.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

final class KeyCodeClickListener implements View.OnClickListener
{
	private Stylus stylus;
	
	KeyCodeClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) {
		stylus.sendKeyAction(Stylus.ACTION_UPDATE_CANDIDATE);
	}
}
