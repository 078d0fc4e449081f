package com.zensatro.msbe;

/**
 * SDK API. Thrown if a regular expression has an unmatched open set.
 * 
 */
public final class RegexUnmatchedOpenSetException extends MsbeException {

  /** Internal. */
  RegexUnmatchedOpenSetException(final int errorCode, final String message) {
    // Built through MsbeException.fromErrorCode for native code 12.
    super(errorCode, message);
  }

  /** Internal. */
  RegexUnmatchedOpenSetException(final int errorCode, final String message, final Throwable cause) {
    // Keeps the throwable that surfaced the native failure as the cause.
    super(errorCode, message, cause);
  }

}
