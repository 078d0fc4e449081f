package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;

/**
 * @brief OnCancelListener for the dialog view.
 * This OnCancelListener simply hide the current dialog view and
 * release the recognition engine resources.
 */

final class ReleaseOnCancelListener
        implements DialogInterface.OnCancelListener {

    /**
     * Android dismisses a dialog after cancelling it, so a dismiss listener on the same dialog
     * runs after this one has released the recognizer.
     */
    private Stylus stylus;

    /**
     * @brief OnCancelListener objecto constructor.
     * @param stylus The associated Stylus.
     */

    ReleaseOnCancelListener(Stylus stylus) {
        this.stylus = stylus;
    }

    /**
     * @brief Dialog cancelation listener hiding the dialog view.
     * @param dialog Interface associated to the current dialog objecto.
     */

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The composition is cleared and a pending hide cancelled before the recognizer is
        // released, and only then is a fresh hide requested.
        stylus.clearComposition();
        stylus.cancelHide();
        stylus.releaseRecognizer();
        stylus.requestHide();
    }
}
