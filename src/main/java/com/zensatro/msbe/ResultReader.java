/*
 * Static helpers that query native recognition results by result handle and data code, mapping a
 * -1 return to the exception for the Api's last error.
 */
package com.zensatro.msbe;

final class ResultReader
{
	static final int getDataLength(int api, int hwctx, int resultId)
	{
		assert (api != 0) : "parameter api cannot be == 0";
		assert (hwctx != 0) : "paramater hwctx cannot be == 0";
		// The buffer-less call with code 301 returns the byte size of the result;
		// SegmentIterator.getBoxes sizes its ParamStack with it and then calls fillResult with the
		// same code.
		final int returnedVal = VoHRJNI.voGetResultEx(api, hwctx, resultId, 301);
		if (returnedVal == -1)
		{
			throw MsbeException.fromErrorCode(VoHRJNI.voGetError(api));
		}
		return returnedVal;
	}

	static final void fillResult(int api, int hwctx, int resultId, int dataCode, ParamStack params)
	{
		assert (api != 0) : "parameter api cannot be == 0";
		assert (hwctx != 0) : "paramater hwctx cannot be == 0";
		// The native side writes into the ParamStack's array at its offset; callers then read
		// values back in the order the code expects.
		final int returnedVal = VoHRJNI.voGetResultEx(api, hwctx, resultId, dataCode,
				params.getArray(), params.getArrayOffset(), params.getOffsets());
		if (returnedVal == -1)
		{
			throw MsbeException.fromErrorCode(VoHRJNI.voGetError(api));
		}
	}

	private ResultReader()
	{
		/* no instance */
	}
}
