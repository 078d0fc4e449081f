/*
 * Handles a button of the IME dialog. It releases the recognizer, rebuilds the views and flags a
 * pending refresh, and it opens the system input-method picker only for the negative button. In
 * every case it ends by asking the Stylus to hide.
 */
package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class ImeDialogClickListener implements DialogInterface.OnClickListener
{
	private Stylus stylus;
	
	ImeDialogClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		stylus.releaseRecognizer();
		stylus.initViews();
		stylus.markPendingRefresh();
		if (which == DialogInterface.BUTTON_NEGATIVE) {    					
			InputMethodManager imm = (InputMethodManager)stylus.stylusService.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showInputMethodPicker();
		}
		stylus.requestHide();
	}
}
