/*
 * Owns four input panels: a box panel and a grid panel in a primary form and in a secondary,
 * inline form. Only the primary pair are children of this frame. A secondary panel is shown
 * through a popup helper shared by every instance. showContent picks one panel from the recognizer
 * mode's box count and the inline flag, makes it the active panel and attaches the listener. Show
 * and freeze requests made while no panel is active are queued and replayed at the end of
 * showContent. Visibility changes, attach, setHelperEnabled and showContent each decide whether
 * the popup is shown or dismissed.
 */
package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zensatro.stylusmobile.core.RecognizerMode;
import com.zensatro.stylusmobile.ui.HandwritingArea.HandwritingPanel;
import com.zensatro.stylusmobile.ui.HandwritingArea.NavigationView;
import com.zensatro.stylusmobile.ui.HandwritingArea.PanelListener;
import com.zensatro.stylusmobile.ui.HandwritingArea.PopupHelper;
import com.zensatro.stylusmobile.ui.HandwritingArea.ShapePanel;
import com.zensatro.stylusmobile_asu.R;

public class HandwritingAreaView extends FrameLayout {
    /**
     * Static, so one popup serves every instance; it is created on the first attach to a window.
     */
    private static PopupHelper sharedHelper;

    /**
     * Static, so setHelperEnabled on any instance affects all of them.
     */
    private static boolean enabled = true;

    private boolean attached;

    /**
     * Last alpha given to setMetrics, applied when the shared helper is created after that call.
     */
    private int configValue = 0;

    /** 1 when the grid panels are used, 0 for the box panels. */
    public int mode;

    /** 1 when the inline panels are used, 0 otherwise. */
    private int inputMode;

    /**
     * Set when flushPendingShow finds no active panel; showContent replays it.
     */
    private boolean pendingShow = false;

    /**
     * Panel chosen by the last showContent; null before that and after clearActive, when show and
     * freeze requests are queued.
     */
    private PanelListener activeView = null;

    /**
     * Set by showContent; before that, attaching to a window does not show the popup.
     */
    private boolean initialized = false;

    /**
     * Boxed so that null can mean no freeze request is waiting.
     */
    private Boolean pendingFrozen = null;

    private Stylus stylus = null;

    private HandwritingListener listener;

    private ShapePanel primaryArea;

    private ShapePanel secondaryArea;

    private HandwritingPanel primaryGrid;

    private HandwritingPanel secondaryGrid;

    private NavigationView topNavigation = null;

    private NavigationView bottomNavigation = null;

    // Constructors //////////////////////////////////////////////////////////

    /**
     * Constructs an <code>HandwritingAreaView</code> object in the given
     * context with the given attributes.
     * 
     * @param context the context
     * @param attrs the attributes
     */
    public HandwritingAreaView(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        // The secondary panels are built here but never added to this frame; both primary panels
        // start hidden until showContent picks one.
        primaryArea = new ShapePanel(getContext(), false);
        secondaryArea = new ShapePanel(getContext(), true);
        primaryGrid = new HandwritingPanel(getContext(), false);
        secondaryGrid = new HandwritingPanel(getContext(), true);
        primaryArea.setVisibility(GONE);
        primaryGrid.setVisibility(GONE);
        addView(primaryArea);
        addView(primaryGrid);
    }

    // Public methods ////////////////////////////////////////////////////////

    /**
     * Used to set a handwriting listener
     * 
     * @param listener the HandwritingListener
     */
    public final void setListener(final HandwritingListener listener) {
        this.listener = listener;
    }

    /**
     * Set the stylus.
     * @param stylusObj the Stylus.
     */
    public final void setStylus(final Stylus stylusObj) {
        stylus = stylusObj;
        // The two navigation views go into the secondary grid panel and the secondary box panel,
        // so both belong to the inline panels. The stylus must be non-null here, because its
        // service is read at once.
        if (stylus.getStylusService().isFullNavigationEnabled()) {
            final LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            topNavigation = (NavigationView) inflater.inflate(
                    R.layout.full_navigation_buttons, null);
            topNavigation.bindStylusService(stylus.getStylusService());
            secondaryGrid.addView(topNavigation);
            topNavigation.setHandwritingArea(this);
            bottomNavigation = (NavigationView) inflater.inflate(
                    R.layout.full_navigation_buttons, null);
            bottomNavigation.bindStylusService(stylus.getStylusService());
            secondaryArea.addView(bottomNavigation);
            bottomNavigation.setHandwritingArea(this);
        }
    }

