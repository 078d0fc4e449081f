/*
 * Setup wizard for the input method. On launch it sends the user either to the system input method
 * settings or, if the IME is already enabled, straight to StylusPreferenceActivity. After
 * settings, onActivityResult shows step 3 (make the IME the default) or step 4.
 * onWindowFocusChanged then moves from step 3 to step 4 once the IME is both enabled and default.
 * Any result for the preferences request finishes this activity.
 */
package com.zensatro.stylusmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.zensatro.stylusmobile_asu.R;

import java.util.Iterator;
import java.util.List;

public class StylusMainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity shows no layout of its own at first. Until the IME is enabled it opens the
		// system's input method settings with request code 1, which the setup wizard continues;
		// once it is enabled, it opens the preferences screen immediately, with request code 2.
		if (!isInputMethodEnabled()) {
			startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 1);
		} else {
			openPreferences();
		}
	}

	/**
	 * The launch uses request code 2, so whatever result comes back for it makes onActivityResult
	 * call finish().
	 */
	final void openPreferences() {
		Intent intent = new Intent(this, StylusPreferenceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// If the user returns from settings without enabling the IME, neither branch runs. The
		// activity then keeps whatever content it had, which is none on first launch.
		if ((requestCode == 1) && isInputMethodEnabled()) {

			// If the IME is already the default, step 3 is skipped and step 4 is shown directly.
			if (isDefaultInputMethod()) {
				showStep4();
			} else {
				setContentView(R.layout.welcomestep3);

				((TextView) findViewById(R.id.txtview_wizard_step3_title)).setText(getResources().getString(R.string.wizard_step3_title,
						getResources().getString(R.string.app_name_asus)));
				((TextView) findViewById(R.id.txtview_wizard_step3_content)).setText(getResources().getString(R.string.wizard_step3_content,
						getResources().getString(R.string.app_name_asus), getResources().getString(R.string.app_name_asus)));

				((Button) findViewById(R.id.welcomeStep3Bt)).setOnClickListener(new ShowInputPickerListener(this));
			}
		} else if (requestCode == 2) {
			finish();
		}
	}

	/**
	 * Replaces the current layout. Both texts are formatted with the app name, and each button
	 * gets a listener that holds this activity.
	 */
	private void showStep4() {
		
		setContentView(R.layout.welcomestep4);

		((TextView) findViewById(R.id.txtview_wizard_step4_title)).setText(getResources().getString(R.string.wizard_step4_title,
				getResources().getString(R.string.app_name_asus)));
		((TextView) findViewById(R.id.txtview_wizard_step4_content)).setText(getResources().getString(R.string.wizard_step4_content,
				getResources().getString(R.string.app_name_asus)));

		((Button) findViewById(R.id.welcomeStep4Bt1)).setOnClickListener(new OpenPreferencesClickListener(this));

		((Button) findViewById(R.id.welcomeStep4Bt2)).setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Matches a substring of each enabled service name against the app's package fragment, rather
	 * than an exact component. An empty list returns false.
	 */
	private boolean isInputMethodEnabled() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		final List<InputMethodInfo> enabledInputMethodList = imm.getEnabledInputMethodList();

		final Iterator<InputMethodInfo> iterator = enabledInputMethodList.iterator();

		while (iterator.hasNext()) {
			InputMethodInfo inputMethodInfo = iterator.next();

			final String serviceName = inputMethodInfo.getServiceName();

			if (serviceName.contains("zensatro.stylusmobile")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * DEFAULT_INPUT_METHOD holds the selected IME id as a flattened component name, so the same
	 * substring test applies.
	 */
	private boolean isDefaultInputMethod() {
		final String currentInputId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		// Settings.Secure returns null when no default input method is set.
		if (currentInputId != null && currentInputId.contains("zensatro.stylusmobile")) {
			return true;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The step-3 view exists only after onActivityResult has set that layout. Each time focus
		// returns while it is shown, the IME state is checked again, and step 4 replaces it once
		// the IME is both enabled and default.
		View v = findViewById(R.id.welcome_step_3);
		if (v != null && v.isShown()) {
			if (isInputMethodEnabled() && isDefaultInputMethod()) {

				showStep4();
			}
		}
	}

}
