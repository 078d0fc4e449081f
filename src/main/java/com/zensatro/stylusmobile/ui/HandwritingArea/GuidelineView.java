package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zensatro.stylusmobile_asu.R;

/** Draws the guideline and the ink scrolled along it. */
public final class GuidelineView extends View {
	/** Guideline scrolling animation frame. */
	static final int MSG_SCROLLING = 20;
	/** Ink moving animation frame. */
	static final int MSG_ANIM_EVENT = 21;

	AreaListener listener;
	private Bitmap inkBitmap;
	private Bitmap scratchBitmap;
	/** Guideline Y position, relative to the view height. */
	private float guideX;
	/** Guideline height, relative to the guideline position. */
	private float guideY;
	/** Baseline Y position. [0 - height] */
	private Short guideXPos = null;
	/** X-height Y position. [0 - height] */
	private Short guideYPos = null;
	private final Canvas scratchCanvas = new Canvas();
	int scrollOffset = 0;
	private Rect inkBounds = new Rect();
	private Rect guideBounds = new Rect();
	private int spacing = -1;
	private boolean dashed = false;
	private boolean highlight = false;
	private final Paint linePaint = new Paint();
	private final Paint bitmapPaint = new Paint();
	/** Whether guide-line should be drawn. */
	private boolean guideEnabled = false;
	/** Whether the view been laid out. */
	private boolean laidOut = false;
	/** Callback handler. */
	final Handler handler = new AreaHandler(this);

	private int marginPx;
	private int spacePx;

