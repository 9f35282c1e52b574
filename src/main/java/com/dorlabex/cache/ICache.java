/*
 * Declares the key-value operations caches share: lookup, store, removal, clearing, listing all
 * values and attaching a log writer.
 */
package com.dorlabex.cache;

import com.dorlabex.logging.ILogWriter;

import java.util.List;

/**
 * Implemented this Interface for all caches
 * 
 *
 */
public interface ICache {

	public Object get(Object key);
	
	public void put(Object key, Object value);
	
	public Object remove(Object key);
	
	public void clear();
	
	public List getAll();
	
	public void setLogWriter(ILogWriter logWriter);
}
