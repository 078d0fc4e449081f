package com.zensatro.msbe;

import java.nio.channels.ReadableByteChannel;

/**
 * SDK API. The Api allows to create resources:
 * <ul>
 * <li>to create one {@link #createHandwritingContext() HRContext} for handwriting recognition,</li>
 * <li>to create one or several {@link #createResource() resources}</li>
 * </ul>
 * <p>
 * First of all, create an {@link Api} thanks to the {@link Api#create(int[])} method :
 * 
 * <pre>
 * <code>
 *   int[] options = null;
 *   Api api = Api.create(options);
 *   //  ...
 *   // Use the api!
 *   //  ...
 *   api.dispose();
 * </code>
 * </pre>
 * 
 * </p>
 * 
 */
public final class Api {

  /**
   * SDK API. Creates an {@link Api} and returns it.
   * 
   * @return the newly created {@link Api}.
   */
  public static final Api create(int[] installOptions) {
    // installOptions may be null, as in the class example.
    return new Api(installOptions);
  }

  /**
   * SDK API. Creates a handwriting context and returns it.
   * 
   * @return the newly created {@link RecognitionHandwritingContext}.
   */
  public final RecognitionHandwritingContext createHandwritingContext() {
    checkNotDisposed();
    final int recoHRContextTypeId = RecognitionHandwritingContext.getTypeId();
    // A result of 0 signals failure. The error code is then read from this api's handle.
    final int res = VoHRJNI.voCreateHandwritingContext(handle, recoHRContextTypeId, 0);
    if (res == 0)
      throw MsbeException.fromErrorCode(VoHRJNI.voGetError(handle));

    return new RecognitionHandwritingContext(this, res);
  }

  /**
   * SDK API. Creates an empty lexicon and returns it.
   * 
   * @return the newly created {@link Lexicon}.
   */
  public final Lexicon createResource() {
    checkNotDisposed();
    ParamStack params = new ParamStack();
    final int lexiconTypeId = Lexicon.getTypeId();
    // The stack is empty, so a length of 0 is passed as the parameter size.
    final int res = VoHRJNI.voCreateResource(handle, lexiconTypeId, params.getArray(), params.getArrayOffset(), params.getWritePosition());
    if (res == 0)
      throw MsbeException.fromErrorCode(VoHRJNI.voGetError(handle));

    return new Lexicon(this, res);
  }

  /**
   * SDK API. Loads a stored resource from the given channel.
   * 
   * @param channel the channel inside which the resources are read.
   * @return the loaded resource
   * @throws MsbeException if the native loading fails.
   * @throws NullPointerException if the channel is {@code null}.
   * @throws IllegalArgumentException if the channel is not open.
   */
  public final Resource loadResource(ReadableByteChannel channel) {
    checkNotDisposed();
    // The null check must come before isOpen to give the documented exception.
    if (channel == null)
      throw new NullPointerException("parameter channel cannot be null");

    if (!channel.isOpen())
      throw new IllegalArgumentException("parameter channel should be open");

    int itemHandle;

    // The native load may throw a Java throwable. It is wrapped in the subclass for the current
    // native code, with the throwable kept as the cause.
    try {
      itemHandle = VoHRJNI.voLoadResource(handle, channel);
    } catch (Throwable t) {
      // wraps the native failure, keeping it as cause
      final int errorCode = VoHRJNI.voGetError(handle);
      MsbeException error;

      // This mirrors MsbeException.fromErrorCode, but attaches the cause. Code 0 is not handled
      // and falls to the default.
      switch (errorCode) {
        case 1 :
          error = new ContextException(errorCode, "Out of memory", t);
          break;

        case 2 :
          error = new InvalidHandleException(errorCode, "Invalid handle", t);
          break;

        case 3 :
          error = new InvalidOperationException(errorCode, "Invalid operation", t);
          break;

        case 4 :
          error = new InvalidValueException(errorCode, "Invalid value", t);
          break;

        case 5 :
          error = new RecognitionException(errorCode, "Incompatible value", t);
          break;

        case 6 :
          error = new IoFailureException(errorCode, "IO failure", t);
          break;

        case 7 :
          error = new LexiconException(errorCode, "Max reached", t);
          break;

        case 8 :
          error = new ApiException(errorCode, "Invalid user buffer", t);
          break;

        case 9 :
          error = new InvalidCallbackException(errorCode, "Invalid callback", t);
          break;

        case 10 :
          error = new InternalErrorException(errorCode, "Internal error", t);
          break;

        case 11 :
          error = new RegexSubExpressionImbalanceException(errorCode, "Regular expression sub-expression imbalance", t);
          break;

        case 12 :
          error = new RegexUnmatchedOpenSetException(errorCode, "Regular expression unmatched open set", t);
          break;

        case 13 :
          error = new ApiError(errorCode, "Regular expression unmatched open reference", t);
          break;

        case 14 :
          error = new HandleException(errorCode, "Regular expression trailing escape", t);
          break;

        case 15 :
          error = new KnowledgeException(errorCode, "Regular expression invalid character", t);
          break;

        case 16 :
          error = new ResultException(errorCode, "Regular expression invalid reference", t);
          break;

        case 17 :
          error = new ApiException2(errorCode, "Certificate has expired or is invalid", t);
          break;

        default :
          throw new AssertionError("Bad error code int representation: " + errorCode);
      }

      // The AssertionError in the default branch is thrown instead of any MsbeException.
      throw error;
    }

    // A zero handle returned without an exception is also a failure.
    if (itemHandle == 0)
      throw MsbeException.fromErrorCode(VoHRJNI.voGetError(handle));

    ParamStack query = new ParamStack();
    // The info query for the loaded item writes the resource type id as the first int.
    InfoReader.fillInfo(handle, 0, 3, itemHandle, query);

    final int typeId = query.readInt();

    // The type id selects the registered factory that wraps the handle.
    return Resource.create(typeId, this, itemHandle);
  }

