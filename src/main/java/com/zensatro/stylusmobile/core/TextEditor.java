package com.zensatro.stylusmobile.core;

import java.util.LinkedList;

/**
 * The composing buffer of the input method: a recognized text whose segments can be replaced by
 * new recognition results, with a caret and a selection measured in characters.
 *
 * Segments recognized from the current ink keep their stroke range; a later result replaces the
 * segments recognized from strokes after the last finished one. A segment of the result for the
 * finished strokes is taken only when the buffer has none with its stroke range, in place of the
 * buffer's segments whose ranges fall within its strokes. A new selection ends the ink run: the
 * segments keep their text but lose their stroke ranges.
 */
public final class TextEditor extends RecognizedText {
	/**
	 * Caret and selection anchor
	 */
	private int caret = 0;
	private int anchor = 0;

	/**
	 * Last stroke of the segments committed in this ink run, -1 for none
	 */
	private int committedStroke = -1;

	/**
	 * Candidates of an inserted space: " " and the space alternatives of the mode
	 */
	private LinkedList runs = new LinkedList();

	public TextEditor() {
		super();
		runs.add(" ");
	}

	/**
	 * @return the caret position
	 */
	public final int cursorPosition() {
		// caret is kept as set and clamped when read, because the text can become shorter without
		// caret being updated.
		return Math.min(caret, toString().length());
	}

	/**
	 * Select a range of characters, the caret at its end; ends the ink run
	 * @param start Selection anchor
	 * @param end Caret position
	 */
	public final void selectRange(int start, int end) {
		int length = toString().length();
		// Both ends are clamped to the text; start may exceed end, so anchor can lie after caret.
		anchor = Math.max(0, Math.min(start, length));
		caret = Math.max(0, Math.min(end, length));
		// Committing raises committedStroke, but a new run starts over at -1, so later results are
		// not compared with strokes of the earlier ink.
		commitSegments();
		committedStroke = -1;
	}

