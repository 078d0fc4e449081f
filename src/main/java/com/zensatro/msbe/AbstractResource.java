/*
 * An abstract resource base whose only code passes the Api and the native handle up to Resource.
 */
package com.zensatro.msbe;

public abstract class AbstractResource extends Resource
{
	AbstractResource(Api api, int handle)
	{
		super(api, handle);
	}
}
