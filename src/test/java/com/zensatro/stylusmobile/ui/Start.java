/*
 * Drives the app as the system would. start creates the service, lets a first-start Updater
 * finish, starts input on an editor through startInput and dismisses the welcome screen if it
 * shows. It then prints the input view tree, followed by the settings screen reached from the
 * launcher. startInput and inputView are public and static so that StylusServiceTest builds its
 * input the same way, and both callers call onCreateInputView before startInput. print and
 * printPreferences walk their trees depth first, indenting each level by two spaces.
 */
package com.zensatro.stylusmobile.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatro.stylusmobile.StylusMainActivity;
import com.zensatro.stylusmobile.StylusService;
import com.zensatro.stylusmobile.TestDevice;
import com.zensatro.stylusmobile.langpack.Updater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program as Android does, on an ASUS device with free storage, and prints what the
 * screens show: the input method on an editor, then the settings screen of the launcher activity.
 * Run by the README's start command; it does not accept the engine certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		TestDevice.freshAsusDevice();
		ServiceController<StylusService> controller = Robolectric.buildService(StylusService.class).create();
		StylusService service = controller.get();
		// Creating the service on a fresh device may start the Updater activity. It is run to
		// completion so the language pack exists before input starts.
		Intent next = shadowOf(service.getApplication()).getNextStartedActivity();
		if (next != null && next.getComponent().getClassName().equals(Updater.class.getName())) {
			System.out.println("First start: the Updater installs the built-in language pack");
			TestDevice.awaitUpdater(Robolectric.buildActivity(Updater.class, next).setup().get());
		}
		// The Stylus view is created before input starts, so that a welcome view can be told apart
		// from it later.
		Stylus stylus = (Stylus) service.onCreateInputView();
		EditText editor = startInput(service, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View welcome = inputView(service);
		// Any other view in the input frame is the welcome screen.
		if (welcome != stylus) {
			System.out.println("== welcome screen (shown at startup) ==");
			print(welcome, "");
			((ViewGroup) welcome).getChildAt(0).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " [" + shadowOf(dialog).getItems()[0] + "], OK");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs the posted work that puts the Stylus view in place of the welcome view.
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== input method on an editor ==");
		print(inputView(service), "");
		System.out.println("editor text: \"" + editor.getText() + "\"");
		System.out.println("candidates: " + ((CandidateView) stylus.findViewById(com.zensatro.stylusmobile_asu.R.id.candidate)).candidates);
		printDialogs();

		System.out.println("== launcher ==");
		Activity main = Robolectric.buildActivity(StylusMainActivity.class).setup().get();
		// While the input method is not enabled, the launcher starts an activity for a result, and
		// that activity's action is printed.
		System.out.println("input method not enabled yet: opens " + shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		TestDevice.enableInputMethod(main);
		System.out.println("== launcher, input method enabled: settings screen ==");
		// A new launcher instance is needed to see the enabled state, and it starts the settings
		// activity.
		main = Robolectric.buildActivity(StylusMainActivity.class).setup().get();
		Intent settings = shadowOf(main).getNextStartedActivity();
		PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(
				Class.forName(settings.getComponent().getClassName()).asSubclass(Activity.class), settings).setup().get();
		printPreferences(screen.getPreferenceScreen(), "");
	}

	/** Starts input on an EditText of an activity, as the system does when it gets the focus. */
	public static EditText startInput(StylusService service, int imeOptions, int inputType) {
		// Each call builds a new activity whose only content is the editor.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText editor = new EditText(activity);
		activity.setContentView(editor);
		editor.setImeOptions(imeOptions);
		// an editor with an action is a single line one
		editor.setSingleLine(imeOptions != 0);
		// An input type of 0 keeps the EditText's own type.
		if (inputType != 0) {
			editor.setInputType(inputType);
		}
		EditorInfo info = new EditorInfo();
		// the system hands the editor's connection to the input method and delivers its key events
		ReflectionHelpers.setField(service, "mStartedInputConnection",
				new InputConnectionWrapper(editor.onCreateInputConnection(info), false) {
					@Override
					public boolean sendKeyEvent(KeyEvent event) {
						// Key events from the input method reach the editor directly, so key
						// presses change its text.
						return editor.dispatchKeyEvent(event);
					}
				});
		// Gives the service's window a binder token, as the system would hand it over, before the
		// window is shown.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
				ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
		// The calls follow the system's order: start input, start the input view, request showing,
		// then show the window.
		service.onStartInput(info, false);
		service.onStartInputView(info, false);
		ReflectionHelpers.callInstanceMethod(service, "dispatchOnShowInputRequested",
				ReflectionHelpers.ClassParameter.from(int.class, InputMethod.SHOW_EXPLICIT),
				ReflectionHelpers.ClassParameter.from(boolean.class, false));
		service.showWindow(true);
		// Runs the layout and callbacks posted by showing the window.
		shadowOf(Looper.getMainLooper()).idle();
		// the input area of the shown window, as the system shows it on a device without keyboard
		View inputArea = ReflectionHelpers.getField(service, "mInputFrame");
		inputArea.setVisibility(View.VISIBLE);
		inputArea.getRootView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return editor;
	}

	/** The view shown in the input method window. */
	public static View inputView(StylusService service) {
		// Returns the first child of the input frame, which is the Stylus view or, when shown
		// instead, the welcome screen.
		return ((ViewGroup) ReflectionHelpers.getField(service, "mInputFrame")).getChildAt(0);
	}

	private static void print(View view, String indent) {
		// Hidden views and laid-out views of zero height are skipped along with their children,
		// while views not yet laid out are still printed.
		if (view.getVisibility() != View.VISIBLE || (view.isLaidOut() && view.getHeight() == 0)) {
			return;
		}
		// Views without a positive id, such as those with View.NO_ID, print no name.
		String id = (view.getId() > 0) ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = (view instanceof TextView) ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
				+ (view.isEnabled() ? "" : " (disabled)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static void printPreferences(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			// Lists show their current entry. Groups are never marked disabled, though their
			// children may be.
			System.out.println(indent + preference.getTitle()
					+ (preference instanceof ListPreference ? ": " + ((ListPreference) preference).getEntry() : "")
					+ (preference.isEnabled() || preference instanceof PreferenceGroup ? "" : " (disabled)"));
			if (preference instanceof PreferenceGroup) {
				printPreferences((PreferenceGroup) preference, indent + "  ");
			}
		}
	}

	private static void printDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Prints only alert dialogs that are still showing, with their title and message.
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
			}
		}
		// Only the latest toast is printed.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
