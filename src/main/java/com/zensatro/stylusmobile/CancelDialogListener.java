package com.zensatro.stylusmobile;

import android.content.DialogInterface;

/**
 * Listener class to cancel adding a new word in user dictionary
 *
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Reference to user dictionary activity
	 */
	private UserDictionaryActivity activity;
	
	/**
	 * @param activity Activity
	 */
	CancelDialogListener(UserDictionaryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Action to perform
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}
}
