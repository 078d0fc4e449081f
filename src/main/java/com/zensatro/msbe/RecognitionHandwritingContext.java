package com.zensatro.msbe;

/**
 * Manages the recognition of handwriting.
 * 
 * @see com.zensatro.msbe.HandwritingContext
 * @see com.zensatro.msbe.SegmentIterator
 */
public final class RecognitionHandwritingContext extends HandwritingContext
{
	private static final int typeId = VoHRJNI.packId(1, 1, 0);

	/**
	 * Provides access to the segmentation results of the recognition.
	 * 
	 * @return a <code>SegmentIterator</code> that can be used to retrieve the segmentation results
	 *         associated with this <code>RecognitionHandwritingContext</code>.
	 */
	public final SegmentIterator iterate()
	{
		this.checkNotDisposed();
		return new SegmentIterator(this);
	}

	/**
	 * Runs the recognition of the ink added to this context. Candidate recognitions become
	 * available via the method {@link SegmentIterator#getCandidates}.
	 * 
	 * @throws MsbeException
	 *             if an error occurred during this method call.
	 */
	public final void recognize()
	{
		this.checkNotDisposed();
		// false from the native call means failure; the detail comes from voGetError.
		if (!VoHRJNI.voRecognize(this.getApi().getHandle(), this.getHandle()))
		{
			throw MsbeException.fromErrorCode(VoHRJNI.voGetError(this.getApi().getHandle()));
		}
	}

	/**
	 * Starts a new recognition unit.
	 * 
	 * @param recognitionUnit
	 *            the {@link SegmentType} of the unit to start.
	 * 
	 * @throws MsbeException
	 *             if an error occurred during this method call.
	 */
	public final void startRecognitionUnit(SegmentType recognitionUnit)
	{
		this.checkNotDisposed();
		// Checked before the native call so no request is sent without a unit id.
		if (recognitionUnit == null)
		{
			throw new NullPointerException("invalid recognitionUnit: null is not allowed");
		}
		if (!VoHRJNI.voStartRecognitionUnit(this.getApi().getHandle(), this.getHandle(),
				recognitionUnit.getValue()))
		{
			throw MsbeException.fromErrorCode(VoHRJNI.voGetError(this.getApi().getHandle()));
		}
	}

	public final String toString()
	{
		return "RecognitionHandwritingContext";
	}

	static final int getTypeId()
	{
		return typeId;
	}

	RecognitionHandwritingContext(Api api, int handle)
	{
		super(api, handle);
	}
}
