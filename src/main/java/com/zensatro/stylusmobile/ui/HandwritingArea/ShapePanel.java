/*
 * Stacks a box view and a stroke view and assigns each drawn stroke to the box whose center lies
 * nearest the stroke's centroid. When the chosen box changes, the stroke view is redrawn with just
 * the current path, the points are marked closed and lastIndex records the preceding stroke;
 * points then go to the listener. setLocked shows a guide hint in the box view, deferring it while
 * a box is selected until reset reapplies it.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zensatro.stylusmobile.core.StrokePoints;
import com.zensatro.stylusmobile.ui.HandwritingListener;
import com.zensatro.stylusmobile_asu.R;

import java.util.List;
import java.util.ListIterator;

public final class ShapePanel extends FrameLayout implements PanelListener, StrokeListener, BaselineListener {
	HandwritingListener listener;
	private BoxesView boxesView;
	private StrokeView inkView;
	/**
	 * -1 until the first stroke after reset lands in a box.
	 */
	private int selectedIndex = -1;
	private boolean inkEnabled = false;
	/**
	 * Lock state shown as the guide; copied into points.dirty when the first stroke lands in box
	 * 1.
	 */
	private boolean pendingFlag = false;
	private int strokeCount = 0;
	private int lastIndex = -1;
	/**
	 * Lock request made while a box was selected; reset applies it once the selection is cleared.
	 */
	private boolean deferred = false;
	boolean writingMode = false;
	private ImageButton fullscreenButton = null;
	private boolean fullscreenSupported = true;


	/** Constructor. */
	public ShapePanel(Context context, boolean writingMode_) {
		super(context);

		boxesView = new BoxesView(this.getContext(), this);
		addView(boxesView);

		inkView = new StrokeView(this.getContext(), this);
		addView(inkView);

		writingMode = writingMode_;
	}



	public final int getSegmentCount() {
		return boxesView.getBoxes().size();
	}

	@Override
	public final void setListener(HandwritingListener listener_) {
		listener = listener_;
	}

	public final void configure(float guideX, float guideY, int xHeight, boolean inkEnabled_) {
		boxesView.configure(writingMode, guideX, guideY, xHeight);
		boxesView.setShowGuide(false);

		inkEnabled = inkEnabled_;

		inkView.setBorderEnabled(false);
		if (writingMode) {
			inkView.setStrokeColor(Color.RED);
		} else {
			inkView.setStrokeColor(Color.BLACK);
		}
	}

	@Override
	public final void reset() {
		inkView.clear();

		selectedIndex = -1;
		strokeCount = 0;
		lastIndex = -1;

		// selectedIndex is now -1, so setLocked takes the guide branch instead of deferring again.
		if (deferred) {
			setLocked(true);
		}
	}

	@Override
	public final void setLocked(boolean locked) {
		// Cleared first, so an unlock or a call with ink disabled drops an earlier deferred lock.
		deferred = false;

		if (inkEnabled) {
			if (selectedIndex == -1) {
				pendingFlag = locked;
				boxesView.setShowGuide(locked);
			} else {
				deferred = locked;
			}
		}
	}

	@Override
	protected final void onLayout(boolean changed, int w_, int t_, int r_, int b_) {
		super.onLayout(changed, w_, t_, r_, b_);

		int height_ = b_ - t_;
		int width_ = r_ - w_;
		if (changed && this.isEnabled() && height_ != 0 && width_ != 0) {
			reset();
		}
	}

	public final void setStrokeWidth(float width) {
		inkView.setStrokeWidth(width);
	}

	// implements callback for PanelListener

	@Override
	public final boolean isBusy() {
		return inkView.isDrawing();
	}

	// implements callback for StrokeListener

	@Override
	public final void onStrokeStart(StrokePoints points) {
		// Forwards as the listener's onStrokeEnd; the points are not used.
		if (listener != null) {
			listener.onStrokeEnd();
		}
	}

	@Override
	public final void onStrokeEnd(StrokePoints points) {
	}

	@Override
	public final void onStrokeDraw(StrokePoints points, Path path) {
		List<Rect> boxes = boxesView.getBoxes();

		if (boxes != null && !boxes.isEmpty())
		{
			// select the box whose center is nearest to the stroke centroid
			Point centroid = points.getCentroid();
			int selectedIndex_ = 0;
			Rect current = boxes.get(0);
			// Squared distance, so no square root is needed: center (50,40) and centroid (60,30)
			// give 100 + 100 = 200.
			int length = (current.centerX() - centroid.x) * (current.centerX() - centroid.x) + (current.centerY() - centroid.y) * (current.centerY() - centroid.y);
			if (boxes.size() > 1)
			{
				for (ListIterator<Rect> it = boxes.listIterator(1); it.hasNext(); )
				{
					
					current = it.next();
					int ldist = (current.centerX() - centroid.x) * (current.centerX() - centroid.x) + (current.centerY() - centroid.y) * (current.centerY() - centroid.y);
					// Strict comparison keeps the earlier box on a tie.
					if (length > ldist)
					{
						length = ldist;
						// Right after next, previousIndex is the index of current.
						selectedIndex_ = it.previousIndex();
					}
				}
			}

			if (this.selectedIndex != selectedIndex_)
			{
				// Only a move from no selection to box 1 carries pendingFlag; any other change
				// clears it and hides the guide.
				if (this.selectedIndex == -1 && selectedIndex_ == 1) {
					points.dirty = this.pendingFlag;
				} else {
					this.pendingFlag = false;
					boxesView.setShowGuide(false);
				}

				this.selectedIndex = selectedIndex_;
				points.closed = true;

				// Strokes count from 0, so this is the index of the stroke before this one.
				lastIndex = strokeCount - 1;
	
				inkView.clear();
				inkView.drawPath(path);
			}
		}

		if (listener != null) {
			listener.onStrokeStart(points);
		}
		// Counts every stroke, including those drawn when no boxes exist.
		strokeCount += 1;
	}

	// implements callback for BaselineListener

	@Override
	public final void onBaselinesChanged(short guideX, short guideY) {
		if (listener != null) {
			listener.onPointAdded(Short.valueOf(guideX), Short.valueOf(guideY));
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
		final ShapePanel host_ = this;

		if (fullscreenSupported) {
			try {
				if (fullscreenButton == null) {
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.full_half_switcher, null);
					fullscreenButton = (ImageButton) layout.findViewById(R.id.writepanel_fullscreenbutton);
					fullscreenButton.setOnClickListener(new ToggleClickListener(host_));
					addView(layout);
				}
				fullscreenButton.setEnabled(fullscreen);
			}
			catch (Resources.NotFoundException | InflateException ex) {
				fullscreenSupported = false;
			}
		}
	}

	public final void setInkLocked(boolean busy) {
		inkView.setInputDisabled(busy);
	}
}
