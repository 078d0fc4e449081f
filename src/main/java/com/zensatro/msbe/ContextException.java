package com.zensatro.msbe;

/**
 * Indicates that an exception occurred during a handwriting context creation.
 * <p>
 * The methods <code>getCode()</code> and <code>getMessage()</code> must be used to obtain more
 * information about the problem.
 */
public final class ContextException extends MsbeException
{
	/**
	 * Constructs a new <code>ContextException</code> with the given exception code and message.
	 * 
	 * @param errorCode
	 *            the exception code.
	 * @param errorMessage
	 *            the exception message.
	 */
	ContextException(int errorCode, String errorMessage)
	{
		super(errorCode, errorMessage);
	}

	/**
	 * Keeps the cause while passing the code and message up unchanged.
	 */
	ContextException(int errorCode, String errorMessage, Throwable cause)
	{
		super(errorCode, errorMessage, cause);
	}
}
