package com.zensatro.msbe;

/**
 * The Class HandwritingContext.
 */
public abstract class HandwritingContext
  extends ApiObject
{

  /**
   * Adds the stroke.
   * 
   * @param p_stroke the stroke to add.
   */
  public final void addStroke (Stroke p_stroke)
  {
    // Every call after this guard passes the context handle to native code, so a destroyed context
    // fails here before any native call is made.
    checkNotDisposed ();
    if (p_stroke == null)
    {
      throw new NullPointerException ("invalid stroke: null is not allowed");
    }
    // A stroke with no points is rejected before any arrays are allocated.
    if (p_stroke.getPointCount () <= 0)
    {
      throw new IllegalArgumentException (
                                          "invalid stroke: stroke.getPointCount() must be > 0");
    }
    final int pointCount = p_stroke.getPointCount ();
    final short[] x = new short[pointCount];
    final short[] y = new short[pointCount];
    // Each point is split into two parallel short arrays, one of x and one of y, both indexed by
    // point.
    for (int i = 0; i < pointCount; i++)
    {
      x[i] = p_stroke.getX (i);
      y[i] = p_stroke.getY (i);
    }
    // Both arrays are passed with offset 0 and stride 1, so the native side reads pointCount
    // consecutive values from each.
    if (!VoHRJNI.voAddStroke (getApi ().getHandle (), getHandle (), x, 0, 1, y,
                              0, 1, pointCount))
    {
      throw MsbeException.fromErrorCode (VoHRJNI.voGetError (getApi ()
          .getHandle ()));
    }
  }

  /**
   * Attaches a resource to the handwriting context.
   * 
   * @param p_resource the resource
   */
  public final void attachResource (Resource p_resource)
  {
    checkNotDisposed ();
    if (p_resource == null)
    {
      throw new NullPointerException ("invalid resource: null is not allowed");
    }
    // The resource is also checked, so a released resource's handle is never passed to native
    // code.
    p_resource.checkNotDisposed ();
    if (!VoHRJNI.voAttachResource (getApi ().getHandle (), getHandle (),
                                   p_resource.getHandle ()))
    {
      throw MsbeException.fromErrorCode (VoHRJNI.voGetError (getApi ()
          .getHandle ()));
    }
  }

  /**
   * Clears current ink.
   */
  public final void clearInk ()
  {
    checkNotDisposed ();
    if (!VoHRJNI.voClearInk (getApi ().getHandle (), getHandle (), false, false))
    {
      throw MsbeException.fromErrorCode (VoHRJNI.voGetError (getApi ()
          .getHandle ()));
    }
  }

  /**
   * Destroys the handwriting context.
   */
  public final void destroy ()
  {
    // Destroying twice is allowed, because the native destroy runs only while the context is live.
    if (!isDisposed ())
    {
      if (!VoHRJNI.voDestroyHandwritingContext (getApi ().getHandle (),
                                                getHandle ()))
      {
        throw MsbeException.fromErrorCode (VoHRJNI.voGetError (getApi ()
            .getHandle ()));
      }
    }
    // This runs even when the context was already disposed. If the native destroy fails, the
    // exception above skips it and the context stays live.
    super.dispose ();
  }

  /**
   * Detaches a resource from the handwriting context.
   * 
   * @param p_resource the resource to detach
   */
  public final void detachResource (Resource p_resource)
  {
    checkNotDisposed ();
    if (p_resource == null)
    {
      throw new NullPointerException ("invalid resource: null is not allowed");
    }
    p_resource.checkNotDisposed ();
    if (!VoHRJNI.voDetachResource (getApi ().getHandle (), getHandle (),
                                   p_resource.getHandle ()))
    {
      throw MsbeException.fromErrorCode (VoHRJNI.voGetError (getApi ()
          .getHandle ()));
    }
  }

  /**
   * Enables the feature held by context property 7.
   */
  public final void enableFeature ()
  {
    checkNotDisposed ();
    final ParamStack ps = new ParamStack ();
    ps.writeBoolean (true);
    ContextProperties.setProperty (getApi ().getHandle (), getHandle (),
                                   7, ps);
  }

  /**
   * Disables the feature held by context property 7.
   */
  public final void disableFeature ()
  {
    checkNotDisposed ();
    final ParamStack ps = new ParamStack ();
    ps.writeBoolean (false);
    ContextProperties.setProperty (getApi ().getHandle (), getHandle (),
                                   7, ps);
  }

  /**
   * Retrieves the value of an attached resource in the handwriting context.
   * 
   * @param p_resource the resource to get the parameter value.
   * @return the attached resource value
   */
  public final int getAttachedResourceValue (Resource p_resource)
  {
    checkNotDisposed ();
    final ParamStack ps = new ParamStack ();
    // There is no null check on p_resource, so a null argument throws NullPointerException here.
    InfoReader.fillInfo (getApi ().getHandle (), getHandle (),
                         22,
                         p_resource.getHandle (), ps);
    return ps.readInt ();
  }

  /**
   * Return true if this context has been destroyed or false otherwise.
   * 
   * @return true if this context has been destroyed or false otherwise.
   */
  public final boolean isDestroyed ()
  {
    return isDisposed ();
  }

  /**
   * Removes the guidelines management from the handwriting context.
   */
  public final void clearGuideLines ()
  {
    checkNotDisposed ();
    // This takes the same native path as setGuideLines(GuideLines.NONE).
    ContextProperties.clearGuideLines (getApi ().getHandle (), getHandle ());
  }

  /**
   * Sets the guide lines.
   * 
   * @param p_guideLines the new guide lines.
   */
  public final void setGuideLines (final GuideLines p_guideLines)
  {
    checkNotDisposed ();
    if (p_guideLines == null)
    {
      throw new NullPointerException (
                                      "invalid guideLines: null is not allowed");
    }
    // NONE is matched by identity. Its writeTo writes nothing, so it sends the flag call instead
    // of property 1.
    if (p_guideLines == GuideLines.NONE)
    {
      ContextProperties.clearGuideLines (getApi ().getHandle (), getHandle ());
    }
    else
    {
      final ParamStack ps = new ParamStack (16);
      p_guideLines.writeTo (ps);
      ContextProperties.setProperty (getApi ().getHandle (), getHandle (),
                                     1, ps);
    }
  }

  /**
   * Sets the speed-quality compromise.
   * 
   * @param p_speedQualityCompromise the new speed-quality compromise.
   */
  public final void setSpeedQualityCompromise (SpeedQualityCompromise p_speedQualityCompromise)
  {
    checkNotDisposed ();
    if (p_speedQualityCompromise == null)
    {
      throw new NullPointerException (
                                      "invalid speedQualityCompromise: null is not allowed");
    }
    final ParamStack ps = new ParamStack ();
    ps.writeByte ((byte) (p_speedQualityCompromise.getValue ()));
    ContextProperties.setProperty (getApi ().getHandle (), getHandle (),
                                   11, ps);
  }

  /**
   * Sets the speed-memory compromise.
   * 
   * @param p_speedMemoryCompromise the new speed-memory compromise
   */
  public final void setSpeedMemoryCompromise (SpeedMemoryCompromise p_speedMemoryCompromise)
  {
    checkNotDisposed ();
    if (p_speedMemoryCompromise == null)
    {
      throw new NullPointerException (
                                      "invalid speedMemoryCompromise: null is not allowed");
    }
    final ParamStack ps = new ParamStack ();
    ps.writeByte ((byte) (p_speedMemoryCompromise.getValue ()));
    ContextProperties.setProperty (getApi ().getHandle (), getHandle (),
                                   12, ps);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#finalize()
   */
  @Override
  protected void finalize ()
  {
    // Error code 2 from the native destroy is tolerated here rather than thrown. Any other failure
    // is rethrown from the finalizer.
    try
    {
      Api api = getApi ();
      // The native call is skipped once the api has no handle, since the context handle cannot be
      // destroyed without it.
      if ((api != null) && (api.getHandle () != 0))
      {
        if (!VoHRJNI.voDestroyHandwritingContext (getApi ().getHandle (),
                                                  getHandle ()))
        {
          int errorCode = VoHRJNI.voGetError (getApi ().getHandle ());
          if (errorCode != 2)
          {
            throw MsbeException.fromErrorCode (errorCode);
          }
        }
      }

    }
    finally
    {
      super.finalize ();
    }
  }

  /**
   * Constructs an instance of HandwritingContext.
   * 
   * @param p_api the api
   * @param p_handle the handwriting context handle
   */
  HandwritingContext (Api p_api, int p_handle)
  {
    super (p_api, p_handle);
  }
}
