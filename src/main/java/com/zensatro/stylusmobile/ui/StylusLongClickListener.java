/*
 * Long-click listener that shows the service menu on SDK version 10 or lower and the Stylus mode
 * dialog on newer versions. It always consumes the press.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

import com.zensatro.stylusmobile.AppPaths;

final class StylusLongClickListener implements View.OnLongClickListener
{
	private Stylus stylus;
	
	StylusLongClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		if (AppPaths.getSdkVersion() <= 10)
			stylus.stylusService.showMenu();
		else
			stylus.showModeDialog();
		return true;
	}
}
