package com.zensatro.stylusmobile;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Listener class to add a new word in user dictionary
 *
 */
final class AddWordClickListener implements DialogInterface.OnClickListener {
	/**
	 * Reference to user dictionary activity
	 */
	private UserDictionaryActivity activity;

	/**
	 * Text of the new word
	 */
	private EditText editText;

	/**
	 * @param activity Activity
	 * @param editText Text
	 */
	AddWordClickListener(UserDictionaryActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	/**
	 * Action to perform
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.onAddOrEditFinished(editText.getText().toString());
	}
}
