package com.zensatro.msbe;

/**
 * SDK API. Asynchronous alphabet knowledge resource.
 */
public final class AsynchronousAlphabetKnowledge extends AlphabetKnowledge {

  /**
   * Internal for API
   */
  AsynchronousAlphabetKnowledge(final Api api_, final int res) {
    super(api_, res);
  }

  public final String toString() {
    return "AsynchronousAlphabetKnowledge";
  }

  static final void register() {
    // This type id is served by AsynchronousAlphabetKnowledgeFactory.
    ResourceRegistry.registerFactory(typeId, new AsynchronousAlphabetKnowledgeFactory());
  }

  /**
   * The type id is computed once, when the class is initialised.
   */
  private static final int typeId = VoHRJNI.packId(2, 3, 17);
}
