package com.dorlabex.cache;

import com.dorlabex.logging.ILogWriter;
import com.dorlabex.logging.SyncLogWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A Cache implementation with all the features of a Map.
 * In addition, this cache would also take care of removing
 * old stale entries and also limiting the size (the least recently
 * accessed element is removed first). 
 * To test this class use testConcurrency().
 * 
 * Entries are stored in a Map, with an underlying Q of 'accessed objects'
 * Goal : Be able to constantly kick out 'old' objects from the Map
 * 
 *
 */
public class Cache extends Thread implements ICache {
	
	//Message buffer reused for log output
	private StringBuffer messageBuffer = new StringBuffer();

	//Log Writer for logging all errors, warnings, etc
	private ILogWriter logWriter = null;
	
	//TODO : Use an enum instead of this stupid approach
	public static final int NEVER_EXPIRE = 0;
	
	//Size of the cache
	private int cacheSize = 1000;
	
	//Time in milliseconds an entry can exist inside the cache
	private long cacheExpirationMillis = NEVER_EXPIRE;
	
	//The time the cache was last checked for all expired entries
	private long lastCacheCleanedMillis = 0l;
	
	//The actual cache (Implemented as a Map)
	private Map cacheMap = new HashMap();
	
	//Objects that are accessed, these need to be removed to the top
	//If re accessed
	private LinkedList accessedObjectQ = new LinkedList();
	
	//Holds the keys in the order in which they were
	//inserted/re-accessed
	private LinkedList cacheQ = new LinkedList();
	
	//Alive or dead?
	private volatile boolean alive = true;

	/**
	 * The size is checked before the sweep thread starts. Daemon status means the cache never
	 * keeps the JVM alive on its own.
	 */
	public Cache(int size) {
		setSize(size);
		setDaemon(true);
		start();
	}

	public void setCacheExpirationMinutes(int minutes) {
		if(minutes <= 0) {
			cacheExpirationMillis = NEVER_EXPIRE;
			return;
		}
		// The product is computed in long: 1 minute gives 60000 ms. Only entries put after this
		// call use the new value.
		cacheExpirationMillis = minutes * 60L  * 1000;
	}

	@Override
	public void setLogWriter(ILogWriter writer) {
		this.logWriter = writer;
	}

	public void setAlive(boolean val){
		this.alive = val;
	}

	public boolean getAlive(){
		return alive;
	}
	
	@Override
	public void run() {
		//Keep updating all the Q and Map entries
		while(alive){
			// get and put only record keys. Recency order and the size limit are applied here, so
			// the map can exceed cacheSize until the next sweep.
			updateCache();
			//Only print if some entries are indeed removed
			if(messageBuffer.length() > 0) {
				// messageBuffer is written only under the cache lock and read only by this thread,
				// so the buffer can be reused.
				log(messageBuffer.toString());
				messageBuffer.setLength(0); //Clear only
			}
			
			//Sleep
			try{
				// This 10 ms pause limits how long overflowed or expired entries can remain.
				Thread.sleep(10);
			}
			catch(InterruptedException ie) {
				// An interrupt does not stop the loop; only setAlive(false) does.
				log("Warning : Interrupted Exception in Cache");
			}
		}//While
	}
	
