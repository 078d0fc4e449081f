/*
 * Typed segmentation constants passed to SegmentIterator.getCandidates; CandidateIterator.next
 * shifts the value into the upper 16 bits of its request code.
 */
package com.zensatro.msbe;

public class SegmentationMode extends OrderedConstant
{
	/**
	 * Because the constructor is private, only these three instances exist, and only
	 * anySegmentation is public.
	 */
	private static SegmentationMode sameSegmentation = new SegmentationMode(1,
			"SAME_SEGMENTATION");

	private static SegmentationMode uniqueSegmentation = new SegmentationMode(2,
			"UNIQUE_SEGMENTATION");

	/**
	 * Constant value for the request of any segmentation.
	 */
	public static final SegmentationMode anySegmentation = new SegmentationMode(3,
			"ANY_SEGMENTATION");

	private final String description;

	public final String toString()
	{
		return description;
	}

	/**
	 * For anySegmentation, 3 << 16 | 0x130 gives request code 0x30130.
	 */
	private SegmentationMode(int value, String description)
	{
		super(value);
		assert (description != null) : "invalid description: null is not allowed";
		this.description = description;
	}
}
