/*
 * Dialog list listener that closes the dialog, switches the Stylus to the chosen mode, and shows a
 * toast naming that mode.
 */
package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zensatro.stylusmobile_asu.R;

final class ModeSelectClickListener implements DialogInterface.OnClickListener
{
	private Stylus stylus;
	private CharSequence[] labels;
	
	ModeSelectClickListener(Stylus s, CharSequence[] l) {
		this.stylus = s;
		labels = l;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		dialog.cancel();
		// item serves both as the mode index and as the index into labels, so the two must share
		// the same order.
		stylus.setMode(item);
		Toast.makeText(stylus.stylusService, stylus.getResources().getString(R.string.currentmode_toast_msg)+" "+labels[item], Toast.LENGTH_SHORT).show();
	}
}