	/**
	 * Synchronized because Get() can also update the underlying caches,
	 * the first thing which should be done is to remove the expired entries
	 * then take the 'accessed objects' queue and update the cachingQueue
	 * finally, if the cache size is over restricted size, eliminate the first
	 * overflowing elements from the cachingQueue and cacheMap.
	 *
	 */
	private synchronized void updateCache() {
		//Update if Date expiration is set
		removeExpiredEntries();
		//First update cacheQ from the accessedObjectQ
		int size = accessedObjectQ.size();
		// Keys are moved in access order, so when a key repeats, its last access decides its
		// position. Each move scans cacheQ linearly.
		for(int i = 0; i < size; i++) {
			Object obj = accessedObjectQ.get(i);
			//Remove Obj 'anywhere' in the Q and bring to the 'last' place
			cacheQ.remove(obj);
			//Now add the Obj to the Last place of the cacheQ
			//indeed, the most recently used entry
			cacheQ.addLast(obj);
		}
		accessedObjectQ.clear();
		
		//If cacheQ exceeds the cache size, then remove the oldest 'used' objects
		//from the cacheQ and the cacheMap
		size = cacheQ.size() - cacheSize;
		// The count is zero or negative unless the cache is over its limit. For example, 503 keys
		// with cacheSize 500 evicts the 3 oldest.
		for(int i = 0; i < size; i++) {
			Object key = cacheQ.removeFirst(); //Key
			//Log Info Regarding the discarding of the cached object
			messageBuffer.append("Discarding Overflowed Entry: ").append(key).append("\n");
			//Last This Key should also be removed else it will never be GC'ed from the cache map
			cacheMap.remove(key);
		}
	}//UpdateCache
	
	/**
	 * Runs only from updateCache, under its lock.
	 */
	private void removeExpiredEntries() {
		if( cacheExpirationMillis == NEVER_EXPIRE ) return ;
		long nowMillis = System.currentTimeMillis();
		Iterator entryIt = cacheMap.entrySet().iterator();
		while(entryIt.hasNext()) {
			Map.Entry entry = (Map.Entry)entryIt.next();
			CacheEntry cacheEntry = (CacheEntry)entry.getValue();
			if(cacheEntry.isExpired(nowMillis)) {
				//Remove Obj
				Object key = entry.getKey();
				messageBuffer.append("Discarding Expired Entry : ").append(key).append("\n");
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the entry loop.
				entryIt.remove();
				
				//Remove key from the cacheQ and accessedObjectQ
				cacheQ.remove(key);
				// Without this, an expired key still pending here would be moved back into cacheQ
				// by the next step.
				accessedObjectQ.removeAll(Collections.singleton(key));
			}
			
		}//While
	}//removeExpired
	
	private boolean isCacheExpired() {
		if( cacheExpirationMillis == NEVER_EXPIRE ) return false;
		long nowMillis = System.currentTimeMillis();
		if( (nowMillis - lastCacheCleanedMillis) > cacheExpirationMillis) {
			lastCacheCleanedMillis = nowMillis;
			return true;
		}
		return false;
	}
	
	private void log(String message) {
		if (logWriter != null) {
			logWriter.log(message);
		}
	}
	
	private void setSize(int size) {
		if (size < 1)
			throw new IllegalArgumentException(
					"Cache size should be atleast 1 not " + size);
		cacheSize = size;
	}
	
	public synchronized boolean isEmpty() {
		return cacheMap.isEmpty();
	}
	
	@Override
	public synchronized void clear() {
		log("Clearing Cache");
		cacheMap.clear();
		accessedObjectQ.clear();
		cacheQ.clear();
	}

	@Override
	public synchronized Object remove(Object key) {
		log("Removing userId from Cache : " + key);
		// The key leaves the queues too, so it no longer counts towards the cache size.
		cacheQ.remove(key);
		accessedObjectQ.removeAll(Collections.singleton(key));
		Object cacheEntry = cacheMap.remove(key);
		if(cacheEntry == null)
			return null;
		return ((CacheEntry)cacheEntry).getCachedObject();
	}
	
	@Override
	public synchronized void put(Object key, Object value) {
		// Re-putting a key replaces its entry and resets its creation time.
		cacheMap.put(key, new CacheEntry(value, cacheExpirationMillis));
		accessedObjectQ.addLast(key);
	}
	
	@Override
	public synchronized Object get(Object key) {
		Object value = cacheMap.get(key);
		// A miss returns null, and so does a key whose cached value is null.
		if (value == null)
			return null;
		// A hit counts as an access, so the key moves to most-recent on the next sweep.
		accessedObjectQ.addLast(key);
		return ((CacheEntry)value).getCachedObject();
	}
	
