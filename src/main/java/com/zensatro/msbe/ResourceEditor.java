package com.zensatro.msbe;

/**
 * 
 * editor helper class.
 */

final class ResourceEditor {

  /**
   * Internal. Edits the given resource without parameters.
   * 
   * @param api the api handle
   * @param res the resource handle
   */
  static final void editResource(final int api, final int res) {
    assert (api != 0) : "invalid api: 0 is not allowed";
    assert (res != 0) : "invalid handle: 0 is not allowed";

    // A false result means the edit failed. The error is read right away from the same api so that
    // it reflects this call.
    if (!VoHRJNI.voEditResource(api, res, 101)) {
      throw MsbeException.fromErrorCode(VoHRJNI.voGetError(api));
    }
  }
  

  /**
   * Internal. Edits the given resource with the parameters held by the given stack.
   */
  static final void editResourceWithParams(final int api, final int res, final ParamStack paramStack) {
    assert (api != 0) : "invalid api: 0 is not allowed";
    assert (res != 0) : "invalid handle: 0 is not allowed";
    assert (paramStack != null) : "invalid paramStack: null is not allowed";

    // The native side gets the backing array, its start offset and the offsets table, so it can
    // locate each parameter entry.
    if (!VoHRJNI.voEditResource(api, res, 105, paramStack.getArray(), paramStack.getArrayOffset(), paramStack.getOffsets())) {
      // A failed edit always reports a nonzero code here, so fromErrorCode never yields null at
      // this point.
      throw MsbeException.fromErrorCode(VoHRJNI.voGetError(api));
    }
  }

  /** Private. */
  private ResourceEditor() {}
}
