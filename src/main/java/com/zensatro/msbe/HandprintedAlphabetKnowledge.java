/*
 * Wraps a native handprinted alphabet knowledge handle; register() maps its packed type id to a
 * factory, so ResourceRegistry can build an instance of this class from a handle.
 */
package com.zensatro.msbe;

/**
 * Encapsulates the knowledge required to recognize handprinted characters.
 * 
 * @see CursiveAlphabetKnowledge
 */
public final class HandprintedAlphabetKnowledge extends AlphabetKnowledge
{
	/**
	 * packId(2, 3, 11) = 2 + (3 << 3) + (11 << 7) = 2 + 24 + 1408 = 1434.
	 */
	private static final int typeId = VoHRJNI.packId(2, 3, 11);

	HandprintedAlphabetKnowledge(Api api, int handle)
	{
		super(api, handle);
	}

	public final String toString()
	{
		return "HandprintedAlphabetKnowledge";
	}

	static final void register()
	{
		ResourceRegistry.registerFactory(typeId, new HandprintedAlphabetKnowledgeFactory());
	}
}
