package com.zensatro.msbe;

/**
 * The Class GuideLines.
 */
public class GuideLines
{
  /** The Constant NONE. */
  public static final GuideLines NONE = new GuideLines ();

  /** Guide line mode */
  int mode = 0;

  /** Guide line spacing */
  short spacing = 0;

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString ()
  {
    // This always returns "NONE", whatever the subclass.
    return "NONE";
  }

  /**
   * This writes nothing. Subclasses that carry a mode and spacing must override it.
   */
  void writeTo (ParamStack p_ps)
  {
  }

  /**
   * Instantiates a new guide lines.
   */
  GuideLines ()
  {
  }
}
