package com.zensatro.msbe;

/**
 * SDK API. Thrown when a handle is invalid.
 * 
 */
public final class InvalidHandleException extends MsbeException {

  /** Internal. */
  InvalidHandleException(final int errorCode, final String message) {
    // Built through MsbeException.fromErrorCode for native code 2.
    super(errorCode, message);
  }

  /** Internal. */
  InvalidHandleException(final int errorCode, final String message, final Throwable cause) {
    // Keeps the throwable that surfaced the native failure as the cause.
    super(errorCode, message, cause);
  }
}
