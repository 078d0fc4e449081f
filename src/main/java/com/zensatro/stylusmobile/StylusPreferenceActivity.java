/*
 * Preference screen for the keyboard. onCreate loads preferences from XML, copies stored values
 * onto the widgets, removes entries that do not apply, and registers broadcast receivers. It then
 * asks LangPackChecker about the language packs. Depending on the answer it fills the charset
 * list, shows a no-space warning, or hands off to the Updater activity. onDestroy releases the
 * receivers, and so does onUserLeaveHint unless updating is true.
 */
package com.zensatro.stylusmobile;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import com.zensatro.stylusmobile.core.ConfigLoadException;
import com.zensatro.stylusmobile.core.RecognitionConfigs;
import com.zensatro.stylusmobile.langpack.LangPackChecker;
import com.zensatro.stylusmobile.langpack.SystemInstallReceiver;
import com.zensatro.stylusmobile.langpack.UpdateCompleteReceiver;
import com.zensatro.stylusmobile.langpack.Updater;
import com.zensatro.stylusmobile.ui.LangListPreference;
import com.zensatro.stylusmobile_asu.R;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class StylusPreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	/**
	 * Charset picker filled by populateCharsets. It stays null until onCreate looks it up.
	 */
	private LangListPreference charsetPreference;

	/**
	 * A single shared receiver instance. onCreate registers it only when hasService() is false,
	 * and onDestroy or onUserLeaveHint clear its activity reference.
	 */
	private SystemInstallReceiver systemInstallReceiver = SystemInstallReceiver.getInstance();

	private UpdateCompleteReceiver updateCompleteReceiver = new UpdateCompleteReceiver(this);

	/**
	 * Set when the Updater is launched. While it is true, onUserLeaveHint leaves both receivers
	 * registered.
	 */
	public boolean updating = false;

	public LangPackChecker langPackChecker = new LangPackChecker(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		addPreferencesFromResource(R.xml.prefs);
		Resources res = getResources();

		setTitle(res.getString(R.string.app_name_asus));

		String key = res.getString(R.string.pref_fullscreen_transparency_key);
		ListPreference tranPref = (ListPreference) findPreference(key);
		// Each stored value is copied onto its widget, with a default for keys never saved: "100"
		// for transparency and true for arrow keys.
		tranPref.setValue(prefs.getString(key, "100"));

		key = res.getString(R.string.pref_arrow_keys_chkbox_key);
		CheckBoxPreference arrPref = (CheckBoxPreference) findPreference(key);
		arrPref.setChecked(prefs.getBoolean(key, true));

		key = res.getString(R.string.pref_clr_timeout_key);
		ListPreference clrPref = (ListPreference) findPreference(key);
		// DeviceQuirks may supply a default for this device. When it is null, the resource default
		// is used.
		clrPref.setValue(prefs.getString(key,
				(DeviceQuirks.clearTimeoutDefault == null) ? res.getString(R.string.pref_clr_timeout_default) : DeviceQuirks.clearTimeoutDefault));

		key = res.getString(R.string.pref_scroll_key);
		ListPreference scPref = (ListPreference) findPreference(key);
		scPref.setValue(prefs.getString(key, (DeviceQuirks.scrollDefault == null) ? res.getString(R.string.pref_scroll_default)
				: DeviceQuirks.scrollDefault));

		Preference prefBuy = findPreference(res.getString(R.string.pref_add_lang_key));
		// The click listener is attached before the possible removal below, so the entry responds
		// to clicks whenever it stays on screen.
		prefBuy.setOnPreferenceClickListener(this);
		// With no addLanguagesUrl there is nowhere to open, so the add-language entry is removed.
		if (DeviceQuirks.addLanguagesUrl == null) {
			prefBuy = findPreference(res.getString(R.string.pref_add_lang_key));
			PreferenceGroup langSettGrp = (PreferenceGroup) findPreference("lang_settings");
			// If the lang_settings group is absent, nothing is removed.
			if (null != langSettGrp) {
				langSettGrp.removePreference(prefBuy);
			}
		}
		// Up to SDK 10 remove the keyboard layout settings, otherwise the language checkbox
		Preference layoutSettings = findPreference("layout_settings");
		PreferenceGroup group;
		if (AppPaths.getSdkVersion() <= 10) {
			layoutSettings = findPreference("layout_settings");
			group = getPreferenceScreen();
			group.removePreference(layoutSettings);
		} else {
			Preference layoutPrefs = findPreference(res.getString(R.string.pref_lang_chkbox_key));
			group = (PreferenceGroup) findPreference("lang_settings");
			group.removePreference(layoutPrefs);
		}

		key = res.getString(R.string.pref_welcome_screen_key);
		Preference welcPref = findPreference(key);
		group = (PreferenceGroup) findPreference("about_settings");
		// The welcome-screen entry is always removed from the about group, so only the tutorial
		// entry gets a click listener here.
		group.removePreference(welcPref);

		key = res.getString(R.string.pref_tutorial_key);
		welcPref = findPreference(key);
		welcPref.setOnPreferenceClickListener(this);

		Preference aboutPref = findPreference(res.getString(R.string.about_key));
		aboutPref.setTitle(res.getString(R.string.about_title, res.getString(R.string.app_name_asus)));

		key = getResources().getString(R.string.pref_charset_key);
		charsetPreference = (LangListPreference) findPreference(key);

		// The receiver receives this activity before registration. onDestroy and onUserLeaveHint
		// set it back to null.
		systemInstallReceiver.setPreferenceActivity(this);
		if (!systemInstallReceiver.hasService()) {
			
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			// Package added, removed and changed broadcasts carry a package: data URI, so the
			// filter needs this scheme to match them.
			filter.addDataScheme("package");
			registerReceiver(systemInstallReceiver, filter);
			
		}
		// Unlike systemInstallReceiver, this receiver is always registered. Its action string
		// comes from AppPaths with index 1.
		registerReceiver(updateCompleteReceiver, new IntentFilter(AppPaths.getActionName(this, 1)));

		// check() must run before its needsCheck and needsUpdate flags are read.
		langPackChecker.check();
		// On this path the list is still filled from whatever configs load, and the user is then
		// warned about space.
		if (langPackChecker.needsCheck) {
			populateCharsets();
			showNoSpaceDialog();
		} else if (langPackChecker.needsUpdate) {
			// Marked before the Updater starts, so that leaving this screen for it keeps the
			// receivers registered.
			updating = true;
			Intent updaterIntent = new Intent(this, Updater.class);
			updaterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The Updater receives the installed and copied version data under the action-name
			// keys 3 and 4. The charset list is not populated on this path.
			updaterIntent.putExtra(AppPaths.getActionName(this, 3), langPackChecker.installedVersions);
			updaterIntent.putExtra(AppPaths.getActionName(this, 4), langPackChecker.copiedVersions);
			startActivity(updaterIntent);
		} else {
			populateCharsets();
		}
	}

	@Override
	public void onDestroy() {
		// Activity references are cleared before the receivers are unregistered.
		updateCompleteReceiver.clearPreferenceActivity();
		systemInstallReceiver.setPreferenceActivity(null);
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and that exception is swallowed here. This happens when onUserLeaveHint has
		// already unregistered them, or when systemInstallReceiver was never registered because
		// hasService() was true.
		try {
			unregisterReceiver(updateCompleteReceiver);
			unregisterReceiver(systemInstallReceiver);
		} catch (Exception e) {
			// do nothing
		}
		super.onDestroy();
	}

	/**
	 * Unregisters the receivers when the user leaves the activity, unless an
	 * update is running.
	 */
	@Override
	protected void onUserLeaveHint() {
		if (!updating) {
			updateCompleteReceiver.clearPreferenceActivity();
			systemInstallReceiver.setPreferenceActivity(null);
			try {
				unregisterReceiver(updateCompleteReceiver);
				unregisterReceiver(systemInstallReceiver);
			} catch (Exception e) {
				// do nothing
			}
		}
		super.onUserLeaveHint();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The method returns false only for keys this activity does not handle, which lets the
		// preference's default action run.
		boolean handled = true;
		if (preference.getKey().equals(getResources().getString(R.string.pref_welcome_screen_key))) {
			Intent intent = new Intent(this, WebRendererActivity.class);
			// The extra, keyed by action name index 5, is the raw resource id of the page that
			// WebRendererActivity shows.
			intent.putExtra(AppPaths.getActionName(this, 5), R.raw.welcome_stylus);
			startActivity(intent);
		} else if (preference.getKey().equals(getResources().getString(R.string.pref_tutorial_key))) {
			Intent intent = new Intent(this, WebRendererActivity.class);
			intent.putExtra(AppPaths.getActionName(this, 5), R.raw.tutorial);
			startActivity(intent);
		} else {
			if (preference.getKey().equals(getResources().getString(R.string.pref_add_lang_key))) {
				try {
					// An ActivityNotFoundException means nothing can handle the URL, so an error
					// dialog is shown instead of launching.
					StylusService.openUrl(this, DeviceQuirks.addLanguagesUrl);
				} catch (ActivityNotFoundException e) {
					showDialog(getResources().getString(R.string.market_error_title), getResources().getString(R.string.market_error_msg));
				}
			} else {
				handled = false;
			}
		}
		return handled;
	}

	private void showDialog(String title, String message) {
		// A cancelable dialog whose only button is OK, with no listener, so pressing it just
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setNegativeButton(android.R.string.ok, null);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.show();
	}

	public final void populateCharsets() {
		try {
			// getNames returns pairs of id and display name, and the LinkedHashMap's order becomes
			// the list order. A ConfigLoadException disables the picker and shows the failing key.
			LinkedHashMap names = new RecognitionConfigs(this).getNames();

			int size = names.size();
			if (size > 0) {
				CharSequence entries[] = new CharSequence[size];
				CharSequence entryValues[] = new CharSequence[size];
				Iterator iterator = names.keySet().iterator();
				// entryValues takes each key and entries takes its name at the same index. For
				// example, {"a":"A","b":"B"} gives values [a, b] and entries [A, B].
				for (int i = 0; iterator.hasNext();) {
					String key = (String) iterator.next();
					entryValues[i] = key;
					entries[i] = (CharSequence) names.get(entryValues[i]);
					i++;
				}

				charsetPreference.setEntries(entries);
				charsetPreference.setEntryValues(entryValues);
				String currentCharset = charsetPreference.getValue();
				// A current value that is null or no longer among the loaded ids is replaced. The
				// stored preference value is used if it is in the list, otherwise index 0. For
				// example, a stored "x" with values [a, b] gives findIndexOfValue -1, so "a" is
				// selected.
				if ((currentCharset == null) || (names.get(currentCharset) == null)) {
					String key = getApplicationContext().getString(R.string.pref_charset_key);
					String value = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(key, null);
					int index = charsetPreference.findIndexOfValue(value);
					if (index != -1) {
						charsetPreference.setValueIndex(index);
					} else {
						charsetPreference.setValueIndex(0);
					}
				}
				charsetPreference.setEnabled(true);
			} else {
				// With no configs, the picker is disabled and the missing-pack dialog names the
				// app.
				charsetPreference.setEnabled(false);
				showDialog(getResources().getString(R.string.langpack_missing_title),
						getResources().getString(R.string.langpack_missing_msg, getResources().getString(R.string.app_name_asus)));
			}
		} catch (ConfigLoadException e) {
			charsetPreference.setEnabled(false);
			showDialog(getResources().getString(R.string.langpack_parsing_error_title),
					getResources().getString(R.string.langpack_parsing_error_msg, e.getKey(),
							getResources().getString(R.string.app_name_asus)));
		}
	}

	/**
	 * onCreate calls this on the needsCheck path, after the charset list has been filled.
	 */
	public final void showNoSpaceDialog() {
		showDialog(getResources().getString(R.string.langpack_no_space_title), getResources().getString(R.string.langpack_no_space_msg));
	}

}
