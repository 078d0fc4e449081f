package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.view.MotionEvent;

/**
 * Base reader over one MotionEvent; the counts and pointer id here are 0 and only overridden
 * readers report real values.
 */
public class TouchEventReader {
	protected MotionEvent event;

	/**
	 * Every other method reads this event, so it must be set before any of them is called.
	 */
	public final void setEvent(MotionEvent event) {
		this.event = event;
	}

	public int getSampleCount() {
		return 0;
	}

	public int getStrokeCount() {
		return 0;
	}

	public int getPointerId(int stroke) {
		return 0;
	}

	/**
	 * The stroke index is ignored; index must be below getHistorySize().
	 */
	public float getHistoricalX(int stroke, int index) {
		return this.event.getHistoricalX(index);
	}

	public float getHistoricalY(int stroke, int index) {
		return this.event.getHistoricalY(index);
	}

	/**
	 * Single-touch reader: the stroke index is ignored.
	 */
	protected float getX(int stroke) {
		return this.event.getX();
	}

	protected float getY(int stroke) {
		return this.event.getY();
	}

	public final int getHistorySize() {
		return this.event.getHistorySize();
	}

	public boolean isPointerUp() {
		return this.event.getAction() == MotionEvent.ACTION_POINTER_UP;
	}
}
