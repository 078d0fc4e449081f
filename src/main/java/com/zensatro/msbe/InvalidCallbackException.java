package com.zensatro.msbe;

/**
 * Thrown when a callback is invalid.
 * 
 */
final class InvalidCallbackException extends MsbeException {

  /** Internal. */
  InvalidCallbackException(final int errorCode, final String message) {
    // This class is package-private, yet it can still escape to callers as an MsbeException.
    super(errorCode, message);
  }

  /** Internal. */
  InvalidCallbackException(final int errorCode, final String message, final Throwable cause) {
    // Keeps the throwable that surfaced the native failure as the cause.
    super(errorCode, message, cause);
  }
}
