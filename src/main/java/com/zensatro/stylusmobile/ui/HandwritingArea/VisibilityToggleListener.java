package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.View;

/**
 * Toggles the navigation overlay and locks the ink input while the overlay is visible.
 */
final class VisibilityToggleListener implements View.OnClickListener {
	private NavigationView navigationView;


	VisibilityToggleListener(NavigationView navigationView_) {
		navigationView = navigationView_;
	}

	@Override
	public final void onClick(View view) {
		// 4 equals View.INVISIBLE.
		if (navigationView.getNavigationVisibility() == 4) {
			navigationView.setNavigationVisibility(View.VISIBLE);
			navigationView.handwritingArea.setInkLocked(true);
		}
		else {
			navigationView.setNavigationVisibility(View.INVISIBLE);
			navigationView.handwritingArea.setInkLocked(false);
		}
	}
}
