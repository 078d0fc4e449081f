package com.zensatro.msbe;

/**
 * Indicates that an exception occurred while using a handle owned by the SDK.
 * <p>
 * The methods <code>getCode()</code> and <code>getMessage()</code> must be used to obtain more
 * information about the problem.
 */
public final class HandleException extends MsbeException
{
	/**
	 * Constructs a new <code>HandleException</code> with the given exception code and message.
	 * 
	 * @param errorCode
	 *            the exception code.
	 * @param errorMessage
	 *            the exception message.
	 */
	HandleException(int errorCode, String errorMessage)
	{
		super(errorCode, errorMessage);
	}

	/**
	 * Keeps the cause while passing the code and message up unchanged.
	 */
	HandleException(int errorCode, String errorMessage, Throwable cause)
	{
		super(errorCode, errorMessage, cause);
	}
}
