package com.zensatro.stylusmobile.ui;

import android.view.View;

/**
 * @brief OnClickListener for enter key.
 * This OnClickListener is assigned to the Enter button on the handwriting
 * pane and adapts the enter behaviour based on the current IME action:
 * it either sends the key action to the Stylus or a new line character.
 */

final class ReturnKeyClickListener
        implements View.OnClickListener {

    /**
     * imeAction is read on each click, so a change to it takes effect on the next press of Enter.
     */
    private Stylus stylus;

    /**
     * @brief ClickListener constructor.
     * @param stylus The associated Stylus.
     */

    ReturnKeyClickListener(Stylus stylus) {
        this.stylus = stylus;
    }

    /**
     * @brief Enter click event handler.
     * If the IME action requires it, send the key action to the Stylus.
     * Otherwise, send a new line character and cancel the long press
     * of the return button.
     * @param v Event source view (Unused).
     */

    @Override
    public final void onClick(View v) {
        // Only IME action 1 routes Enter to the Stylus as a key action; every other value falls
        // through to inserting a newline.
        if (stylus.imeAction == 1) {
            stylus.sendKeyAction(Stylus.ACTION_UPDATE_ENTER);
        }
        else {
            // The newline goes straight to the service, bypassing the Stylus key-action path used
            // by the branch above.
            stylus.stylusService.sendKeyChar('\n');
            // The default return button may be absent, so the long-press cancel is skipped when it
            // is null.
            if (stylus.defaultReturnBt != null) {
                // Clearing the pending long press keeps a held Enter from also firing the button's
                // long-click action after the newline was sent.
                stylus.defaultReturnBt.cancelLongPress();
            }
        }
    }
}
