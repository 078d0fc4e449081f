/*
 * Click handler that shows hidden navigation controls and otherwise hides them, locking the
 * handwriting area's ink input while they are visible and unlocking it when hidden.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.View;

final class VisibilityToggleListener implements View.OnClickListener {
	private NavigationView navigationView;


	VisibilityToggleListener(NavigationView navigationView) {
		this.navigationView = navigationView;
	}

	@Override
	public final void onClick(View view) {
		if (navigationView.getNavigationVisibility() == View.INVISIBLE) {
			navigationView.setNavigationVisibility(View.VISIBLE);
			navigationView.handwritingArea.setInkLocked(true);
		}
		else {
			navigationView.setNavigationVisibility(View.INVISIBLE);
			navigationView.handwritingArea.setInkLocked(false);
		}
	}
}
