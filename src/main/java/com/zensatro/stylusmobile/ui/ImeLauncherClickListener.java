/*
 * Click listener that first clears the current composition and then sends a broadcast with a fixed
 * system UI action through the Stylus context.
 */
package com.zensatro.stylusmobile.ui;

import android.content.Intent;
import android.view.View;

final class ImeLauncherClickListener implements View.OnClickListener {
	private Stylus stylus;
	
	ImeLauncherClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) {
		stylus.clearComposition();
		Intent i = new Intent();
		i.setAction("com.android.systemui.statusbar.tablet.START_LG_IME");
		stylus.getContext().sendBroadcast(i);
	}
}
