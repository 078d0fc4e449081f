package com.zensatro.msbe;

/**
 * This class represents any kind of managed object that is created and held within an instance of
 * {@link Api}.
 * 
 * <p>
 * Once this object or the {@link Api} it belongs to has been disposed, {@link #equals} and
 * {@link #hashCode} throw an {@link IllegalStateException}.
 */
public abstract class ApiObject
{
	private Api api;
	private int handle;

	/**
	 * Two objects are equal only when they have the same class, native handle and owning Api
	 * instance; a disposed object throws instead of comparing.
	 */
	public final boolean equals(Object object)
	{
		this.checkNotDisposed();
		return this == object
				|| (object != null && this.getClass() == object.getClass()
						&& this.handle == ((ApiObject) object).getHandle() && this.api == ((ApiObject) object)
						.getApi());
	}

	/**
	 * The native handle is the hash, which agrees with equals because equal objects share a
	 * handle.
	 */
	public final int hashCode()
	{
		this.checkNotDisposed();
		return this.handle;
	}

	protected void finalize()
	{
		api = null;
		handle = 0;
	}

	ApiObject(Api api, int handle)
	{
		assert (api != null) : "invalid api: null is not allowed";
		assert (handle != 0) : "invalid handle: 0 is not allowed";
		this.api = api;
		this.handle = handle;
	}

	final Api getApi()
	{
		return api;
	}

	final int getHandle()
	{
		return handle;
	}

	/**
	 * Clears both fields so isDisposed and checkNotDisposed treat this object as gone; no native
	 * call is made here.
	 */
	final void dispose()
	{
		api = null;
		handle = 0;
	}

	final boolean isDisposed()
	{
		return (api == null || handle == 0);
	}

	/**
	 * Checks this object first, then its owning Api, so a live object of an uninstalled Api is
	 * also rejected.
	 */
	final void checkNotDisposed()
	{
		if (api == null || this.handle == 0)
		{
			throw new IllegalStateException("Illegal method invocation : " + this.toString()
					+ " object is disposed.");
		}

		if (api.isDisposed())
		{
			throw new IllegalStateException(
					"Illegal method invocation : the Api that created this object has been uninstalled");
		}
	}
}
