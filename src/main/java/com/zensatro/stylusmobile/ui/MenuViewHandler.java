/*
 * Handler for the delayed what-0 message that MenuView.onClick posts; it restores the input view
 * with the label at index arg1.
 */
package com.zensatro.stylusmobile.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed menu selection messages
 */
final class MenuViewHandler extends Handler 
{
	private MenuView menuView;
	
	MenuViewHandler(MenuView m) {
		this.menuView = m;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:			
			// arg1 holds the clicked radio button's id, and bind set that id to the button's
			// position in labels.
			menuView.service.restoreInputView(true, menuView.labels[msg.arg1]);
			break;
		}
	}	
}
