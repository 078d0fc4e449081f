package com.zensatro.msbe;

/**
 * SDK API. Isolated CJK alphabet knowledge resource.
 */
public final class IsolatedCJKAlphabetKnowledge extends AlphabetKnowledge {

  /**
   * Internal for API
   */
  IsolatedCJKAlphabetKnowledge(final Api api_, final int res) {
    super(api_, res);
  }

  public final String toString() {
    return "IsolatedCJKAlphabetKnowledge";
  }

  static final void register() {
    // A loaded resource of this type id is built by IsolatedCJKAlphabetKnowledgeFactory.
    ResourceRegistry.registerFactory(typeId, new IsolatedCJKAlphabetKnowledgeFactory());
  }

  /**
   * The type id is computed once, when the class is initialised.
   */
  private static final int typeId = VoHRJNI.packId(2, 3, 15);
}
