package com.zensatro.msbe;

/**
 * An MsbeException carrying an error code and a message.
 */
public final class ApiError
  extends MsbeException
{

  /**
   * Constructs an api error.
   * 
   * @param p_errorCode the MSBE error code causing the MsbeException.
   * @param p_message the message
   */
  ApiError (int p_errorCode, String p_message)
  {
    // The error code is kept on the MsbeException so callers can tell native failures apart.
    super (p_errorCode, p_message);
  }

  /**
   * Constructs an api error with a cause.
   * 
   * @param p_errorCode the MSBE error code causing the MsbeException.
   * @param p_message the message
   * @param p_cause the cause
   */
  ApiError (int p_errorCode, String p_message, Throwable p_cause)
  {
    super (p_errorCode, p_message, p_cause);
  }
}
