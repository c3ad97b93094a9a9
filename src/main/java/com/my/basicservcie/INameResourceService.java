/*
 * Gets a named resource of type T, which may throw, or invalidates one by name.
 */
package com.my.basicservcie;

public interface INameResourceService<T> {
	public T get(final String name) throws Exception;
	public void invalidate(final String name);
}
