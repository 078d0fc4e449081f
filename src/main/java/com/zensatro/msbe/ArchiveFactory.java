package com.zensatro.msbe;

/**
 *
 * Factory class. Creates {@link Archive} resources.
 */
final class ArchiveFactory extends ResourceRegistry {

  /**
   * See {@link ResourceRegistry}.
   */
  @Override
  protected final Resource create(final Api api, final int res) {
    // A resource handle of 0 is rejected, but only when assertions are enabled.
    assert (api != null) : "invalid api: null is not allowed";
    // Without assertions a null api or a 0 handle passes to the Archive constructor as is.
    assert (res != 0) : "invalid handle: 0 is not allowed";

    // Each call wraps the handle in a new Archive.
    return new Archive(api, res);
  }
}
