/*
 * Click listener for the menu that gets the system InputMethodManager from the MenuView's service
 * and asks it to show the input-method picker, so the user can switch keyboards.
 */
package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InputMethodPickerClickListener implements View.OnClickListener
{
	private MenuView menuView;
	
	InputMethodPickerClickListener(MenuView m) {
		this.menuView = m;
	}
	
	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)menuView.service.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();
	}
}
