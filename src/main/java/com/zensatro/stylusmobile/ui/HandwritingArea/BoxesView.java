package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import com.zensatro.stylusmobile_asu.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Draws a centred row of square boxes into a cached bitmap and reports the baseline derived from
 * the first box.
 */
public final class BoxesView extends View {
    /** List of ticker boxes, represented as Rects. */
    private LinkedList boxes = new LinkedList();
    /** Whether to draw the baseline guide in the first box. */
    private boolean showGuide = false;

    /**
     * Reused on every draw, so onDraw allocates no Rect.
     */
    private Rect highlightRect = new Rect();
    private final Paint guidePaint = new Paint();
    private final Paint boxPaint = new Paint();

    /** Notified when the baselines change. */
    private BaselineListener listener;
    /**
     * Cache of the overlay and box borders, rebuilt on every layout and drawn as one image.
     */
    private Bitmap bitmap;
    /**
     * The identity matrix draws the bitmap at the view origin, unscaled.
     */
    private Matrix matrix = new Matrix();

    /** Linear parameters set directly by the client. */
    private int boxCount;
    private float boxScale;
    private float xHeightRatio;
    /** Baseline Y position and x-height offset, derived from the first box. */
    private Short baselineY = null;
    private Short xLineY = null;

    private boolean configured = false;
    private boolean fullscreen = false;
    /** Whether this view has been laid out. */
    private boolean laidOut = false;
    /** Visible display frame of the window, used to size the boxes. */
    private Rect displayFrame = new Rect();

