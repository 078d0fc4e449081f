package com.zensatro.msbe;

import java.io.UnsupportedEncodingException;

/**
 * Encapsulates a lexicon, that is a list of words to which words can be added and which can be
 * cleared.
 * 
 * @see HandwritingContext
 * @see com.zensatro.msbe.RecognitionHandwritingContext
 */
public final class Lexicon extends TypedResource
{
	/**
	 * Packs to 2 + 32 + 256 = 290.
	 */
	private static final int typeId = VoHRJNI.packId(2, 4, 2);

	/**
	 * Adds a word to this <code>Lexicon</code>.
	 * 
	 * @param word
	 *            the <code>String</code> to add to this <code>Lexicon</code>.
	 * 
	 * @throws NullPointerException
	 *             if <code>word</code> is <code>null</code>.
	 * @throws IllegalArgumentException
	 *             if <code>word</code> is empty.
	 * @throws MsbeException
	 *             if an error occurred during this method call.
	 */
	public final void addWord(String word)
	{
		this.checkNotDisposed();
		if (word == null)
		{
			throw new NullPointerException("invalid word: null is not allowed");
		}

		// Rejected here because the word's UTF-8 bytes are the whole payload. Example: "ab" gives
		// a buffer of 24 + 2 = 26 bytes.
		if (word.length() == 0)
		{
			throw new IllegalArgumentException("invalid word: empty string is not allowed");
		}

		// a header of six ints followed by the UTF-8 bytes of the word
		try
		{
			byte[] wordContent = word.getBytes("UTF-8");
			ParamStack params = new ParamStack(6 * 4 + wordContent.length);
			params.setHeaderLength();
			params.writeInt(1);
			params.writeInt(3);
			params.writeInt(3);
			// Start and end offsets of the word bytes, which follow the 24-byte header.
			params.writeOffsetEntry(6 * 4);
			params.writeOffsetEntry(6 * 4 + wordContent.length);
			params.writeInt(164);
			params.writeBytes(wordContent);

			ResourceEditor.editResourceWithParams(this.getApi().getHandle(), this.getHandle(),
					params);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			// Every Java platform supports UTF-8, so this cannot run.
			assert (false) : "unreachable code";
		}
	}

	/**
	 * Clears this <code>Lexicon</code>.
	 * 
	 * @throws MsbeException
	 *             if an error occurred during this method call.
	 */
	public final void clear()
	{
		this.checkNotDisposed();
		// Editing with no payload clears the lexicon.
		ResourceEditor.editResource(this.getApi().getHandle(), this.getHandle());
	}

	public final String toString()
	{
		return "Lexicon";
	}

	Lexicon(Api api, int handle)
	{
		super(api, handle);
	}

	static final int getTypeId()
	{
		return typeId;
	}

	static final void register()
	{
		ResourceRegistry.registerFactory(typeId, new LexiconFactory());
	}
}
