/*
 * Exposes the int handle that an object holds to its callers.
 */
package com.zensatro.msbe;

public interface HandleHolder
{
  public abstract int getHandle ();
}
