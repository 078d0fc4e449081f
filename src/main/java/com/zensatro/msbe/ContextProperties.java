/*
 * Static helpers that set a property on a native handwriting context through VoHRJNI. A false
 * return from the native call becomes the MsbeException built from the engine's last error for
 * that api handle.
 */
package com.zensatro.msbe;

final class ContextProperties
{

  /**
   * Sets the property.
   * 
   * @param p_propertyId the property id
   * @param p_ps the ps
   */
  static final void setProperty (int p_api, int p_hwctx,
                                 final int p_propertyId, final ParamStack p_ps)
  {
    assert p_api != 0 : "invalid api: 0 is not allowed";
    assert p_hwctx != 0 : "invalid hwctx: 0 is not allowed";
    // The property value goes over as the ParamStack's backing array plus its offset, so the
    // caller must write the value into the stack before this call.
    if (!VoHRJNI.voSetHandwritingContextProperty (p_api, p_hwctx, p_propertyId,
                                                  p_ps.getArray (),
                                                  p_ps.getArrayOffset ()))
    {
      throw MsbeException.fromErrorCode (VoHRJNI.voGetError (p_api));
    }
  }

  static final void clearGuideLines (int p_api, int p_hwctx)
  {
    assert p_api != 0 : "invalid api: 0 is not allowed";
    assert p_hwctx != 0 : "invalid hwctx: 0 is not allowed";
    // Property 1 is set here with no payload. HandwritingContext takes this path both for
    // clearGuideLines and when setGuideLines receives GuideLines.NONE.
    if (!VoHRJNI.voSetHandwritingContextProperty (p_api, p_hwctx,
                                                  1))
    {
      throw MsbeException.fromErrorCode (VoHRJNI.voGetError (p_api));
    }
  }

  private ContextProperties ()
  {
  }
}
