package com.zensatro.stylusmobile;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener class to show input picker dialog
 *
 */
final class ShowInputPickerListener implements View.OnClickListener {
	/**
	 * Reference to main activity
	 */
	private StylusMainActivity activity;

	/**
	 * @param activity Main activity
	 */
	ShowInputPickerListener(StylusMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Action to perform
	 */
	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.showInputMethodPicker();
	}
}
