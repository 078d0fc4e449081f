package com.zensatro.msbe;

/**
 * SDK API. An ink range, defined by indexes from the ink component. The ink range is defined by four indexes:
 * <ul>
 * <li>the stroke index of the first point of the range,</li>
 * <li>the point index of the first point of the range,</li>
 * <li>the stroke index of the last point of the range.</li>
 * <li>the point index of the last point of the range.</li>
 * </ul>
 * 
 */
public class InkRange {

  /**
   * SDK API. Gets the stroke index of the first point that defines this ink range.
   * 
   * @return the stroke index
   */
  public final short getFirstStroke() {
    // Stroke indexes are shorts, so they range from -32768 to 32767.
    return firstStroke;
  }

  /**
   * SDK API. Gets the stroke index of the last point that defines this ink range.
   * 
   * @return the stroke index
   */
  public final short getLastStroke() {
    return lastStroke;
  }

  /**
   * SDK API. Returns a string representation of this ink range.<br>
   * The returned string has the following format: {@code "InkRange(<firstStroke>,<firstPoint>,<lastStroke>,<lastPoint>)"}.
   * 
   * @return a string representation of this ink range
   */
  @Override
  public final String toString() {
    // For example, a range from stroke 0 point 3 to stroke 2 point 5 prints "InkRange(0,3,2,5)".
    return "InkRange(" + firstStroke + "," + firstPoint + "," + lastStroke + "," + lastPoint + ")";
  }

  /**
   * SDK API. Checks whether this ink range is equal to the given object. This ink range is equal to the given object if the given object is also an ink range and if all
   * their indexes are the same, that is same firstStroke, firstPoint, lastStroke, lastPoint.
   * 
   * @param obj the given object
   * @return <code>true</code> if the given object is equivalent to this ink range. <code>false</code> otherwise.
   */
  @Override
  public final boolean equals(final Object obj) {
    boolean equals;

    // Identity shortcut; it also covers comparing an instance with itself.
    if (this == obj) {
      equals = true;
    } else if (obj == null || getClass() != obj.getClass()) {
      // The exact class must match, so instances of a subclass are never equal to a plain
      // InkRange.
      equals = false;
    } else {
      // All four indexes must match. This set of fields must stay the same as the one hashed in
      // hashCode.
      equals = firstStroke == ((InkRange)obj).firstStroke && firstPoint == ((InkRange)obj).firstPoint && lastStroke == ((InkRange)obj).lastStroke && lastPoint == ((InkRange)obj).lastPoint;
    }

    return equals;
  }

  /**
   * SDK API. Gets a hash code representation of this ink range.
   * 
   * @return a hash code representation of this ink range
   */
  @Override
  public final int hashCode() {
    // 17 and 37 are prime numbers
    return ((((firstStroke + 17 * 37) * 37 + firstPoint) * 37 + lastStroke) * 37 + lastPoint);
  }

  /**
   * Internal.
   */
  InkRange(final short firstStroke, final short firstPoint, final short lastStroke, final short lastPoint) {
    // Only the stroke order is checked; point indexes may be in any order. The check runs only
    // with assertions enabled.
    assert (firstStroke <= lastStroke) : "indexStrokeFirst should be <= indexStrokeLast";
    this.firstStroke = firstStroke;
    this.firstPoint = firstPoint;
    this.lastStroke = lastStroke;
    this.lastPoint = lastPoint;
  }

  /**
   * Private.
   */
  private final short firstStroke;
  /**
   * Private.
   */
  private final short firstPoint;
  /**
   * Private.
   */
  private final short lastStroke;
  /**
   * Private.
   */
  private final short lastPoint;
}
