/*
 * Click listener that opens the service's settings screen, whichever view was clicked.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

final class ServiceClickListener implements View.OnClickListener
{
	private Stylus stylus;
	
	ServiceClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) {
		stylus.stylusService.openSettings();
	}
}
