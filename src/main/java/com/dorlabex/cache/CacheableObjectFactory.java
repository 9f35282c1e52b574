/*
 * Declares the factory a pool calls for a fresh object when none is free.
 */
package com.dorlabex.cache;

public interface CacheableObjectFactory{
	CacheableObject createCacheableObject();
}
