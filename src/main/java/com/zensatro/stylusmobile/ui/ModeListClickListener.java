package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ModeListClickListener implements DialogInterface.OnClickListener
{
	private Stylus stylus;
	private ArrayList<String> modes;
	
	ModeListClickListener(Stylus s, ArrayList<String> m) {
		this.stylus = s;
		this.modes = m;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Input is reset before the chosen language is switched to.
		stylus.clearComposition();
		stylus.switchLanguage(modes.get(which));
	}
}
