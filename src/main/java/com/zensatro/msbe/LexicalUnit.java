package com.zensatro.msbe;

/**
 * The Class LexicalUnit.
 */
public final class LexicalUnit
  extends TypedResource
{

  private static final int LEXICAL_UNIT_TYPE = VoHRJNI.packId (2, 4, 5);

  /**
   * Constructs an instance of LexicalUnit.
   * 
   * @param p_api the api
   * @param p_handle the lexical unit resource handle
   */
  LexicalUnit (Api p_api, int p_handle)
  {
    super (p_api, p_handle);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString ()
  {
    return "LexicalUnit";
  }

  final static void registerType ()
  {
    ResourceRegistry.registerFactory (LEXICAL_UNIT_TYPE,
                                      new LexicalUnitFactory ());
  }
}
