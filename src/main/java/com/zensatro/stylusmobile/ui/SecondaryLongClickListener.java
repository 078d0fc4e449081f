/*
 * Long-click listener that opens the Stylus language dialog and returns true, so the long press
 * counts as handled.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

final class SecondaryLongClickListener implements View.OnLongClickListener
{
	private Stylus stylus;
	
	SecondaryLongClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		stylus.showLanguageDialog();
		return true;
	}
}
