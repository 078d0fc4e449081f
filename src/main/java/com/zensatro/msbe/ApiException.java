package com.zensatro.msbe;

/**
 * Indicates that an exception occurred during installation or execution of the SDK.
 * 
 * <p>
 * The methods <code>getCode()</code> and <code>getMessage()</code> must be used to obtain more
 * information about the problem.
 */
public final class ApiException extends MsbeException
{
	/**
	 * Constructs a new <code>ApiException</code> with the given exception code and message.
	 * 
	 * @param errorCode
	 *            the exception code.
	 * @param errorMessage
	 *            the exception message.
	 */
	ApiException(int errorCode, String errorMessage)
	{
		super(errorCode, errorMessage);
	}

	/**
	 * Keeps the underlying cause while passing the code and message up unchanged.
	 */
	ApiException(int errorCode, String errorMessage, Throwable cause)
	{
		super(errorCode, errorMessage, cause);
	}
}
