/*
 * Dialog button listener that cancels the dialog for any button; it uses neither the button index
 * nor the stored Stylus.
 */
package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
	private Stylus stylus;

	DialogCancelListener(Stylus s) {
		this.stylus = s;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
