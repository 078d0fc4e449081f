/*
 * A registry factory that builds a Lexicon around a non-zero native handle for ResourceRegistry.
 */
package com.zensatro.msbe;

final class LexiconFactory extends ResourceRegistry
{
	protected final Resource create(Api api, int handle)
	{
		assert (api != null) : "invalid api: null is not allowed";
		assert (handle != 0) : "invalid handle: 0 is not allowed";
		return new Lexicon(api, handle);
	}
}
