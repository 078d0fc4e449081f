package com.zensatro.msbe;

/**
 * Indicates that an exception occurred during a <i>get result</i> method call.
 * 
 * <p>
 * The methods <code>getCode()</code> and <code>getMessage()</code> must be used to obtain more
 * information about the problem.
 */
public final class ResultException extends MsbeException
{
	/**
	 * Constructs a new <code>ResultException</code> with the given exception code and message.
	 * 
	 * @param errorCode
	 *            the exception code.
	 * @param errorMessage
	 *            the exception message.
	 */
	ResultException(int errorCode, String errorMessage)
	{
		// Keeps the cause while passing the code and message up unchanged.
		super(errorCode, errorMessage);
	}

	ResultException(int errorCode, String errorMessage, Throwable cause)
	{
		super(errorCode, errorMessage, cause);
	}
}