	/**
	 * @return the index of the segment that ends at or holds the caret, -1 for none
	 */
	public final int cursorSegmentIndex() {
		int position = cursorPosition();
		int end = 0;
		for (int i = 0; i < size(); i++) {
			end += get(i).toString().length();
			// A caret at 0 matches no segment, and a caret on a boundary belongs to the segment
			// before it. With "ab","cd": caret 2 gives 0, caret 3 gives 1.
			if (position > 0 && position <= end) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the segment that ends at or holds the caret, null for none
	 */
	public final TextSegment getCurrentSegment() {
		int index = cursorSegmentIndex();
		return (index >= 0) ? (TextSegment) get(index) : null;
	}

	/**
	 * Select the characters of a segment, the caret at its end
	 * @param index Segment index
	 */
	public final void selectAt(int index) {
		// Unlike selectRange, this keeps the ink run and the stroke ranges.
		anchor = startOf(index);
		caret = anchor + get(index).toString().length();
	}

	public final boolean hasSelection() {
		return anchor != caret;
	}

	public final void collapseSelection() {
		anchor = caret;
	}

	/**
	 * Delete the selection, or the character before the caret
	 */
	public final void deleteBackward() {
		int from = Math.min(anchor, caret);
		int to = Math.max(anchor, caret);
		// With no selection, the single character before the caret is deleted; at caret 0 from
		// becomes -1 and nothing changes.
		if (from == to) {
			from = to - 1;
		}
		if (from < 0) {
			return;
		}
		int start = 0;
		for (int i = 0; i < size(); i++) {
			TextSegment segment = (TextSegment) get(i);
			String text = segment.toString();
			// a and b are the deleted range within this segment. For from 3, to 5 and a segment
			// "cdef" starting at 2: a 1, b 3, leaving "cf".
			int a = Math.max(from - start, 0);
			int b = Math.min(to - start, text.length());
			start += text.length();
			if (a < b) {
				String rest = text.substring(0, a) + text.substring(b);
				if (rest.length() == 0) {
					// An emptied segment is removed; i-- keeps the next segment from being
					// skipped. start already counts its length.
					remove(i--);
				} else {
					// The edited text becomes the only candidate, so the alternatives are dropped;
					// the stroke range is kept.
					LinkedList data = new LinkedList();
					data.add(rest);
					set(i, new TextSegment(data, this, segment.startOffset, segment.endOffset));
				}
			}
		}
		anchor = caret = from;
	}

	/**
	 * @param spaces Candidates of an inserted space
	 */
	public final void setRuns(LinkedList spaces) {
		// The list is copied, so later changes by the caller have no effect. It replaces the
		// default " ", so spaces must include every candidate that is wanted.
		runs = new LinkedList(spaces);
	}

	public final boolean isCleared() {
		return isEmpty();
	}

	@Override
	public final void clear() {
		super.clear();
		anchor = caret = 0;
		committedStroke = -1;
	}

	/**
	 * Insert recognized segments at the caret, the caret after them.
	 * @param text Recognized segments
	 * @param replace Replace the segments recognized from strokes after lastStroke, and those that a taken
	 *            segment of the finished strokes holds
	 * @param commit Keep the segments already in the buffer: later results do not replace them
	 * @param lastStroke Last stroke of the finished part of the ink, -1 for none
	 * @param smartSpace With commit (a new word), separate the new text from the text before it with a space
	 */
	public final void insertSegments(RecognizedText text, boolean replace, boolean commit, int lastStroke,
			boolean smartSpace) {
		// This runs before floor is computed, so that committedStroke includes the segments
		// committed here.
		if (commit) {
			commitSegments();
		}
		// Strokes up to floor count as finished. Example: lastStroke 4 and committedStroke 6 give
		// floor 6.
		int floor = Math.max(lastStroke, committedStroke);
		LinkedList added = new LinkedList();
		LinkedList finished = new LinkedList();
		for (int i = 0; i < text.size(); i++) {
			TextSegment segment = (TextSegment) text.get(i);
			// Segments with no stroke range, or reaching past floor, are always taken.
			if (segment.startOffset < 0 || segment.endOffset > floor) {
				added.add(segment);
			} else if (segment.endOffset > committedStroke && !holds(this, segment, false)) {
				added.add(segment);
				finished.add(segment);
			}
		}
		int at = -1;
		for (int i = 0; replace && i < size(); i++) {
			TextSegment segment = (TextSegment) get(i);
			// Committed segments (startOffset -1) are never removed. A taken finished segment
			// [0..3] removes buffer segments [0..1] and [2..3].
			if (segment.startOffset >= 0 && (segment.endOffset > floor || holds(finished, segment, true))) {
				// New segments go where the first removed one was.
				at = (at < 0) ? i : at;
				remove(i--);
			}
		}
		if (at < 0) {
			// With nothing removed, insertion is at the caret; a caret inside a segment inserts
			// after that segment.
			at = segmentAt(cursorPosition());
		}
		// at > 0 guarantees text before the insertion point. Example: "hello" plus "world" becomes
		// "hello", a space segment, "world".
		if (smartSpace && commit && !added.isEmpty() && at > 0
				&& !isWhitespaceCodePoint(toString().codePointBefore(startOf(at)))
				&& !isWhitespaceCodePoint(added.getFirst().toString().codePointAt(0))) {
			// The space segment has no stroke range, so later replacement never removes it; its
			// candidates are the runs.
			added.addFirst(new TextSegment(runs, this, -1, -1));
		}
		addAll(at, added);
		// The caret goes after everything inserted, including the space segment.
		anchor = caret = startOf(at + added.size());
	}

	/**
	 * @param within Also a segment whose stroke range holds the given one's
	 * @return true if one of the segments has the stroke range of the given one
	 */
	private static boolean holds(LinkedList segments, TextSegment segment, boolean within) {
		for (int i = 0; i < segments.size(); i++) {
			TextSegment other = (TextSegment) segments.get(i);
			if (other.startOffset == segment.startOffset && other.endOffset == segment.endOffset
					|| within && other.startOffset <= segment.startOffset && other.endOffset >= segment.endOffset) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keep the segments in the buffer: they lose their stroke ranges
	 */
	private void commitSegments() {
		for (int i = 0; i < size(); i++) {
			TextSegment segment = (TextSegment) get(i);
			if (segment.startOffset >= 0) {
				// committedStroke keeps the highest stroke committed. Clearing the range keeps
				// later replacements from removing these segments.
				committedStroke = Math.max(committedStroke, segment.endOffset);
				segment.startOffset = segment.endOffset = -1;
			}
		}
	}

	/**
	 * @return the character position where a segment starts
	 */
	private int startOf(int index) {
		int start = 0;
		for (int i = 0; i < index; i++) {
			start += get(i).toString().length();
		}
		return start;
	}

	/**
	 * @return the index of the first segment that starts at or after a position
	 */
	private int segmentAt(int position) {
		int index = 0;
		// A position past the end returns size(), which means appending.
		while (index < size() && startOf(index) < position) {
			index++;
		}
		return index;
	}
}