	@Override
	public synchronized List getAll(){
		List list = new ArrayList();
		Iterator it = cacheMap.values().iterator();
		// Returns a new list built from the current values, in HashMap order.
		while(it.hasNext()) { list.add(((CacheEntry)it.next()).getCachedObject());}
		return list;
	}

	//Some static methods for verifying
	public static void main(String args[])throws Exception{
		Cache cache  = new Cache(500);
		SyncLogWriter instance = SyncLogWriter.getInstance();
		instance.init(System.out);
		cache.setLogWriter(instance);
		cache.setCacheExpirationMinutes(1);
		testExpiration(cache);
	}

	private static void testExpiration(Cache cache)throws InterruptedException{
		long startMillis = System.currentTimeMillis();
		// 500 puts spaced 10 ms apart fill the cache exactly, so only expiry, not overflow, can
		// empty it.
		for(int i=0;i<500;i++){
			cache.put(new Integer(i+1), "Entry : " + i);
			Thread.sleep(10);
		}
		boolean status = false;
		while(true) {
			status = cache.isEmpty();
			if(status) break;
			System.out.println("Waiting for cache to expire : " + (System.currentTimeMillis() - startMillis)/1000 + " seconds elapsed");
			Thread.sleep(10);
		}
	}
	
	/**
	 * Runs 100 Runner threads for two minutes, then stops them and the sweep thread.
	 */
	private static void testConcurrency(Cache cache){
		List aList = new ArrayList();
		for(int i=0;i<100;i++) {
			Thread t = new Runner(cache);
			t.start();
			aList.add(t);
		}
		long start = System.currentTimeMillis();
		long LIMIT = 2*60*1000L; //Wait for two minutes
		while(true) {
			if( (System.currentTimeMillis() - start) >= LIMIT) break;
			try{
				Thread.sleep(1000);
			}
			catch(InterruptedException ie){}
		}//While
		//Stop all thread
			Iterator it = aList.iterator();
			while(it.hasNext()) {
				((Runner)it.next()).alive = false;
			}
			cache.setAlive(false);
	}
	
	/**
	 * A Runner (Each 'inserts' and also 'gets') multiple entries
	 */
	public static class Runner extends Thread{
		private Cache cache;
		public volatile boolean alive = true;
		public Runner(Cache c){
			this.cache = c;
		}
		@Override
		public void run() {
			while(alive){
				// Keys fall in 0 to 999, which is more than a 500-entry cache holds, so overflow
				// eviction runs.
				Integer val = new Integer((int)(Math.random()*1000));
				if(cache.get(val) == null) {
					cache.put(val, new Object());
				}
				try{
					Thread.sleep((int)(Math.random()*1000));
				}catch(InterruptedException ie){}
				int intVal = (int)(Math.random()*1000);
				if(intVal < 500)
					cache.get(new Integer(intVal));
			}
		}
	}
	
	/**
	 * Internal static class, holding a cached object
	 * together with its creation time and expiration
	 *
	 */
	private static class CacheEntry implements Serializable {
		private long createdMillis;
		private long expirationMillis;
		private Object cachedObject;
		
		public CacheEntry(Object cachedObject, long expirationMillis) {
			this.cachedObject = cachedObject;
			this.createdMillis = System.currentTimeMillis();
			this.expirationMillis = expirationMillis;
		}

		public boolean isExpired(long nowMillis) {
			if(expirationMillis == NEVER_EXPIRE) return false;
			long elapsedMillis = nowMillis - createdMillis;
			// The check is strict, so an entry aged exactly expirationMillis is still live.
			if(elapsedMillis > expirationMillis) {
				return true;
			}
			return false;
		}
		public long getCreatedMillis(){ return createdMillis;}
		public Object getCachedObject(){ return cachedObject;}
	}
}
