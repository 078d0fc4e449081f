package com.zensatro.msbe;

import java.io.File;
import java.security.PrivilegedAction;

/**
 *
 * Native library loader helper class.
 * <p>
 * It is used in SDK to load the JNI native library file.
 * </p>
 */
final class NativeLibraryLoader implements PrivilegedAction<Object> {

  /**
   * Loads the JNI library, from an absolute path if the property names an existing file, else by library name.
   * 
   * @return always {@code null}
   */
  @Override
  public final Object run() {
    // The system property overrides the default library name "VoHRJNI".
    String libName = System.getProperty("com.zensatro.msbe.library", "VoHRJNI");
    File file = new File(libName);
    // Only an existing absolute path is loaded as a file. Anything else is treated as a library
    // name and looked up on java.library.path.
    if (file.exists() && file.isAbsolute()) {
      System.load(file.toString());
    } else {
      System.loadLibrary(libName);
    }
    // The PrivilegedAction result carries nothing.
    return null;
  }
}
