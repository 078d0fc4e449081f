/*
 * Maps packed type ids to factory instances: each resource class's register() stores a factory,
 * and createResource looks one up to wrap a native handle in the matching class.
 */
package com.zensatro.msbe;

import java.util.HashMap;
import java.util.Map;

abstract class ResourceRegistry
{
	/**
	 * A shared static map keyed by Integer type id; registering the same id again replaces the
	 * earlier factory.
	 */
	private static final Map registry = new HashMap(11);

	static final Resource createResource(int typeId, Api api, int handle)
	{
		final Integer id = new Integer(typeId);
		final ResourceRegistry factory = (ResourceRegistry) registry.get(id);
		if (factory == null)
		{
			// An id with no factory fails here, so the matching register() must run before
			// resources of that type are created.
			throw new IllegalArgumentException("unable to create resource class from type");
		}
		return factory.create(api, handle);
	}

	static void registerFactory(int typeId, ResourceRegistry factory)
	{
		registry.put(new Integer(typeId), factory);
	}

	protected abstract Resource create(Api api, int handle);
}
