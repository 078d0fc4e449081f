package com.zensatro.msbe;

/**
 * SDK API. Thrown when a value is invalid.
 * 
 */
public final class InvalidValueException extends MsbeException {

  /** Internal. */
  InvalidValueException(final int errorCode, final String message) {
    // Built through MsbeException.fromErrorCode for native code 4.
    super(errorCode, message);
  }

  /** Internal. */
  InvalidValueException(final int errorCode, final String message, final Throwable cause) {
    // Keeps the throwable that surfaced the native failure as the cause.
    super(errorCode, message, cause);
  }
}