    /**
     * Configure the view to display as a guideline/free handwriting zone, using
     * a specific mode.
     * 
     * @param mode the mode
     * @param isPortrait true if the screen is in portrait mode, false for
     * landscape
     * @param secondary true if in inline keyboard mode
     */
    public final void showContent(final RecognizerMode mode,
            final boolean isPortrait,
            final boolean secondary) {
        // Dismisses the popup and detaches the old panel's listener before a new panel is chosen.
        hideHelper();
        if (activeView != null) {
            activeView.setListener(null);
        }

        // A count of 0 selects a grid panel, and any other count a box panel with that many boxes.
        // For example, a portrait box count of 3 gives mode 0 and three boxes, with smart space on
        // if the mode allows it, since 3 > 1.
        final int count =
            isPortrait ? mode.boxCountPortrait : mode.boxCountLandscape;

        inputMode = secondary ? 1 : 0;
        if (count == 0) {
            this.mode = 1;

            if (secondary) {
                secondaryGrid.setListener(listener);
                secondaryGrid.configure(mode.baselineRatio, mode.midlineRatio,
                        false, mode.smartSpace && mode.disableMultipleLines,
                        mode.hasAkCursor(), false);
                // In inline mode the frame itself is hidden and the panel appears through the
                // popup helper instead.
                setVisibility(GONE);
                activeView = secondaryGrid;
                updateHelper();
            } else {
                primaryGrid.setListener(listener);
                primaryGrid.configure(mode.baselineRatio, mode.midlineRatio,
                        mode.inkScroll, mode.smartSpace && mode.disableMultipleLines,
                                mode.hasAkCursor(), mode.midLine);
                primaryGrid.setVisibility(VISIBLE);
                primaryArea.setVisibility(GONE);
                setVisibility(VISIBLE);
                activeView = primaryGrid;
            }
        } else {
            this.mode = 0;

            if (secondary) {
                secondaryArea.setListener(listener);
                secondaryArea.configure(mode.baselineRatio, mode.midlineRatio,
                        count, mode.smartSpace && count > 1);
                setVisibility(GONE);
                activeView = secondaryArea;
                updateHelper();
            } else {
                primaryArea.setListener(listener);
                primaryArea.configure(mode.baselineRatio, mode.midlineRatio,
                        count, mode.smartSpace && count > 1);
                primaryGrid.setVisibility(GONE);
                primaryArea.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                activeView = primaryArea;
            }
        }
        // Every branch above assigns activeView, so it is non-null here.
        activeView.setInkEnabled(mode.fakeDot);
        initialized = true;
        // Replays requests made while no panel was active; the show request now reaches the new
        // panel's reset.
        if (pendingShow) {
            flushPendingShow();
            pendingShow = false;
        }
        if (pendingFrozen != null) {
            setFrozen(pendingFrozen.booleanValue());
            pendingFrozen = null;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Hides the helper.
     */
    private static void hideHelper() {
        if (sharedHelper != null) {
            sharedHelper.dismiss();
        }
    }

    /**
     * Reset the timer for the hide of the active grid panel.
     */
    public final void updateView() {
        // Only grid panels have a hide timer to restart; in box mode this does nothing.
        if (mode == 1) {
            if (inputMode == 0) {
                primaryGrid.scheduleHide();
            } else {
                secondaryGrid.scheduleHide();
            }
        }
    }

    /**
     * Tries to push a delayed "show" command that could not be sent when the
     * initial show was called.
     */
    public final void flushPendingShow() {
        if (activeView != null) {
            activeView.reset();
        } else {
            pendingShow = true;
        }
    }

    /**
     * Freezes or unfreezes the view. The request is kept until a panel is
     * active.
     * 
     * @param frozen true to freeze, false to unfreeze
     */
    public final void setFrozen(final boolean frozen) {
        if (activeView != null) {
            activeView.setLocked(frozen);
        } else {
            // Kept until showContent picks a panel, then applied and cleared.
            pendingFrozen = new Boolean(frozen);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            updateHelper();
        } else {
            hideHelper();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (sharedHelper == null) {
            sharedHelper = new PopupHelper();
            sharedHelper.setBackgroundAlpha(configValue);
        }
        if (initialized) {
            updateHelper();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public final void updateHelper() {
        final View root = getRootView();
        // The popup is shown only when the helper exists, the view is attached, the helper is
        // enabled, inline mode is set and the root view is visible. It shows the secondary box
        // panel in mode 0 and the secondary grid panel otherwise.
        if (sharedHelper != null && attached && enabled
                && inputMode == 1 && root != null
                && root.getVisibility() == View.VISIBLE) {
            sharedHelper.show(mode == 0 ? secondaryArea
                    : secondaryGrid, stylus);
        }
    }

    public final void setHelperEnabled(final boolean value) {
        enabled = value;
        if (value) {
            updateHelper();
        } else {
            hideHelper();
        }
    }

    public final int getCursorPosition() {
        // In box mode, the active box panel's segment count; grid mode always gives 0.
        if (mode == 0) {
            return inputMode == 0 ? primaryArea
                    .getSegmentCount() : secondaryArea.getSegmentCount();
        }
        return 0;
    }

    public final void setMetrics(final float strokeWidth, final int anim, final int alpha) {
        // Stroke width goes to all four panels and the animation duration only to the two grid
        // panels.
        secondaryArea.setStrokeWidth(strokeWidth);
        primaryArea.setStrokeWidth(strokeWidth);
        secondaryGrid.setStrokeWidth(strokeWidth);
        primaryGrid.setStrokeWidth(strokeWidth);
        secondaryGrid.setAnimDuration(anim);
        primaryGrid.setAnimDuration(anim);
        HandwritingPanel.shortenHideDelay();
        HandwritingPanel.shortenHideDelay();
        if (sharedHelper != null) {
            sharedHelper.setBackgroundAlpha(alpha);
        }
        // Stored so that a helper created later by onAttachedToWindow gets the same alpha.
        configValue = alpha;
    }

    /**
     * Tells whether the active grid panel has pending input.
     * 
     * @return false when the box panels are used
     */
    public final boolean isInputActive() {
        // Grid mode asks the primary or the inline grid panel, chosen by inputMode; box mode
        // always gives false.
        return mode == 1 ? inputMode == 0
                ? primaryGrid.isPending() : secondaryGrid.isPending() : false;
    }

    public final int getActiveIndex() {
        if (activeView != null) {
            return activeView.getLastIndex();
        }
        // -1 when no panel is active.
        return -1;
    }

    public final void clearActive() {
        if (activeView != null) {
            activeView.setListener(null);
        }
        activeView = null;
    }

    public final boolean isBusy() {
        if (activeView != null) {
            return activeView.isBusy();
        }
        return false;
    }

    public final void setDrawingEnabled(final boolean enabled) {
        // Applied to all four panels, whether or not they are active, so a later switch keeps the
        // setting.
        primaryArea.setFullscreenEnabled(enabled);
        secondaryArea.setFullscreenEnabled(enabled);
        primaryGrid.setFullscreenEnabled(enabled);
        secondaryGrid.setFullscreenEnabled(enabled);
    }

    public final void setNavigationVisibility(final int visibility) {
        if (topNavigation != null) {
            topNavigation.setVisibility(visibility);
        }
        if (bottomNavigation != null) {
            bottomNavigation.setVisibility(visibility);
        }
    }

    public final void setInkLocked(final boolean enabled) {
        // Only the two inline panels take this lock.
        secondaryGrid.setInkLocked(enabled);
        secondaryArea.setInkLocked(enabled);
    }
}
