/*
 * A closed set of segment kinds. Each kind is an OrderedConstant value paired with a label, and
 * toString returns that label. The private constructor stops any other instances from being made.
 */
package com.zensatro.msbe;

public final class SegmentType
  extends OrderedConstant
{

  public static final SegmentType INK     = new SegmentType (1, "INK");
  private static SegmentType      POSSIBLY_MISSING_SPACE =
                                                          new SegmentType (
                                                              3,
                                                              "POSSIBLY_MISSING_SPACE");
  private static SegmentType      SPACE =
                                            new SegmentType (2, "SPACE");
  private static SegmentType      UNDEFINED =
                                                new SegmentType (0, "UNDEFINED");
  /**
   * The label is stored apart from the ordered value, so toString gives "SPACE" for the constant
   * built with value 2.
   */
  private final String            label;

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString ()
  {
    return label;
  }

  private SegmentType (int value, String label)
  {
    super (value);
    this.label = label;
  }
}
