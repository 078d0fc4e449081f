package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.zensatro.stylusmobile.core.StrokePoints;
import com.zensatro.stylusmobile_asu.R;

/**
 * @brief The Stroke view in which the user take notes.
 */

public final class StrokeView
        extends View {

    /**
     * Stroke customization attributes
     */

    /** the status of the border rendering (default is disabled) */
    private boolean borderEnabled = false;
    /** the stroke paint */
    private final Paint strokePaint = new Paint();
    /** the border customization paint */
    private final Paint borderPaint = new Paint();
    /** the canvas on which the stroke is drawn */
    private Canvas canvas = null;
    /** the bitmap where the stroke is drawn (to speed-up rendering) */
    private Bitmap bitmap;
    /** the current pending path during stroke rendering process */
    private Path currentPath = new Path();
    /** the mid point in current drawn curve */
    private short midX;
    /** the mid point in current drawn curve */
    private short midY;
    /** cursor's lastX position when the user drew the stroke */
    private short lastX;
    /** cursor's lastY position when the user drew the stroke */
    private short lastY;
    /** the ID of the pointer that draw the current stroke */
    private int pointerId = -1;
    /** the ink width */
    private float strokeWidth = 2f;
    /** the area to refresh on screen redraw */
    private Rect dirtyRect = null;
    /** intermediate rectangle used to compute partial redraws */
    private RectF bounds = new RectF();
    /** second intermediate rectangle used to compute partial redraws */
    private Rect tempRect = new Rect();
    /** flag indicating that a stroke is currently drawn */
    private boolean drawing = false;
    /** points of the current stroke */
    private StrokePoints currentStroke = null;
    /** path used to pass data to callback interface */
    private Path strokePath = new Path();
    /** path pending to be drawn into the bitmap */
    private Path committedPath = new Path();
    /** reader used to process multiple pointer TouchEvent*/
    private TouchEventReader touchStrategy;
    /** tell if tapping generates dot */
    private boolean dotEnabled = false;
    /** true when touch input is ignored */
    private boolean inputDisabled = false;
    /** matrix used for unscaled drawing */
    private Matrix matrix = new Matrix();
    /** listener used to forward events to the stylus */
    private StrokeListener listener;

    /**
     * @brief Default StrokeView constructor.
     * Init internal objects.
     * @param context The current application context.
     * @param l Interface to send notifications to main stylus global informations.
     */

    public StrokeView(Context context, StrokeListener l) {
        super(context);

        this.listener = l;
        Resources res = getContext().getResources();
        // Build.VERSION.SDK is a string, so it is parsed before choosing the touch reader for the
        // platform level.
        int sdk = Integer.parseInt(Build.VERSION.SDK);

        // Level 8 and above gets MultiTouchEvent, level 5 to 7 gets TouchEventAdapter, and
        // anything older gets the base reader.
        touchStrategy = (sdk >= 8) ? new MultiTouchEvent() :
            (sdk >= 5) ? new TouchEventAdapter() : new TouchEventReader();

        // init the stroke paint
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.BLACK);

        // init the border paint
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        // The width is twice the border thickness, because a line drawn on the view's edge shows
        // only half its width inside the bitmap.
        borderPaint.setStrokeWidth(2 * res.getDimensionPixelSize(R.dimen.fullscreen_border_thickness));
        borderPaint.setMaskFilter(new BlurMaskFilter(res.getDimension(R.dimen.fullscreen_border_blur), BlurMaskFilter.Blur.SOLID));
        borderPaint.setColor(res.getColor(R.color.fullscreen_border_color));

        inputDisabled = false;
    }

    /**
     * @brief Update the status of the current Stroke's dot feature
     * @param option the new dot behavior.
     */

    public final void setDotEnabled(boolean option) {
        dotEnabled = option;
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // Draw the pending path into the bitmap, then render the bitmap
        this.canvas.drawPath(committedPath, strokePaint);
        committedPath.reset();
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Ignore touch input when disabled

        if (inputDisabled == true) { return true; }

        // Start a new pending path segment
        currentPath.reset();

        int action = event.getAction();

        touchStrategy.setEvent(event);
        boolean consumed = true;

        // A move with no current stroke starts a new one, so a stroke that was cut off can
        // recover. A down event always finishes any open stroke without updating it.
        if ((currentStroke == null && action == MotionEvent.ACTION_MOVE)
             || action == MotionEvent.ACTION_DOWN) {
            if (currentStroke != null) {
                finishStroke(false);
            }
            // The stroke count is stored as the owning pointer, and later events count only while
            // it still matches.
            pointerId = touchStrategy.getActionPointerId();
            drawing = true;

            // Save the last recorded coordinates
            final int index = touchStrategy.findPointerIndex(pointerId);
            final short x = (short) touchStrategy.getX(index);
            final short y = (short) touchStrategy.getY(index);
            // The mid point starts on the first point so the first curve begins there.
            midX = lastX = x;
            midY = lastY = y;

            currentStroke = new StrokePoints();
            strokePath.reset();
            currentStroke.addPoint(lastX, lastY);

            // Report to the pen stroke the first new point
            if (listener != null) {
                listener.onStrokeStart(currentStroke);
            }
        }
        else if (currentStroke != null && pointerId == touchStrategy.getActionPointerId()) {
            if (action == MotionEvent.ACTION_MOVE) {
                currentPath.moveTo(midX, midY);

                final int index = touchStrategy.findPointerIndex(pointerId);
                appendPoints(index);
                // Save the last recorded coordinates
                final short x = (short) touchStrategy.getX(index);
                final short y = (short) touchStrategy.getY(index);

                // Moves of less than 4 pixels on both axes are ignored. For example, a move of (3,
                // -2) adds no point and no curve.
                final float dx = x - lastX;
                final float dy = y - lastY;
                if (dx >= 4 || dx <= -4 || dy >= 4 || dy <= -4) {
                    // The curve ends halfway to the new point, with the last point as control, so
                    // successive quads join smoothly. For example, a last point of (10, 10) and a
                    // new point of (20, 14) give a mid point of (15, 12).
                    midX = (short) ((x + lastX) >> 1);
                    midY = (short) ((y + lastY) >> 1);

                    currentPath.quadTo(lastX, lastY, midX, midY);
                    lastX = x;
                    lastY = y;

                    // Add the new current point and draw something
                    currentStroke.addPoint(x, y);

                }

                if (currentPath.isEmpty() == false) {
                    strokePath.addPath(currentPath);
                    committedPath.addPath(currentPath);

                    // Delimit area to redraw for better performances
                    currentPath.computeBounds(bounds, false);
                    bounds.roundOut(tempRect);
                    // The redraw rect is grown by the ink width rounded up. For example, a width
                    // of 2.5 becomes 3 pixels on each side, so thick strokes are not clipped.
                    Integer inklength = Double.valueOf(Math.ceil(strokeWidth)).intValue();
                    tempRect.inset(-inklength.intValue(), -inklength.intValue());
                    // dirtyRect gathers every area touched since the last clear, while only the
                    // new part is invalidated.
                    if (dirtyRect == null) {
                        dirtyRect = new Rect(tempRect);
                    } else {
                        dirtyRect.union(tempRect);
                    }
                    invalidate(tempRect);

                    if (listener != null) {
                        listener.onStrokeEnd(currentStroke);
                    }
                }
            }
            else if (touchStrategy.isPointerUp() == true
                     || action == MotionEvent.ACTION_UP) {
                // Finish the stroke with the last recorded coordinates
                finishStroke(true);
            }
        }
        else {
            consumed = false;
        }

        return consumed;
    }

    /**
     * @brief Complete current StrokePoints from motion history.
     */

    private void appendPoints(int index) {
        // The points batched between events are replayed first with the same 4-pixel threshold, so
        // fast strokes keep their detail.
        final int historySize = touchStrategy.getHistorySize();
        for (int h = 0; h < historySize; h++) {
            // Save the last recorded coordinates
            final short x = (short) touchStrategy.getHistoricalX(index, h);
            final short y = (short) touchStrategy.getHistoricalY(index, h);

            final float dx = x - lastX;
            final float dy = y - lastY;
            if ((dx >= 4 || dx <= -4 || dy >= 4 || dy <= -4)) {
                midX = (short) ((x + lastX) >> 1);
                midY = (short) ((y + lastY) >> 1);

                currentPath.quadTo(lastX, lastY, midX, midY);
                lastX = x;
                lastY = y;

                // Add the new current point and draw something
                currentStroke.addPoint(x, y);

            }
        }
    }

    /**
     * @brief Finish the current path with the lastly recorded point
     * and add it to the commited paths in order to redraw it inside.
     */

    private void finishStroke(boolean update) {
        // The final segment runs from the last mid point to the end point.
        currentPath.reset();
        currentPath.moveTo(midX, midY);

        // Use the latest pointer position, or the mid point when not updating
        int lX;
        int lY;
        if (update == true)
        {
            final int index = touchStrategy.findPointerIndex(pointerId);
            appendPoints(index);
            lX = (short) touchStrategy.getX(index);
            lY = (short) touchStrategy.getY(index);
        }
        else
        {
            lX = midX;
            lY = midY;
        }

        // Offset the end point by one pixel so that a single point stays visible
        if (lX == midX && lY == midY) {
            currentPath.lineTo(lX + 1, lY + 1);
        }
        else {
            currentPath.lineTo(lX, lY);
        }

        // When dots are enabled, a tap with one point at the end position gets a second point one
        // pixel off, so the stroke holds two distinct points.
        if (dotEnabled == true && currentStroke.getPointCount() == 1
            && currentStroke.getX(0) == lX
            && currentStroke.getY(0) == lY)
        {
            currentStroke.addPoint((short)(lX + 1), (short)(lY + 1));
        }
        else {
            currentStroke.addPoint((short)lX, (short) lY);
        }

        drawing = false;

        // The path is never empty here because moveTo and lineTo were just added, so the stroke is
        // always reported.
        if (currentPath.isEmpty() == false) {
            strokePath.addPath(currentPath);
            committedPath.addPath(currentPath);


            // Delimit area to redraw for better performances
            currentPath.computeBounds(bounds, false);
            bounds.roundOut(tempRect);
            Integer inklength = Double.valueOf(Math.ceil(strokeWidth)).intValue();
            tempRect.inset(-inklength.intValue(), -inklength.intValue());
            if (dirtyRect == null) {
                dirtyRect = new Rect(tempRect);
            } else {
                dirtyRect.union(tempRect);
            }
            invalidate(tempRect);

            if (listener != null) {
                // Report this stroke to the pen listener
                listener.onStrokeDraw(currentStroke, strokePath);
                // The stroke is released only when a listener exists; without one, currentStroke
                // stays set and the next move keeps extending it.
                currentStroke = null;
            }
        }
    }    	

    /**
     * @brief Empty the buffered strokes for the current view.
     */

    public final void clear() {
        // Resetting the dirty area means getDirtyRect returns null until the next drawing.
        dirtyRect = null;
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);

            // The border is redrawn after every erase because it lives in the same bitmap as the
            // ink.
            if (borderEnabled == true) {
                canvas.drawLine(0, 0, getWidth(), 0, borderPaint);
                canvas.drawLine(0, 0, 0, getHeight(), borderPaint);
                canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), borderPaint);
                canvas.drawLine(0, getHeight(), getWidth(), getHeight(), borderPaint);
            }

            invalidate();
        }
    }

    /**
     * @brief Directly draw a path inside the underlying canvas.
     * @param path The path to draw.
     */

    public final void drawPath(Path path) {
        // This draws straight into the bitmap without invalidating. The bitmap must exist, which
        // happens only after a non-empty layout.
        canvas.drawPath(path, strokePaint);
    }

    /**
     * @brief Getter for the pending dirty zone of the underlying canvas.
     * @return A rectangle containing every updated part of the current canvas.
     */

    public final Rect getDirtyRect() {
        return dirtyRect;
    }

    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */

    @Override
    protected final void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int height = bottom - top;
        final int width = right - left;
        // The bitmap is rebuilt only on a real size change of an enabled view with a non-zero
        // size. The old one is recycled first to free its memory, and all strokes are lost.
        if (changed && isEnabled() == true)  {
            if (height != 0 && width != 0) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // ARGB_4444 keeps alpha at half the memory of ARGB_8888, at the cost of colour
                // depth.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                canvas = new Canvas(bitmap);
                clear();
            }
        }
    }

    /**
     * @brief Setter for the width of pending stroke to draw.
     * @param size The new stroke width, expressed in device pixels.
     */

    public final void setStrokeWidth(float size) {
        strokeWidth = size;
        // The paint's width is updated too, because the redraw margin in onTouchEvent reads the
        // field while drawing uses the paint.
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * @brief Setter for the color of the stroke to draw.
     * @param color The new color of the stroke.
     */

    public final void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    /**
     * @brief Setter for the the decorative border state.
     * @param option True if the view shall display an augmented border.
     */

    public final void setBorderEnabled(boolean option) {
        this.borderEnabled = option;
    }

    /**
     * @brief Getter for underlying image data.
     * @return The cached image which a fixed number of strokes.
     */

    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @brief Query drawing state.
     * @return True if a stroke is drawn.
     */

    public final boolean isDrawing() {
        return drawing;
    }

    /**
     * @brief Setter for the the input component state.
     * @param state True to disable stroke input.
     */

    public final void setInputDisabled(boolean state) {
        this.inputDisabled = state;
    }

}
