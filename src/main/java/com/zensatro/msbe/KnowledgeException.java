package com.zensatro.msbe;

/**
 * Indicates that an exception occurred during a resource creation that is related to knowledge.
 * 
 * <p>
 * The methods <code>getCode()</code> and <code>getMessage()</code> must be used to obtain more
 * information about the problem.
 * 
 * @see Resource
 * @see AlphabetKnowledge
 * @see SubsetKnowledge
 */
public final class KnowledgeException extends MsbeException
{
	/**
	 * Constructs a new <code>KnowledgeException</code> with the given exception code and message.
	 * 
	 * @param errorCode
	 *            the exception code.
	 * @param errorMessage
	 *            the exception message.
	 */
	KnowledgeException(int errorCode, String errorMessage)
	{
		super(errorCode, errorMessage);
	}

	/**
	 * Keeps the cause while passing the code and message up unchanged.
	 */
	KnowledgeException(int errorCode, String errorMessage, Throwable cause)
	{
		super(errorCode, errorMessage, cause);
	}
}
