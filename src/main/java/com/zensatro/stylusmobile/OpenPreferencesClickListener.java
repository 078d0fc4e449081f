package com.zensatro.stylusmobile;

import android.view.View;

/**
 * Listener class to display preferences activity window
 *
 */
final class OpenPreferencesClickListener implements View.OnClickListener {
	/**
	 * Reference to application activity
	 */
	private StylusMainActivity activity;

	/**
	 * @param activity Application activity
	 */
	OpenPreferencesClickListener(StylusMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Action to perform
	 */
	@Override
	public final void onClick(View v) {
		// The clicked view is ignored; every click asks the activity to open the preferences
		// window.
		activity.openPreferences();
	}
}
