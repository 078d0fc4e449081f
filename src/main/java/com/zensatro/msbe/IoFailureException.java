package com.zensatro.msbe;

/**
 * SDK API. Thrown when an IO error occurs.
 * 
 */
public final class IoFailureException extends MsbeException {

  /** Internal. */
  IoFailureException(final int errorCode, final String message) {
    // Built through MsbeException.fromErrorCode for native code 6.
    super(errorCode, message);
  }

  /** Internal. */
  IoFailureException(final int errorCode, final String message, final Throwable cause) {
    // Keeps the throwable that surfaced the native failure as the cause.
    super(errorCode, message, cause);
  }
}
