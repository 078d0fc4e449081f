package com.zensatro.msbe;

/**
 * Encapsulates the knowledge required to recognize cursive handwriting.
 * 
 * @see HandprintedAlphabetKnowledge
 * @see com.zensatro.msbe.RecognitionHandwritingContext
 */
public final class CursiveAlphabetKnowledge extends AlphabetKnowledge
{
	/**
	 * Packs to 2 + 24 + 1536 = 1562, the key its factory is registered under.
	 */
	private static final int typeId = VoHRJNI.packId(2, 3, 12);

	CursiveAlphabetKnowledge(Api api, int handle)
	{
		super(api, handle);
	}

	public final String toString()
	{
		return "CursiveAlphabetKnowledge";
	}

	static final void register()
	{
		// Registers a factory under the same packed id as typeId.
		ResourceRegistry.registerFactory(typeId, new CursiveAlphabetKnowledgeFactory());
	}
}
