/*
 * Hosts the candidate strip and its left and right arrow buttons, and shows each arrow only while
 * the strip can scroll that way. bindViews looks up the children and registers this container as
 * the arrows' touch listener, so it must run before any arrow touch arrives. Each arrow press is
 * passed to the CandidateView: it scrolls one candidate in the arrow's direction and stops or
 * restarts the view's touch-down and touch-up notifications.
 */
package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zensatro.stylusmobile_asu.R;

public class CandidateViewContainer extends LinearLayout
        implements View.OnTouchListener {
    private View leftButton;

    private View rightButton;

    private View leftParent;

    private View rightParent;

    private CandidateView candidateView;

    // Constructors //////////////////////////////////////////////////////////

    /**
     * Constructs an <code>CandidateViewContainer</code> object in the given
     * context with the given attributes.
     * 
     * @param context the context
     * @param attrs the attributes
     */
    public CandidateViewContainer(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    // Public methods ////////////////////////////////////////////////////////

    /**
     * This method initializes all the widgets in the candidatePanel.
     */
    public final void bindViews() {
        // The lookups run until the candidate view is found; once it is bound, later calls do
        // nothing.
        if (candidateView == null) {
            leftParent = findViewById(R.id.candidate_left_parent);
            leftButton = findViewById(R.id.candidate_left);
            if (leftButton != null) {
                leftButton.setOnTouchListener(this);
            }
            rightParent = findViewById(R.id.candidate_right_parent);
            rightButton = findViewById(R.id.candidate_right);
            if (rightButton != null) {
                rightButton.setOnTouchListener(this);
            }
            candidateView = (CandidateView) findViewById(R.id.candidate);
        }
    }

    /**
     * Request the layout to be updated.
     * The arrow buttons are shown only when the candidates can be scrolled
     * in their direction.
     */
    @Override
    public void requestLayout() {
        if (candidateView != null) {
            final int width = candidateView.getWidth();
            final int range = candidateView.computeHorizontalScrollRange();
            final int pos = candidateView.getScrollX();
            // Width 300, scroll 0 and range 500 hide the left arrow and show the right one,
            // because 300 + 0 < 500. A width of 0 means the strip has no size yet, so the right
            // arrow stays hidden.
            final boolean leftArrow = pos > 0;
            final boolean rightArrow = width != 0 && width + pos < range;
            if (leftParent != null) {
                leftParent.setVisibility(leftArrow ? VISIBLE : GONE);
            }
            if (rightParent != null) {
                rightParent.setVisibility(rightArrow ? VISIBLE : GONE);
            }
        }
        super.requestLayout();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent me) {
        switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                // Scrolling happens once per press, on the down event only.
                candidateView.notifyTouchDown();
                if (v == rightButton) {
                    candidateView.scrollToNextCandidate();
                } else if (v == leftButton) {
                    candidateView.scrollToPreviousCandidate();
                }
                break;

                case MotionEvent.ACTION_UP:
                candidateView.notifyTouchUp();
                break;
            default:
                // nothing
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}
