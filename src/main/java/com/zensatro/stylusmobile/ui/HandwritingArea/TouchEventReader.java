package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.MotionEvent;

/**
 * Base reader over one MotionEvent; the action index, pointer id and pointer index here are 0
 * and only overridden readers report real values.
 */
public class TouchEventReader {
	protected MotionEvent event;

	/**
	 * Every other method reads this event, so it must be set before any of them is called.
	 */
	public final void setEvent(MotionEvent event) {
		this.event = event;
	}

	public int getActionIndex() {
		return 0;
	}

	public int getActionPointerId() {
		return 0;
	}

	public int findPointerIndex(int pointerId) {
		return 0;
	}

	/**
	 * The pointer index is ignored; position must be below getHistorySize().
	 */
	public float getHistoricalX(int pointerIndex, int position) {
		return this.event.getHistoricalX(position);
	}

	public float getHistoricalY(int pointerIndex, int position) {
		return this.event.getHistoricalY(position);
	}

	/**
	 * Single-touch reader: the pointer index is ignored.
	 */
	protected float getX(int pointerIndex) {
		return this.event.getX();
	}

	protected float getY(int pointerIndex) {
		return this.event.getY();
	}

	public final int getHistorySize() {
		return this.event.getHistorySize();
	}

	public boolean isPointerUp() {
		return this.event.getAction() == MotionEvent.ACTION_POINTER_UP;
	}
}
