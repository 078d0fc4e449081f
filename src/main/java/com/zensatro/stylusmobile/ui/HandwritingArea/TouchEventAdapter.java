/*
 * Answers pointer queries from the MotionEvent held in event: the action's pointer index and id,
 * pointer-up detection, historical coordinates and pointer lookup by id. getX and getY fall back
 * to the primary pointer when the index is out of range, so a -1 from findPointerIndex still gives
 * a position.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.MotionEvent;

public class TouchEventAdapter extends TouchEventReader {
	@Override
	public int getActionIndex() {
		// Masks and shifts the packed action, e.g. a second pointer going down at index 1 yields
		// 1.
		return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

	@Override
	public final int getActionPointerId() {
		return event.getPointerId(getActionIndex());
	}

	@Override
	public final boolean isPointerUp() {
		// ACTION_MASK strips the pointer index so any non-primary pointer release matches.
		return (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
	}

	@Override
	public final float getHistoricalX(int pointerIndex, int position) {
		return event.getHistoricalX(pointerIndex, position);
	}

	@Override
	public final float getHistoricalY(int pointerIndex, int position) {
		return event.getHistoricalY(pointerIndex, position);
	}

	/** Returns the pointer index of the given pointer id, or -1. */
	@Override
	public final int findPointerIndex(int pointerId) {
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (event.getPointerId(i) == pointerId) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected final float getX(int index) {
		if (index >= 0 && index < event.getPointerCount()) {
			return event.getX(index);
		} else {
			return event.getX();
		}
	}

	@Override
	protected final float getY(int index) {
		if (index >= 0 && index < event.getPointerCount()) {
			return event.getY(index);
		} else {
			return event.getY();
		}
	}
};
