/*
 * Dialog button listener that tries to open the add-languages URL through the service. When no
 * activity can handle it, the Stylus shows its market-not-found dialog instead.
 */
package com.zensatro.stylusmobile.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.zensatro.stylusmobile.DeviceQuirks;
import com.zensatro.stylusmobile.StylusService;

final class ImeSetupRetryClickListener implements DialogInterface.OnClickListener
{
	private Stylus stylus;
	
	ImeSetupRetryClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			StylusService.openUrl(stylus.stylusService, DeviceQuirks.addLanguagesUrl);
		} catch (ActivityNotFoundException e) {
			stylus.showMarketNotFoundDialog();
		}
	}
}
