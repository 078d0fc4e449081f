package com.zensatro.stylusmobile.core;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Observer;

/**
 * A recognized text proxy.
 *
 * This class is dual: - a container of segments (basically a list) - a consumer
 * of invalidates requests (invalidate).
 *
 * This class does not keep any recognition context but
 * only holds the segments it contains.
 *
 */
public class RecognizedText extends ObservableList implements Invalidatable {

  /**
   * Cache for toString(), rebuilt while cached is false.
   */
  private StringBuffer buffer = new StringBuffer("");
  /**
   * True while the cache is current; invalidate() sets it false to force a rebuild.
   */
  private boolean cached = false;

  /**
   * Create an empty text.
   *
   * In the active layer, no ink range is associated.
   */
  public RecognizedText() {
    super(null);
    // This text listens to its own list changes, so changes reach invalidate().
    listener = this;
  }

  @Override
  public final void invalidate() {
    cached = false;
  }

  /**
   * Send update to a registered observer.
   *
   * @param madeBy
   *            the producer of the results
   */
  public final void notifyObserver(Observer subscriber, Object madeBy) {
    // The notifier delivers this result to the subscriber, with the producing thread as argument.
    new ResultNotifier(this, subscriber, this, madeBy);
  }

  /**
   * Insert a Java list of hypotheses in order.
   *
   * Special cases: insert at position 0 is prepend, insert at any position
   * out of range (e.g. -1) is append
   *
   * @param index
   *            the position of insertion
   * @param data
   *            the list of hypotheses
   * @param firstStroke
   *            the identifier of first stroke
   * @param lastStroke
   *            the identifier of last stroke
   */
  private void insertSegments(int index, LinkedList data, int firstStroke,
      int lastStroke) {
    assert (data != null);
    // add the element if any
    if (data.isEmpty() == false) {
      TextSegment element = new TextSegment(data, this, firstStroke, lastStroke);
      // An index equal to size() also appends, as does any negative index.
      if (index >= 0 && index < size()) {
        // change the content
        add(index, element);
      } else {
        // default special case: append
        addLast(element);
      }
    }
  }

  /**
   * Insert a Java list of hypotheses at the first position.
   *
   * @param data
   *            the list of hypotheses
   */
  public final void prependSegments(LinkedList data) {
    insertSegments(0, data, -1, -1);
  }

  /**
   * Insert a Java list of hypotheses at the last position.
   *
   * @param data
   *            the list of hypotheses
   */
  public final void appendSegments(LinkedList data) {
    insertSegments(-1, data, -1, -1);
  }

  /**
   * Append a Java list of hypotheses.
   *
   * @param data
   *            the list of hypotheses
   * @param firstStroke
   *            the identifier of first stroke
   * @param lastStroke
   *            the identifier of last stroke
   */
  public final void appendSegmentsRange(LinkedList data, int firstStroke,
      int lastStroke) {
    // Used by the worker with stroke ranges; the other append methods pass -1, -1 for no range.
    insertSegments(-1, data, firstStroke, lastStroke);
  }

  /**
   * Insert one hypothesis on a single ink hypothesis set.
   *
   * @param index
   *            the position of insertion
   * @param data
   *            the individual text
   * @param firstStroke
   *            (see {@link #insertSegments(int, LinkedList, int, int)})
   * @param lastStroke
   *            (see {@link #insertSegments(int, LinkedList, int, int)})
   */
  private void insertStringRange(final int index, final String data, int firstStroke,
      int lastStroke) {
    LinkedList container = new LinkedList();
    container.add(data);
    insertSegments(index, container, firstStroke, lastStroke);
  }

  /**
   * Insert one hypothesis on a single ink hypothesis set.
   *
   * @param index
   *            the position of insertion
   * @param data
   *            the individual text
   */
  public final void insertString(int index, final String data) {
    insertStringRange(index, data, -1, -1);
  }

  /**
   * Append one hypothesis on a single ink hypothesis set.
   *
   * @param data
   *            the individual text
   */
  public final void appendString(final String data) {
    insertStringRange(-1, data, -1, -1);
  }

  /**
   * Append one hypothesis on a single ink hypothesis set.
   *
   * @param data
   *            the individual text
   * @param firstStroke
   *            (see {@link #insertSegments(int, LinkedList, int, int)})
   * @param lastStroke
   *            (see {@link #insertSegments(int, LinkedList, int, int)})
   */
  public final void appendStringRange(final String data, final int firstStroke,
      final int lastStroke) {
    insertStringRange(-1, data, firstStroke, lastStroke);
  }

  /**
   * Create a string for output.
   *
   * @return the full line (and only this one)
   */
  @Override
  public String toString() {
    if (!cached) {
      // Rebuilt by joining the text of every segment in list order.
      buffer = new StringBuffer();
      ListIterator it = listIterator();
      while (it.hasNext()) {
        buffer.append(((TextSegment) it.next()).toString());
      }
      cached = true;
    }
    return buffer.toString();
  }

  /**
   * Return true if the code point is whitespace.
   *
   * @return true if the code point is a whitespace separator.
   */
  public static final boolean isWhitespaceCodePoint(final int cp) {
    return Character.isWhitespace(cp);
  }

}
