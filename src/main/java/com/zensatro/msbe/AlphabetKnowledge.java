package com.zensatro.msbe;

/**
 * SDK API. Base class for alphabet knowledge resources.
 * 
 */
public abstract class AlphabetKnowledge extends Resource {

  /**
   * Creates a new {@link AlphabetKnowledge} instance.
   * 
   * @param api_ the owning api
   * @param res_ the ALPHABET-KNOWLEGE resource handle
   */
  AlphabetKnowledge(final Api api_, final int res_) {
    // The handle is passed straight to Resource; no ownership transfer is visible here.
    super(api_, res_);
  }
}