  /**
   * SDK API. Checks whether this {@link Api} is in disposed state. When disposed, an operation on a {@link Api} object will cause a {@link IllegalStateException}.
   * 
   * @return {@code true} if this handle is disposed, {@code false} if not.
   * @see #dispose()
   */
  public final boolean isDisposed() {
    // Dispose sets the handle to 0, so 0 is the disposed marker.
    return handle == 0;
  }

  /**
   * SDK API. Definitively disposes this {@link Api} and turns it into disposed state. When disposed, an operation on a {@link Api} object will cause a
   * {@link IllegalStateException}.
   * 
   * @see #isDisposed()
   */
  public final void dispose() {
    // Disposing is idempotent; a second call does nothing.
    if (handle != 0) {
      VoHRJNI.voUninstallApi(handle);
      handle = 0;
    }
  }

  /**
   * SDK API / SDK Internal. Returns a {@link String} representation of this {@link Api}.
   * 
   * @return a {@link String} which represents this object.
   */
  @Override
  public final String toString() {
    return "Api";
  }

  /**
   * SDK API / SDK Internal. Returns a hash code representation of this {@link Api}.
   * 
   * @return a hash code for this object.
   */
  @Override
  public final int hashCode() {
    // The hash becomes 0 after dispose, so it changes if the object is kept in a hash set.
    return handle;
  }

  /**
   * SDK API. Performs finalization and free allocated resources.
   * 
   * @throws Throwable if one of the overriding methods throws a {@link Throwable}.
   * 
   * @see java.lang.Object#finalize()
   */
  @Override
  protected final void finalize() throws Throwable {
    // Uses the same guard as dispose, so an api already disposed is not uninstalled twice.
    try {
      if (handle != 0) {
        VoHRJNI.voUninstallApi(handle);
        handle = 0;
      }
    } finally {
      // The finally block ensures the superclass finalizer runs even if uninstall throws.
      super.finalize();
    }
  }

  /**
   * Private.
   */
  private Api(int[] installOptions_) {
    // installOptions is static, so each new Api overwrites the value seen by all instances.
    installOptions = installOptions_;
    handle = VoHRJNI.voInstallApi(installOptions);
    // A zero handle means installation failed.
    if (handle == 0)
      throw MsbeException.fromErrorCode(VoHRJNI.voGetError(handle));
  }

  /**
   * Private.
   */
  private void checkNotDisposed() {
    // Every public operation except isDisposed, dispose, toString and hashCode starts with this
    // check.
    if (handle == 0)
      throw new IllegalStateException("illegal method invocation : object is disposed");
  }

  /**
   * Internal.
   */
  final int getHandle() {
    return handle;
  }

  /**
   * Private.
   */
  private int handle = 0;

  /**
   * Private.
   */
  private static int[] installOptions;
}
