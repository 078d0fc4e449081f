/*
 * Dialog click listener that cancels the dialog for any item or button; it never consults the held
 * Stylus.
 */
package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	private Stylus stylus;
	
	DialogDismissListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		dialog.cancel();
	}
}
