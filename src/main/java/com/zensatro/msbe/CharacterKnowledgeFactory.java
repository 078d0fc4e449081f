package com.zensatro.msbe;

final class CharacterKnowledgeFactory extends ResourceRegistry
{
	protected final Resource create(Api api, int handle)
	{
		assert (api != null) : "invalid api: null is not allowed";
		assert (handle != 0) : "invalid handle: 0 is not allowed";
		// Unlike its name, this factory builds AsynchronousAlphabetKnowledge objects.
		return new AsynchronousAlphabetKnowledge(api, handle);
	}
}
