package com.zensatro.stylusmobile.core;

import java.util.LinkedList;

/**
 * One segment of a recognized text: its candidate strings, the selected one, and the range of
 * strokes it was recognized from.
 */
public final class TextSegment extends ObservableList {
	/**
	 * Index of the first stroke, -1 for none
	 */
	public int startOffset;

	/**
	 * Index of the last stroke, -1 for none
	 */
	public int endOffset;

	/**
	 * Index of the selected candidate
	 */
	private int selected = 0;

	/**
	 * @param data Candidate strings, best first
	 * @param owner Text that is invalidated on changes
	 * @param firstStroke Index of the first stroke
	 * @param lastStroke Index of the last stroke
	 */
	public TextSegment(LinkedList data, Invalidatable owner, int firstStroke, int lastStroke) {
		// owner is invalidated when the selected candidate changes.
		super(owner);
		addAll(data);
		startOffset = firstStroke;
		endOffset = lastStroke;
	}

	/**
	 * Select the candidate equal to the given text
	 * @param text Candidate text
	 * @return true if the segment holds that candidate
	 */
	public final boolean selectMatching(String text) {
		int index = indexOf(text);
		if (index < 0) {
			return false;
		}
		// Only the first candidate equal to text can be selected; the owner is invalidated so its
		// text gets rebuilt.
		selected = index;
		listener.invalidate();
		return true;
	}

	/**
	 * @return the selected candidate
	 */
	@Override
	public String toString() {
		// selected is clamped because the candidate list may have shrunk; an empty segment reads
		// as "".
		return isEmpty() ? "" : (String) get(Math.min(selected, size() - 1));
	}
}
