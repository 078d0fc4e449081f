package com.zensatro.msbe;

/**
 * SDK API. Short guidelines whose positions are defined relatively to the origin reference line.
 */
public final class ShortGuideLines extends GuideLines {

  /**
   * Instantiates a new guidelines instance with spacing equal to <code>1</code>, and the mid line position relatively to the origin reference line given by
   * fromMidline.
   * 
   * @param fromMidline mid line position relatively to the origin reference line position
   */
  public ShortGuideLines(final short fromMidline) {
    spacing = 1;
    this.fromMidline = fromMidline;
    // Mode 0 means only the midline position is given; all other lines are written as 0.
    mode = 0;
    ascenderLine = 0;
    toMidline = 0;
    descenderLine = 0;
    baseline = 0;
  }

  /**
   * Instantiates a new guidelines instance with spacing equal to <code>1</code>, the mid line position relatively to the origin reference line given by fromMidline,
   * and the distance between the midline and the other reference lines given by the toMidline parameter.
   * 
   * @param fromMidline mid line position relatively to the origin reference line position
   * @param toMidline ascender line, baseline, and descender line positions relatively to the midline
   * @throws IllegalArgumentException if {@code toMidline} is less or equal to <code>0</code>
   */
  public ShortGuideLines(final short fromMidline, final short toMidline) {
    // toMidline must be positive; zero and negative values are rejected.
    if (toMidline <= 0) {
      throw new IllegalArgumentException("parameter toMidline should be > 0");
    }

    spacing = 1;
    this.fromMidline = fromMidline;
    // Mode 2 marks that toMidline is set in addition to fromMidline.
    mode = 2;
    ascenderLine = 0;
    this.toMidline = toMidline;
    descenderLine = 0;
    baseline = 0;
  }

  /**
   * Internal. Writes the values of this guidelines to the internal parameter stack.
   * 
   * @param paramStack a parameter stack
   */
  @Override
  protected final void writeTo(final ParamStack paramStack) {
    assert (paramStack != null) : "parameter paramStack cannot be null";

    // The write order is the wire layout: two bytes, then five shorts, which gives 12 bytes.
    paramStack.writeByte((byte)mode);
    paramStack.writeByte((byte)spacing);
    paramStack.writeShort(fromMidline);
    paramStack.writeShort(baseline);
    paramStack.writeShort(ascenderLine);
    paramStack.writeShort(toMidline);
    paramStack.writeShort(descenderLine);
  }

  /**
   * SDK API. Returns a string representation of this short guidelines.
   * 
   * @return a string representation of this short guidelines
   */
  @Override
  public final String toString() {
    return "ShortGuideLines";
  }

  /**
   * SDK API. Checks whether this object is equal to the given object. Instances are said equal if they have the same reference line positions.
   * 
   * @param object the given object
   * @return <code>true</code> if this object is equal to the {@code object} argument; <code>false</code> otherwise.
   */
  @Override
  public final boolean equals(Object object) {
    // Only the five line positions are compared; mode and spacing are ignored. This matches
    // hashCode.
    return this == object
        || object != null && getClass() == object.getClass()
            && fromMidline == ((ShortGuideLines)object).fromMidline
            && baseline == ((ShortGuideLines)object).baseline
            && ascenderLine == ((ShortGuideLines)object).ascenderLine
            && toMidline == ((ShortGuideLines)object).toMidline
            && descenderLine == ((ShortGuideLines)object).descenderLine;
  }

  /**
   * SDK API. Returns a hash code value for this object.
   * 
   * @return a hash code value for this object.
   */
  @Override
  public final int hashCode() {
    // 17 and 37 are prime numbers
    return (((((fromMidline + 17 * 37) * 37 + baseline) * 37 + ascenderLine) * 37 + toMidline) * 37 + descenderLine);
  }

  /**
   * Private.
   */
  private short fromMidline;

  /**
   * Private.
   */
  private short baseline;

  /**
   * Private.
   */
  private short ascenderLine;

  /**
   * Private.
   */
  private short descenderLine;

  /**
   * Private.
   */
  private short toMidline;

}
