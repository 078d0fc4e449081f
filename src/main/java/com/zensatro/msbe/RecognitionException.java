package com.zensatro.msbe;

/**
 * Indicates that an exception occurred during a recognition method call.
 * 
 * <p>
 * The methods <code>getCode()</code> and <code>getMessage()</code> must be used to obtain more
 * information about the problem.
 * 
 * @see com.zensatro.msbe.RecognitionHandwritingContext#startRecognitionUnit
 * @see com.zensatro.msbe.RecognitionHandwritingContext#recognize
 * @see com.zensatro.msbe.SegmentIterator
 * @see com.zensatro.msbe.CandidateIterator
 */
public final class RecognitionException extends MsbeException
{
	/**
	 * Constructs a new <code>RecognitionException</code> with the given exception code and
	 * message.
	 * 
	 * @param errorCode
	 *            the exception code.
	 * @param errorMessage
	 *            the exception message.
	 */
	RecognitionException(int errorCode, String errorMessage)
	{
		super(errorCode, errorMessage);
	}

	/**
	 * Keeps the cause while passing the code and message up unchanged.
	 */
	RecognitionException(int errorCode, String errorMessage, Throwable cause)
	{
		super(errorCode, errorMessage, cause);
	}
}
