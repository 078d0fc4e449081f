package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zensatro.stylusmobile_asu.R;

/**
 * A class to manage the ImageButton of the keyboard, with a text that can be displayed on it.
 */

public class ImgTextBt extends ImageButton {
    private String label = "";

    // Constructors //////////////////////////////////////////////////////////

    /**
     * Constructs a <code>ImgTextBt</code> object in the given
     * context with the given attributes.
     * 
     * @param context the context
     * @param attrs the attributes
     */
    public ImgTextBt(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructs a <code>ImgTextBt</code> object in the given
     * context with the given attributes and style.
     * 
     * @param context the context
     * @param attrs the attributes
     * @param defStyle the style
     */
    public ImgTextBt(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    // Overriden methods /////////////////////////////////////////////////////

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Reference comparison: only the original empty literal skips rendering, while an empty
        // string passed to setLabel still renders.
        if (label != "") {
            renderLabel(w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Public method to change the text
     * 
     * @param txt the text to be used
     */
    public final void setLabel(final String txt) {
        label = txt;
        // Before layout the size is zero and nothing is drawn; onSizeChanged renders the label
        // later.
        renderLabel(getWidth(), getHeight());
    }

    /**
     * Method used to update the image. Called when the text or the button size changes.
     * 
     * @param w the width of the button
     * @param h the height of the button
     */
    private void renderLabel(final int w, final int h) {
        // Example: a 90 x 50 button gives a 60 x 30 label bitmap.
        final int bitmapWidth = w * 2 / 3;
        final int bitmapHeight = h * 3 / 5;
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            final Resources resources = getContext().getResources();
            final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_4444);
            bitmap.eraseColor(android.graphics.Color.TRANSPARENT);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(resources.getColor(R.color.space_lang));
            paint.setTextSize(resources.getDimension(R.dimen.toggle_button_small_font_height));
            final Rect textSize = new Rect(0, 0, 0, 0);
            paint.getTextBounds(label, 0, label.length(), textSize);
            final int xPos = (bitmapWidth - textSize.width()) >> 1;
            final int yPos = ((bitmapHeight - textSize.height()) >> 1);

            final Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            // drawText takes the baseline, so the text height is added to place the top edge at
            // yPos.
            canvas.drawText(label, xPos, yPos + textSize.height(), paint);

            setImageBitmap(bitmap);
            invalidate();
        }
    }

}
