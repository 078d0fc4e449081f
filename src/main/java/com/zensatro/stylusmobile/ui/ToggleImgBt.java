/*
 * Image button that draws two labels into a bitmap and uses that bitmap as its image. The active
 * label is drawn in bold at the upper left, the alternate label lower right, with a slanted stroke
 * between them. Both setLabels and onSizeChanged redraw through drawLabels, which sizes the bitmap
 * to a fraction of the view and centers the pair of labels inside it.
 */
package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zensatro.stylusmobile_asu.R;

/**
 * Helper view class to show the labels of both characters sets
 *
 */
public class ToggleImgBt extends ImageButton {

    private String activeLabel;
    private String alternateLabel;

    public ToggleImgBt(Context context, AttributeSet attrs) {
	super(context, attrs);
	// Starting with empty labels lets drawLabels measure text safely before setLabels is called.
	activeLabel = "";
	alternateLabel = "";
    }

    public ToggleImgBt(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	activeLabel = "";
	alternateLabel = "";
    }

    public final void setLabels(String active, String secondary) {
	activeLabel = active;
	alternateLabel = secondary;
	// Before layout the width and height are zero, so this draw returns early and onSizeChanged
	// draws later.
	drawLabels(this.getWidth(), this.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	// Draw the mode on the mode button each time its size changes.
	drawLabels(w, h);
	super.onSizeChanged(w, h, oldw, oldh);
    }

    private void drawLabels(int width, int height) {
	// Compute the area where we may draw the label (so that it does
	// not overlap with the image).
	int w = 2 * width / 3;
	// The bitmap covers two thirds of the width and three fifths of the height; for example, a
	// 90x50 view gives a 60x30 bitmap.
	int h = 3 * height / 5;

	// A zero area, as before layout, skips drawing, because Bitmap.createBitmap rejects a zero
	// width or height.
	if (w == 0 || h == 0)
	    return;

	Resources resources = getContext().getResources();

	// Create a bitmap and a canvas to draw on it.
	Bitmap modeImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
	// Erasing to 0 makes the bitmap fully transparent, so only the text and the stroke appear over
	// the button.
	modeImg.eraseColor(0);

	Paint activePaint = new Paint();
	activePaint.setAntiAlias(true);
	activePaint.setDither(true);
	activePaint.setStyle(Paint.Style.FILL_AND_STROKE);
	activePaint.setTypeface(Typeface.defaultFromStyle( Typeface.BOLD));
	activePaint.setColor(resources.getColor(R.color.active_lang));
	float active_font_size = resources.getDimension(R.dimen.toggle_button_active_font_height);
	activePaint.setTextSize(active_font_size);
	
	// The alternate paint copies the active one, keeping bold, anti-alias and fill, and changes
	// only the color and text size. The stroke paint in turn copies the alternate paint.
	Paint alternatePaint = new Paint(activePaint);
	alternatePaint.setColor(resources.getColor(R.color.alternate_lang));
	alternatePaint.setTextSize(resources.getDimension(R.dimen.toggle_button_alternate_font_height));
	
	Paint strokePaint = new Paint(alternatePaint);
	strokePaint.setStyle(Paint.Style.STROKE);
	strokePaint.setStrokeCap(Paint.Cap.ROUND);
	float strokeThickness = resources.getDimension(R.dimen.toggle_button_stroke_thickness);
	strokePaint.setStrokeWidth(strokeThickness);

	// Compute the coordinates for the separator stroke and the labels.
	Rect activeBbx = new Rect(0, 0, 0, 0);
	activePaint.getTextBounds(activeLabel, 0, activeLabel.length(), activeBbx);

	Rect alternateBbx = new Rect(0, 0, 0, 0);
	alternatePaint.getTextBounds(alternateLabel, 0, alternateLabel.length(), alternateBbx);

	int gap = alternateBbx.width() >> 1;
	// Shift binds looser than subtraction, so this computes (w - total) / 2 and centers active
	// width + alternate width + gap. For example, w 60, widths 20 and 10, and gap 5 give (60 - 35)
	// >> 1 = 12.
	int xActive = w - (activeBbx.width() + alternateBbx.width() + gap) >> 1;

	// The stroke height is two thirds of the alternate text height; for example, a height of 9
	// gives 6.
	int strokeHeight = (alternateBbx.height() << 1) / 3;

	// The same centering applies vertically, stacking the active label above the alternate label
	// with strokeHeight between them.
	int yActive = h - (activeBbx.height() + alternateBbx.height() + strokeHeight) >> 1;

	// The stroke center sits halfway into the gap horizontally and halfway into strokeHeight
	// vertically.
	int strokeMinx = xActive + activeBbx.width() + gap / 2;
	int strokeMiny = yActive + activeBbx.height() + strokeHeight / 2;

	int strokeLenght = 5 * alternateBbx.height() / 4;
	int strokeHeightAboveBelow = alternateBbx.height();

	// Draw the labels.
	Canvas canvas = new Canvas();
	canvas.setBitmap(modeImg);
	// drawText positions text by its baseline, so adding the active height puts the label's bottom
	// near yActive + height.
	canvas.drawText(activeLabel, xActive, yActive + activeBbx.height(), activePaint);
	if (alternateLabel != "") {
	    int xSecondary = xActive + activeBbx.width() + gap;
	    int ySecondary = yActive + activeBbx.height() + strokeHeight + alternateBbx.height();
	    canvas.drawText(alternateLabel, xSecondary, ySecondary, alternatePaint);

	    // The line runs from lower left to upper right through the stroke center. It reaches 5/4
	    // of the alternate height to each side horizontally and the full alternate height up and
	    // down.
	    canvas.drawLine(strokeMinx - strokeLenght, strokeMiny + strokeHeightAboveBelow,
		    strokeMinx + strokeLenght, strokeMiny - strokeHeightAboveBelow, strokePaint);

	}
	// invalidate makes the view redraw with the new bitmap.
	this.setImageBitmap(modeImg);
	this.invalidate();
    }
}
