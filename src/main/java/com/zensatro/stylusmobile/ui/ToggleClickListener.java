/*
 * Click listener that asks the Stylus to switch drawing to the opposite of the current static
 * alternateMode flag.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
	private Stylus stylus;
	
	ToggleClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) {
		stylus.onDrawingChanged(!Stylus.alternateMode);
	}
}
