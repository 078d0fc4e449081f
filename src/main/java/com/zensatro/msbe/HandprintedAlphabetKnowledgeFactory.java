/*
 * Turns a native resource handle into a HandprintedAlphabetKnowledge object when the registry
 * calls create.
 */
package com.zensatro.msbe;

/**
 * 
 * Factory class. Creates handprinted engines.
 */
final class HandprintedAlphabetKnowledgeFactory extends ResourceRegistry {

  /**
   * See {@link ResourceRegistry}.
   */
  @Override
  protected final Resource create(final Api api, final int res) {
    // These checks run only when assertions are enabled.
    assert (api != null) : "api cannot be null";
    assert (res != 0) : "res cannot be == 0";
    return new HandprintedAlphabetKnowledge(api, res);
  }

}
