/*
 * Focus listener that, on every focus change, whether gained or lost, tells the Stylus its window
 * became visible.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

final class StylusFocusListener implements View.OnFocusChangeListener
{
	private Stylus stylus;
	
	StylusFocusListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		stylus.onWindowVisibilityChanged(View.VISIBLE);
	}
}
