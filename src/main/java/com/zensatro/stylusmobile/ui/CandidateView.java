package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;

import com.zensatro.stylusmobile_asu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

/**
 * This class displays candidates to the user.
 * It also detects user's action.
 * If the user presses on a candidate, this class notifies
 * Stylus to commit this word to the application.
 */
public class CandidateView extends View {

    /** The static empty list. */
    private static final List emptyList = new ArrayList();

    /** The space symbol code. */
    private static final int[] spaceCodes = new int[]{0x23B5};

    /** The space symbol as string. */
    public static String spaceSymbol = new String(spaceCodes, 0, 1);

    /** The newline symbol code. */
    private static final int[] newlineCodes = new int[]{0x21B2};

    /** The newline symbol as string. */
    public static String newlineSymbol = new String(newlineCodes, 0, 1);

    /** The Stylus object. */
    private Stylus stylus;

    /** The x position of the last touch action. */
    private int touchX = -1;

    /** The candidate that was pressed. */
    private CharSequence pressedCandidate;

    /** The list of candidates. */
    List candidates = emptyList;

    /** The candidate text paint. */
    private Paint textPaint;

    /** The padding of the view. */
    private Rect padding;

    /** The descent of the candidate text. */
    private int descentPx;

    /** Scrolling parameters. */
    boolean scrolling;
    /**
     * Scroll position that onDraw steps toward, 20 px per frame.
     */
    int targetScrollX;
    /**
     * Total width of all candidates, reset and recomputed on every draw.
     */
    int contentWidth;

    /** The centered state. */
    private final boolean centered;

    /** Space/newline picture bitmap. */
    private Bitmap spaceBitmap;
    private Bitmap newlineBitmap;
    /** Space/newline picture pressed bitmap. */
    private Bitmap spacePressedBitmap;
    private Bitmap newlinePressedBitmap;

    /** The selector drawable. */
    private Drawable selectorDrawable;
    /** The color of the normal candidate text. */
    private int normalColor;
    /** The color of the recommended candidate text. */
    private int recommendedColor;
    /** The drawable of the candidate divider. */
    private Drawable dividerDrawable;
    /**
     * Per-side padding in px used when candidates are wide enough.
     */
    private final int defaultPadding = 8;
    /**
     * Target width in px for a narrow candidate including both paddings; see setCandidates.
     */
    private final int narrowCandidateWidth = 50;
    /** The padding of the candidate. */
    private int candidatePadding = defaultPadding;

    /**
     * Starts at 1 so the bitmap scaling in onDraw never divides by zero before the dimension is
     * read.
     */
    private int baseFontHeight = 1;
    /** The detector for scroll gestures. */
    private GestureDetector gestureDetector;

    /** The candidate widths. */
    int[] itemWidths = new int[32];
    /** The candidate offsets. */
    private int[] itemOffsets = new int[32];

    /** The highlight text. Only the word equal this word will be bold.**/
    private String highlightedText;

    // Constructors //////////////////////////////////////////////////////////

    /**
     * This constructor load some resources.
     * @param context the context
     * @param attrs the attribute set
     */
    public CandidateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Centering is used only when this view's own subtree holds no left arrow parent.
        centered = findViewById(R.id.candidate_left_parent) == null;

        Resources resources = context.getResources();

        selectorDrawable = context.getResources().getDrawable(
                    R.drawable.list_selector_background_pressed);
        normalColor = context.getResources().getColor(R.color.candidate_normal);
        recommendedColor = context.getResources().getColor(R.color.candidate_recommended);
        dividerDrawable = context.getResources().getDrawable(
                R.drawable.suggest_strip_divider);
        textPaint = new Paint();
        textPaint.setColor(normalColor);
        textPaint.setAntiAlias(true);

        baseFontHeight = resources
        .getDimensionPixelSize(R.dimen.candidate_font_height);

