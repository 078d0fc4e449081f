package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;

/**
 * @brief OnDismissListener for the dialog view.
 * This OnDismissListener manage the view state of the writting pane.
 */

final class ResetOnDismissListener
        implements DialogInterface.OnDismissListener {

    /**
     * A dialog is dismissed however it closes, by cancel or by code, so the helper is re-enabled
     * and the stylus reset every time.
     */
    private Stylus stylus;

    /**
     * @brief Dialog dismiss listener constructor.
     * @param stylus The associated Stylus.
     */

    ResetOnDismissListener(Stylus stylus) {
        this.stylus = stylus;
    }


    /**
     * @brief Dialog dismiss listener notifying the stylus service.
     * @param dialog Interface associated to the current dialog object.
     */

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The helper is re-enabled before the service resets the stylus.
        stylus.handwritingArea.setHelperEnabled(true);
        stylus.stylusService.resetStylus();
    }
}
