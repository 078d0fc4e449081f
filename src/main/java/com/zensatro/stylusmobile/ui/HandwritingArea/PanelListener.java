package com.zensatro.stylusmobile.ui.HandwritingArea;

import com.zensatro.stylusmobile.ui.HandwritingListener;

/**
 * Operations shared by both panels.
 */
public interface PanelListener {
	public void setListener(HandwritingListener listener);
	public void reset();
	public void setLocked(boolean locked);
	public void setInkEnabled(boolean enabled);
	/** Returns whether the ink view is busy. */
	public boolean isBusy();
	/** Returns the last index. */
	public int getLastIndex();
}
