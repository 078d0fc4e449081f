package com.zensatro.msbe;

import java.io.UnsupportedEncodingException;

/**
 * This class encapsulates a view onto the results of a recognition candidate.
 * 
 * <p>
 * This result view is retrieved from a {@link SegmentIterator}.
 * 
 * @see com.zensatro.msbe.SegmentIterator
 */
public final class CandidateIterator
{
	/**
	 * The context whose api and handle are used for text, score, cost and segment queries.
	 */
	RecognitionHandwritingContext context;
	private boolean stopped;
	private SegmentIterator parent;
	/**
	 * Native candidate handle; 0 means no current candidate or already released.
	 */
	private int handle;
	private SegmentationMode segmentationMode;

	/**
	 * Returns a string result for this candidate.
	 * 
	 * @return the string result for this candidate.
	 * @throws IllegalStateException
	 *             if the {@link #stop} method has already been called.
	 */
	public final String getText()
	{
		return this.readText();
	}

	/**
	 * Two passes: the first returns the text length in the fifth header int, and the second reads
	 * that many bytes stored just after the 24-byte header.
	 */
	private String readText()
	{
		this.checkNotStopped();

		final int api = this.context.getApi().getHandle();
		final int hwctx = this.context.getHandle();

		// first call queries the length of the text
		final ParamStack params = new ParamStack(6 * 4);
		params.setHeaderLength();
		params.writeInt(1);
		params.writeInt(3);
		params.writeInt(3);
		params.writeInt(0);
		params.writeInt(0);
		params.writeInt(164);

		ResultReader.fillResult(api, hwctx, this.handle, 404, params);

		params.readInt();
		params.readInt();
		params.readInt();
		params.readInt();
		// Byte count of the UTF-8 text, not a character count.
		final int resultSize = params.readInt();

		// second call fetches the text bytes right after the header
		params.ensureCapacity(6 * 4 + resultSize);
		// Rewinds the cursor so the second header overwrites the first at the start of the buffer.
		params.reset();
		params.setHeaderLength();
		params.writeInt(1);
		params.writeInt(3);
		params.writeInt(3);
		// Marks the 24-byte offset as where the text should go, in place of the 0 sent in the
		// first pass.
		params.writeOffsetEntry(6 * 4);
		params.writeInt(0);
		params.writeInt(164);

		ResultReader.fillResult(api, hwctx, this.handle, 404, params);

		try
		{
			// Decodes only resultSize bytes starting after the header.
			return new String(params.getArray(), 6 * 4, resultSize, "UTF-8");
		}
		catch (final UnsupportedEncodingException e)
		{
			e.printStackTrace();
			// Every Java platform supports UTF-8, so this cannot run.
			throw new AssertionError("unreachable code");
		}
	}

	/**
	 * Returns the score for this candidate.
	 * 
	 * @return the score for this candidate.
	 * 
	 * @throws IllegalStateException
	 *             if the {@link #stop} method has been called.
	 */
	public final int getScore()
	{
		this.checkNotStopped();

		final ParamStack params = new ParamStack();
		ResultReader.fillResult(this.context.getApi().getHandle(), this.context.getHandle(),
				this.getHandle(), 302, params);

		return params.readInt();
	}

	/**
	 * Returns the cost for this candidate.
	 * 
	 * @return the cost for this candidate.
	 * 
	 * @throws IllegalStateException
	 *             if the {@link #stop} method has been called.
	 */
	public final int getCost()
	{
		this.checkNotStopped();

		final ParamStack params = new ParamStack();
		ResultReader.fillResult(this.context.getApi().getHandle(), this.context.getHandle(),
				this.getHandle(), 406, params);

		return params.readInt();
	}

	/**
	 * Iterate over the segments used to produce this candidate.
	 * 
	 * @return a <code>SegmentIterator</code> iterating on the segments used to produce this
	 *         candidate.
	 * 
	 * @throws IllegalStateException
	 *             if the {@link #stop} method has been called.
	 */
	public final SegmentIterator getSegments()
	{
		this.checkNotStopped();

		final ParamStack params = new ParamStack();
		ResultReader.fillResult(this.context.getApi().getHandle(), this.context.getHandle(),
				this.getHandle(), 402, params);

		// The new segment iterator is linked to this candidate, and advancing it queries through
		// this candidate's handle.
		return new SegmentIterator(this.context, this, params.readInt());
	}

	/**
	 * Returns whether this iteration has no current candidate.
	 * 
	 * @return <code>true</code> if there are no more candidates.
	 * @throws IllegalStateException
	 *             if the {@link #stop} method has been called.
	 */
	public final boolean isFinished()
	{
		this.checkNotStopped();
		// 0 is the end marker for the handle that next returns.
		return handle == 0;
	}

	/**
	 * Advances this iteration to the next candidate.
	 * 
	 * @return this iterator.
	 * @throws IllegalStateException
	 *             if the {@link #stop} method has been called.
	 */
	public final CandidateIterator next()
	{
		this.checkNotStopped();

		final ParamStack params = new ParamStack();
		// The current handle is sent so the native side can return the one after it.
		params.writeInt(handle);

		// the request code carries the segmentation mode in its upper bits
		ResultReader.fillResult(this.parent.context.getApi().getHandle(),
				this.parent.context.getHandle(), this.parent.getHandle(),
				this.segmentationMode.getValue() << 16 | 0x130, params);

		// Becomes 0 after the last candidate, which isFinished reports.
		handle = params.readInt();

		return this;
	}

	/**
	 * Disposes the native handle associated to this candidate iterator. Any attempt to use this
	 * iterator after a call to this method will throw an <code>IllegalStateException</code>.
	 */
	public final void stop()
	{
		// Code 200 releases the native handle through the parent segment iterator; this only
		// happens while a handle is held.
		if (handle != 0)
		{
			final int hApi = context.getApi().getHandle();
			final int hHwctx = context.getHandle();
			final int hSegIter = parent.getHandle();
			final ParamStack params = new ParamStack();
			params.writeInt(handle);

			ResultReader.fillResult(hApi, hHwctx, hSegIter, 200, params);

			handle = 0;
		}
		parent = null;
		handle = 0;
		// Set last, so later calls fail in checkNotStopped.
		stopped = true;
	}

	protected final void finalize()
	{
		// Releases only while the context and its Api are still alive, because releasing through a
		// dead parent would use stale handles.
		if (handle != 0 && !context.isDestroyed() && !context.getApi().isDisposed())
		{
			try
			{
				final int hApi = context.getApi().getHandle();
				final int hHwctx = context.getHandle();
				final int hSegIter = parent.getHandle();
				final ParamStack params = new ParamStack();
				params.writeInt(handle);

				ResultReader.fillResult(hApi, hHwctx, hSegIter, 200, params);

				handle = 0;
			}
			catch (final InvalidHandleException e)
			{
				// the native handle is no longer valid
			}
		}
		parent = null;
		handle = 0;
		stopped = true;
	}

	CandidateIterator(RecognitionHandwritingContext context, SegmentIterator iterator, int handle,
			SegmentationMode segmentationMode)
	{
		this.context = context;
		stopped = false;
		assert (iterator != null) : "parameter parent cannot be null";
		assert (segmentationMode != null) : "parameter segmentationMode cannot be null";

		parent = iterator;
		this.handle = handle;
		this.segmentationMode = segmentationMode;
	}

	final int getHandle()
	{
		return handle;
	}

	private final void checkNotStopped()
	{
		if (stopped)
		{
			throw new IllegalStateException("illegal method invocation once a call to .stop() has been made");
		}
	}
}
