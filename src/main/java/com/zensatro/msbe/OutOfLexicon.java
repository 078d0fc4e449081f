package com.zensatro.msbe;

/**
 * Encapsulates the set of shapes that are out of a given {@link Lexicon} resource.
 * 
 * @see Lexicon
 */
public final class OutOfLexicon extends TypedResource
{
	private static final int typeId = VoHRJNI.packId(2, 4, 3);

	OutOfLexicon(Api api, int handle)
	{
		super(api, handle);
	}

	public final String toString()
	{
		return "OutOfLexicon";
	}

	static final void register()
	{
		// Packs to 2 + 32 + 384 = 418.
		ResourceRegistry.registerFactory(typeId, new OutOfLexiconFactory());
	}
}
