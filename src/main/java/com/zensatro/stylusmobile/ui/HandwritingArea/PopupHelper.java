/*
 * Shows one popup window that spans the visible window width and reaches from the top of the
 * visible frame down to the anchor's top edge, over a white background of settable alpha
 * (transparent by default). Each show first dismisses the previous popup, so at most one is open;
 * a BadTokenException leaves none.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class PopupHelper {
	private PopupWindow popup = null;
	private View contentView = null;
	private int backgroundColor = 0;


	/** Constructor. */
	public PopupHelper() {
		setBackgroundAlpha(0);
	}

	/** Displays popup content View. */
	public final void show(View content, View anchor) {
		dismiss();

		contentView = content;
		popup = new PopupWindow(contentView);
		contentView.setBackgroundColor(backgroundColor);

		// The popup covers the visible window area above the anchor.
		Rect winBox = new Rect();
		anchor.getWindowVisibleDisplayFrame(winBox);

		int[] rels = new int[2];
		anchor.getLocationOnScreen(rels);
		// Anchor top on screen minus the frame top, e.g. 900 - 60 gives a popup 840 px tall.
		int extra = rels[1] - winBox.top;

		popup.setHeight(extra);
		popup.setWidth(winBox.width());
		try {
			popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0 - extra);
		} catch (WindowManager.BadTokenException badToken) {
			popup = null;
			dismiss();
		}
	}

	/** Dismisses popup content View. */
	public final void dismiss() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}

	/** Sets popup background opacity. */
	public final void setBackgroundAlpha(int value) {
		// Applied to the content view only at the next show.
		backgroundColor = Color.argb(value, 255, 255, 255);
	}
}
