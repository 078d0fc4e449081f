/*
 * Wraps a native handprinted CJK knowledge handle; register() must run before ResourceRegistry can
 * create this type from its packed id.
 */
package com.zensatro.msbe;

/**
 * Encapsulates the knowledge required to recognize handprinted CJK characters.
 */
public final class HandprintedCJKAlphabetKnowledge extends AlphabetKnowledge
{
	/**
	 * packId(2, 3, 16) = 2 + 24 + 2048 = 2074.
	 */
	private static final int typeId = VoHRJNI.packId(2, 3, 16);

	HandprintedCJKAlphabetKnowledge(Api api, int handle)
	{
		super(api, handle);
	}

	public final String toString()
	{
		return "HandprintedCJKAlphabetKnowledge";
	}

	static final void register()
	{
		ResourceRegistry.registerFactory(typeId, new HandprintedCJKAlphabetKnowledgeFactory());
	}
}
