package com.zensatro.msbe;

/**
 * SDK API. Thrown when an invalid operation is attempted.
 * 
 */
public final class InvalidOperationException extends MsbeException {

  /**
   * Internal.
   */
  InvalidOperationException(final int errorCode, final String message) {
    // Built through MsbeException.fromErrorCode for native code 3.
    super(errorCode, message);
  }

  /**
   * Internal.
   */
  InvalidOperationException(final int errorCode, final String message, final Throwable cause) {
    // Keeps the throwable that surfaced the native failure as the cause.
    super(errorCode, message, cause);
  }
}
