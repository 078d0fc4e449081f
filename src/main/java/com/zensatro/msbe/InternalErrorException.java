package com.zensatro.msbe;

/**
 * SDK API. Thrown when an internal error occurs.
 * 
 */
public final class InternalErrorException extends MsbeException {

  /** Internal. */
  InternalErrorException(final int errorCode, final String message) {
    // Built through MsbeException.fromErrorCode for native code 10.
    super(errorCode, message);
  }

  /** Internal. */
  InternalErrorException(final int errorCode, final String message, final Throwable cause) {
    // Keeps the throwable that surfaced the native failure as the cause.
    super(errorCode, message, cause);
  }
}
