/*
 * Runs the handwriting input method. At creation it publishes the native recognizer library path
 * when the file exists, registers the package and update receivers, and launches the updater
 * activity if the language packs need it. onCreateInputView inflates a small- or normal-screen
 * Stylus view and loads the recognition configs. onStartInputView then shows the welcome screen
 * once or calls onAction, which shows an error dialog or applies preferences and a status message.
 * The composing state follows onUpdateSelection, and showMenu swaps the input view for a menu
 * drawn over a snapshot, which restoreInputView undoes.
 */
package com.zensatro.stylusmobile;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zensatro.stylusmobile.core.ConfigLoadException;
import com.zensatro.stylusmobile.core.RecognitionConfigs;
import com.zensatro.stylusmobile.core.TextEditor;
import com.zensatro.stylusmobile.langpack.LangPackChecker;
import com.zensatro.stylusmobile.langpack.SystemInstallReceiver;
import com.zensatro.stylusmobile.langpack.UpdateCompleteReceiver;
import com.zensatro.stylusmobile.langpack.Updater;
import com.zensatro.stylusmobile.ui.MenuView;
import com.zensatro.stylusmobile.ui.Stylus;
import com.zensatro.stylusmobile.ui.WelcomeCallback;
import com.zensatro.stylusmobile.ui.WelcomeScreen;
import com.zensatro.stylusmobile_asu.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;

