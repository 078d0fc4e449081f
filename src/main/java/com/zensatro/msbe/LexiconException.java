package com.zensatro.msbe;

/**
 * Indicates that an exception occurred during the creation of a resource related to
 * {@link Lexicon} or {@link OutOfLexicon}.
 * <p>
 * The methods <code>getCode()</code> and <code>getMessage()</code> must be used to obtain more
 * information about the problem.
 * 
 * @see Lexicon
 * @see OutOfLexicon
 */
public final class LexiconException extends MsbeException
{
	/**
	 * Constructs a new <code>LexiconException</code> with the given exception code and message.
	 * 
	 * @param errorCode
	 *            the exception code.
	 * @param errorMessage
	 *            the exception message.
	 */
	LexiconException(int errorCode, String errorMessage)
	{
		super(errorCode, errorMessage);
	}

	/**
	 * Keeps the cause while passing the code and message up unchanged.
	 */
	LexiconException(int errorCode, String errorMessage, Throwable cause)
	{
		super(errorCode, errorMessage, cause);
	}
}
