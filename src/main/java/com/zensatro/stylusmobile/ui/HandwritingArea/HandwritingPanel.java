/*
 * Stacks a guideline view and a stroke view in one frame, and turns stroke callbacks into a small
 * gesture state machine that decides when finished ink moves along the guideline. Edge checks
 * against multiples of margin set gestureState, and onStrokeDraw shifts points by the running
 * scrollOffset before passing them to the listener. scheduleHide posts a delayed message that,
 * through DelayHandler, calls scrollToInk to append the dirty ink to the guideline. The guideline
 * reports back through onGuideChanged, at the end of its scrolling or when that scrolling is
 * cancelled, and through onReset.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zensatro.stylusmobile.core.StrokePoints;
import com.zensatro.stylusmobile.ui.HandwritingListener;
import com.zensatro.stylusmobile_asu.R;

public final class HandwritingPanel extends FrameLayout implements PanelListener, AreaListener, StrokeListener {
	HandwritingListener listener;
	GuidelineView guideline;
	private StrokeView inkView;
	private boolean writingMode = false;
	private boolean scrollEnabled = false;
	private boolean edgeFlag = false;
	/**
	 * Horizontal shift in pixels applied to stroke points; it adds up guideline deltas, scrollBy
	 * moves and the jumps in onStrokeDraw.
	 */
	private int scrollOffset = 0;
	private boolean autoHide = false;
	private int animDuration = 300;
	private int margin = 0;
	/**
	 * 0 after reset, 1 or 4 after a user-driven guideline scroll (writing mode or not), 2 or 3
	 * after an edge check; onStrokeDraw always leaves it at 3.
	 */
	private int gestureState = 0;
	/**
	 * Static, so shortenHideDelay lowers the delay from 700 to 500 ms for every panel.
	 */
	private static int hideDelay = 700;
	/**
	 * Set by DelayHandler when the hide fires during an ink move; onReset consumes it.
	 */
	boolean pendingScroll = false;
	private int pointCount = 0;
	private int lastIndex = -1;
	boolean fullscreenMode = false;
	private ImageButton fullscreenButton = null;
	private boolean fullscreenSupported = true;


	/** Constructor. */
	public HandwritingPanel(Context context, boolean fullscreenMode_) {
		super(context);

		scrollOffset = 0;
		guideline = new GuidelineView(this.getContext(), this);
		addView(guideline);

		inkView = new StrokeView(this.getContext(), this);
		addView(inkView);

		fullscreenMode = fullscreenMode_;
	}

	/** Callback handler. */
	private Handler hideHandler = new DelayHandler(this);



	@Override
	public final void setListener(HandwritingListener listener_) {
		listener = listener_;
	}

	public final void configure(float guideX, float guideY, boolean autoHide_, boolean writingMode_, boolean scrollEnabled_, boolean highlighted_) {
		// In fullscreen mode autoHide is forced off, so scheduleHide posts nothing, and
		// writingMode and scrollEnabled keep their earlier values.
		if (fullscreenMode) {
			guideline.setVisibility(INVISIBLE);
			guideline.setGuideEnabled(false);

			inkView.setStrokeColor(Color.RED);
			inkView.setBorderEnabled(true);

			// no guideline means no baseline data
			if (listener != null) {
				listener.onPointAdded(null, null);
			}

			autoHide = false;
		}
		else {
			guideline.setVisibility(VISIBLE);
			// The position is stored first because setGuidePosition rebuilds only if the guide is
			// already enabled, while setGuideEnabled then rebuilds with it.
			guideline.setGuidePosition(guideX, guideY);
			guideline.setGuideEnabled(true);
			guideline.setHighlight(highlighted_);

			inkView.setStrokeColor(Color.BLACK);
			inkView.setBorderEnabled(false);

			autoHide = autoHide_;
			writingMode = writingMode_;
			if (!writingMode) {
				// Leaving writing mode clears the edge flag and restores the solid line.
				edgeFlag = false;
				guideline.setDashed(false);
			}
			scrollEnabled = scrollEnabled_;
		}

		// cancel pending hide event
		hideHandler.removeMessages(0);
	}

	public final void scheduleHide() {
		// Reposting replaces any earlier message, so the delay counts from the last call.
		if (!inkView.isDrawing() && autoHide) {
			// cancel previous scheduling
			hideHandler.removeMessages(0);

			// schedule new one
			Message hideMessage = hideHandler.obtainMessage(0);
			hideHandler.sendMessageDelayed(hideMessage, hideDelay);
		}
	}

	@Override
	public final void reset() {
		// Removed first so a queued hide cannot append ink that is about to be cleared.
		hideHandler.removeMessages(0);

		scrollOffset = 0;
		guideline.clearInk();
		inkView.clear();

		pointCount = 0;
		lastIndex = -1;
		gestureState = 0;
	}

	@Override
	protected final void onLayout(boolean changed, int w_, int t_, int r_, int b_) {
		super.onLayout(changed, w_, t_, r_, b_);

		int height = b_ - t_;
		int width = r_ - w_;
		if (changed && isEnabled() && height != 0 && width != 0) {
			// guideline spacing follows the view size
			margin = Math.min(width >> 3, height >> 1);
			// For example 800x300 gives min(100, 150) = 100 px; reset follows so no offsets or
			// gesture state survive a size change.
			guideline.setSpacing(margin);
			reset();
		}
	}

	final void scrollToInk() {
		// Past 65535 only onGuideChanged(0, false) runs: the listener gets onStrokeCancel and the
		// ink stays in the stroke view.
		if (scrollOffset + getWidth() > 65535) {
			onGuideChanged(0, false);
			return;
		}

		Rect area = inkView.getDirtyRect();
		if (area != null && !area.isEmpty()) {
			updateEdgeFlag(true);
			// A dirty area ending at x 40 with margin 100 is widened to end at 100.
			if (area.right < margin) {
				area.right = margin;
			}
			guideline.appendStroke(inkView.getBitmap(), area, animDuration);
			// The ink now lives in the guideline bitmap, so the stroke view is emptied.
			inkView.clear();
		}
	}

	public final void setStrokeWidth(float width) {
		inkView.setStrokeWidth(width);
	}

	public final void setAnimDuration(int duration) {
		animDuration = duration;
	}

	public static void shortenHideDelay() {
		hideDelay = 500;
	}

	// implements PanelListener

	@Override
	public final boolean isBusy() {
		return inkView.isDrawing();
	}

	public final boolean isPending() {
		return hideHandler.hasMessages(0) || guideline.hasPendingLine();
	}

	@Override
	public final void setLocked(boolean limited) {
		// Ignored, not deferred, while a hide is queued or a stroke is being drawn.
		if (writingMode && !hideHandler.hasMessages(0) && !inkView.isDrawing()) {
			edgeFlag = limited;
			guideline.setDashed(limited);
		}
	}

	private void updateEdgeFlag(boolean limited) {
		if (writingMode && edgeFlag != limited) {
			edgeFlag = limited;
			guideline.setDashed(edgeFlag);
		}
	}

	private void scrollBy(Rect area) {
		gestureState = 3;

		// With left 250 and margin 100, delta is 150: ink moves toward -150 and scrollOffset drops
		// by 150, even when scrolling is disabled.
		int delta = area.left - margin;
		if (scrollEnabled) {
			guideline.moveInk(-delta, animDuration);
		}
		scrollOffset -= delta;
	}

	private void checkEdge(StrokePoints points) {
		// A stroke starting within 2*margin of the left edge restores the solid line; after a
		// writing-mode scroll (state 1), margin 100 and left 60 give state 3, while left 150 gives
		// state 2, which triggers scrollBy.
		if (points.bounds.left < margin * 2) {
			updateEdgeFlag(false);
			if (gestureState == 1) {
				if (points.bounds.left < margin) {
					gestureState = 3;
				} else {
					gestureState = 2;
				}
			}
		}
	}

	@Override
	public final void onStrokeStart(StrokePoints points) {
		hideHandler.removeMessages(0);

		// Pending scroll frames are dropped; cancelPending reports the current offset through
		// onGuideChanged with userAction false.
		if (guideline.hasPendingLine()) {
			gestureState = 3;
			guideline.cancelPending();
			updateEdgeFlag(false);
		} else {
			checkEdge(points);
		}
		if (listener != null) {
			listener.onStrokeEnd();
		}
	}

	@Override
	public final void onStrokeEnd(StrokePoints points) {
		checkEdge(points);
		// A state-2 stroke scrolls only if its last point ends right of 3*margin.
		if (gestureState == 2 && points.getX(points.getPointCount() - 1) > margin * 3)
		{
			scrollBy(points.bounds);
		}
	}

	@Override
	public final void onStrokeDraw(StrokePoints points, Path path) {
		checkEdge(points);
		if (gestureState == 0)
		{
			// Before any stroke since reset, points are dirty when the dashed edge shows and the
			// stroke starts right of 2*margin.
			points.dirty = edgeFlag && points.bounds.left >= margin * 2;
		}
		else
		{
			if (gestureState == 2) {
				scrollBy(points.bounds);
			}

			if (gestureState == 1 || gestureState == 4) {
				lastIndex = pointCount - 1;
				// The offset jumps past the visible ink, e.g. width 800, left 300 and margin 100
				// add 600; lastIndex records the previous stroke's index.
				scrollOffset += getWidth() - points.bounds.left + margin;
			}
			points.shiftX(scrollOffset);
		}
		gestureState = 3;

		if (listener != null) {
			listener.onStrokeStart(points);
		}
		pointCount += 1;
	}

	@Override
	public final void onGuideChanged(int delta, boolean userAction) {
		if (listener != null) {
			listener.onStrokeCancel();
		}
		// Deltas accumulate, so cancellation and finished scrolls both shift later strokes.
		scrollOffset += delta;
		if (userAction) {
			if (writingMode) {
				gestureState = 1;
			} else {
				gestureState = 4;
			}
		}
	}

	@Override
	public final void onReset() {
		// Called when the ink-move animation ends; runs the scroll that DelayHandler deferred.
		if (pendingScroll) {
			pendingScroll = false;
			scrollToInk();
		}
	}

	@Override
	public final void onBaselinesChanged(short guideX, short guideY) {
		if (listener != null) {
			listener.onPointAdded(new Short(guideX), new Short(guideY));
		}
	}

	@Override
	public final int getLastIndex() {
		return lastIndex;
	}

	@Override
	public final void setInkEnabled(boolean enabled) {
		inkView.setDotEnabled(enabled);
	}

	public final void setFullscreenEnabled(boolean fullscreen) {
		final HandwritingPanel host_ = this;

		if (fullscreenSupported)
		{
			try {
				// The switcher layout is inflated once; later calls only enable or disable the
				// button.
				if (fullscreenButton == null) {
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.full_half_switcher, null);
					fullscreenButton = (ImageButton) layout.findViewById(R.id.writepanel_fullscreenbutton);
					fullscreenButton.setImageResource(R.drawable.egl_fullscreen);
					fullscreenButton.setOnClickListener(new FullscreenClickListener(host_));
					addView(layout);
				}
				fullscreenButton.setEnabled(fullscreen);
			}
			catch (Resources.NotFoundException | InflateException exception) {
				// A missing resource or failed inflation stops all later attempts.
				fullscreenSupported = false;
			}
		}
	}

	public final void setInkLocked(boolean busy) {
		inkView.setInputDisabled(busy);
	}
}
