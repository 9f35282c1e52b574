package com.dorlabex.cache;

/**
 * A very small cache designed especially for use with fast thread modification
 * The operation of creating objects is pretty expensive, should ideally be cached
 * in most cases. 
 * Client calling this class should:
 * a) Create a <code>CacheableObjectFactory</code> which is used to create instances of CacheableObjects
 * b) Pass This to the <code>CacheObjectPool</code>
 * c) Programmingly init any required ops.
 */
public class CachedObjectPool {

	//Default capacity
	private static final int DEFAULT_SIZE = 100;

	//The factory used to create objects
	private CacheableObjectFactory factory;

	//The delegate for the cached objects
	private CacheableObject[] cache;

	//The current index
	private int cacheCount;

	//The capacity of the cache
	private int capacity;

	/**
	 * A size of zero or less falls back to 100. A null factory is rejected.
	 */
	public CachedObjectPool(int size,
			CacheableObjectFactory f) {
		if (size <= 0)
			size = DEFAULT_SIZE;
		if (f == null)
			throw new IllegalArgumentException(
					"A valid instance of CacheableObjectFactory expected");
		this.cache = new CacheableObject[size];
		// cacheCount is the index of the top pooled object, and -1 means empty. capacity is the
		// last index, for example 99 for size 100.
		this.cacheCount = -1;
		this.capacity = size - 1;
		this.factory = f;
	}

	public synchronized CacheableObject getCacheableObject() {
		CacheableObject co = null;
		// Newly created objects are returned without init being called.
		if (cacheCount == -1) {
			//==-1 Mean all objects are in use, you will have to create
			//new Objects
			co = factory.createCacheableObject();
		} else {
			//Some Objects are in the cache
			//Get the top object from the array
			co = cache[cacheCount];
			//This object has been retrieved, clear its slot
			cache[cacheCount--] = null;
			//Instead of object creation simply initialize it
			co.init();
		}
		return co;
	}

	public synchronized void releaseCacheableObject(CacheableObject co) {
		// Once the pool is full, a released object is neither stored nor released.
		if (co != null && cacheCount < capacity) {
			//Put the object back in the array so it can be reused
			co.release();
			//Advance the index before storing the object
			cache[++cacheCount] = co;
		}
	}

}
