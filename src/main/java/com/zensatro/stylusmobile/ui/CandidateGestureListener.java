/*
 * Turns horizontal drags on the candidate strip into scrolling of the CandidateView, keeping the
 * offset between zero and the content width.
 */
package com.zensatro.stylusmobile.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CandidateGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    private CandidateView candidateView;

    CandidateGestureListener(CandidateView view) {
        candidateView = view;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (candidateView.candidates.size() > 0) {
            if (e.getX() + candidateView.getScrollX() < candidateView.itemWidths[0])
                candidateView.getScrollX();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        int width = candidateView.getWidth();
        candidateView.updateScrollBounds();
        // The view is moved first and corrected afterwards: a negative offset is clamped to zero,
        // and a rightward step that would show past contentWidth is undone. For example, width
        // 300, contentWidth 500, offset 190 and distanceX 20 give 210, and 300 + 210 = 510 exceeds
        // 500, so the offset goes back to 190.
        candidateView.scrollByX((int) distanceX);
        if (candidateView.getScrollX() < 0) { candidateView.scrollToX(0); }
        // Do not scroll past the end of the content
        if (distanceX > 0.0f && width + candidateView.getScrollX() > candidateView.contentWidth) {
            candidateView.scrollByX(-(int) distanceX);
        }
        candidateView.targetScrollX = candidateView.getScrollX();
        candidateView.invalidate();
        return true;
    }
}
