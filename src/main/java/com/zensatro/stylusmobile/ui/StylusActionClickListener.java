package com.zensatro.stylusmobile.ui;

import android.view.View;

import com.zensatro.stylusmobile.DeviceQuirks;

final class StylusActionClickListener implements View.OnClickListener
{
	private Stylus stylus;
	
	StylusActionClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) {
		// With one language and an add-languages page the market dialog is offered; with several it
		// switches to the next charset if one is known.
		if (stylus.languageKeys.size() == 1 && DeviceQuirks.addLanguagesUrl != null) {
			stylus.showGoToMarketDialog();
		} else if (stylus.languageKeys.size() != 1 && stylus.nextCharset != null) {
			stylus.switchLanguage(stylus.nextCharset);
		} else {
			stylus.showLanguageDialog();
		}
	}
}
