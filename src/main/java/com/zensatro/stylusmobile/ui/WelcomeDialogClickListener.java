package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;

/**
 *
 * @brief OnClickListener for the button of the Welcome dialog.
 *
 */

final class WelcomeDialogClickListener implements DialogInterface.OnClickListener {

    private WelcomeScreen welcomeScreen;
    
    /**
     * @brief Constructor
     * @param welcomeScreen The associated welcome screen.
     */
    WelcomeDialogClickListener(WelcomeScreen welcomeScreen) {
        this.welcomeScreen = welcomeScreen;
    }
    
    /**
     * @brief Click handler for the button.
     * @param dialog Parent of the button
     * @param which Index of the clicked button.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback is optional; without one the click does nothing.
        if (welcomeScreen.callback != null) welcomeScreen.callback.onAction();
    }
}
