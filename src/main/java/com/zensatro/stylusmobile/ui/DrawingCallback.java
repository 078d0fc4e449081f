package com.zensatro.stylusmobile.ui;

/**
 *
 * @brief A simple callback definition.
 *
 */

public interface DrawingCallback {

    /**
     * @brief Objects implementing this interface should notify the event listener.
     */

    public void onAction();
}
