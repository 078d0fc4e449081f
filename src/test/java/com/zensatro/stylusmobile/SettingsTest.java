/*
 * Drives the settings side of the input method under Robolectric with JUnit: the launcher's setup
 * steps, the language list, the arrow key preference as the input view applies it, the licence and
 * tutorial pages, and the user dictionary. Each test starts from a wiped files folder with the
 * built-in language pack installed. Activities are built through setup(), and pending main looper
 * work is run with idle() before its effects are checked.
 */
package com.zensatro.stylusmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zensatro.stylusmobile.ui.LangListPreference;
import com.zensatro.stylusmobile.ui.Start;
import com.zensatro.stylusmobile_asu.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Context context;

	/**
	 * Runs before each test, so every test sees the same empty files folder and the same installed
	 * pack.
	 */
	@Before
	public void setUp() throws Exception {
		context = TestDevice.freshAsusDevice();
		TestDevice.installBuiltInPack(context);
	}

	/**
	 * setup() takes the activity through create, start and resume, so its preference screen is
	 * loaded when this returns.
	 */
	private StylusPreferenceActivity settings() {
		return Robolectric.buildActivity(StylusPreferenceActivity.class).setup().get();
	}

	private static Preference preference(StylusPreferenceActivity activity, int key) {
		return activity.findPreference(activity.getString(key));
	}

	/**
	 * Calls the activity's tree click handler directly, then idles the main looper so that any
	 * work the click posts has run before the caller asserts.
	 */
	private static void click(StylusPreferenceActivity activity, Preference preference) {
		activity.onPreferenceTreeClick(activity.getPreferenceScreen(), preference);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theLauncherLeadsThroughTurningTheInputMethodOn() {
		StylusMainActivity main = Robolectric.buildActivity(StylusMainActivity.class).setup().get();
		// The launcher first asks for the system input method settings and waits for their result
		// under request code 1.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, request.intent.getAction());
		assertEquals(1, request.requestCode);
		TestDevice.enableInputMethod(context);
		// no default input method yet, then another one
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(shadowOf((View) main.findViewById(R.id.welcomeStep3Bt)).getOnClickListener() instanceof ShowInputPickerListener);
		// While another input method is the default, step 3 stays on screen after a focus change.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Keyboard");
		main.onWindowFocusChanged(true);
		assertNotNull(main.findViewById(R.id.welcomeStep3Bt));
		// The default input method is stored as "<package>/<service class>"; once it names this
		// service, step 4 can open the settings.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				context.getPackageName() + "/" + StylusService.class.getName());
		main.onWindowFocusChanged(true);
		main.findViewById(R.id.welcomeStep4Bt1).performClick();
		assertEquals(StylusPreferenceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMainActivityOpensTheSettingsOnceTheInputMethodIsEnabled() {
		// Enabled before the launcher starts, so it skips the welcome steps and opens the settings
		// at once.
		TestDevice.enableInputMethod(context);
		StylusMainActivity main = Robolectric.buildActivity(StylusMainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(StylusPreferenceActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void theLanguageListHoldsTheInstalledLanguagesAndKeepsTheStoredChoice() throws Exception {
		// Adds a second language next to the built-in one, then runs the install again so that
		// both are installed; the list below must then hold exactly 2 entries.
		TestDevice.addDataPackage(context, "en_US", "English", "type 1306\nl S\n");
		TestDevice.installBuiltInPack(context);
		// The stored choice is written before the activity is built, so the list has to show it as
		// its value and its label.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.pref_charset_key), "zh_TW").commit();
		LangListPreference list = (LangListPreference) preference(settings(), R.string.pref_charset_key);
		assertEquals(2, list.getEntryValues().length);
		assertTrue(list.isEnabled());
		assertEquals("zh_TW", list.getValue());
		assertEquals("Chinese (Traditional)", list.getEntry());
	}

	@Test
	public void aChangedPreferenceIsWhatTheInputViewAppliesNext() throws Exception {
		StylusPreferenceActivity activity = settings();
		((CheckBoxPreference) preference(activity, R.string.pref_arrow_keys_chkbox_key)).setChecked(false);
		// The welcome screen preference is also stored as false before the service is created.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(context.getString(R.string.pref_welcome_screen_key), false).commit();
		StylusService service = Robolectric.buildService(StylusService.class).create().get();
		View input = service.onCreateInputView();
		Start.startInput(service, 0, 0);
		// With arrow keys off, the left navigation button is hidden.
		assertEquals(View.GONE, input.findViewById(R.id.navigationbt_left).getVisibility());
		service.onDestroy();
	}

	@Test
	public void theLicenceTextHasItsPlaceholdersFilled() {
		// The licence is taken as the last preference of the "about_settings" group.
		PreferenceGroup about = (PreferenceGroup) settings().findPreference("about_settings");
		Preference licence = about.getPreference(about.getPreferenceCount() - 1);
		licence.getOnPreferenceClickListener().onPreferenceClick(licence);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0)).getText().toString();
		// "{#" marks a placeholder left unfilled; the full text is the failure message.
		assertFalse(text, text.contains("{#"));
		assertTrue(text.contains("Stylus Handwriting") && text.contains("15 days"));
	}

	@Test
	public void theTutorialPageLoadsWithTheAppName() {
		StylusPreferenceActivity activity = settings();
		// The tutorial click starts an intent, which is then handed to the page activity as its
		// own start intent.
		click(activity, preference(activity, R.string.pref_tutorial_key));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		WebRendererActivity page = Robolectric.buildActivity(WebRendererActivity.class, intent).setup().get();
		// The WebView is expected as the first child of the activity's content frame.
		WebView view = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Stylus Handwriting tutorial"));
		assertFalse(html.contains("_CUSTO_DIR_"));
	}

	@Test
	public void theUserDictionaryAddsEditsAndDeletesWords() {
		UserDictionaryActivity activity = Robolectric.buildActivity(UserDictionaryActivity.class).setup().get();
		ListView list = activity.getListView();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		// Android creates the dialog before it prepares it, on each showDialog
		AlertDialog dialog = (AlertDialog) activity.onCreateDialog(0);
		dialog.create();
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(shadowOf(activity), "dialogForId");
		dialogs.put(0, dialog);

		activity.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		enter(activity, dialog, "十八");
		activity.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		enter(activity, dialog, "十八");
		// The same word entered twice gives one row, so a duplicate is not added.
		assertEquals(1, list.getAdapter().getCount());

		// The context item with Menu.FIRST edits the word at list position 0, replacing it.
		activity.onContextItemSelected(contextItem(Menu.FIRST));
		enter(activity, dialog, "十人");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("十人", word(list, 0));

		// Menu.FIRST + 1 deletes the word at position 0; the looper is idled so the list
		// refreshes.
		activity.onContextItemSelected(contextItem(Menu.FIRST + 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * Prepares the dialog as showDialog would, types the word and confirms it with the positive
	 * button.
	 */
	private static void enter(UserDictionaryActivity activity, AlertDialog dialog, String word) {
		activity.onPrepareDialog(0, dialog);
		((EditText) dialog.findViewById(R.id.edittext)).setText(word);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Menu info with position 0 and id 0, so every context action targets the first row.
	 */
	private static RoboMenuItem contextItem(int id) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
	}

	/**
	 * Reads the word column of the cursor row behind a list position.
	 */
	private static String word(ListView list, int position) {
		android.database.Cursor cursor = (android.database.Cursor) list.getAdapter().getItem(position);
		return cursor.getString(cursor.getColumnIndexOrThrow(UserDictionary.Words.WORD));
	}
}
