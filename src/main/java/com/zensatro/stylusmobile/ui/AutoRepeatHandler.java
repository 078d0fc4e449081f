package com.zensatro.stylusmobile.ui;

import android.os.Handler;
import android.os.Message;

/**
 * @class AutoRepeatHandler
 * This class is a message handler for key events processing and thread synchronization.
 */

final class AutoRepeatHandler
        extends Handler {

    private AutoRepeatImgBt repeatButton;

    /**
     * @brief AutoRepeatHandler constructor.
     * @param button The parent AutoRepeatImgBt linked to the current handler instance.
     */

    AutoRepeatHandler(AutoRepeatImgBt button) {
        this.repeatButton = button;
    }

    /**
     * @brief Entry point for user message processing.
     * @param message Incoming user message.
     */

    @Override
    public final void handleMessage(Message message) {
        assert (message != null);

        // Each message 1 queues the next one 30 ms later before performing the click, so clicks
        // repeat until message 1 is removed from the handler.
        if (message.what == 1) {
            repeatButton.repeatHandler.sendMessageDelayed(repeatButton.repeatHandler.obtainMessage(1), 30);
            repeatButton.performClick();
        }
    }
}
