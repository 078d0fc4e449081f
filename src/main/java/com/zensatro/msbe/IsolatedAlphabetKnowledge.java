/*
 * Resource subtype with a fixed toString; register() binds its packed type id to
 * IsolatedAlphabetKnowledgeFactory in the resource registry.
 */
package com.zensatro.msbe;

/**
 * SDK API. Isolated alphabet knowledge resource.
 */
public final class IsolatedAlphabetKnowledge extends AlphabetKnowledge {

  /**
   * Internal for API
   */
  IsolatedAlphabetKnowledge(final Api api_, final int res) {
    super(api_, res);
  }

  public final String toString() {
    return "IsolatedAlphabetKnowledge";
  }

  static final void register() {
    ResourceRegistry.registerFactory(typeId, new IsolatedAlphabetKnowledgeFactory());
  }

  /**
   * Computed once, when the class is initialized.
   */
  private static final int typeId = VoHRJNI.packId(2, 3, 10);
}
