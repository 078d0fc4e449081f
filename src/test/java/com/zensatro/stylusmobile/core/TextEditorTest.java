/*
 * Unit tests of the composing buffer TextEditor. Each test feeds recognition results, built by the
 * result helper, through insertSegments and then checks the buffer's text, its caret and its
 * segments. JUnit creates a new test instance for each test method, so the editor field starts
 * empty in every test.
 */
package com.zensatro.stylusmobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class TextEditorTest {
	private final TextEditor editor = new TextEditor();

	/** A recognition result: text, first stroke, last stroke, repeated. */
	private static RecognizedText result(Object... segments) {
		// Arguments come in triples, and the text is split on commas into the alternatives of one
		// segment. For example, result("十", 0, 1, "人,八", 2, 3) gives 十 for strokes 0 to 1 and 人 or
		// 八 for strokes 2 to 3. A count that is not a multiple of three ends in an
		// ArrayIndexOutOfBoundsException.
		RecognizedText text = new RecognizedText();
		for (int i = 0; i < segments.length; i += 3) {
			text.appendSegmentsRange(new LinkedList(Arrays.asList(((String) segments[i]).split(","))),
					(Integer) segments[i + 1], (Integer) segments[i + 2]);
		}
		return text;
	}

	@Test
	public void aResultReplacesTheSegmentsOfTheStrokesAfterTheFinishedOnes() {
		editor.insertSegments(result("一", 0, 0), true, false, -1, false);
		editor.insertSegments(result("十", 0, 1, "人,八", 2, 3), true, false, -1, false);
		// A segment with several alternatives shows its first one, 人 here.
		assertEquals("十人", editor.toString());
		((TextSegment) editor.get(1)).selectMatching("八");
		assertEquals("十八", editor.toString());
		// strokes 0-3 are finished: only the new box's text is taken
		editor.insertSegments(result("十", 0, 1, "人", 2, 3, "大", 4, 6), true, false, 3, false);
		assertEquals("十八大", editor.toString());
		// Three characters sit before the caret once 大 is appended.
		assertEquals(3, editor.cursorPosition());
		// a result for finished strokes that the buffer does not hold yet is taken, in place of a partial one
		TextEditor boxes = new TextEditor();
		boxes.insertSegments(result("口", 0, 2, "大", 3, 5), true, false, 2, false);
		assertEquals("口大", boxes.toString());
		boxes.clear();
		boxes.insertSegments(result("日", 0, 1), true, false, -1, false);
		boxes.insertSegments(result("口", 0, 2, "大", 3, 5), true, false, 2, false);
		assertEquals("口大", boxes.toString());
	}

	@Test
	public void aCommittedTextIsNotReplacedNorRepeated() {
		editor.insertSegments(result("十", 0, 1), true, true, -1, false);
		editor.insertSegments(result("十", 0, 1, "人", 2, 3), true, false, -1, false);
		assertEquals("十人", editor.toString());
	}

	@Test
	public void theCaretPicksTheCurrentSegmentAndInsertsThere() {
		editor.insertSegments(result("十", 0, 1, "人", 2, 3), true, false, -1, false);
		// While the caret sits at the end, the last inserted segment is the current one.
		assertEquals("人", editor.getCurrentSegment().toString());
		editor.selectRange(1, 1);
		// Caret 1, between 十 and 人, falls on segment 0.
		assertEquals(0, editor.cursorSegmentIndex());
		editor.insertSegments(result("大", -1, -1), false, false, 0, false);
		assertEquals("十大人", editor.toString());
		// 大 goes in after segment 0, and the caret ends after it, at 2.
		assertEquals(2, editor.cursorPosition());
		editor.selectRange(0, 0);
		assertNull(editor.getCurrentSegment());
	}

	@Test
	public void deleteBackwardRemovesTheCharacterBeforeTheCaretOrTheSelection() {
		editor.insertSegments(result("十人", 0, 1, "大", 2, 3), true, false, -1, false);
		editor.selectRange(2, 2);
		// 十人 is a single segment, yet only the character before caret 2 goes, leaving the caret at
		// 1.
		editor.deleteBackward();
		assertEquals("十大", editor.toString());
		assertEquals(1, editor.cursorPosition());
		editor.selectAt(1);
		editor.deleteBackward();
		assertEquals("十", editor.toString());
		editor.selectRange(0, 0);
		// With the caret at 0 there is nothing before it, so the text stays as it is.
		editor.deleteBackward();
		assertEquals("十", editor.toString());
	}

	@Test
	public void smartSpaceSeparatesOnlyANewWordFromTheTextBefore() {
		LinkedList spaces = new LinkedList(Arrays.asList(" ", "\u3000"));
		editor.setRuns(spaces);
		editor.insertSegments(result("ab ", 0, 1), true, true, -1, true);
		editor.insertSegments(result("cd", 2, 3), true, true, 1, true);
		assertEquals("ab cd", editor.toString());
		// The earlier cd got no extra space because "ab " already ends in one, and with the third
		// argument false, ef gets none either.
		editor.insertSegments(result("ef", 4, 5), true, false, 3, true);
		assertEquals("ab cdef", editor.toString());
		editor.insertSegments(result("gh", 6, 7), true, true, 5, true);
		assertEquals("ab cdef gh", editor.toString());
		// The inserted separator is one segment holding both listed spaces, at index 3 after "ab
		// ", cd and ef.
		assertEquals(spaces, editor.get(3));
	}
}
