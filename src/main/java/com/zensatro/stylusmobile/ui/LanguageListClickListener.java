/*
 * Dialog list listener that takes the position of the tapped item, looks up the charset key at
 * that position in the list it was given, and switches the Stylus to that language.
 */
package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

final class LanguageListClickListener implements DialogInterface.OnClickListener
{
	private Stylus stylus;
	private ArrayList<String> charsetKeys;
	
	LanguageListClickListener(Stylus s, ArrayList<String> keys) {
		this.stylus = s;
		this.charsetKeys = keys;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Input is reset before the chosen language is switched to.
		stylus.clearComposition();
		// which is used directly as an index, so the key list must be in the same order as the
		// dialog's items.
		stylus.switchLanguage(charsetKeys.get(which));
	}
}
