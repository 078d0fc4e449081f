package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.MotionEvent;

public final class MultiTouchEvent extends TouchEventAdapter {

	@Override
	public final int getActionIndex() {
		// The pointer index from the action bits.
		return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
};
