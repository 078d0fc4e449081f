package com.zensatro.msbe;

/**
 * The Class Resource.
 */
public abstract class Resource
  extends ApiObject
{

  /**
   * Check if the resource has been released or not.
   * 
   * @return true, if is released otherwise false
   */
  public final boolean isReleased ()
  {
    return isDisposed ();
  }

  /**
   * Release the native resource pointed by this resource handle.
   */
  public final void release ()
  {
    if (!isDisposed ())
    {
      if (!VoHRJNI.voReleaseResource (getApi ().getHandle (), getHandle ()))
      {
        throw MsbeException.fromErrorCode (VoHRJNI.voGetError (getApi ()
            .getHandle ()));
      }
    }
    super.dispose ();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#finalize()
   */
  @Override
  protected void finalize ()
  {
    try
    {

      // Unlike release(), this finalizer never calls dispose. It only releases the native side if
      // that is still live.
      if (!isDisposed ())
      {
        if (!VoHRJNI.voReleaseResource (getApi ().getHandle (), getHandle ()))
        {
          int errorCode = VoHRJNI.voGetError (getApi ().getHandle ());
          // Error code 2 is ignored, so a handle that was already gone on the native side does not
          // throw from the finalizer.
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
   * Constructs an instance of Resource.
   * 
   * @param p_api the api
   * @param p_handle the resource handle
   */
  Resource (Api p_api, int p_handle)
  {
    super (p_api, p_handle);
  }

  /**
   * The concrete class is picked by the factory that was registered for typeId.
   */
  static final Resource create (int typeId, Api p_api, int p_handle)
  {
    return ResourceRegistry.createResource (typeId, p_api, p_handle);
  }

  /**
   * Every resource factory is registered when Resource is first initialized, so create() can
   * resolve any of these types. A type that is missing from this list has no factory.
   */
  static
  {
    Archive.register ();
    CursiveAlphabetKnowledge.register ();
    Grammar.registerType ();
    HandprintedAlphabetKnowledge.register ();
    HandprintedCJKAlphabetKnowledge.register ();
    IsolatedAlphabetKnowledge.register ();
    IsolatedCJKAlphabetKnowledge.register ();
    AsynchronousAlphabetKnowledge.register ();
    LexicalUnit.registerType ();
    Lexicon.register ();
    OutOfLexicon.register ();
    SubsetKnowledge.register ();
  }
}