        textPaint.setTextSize(
            resources.getDimensionPixelSize(R.dimen.candidate_font_wide_height));
        textPaint.setStrokeWidth(0.0f);
        textPaint.setFilterBitmap(true);
        descentPx = (int) textPaint.descent();
        gestureDetector = new GestureDetector(
                new CandidateGestureListener(this));
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Called with a null canvas from setCandidates to measure widths and offsets without
        // drawing.
        scrollToX(0);
        highlightedText = new String();
        spaceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.space_candidate);
        newlineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.newline_candidate);
        spacePressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.space_candidate_pressed);
        newlinePressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.newline_candidate_pressed);
    }

    /** Load the Stylus instance. */
    public final void setStylus(final Stylus stylusObj) {
        stylus = stylusObj;
    }

    /**
     * The overriden method to return the real content width.
     */
    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        Bitmap tempBitmap = null;

        if (canvas != null) {
            super.onDraw(canvas);
        }

        final int width = getWidth();
        final int height = getHeight();
        // Center the candidates when they all fit in the view
        int x;
        if (centered && width > contentWidth) {
            // Example: width 480 and content 300 gives a left offset of 90.
            x = (width - contentWidth) / 2;
        } else {
            x = 0;
        }
        // Cleared before the null check, so a null list leaves a zero scroll range.
        contentWidth = 0;
        if (candidates == null) {
            return;
        }
        // The background padding is read once, on the first draw that has a real height.
        if (height != 0 && padding == null) {
            padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(padding);
            }
            dividerDrawable.setBounds(0, padding.top,
                dividerDrawable.getIntrinsicWidth(), height);
        }

        final int paddingTop = (padding != null) ? padding.top : 0;
        int xorigin = 0;
        final int count = candidates.size();
        final Paint paint = textPaint;
        final int touchX = this.touchX;
        final int scrollX = getScrollX();

        final boolean shouldScroll = scrolling;
        // Baseline that centres the text vertically, allowing for the descent.
        final int y = (int) (height + textPaint.getTextSize() - descentPx) / 2;
        for (int i = 0; i < count; i++) {
            final CharSequence suggestion = (CharSequence) candidates.get(i);
            if (suggestion == null) {
                continue;
            }
            if (suggestion.equals(highlightedText)) {
                // Bold the highlighted text.
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(recommendedColor);
            } else {
                paint.setColor(normalColor);
            }

            final int wordWidth;
            // Widths are cached per index until clearCandidates zeroes the arrays; setCandidates
            // gives the arrays an entry for each candidate.
            if (itemWidths[i] != 0) {
                wordWidth = itemWidths[i];
            } else {
                final float textWidth = paint.measureText(suggestion,
                        0, suggestion.length());
                wordWidth = (int) textWidth + candidatePadding * 2;
                itemWidths[i] = wordWidth;
            }
            itemOffsets[i] = xorigin;

            // Hit test in content coordinates; it is skipped while scrolling and when touchX is
            // -1, meaning no touch.
            if (touchX + scrollX >= xorigin + x && touchX + scrollX < xorigin
                + x + wordWidth && !shouldScroll && touchX != -1) {
                if (canvas != null) {
                    canvas.translate(xorigin + x, 0);
                    selectorDrawable.setBounds(0, paddingTop, wordWidth, height);
                    selectorDrawable.draw(canvas);
                    canvas.translate(-xorigin - x, 0);
                }
                pressedCandidate = suggestion;
            }
            if (canvas != null) {
                if (suggestion.equals(highlightedText)) {
                    if (suggestion.equals(spaceSymbol)) {
                        tempBitmap = spacePressedBitmap;
                    } else if (suggestion.equals(newlineSymbol)) {
                        tempBitmap = newlinePressedBitmap;
                    } else {
                        tempBitmap = null;
                    }
                } else {
                    if (suggestion.equals(spaceSymbol)) {
                        tempBitmap = spaceBitmap;
                    } else if (suggestion.equals(newlineSymbol)) {
                        tempBitmap = newlineBitmap;
                    } else {
                        tempBitmap = null;
                    }
                }
                if (tempBitmap != null) {
                    final Rect src = new Rect(0, 0, tempBitmap.getWidth(),
                            tempBitmap.getHeight());
                    // The bitmap is scaled by text size over base font height and centred.
                    // Example: a 20 px bitmap at text size 30 and base 20 draws 30 px wide, so in
                    // a 60 px slot the margin is 15.
                    final int margin = (wordWidth - (int) (tempBitmap.getWidth() * textPaint.getTextSize()
                        / baseFontHeight)) >> 1;
                    final int verticalMargin = ((getHeight() - (int) (tempBitmap.getHeight()
                            * textPaint.getTextSize() / baseFontHeight)) >> 1);
                    canvas.drawBitmap(tempBitmap, src, new Rect(xorigin + x
                            + margin, verticalMargin, xorigin + x + wordWidth
                                    - margin, getHeight() - verticalMargin), textPaint);
                } else {
                    canvas.drawText(suggestion, 0, suggestion.length(), xorigin + x
                            + candidatePadding, y, paint);
                }
                // No divider is drawn after the last candidate.
                if (i + 1 != count) {
                    canvas.translate(xorigin + x + wordWidth, 0);
                    dividerDrawable.draw(canvas);
                    canvas.translate(-xorigin - x - wordWidth, 0);
                }
            }
            // Resets any bold typeface so it does not carry over to the next candidate.
            paint.setTypeface(Typeface.DEFAULT);
            xorigin += wordWidth;
        }
        contentWidth = xorigin;
        // Each draw moves 20 px and invalidates again until the target is reached, then snaps to
        // it exactly.
        if (targetScrollX != getScrollX()) {
            // Step the scroll position toward the target
            if (targetScrollX > getScrollX()) {
                scrollByX(20);
                if (getScrollX() >= targetScrollX) {
                    scrollToX(targetScrollX);
                    requestLayout();
                }
            } else {
                scrollByX(-20);
                if (getScrollX() <= targetScrollX) {
                    scrollToX(targetScrollX);
                    requestLayout();
                }
            }
            invalidate();
        }
    }

    // Public methods ////////////////////////////////////////////////////////

    /**
     * The method to set completions.
     * @param completions the completion info list
     */
    public final void setCompletions(final CompletionInfo[] completions) {
        // completions must not be null; a null array fails here.
        final ArrayList list = new ArrayList(completions.length);
        for (int i = 0; i < completions.length; i++) {
            list.add(completions[i].getText().toString());
        }
        setCandidates(list, null);
    }

    /**
     * The method to set candidates.
     * @param _candidates the list of candidates
     * @param highlightedCandidate the highlighted candidate
     */
    public final void setCandidates(final List _candidates,
        final String highlightedCandidate) {
        // Clearing also zeroes the cached widths so they are re-measured for the new list.
        clearCandidates();

        if (_candidates != null) {
            // Copied so the reorder and symbol changes below never touch the caller's list; on
            // null the list stays the shared empty list.
            candidates = new ArrayList(_candidates);
            if (candidates.size() > itemWidths.length) {
                itemWidths = new int[candidates.size()];
                itemOffsets = new int[candidates.size()];
            }
        }
        // Highlight the currenly selected candidate.
        if (highlightedCandidate == null) {
            highlightedText = null;
        } else {
            // Newline and space are mapped to the symbols so they match the list entries after the
            // substitution below.
            if (highlightedCandidate.equals("\n")) {
                highlightedText = newlineSymbol;
            } else if (highlightedCandidate.equals(" ")) {
                highlightedText = spaceSymbol;
            } else {
                highlightedText = highlightedCandidate;
            }
        }
        // move the highlighted word to first; the list still holds the raw text here.
        if (candidates.contains(highlightedCandidate)) {
            candidates.remove(highlightedCandidate);
            candidates.add(0, highlightedCandidate);
        }

        final Paint paint = textPaint;
        final ListIterator iterator = candidates.listIterator();
        float totalLength = 0;
        while (iterator.hasNext()) {
            final CharSequence suggestion = (CharSequence) iterator.next();
            final float textWidth = paint.measureText(suggestion,
                    0, suggestion.length());
            // Widths are summed before the removal below, so removed entries still count toward
            // the average.
            totalLength += textWidth;
            if (suggestion.length() == 1) {
                final int unicode = suggestion.toString().codePointAt(0);
                if (unicode == 0xF0002 || unicode == 0xF0003
                        || unicode == 0xF0004) {
                    // These private-use code points are never shown as candidates.
                    iterator.remove();
                } else if (unicode == "\n".codePointAt(0)) {
                    // change "\n" to newline symbol
                    iterator.set(newlineSymbol);
                } else if (unicode == " ".codePointAt(0)) {
                    // change " " to space symbol
                    iterator.set(spaceSymbol);
                }
            }
        }
        // Compute the padding between candidates.
        if (candidates.size() > 0) {
            // Example: an average width of 20 is under 50 - 16 = 34, so padding = (50 - 20) / 2 =
            // 15. An empty list keeps the previous padding.
            if ((int) totalLength / candidates.size() < narrowCandidateWidth - 2
                    * defaultPadding) {
                candidatePadding = (narrowCandidateWidth - (int) totalLength
                        / candidates.size()) >> 1;
            } else {
                candidatePadding = defaultPadding;
            }
        }

        scrollToX(0);
        targetScrollX = 0;
        // A measuring pass with no canvas fills itemWidths and itemOffsets before any scroll
        // request uses them.
        onDraw(null);
        invalidate();
        requestLayout();
    }

    /**
     * The method to scroll to the previos candidate.
     */
    public final void scrollToPreviousCandidate() {
        final int count = candidates.size();
        int item = 0;
        for (int i = 0; i < count; i++) {
            // Finds the first item cut off at the left edge; when none is found it falls back to
            // item 0.
            if (itemOffsets[i] < getScrollX()
                && itemOffsets[i] + itemWidths[i] >= getScrollX() - 1) {
                item = i;
                break;
            }
        }
        final int xoff = itemOffsets[item];
        // Scrolls so that item's right edge lines up with the view's right edge, clamped at 0.
        int scrollTo = xoff + itemWidths[item] - getWidth();
        if (scrollTo < 0) {
            scrollTo = 0;
        }
        animateScrollTo(scrollTo);
    }

    /**
     * The method to scroll to the next candidate.
     */
    public final void scrollToNextCandidate() {
        final int scrollX = getScrollX();
        int scrollTo = scrollX;
        final int count = candidates.size();
        final int right = getScrollX() + getWidth();
        for (int i = 0; i < count; i++) {
            final int xoff = itemOffsets[i];
            // Finds the item straddling the right edge and brings its start to the left, without
            // going past the end of the content.
            if (xoff <= right && xoff + itemWidths[i] >= right) {
                scrollTo = Math.min(itemOffsets[i], contentWidth - getWidth());
                break;
            }
        }
        animateScrollTo(scrollTo);
    }

    /**
     * The method to scroll the candiadtes.
     * @param index the target x position
     */
    private void animateScrollTo(final int index) {
        if (index != getScrollX()) {
            targetScrollX = index;
            requestLayout();
            invalidate();
            // onTouchEvent uses this flag to suppress commits while the animation runs.
            scrolling = true;
        }
    }

    /**
     * The method to clear the candidates.
     */
    public final void clearCandidates() {
        // Assigning the shared empty list means setCandidates must copy into a new list before
        // changing it.
        candidates = emptyList;
        touchX = -1;
        pressedCandidate = null;
        invalidate();
        Arrays.fill(itemWidths, 0);
        Arrays.fill(itemOffsets, 0);
    }

    /**
     * The overriden method to handle touch event.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent me) {
        // Gestures the detector consumes never reach the tap handling below.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        final int action = me.getAction();
        touchX = (int) me.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                notifyTouchDown();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                notifyTouchUp();
                // A candidate is committed only for a tap that was not a scroll and that hit a
                // candidate during the last draw.
                if (!scrolling && pressedCandidate != null && stylus != null) {
                    highlightedText = pressedCandidate.toString();
                    stylus.commitCandidate(highlightedText);
                }
                pressedCandidate = null;
                touchX = -1;
                invalidate();
                requestLayout();
                break;
            default:
                // doNothing()
        }
        return true;
    }

    /**
     * The method to notify the stylus that the view is touched.
     */
    public final void notifyTouchDown() {
        if (stylus != null) {
            stylus.cancelHide();
        }
    }

    /**
     * The method to notify the stylus that the view is untouched.
     */
    public final void notifyTouchUp() {
        if (stylus != null) {
            stylus.scheduleHide();
        }
    }

    /**
     * Marks the current drag as a scroll, so its release commits no candidate.
     */
    final void updateScrollBounds() {
        scrolling = true;
    }

    /**
     * scroll the view by the given distance.
     * @param dx the distance (px)
     */
    final void scrollByX(final int dx) {
        scrollTo(getScrollX() + dx, getScrollY());
    }

    /**
     * scroll the view to the given position.
     * @param x the target x position (px)
     */
    final void scrollToX(final int x) {
        scrollTo(x, getScrollY());
    }
}
