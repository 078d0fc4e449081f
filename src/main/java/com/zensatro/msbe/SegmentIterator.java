package com.zensatro.msbe;

/**
 * This class iterates over the segmentation results of a {@link RecognitionHandwritingContext}.
 * 
 * @see RecognitionHandwritingContext
 */
public final class SegmentIterator
{
	RecognitionHandwritingContext context;
	/**
	 * True only for a top-level iterator that has not yet been advanced once; next then clears it
	 * without a native call.
	 */
	private boolean atStart;
	private boolean stopped;
	private CandidateIterator parent;
	private int handle;

	/**
	 * Returns the ink ranges of this segment, each given as a first stroke and point and a last
	 * stroke and point.
	 * 
	 * @return an array of the ink ranges of this segment.
	 * @throws IllegalStateException
	 *             if this iterator is no longer valid.
	 */
	public final InkRange[] getBoxes()
	{
		this.checkValid();
		final int hApi = context.getApi().getHandle();
		final int hCtx = context.getHandle();
		final int hSegIt = this.handle;
		// Code 301 returns the byte size of the range data. Example: 32 bytes gives four shorts
		// per range at 2 bytes each, so 32 / 8 = 4 ranges.
		final int size = ResultReader.getDataLength(hApi, hCtx, hSegIt);
		final ParamStack params = new ParamStack(size);
		// each range is four shorts
		final int boxesCount = size / 8;
		final InkRange boxes[] = new InkRange[boxesCount];
		ResultReader.fillResult(hApi, hCtx, hSegIt, 301, params);
		for (int i = 0; i < boxesCount; i++)
		{
			final short firstStrokeBox = params.readShort();
			final short firstPointBox = params.readShort();
			final short lastStrokeBox = params.readShort();
			final short lastPointBox = params.readShort();

			boxes[i] = new InkRange(firstStrokeBox, firstPointBox, lastStrokeBox, lastPointBox);
		}
		return boxes;
	}

	/**
	 * Returns an iterator on the candidates of this segment.
	 * 
	 * @param segmentationMode
	 *            the <code>SegmentationMode</code> attached to this candidate enumeration.
	 * @return an iterator on the candidates of this segment.
	 * @throws IllegalStateException
	 *             if this iterator is no longer valid.
	 */
	public final CandidateIterator getCandidates(SegmentationMode segmentationMode)
	{
		this.checkValid();
		if (segmentationMode == null)
		{
			throw new NullPointerException("parameter segmentationMode cannot be null");
		}
		final ParamStack params = new ParamStack();
		ResultReader.fillResult(this.context.getApi().getHandle(), this.context.getHandle(),
				this.handle, 303, params);
		// The returned handle may be 0, which makes the new iterator finished at once.
		return new CandidateIterator(this.context, this, params.readInt(), segmentationMode);
	}

	/**
	 * Returns the number of candidates available for this segment.
	 * 
	 * @return the number of candidates available for this segment.
	 */
	public final int getCount()
	{
		this.checkValid();
		final ParamStack params = new ParamStack();
		ResultReader.fillResult(this.context.getApi().getHandle(), this.context.getHandle(),
				this.handle, 405, params);
		return params.readInt();
	}

	/**
	 * Returns <code>true</code> if there are no more segments to iterate.
	 * 
	 * @return <code>true</code> if there are no more segments to iterate.
	 * @throws IllegalStateException
	 *             if the use of this iterator is no longer valid.
	 */
	public final boolean isEnd()
	{
		this.checkValid();
		// A top-level iterator starts with handle 0, so atStart keeps that case from being
		// reported as the end.
		return (!this.atStart && this.handle == 0);
	}

	/**
	 * Advances this iteration to the next segment.
	 * 
	 * @return this iterator.
	 * @throws IllegalStateException
	 *             if this iterator is no longer valid.
	 */
	public final SegmentIterator next()
	{
		this.checkValid();
		// The first next on a top-level iterator only leaves the start state.
		if (this.atStart)
		{
			this.atStart = false;
		}
		else
		{
			final ParamStack params = new ParamStack();
			params.writeInt(this.handle);

			// Code 403 asks the parent candidate for the segment after the current handle; a
			// top-level iterator has no parent here.
			ResultReader.fillResult(this.parent.context.getApi().getHandle(),
					this.parent.context.getHandle(), this.parent.getHandle(), 403, params);

			this.handle = params.readInt();
		}
		return this;
	}

	/**
	 * Disposes the native handle associated to this segment iterator. Any attempt to use this
	 * iterator after a call to this method will throw an <code>IllegalStateException</code>.
	 * 
	 * @throws InvalidHandleException
	 *             if the native handle associated to this segment iterator is no longer valid.
	 */
	public final void dispose()
	{
		// Releases through the parent candidate's handle with code 200.
		if (this.handle != 0)
		{
			final int hApi = this.context.getApi().getHandle();
			final int hHwctx = this.context.getHandle();
			final int hSegIter = this.parent.getHandle();
			final ParamStack params = new ParamStack();
			params.writeInt(this.handle);
			ResultReader.fillResult(hApi, hHwctx, hSegIter, 200, params);
			this.handle = 0;
		}
		this.parent = null;
		this.handle = 0;
		this.stopped = true;
	}

	protected final void finalize()
	{
		// Skips the release once the context or Api is gone, since their handles would be stale.
		if (this.handle != 0 && !this.context.isDestroyed() && !this.context.getApi().isDisposed())
		{
			try
			{
				final int hApi = this.context.getApi().getHandle();
				final int hHwctx = this.context.getHandle();
				final int hSegIter = this.parent.getHandle();
				final ParamStack params = new ParamStack();
				params.writeInt(this.handle);
				ResultReader.fillResult(hApi, hHwctx, hSegIter, 200, params);
				this.handle = 0;
			}
			catch (final InvalidHandleException e)
			{
				// the native handle is no longer valid
			}
		}
		this.parent = null;
		this.handle = 0;
		this.stopped = true;
	}

	/**
	 * Segments of a candidate: not at the start, and they begin at the handle that was given.
	 */
	SegmentIterator(RecognitionHandwritingContext context, CandidateIterator parent, int handle)
	{
		this.context = context;
		this.atStart = false;
		this.stopped = false;
		assert (parent != null) : "invalid parent: null is not allowed";
		this.parent = parent;
		this.handle = handle;
	}

	/**
	 * Top-level segments: handle 0 with atStart set, so the first next is needed before reading.
	 */
	SegmentIterator(RecognitionHandwritingContext context)
	{
		this.context = context;
		this.stopped = false;
		this.atStart = true;
		this.parent = null;
		this.handle = 0;
	}

	final int getHandle()
	{
		return this.handle;
	}

	private final void checkValid()
	{
		if (this.stopped)
		{
			throw new IllegalStateException(
					"illegal method invocation once a call to .dispose() has been made");
		}
		// The owning context being destroyed invalidates every handle this iterator holds.
		if (this.context.isDestroyed())
		{
			throw new IllegalStateException(
					"illegal method invocation: the RecognitionHandwritingContext that created this iterator has been destroyed");
		}
	}
}
