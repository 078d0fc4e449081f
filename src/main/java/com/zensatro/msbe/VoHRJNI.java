/*
 * Declares the recognition engine's native entry points and loads their library when the class is
 * first initialized. Each call takes the Api handle first. In the callers shown, a false or -1
 * result is followed by voGetError to obtain the error code. The buffer variants take a byte
 * array, an offset into it, and an int[] of offsets, as ParamStack provides them.
 */
package com.zensatro.msbe;

import java.nio.channels.ReadableByteChannel;
import java.security.AccessController;

final class VoHRJNI
{
	/**
	 * This runs on class initialization, so the library is loaded before any native method here
	 * can run; doPrivileged lets the load proceed with this code's own permissions rather than its
	 * callers'.
	 */
	static
	{
		// load the native library at run-time
		AccessController.doPrivileged(new NativeLibraryLoader());
	}

	/**
	 * Family takes the low bits, subfamily is shifted by 3 and id by 7; for example, packId(1, 1,
	 * 0) = 1 + 8 = 9. The fields stay separate only while family < 8 and subfamily < 16.
	 */
	static final int packId(int family, int subfamily, int id)
	{
		return family + (subfamily << 3) + (id << 7);
	}

	private VoHRJNI() {/* empty */}

	static final native int voInstallApi(int[] param);

	static final native void voUninstallApi(int api);

	static final native int voCreateResource(int api, int id, byte[] param, int index, int length);

	static final native boolean voDestroyHandwritingContext(int api, int hwctxHandle);

	static final native boolean voEditResource(int api, int resHandle, int paramHandle);

	static final native boolean voEditResource(int api, int resHandle, int paramHandle, byte[] array,
			int arrayOffset, int[] offsets);

	static final native boolean voDetachResource(int api, int hwctxHandle, int resHandle);

	static final native boolean voAttachResource(int api, int hwctxHandle, int resHandle);

	static final native boolean voReleaseResource(int api, int resHandle);

	static final native int voLoadResource(int api, ReadableByteChannel rbc);

	static final native int voCreateHandwritingContext(int api, int paramHandle, int version);

	static final native boolean voSetHandwritingContextProperty(int api, int paramHandle, int id);

	static final native boolean voSetHandwritingContextProperty(int api, int paramHandle, int id,
			byte[] array, int arrayOffset);

	static final native boolean voAddStroke(int api, int hwctxHandle, short[] xCoords,
			int xCoordsOffset, int xCoordsLength, short[] yCoords, int yCoordsOffset,
			int yCoordsLength, int pointNumber);

	static final native boolean voClearInk(int api, int hwctxHandle, boolean clearInk,
			boolean clearStrokes);

	static final native boolean voRecognize(int api, int hwctxHandle);

	/**
	 * Without a buffer, this returns a value instead of filling data; ResultReader.getDataLength
	 * uses it with code 301 to get a byte length.
	 */
	static final native int voGetResultEx(int api, int hwctxHandle, int resultId, int paramHandle);

	/**
	 * The buffer variant writes result data into the array from arrayOffset, laid out according to
	 * offsets; a return of -1 is treated as failure by its callers.
	 */
	static final native int voGetResultEx(int api, int hwctxHandle, int resultId, int paramHandle,
			byte[] array, int arrayOffset, int[] offsets);

	static final native int voGetInf(int api, int hwctxHandle, int infoId, int infoQuery,
			byte[] array, int arrayOffset, int[] offsets);

	static final native int voGetError(int api);

	static final native boolean voStartRecognitionUnit(int api, int hwctxHandle, int id);
}
