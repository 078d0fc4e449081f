package com.zensatro.msbe;

/**
 * Encapsulates a Unicode sub-set for which an {@link AlphabetKnowledge} resource is able to issue
 * recognitions.
 *
 * @see AlphabetKnowledge
 */
public final class SubsetKnowledge extends Resource
{
	private static final int typeId = VoHRJNI.packId(2, 6, 0);

	public final String toString()
	{
		return "SubsetKnowledge";
	}

	SubsetKnowledge(Api api, int handle)
	{
		super(api, handle);
	}

	static final void register()
	{
		// Packs to 2 + 48 + 0 = 50.
		ResourceRegistry.registerFactory(typeId, new SubsetKnowledgeFactory());
	}
}
