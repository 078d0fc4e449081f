package com.zensatro.stylusmobile;

import android.view.View;

/**
 * Listener class to finish main activity
 *
 */
final class FinishClickListener implements View.OnClickListener {
	/**
	 * Reference to main activity
	 */
	private StylusMainActivity activity;

	/**
	 * @param activity Main activity
	 */
	FinishClickListener(StylusMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Action to perform
	 */
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
