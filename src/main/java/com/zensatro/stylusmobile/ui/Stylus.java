/*
 * Connects a handwriting canvas, a shape recognizer and a candidate bar into one input-method
 * view. Strokes from the handwriting area start recognition in onStrokeStart. Results come back
 * through onSelected, where they are cleaned and inserted into the shared TextEditor
 * candidateList, and the UI work is posted to uiHandler as MSG_* codes. applyPreferences,
 * resolveMode and applyLanguage pick the charset and mode from SharedPreferences and the language
 * pack, and they rebuild the Recognizer when either one changes. Most reads and writes of
 * candidateList happen inside synchronized(candidateList) blocks, because recognizer callbacks and
 * UI events both touch it. initViews must run first, since it creates the handler, the listeners
 * and the view references the other methods use.
 */
package com.zensatro.stylusmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zensatro.stylusmobile.DeviceQuirks;
import com.zensatro.stylusmobile.StylusService;
import com.zensatro.stylusmobile.core.ConfigListener;
import com.zensatro.stylusmobile.core.ConfigNotFoundException;
import com.zensatro.stylusmobile.core.RecognitionConfigs;
import com.zensatro.stylusmobile.core.RecognizedText;
import com.zensatro.stylusmobile.core.Recognizer;
import com.zensatro.stylusmobile.core.RecognizerMode;
import com.zensatro.stylusmobile.core.ResultNotifier;
import com.zensatro.stylusmobile.core.StrokePoints;
import com.zensatro.stylusmobile.core.TextEditor;
import com.zensatro.stylusmobile.core.TextSegment;
import com.zensatro.stylusmobile_asu.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/** This class is the main view that displays the handwriting canvas
 * and the candidate bar. */
