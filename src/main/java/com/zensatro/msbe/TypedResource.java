package com.zensatro.msbe;

/**
 * The Class TypedResource.
 */
public abstract class TypedResource
  extends Resource
{

  /**
   * Constructs an instance of TypedResource.
   * 
   * @param p_api the api
   * @param p_handle the resource handle
   */
  TypedResource (Api p_api, int p_handle)
  {
    // This is only reachable from within the package, because the constructor is package-private.
    super (p_api, p_handle);
  }
}
