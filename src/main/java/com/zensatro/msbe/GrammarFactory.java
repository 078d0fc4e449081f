/*
 * Factory registered by Grammar.registerType. ResourceRegistry calls create to wrap a nonzero
 * native handle in a new Grammar.
 */
package com.zensatro.msbe;

final class GrammarFactory
  extends ResourceRegistry
{

  @Override
  protected final Resource create (Api p_api, int p_handle)
  {
    assert p_api != null : "invalid api: null is not allowed";
    assert p_handle != 0 : "invalid handle: 0 is not allowed";
    return new Grammar (p_api, p_handle);
  }
}
