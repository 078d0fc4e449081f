package com.zensatro.msbe;

/**
 * SDK API. Exception class encapsulating API error codes.
 * 
 */
public class MsbeException extends RuntimeException {

  /**
   * Instantiates a new {@link MsbeException} with the given error message and the error code identifier.
   * 
   * @param errorCode the error code identifier
   * @param message the error message
   */
  MsbeException(final int errorCode, final String message) {
    // Delegates to the private constructor with no cause; the byte argument only tells the two
    // private constructors apart.
    this(errorCode, message, (byte)0);
  }

  /**
   * Instantiates a new {@link MsbeException} with the given error message, the error code identifier, and the given cause exception.
   * 
   * @param errorCode the error code identifier
   * @param message the error message
   * @param cause the cause exception
   */
  MsbeException(final int errorCode, final String message, final Throwable cause) {
    // Same delegation as above, but keeps the given cause.
    this(errorCode, message, cause, (byte)0);
  }

  /**
   * Returns the corresponding Msbe exception from the given error code.
   * 
   * @param errorCode a native error code
   * @return the corresponding {@link MsbeException}, or {@code null} for error code 0
   */
   static final MsbeException fromErrorCode(final int errorCode) {
    MsbeException error;

    // Each native code from 0 to 17 maps to exactly one fixed subclass and message. Keep this
    // table in step with the one in Api.loadResource.
    switch (errorCode) {
      case 0 :
        // Code 0 means no error, so a caller that throws the result must never pass 0.
        error = null;
        break;

      case 1 :
        error = new ContextException(errorCode, "Out of memory");
        break;

      case 2 :
        error = new InvalidHandleException(errorCode, "Invalid handle");
        break;

      case 3 :
        error = new InvalidOperationException(errorCode, "Invalid operation");
        break;

      case 4 :
        error = new InvalidValueException(errorCode, "Invalid value");
        break;

      case 5 :
        error = new RecognitionException(errorCode, "Incompatible value");
        break;

      case 6 :
        error = new IoFailureException(errorCode, "IO failure");
        break;

      case 7 :
        error = new LexiconException(errorCode, "Max reached");
        break;

      case 8 :
        error = new ApiException(errorCode, "Invalid user buffer");
        break;

      case 9 :
        error = new InvalidCallbackException(errorCode, "Invalid callback");
        break;

      case 10 :
        error = new InternalErrorException(errorCode, "Internal error");
        break;

      case 11 :
        error = new RegexSubExpressionImbalanceException(errorCode, "Regular expression sub-expression imbalance");
        break;

      case 12 :
        error = new RegexUnmatchedOpenSetException(errorCode, "Regular expression unmatched open set");
        break;

      case 13 :
        error = new ApiError(errorCode, "Regular expression unmatched open reference");
        break;

      case 14 :
        error = new HandleException(errorCode, "Regular expression trailing escape");
        break;

      case 15 :
        error = new KnowledgeException(errorCode, "Regular expression invalid character");
        break;

      case 16 :
        error = new ResultException(errorCode, "Regular expression invalid reference");
        break;

      case 17 :
        error = new ApiException2(errorCode, "Certificate has expired or is invalid");
        break;

      default :
        // A code outside 0..17 is treated as a broken native contract, not as a recoverable API
        // error.
        throw new AssertionError("Bad error code int representation: " + errorCode);
    }

    return error;
  }

  /** Internal. The native error code. */
  private final int errorCode;

  /**
   * Private.
   */
  private MsbeException(final int errorCode, final String message, final byte b) {
    super(message, null);
    // The raw native code is stored unchanged.
    this.errorCode = errorCode;
  }

  /**
   * Private.
   */
  private MsbeException(final int errorCode, final String message, final Throwable cause, final byte b) {
    // Used when a native failure surfaced as a Java throwable that should stay attached as the
    // cause.
    super(message, cause);
    this.errorCode = errorCode;
  }
}