	/** Constructor. */
	public GuidelineView(Context context, AreaListener listener_)
	{
		super(context);

		listener = listener_;

		marginPx = context.getResources().getDimensionPixelSize(R.dimen.guideline_marging);
		spacePx = context.getResources().getDimensionPixelSize(R.dimen.guideline_space_marging);

		// Guide-line paint.
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.guideline_thickness));
		linePaint.setMaskFilter(new BlurMaskFilter(context.getResources().getDimension(R.dimen.guideline_blur), BlurMaskFilter.Blur.SOLID));
		linePaint.setColor(getContext().getResources().getColor(R.color.guideline_color));
	}

	/** Applies one frame of the guideline scrolling animation. */
	final void onScrollFrame(int offset) {
		scrollOffset = offset;
		invalidate();
		if (!handler.hasMessages(MSG_SCROLLING)) {
			listener.onGuideChanged(scrollOffset, true);
		}
	}

	/** Applies one frame of the ink moving animation. */
	final void onMoveFrame(int offset) {
		scrollOffset = offset;
		invalidate();
		if (!handler.hasMessages(MSG_ANIM_EVENT)) {
			listener.onReset();
		}
	}

	/** Sets guideline position. */
	public final void setGuidePosition(float guideX, float guideY) {
		this.guideX = guideX;
		this.guideY = guideY;
		if (guideEnabled) {
			rebuildBitmaps(getWidth(), getHeight());
		}
	}

	/** Sets guideline visibility. */
	public final void setGuideEnabled(boolean enabled) {
		guideEnabled = enabled;
		if (guideEnabled) {
			rebuildBitmaps(getWidth(), getHeight());
		}
	}

	/** Sets guideline spacing. */
	public final void setSpacing(int spacing_) {
		spacing = spacing_;
	}

	/** [re]allocates ink bitmap. */
	private void rebuildBitmaps(int w, int h)
	{
		if (laidOut && guideEnabled)
		{
			if (inkBitmap != null) {
				inkBitmap.recycle();
			}
			// Twice the view width leaves room to the right of the visible ink for appended
			// strokes.
			inkBitmap = Bitmap.createBitmap(w * 2, h, Bitmap.Config.ARGB_4444);

			// allocate scratch bitmap.
			if (scratchBitmap != null) {
				scratchBitmap.recycle();
			}
			scratchBitmap = Bitmap.createBitmap(w * 2, h, Bitmap.Config.ARGB_4444);

			// erase ink bitmap.
			clearInk();

			this.guideXPos = (short)(h * guideX);
			// The x-height is a fraction of the baseline position, not of the height: h 200,
			// guideX 0.8, guideY 0.5 gives baseline 160 and x-height 80.
			this.guideYPos = (short)(h * guideX * guideY);

			listener.onBaselinesChanged(guideXPos, guideYPos);
		}
	}

	/** Sets whether should draw as dashed line. */
	public final void setDashed(boolean dashed) {
		this.dashed = dashed;
		invalidate();
	}

	public final void setHighlight(boolean highlight) {
		this.highlight = highlight;
		invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// nothing to draw until the guide has been enabled and laid out
		if (this.guideXPos == null) {
			return;
		}

		// draw guide-line
		if (!dashed) {
			canvas.drawLine(marginPx, this.guideXPos, getWidth() - marginPx, this.guideXPos, linePaint);
		}
		else {
			// With no ink, the gap sits two spacings from the left; otherwise it follows the right
			// edge of the ink.
			int barbase = inkBounds.isEmpty() ? spacing * 2 : inkBounds.right;
			canvas.drawLine(marginPx - scrollOffset, this.guideXPos, barbase - spacing - scrollOffset, this.guideXPos, linePaint);
			canvas.drawLine(barbase - scrollOffset, this.guideXPos, getWidth() - marginPx, this.guideXPos, linePaint);

			guideBounds.set(barbase - spacing - scrollOffset + spacePx, this.guideXPos + 2 * spacePx, barbase - scrollOffset - spacePx, this.guideXPos + 2 * spacePx + (spacing >> 3));
			canvas.drawLine(guideBounds.left, guideBounds.top, guideBounds.left, guideBounds.bottom, linePaint);
			canvas.drawLine(guideBounds.left, guideBounds.bottom, guideBounds.right, guideBounds.bottom, linePaint);
			canvas.drawLine(guideBounds.right, guideBounds.top, guideBounds.right, guideBounds.bottom, linePaint);
		}
		// draw ink
		if (!inkBounds.isEmpty())
		{
			guideBounds.set(inkBounds);
			// Ink is stored one spacing to the right and drawn shifted back by the spacing and the
			// scroll.
			guideBounds.offset(-spacing - scrollOffset, 0);
			canvas.drawBitmap(inkBitmap, inkBounds, guideBounds, null);
		}
	}

	public final void clearInk() {
		// Pending frames are removed before the offset resets, so no late frame can restore the
		// old offset.
		handler.removeMessages(MSG_SCROLLING);
		handler.removeMessages(MSG_ANIM_EVENT);

		if (inkBitmap != null)
		{
			scrollOffset = 0;
			inkBitmap.eraseColor(Color.TRANSPARENT);

			inkBounds.setEmpty();

			invalidate();
		}
	}

	@Override
	protected final void onLayout(boolean changed, int w_, int t_, int r_, int b_) {
		super.onLayout(changed, w_, t_, r_, b_);

		int height = b_ - t_;
		int width = r_ - w_;
		if (changed && isEnabled() && height != 0 && width != 0) {
			laidOut = true;
			rebuildBitmaps(width, height);
		}
	}

	/** schedules drawing events. */
	private void scheduleAnimation(int xLimit, int duration, int message)
	{
		// computes offset change per event
		double offset = (double) (xLimit * 1000) / (duration * 25);

		int delay = 0;
		for (double absPos = offset; Math.abs(absPos - xLimit) > Math.abs(offset); absPos += offset)
		{
			Message frame = handler.obtainMessage(message, (int)Math.round(absPos), 0);
			handler.sendMessageDelayed(frame, delay);

			// frames are 40 ms apart
			delay += 40;
		}
		// The last frame always lands exactly on xLimit, even when the steps round differently.
		Message tick = handler.obtainMessage(message, xLimit, 0);
		handler.sendMessageDelayed(tick, delay);
	}

	/** Duplicates given bitmap to the right of existing content, and animate. */
	public final void appendStroke(Bitmap stroke, Rect area, int duration) {
		/*
		 * copy existing ink (inkBounds) on new bitmap (scratchBitmap) with
		 * xOffset. copy new stroke (stroke) on new bitmap (scratchBitmap). clear
		 * bitmap (inkBitmap) copy everything from scratchBitmap to inkBitmap.
		 */
		scratchBitmap.eraseColor(Color.TRANSPARENT);
		scratchCanvas.setBitmap(scratchBitmap);
		Rect bound = new Rect();

		if (!inkBounds.isEmpty())
		{
			bound.set(inkBounds);
			// The live scroll offset is baked into the bitmap so that scrollOffset can be reset to
			// 0 below.
			bound.offset(-scrollOffset, 0);
			scratchCanvas.drawBitmap(inkBitmap, inkBounds, bound, null);
			
			inkBounds.set(bound);
			if (inkBounds.left < 0)
			{
				inkBounds.left = 0;
			}
		}

		// clip the stroke area to the view height
		if (area.top < 0)
		{
			area.top = 0;
		}
		if (area.bottom > getHeight())
		{
			area.bottom = this.getHeight();
		}
		Rect bound1 = new Rect(area);
		bound1.offset(spacing, 0);
		scratchCanvas.drawBitmap(stroke, area, bound1, null);
		inkBounds.union(bound1);

		scratchCanvas.setBitmap(inkBitmap);
		scrollOffset = 0;
		inkBitmap.eraseColor(Color.TRANSPARENT);
		// Only the ink bounds are copied back, so everything outside them stays transparent.
		scratchCanvas.drawBitmap(scratchBitmap, inkBounds, inkBounds, null);

		if (!isAnimating())
		{
			// discard pending guideline animation
			if (hasPendingLine()) {
				cancelPending();
			}
			// Scrolls until the right edge of the ink sits two spacings from the origin.
			scheduleAnimation(inkBounds.right - 2 * spacing, duration, MSG_SCROLLING);
		}
	}

	/** moves existing ink to the left. */
	public final void moveInk(int xLimit, int duration) {
		/*
		 * copy existing data (inkBounds) on new bitmap (scratchBitmap) clear
		 * bitmap (inkBitmap) copy everything from scratchBitmap to inkBitmap.
		 */
		scratchBitmap.eraseColor(Color.TRANSPARENT);
		scratchCanvas.setBitmap(scratchBitmap);

		Rect bound = new Rect();
		if (!inkBounds.isEmpty())
		{
			bound.set(inkBounds);
			bound.offset(-scrollOffset, 0);
			scratchCanvas.drawBitmap(inkBitmap, inkBounds, bound, null);

			inkBounds.set(bound);
			if (inkBounds.left < 0)
			{
				inkBounds.left = 0;
			}
		}

		scratchCanvas.setBitmap(inkBitmap);
		scrollOffset = 0;
		inkBitmap.eraseColor(Color.TRANSPARENT);
		scratchCanvas.drawBitmap(scratchBitmap, inkBounds, inkBounds, null);

		// check if animation
		if (!isAnimating())
		{
			// stops all pending guideline animation
			if (hasPendingLine()) {
				cancelPending();
			}
			scheduleAnimation(xLimit, duration, MSG_ANIM_EVENT);
		}
	}

	/** Cancels pending guideline-scrolling. */
	public final void cancelPending() {
		// Reports the partial offset, with userAction false, so the panel can keep its count.
		if (handler.hasMessages(MSG_SCROLLING))
		{
			handler.removeMessages(MSG_SCROLLING);
			listener.onGuideChanged(scrollOffset, false);
		}
	}

	/** Whether guide-line should be scrolled. */
	public final boolean hasPendingLine() {
		return handler.hasMessages(MSG_SCROLLING);
	}

	/** Whether ink is being scrolled. */
	public final boolean isAnimating() {
		return handler.hasMessages(MSG_ANIM_EVENT);
	}
}
