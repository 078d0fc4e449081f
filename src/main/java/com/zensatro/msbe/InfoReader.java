/*
 * A static helper that runs a native info query into a ParamStack's buffer and offsets, turning
 * failure into the exception that matches the Api's last error code.
 */
package com.zensatro.msbe;

final class InfoReader
{
	static final void fillInfo(int api, int hwctx, int infoId, int infoCode, ParamStack params)
	{
		assert (api != 0) : "invalid api: 0 is not allowed";

		final int returnedVal = VoHRJNI.voGetInf(api, hwctx, infoId, infoCode, params.getArray(),
				params.getArrayOffset(), params.getOffsets());
		// A result of -1 marks failure; other values are ignored, and the data is read back from
		// the ParamStack.
		if (returnedVal == -1)
		{
			throw MsbeException.fromErrorCode(VoHRJNI.voGetError(api));
		}
	}

	private InfoReader()
	{
		/* no instance */
	}
}