public class Stylus extends LinearLayout implements ConfigListener, HandwritingListener,
        Observer
{
    /**
     * Releases the recognizer when the view is garbage-collected. The release is in the finally
     * block, so it runs even if the superclass finalizer throws.
     */
    @Override
    protected void finalize() {
        try {
            super.finalize();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        finally {
        	releaseRecognizer();
        }
    }

    //
    // Public final methods
    //

    public final void releaseRecognizer() {
        // Sets the reference to null after releasing it, so the null checks in the callbacks then
        // treat recognition as unavailable. A second call finds null and does nothing.
        if (recognizer != null) recognizer.release();
        recognizer = null;
    }
    
    /**
     * Looks up each child view by id and attaches its listeners. Views that are null-checked here
     * exist only in some layouts. Views used without a check, such as the default delete, return
     * and mode buttons, must exist in every layout. Call this after inflation and before
     * applyPreferences or any callback, because uiHandler, the dialog listeners and candidateList
     * are created here and used unchecked elsewhere.
     */
    public final void initViews() {
    	// Create handler for UI updates
        uiHandler = new StylusMessageHandler(this);
        
        // Create dialog listeners
        cancelListener = new ReleaseOnCancelListener(this);
        keyListener = new DialogKeyListener(this);
        dismissListener = new ResetOnDismissListener(this);
    	
        // Initialize views
        titleView = (ImageView) findViewById(R.id.title);
        
        setOnFocusChangeListener(new StylusFocusListener(this));

        handwritingArea = (HandwritingAreaView)findViewById(R.id.handwritingareaview);
        // Registers this view as the area's listener, so point and stroke events come back into
        // the methods below.
        handwritingArea.setListener(this);
        handwritingArea.setStylus(this);

        candidatesContainer = (CandidateViewContainer) findViewById(R.id.candidatescontainer);
        candidatesContainer.bindViews();

        candidateView = (CandidateView) findViewById(R.id.candidate);
        candidateView.setStylus(this);

        // candidateList holds the composing text. It is also the lock object used throughout this
        // class, so it must exist before the first callback arrives.
        candidateList = new TextEditor();

        editionBar = findViewById(R.id.defaultbar_editionbar);

        // One listener is shared by the default and small delete buttons, so both bars behave the
        // same way.
        KeyCodeClickListener deleteListener = new KeyCodeClickListener(this);
        defaultDeleteBt = (AutoRepeatImgBt)findViewById(R.id.defaultbar_deletebutton);
        defaultDeleteBt.setOnClickListener(deleteListener);
        smallDeleteBt = (AutoRepeatImgBt)findViewById(R.id.smallbar_deletebutton);
        if (smallDeleteBt != null)
            smallDeleteBt.setOnClickListener(deleteListener);

        // Set button listener
        ActionClickListener actionListener = new ActionClickListener(this);
        defaultSpaceBt = (AutoRepeatImgBt)findViewById(R.id.defaultbar_spacebutton);
        if (defaultSpaceBt != null)
            defaultSpaceBt.setOnClickListener(actionListener);
        smallSpaceBt = (AutoRepeatImgBt)findViewById(R.id.smallbar_spacebutton);
        if (smallSpaceBt != null)
            smallSpaceBt.setOnClickListener(actionListener);
        
        spaceLangButton = (ImgTextBt)findViewById(R.id.defaultbar_spaceLangbutton);
        if (spaceLangButton != null)
            spaceLangButton.setOnClickListener(actionListener);

        ReturnKeyClickListener returnKeyListener = new ReturnKeyClickListener(this);
        defaultReturnBt = (AutoRepeatImgBt)findViewById(R.id.defaultbar_returnbutton);
        defaultReturnBt.setOnClickListener(returnKeyListener);
        smallReturnBt = (AutoRepeatImgBt)findViewById(R.id.smallbar_returnbutton);
        if (smallReturnBt != null)
            smallReturnBt.setOnClickListener(returnKeyListener);

        settingsButton = (ImageButton)findViewById(R.id.defaultbar_settingsbutton);
        if (settingsButton != null) {
            ServiceClickListener settingsListener = new ServiceClickListener(this);
            settingsButton.setOnClickListener(settingsListener);
        }

        fullscreenButton = (ImageButton)findViewById(R.id.defaultbar_fullscreenbutton);
        if (fullscreenButton != null) {
        	ToggleClickListener fullscreenListener = new ToggleClickListener(this);
            fullscreenButton.setOnClickListener(fullscreenListener);
        }

        kbSwitchButton = (ImageButton)findViewById(R.id.navigation_kb_switch_bt);
        if (kbSwitchButton != null) {
        	ImeLauncherClickListener imeSwitcher = new ImeLauncherClickListener(this);
            kbSwitchButton.setOnClickListener(imeSwitcher);
        }
        
        // The click and long-click listeners are created once and shared by the default and small
        // mode buttons.
        CurrentModeClickListener modeClickListener = new CurrentModeClickListener(this);
        StylusLongClickListener modeLongClickListener = new StylusLongClickListener(this);

        modeButton = (ImageButton)findViewById(R.id.defaultbar_modebutton);
        modeButton.setOnClickListener(modeClickListener);
        modeButton.setOnLongClickListener(modeLongClickListener);

        smallModeButton = (ImageButton)findViewById(R.id.smallbar_modebutton);
        if (smallModeButton != null) {
            smallModeButton.setOnClickListener(modeClickListener);
            smallModeButton.setOnLongClickListener(modeLongClickListener);
        }

        StylusActionClickListener langClickListener = new StylusActionClickListener(this);
        SecondaryLongClickListener secondaryLongClickListener = new SecondaryLongClickListener(this);
        // The color span is created once and reused on each language relabel to highlight the
        // active language.
        activeLangSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.active_lang));

        langButton = (Button)findViewById(R.id.defaultbar_langbutton);
        if (langButton != null) {
            langButton.setOnClickListener(langClickListener);
            langButton.setOnLongClickListener(secondaryLongClickListener);
        }

        langToggle = (ToggleImgBt)findViewById(R.id.defaultbar_langtoggle);
        if (langToggle != null) {
            langToggle.setOnClickListener(langClickListener);
            langToggle.setOnLongClickListener(secondaryLongClickListener);
        }
        
        if (spaceLangButton != null)
            spaceLangButton.setOnLongClickListener(secondaryLongClickListener);

        actionTextButton = (Button)findViewById(R.id.defaultbar_actionbuttontxt);
        if (actionTextButton != null) {
            KeyboardSubmitClickListener submitListener = new KeyboardSubmitClickListener(this);
            actionTextButton.setOnClickListener(submitListener);
            smallActionTextButton = (Button)findViewById(R.id.smallbar_actionbuttontxt);
            if (smallActionTextButton != null)
                smallActionTextButton.setOnClickListener(submitListener);
        }

        defaultActionImageButton = (ImageButton)findViewById(R.id.defaultbar_actionbuttonimg);
        if (defaultActionImageButton != null) {
            EnterKeyClickListener enterListener = new EnterKeyClickListener(this);
            defaultActionImageButton.setOnClickListener(enterListener);
            smallActionImageButton = (ImageButton)findViewById(R.id.smallbar_actionbuttonimg);
            if (smallActionImageButton != null)
                smallActionImageButton.setOnClickListener(enterListener);
        }

        this.leftArrowButton = (ImageButton)findViewById(R.id.navigationbt_left);
        if (leftArrowButton != null)
            leftArrowButton.setOnClickListener(new LeftArrowClickListener(this));

        this.rightArrowButton = (ImageButton)findViewById(R.id.navigationbt_right);
        if (rightArrowButton != null)
            rightArrowButton.setOnClickListener(new RightArrowClickListener(this));
        
        // The up and down navigation buttons are always hidden when present. Only the left and
        // right arrows are wired and controlled by preferences.
        View upBt = findViewById(R.id.navigationbt_up);
        if (upBt != null)
            upBt.setVisibility(View.GONE);

        View downBt = findViewById(R.id.navigationbt_down);
        if (downBt != null)
            downBt.setVisibility(View.GONE);
    }

    // Update state
    private synchronized void applyLanguage(
    		String charsetCodeIn,
    		String nextCharsetCodeIn,
    		int modeIn,
    		boolean alternateModeIn
    	)
    {
        // Nothing to do while a dialog box is displayed or without service and pack
        if ((mainDialog != null) || (stylusService == null) || (languagePack == null)) {
            // The request is dropped, not queued; a later call with the same arguments applies it.
            // Because the guard comes first, no field changes on this path.
            return;
        }

        // Changed charset or mode?
        boolean changeMode = (charsetCodeIn != null && charsetCodeIn.equals(currentCharset))
                        ? (modeIn != currentMode || recognizer == null) : true;
        // Changed region?
        boolean changeRegion = alternateModeIn != alternateMode;

        // Precedence reads as (!changeMode && !changeRegion) || !hasConfigs. changeMode is true
        // when the charset differs, including a null charsetCodeIn. With the same charset it is
        // true only when the mode index differs or no recognizer exists yet. On this path only the
        // language labels are checked again.
        if (!changeMode && !changeRegion || !languagePack.hasConfigs()) {
            // Synchronize language buttons
            if (    (nextLangCode == null &&
                            languagePack.getButtonLabels().get(nextCharsetCodeIn) != null) ||
                    (nextLangCode != null &&
                            !nextLangCode.equals(languagePack.getButtonLabels().get(nextCharsetCodeIn))))
            {
                // Next language differs from the stored one: show the current language only
                String singleLang = getLanguageLabels()[0];
                // This runs when the label looked up for nextCharsetCodeIn no longer matches the
                // stored nextLangCode. The button then shows only the current language label and
                // the toggle gets an empty second label.
                if (langButton != null) {
                    Spannable langText = new SpannableString(singleLang);
                    // The span covers the first two characters, or the whole of a shorter label.
                    langText.setSpan(activeLangSpan, 0, Math.min(2, singleLang.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    langButton.setText(langText);
                }
                if (langToggle != null)
                    langToggle.setLabels(singleLang, "");
            }
        }
        else {
            // The old recognizer is released before a new one is built from the mode config. In
            // full-screen (alternate) mode the full-screen multiple-lines flag is passed instead
            // of the normal one.
            if (changeMode) {
                if (recognizer != null)
                    recognizer.release();

                // Reinitialize Shape Recognizer
                try {
                    // Retrieve mode info
                    currentModeConfig = languagePack.getMode(charsetCodeIn,modeIn);

                    // Create recognizer instance
                    recognizer = new Recognizer(
                        this,
                        getContext(),
                        currentModeConfig.entries,
                        currentModeConfig.speedMemory,
                        currentModeConfig.speedQuality,
                        (alternateModeIn) ? 
                            currentModeConfig.fullscreenDisableMultipleLines :
                                currentModeConfig.disableMultipleLines,
                        currentModeConfig.candidateMode,
                        currentModeConfig.userLexicon, 
                        currentModeConfig.doubleSizePunct
                    );

                    // Store the new state
                    currentMode = modeIn;
                    // The new state is stored only after the Recognizer constructor returns. If
                    // getMode or the constructor throws, none of these fields change.
                    currentCharset = charsetCodeIn;
                    nextCharset = nextCharsetCodeIn;
                    currentLangCode = (String) languagePack.getButtonLabels().get(currentCharset);
                    nextLangCode = (String) languagePack.getButtonLabels().get(nextCharset);
                }
                catch (ConfigNotFoundException e) {
                    // On a missing config the recognizer stays null and the stored charset and
                    // mode keep their old values, so the next call compares against the previous
                    // state again; nothing else is applied.
                    recognizer = null;
                    Log.e("Stylus",e.toString());
                    // The message becomes mainDialog. It appears only when showPendingDialog finds
                    // no other dialog showing and the view has a window token.
                    showDialog(getResources().getString(R.string.langpack_no_set_title),
                    		getResources().getString(R.string.langpack_no_set_msg,
                    				getResources().getString(R.string.app_name_asus)));
                    return;
                }
            }
            else {
                // Only the region changed, so the existing recognizer is kept and just its
                // multiple-line setting is switched; currentModeConfig must already be set here.
                recognizer.setCursive((alternateModeIn) ? currentModeConfig.fullscreenDisableMultipleLines : currentModeConfig.disableMultipleLines);
            }

            // alternateMode is static, so this full-screen flag is shared by every instance and is
            // read again by switchMode and onDrawingChanged.
            alternateMode = alternateModeIn;

            // Clear handwriting zone
            handwritingArea.clearActive();
            // MSG_CLEAR is posted after the active area is cleared, so the handler's part of the
            // clearing runs later on the handler queue.
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_CLEAR));

            // Clear candidate lists
            candidates.clear();
            // The candidate runs always start with a single " " entry followed by the mode's
            // boxes. applyRecognized adds the boxes to any segment that holds only that lone
            // space.
            candidates.add(" ");
            candidates.addAll(currentModeConfig.boxes);
            candidateList.setRuns(candidates);

            // Update buttons
            int resId = (currentModeConfig.boxCountLandscape > 0 && currentModeConfig.boxCountPortrait > 0) ? R.drawable.cursive : R.drawable.iso;
            // The cursive icon is used only when both the landscape and portrait box counts are
            // positive. For example, portrait 0 with landscape 4 gives the iso icon. resolveMode
            // classifies modes by boxCountPortrait == 0 alone.
            modeButton.setImageResource(resId);
            if (smallModeButton != null)
                smallModeButton.setImageResource(resId);

            if (fullscreenButton != null)
                fullscreenButton.setImageResource((alternateMode ?
                        R.drawable.halfscreen : R.drawable.fullscreen));

            // Highlight first language
            String[] labels = getLanguageLabels();
            if (langButton != null) {
                // For labels {"EN","FR"} the text is "EN FR" with the span over "EN". The span end
                // is fixed at 2 here, so labels[0] needs at least two characters, unlike the
                // clamped single-label path.
                Spannable wordtoSpan = new SpannableString(labels[0] + ' ' + labels[1]);
                wordtoSpan.setSpan(activeLangSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                langButton.setText(wordtoSpan);
            }

            if (langToggle != null)
                langToggle.setLabels(labels[0], labels[1]);

            if (spaceLangButton != null) {
                // For example, "en_US" gives "en", shown as "EN". A code without an underscore is
                // used whole.
                String initialLang = (currentLangCode.contains("_")) ? 
                        currentLangCode.substring(0, currentLangCode.indexOf('_')) :
                        currentLangCode;
                spaceLangButton.setLabel(initialLang.toUpperCase());
            }
        }

        // Update buttons if recognizer is valid
        if (recognizer != null) {
            // Runs after either branch, including a labels-only update, whenever a recognizer
            // exists: the composition is cleared and the buttons are enabled again.
            clearComposition();
            setButtonsEnabled(true);

            CharSequence beforeCursor = stylusService.getTextBeforeCursor();
            // The area is frozen when the first character returned by getTextBeforeCursor is not
            // whitespace. An empty result leaves it unfrozen.
            handwritingArea.setFrozen((
            		beforeCursor.length() > 0 && 
                    !RecognizedText.isWhitespaceCodePoint(beforeCursor.charAt(0))
                    ));
        }
    }

    /** Return the language parts of the current and next language codes.
     *  If both are identical, the region codes are returned instead */
    private String[] getLanguageLabels() {
        // Example: current "en_US" with next "fr_FR" gives {"EN","FR"}. Current "en_US" with next
        // "en_GB" has equal language parts, so the regions {"US","GB"} are returned. A null
        // nextLangCode leaves the second label empty.
        String searchLangA
                = ((currentLangCode.contains("_"))
                    ? currentLangCode.substring(0, currentLangCode.indexOf('_'))
                    : currentLangCode).toUpperCase();

        String searchLangB = "";
        if (nextLangCode != null)
            searchLangB = ((nextLangCode.contains("_"))
                    ? nextLangCode.substring(0, nextLangCode.indexOf('_'))
                    : nextLangCode).toUpperCase();
        
        // indexOf('_') + 1 is 0 when a code has no underscore. The region substring is then the
        // whole code in upper case, so "en" next to "en_GB" gives {"EN","GB"}.
        if (searchLangB != null && searchLangA.equalsIgnoreCase(searchLangB)) {
                // Current Language have the same initials that next one => returns the region
                searchLangA = currentLangCode.substring(currentLangCode.indexOf('_')+1,
                        currentLangCode.length()).toUpperCase();
                searchLangB = nextLangCode.substring(nextLangCode.indexOf('_') + 1,
                        nextLangCode.length()).toUpperCase();
        }

        return new String[] {searchLangA, searchLangB};
    }

    /** Switch to another charset, keeping the current one as the next charset */
    void switchLanguage(String charsetCode) {
        // Switching to the charset already loaded, or switching without a language pack, does
        // nothing at all, not even the toast.
        if (!currentCharset.equals(charsetCode) && languagePack != null) {
            try {
                synchronized (candidateList) {
                    LinkedHashMap names = languagePack.getNames();
                    String toastMsg = getResources().getString(R.string.langpack_toast_msg) + " "
                            + names.get(charsetCode);
                    // The second toast line, which names the previous charset as the alternate, is
                    // added only on screens the service does not report as small.
                    if (!stylusService.isSmallScreen()) {
                        toastMsg = toastMsg + "\n" + getResources().getString(R.string.langpack_alt_toast_msg) + " "
                                + names.get(currentCharset);
                    }
                    Toast.makeText(getContext(), toastMsg, Toast.LENGTH_SHORT).show();

                    // Save selected and next charsets
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(stylusService).edit();
                    // The old current charset becomes the stored next charset, so repeated
                    // switches toggle between two languages. For example, current A switched to B
                    // stores charset B and next A. Switching back stores A and next B.
                    editor.putString(stylusService.getString(R.string.pref_charset_key), charsetCode);
                    editor.putString(stylusService.getString(R.string.pref_next_charset_key), currentCharset);
                    editor.commit();

                    // The first ISO mode of the new charset is used when one exists, otherwise mode
                    // 0; the indexes are found again for it, keeping the stored mode.
                    resolveMode(PreferenceManager.getDefaultSharedPreferences(stylusService), true);
                    // currentCharset is read as the next-charset argument before applyLanguage
                    // overwrites it. The mode is the first ISO index found by resolveMode, or 0
                    // when the charset has no ISO mode.
                    applyLanguage(charsetCode, currentCharset, isoIndex >= 0 ? isoIndex : 0, alternateMode);
                }
            }
            catch (Exception e) {
                // Any failure, including a missing config or a preference error, is only printed,
                // and the language stays as applyLanguage left it.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPointAdded(Short x, Short y) {
        // Each point is passed to the recognizer as range data. Points arriving while no
        // recognizer exists are dropped.
        if (recognizer != null) {
            recognizer.setRange(x, y);
        }
    }

    @Override
    public final void onDrawingChanged(boolean isFullscreen) {
        // Only a change of full-screen state acts. The edit bar is hidden and the current mode is
        // applied again with the region flag flipped. In applyLanguage that path only switches the
        // multiple-lines setting on the existing recognizer.
        if (isFullscreen != alternateMode) {
            editionBar.setVisibility(View.INVISIBLE);
            switchMode(currentMode, !alternateMode);
        }
    }

    private void setMainDialog(AlertDialog mainDialogIn) {
        // Only one mainDialog is tracked. Replacing it dismisses the old one first, so two main
        // dialogs never stay open together.
        if (mainDialog != null) {
            mainDialog.dismiss();
        }
        mainDialog = mainDialogIn;
    }

    public final void showResourceDialog(int title, int msg) {
        showDialog(getResources().getString(title), getResources().getString(msg));
    }
 
    public final void showDialog(String title, String msg) {
        // Build dialog with settings / close buttons
        AlertDialog.Builder builder = new AlertDialog.Builder(stylusService);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(msg);

        // One listener handles both buttons, so it has to tell them apart by the button index that
        // DialogInterface passes in.
        ImeDialogClickListener imeListener = new ImeDialogClickListener(this);
        builder.setNegativeButton(R.string.change_im_settings, imeListener);
        builder.setPositiveButton(R.string.close_im, imeListener);

        // Register dialog listeners
        builder.setOnCancelListener(cancelListener);
        builder.setOnKeyListener(keyListener);

        // Create the dialog
        AlertDialog dialog = builder.create();
        // The dialog is stored before showPendingDialog runs, so it can be shown later, for
        // example on the next window visibility change, if it cannot be shown now.
        setMainDialog(dialog);

        // Display this dialog (if possible)
        showPendingDialog();
    }

    /**
     * Called with false from onStrokeEnd while recognition runs, and with true from applyLanguage
     * and syncComposition. Only the delete and mode buttons are assumed to exist.
     */
    private void setButtonsEnabled(boolean enabled) {
        if (settingsButton != null)
            settingsButton.setEnabled(enabled);

        if (fullscreenButton != null)
            fullscreenButton.setEnabled(enabled);

        defaultDeleteBt.setEnabled(enabled);
        if (smallDeleteBt != null)
            smallDeleteBt.setEnabled(enabled);

        if (defaultReturnBt != null)
            defaultReturnBt.setEnabled(enabled);
        if (smallReturnBt != null)
            smallReturnBt.setEnabled(enabled);

        if (defaultSpaceBt != null)
            defaultSpaceBt.setEnabled(enabled);
        if (smallSpaceBt != null)
            smallSpaceBt.setEnabled(enabled);

        if (spaceLangButton != null)
            spaceLangButton.setEnabled(enabled);
        
        modeButton.setEnabled(enabled);
        if (smallModeButton != null)
            smallModeButton.setEnabled(enabled);
        if (langButton != null)
            langButton.setEnabled(enabled);
        if (langToggle != null)
            langToggle.setEnabled(enabled);

        if (actionTextButton != null)
            actionTextButton.setEnabled(enabled);
        if (smallActionTextButton != null)
            smallActionTextButton.setEnabled(enabled);
        
        if (defaultActionImageButton != null)
            defaultActionImageButton.setEnabled(enabled);
        if (smallActionImageButton != null)
            smallActionImageButton.setEnabled(enabled);

        if (leftArrowButton != null) leftArrowButton.setEnabled(enabled);
        if (rightArrowButton != null) rightArrowButton.setEnabled(enabled);

        // Drawing is toggled together with the buttons only in layouts that have no full-screen
        // button.
        if (fullscreenButton == null && handwritingArea != null)
            handwritingArea.setDrawingEnabled(enabled);

        // When enabled, the candidate bar is shown if candidateList has entries and the title
        // otherwise. When disabled, the title is always shown.
        updateBarVisibility((enabled) ? candidatesContainer : titleView);
    }

    private void switchMode(int modeIndex, boolean alternateMode) {
        try {
            // Holds the candidateList lock while calling applyLanguage, which is synchronized on
            // this view. Here the locks are taken in that order: candidateList, then this.
            synchronized (candidateList) {
                // Save current mode
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(stylusService);
                SharedPreferences.Editor editor = prefs.edit();
                // The mode index is saved before it is applied, so it persists even if
                // applyLanguage drops the request because a dialog is open.
                editor.putInt(stylusService.getString(R.string.mode_key), modeIndex);
                editor.commit();

                // Update state
                applyLanguage(currentCharset, nextCharset, modeIndex, alternateMode);
            }
        }
        catch (Exception e) {
            // Exceptions are only printed. The saved preference may then point to a mode that was
            // never applied.
            e.printStackTrace();
        }
    }

    /** Re-enable the buttons once a result is shown. */
    final void syncComposition() {
        setButtonsEnabled(true);
    }

    /** Push the composing text to the editor now. */
    final void flushComposition() {
        synchronized (candidateList) {
            stylusService.updateComposition(candidateList);
        }
    }

    final void cancelPendingCommit() {
        // Clearing the flag makes the next insertSegments call in onSelected run without a commit
        // request.
        pendingCommit = false;
    }

    public final void setMode(int modeIndex) {
        switchMode(modeIndex, alternateMode);
    }

    public final void requestHide() {
        stylusService.requestHideSelf(0);
    }

    public final void setCompletions(CompletionInfo[] completions) {
        // selectedIndex is reset to -1 when new completions arrive or old ones are dropped. This
        // forces refreshCandidates to treat the current segment as changed when completions go
        // away.
        if ((completions != null && completions.length != 0) || this.completions != null) {
            selectedIndex = -1;  // we are about to lose the current selection
        }
        // An empty array is stored as null, so a non-null completions always has at least one
        // entry.
        this.completions = (completions == null || completions.length == 0) ? null : completions;
        refreshCandidates();
    }

    public final void refreshCandidates() {
        synchronized (candidateList)
        {
            // Editor completions take precedence over recognition candidates for as long as they
            // are set.
            if (completions != null)
                candidateView.setCompletions(completions);
            else {
                // cursorSegmentIndex returns a negative value when the cursor is in no segment.
                // wordtoRec then stays null and the view is rebuilt from getCurrentSegment.
                int index = candidateList.cursorSegmentIndex();
                String wordtoRec = null;
                if (index >= 0)
                {
                    wordtoRec = ((TextSegment)candidateList.get(index)).toString();
                }
                // The candidate view is rebuilt only when the cursor moved to another segment, the
                // segment text changed, or there is no word. For example, index 2 with an
                // unchanged word "cat" is skipped.
                if (selectedIndex != index || wordtoRec== null || !wordtoRec.equals(selectedWord))
                {
                    selectedIndex = index;
                    selectedWord = wordtoRec;
                    TextSegment segm = candidateList.getCurrentSegment();
                    if (segm!=null)
                    {
                        candidateView.setCandidates(segm, segm.toString());
                    }
                    else
                        candidateView.clearCandidates();
                }
                
            }
        }
    }

    // Implement Observer interface
    @Override
    public void update(Observable o, Object arg) {
       // ResultNotifier passes an Integer message code as arg. It is posted to uiHandler so the
       // handling runs on the handler thread, not the notifying thread.
       if (o instanceof ResultNotifier)
        {
            int callBackType = ((Integer)arg).intValue();
            uiHandler.sendMessage(uiHandler.obtainMessage(callBackType));
        }
    }

    /** Clean recognition result */
    void applyRecognized(RecognizedText candidates) {
	   // Modifies the given result in place: boxes are added to lone-space segments, sentinels are
	   // removed, and segments left empty are dropped.
	   ListIterator itcand = candidates.listIterator();
	   while(itcand.hasNext()) {
	       TextSegment pointedCand = (TextSegment)itcand.next();
	       // A segment that holds only " " gets the mode's boxes appended, matching the candidate
	       // list built in applyLanguage.
	       if ( pointedCand.size() == 1 && ((String)pointedCand.getFirst()).equals(" ") ) {
	           // Add recognition candidates
	           pointedCand.addAll(currentModeConfig.boxes);
	       }
	       
	       // Remove flag sentinels
	       pointedCand.remove(Recognizer.sentinelStart);
	       // Both sentinel values are removed from each segment, so they never reach
	       // insertSegments.
	       pointedCand.remove(Recognizer.sentinelEnd);
	       
	       // Remove empty segments
	       if (pointedCand.isEmpty())
	       {
	       	// Removal goes through the iterator so the loop stays valid while segments are
	       	// dropped.
	       	itcand.remove();
	       }        	   
	   }
    }
    
    @Override
    public final void onSelected(RecognizedText candidates){
        // typetoDo stays 0 when nothing is to be inserted. Backspace results leave it 0 and are
        // handled by MSG_BACK alone.
        int typetoDo =0;

        // A clear requested while the recognizer was busy consumes this result. Once the
        // recognizer is idle, or there is none, candidateList is cleared and the flag reset. While
        // it is still busy the flag stays set, so the next result is discarded as well.
        if (clearPending) {
            if (recognizer != null) {
                if (!recognizer.isBusy()) {
                    // isFinished is called for its effect on the recognizer. Its return value is
                    // not used here.
                    recognizer.isFinished();
                    synchronized(candidateList) {
                	candidateList.clear();
                    }
                    clearPending = false;
                }
            }
            else {
                synchronized(candidateList) {
                    candidateList.clear();
                }
                clearPending = false;
            }
            return;
        }

        // Ignore callback if recognizer is invalid
        if (recognizer == null) {
            return;
        }

        // Ignore empty recognition results
        if (candidates.size() == 0) {
            // Even an empty result goes through insertSegments with the current pendingCommit
            // flag, and then MSG_RESET is posted and autoSpace cleared.
            synchronized (candidateList) {
                candidateList.insertSegments(candidates,true,pendingCommit,
                                             handwritingArea.getActiveIndex(),
                                             currentModeConfig.smartSpace);
            }
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_RESET));
            autoSpace = false;
            handwritingArea.updateView();
            return;

        }
        // A local copy lets the space and newline cases drop the commit for this result without
        // touching the pendingCommit field.
        boolean pendingCommitLocal =  pendingCommit;
        // Backspace gestures are only detected in handwriting area mode 1
        if(handwritingArea.mode != 1)
        {
            // Outside area mode 1, the special code comes from the full text of the last segment.
            int specialCode = Recognizer.getSpecialCode(((TextSegment)candidates.getLast()).toString());

            switch(specialCode)
            {
                case RECO_BACKSPACE:
                    // Backspace is not inserted. MSG_BACK carries the whole result and waits
                    // DELAY_BACK_SELECT ms, or 0 when autoSpace is set. onStrokeEnd removes it if
                    // another stroke ends before then.
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_BACK, candidates), (autoSpace)?0:DELAY_BACK_SELECT);
                    break;
                case RECO_SPACE:
                    autoSpace = false;
                    // The gesture segment is replaced by a plain space string that keeps the
                    // gesture's start and end offsets.
                    TextSegment last = (TextSegment)candidates.removeLast();
                    candidates.appendStringRange(" ", last.startOffset, last.endOffset);

                    // A result made only of the space gesture never commits, whatever
                    // pendingCommit holds.
                    if (candidates.size() == 1) {
                        pendingCommitLocal = false;
                    }
                    typetoDo = MSG_UPDATE;
                    break;
                default:
                    autoSpace = false;
                    TextSegment pointedCand = (TextSegment)candidates.getLast();
                    if(pointedCand.toString().equals("\n"))
                    {
                        if (candidates.size() == 1) {
                            pendingCommitLocal = false;
                        }
                        typetoDo = MSG_UPDATE;
                    }
                    else 
                    {
                        // A cursor position of 1 in the area selects MSG_UPDATE_ORIGIN; any other
                        // position gives MSG_RESET.
                        boolean isCurrentOrig= (handwritingArea.getCursorPosition() == 1);
                        typetoDo = (isCurrentOrig) ? MSG_UPDATE_ORIGIN : MSG_RESET;
                    }
                    break;
            }
        }
        else
        {
            // In area mode 1 the special code comes from the first candidate of the last segment,
            // not from the whole segment text.
            int specialCode = Recognizer.getSpecialCode((String)((TextSegment)candidates.getLast()).getFirst());

            // Special handling of Recognizer SentinelFlag as Private Use Char:
            if(specialCode == 0)
            {
                TextSegment currentSegm =(TextSegment)candidates.getLast();

                // A dash-like stroke is treated as backspace. One of the first three candidates
                // must be "-", "_" or their full-width forms, and the stroke's X span must be
                // negative with a magnitude above a fifth of this view's width. For example, at
                // width 500 the span must be below -100.
                boolean isBackSpace = false;
                StrokePoints gesture = pendingGesture;
                if(gesture != null)
                {
                    ListIterator it= currentSegm.listIterator();
                    int nGrab = 0;
                    boolean isBackChar=false;
                    while(it.hasNext() && nGrab<3 && isBackChar==false)
                    {
                        String lastcandidate = (String)it.next();
                        isBackChar =  lastcandidate.equals("-") ||  lastcandidate.equals("_") ||  lastcandidate.equals("\uFF0d") ||  lastcandidate.equals("\uFF3F");
                        nGrab++;
                    }
                    if(isBackChar)
                    {   
                        int deltaX = (int) gesture.getSpanX();
                        if(deltaX < 0  && (-deltaX > getWidth()/5))
                        {
                            isBackSpace = true;
                        }
                    }
                }
                if(isBackSpace == true)
                {
                    specialCode = RECO_BACKSPACE;
                }
            }
            switch(specialCode)
            {
                case RECO_BACKSPACE:
                    // Same delayed backspace as above, using DELAY_BACK, which is also 500 ms.
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_BACK, candidates), (autoSpace)?0:DELAY_BACK);
                break;
                case RECO_SPACE:
                    autoSpace = false;
                    TextSegment last = (TextSegment)candidates.removeLast();
                    candidates.appendStringRange(" ", last.startOffset, last.endOffset);
                    // In mode 1 the space gesture never commits, even when other segments come
                    // with it.
                    pendingCommitLocal = false;
                    typetoDo = MSG_UPDATE;
                break;
                default:
                    autoSpace = false;
                    TextSegment pointedCand = (TextSegment)candidates.getLast();
                    if(pointedCand.toString().equals("\n"))
                    {
                        if (candidates.size() == 1) {
                            pendingCommitLocal = false;
                        }
                        typetoDo = MSG_UPDATE;
                    }
                    else
                    {
                        handwritingArea.updateView();
                        typetoDo = MSG_RESET;
                    }
                break;
            }
        }
	// Only results that set a message code are cleaned and inserted. The insertion completes under
	// the lock before the message is posted, so the handler sees the updated list.
	if (typetoDo != 0){
	    // Register resulting string with TextEditor
            applyRecognized(candidates);
	    synchronized (candidateList)
	    {
	    	candidateList.insertSegments(candidates,true,pendingCommitLocal,
				handwritingArea.getActiveIndex(),
				currentModeConfig.smartSpace);
	    }
	    uiHandler.sendMessage(uiHandler.obtainMessage(typetoDo));
	}
    }

    @Override
    public final void onCertificateError() {
        // Error messages are put at the front of the queue so they run before queued
        // updates.
        uiHandler.sendMessageAtFrontOfQueue(uiHandler.obtainMessage(MSG_CERTIFICATE_ERROR));
    }

    @Override
    public final void onLoadingError() {
        // Posted at the front of the queue, like certificate errors, so it runs before updates
        // already queued.
        uiHandler.sendMessageAtFrontOfQueue(uiHandler.obtainMessage(MSG_LOADING_ERROR));
    }

    public final boolean tryClearComposing() {
        // Never forces; returns false while the recognizer is still working on the current
        // composition.
        return clearComposing(false);
    }
    
    private boolean clearComposing(boolean force)
    {
        // When not composing, the selection is only collapsed to the cursor and true is returned.
        // For example, cursor 5 gives selectRange(5, 5).
        if (!isComposing) {
            // Reset candidate view for the next resulting string
            synchronized (candidateList) {
                int c = candidateList.cursorPosition();
                candidateList.selectRange(c, c);
            }
            return true;
        }
        
        // While composing, the state is reset only with no recognizer, a finished recognizer, or
        // force. Otherwise false is returned and nothing changes.
        if ((recognizer == null) || recognizer.isFinished() || force) {
            pendingCommit = false;
            pendingGesture = null;
            isComposing = false;
            // A pending auto-hide is cancelled along with the composing state.
            uiHandler.removeMessages(MSG_HIDE);
            if (handwritingArea != null)
                handwritingArea.flushPendingShow();
            
            // Reset candidate view for the next resulting string
            synchronized (candidateList) {
                int c = candidateList.cursorPosition();
                candidateList.selectRange(c, c);
            }
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean clearComposition()
    {
        boolean retVal;

        // candidateList is cleared only after clearComposing succeeds. The result of
        // finishComposing goes into ignoreSelection, so onSelectionChanged can skip the selection
        // change that this call itself triggers.
        if (clearComposing(false)) {
            synchronized (candidateList) {
                candidateList.clear();
            }

            ignoreSelection = stylusService.finishComposing();

            updateBarVisibility(titleView);

            retVal = true;
        }
        else {
            retVal = false;
        }

        return retVal;
    }
    
    @Override
    public final void onStrokeCancel() {
        // Start an auto-hide countdown if it is not cancelled soon
        if (autoHideDelay != 0) {
            uiHandler.removeMessages(MSG_HIDE);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_HIDE), autoHideDelay);
            autoHideDelay = 0;
        }
    }

    @Override
    public final void onStrokeEnd() {
        // A manual cursor move, flagged in onSelectionChanged or sendKeyAction, discards the old
        // composition before new ink is added.
        if (dirtySelection) {
            // Clear selection if cursor position has change manually
            clearComposition();
            dirtySelection = false;
        }

        // Disable input buttons
        isComposing = true;
        setButtonsEnabled(false);

        // Immediately cancel pending messages
        synchronized (uiHandler) {
            uiHandler.removeMessages(MSG_HIDE);
            uiHandler.removeMessages(MSG_BACK);
        }
    }

    @Override
    public final void onStrokeStart(StrokePoints gesture) {
        // Check if existing text must be committed (and partially unselected)
        if(pendingGesture == null && currentModeConfig.smartSpace && handwritingArea != null && handwritingArea.mode == 1){
            synchronized (candidateList) {
                int endPosition = candidateList.cursorPosition();
                if (    endPosition > 0 &&
                        endPosition == candidateList.toString().length() &&
                        !RecognizedText.isWhitespaceCodePoint(candidateList.toString().codePointBefore(endPosition))
                    )
                {
                    boolean disableMutiplelinesHW = ((alternateMode)?currentModeConfig.fullscreenDisableMultipleLines:currentModeConfig.disableMultipleLines);        
                    // The OR only ever sets the flag. It is cleared elsewhere, by clearComposing
                    // or cancelPendingCommit.
                    pendingCommit |= !disableMutiplelinesHW;
                }
            }
        }

        // Save gesture for future use
        pendingGesture = gesture;

        // The gesture is submitted first and the recognizer reset after, in that order, for every
        // stroke.
        if (recognizer != null) {
            // Prepare recognition request
            recognizer.submitRequest(gesture);
            recognizer.reset();
        }
        // A dirty gesture always requests a commit, whether or not a recognizer exists.
        pendingCommit |= gesture.dirty;
    }  

    public final void sendKeyAction(int actionID) {
        // Handles the delete, space and enter actions. With composing text, the edit is made
        // inside candidateList. With an empty list, a key event goes straight to the editor.
        synchronized (candidateList) {
            if (dirtySelection) {
                // Clear selection if cursor position has change manually
                clearComposition();
                dirtySelection = false;
            }

            if (candidateList.size() > 0) {
                RecognizedText insClone;
                switch (actionID) {
                case ACTION_UPDATE_CANDIDATE:
                    int cursorPos = candidateList.cursorPosition();

                    // Erase character before cursor
                    if (cursorPos == 0) {
                        if (stylusService.getSelectionStart() > 0) {
                            clearComposition();
                            stylusService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                        }
                    }
                    else {
                        // After deleting inside the composition, the candidate view is reset and
                        // MSG_BACK_UPDATE lets the handler refresh the display.
                        candidateList.deleteBackward();

                        // Reset candidate view for the next resulting string
                        clearComposing(false);
                        uiHandler.sendMessage(uiHandler.obtainMessage(MSG_BACK_UPDATE));
                    }
                    break;
                case ACTION_UPDATE_SPACE:
                    // Save current list of candidates
                    insClone = new RecognizedText();
                    insClone.appendSegments(candidates);

                    // Append new candidate string
                    if (!candidateList.hasSelection()) {
                        candidateList.collapseSelection();
                    }
                    candidateList.insertSegments(insClone, false, false, 0,
                            currentModeConfig.smartSpace);

                    // Reset candidate view for the next resulting string
                    clearComposing(false);
                    uiHandler.sendMessage(uiHandler.obtainMessage(MSG_BACK_UPDATE));
                    break;
                case ACTION_UPDATE_ENTER:
                    insClone = new RecognizedText();
                    insClone.appendString("\n");
                    if (!candidateList.hasSelection()) {
                        candidateList.collapseSelection();
                    }
                    candidateList.insertSegments(insClone, false, false, 0,
                            currentModeConfig.smartSpace);

                    clearComposing(false);
                    uiHandler.sendMessage(uiHandler.obtainMessage(MSG_BACK_UPDATE));
                    break;
                }
            }
            else {
                switch (actionID) {
                case ACTION_UPDATE_CANDIDATE:
                    // Erase character before cursor
                    if (stylusService.getSelectionStart() != 0) {
                        stylusService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    }
                    break;
                case ACTION_UPDATE_SPACE:
                    stylusService.sendDownUpKeyEvents(KeyEvent.KEYCODE_SPACE);
                    break;
                case ACTION_UPDATE_ENTER:
                    stylusService.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                    break;           
                }
            }
        }
    }

    /**
     * Maps the editor's input class and text variation to a name that resolveMode compares with
     * each mode's inputTypes. Unlisted variations leave it null, so no mode matches by input type.
     */
    public final void configureInputType(EditorInfo attribute) {
        // Names matched against the input types listed by each mode
        inputTypeVariation = null;
        switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS) {
        case EditorInfo.TYPE_CLASS_TEXT:
            switch (attribute.inputType & EditorInfo.TYPE_MASK_VARIATION) {
            case EditorInfo.TYPE_TEXT_VARIATION_URI:
                inputTypeVariation = "TYPE_TEXT_VARIATION_URI";
                break;
            case EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                inputTypeVariation = "TYPE_TEXT_VARIATION_EMAIL_ADDRESS";
                break;
            case EditorInfo.TYPE_TEXT_VARIATION_SHORT_MESSAGE:
                inputTypeVariation = "TYPE_TEXT_VARIATION_SHORT_MESSAGE";
                break;
            case EditorInfo.TYPE_TEXT_VARIATION_PASSWORD:
                inputTypeVariation = "TYPE_TEXT_VARIATION_PASSWORD";
                break;
            case EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                inputTypeVariation = "TYPE_TEXT_VARIATION_VISIBLE_PASSWORD";
                break;
            case EditorInfo.TYPE_TEXT_VARIATION_FILTER:
                inputTypeVariation = "TYPE_TEXT_VARIATION_FILTER";
                break;
            }
            break;

        case EditorInfo.TYPE_CLASS_NUMBER:
            inputTypeVariation = "TYPE_CLASS_NUMBER";
            break;

        case EditorInfo.TYPE_CLASS_PHONE:
            inputTypeVariation = "TYPE_CLASS_PHONE";
            break;

        case EditorInfo.TYPE_CLASS_DATETIME:
            inputTypeVariation = "TYPE_CLASS_DATETIME";
            break;
        }

        // Extract info bits
        imeAction = attribute.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        switch (imeAction) {
        case EditorInfo.IME_ACTION_GO:
        case EditorInfo.IME_ACTION_NEXT:
        case EditorInfo.IME_ACTION_DONE:
        case EditorInfo.IME_ACTION_SEARCH:
        case EditorInfo.IME_ACTION_SEND:
            break;
        default:
            imeAction = EditorInfo.IME_ACTION_NONE;
        }
    }

    /**
     * Should follow configureInputType, since resolveMode reads inputTypeVariation and the action
     * buttons read imeAction. Open language and mode dialogs are cancelled before the new pack is
     * applied.
     */
    public final void applyPreferences(SharedPreferences preferences,
                RecognitionConfigs languagePackIn, boolean keepSavedMode) {
        // Keep this languagepack reference
        languagePack = languagePackIn;
        
        // Cancel any dialog
        if (languageDialog != null) {
            languageDialog.cancel();
            languageDialog = null;
        }
        if (modeDialog != null) {
            modeDialog.cancel();
            modeDialog = null;
        }

        // Retrieve preferences
        int modeInputType = resolveMode(preferences, keepSavedMode);
        String scrollSpeedPref = preferences.getString(getContext().getString(R.string.pref_scroll_key),
        		(DeviceQuirks.scrollDefault != null) ? DeviceQuirks.scrollDefault : getContext().getString(R.string.pref_scroll_default));
        int scrollSpeed = Integer.parseInt(scrollSpeedPref);
        boolean showArrowKeys = preferences.getBoolean(getContext().getString(R.string.pref_arrow_keys_chkbox_key), true);
        int navVisibility = (showArrowKeys) ? View.VISIBLE : View.GONE;

        if (leftArrowButton != null && rightArrowButton != null) {
            if (showArrowKeys) {
                leftArrowButton.setVisibility(View.VISIBLE);
                rightArrowButton.setVisibility(View.VISIBLE);
            }
            else {
                leftArrowButton.setVisibility(View.GONE);
                rightArrowButton.setVisibility(View.GONE);
            }
        }

        handwritingArea.setNavigationVisibility(navVisibility);

        // Select buttons bar
        String transparencyPref = preferences.getString(getContext().getString(R.string.pref_fullscreen_transparency_key), "100");
        int transparency = Integer.parseInt(transparencyPref);
        // When this preference is true, the default bar and the left bar are shown and the small
        // bar is hidden; when false, the reverse. Both branches assume small_btbar exists once
        // default_btbar does.
        boolean isSimpleBar = preferences.getBoolean(getContext().getString(R.string.pref_lang_chkbox_key), true);

        LinearLayout defaultBar = (LinearLayout)findViewById(R.id.default_btbar);
        if (defaultBar != null) {
            if (isSimpleBar) {
                defaultBar.setVisibility(View.VISIBLE);
                LinearLayout simpleBar = (LinearLayout)findViewById(R.id.small_btbar);
                simpleBar.setVisibility(View.GONE);
                LinearLayout simpleLeftBar = (LinearLayout)findViewById(R.id.left_btbar);
                if (simpleLeftBar != null) {
                    simpleLeftBar.setVisibility(View.VISIBLE);
                }
            }
            else {
                defaultBar.setVisibility(View.GONE);
                LinearLayout simpleBar = (LinearLayout)findViewById(R.id.small_btbar);
                simpleBar.setVisibility(View.VISIBLE);
                LinearLayout simpleLeftBar = (LinearLayout)findViewById(R.id.left_btbar);
                if (simpleLeftBar != null) {
                    simpleLeftBar.setVisibility(View.GONE);
                }
            }

            // Action buttons are configured only when all four exist. Search shows the image
            // buttons; any other action shows text buttons, with NONE labelled as a smiley.
            if (defaultActionImageButton != null && actionTextButton != null &&
                    smallActionImageButton != null && smallActionTextButton != null)
            {
                if (imeAction == EditorInfo.IME_ACTION_SEARCH) {
                    defaultActionImageButton.setVisibility(View.VISIBLE);
                    actionTextButton.setVisibility(View.GONE);
                    smallActionImageButton.setVisibility(View.VISIBLE);
                    smallActionTextButton.setVisibility(View.GONE);
                }
                else {
                    defaultActionImageButton.setVisibility(View.GONE);
                    actionTextButton.setVisibility(View.VISIBLE);
                    smallActionImageButton.setVisibility(View.GONE);
                    smallActionTextButton.setVisibility(View.VISIBLE);
               }

                switch (imeAction) {
                case EditorInfo.IME_ACTION_NONE:
                    actionTextButton.setText(R.string.action_smiley);
                    smallActionTextButton.setText(R.string.action_smiley);
                    break;

                case EditorInfo.IME_ACTION_GO:
                    actionTextButton.setText(R.string.action_go);
                    smallActionTextButton.setText(R.string.action_go);
                    break;

                case EditorInfo.IME_ACTION_SEND:
                    actionTextButton.setText(R.string.action_send);
                    smallActionTextButton.setText(R.string.action_send);
                    break;

                case EditorInfo.IME_ACTION_NEXT:
                    actionTextButton.setText(R.string.action_next);
                    smallActionTextButton.setText(R.string.action_next);
                    break;

                case EditorInfo.IME_ACTION_DONE:
                    actionTextButton.setText(R.string.action_done);
                    smallActionTextButton.setText(R.string.action_done);
                    break;

                default:
                    // Search uses the image button
                    break;
                }
            }
        }

        // When the clear checkbox is off, the timeout is "0". Otherwise a device default takes
        // precedence over the resource default for an unset preference.
        String clearTimeoutPref = preferences.getBoolean(getContext().getString(R.string.pref_clr_chkbox_key), true) ?
                preferences.getString(getContext().getString(R.string.pref_clr_timeout_key),
                		(DeviceQuirks.clearTimeoutDefault != null) ? DeviceQuirks.clearTimeoutDefault : getContext().getString(R.string.pref_clr_timeout_default)) :
                "0";
        clearTimeout = Integer.parseInt(clearTimeoutPref);

        // Set Handwriting metrics settings
        if (handwritingArea != null) {
        	
        	int handwritingThiknessValue = Integer.parseInt(preferences.getString(getContext().getString(R.string.pref_thickness_key),
        			getContext().getString(R.string.pref_thickness_default)));
            // 3.0f is kept for thickness values outside 0 to 3. Values 0 to 3 map to the slim,
            // medium, large and xlarge dimensions.
            float lineWidth = 3.0f;
		switch(handwritingThiknessValue){
			case 0: lineWidth = getContext().getResources().getDimension(R.dimen.dimens_ink_slim); break;
			case 1: lineWidth = getContext().getResources().getDimension(R.dimen.dimens_ink_medium); break;
			case 2: lineWidth = getContext().getResources().getDimension(R.dimen.dimens_ink_large); break; 
			case 3: lineWidth = getContext().getResources().getDimension(R.dimen.dimens_ink_xlarge); break;
			default: ;
		}
      
            handwritingArea.setMetrics(lineWidth, scrollSpeed, transparency);
        }

        // Apply new language pack
        try {
            // Rebuild list of language keys
            languageKeys.clear();
            if (languagePack != null) {
                Iterator names = languagePack.getNames().keySet().iterator();
                while (names.hasNext()) {
                    languageKeys.add(names.next());
                }
            }

            // Set language and default mode
            String charsetCode = preferences.getString(
            		getContext().getString(R.string.pref_charset_key), null);
            String nextCharsetCode = preferences.getString(
            		getContext().getString(R.string.pref_next_charset_key), null);
            // applyLanguage receives the stored charset and next charset together with the mode
            // resolved above. Any exception is only printed.
            applyLanguage(charsetCode,nextCharsetCode, modeInputType, alternateMode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the mode index to apply. As side effects it sets matchedMode, isoIndex and
     * cursiveIndex, and it saves the chosen mode when the loop completes.
     */
    private int resolveMode(SharedPreferences preferences, boolean keepSavedMode) {
        // Retrieve default mode
        matchedMode = null;
        // Unless the saved mode is kept, with a language pack -1 marks that the mode must come from
        // input type matching; otherwise the saved mode is used.
        int defaultMode = (!keepSavedMode && (languagePack != null)) ? -1 : preferences.getInt(getContext().getString(R.string.mode_key), 0);

        try {
            if (languagePack == null) {
                // Without a pack the saved mode, or 0, is returned and the ISO and cursive indexes
                // keep their old values.
                return defaultMode;
            }

            // Retrieve current charset code
            String charsetCode = preferences.getString(
            		getContext().getString(R.string.pref_charset_key), null);

            isoIndex = -1;
            cursiveIndex = -1;

            if (charsetCode == null) {
                // A null charset returns 0 without saving anything, after both indexes are reset
                // to -1.
                return 0;
            }

            // Retrieve character set descriptors
            LinkedList modeNames = languagePack.getModeNames(charsetCode);

            // Last mode flagged as default, used when no input type matches
            int rectifiedMode = 0;

            // Loop on all these descriptors
            for (int currentIndex = 0; currentIndex < modeNames.size(); ++currentIndex) {
                RecognizerMode modeConfig = languagePack.getMode(charsetCode,currentIndex);

                // isoIndex is the first mode with a portrait box count of 0, and cursiveIndex the
                // first with a non-zero count. A later input-type match overrides either one.
                if (modeConfig.boxCountPortrait == 0 && isoIndex==-1)
                    isoIndex = currentIndex;
                if (modeConfig.boxCountPortrait != 0 && cursiveIndex==-1)
                    cursiveIndex = currentIndex;
                // rectifiedMode ends as the last mode flagged as default, or 0 if none is flagged.
                if (modeConfig.defaultMode)
                    rectifiedMode = currentIndex;

                if (inputTypeVariation != null && modeConfig.inputTypes != null) {
                    for (int i = 0; i < modeConfig.inputTypes.size(); ++i) {
                        if (inputTypeVariation.equals(modeConfig.inputTypes.get(i))) {
                            // Found match!
                            if (defaultMode == -1)
                                defaultMode = currentIndex;
                            matchedMode = (String) modeNames.get(currentIndex);
                            if (modeConfig.boxCountPortrait == 0)
                                isoIndex = currentIndex;
                            else
                                cursiveIndex = currentIndex;
                            // Stops the search within this mode's inputTypes only; the outer loop
                            // goes on to the next mode.
                            break;
                        }
                    }
                }
            }

            // Save current mode
            if (defaultMode == -1) defaultMode = rectifiedMode;
            // The resolved mode is saved on each successful pass, so a mode chosen by input type
            // becomes the saved mode.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(getContext().getString(R.string.mode_key), defaultMode);
            editor.commit();
            return defaultMode;
        }
        catch (ConfigNotFoundException e) {
            // On a missing config, the value computed so far is returned unsaved. Before any match
            // it can still be -1.
            e.printStackTrace();
        }

        return defaultMode;
    }

    public final void commitCandidate(String word) {
        synchronized (candidateList) {
            // Handle completions
            if (completions != null) {
                int index = 0;
                // Linear search by completion text. If nothing matches, nothing happens and the
                // completions stay.
                while (index < completions.length &&
                        !word.equals(completions[index].getText().toString())) {
                    ++index;
                }

                if (index < completions.length) {
                stylusService.applyCompletion(completions[index]);

                // Reset completion list and update candidates accordingly
                completions = null;
                refreshCandidates();
                }
            }

            // Handle candidate words
            else {
                // Clean input word
                if (word.equals(CandidateView.newlineSymbol)) {
                    selectedWord = "\n";
                }
                else if (word.equals(CandidateView.spaceSymbol)) {
                    selectedWord = " ";
                }
                else {
                    selectedWord = word;
                }

                // Select relevant candidate
                if (selectedIndex >= 0) {
                    TextSegment segment = (TextSegment)candidateList.get(selectedIndex);

                    // The segment is selected only if it holds the word. The composition is then
                    // pushed to the editor, and the candidates are refreshed.
                    if (segment != null && segment.selectMatching(selectedWord)) {
                        candidateList.selectAt(selectedIndex);

                        // It could seem more efficient to only update spans but it
                        // is safer to refresh the complete composition
                        stylusService.updateComposition(candidateList);
                        clearComposing(false);
                        refreshCandidates();
                    }
                }
            }
        }
    }

    /**
     * Receives the editor's selection and composing bounds; -1 for both composing values means
     * there is no composing region.
     */
    public final void onSelectionChanged(int selStart, int selEnd, int compStart, int compEnd) {
        CharSequence beforeCursor = stylusService.getTextBeforeCursor();
        int candidateStringLength;

        synchronized (candidateList) {
            candidateStringLength = candidateList.toString().length();
        }
        if (compStart == -1 && compEnd == -1) {
            // Not warned of Composing area -> clear composition if it has not changed manually
            if (ignoreSelection) {
            // Selection changed by composing
            ignoreSelection = false;
            }
            else {
            // Manual selection
            clearComposition();
            }
            if (handwritingArea != null)
                handwritingArea.setFrozen((
                		beforeCursor.length() > 0 &&
                        !RecognizedText.isWhitespaceCodePoint(beforeCursor.charAt(0))
                        ));
        }
        else if (compEnd - compStart > candidateStringLength) {
            // Change composing text: could be the latest
            // partial result in the Input Method
            clearComposition();

            if (handwritingArea != null)
                handwritingArea.setFrozen((
                		beforeCursor.length() > 0 &&
                        !RecognizedText.isWhitespaceCodePoint(beforeCursor.charAt(0))
                        ));
        }
        else if(selStart != selEnd) {
            // Selection: can be triggered by application to warn that it's using the whole
            // possible selection
            clearComposition();

            if (handwritingArea != null)
                handwritingArea.setFrozen((
                		beforeCursor.length() > 0 &&
                        !RecognizedText.isWhitespaceCodePoint(beforeCursor.charAt(0))
                        ));
        }
        else {
            if (handwritingArea != null)
                handwritingArea.setFrozen(
                		beforeCursor.length() > 0 &&
                        !RecognizedText.isWhitespaceCodePoint(beforeCursor.charAt(0))
                        );

            // The cursor stays inside the composing region, so the candidate cursor is moved to
            // match. A cursor outside the region clears the composition.
            if ((compStart <= selStart) && (selStart <= compEnd)) {
                if (selStart != compEnd) {
                    // To parse selected characters, use new positions minus the offset
                    dirtySelection |= (selStart != compEnd);
                }

                // Change candidate list and/or selection
                synchronized (candidateList) {
                    // Update cursor if it has changed
                    int oldCharsBehindCursor = candidateStringLength - candidateList.cursorPosition();
                    // The cursor is compared by counting characters after it. For example, list
                    // "hello" with cursor 5 has 0 after it. Editor compStart 10, compEnd 15 and
                    // selStart 12 give 3, so the cursor moves to 12 - 10 = 2.
                    int newCharsBehindCursor = compEnd - selStart;
                    if (oldCharsBehindCursor != newCharsBehindCursor) {
                        int c = selStart - compStart;
                        candidateList.selectRange(c, c);

                        // Do not send candidate list to the Input Method
                        // because this callback is meant to follow such an event
                        clearComposing(false);
                    }
                }

                refreshCandidates();
            }
            else {
                clearComposition();
            }
        }
    }

    /**
     * The title shows for the title view or an empty candidate list; otherwise the candidate bar
     * shows.
     */
    private void updateBarVisibility(View callingView) {
        if (callingView == titleView) {
            titleView.setVisibility(View.VISIBLE);
            candidatesContainer.setVisibility(View.GONE);
        }
        else {
            int size;

            synchronized (candidateList) { size = candidateList.size(); }
            if (size == 0) {
                titleView.setVisibility(View.VISIBLE);
                candidatesContainer.setVisibility(View.GONE);
            }
            else {
                titleView.setVisibility(View.GONE);
                candidatesContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // layoutPending makes the next onLayout update the helper even if the layout itself did
        // not change.
        windowVisibility = visibility;
        layoutPending = true;

        if (visibility == View.VISIBLE) {
            // Queued dialogs can only appear once the window is visible, because showDialogSafely
            // needs a window token.
            showPendingDialog();
        }

        // Clear current word list
        clearComposing(true);
        synchronized (candidateList) {
            if (!candidateList.isEmpty()) {
                candidateList.clear();
            }
        }

        // Clear current handwriting
        if (recognizer != null && recognizer.isBusy()) {
            // A busy recognizer will still deliver a result. clearPending makes onSelected discard
            // it and clear the list then.
            clearPending = true;
        }
        
        // MSG_REFRESH is posted on each visibility change while refreshPending is set. This method
        // never clears the flag.
        if (refreshPending)
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_REFRESH), 0);
    }

    /**
     * Order is error, then warning, then main. Nothing new appears while any of these three is
     * showing. The language and mode dialogs are not considered here.
     */
    private void showPendingDialog() {
        // Identify next dialog to be displayed
        if ((errorDialog == null || !errorDialog.isShowing()) &&
                (warningDialog == null || !warningDialog.isShowing()) &&
                (mainDialog == null || !mainDialog.isShowing()))
        {
            AlertDialog dialog = null;

            if (errorDialog != null) dialog = errorDialog;
            else if (warningDialog != null) dialog = warningDialog;
            else dialog = mainDialog;

            // Pick next dialog
            if (dialog != null) {
                showDialogSafely(dialog);
            }
        }
    }

    /**
     * The field is set to null even when no dialog exists, so showPendingDialog moves on to the
     * warning or main dialog.
     */
    void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        errorDialog = null;
    }

    void dismissWarningDialog() {
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
        warningDialog = null;
    }

    /**
     * Attaches the dialog to this view's window token. Before the view is attached the token is
     * null, so false is returned and the dialog is not shown. The dismiss listener is set either
     * way.
     */
    private boolean showDialogSafely(AlertDialog dialog) {
        dialog.setOnDismissListener(dismissListener);

        // Retrieve dialog window properties
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogAttributes = dialogWindow.getAttributes();

        // Set window token
        dialogAttributes.token = getWindowToken();
        if (dialogAttributes.token == null) {
            return false;
        }

        // Set attributes class and flags
        dialogAttributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        dialogWindow.setAttributes(dialogAttributes);
        // FLAG_ALT_FOCUSABLE_IM reverses how the dialog window interacts with the input method,
        // compared with its focusable setting.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The handwriting helper stays off while a dialog shows; showHandwriting turns it back on.
        handwritingArea.setHelperEnabled(false);

        // Show dialog
        dialog.show();

        return true;
    }

    public final void showGoToMarketDialog() {
        AlertDialog.Builder builder;
        AlertDialog alert;

        builder = new AlertDialog.Builder(stylusService);
        builder.setMessage(R.string.gotomarket_msg)
            .setCancelable(false)
            .setPositiveButton(android.R.string.yes, new ImeSetupClickListener(this))
            .setNegativeButton(android.R.string.no, new DialogCancelListener(this));
        alert = builder.create();

        // The return value is ignored, so without a window token this dialog is simply not shown
        // and not kept.
        showDialogSafely(alert);
    }

    void showMarketNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(stylusService);
        builder.setTitle(R.string.market_error_title)
            .setMessage(R.string.market_error_msg)
            .setPositiveButton(android.R.string.ok, new DialogDismissListener(this));
        showDialogSafely(builder.create());
    }

    public final void showLanguageDialog() {
        // Can be called only if a language pack is loaded
        if (languagePack != null) {
            // Create dialog builder
            AlertDialog.Builder builder = new AlertDialog.Builder(stylusService);

            // Add a title to the dialog
            builder.setTitle(R.string.pref_charset_summary);

            // Add a button to enter the SetupWizard
            if (DeviceQuirks.addLanguagesUrl != null) {
                // The button to add languages appears only when DeviceQuirks.addLanguagesUrl is
                // set.
                builder.setPositiveButton(R.string.menu_add_languages, new ImeSetupRetryClickListener(this));
            }

            // Add a cancel button to the dialog
            builder.setNegativeButton(android.R.string.cancel, null);

            // Retrieve dictionaries names
            LinkedHashMap names = languagePack.getNames();
            CharSequence[] charsetDescriptors = new CharSequence[names.size()];
            ArrayList<String> charsetKeys = new ArrayList<String>();
            Set<String> keys = names.keySet();
            int i = 0, current = -1;
            for (String key : keys) {
                charsetDescriptors[i] = (CharSequence) names.get(key);
                charsetKeys.add(key);
                // current stays -1 when the loaded charset is not in the pack, so no item is
                // checked.
                current = (currentCharset.equals(key)) ? i : current;
                i++;
            }

            // Display all available charsets
            builder.setSingleChoiceItems(charsetDescriptors, current,
                    new LanguageListClickListener(this, charsetKeys)
                );

            languageDialog = builder.create();
            // languageDialog keeps only a dialog that was actually shown, so applyPreferences
            // cancels only displayed dialogs.
            if (!showDialogSafely(languageDialog)) {
                languageDialog = null;
            }
        }
    }

    public final void setStylusService(StylusService service) {
        stylusService = service;
    }

    public final void showModeDialog() {
        // Can be called only if a language pack is loaded
        if (languagePack != null) {
            // Retrieve mode names for the current country
            LinkedList modeNames;
            try {
                modeNames = languagePack.getModeNames(currentCharset);
            }
            catch (ConfigNotFoundException e) {
                e.printStackTrace();
                Log.e("Stylus", e.toString());
                return;
            }

            // Retrieve current language
            LinkedHashMap names = languagePack.getNames();
            String currentCharsetName = (String)names.get(currentCharset);

            // Display list of modes
            String title = getResources().getString(R.string.mode_text) + " " + currentCharsetName;
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(stylusService);
            mBuilder.setTitle(title);
            mBuilder.setNegativeButton(android.R.string.cancel, null);
            CharSequence[] modeDescriptors = new CharSequence[modeNames.size()];
            int i = 0, current = -1;
            for (Iterator it = modeNames.iterator(); it.hasNext();) {
                modeDescriptors[i] = (String)it.next();
                // The current mode is checked only if its index is within the list; otherwise
                // current stays -1.
                current = (i == currentMode) ? i : current;
                i++;
            }
            mBuilder.setSingleChoiceItems(modeDescriptors, current,
                    new ModeSelectClickListener(this, modeDescriptors)
                );

            modeDialog = mBuilder.create();
            if (!showDialogSafely(modeDialog)) {
                modeDialog = null;
            }
        }
    }

    public final void showHandwriting() {
        handwritingArea.setHelperEnabled(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The helper is updated only while the window is visible and the view enabled, and only
        // when the layout changed or a visibility change flagged it.
        if ((windowVisibility == VISIBLE) && ((changed || layoutPending) && isEnabled())) {
            handwritingArea.updateHelper();
        }

        // The flag is cleared after every layout, whether the helper was updated or not.
        layoutPending = false;
    }

    public final void cancelHide() {
        uiHandler.removeMessages(MSG_HIDE);
    }

    public final void scheduleHide() {
        // A showHideDelay of 0 disables scheduling. Unlike autoHideDelay, it is not reset after
        // use.
        if (showHideDelay != 0) {
            uiHandler.removeMessages(MSG_HIDE);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_HIDE), showHideDelay);
        }
    }

    public final void markPendingRefresh() {
        refreshPending = true;
    }

    public final StylusService getStylusService() {
        return stylusService;
    }

    /** Input method service instance. */
    StylusService stylusService = null;

    /** Input type variation according to constraints. */
    private String inputTypeVariation = null;

    /** Bar containing the logo. */
    private ImageView titleView = null;
    /** Bar containing the candidate list. */
    private CandidateViewContainer candidatesContainer;
    /** Candidate view (button and list)  */
    private CandidateView candidateView;
    /** Scrollable and resizable region that displays handwritten characters. */
    HandwritingAreaView handwritingArea = null;
    /** Shape recognizer. */
    Recognizer recognizer = null;
    /**
     * Language pack set by applyPreferences. While it is null, language switching, mode resolution
     * and the language and mode dialogs do nothing.
     */
    RecognitionConfigs languagePack = null;
    /** Candidate words' repository. */
    TextEditor candidateList = null;
    /** Currently loaded charset code. */
    public String currentCharset = "";
    /** Next charset code. */
    public String nextCharset = "";
    /** Currently loaded language code. */
    private String currentLangCode = "";
    /** Next language code. */
    private String nextLangCode= "";
    /** Current mode for the corresponding country. */
    public int currentMode = 0;
    /** Recognizer mode related information. */
    RecognizerMode currentModeConfig = null;
    /** Prepared list of candidate words to be displayed on screen. */
    private LinkedList candidates = new LinkedList();
    /** Indicates if the automatic space must be inserted. */
    boolean autoSpace = false;
    /** Index of the currently selected word. */
    int selectedIndex = -1;
    /** Selected word. */
    private String selectedWord = null;
    /** Time out after which the handwriting area is cleared. */
    int clearTimeout = 0;
    /** Dialog displayed by this input */
    private AlertDialog mainDialog = null;
    /** Dialog displayed on error */
    AlertDialog errorDialog = null;
    /** Dialog displayed on warning */
    AlertDialog warningDialog = null;
    /** Dialog invoked to select the language */
    AlertDialog languageDialog = null;
    /** Dialog invoked to select the mode */
    private AlertDialog modeDialog = null;
    /** Cancel listener attached to all dialogs */
    private DialogInterface.OnCancelListener cancelListener = null;
    /** Key listener attached to all dialogs */
    private DialogInterface.OnKeyListener keyListener = null;
    /** Dismiss listener attached to main dialog */
    private DialogInterface.OnDismissListener dismissListener = null;

    /** Indicates that we started partial input of a word or a gesture */
    private boolean isComposing = false;

    /** Color for language label when the language is switched */
    private ForegroundColorSpan activeLangSpan = null;

    /** Container of default bar buttons */
    View editionBar = null;
    /** Delete button displayed on default navigation and toolbars */
    private AutoRepeatImgBt defaultDeleteBt = null;
    /** Return button displayed on default navigation and toolbars */
    AutoRepeatImgBt defaultReturnBt = null;
    /** Space button displayed on default navigation toolbar */
    private AutoRepeatImgBt defaultSpaceBt = null;
    /** Setting button displayed on default navigation toolbar */
    private ImageButton settingsButton = null;
    /** Fullscreen button displayed on default navigation toolbar */
    private ImageButton fullscreenButton = null;
    /** Mode button displayed on default navigation toolbar */
    private ImageButton modeButton = null;
    /** IME switcher displayed on default navigation toolbar.*/
    private ImageButton kbSwitchButton = null;
    /** Language button displayed on navigation toolbar */
    private Button langButton = null;
    
    /** Language toggle displayed on navigation toolbar */
    private ToggleImgBt langToggle = null;
    /** Action button for composition of returns and submission of input fields */
    private Button actionTextButton = null;
    /** Action button for text submission */
    private ImageButton defaultActionImageButton = null;
    /** Left arrow key */
    private ImageButton leftArrowButton = null;
    /** Right arrow key */
    private ImageButton rightArrowButton = null;
    /** Delete button displayed on small navigation and toolbars */
    private AutoRepeatImgBt smallDeleteBt = null;
    /** Return button displayed on small navigation toolbars */
    private AutoRepeatImgBt smallReturnBt = null;
    /** Space button displayed on small navigation toolbars */
    private AutoRepeatImgBt smallSpaceBt = null;
    /** Mode button displayed on small navigation toolbar */
    private ImageButton smallModeButton = null;
    /** Action button displayed on small button bar */
    private Button smallActionTextButton = null;
    /** Action button displayed on small button bar */
    private ImageButton smallActionImageButton = null;
    
    /**
     * Space button labelled with the upper-case language part of currentLangCode; a long click on
     * it uses the secondary listener.
     */
    private ImgTextBt spaceLangButton = null;

    /** Message handler */
    Handler uiHandler = null;

    /**
     * Name of the mode whose inputTypes matched the editor in resolveMode; null when no mode
     * matched.
     */
    public String matchedMode=null;
    /** Completions list provided by current IME */
    private CompletionInfo[] completions = null;

    /**
     * One-shot delay, in ms, for MSG_HIDE after a cancelled stroke. It is zeroed once used, and
     * zero disables it.
     */
    int autoHideDelay = 0;
    
	/**
	 * Delay in ms used by scheduleHide; zero disables it.
	 */
	int showHideDelay = 0;

    /** Default action code for IME */
    int imeAction;
    /** Indicate that the current gesture must be committed after processing */
    boolean pendingCommit = false;
    /** Indicate that selection must be flushed */
    private boolean dirtySelection = false;
    /** Indicate that the selection has been updated internally */
    private boolean ignoreSelection = false;

    /** List of languages currently available. */
    ArrayList languageKeys = new ArrayList();
    /** Index of the first ISO mode */
    int isoIndex = -1;
    /** Index of the first cursive mode */
    int cursiveIndex = -1;

    /** Reference window visibility. */
    private int windowVisibility = View.INVISIBLE;
    /** Update the handwriting helper on next layout */
    private boolean layoutPending = false;
    /** Clear handwriting area as soon as possible */
    private boolean clearPending = false;
    /** Refresh button config as soon as possible */
    private boolean refreshPending = false;

    /** Last submitted gesture */
    private StrokePoints pendingGesture;

    // Delay in milliseconds before validation of deletion gestures
    private static final int DELAY_BACK_SELECT = 500;
    /**
     * Delay for backspace gestures in area mode 1; DELAY_BACK_SELECT is used in other modes.
     */
    private static final int DELAY_BACK = 500;

    // Handler message codes
    static final int MSG_BACK = 1;
    /**
     * Codes posted to uiHandler. onSelected picks MSG_UPDATE, MSG_UPDATE_ORIGIN or MSG_RESET, and
     * the error codes are posted at the front of the queue.
     */
    static final int MSG_HIDE = 2;
    static final int MSG_RESET = 3;
    static final int MSG_UPDATE = 4;
    static final int MSG_UPDATE_ORIGIN = 5;
    static final int MSG_BACK_UPDATE = 6;
    static final int MSG_CERTIFICATE_ERROR = 200;
    static final int MSG_LOADING_ERROR = 300;
    static final int MSG_CLEAR = 400;
    static final int MSG_REFRESH = 401;

    // Key action codes
    static final int ACTION_UPDATE_CANDIDATE = 983042;
    /**
     * Action ids passed to sendKeyAction for delete, space and enter.
     */
    static final int ACTION_UPDATE_SPACE = 983043;
    static final int ACTION_UPDATE_ENTER = 983044;

    // Special codes returned by the recognizer
    private static final int RECO_BACKSPACE = 983042;
    /**
     * Codes compared with Recognizer.getSpecialCode in onSelected; 0 means the result is ordinary
     * text.
     */
    private static final int RECO_SPACE = 983043;

    /**
     * No child views are looked up here; initViews does that after inflation.
     */
    public Stylus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    // const for smileys
    static final String[] SMILEYS = { ":-)", ":-(", ";-)", ":-P", "=-O",
    	":-*", ":O", "B-)", ":-$", ":-!",
    	":-[", "O:-)", ":-\\", ":'(", ":-D"};

	/**
	 * Static full-screen flag shared by every instance. True selects the full-screen
	 * multiple-lines setting and the half-screen icon.
	 */
	public static boolean alternateMode = false;
}
