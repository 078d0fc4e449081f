package com.zensatro.stylusmobile.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.zensatro.stylusmobile.DeviceQuirks;
import com.zensatro.stylusmobile.StylusService;

final class ImeSetupClickListener implements DialogInterface.OnClickListener
{
	private Stylus stylus;
	
	ImeSetupClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Opens the add-languages page; if no activity can handle it, a market error
			// dialog is shown.
			StylusService.openUrl(stylus.stylusService, DeviceQuirks.addLanguagesUrl);
		} catch (ActivityNotFoundException e) {
			stylus.showMarketNotFoundDialog();
		}
	}
}
