package com.zensatro.stylusmobile.ui;

/**
 *
 * @brief Callback run when the user closes the welcome screen.
 *
 */

public interface WelcomeCallback {

    /**
     * @brief Objects implementing this interface should notify the event listener.
     */

    public void onAction();
}
