package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * Image button that clicks once on press and then hands repeating to a handler while the finger
 * stays down.
 */
public class AutoRepeatImgBt extends ImageButton {

    private int lastAction = MotionEvent.ACTION_UP;

    Handler repeatHandler = new AutoRepeatHandler(this);

    // Constructors //////////////////////////////////////////////////////////

    /**
     * Constructs an <code>AutoRepeatImgBt</code> object in the given
     * context with the given attributes.
     *
     * @param context the context
     * @param attrs the attributes
     */
    public AutoRepeatImgBt(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructs an <code>AutoRepeatImgBt</code> object in the given
     * context with the given attributes and style.
     *
     * @param context the context
     * @param attrs the attributes
     * @param defStyle the style
     */
    public AutoRepeatImgBt(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    // Overriden methods /////////////////////////////////////////////////////

    @Override
    public boolean performClick() {
        // Clicks are let through only while a press is in progress, so the click that the
        // framework fires on release is swallowed and never doubles the one made at press.
        if (lastAction == MotionEvent.ACTION_DOWN
                || lastAction == MotionEvent.ACTION_MOVE) {
            return super.performClick();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        if (isEnabled() && isClickable()) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The action must be recorded before performClick, or the guard above would
                    // reject this first click.
                    lastAction = action;
                    performClick();
                    // start repeating after an initial delay
                    repeatHandler.sendMessageDelayed(repeatHandler
                            .obtainMessage(1),
                            400L);
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastAction = action;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastAction = action;
                    // Stops any pending repeat, including one still waiting on the initial delay.
                    repeatHandler.removeMessages(1);
                    break;
                default:
                    // do nothing
            }
        }
        // The base handler still runs so pressed state and focus behave as for a normal button.
        return super.onTouchEvent(event);
    }
}