    public BoxesView(Context context, BaselineListener listener) {
        super(context);
        this.listener = listener;
        Resources res = context.getResources();
        this.guidePaint.setAntiAlias(true);
        this.guidePaint.setDither(true);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.guidePaint.setStrokeCap(Paint.Cap.ROUND);
        // getDimensionPixelSize gives whole pixels, at least 1 for a nonzero size; the box border
        // below uses the exact float.
        this.guidePaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.guideline_thickness));
        // The SOLID blur keeps the stroke opaque and adds a soft halo outside it.
        this.guidePaint.setMaskFilter(new BlurMaskFilter(res.getDimension(R.dimen.guideline_blur),
                BlurMaskFilter.Blur.SOLID));
        this.guidePaint.setColor(res.getColor(R.color.guideline_color));

        this.boxPaint.setAntiAlias(true);
        this.boxPaint.setDither(true);
        this.boxPaint.setStyle(Paint.Style.STROKE);
        this.boxPaint.setStrokeCap(Paint.Cap.ROUND);
        this.boxPaint.setStrokeWidth(res.getDimension(R.dimen.box_border_thickness));
        this.boxPaint.setMaskFilter(new BlurMaskFilter(res.getDimension(R.dimen.box_border_blur),
                BlurMaskFilter.Blur.SOLID));
        this.boxPaint.setColor(res.getColor(R.color.box_border_color));

        // Captured once at construction; later window resizes do not update the frame used for
        // sizing.
        this.getWindowVisibleDisplayFrame(this.displayFrame);
    }

    /* Methods to configure this View's appearance. */

    /**
     * Call this to update this view's configuration parameters.
     * <p>Has a side effect: re-lays out the guide boxes, the baseline, and
     * the bitmap buffer.
     * @param fullscreen whether the fullscreen colors are used and the
     *            surroundings overlay is skipped
     * @param scale baseline position as a fraction of the box height
     * @param xHeightRatio x-height as a fraction of the baseline offset
     * @param boxes The number of ticker boxes to display.
     */
    public final void configure(boolean fullscreen, float scale, float xHeightRatio,
            int boxes) {
        this.configured = true;
        this.fullscreen = fullscreen;
        this.boxScale = scale;
        this.xHeightRatio = xHeightRatio;
        this.boxCount = boxes;
        Resources res = this.getContext().getResources();
        // In fullscreen the guide and the borders share one color.
        if (fullscreen) {
            int color = res.getColor(R.color.fullscreen_border_color);
            this.guidePaint.setColor(color);
            this.boxPaint.setColor(color);
        } else {
            this.guidePaint.setColor(res.getColor(R.color.guideline_color));
            this.boxPaint.setColor(res.getColor(R.color.box_border_color));
        }
        // Before the first non-empty layout this returns at once, so configure() may come first.
        this.layoutBoxes(this.getWidth(), this.getHeight());
    }

    /**
     * Runs only after both a non-empty layout and configure(), whichever comes last, so the two
     * calls may arrive in either order.
     */
    private void layoutBoxes(int width, int height) {
        if (!this.laidOut || !this.configured)
            return;
        // Create a fresh, clear bitmap cache, recycling the previous one.
        if (this.bitmap != null)
            this.bitmap.recycle();
        // ARGB_4444 keeps an alpha channel for the cleared boxes at half the memory of ARGB_8888.
        this.bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_4444);
        this.bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas();
        canvas.setBitmap(this.bitmap);
        // The passed width and height only size the bitmap; placement below uses the view's
        // current size.
        width = this.getWidth();
        height = this.getHeight();

        // figure out the maximum available screen width and height
        final int availableWidth = Math.max(this.displayFrame.width(), this.displayFrame.height());
        final int availableHeight = Math.min(this.displayFrame.width(), this.displayFrame.height());
        // figure out the margin around the border of the drawing area
        final int boxMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.box_margins);
        // figure out the size of the square reserved for each character
        int boxSize = Math.min(Math.min(availableWidth, availableHeight
                / (this.boxCount)), height);
        // subtract out the margins
        boxSize -= (boxMargin * 2);

        this.boxes.clear();
        // start drawing the area around the center of the view
        int left = (width - (boxSize + boxMargin) * (this.boxCount)
                + boxMargin) >> 1;
        // The boxes are centred vertically in the view's current height.
        int top = (height - boxSize) >> 1;
        for (int i = 0; i < (this.boxCount); i++) {
            this.boxes.addLast(new Rect(left, top, left + boxSize, top
                    + boxSize));
            // leave space between each box
            left += boxSize + boxMargin;
        }
        // Requires at least one box; getFirst() throws on an empty list.
        Rect box = (Rect) this.boxes.getFirst();
        // Absolute baseline Y inside the first box, truncated to short.
        this.baselineY = (short) (box.top + box.height() * this.boxScale);
        // Relative offset from the baseline, not an absolute Y.
        this.xLineY = (short) (box.height() * this.boxScale * this.xHeightRatio);
        Resources res = this.getContext().getResources();
        // fill the empty space around the boxes with a dim overlay
        if (!this.fullscreen)
            canvas.drawColor(res.getColor(R.color.box_surroundings_color));
        for (Iterator iter = this.boxes.iterator(); iter.hasNext();) {
            box = (Rect) iter.next();
            // erase the overlay only within the box being drawn
            if (!this.fullscreen) {
                // REPLACE discards any earlier clip, so each box clears only its own area of the
                // overlay.
                canvas.clipRect(box, Region.Op.REPLACE);
                // Colour 0 with CLEAR makes the clipped pixels fully transparent, not black.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            canvas.drawLine(box.left, box.top, box.right, box.top,
                    this.boxPaint);
            canvas.drawLine(box.left, box.bottom, box.right, box.bottom,
                    this.boxPaint);
            canvas.drawLine(box.left, box.top, box.left, box.bottom,
                    this.boxPaint);
            canvas.drawLine(box.right, box.top, box.right, box.bottom,
                    this.boxPaint);
        }
        // Listeners receive the new baseline on every layout, including reconfigurations.
        this.listener.onBaselinesChanged(this.baselineY, this.xLineY);
        // invalidate() redraws the view from the new bitmap.
        this.invalidate();
    }

    /**
     * Returns the live list, which each layout clears and refills.
     */
    public final List getBoxes() {
        return this.boxes;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is null until the first layout, so the view needs to be configured and sized
        // before it draws.
        canvas.drawBitmap(this.bitmap, this.matrix, null);

        // The guide is drawn only when there are two or more boxes.
        if (this.boxes.size() > 1 && this.showGuide) {
            // Example: a box with left 80 and width 104 gives a U from x 106 to 158, reaching from
            // baselineY down to baselineY + 6.
            Rect box = (Rect) this.boxes.getFirst();
            // A U shape starting at the baseline, spanning the middle half of the box width, with
            // a depth of one sixteenth of the width.
            this.highlightRect.set(box.left + (box.width() >> 2),
                    this.baselineY, box.left + box.width() - (box.width() >> 2),
                    this.baselineY + (box.width() >> 4));
            canvas.drawLine(this.highlightRect.left, this.highlightRect.top,
                    this.highlightRect.left, this.highlightRect.bottom,
                    this.guidePaint);
            canvas.drawLine(this.highlightRect.left, this.highlightRect.bottom,
                    this.highlightRect.right, this.highlightRect.bottom,
                    this.guidePaint);
            canvas.drawLine(this.highlightRect.right, this.highlightRect.top,
                    this.highlightRect.right, this.highlightRect.bottom,
                    this.guidePaint);
        }
    }

    public final void setShowGuide(boolean show) {
        // invalidate() is needed, because the guide is drawn in onDraw and not into the bitmap.
        this.showGuide = show;
        this.invalidate();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // changed is false when the bounds are unchanged, so a re-layout at the same size keeps
        // the bitmap.
        int h = bottom - top;
        int w = right - left;
        // Zero-sized or disabled layouts are ignored, so no zero-sized bitmap is created.
        if (changed && this.isEnabled() && (h != 0) && (w != 0)) {
            // laidOut never resets, so later configure() calls lay out at once at the current
            // size.
            this.laidOut = true;
            // Lay out the boxes once the view has a non-empty size.
            this.layoutBoxes(w, h);
        }
    }
}
