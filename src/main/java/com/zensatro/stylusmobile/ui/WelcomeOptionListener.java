package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zensatro.stylusmobile_asu.R;

/**
 *
 * @brief OnClickListener for the single option of a {@link WelcomeScreen}
 *
 */

final class WelcomeOptionListener
        implements DialogInterface.OnMultiChoiceClickListener {

    private WelcomeScreen welcomeScreen;

    /**
     * @brief Constructor
     * @param welcomeScreen The associated welcome screen.
     */
    WelcomeOptionListener(WelcomeScreen welcomeScreen) {
        this.welcomeScreen = welcomeScreen;
    }

    /**
     * @brief Click handler for an option.
     * @param dialog Parent of the option
     * @param which Index of the clicked option.
     * @param isChecked New checked state of the option.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Each toggle is written to the default preferences under the welcome-screen key, so the
        // stored value always matches the last checked state.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(welcomeScreen.getContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(welcomeScreen.getContext().getString(R.string.pref_welcome_screen_key), isChecked);
        // commit() writes synchronously on the calling thread and returns once the value is
        // stored.
        editor.commit();
    }
}
