package com.zensatro.msbe;

/**
 * An MsbeException carrying an error code, a message and optionally a cause.
 */
public final class ApiException2
  extends MsbeException
{

  /**
   * Constructs an ApiException2.
   */
  ApiException2 (int p_errorCode, String p_message)
  {
    super (p_errorCode, p_message);
  }

  /**
   * Constructs an ApiException2 with a cause.
   */
  ApiException2 (int p_errorCode, String p_message, Throwable p_cause)
  {
    // This form keeps the cause so the original throwable stays in the chain.
    super (p_errorCode, p_message, p_cause);
  }
}
