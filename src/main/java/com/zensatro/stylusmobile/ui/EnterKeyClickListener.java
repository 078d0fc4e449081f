/*
 * Click listener that sends a newline character through the Stylus's service, so the control acts
 * as an Enter key.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

final class EnterKeyClickListener implements View.OnClickListener
{
	private Stylus stylus;
	
	EnterKeyClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) {
		stylus.stylusService.sendKeyChar('\n');
	}
}
