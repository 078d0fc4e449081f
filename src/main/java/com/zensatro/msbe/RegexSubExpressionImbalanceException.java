package com.zensatro.msbe;

/**
 * SDK API. Thrown if a regular expression has a sub-expression imbalance.
 * 
 */
public final class RegexSubExpressionImbalanceException extends MsbeException {

  /** Internal. */
  RegexSubExpressionImbalanceException(final int errorCode, final String message) {
    // Built through MsbeException.fromErrorCode for native code 11.
    super(errorCode, message);
  }

  /** Internal. */
  RegexSubExpressionImbalanceException(final int errorCode, final String message, final Throwable cause) {
    // Keeps the throwable that surfaced the native failure as the cause.
    super(errorCode, message, cause);
  }

}
