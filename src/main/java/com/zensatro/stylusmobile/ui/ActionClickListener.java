package com.zensatro.stylusmobile.ui;

import android.view.View;

/**
 * @brief OnClickListener for action key.
 * This OnClickListener sends an action command to the Stylus.
 */

final class ActionClickListener
        implements View.OnClickListener {

    private Stylus stylus;

    /**
     * @brief ClickListener constructor.
     * @param stylus The associated Stylus.
     */

    ActionClickListener(Stylus stylus) {
        this.stylus = stylus;
    }

    /**
     * @brief Action click event handler.
     * Sends an action command to the Stylus.
     * @param view Event source view (Unused).
     */

    @Override
    public final void onClick(View view) {
        // Every click sends this key action, with no check of the view or the current IME action.
        stylus.sendKeyAction(Stylus.ACTION_UPDATE_SPACE);
    }
}
