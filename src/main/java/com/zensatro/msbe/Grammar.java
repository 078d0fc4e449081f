package com.zensatro.msbe;

/**
 * The Class Grammar.
 */
public final class Grammar
  extends TypedResource
{

  /**
   * This is the id under which GrammarFactory is registered, so native handles of this type come
   * back as Grammar.
   */
  private static final int GRAMMAR_TYPE = VoHRJNI.packId (2, 4, 4);

  /**
   * Constructs an instance of Grammar.
   * 
   * @param p_api the api
   * @param p_handle the grammar handle
   */
  Grammar (Api p_api, int p_handle)
  {
    super (p_api, p_handle);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString ()
  {
    return "Grammar";
  }

  final static void registerType ()
  {
    ResourceRegistry.registerFactory (GRAMMAR_TYPE, new GrammarFactory ());
  }
}
