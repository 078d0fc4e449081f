package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.MotionEvent;

public class TouchEventAdapter extends TouchEventReader {
	@Override
	public int getSampleCount() {
		return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

	@Override
	public final int getStrokeCount() {
		// The id of the pointer whose action this event carries.
		return event.getPointerId(getSampleCount());
	}

	@Override
	public final boolean isPointerUp() {
		return (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
	}

	@Override
	public final float getHistoricalX(int canid, int sample) {
		return event.getHistoricalX(canid, sample);
	}

	@Override
	public final float getHistoricalY(int canid, int sample) {
		return event.getHistoricalY(canid, sample);
	}

	/** Returns the pointer index of the given pointer id, or -1. */
	@Override
	public final int getPointerId(int index) {
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (event.getPointerId(i) == index) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected final float getX(int index) {
		// An index out of range falls back to the first pointer.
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
