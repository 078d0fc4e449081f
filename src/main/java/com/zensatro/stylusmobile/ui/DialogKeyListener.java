package com.zensatro.stylusmobile.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * OnKeyListener for the dialog view.
 * This OnKeyListener forwards selected hardware keys to the stylus service.
 */

final class DialogKeyListener
        implements DialogInterface.OnKeyListener {

    private Stylus stylus;

    /**
     * @brief Dialog key listener constructor.
     * @param stylus The associated Stylus.
     */

    DialogKeyListener(Stylus stylus) {
        this.stylus = stylus;
    }

    /**
     * @brief Dialog key event handler hiding the dialog view.
     * The key event will be forwarded to the stylus service 
     * for the selected keys.
     * @param dialog Interface associated to the current dialog objecto.
     * @param keyCode Hardware key selector.
     * @param event Raised key event.
     * @return True if the event has been handled internally.
     */

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only these hardware keys are forwarded. All others, and actions on them other than down,
        // multiple or up, are consumed with true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_CALL: {
                int action = event.getAction();
                switch (action) {
                    default: {
                        return true;
                    }

                    case KeyEvent.ACTION_DOWN: {
                        return stylus.stylusService.onKeyDown(keyCode, event);
                    }
                    case KeyEvent.ACTION_MULTIPLE: {
                        return stylus.stylusService.onKeyMultiple(keyCode, event.getRepeatCount(), event);
                    }
                    case KeyEvent.ACTION_UP: {
                        // On key up, the Stylus is torn down in the same order as on dialog
                        // cancel, and only then is the up event forwarded.
                        stylus.clearComposition();
                        stylus.cancelHide();
                        stylus.releaseRecognizer();
                        stylus.requestHide();
                        return stylus.stylusService.onKeyUp(keyCode, event);
                    }
                }
            }
        }
        return true;
    }
}
