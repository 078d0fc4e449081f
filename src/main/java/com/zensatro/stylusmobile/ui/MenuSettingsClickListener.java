/*
 * Click listener for the menu's settings button. It first dismisses the menu, which restores the
 * input view, and then opens the service's settings.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

final class MenuSettingsClickListener implements View.OnClickListener
{
	private MenuView menuView;
	
	MenuSettingsClickListener(MenuView m) {
		this.menuView = m;
	}
	
	@Override
	public final void onClick(View v) {
		menuView.dismiss();
		
		menuView.service.openSettings();
	}
}