public class StylusService extends InputMethodService implements
		WelcomeCallback {
	/**
	 * Set in onStartInputView; onAction does nothing while it is still null.
	 */
	private EditorInfo editorInfo;
	private Stylus stylusView = null;
	private MenuView menuView = null;
	private WelcomeScreen welcomeScreen = null;
	/**
	 * Null while an update is pending or after a ConfigLoadException; onAction then shows either
	 * the normal view (update pending) or the parsing error dialog.
	 */
	private RecognitionConfigs langPack = null;
	
	private SystemInstallReceiver systemInstallReceiver = 
			SystemInstallReceiver.getInstance();
	private UpdateCompleteReceiver updateCompleteReceiver = 
			new UpdateCompleteReceiver(this);
	
	/**
	 * Set in onCreate when the checker asks for an update, and cleared again by reloadLangPack.
	 */
	public boolean  updateRequired = false;
	
	/**
	 * showCharsetToast gives the long toast only when the charset differs from this value or
	 * charsetChanged is true. Since that flag starts true, the first call always qualifies.
	 */
	private String lastCharset = new String();
	private boolean charsetChanged = true;
	public LangPackChecker langPackChecker = new LangPackChecker(this);
	/**
	 * Key taken from the last ConfigLoadException; it is inserted into the parsing error message.
	 */
	private String parseError = new String();
	/**
	 * Becomes true once onAction has applied preferences; until then showCharsetToast shows
	 * nothing.
	 */
	private boolean inputViewReady = false;
	/**
	 * Restart flag from onStartInput. It is passed to applyPreferences, suppresses the short mode
	 * toast, and is cleared at the end of onAction.
	 */
	private boolean inputRestarted = false;
	/**
	 * True after updateComposition has set composing text. finishComposing reports it and resets
	 * it, and onUpdateSelection clears it when there is no candidate span.
	 */
	private boolean composing = false;
	/**
	 * Start of the composing span as reported by onUpdateSelection, or -1 when there is none.
	 * updateComposition adds the editor cursor offset to it.
	 */
	private int selectionStart = -1;
	/**
	 * Read from the welcome preference in onCreateInputView and consumed by the next
	 * onStartInputView, so the welcome screen appears at most once per created view.
	 */
	private boolean showWelcome = false;
	private boolean smallScreen = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The property carries the library path only when that file exists. Otherwise it is
		// cleared, so no earlier value remains.
		final String libraryPath = "/data/data/" + getPackageName() + "/lib/libVoHRJNI.so";
		File libraryFile = new File(libraryPath);
		if (libraryFile.exists() && libraryFile.isAbsolute())
		{
			System.setProperty("com.zensatro.msbe.library", libraryPath);
		}
		else
		{
			System.clearProperty("com.zensatro.msbe.library");
		}
		// The shared install receiver is handed this service here, and the reference is removed
		// again in onDestroy.
		systemInstallReceiver.setService(this);
		// The package add/remove/change receiver is registered only when hasPreferenceActivity is
		// false.
		if (!systemInstallReceiver.hasPreferenceActivity())
		{
			IntentFilter packageFilter = 
					new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			packageFilter.addDataScheme("package");	

	    registerReceiver(systemInstallReceiver, packageFilter);
		}
		registerReceiver(updateCompleteReceiver, new IntentFilter(AppPaths.getActionName(this, 1)));
		// The check runs before any input view exists, so updateRequired is already decided when
		// onCreateInputView chooses whether to load configs.
		langPackChecker.check();
		if (langPackChecker.needsUpdate)
		{
			updateRequired = true;
			Intent updaterIntent = new Intent(this, Updater.class);
			// A new-task flag is required to start an activity from a service context; the
			// installed and copied version data travel as extras.
			updaterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			updaterIntent.putExtra(AppPaths.getActionName(this, 3), langPackChecker.installedVersions);
			updaterIntent.putExtra(AppPaths.getActionName(this, 4), langPackChecker.copiedVersions);
			startActivity(updaterIntent);
		}
	}
	
	@Override
	public View onCreateInputView()
	{
	  try {
	    if (stylusView != null)
	      // Make sure the previous resources are released
	      stylusView.releaseRecognizer();
	    DisplayMetrics metrics = new DisplayMetrics();
	    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	    display.getMetrics(metrics);

	    // Get display max size in pixels
	    int size = Math.max(display.getWidth(), display.getHeight());

	    // Integer division truncates. For example, a longest side of 1920 px at 480 dpi gives 4,
	    // which passes the size test, while 2560 px at 320 dpi gives 8, which does not.
	    int displaySizeInch = size / metrics.densityDpi;

	    // Check if the screen size is smaller than 5 inches
	    // Check if the screen density is at least 1.5
	    // Check if the API level is at least 11
	    // Note: That means all devices with a very low density won't get that feature
	    if ((displaySizeInch < 5) && (metrics.density >= 1.5) && (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11))
	    {
	      smallScreen = true;
	    }
	    else
	    {
	      smallScreen = false;
	    }

	    // The small-screen layout also switches off full navigation and the alternate-charset
	    // toast line.
	    if (smallScreen)
	    {
	      stylusView = (Stylus) getLayoutInflater().inflate(R.layout.screen_small, null);
	    }
	    else
	    {
	      stylusView = (Stylus) getLayoutInflater().inflate(R.layout.screen_susa, null);
	    }
	    stylusView.setStylusService(this);
	    stylusView.initViews();
		try
		{
			// While an update is pending, no configs are parsed, so onAction still configures the
			// view, with a null langPack.
			if (updateRequired)
			{
				this.langPack = null;
			}
			else
			{
				this.langPack = new RecognitionConfigs(this);
			}
		}
		catch (ConfigLoadException e)
		{
			this.langPack = null;
			parseError = e.getKey();
		}
		// Forget any previous welcome screen, and show it again while its option is on
		welcomeScreen = null;
		showWelcome = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				getString(R.string.pref_welcome_screen_key), true);
	  }
	  catch (Exception e) {
	    e.printStackTrace();
	  }
		assert(stylusView != null);
		return stylusView;
	}
	@Override
	public void onStartInput(EditorInfo attributes, boolean restarting)
	{
		super.onStartInput(attributes, restarting);
		inputRestarted = restarting;
	}
	@Override
	public void onStartInputView(EditorInfo attributes, boolean restarting)
	{
		super.onStartInputView(attributes, restarting);
		// Store the attributes for later use
		this.editorInfo = attributes;
		if (stylusView != null)
		{      
			this.welcomeScreen = null;
			// The flag is cleared before the screen is built, so later input sessions go straight
			// to onAction.
			if (showWelcome)
			{
				// Reset the show welcome request
				showWelcome = false;
				WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				if (windowManager != null)
				{
					FrameLayout frame = new FrameLayout(this);
					welcomeScreen = new WelcomeScreen(this);

					welcomeScreen.loadWelcomeScreen(this);
					DisplayMetrics metrics = new DisplayMetrics();
					windowManager.getDefaultDisplay().getMetrics(metrics);
					// The welcome frame is sized to the full display metrics and replaces the
					// input view until onAction sets stylusView back.
					frame.addView(welcomeScreen, metrics.widthPixels, metrics.heightPixels);
					setInputView(frame);
				}
			}
			// Without a welcome screen the view is configured immediately; otherwise this service
			// has been passed to the welcome screen as its callback.
			if (welcomeScreen == null)
			{
				this.onAction();
			}
		}
	}
	/**
	 * Chooses what the input view shows: a non-compliant hardware dialog; or, when configs are
	 * loaded or an update is pending, the configured view plus one status message; or otherwise
	 * the parsing error dialog. In every case it ends by setting stylusView as the input view,
	 * which replaces any welcome frame.
	 */
	@Override
	public final void onAction()
	{
		if (this.editorInfo != null)
		{
			if (!DeviceQuirks.isCompliantHardware())
			{
				stylusView.showDialog(
					getResources().getString(R.string.not_compliant_hardware_title),
					getResources().getString(R.string.not_compliant_hardware_msg, getResources().getString(R.string.app_name_asus)));
			} else if (langPack != null || updateRequired) {
				// Token 0 and flags 0 request the extracted text once. A null result with a live
				// connection marks the view for a pending refresh.
				ExtractedTextRequest req = new ExtractedTextRequest();
				req.token = 0;
				req.flags = 0;

		        if (getCurrentInputConnection() != null
		        		&& getCurrentInputConnection().getExtractedText(req, 0) == null)
					this.stylusView.markPendingRefresh();
				
				this.stylusView.configureInputType(this.editorInfo);
				this.stylusView.applyPreferences(
					PreferenceManager.getDefaultSharedPreferences(this),
					langPack,
					inputRestarted);
				inputViewReady = true;
				// Any open menu is dropped, because stylusView becomes the input view below.
				if (this.menuView != null)
				{
					this.menuView = null;
				}			
				// Here needsCheck takes precedence over noInstalledPacks; reloadLangPack tests
				// them in the opposite order.
				if (langPackChecker.needsCheck)
				{
					this.showNoSpaceMessage();
				}
				else if (langPackChecker.noInstalledPacks)
				{
					stylusView.showDialog(
						getResources().getString(R.string.langpack_missing_title),
						getResources().getString(R.string.langpack_missing_msg, getResources().getString(R.string.app_name_asus)));
				}
				else
				{
					this.showCharsetToast();
				}
				// The restart flag is consumed once the preferences and the toast have been applied.
				inputRestarted = false;
			}
			else
			{ // parse error, display an error modal
				stylusView.showDialog(
						getResources().getString(R.string.langpack_parsing_error_title),
						getResources().getString(R.string.langpack_parsing_error_msg, parseError, getResources().getString(R.string.app_name_asus)));
			}
			
			this.setInputView(this.stylusView);
		}
	}

	/**
	 * Extra-large screens never use fullscreen mode; every other size defers to the default
	 * decision.
	 */
	@Override
	public boolean onEvaluateFullscreenMode()
	{
		int screenLayout = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
		// Fields are looked up by reflection; on failure the size stays undefined
		try
		{
			// The fields are read by reflection and masked, so only the size bits of screenLayout
			// are compared.
			screenLayout = Configuration.class.getField("screenLayout").getInt(this.getResources().getConfiguration()) &
					Configuration.class.getField("SCREENLAYOUT_SIZE_MASK").getInt(null);
		}
		catch (IllegalArgumentException e)
		{}
		catch (IllegalAccessException e)
		{}
		catch (SecurityException e)
		{}
		catch (NoSuchFieldException e)
		{}

		if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			return false;
		return super.onEvaluateFullscreenMode();
	}
	
	/**
	 * Reads the current and next charset preferences and does nothing when no charset is stored.
	 * The long toast shows the charset name, the alternate on larger screens, and the current
	 * mode.
	 */
	private void showCharsetToast()
	{	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String charset = prefs.getString(getApplicationContext().getString(R.string.pref_charset_key), null);
		String nextCharset = prefs.getString(getApplicationContext().getString(R.string.pref_next_charset_key), null);
		if (charset != null)
		{
			// This fires when the charset changed since the last call or charsetChanged was
			// forced, for example by reloadLangPack.
			if (langPack != null
					&& inputViewReady
					&& (!lastCharset.equals(charset) || charsetChanged))
			{
				LinkedHashMap<String, String> names = langPack.getNames();
				String message = 
						getResources().getString(R.string.langpack_toast_msg)
						+ " " + names.get(charset);
				if (nextCharset != null && !smallScreen)
				{
					message += "\n" +
						getResources().getString(R.string.langpack_alt_toast_msg)
						+ " " + names.get(nextCharset);
				}
				
				String currentMode =
						stylusView != null && stylusView.matchedMode != null
						? "\n\n" + getResources().getString(R.string.currentmode_toast_msg)
								+ " " + stylusView.matchedMode
						: "";
				Toast.makeText(
					getApplicationContext(),
					message + currentMode,
					Toast.LENGTH_LONG).show();
			}
			
			else if (langPack != null
					&& inputViewReady
					&& !inputRestarted
					&& stylusView != null
					&& stylusView.matchedMode != null)
			{
				Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.currentmode_toast_msg)
					+ " " + stylusView.matchedMode,
					Toast.LENGTH_SHORT).show();
			}
			// Remembering the charset and clearing the flag means repeated calls with the same
			// charset give at most the short toast.
			lastCharset = charset;
			charsetChanged = false;
		}
	}
	
	/**
	 * Hides the keyboard before launching the preferences screen in a new task.
	 */
	public final void openSettings() {
		this.requestHideSelf(0);
		Intent preferencesIntent = new Intent(this,
												StylusPreferenceActivity.class);
		preferencesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(preferencesIntent);
	}
	
	/**
	 * The new-task flag lets this be called with a service as well as an activity context.
	 */
	public static void openUrl(ContextWrapper context, String url)
	{
		Uri uri = Uri.parse(url);
		Intent browser = new Intent(Intent.ACTION_VIEW, uri);
		browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browser);
	}
	
	private boolean isInputViewVisible()
	{
		return this.stylusView != null && this.isInputViewShown()
				&& this.stylusView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * The batch edit makes the composing text and cursor move a single update. With selectionStart
	 * 10 and editor cursor 3, the selection becomes 13,13. With -1, the cursor simply stays after
	 * the composing text.
	 */
	public final void updateComposition(TextEditor editor)
	{	
		InputConnection connection = getCurrentInputConnection();
		if (connection != null)
		{
			connection.beginBatchEdit();
			connection.setComposingText(editor.toString(), 1);
			if (selectionStart != -1)
			{
				int newCursor = selectionStart
						+ editor.cursorPosition();
				connection.setSelection(newCursor, newCursor);
			}
			composing = true;
			connection.endBatchEdit();
		}
	}
	
	/**
	 * Returns whether composing text existed before finishing, and resets the span start. Without
	 * a connection it returns false and leaves the state unchanged.
	 */
	public final boolean finishComposing()
	{
		boolean committed = false;
		InputConnection connection = getCurrentInputConnection();
		if (connection != null)
		{
			connection.finishComposingText();
			committed = composing;
			composing = false;
			selectionStart = -1;
		}
		return committed;
	}
	
	public final void applyCompletion(CompletionInfo info)
	{
		InputConnection connection = getCurrentInputConnection();
		connection.beginBatchEdit();
		connection.commitCompletion(info);
		connection.endBatchEdit();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the menu is shown, back is consumed. The event is tracked by a reflective
		// startTracking call, and any failure of that call is ignored.
		if (menuView != null && keyCode == KeyEvent.KEYCODE_BACK)
		{
			try {
				// Track the back key so that onKeyUp can close the menu
				KeyEvent.class.getMethod("startTracking").invoke(event);
			} catch (Exception e) {}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back closes the menu unless the event was untracked or canceled. If the reflective calls
		// throw, the menu closes anyway.
		if (menuView != null && keyCode == KeyEvent.KEYCODE_BACK)
		{
			try
			{
				if (!(Boolean)KeyEvent.class.getMethod("isTracking").invoke(event)
						|| (Boolean)KeyEvent.class.getMethod("isCanceled").invoke(event))
				{
					return super.onKeyUp(keyCode, event);
				}
			}
			catch (Exception e) {}
			this.restoreInputView(false, null);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onDestroy()
	{
		// Both receivers lose their service reference before unregistering. Errors are ignored,
		// because the package receiver may never have been registered, and unregistering an
		// unknown receiver throws.
		if (stylusView != null)
		{
			stylusView.releaseRecognizer();
		}		
		systemInstallReceiver.setService(null);
		updateCompleteReceiver.clearService();
		try
		{
			unregisterReceiver(updateCompleteReceiver);
			unregisterReceiver(systemInstallReceiver);
		}
		catch (Exception e) {}
		super.onDestroy();
	}

	/**
	 * Clears the pending update, forces the next charset toast, and reparses configs. The view is
	 * touched only while the input view is visible.
	 */
	public final void reloadLangPack() {
		updateRequired = false;
		charsetChanged = true;
		try
		{
			langPack = new RecognitionConfigs(this);
			if (isInputViewVisible() && stylusView != null)
			{
				stylusView.applyPreferences(
						PreferenceManager.getDefaultSharedPreferences(this),
						langPack,
						false);
				if (langPackChecker.noInstalledPacks)
				{
					if (stylusView != null)
					{
						stylusView.showDialog(
								getResources().getString(R.string.langpack_missing_title),
								getResources().getString(R.string.langpack_missing_msg, getResources().getString(R.string.app_name_asus)));
					}
				}
				else if (langPackChecker.needsCheck)
				{
					this.showNoSpaceMessage();
				}
				else
				{
					this.showCharsetToast();
				}
			}
		}
		catch (ConfigLoadException e)
		{
			// On failure the same parsing error dialog as in onAction appears, but only if the
			// view is visible.
			langPack = null;
			parseError = e.getKey();
			if (isInputViewVisible() && stylusView != null)
			{
				stylusView.showDialog(
						getResources().getString(R.string.langpack_parsing_error_title),
						getResources().getString(R.string.langpack_parsing_error_msg, parseError, getResources().getString(R.string.app_name_asus)));
			}
		}
	}
	private void showNoSpaceMessage()
	{
		if (stylusView != null)
		{
			String title = getResources().getString(R.string.langpack_no_space_title);
			String message = getResources().getString(R.string.langpack_no_space_msg);
			stylusView.showDialog(title, message);
		}
	}
	
	/**
	 * Puts stylusView back in place of the menu, with an optional short toast naming the mode.
	 */
	public final void restoreInputView(boolean displayToast, CharSequence modeName)
	{
		this.setInputView(this.stylusView);
		this.menuView = null;
		if (displayToast)
		{
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.currentmode_toast_msg)
					+ " " + modeName,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public final void setInputMode(int modeIndex)
	{
		if (this.stylusView != null)
			this.stylusView.setMode(modeIndex);
	}
	
	@Override
	public void onDisplayCompletions(CompletionInfo[] completions)
	{
		// Completions are passed to the view only in fullscreen mode.
		if (stylusView != null && isFullscreenMode())
			stylusView.setCompletions(completions);
	}

	/**
	 * Asks for at most one character before the cursor, and returns an empty string when there is
	 * no connection or no text.
	 */
	public final CharSequence getTextBeforeCursor()
	{
		CharSequence textBefore = null;
		InputConnection connection = this.getCurrentInputConnection();
		if (connection != null)
		{
			textBefore = connection.getTextBeforeCursor(1, 0);
		}
		if (textBefore != null)
			return textBefore;
		return new String();
	}
	
	public final int getSelectionStart()
	{
		return selectionStart;
	}
	
	@Override
	public void onUpdateSelection (int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd)
	{
		// candidatesStart is stored even when it is -1, which is the value updateComposition
		// checks to skip repositioning the cursor.
		selectionStart = candidatesStart;
		if (candidatesStart == -1 || candidatesEnd == -1)
			composing = false;
		if (stylusView != null)
		{
			stylusView.onSelectionChanged(newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		}
	}
	
	@Override
	public void onUpdateExtractedText (int token, ExtractedText text)
	{
		super.onUpdateExtractedText(token, text);
	}

	/**
	 * The menu appears only once the view has been laid out with a nonzero size, because its
	 * background is a bitmap snapshot of the current view.
	 */
	public final void showMenu() {
		if (this.stylusView != null)
		{
			if (this.stylusView.getWidth() > 0 && this.stylusView.getHeight() > 0)
			{
				Bitmap bitmap = Bitmap.createBitmap(stylusView.getWidth(), stylusView.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				this.stylusView.draw(canvas);
	
				menuView = (MenuView) this.getLayoutInflater().inflate(R.layout.menu, null);
				menuView.bind(this, stylusView.currentCharset, stylusView.currentMode, langPack);
				BitmapDrawable backgroundImage = null;
				try {
					// The constructor that takes Resources is looked up by reflection; when that
					// fails, the bitmap-only constructor is used instead.
					Constructor<BitmapDrawable> c = BitmapDrawable.class.getConstructor(
							Resources.class, Bitmap.class);
					if (c != null)
					backgroundImage = c.newInstance(getResources(), bitmap);
				} catch (Exception e) {
				}
				if (backgroundImage == null)
				backgroundImage = new BitmapDrawable(bitmap);
				menuView.setBackgroundDrawable(backgroundImage.getCurrent());
				this.setInputView(this.menuView);
			}
		}
	}
	
	public final void resetStylus() {
		if (this.stylusView != null)
			this.stylusView.showHandwriting();
	}
	
	/**
	 * The fullscreen panels get navigation buttons except on small screens
	 */
	public final boolean isFullNavigationEnabled()
	{
		return !smallScreen;
	}

	/**
	 * Decided in onCreateInputView from display size, density and API level.
	 */
	public final boolean isSmallScreen()
	{
		return smallScreen;
	}
}
