package com.dorlabex.cache;

/**
 * The pool calls init when it hands out a reused object and release when it stores a returned one.
 */
public interface CacheableObject {
	void init(); //This should be invoked by the Cache before the object is given
	void release(); //This should be invoked by the Cache before returning the object
}
