package com.zensatro.stylusmobile;

import android.view.View;

/**
 * Listener class to display preferences activity window
 *
 */
final class MainClickListener implements View.OnClickListener {
	/**
	 * Reference to application activity
	 */
	private StylusMainActivity activity;

	/**
	 * @param activity Application activity
	 */
	MainClickListener(StylusMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Action to perform
	 */
	@Override
	public final void onClick(View v) {
		activity.openPreferences();
	}
}
