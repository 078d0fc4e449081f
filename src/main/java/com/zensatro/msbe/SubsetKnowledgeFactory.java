/*
 * A registry factory that builds a SubsetKnowledge around a non-zero native handle.
 */
package com.zensatro.msbe;

final class SubsetKnowledgeFactory extends ResourceRegistry
{
	protected final Resource create(Api api, int handle)
	{
		assert (api != null) : "api cannot be null";
		assert (handle != 0) : "res cannot be == 0";
		return new SubsetKnowledge(api, handle);
	}
}
