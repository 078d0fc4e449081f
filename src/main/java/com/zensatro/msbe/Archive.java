package com.zensatro.msbe;

/**
 * A resource that may be attached to a handwriting context to record its ink input.
 */
public final class Archive extends AbstractResource
{
	/**
	 * Packs to 2 + 56 + 256 = 314.
	 */
	private static final int typeId = VoHRJNI.packId(2, 7, 2);

	public final String toString()
	{
		return "Archive";
	}

	Archive(Api api, int handle)
	{
		super(api, handle);
	}

	static final void register()
	{
		ResourceRegistry.registerFactory(typeId, new ArchiveFactory());
	}
}
