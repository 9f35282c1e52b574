/*
 * Holds string properties in a TreeMap, so names, values and toString all follow ascending key
 * order. Values go in and come out as String, and the returned key set and iterators read the live
 * map.
 */
package com.dorlabex.properties;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * PropertyMap
 */
@SuppressWarnings({"unchecked", "serial"})
public class PropertyMap implements Serializable {

	// With natural ordering, a null key throws NullPointerException on get, put, containsKey or
	// remove.
	private Map propertyMap = new TreeMap();

	/**
	 * @param key
	 * @return propertyValue
	 */
	public String getPropertyValue(String key) {
		return (String) propertyMap.get(key);
	}

	/**
	 * @param key
	 * @param value
	 */
	public void setPropertyValue(String key, String value) {
		propertyMap.put(key, value);
	}

	/**
	 * @return Set
	 */
	public Set getPropertyNamesSet() {
		// The key set is a live view: removing a name from it removes the property.
		return propertyMap.keySet();
	}

	/**
	 * @return Iterator
	 */
	public Iterator getPropertyNames() {
		return propertyMap.keySet().iterator();
	}

	/**
	 * @return Iterator
	 */
	public Iterator getPropertyValues() {
		return propertyMap.values().iterator();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();
		// Produces e.g. "com.dorlabex.properties.PropertyMap={a=1, b=2}"; a subclass shows its
		// own name.
		b.append(this.getClass().getName()).append("=").append("{");
		Iterator entryIt = propertyMap.entrySet().iterator();
		// An empty map yields just the class name followed by "={}".
		if (entryIt.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIt.next();
			b.append(entry.getKey()).append("=").append(entry.getValue());
			if (entryIt.hasNext()) {
				while (entryIt.hasNext()) {
					entry = (Map.Entry) entryIt.next();
					b.append(", ").append(entry.getKey()).append("=").append(
							entry.getValue());
				}
			}
		}
		b.append("}");
		return b.toString();
	}

	/**
	 * @param propertyName
	 * @return boolean
	 */
	public boolean hasProperty(String propertyName) {
		return propertyMap.containsKey(propertyName);
	}

	// Only clear takes the instance lock; the other methods do not synchronize.
	public synchronized void clear() {
		propertyMap.clear();
	}

	/**
	 * @return boolean
	 */
	public boolean isEmpty() {
		return propertyMap.isEmpty();
	}

	/**
	 * @param keyMap
	 */
	public void retainOnly(Map keyMap) {
		// Only keyMap's keys matter. Example: properties a, b, c with keyMap keys a, c, z leave a
		// and c; removal goes through the iterator so the loop does not hit
		// ConcurrentModificationException.
		Iterator keyIt = propertyMap.keySet().iterator();
		while(keyIt.hasNext()) {
			Object key = keyIt.next();
			if (!keyMap.containsKey(key)) {
				keyIt.remove();
			}
		}
	}

	/**
	 * @return int
	 */
	public int size() {
		return propertyMap.size();
	}

	/**
	 * @param propertyName
	 * @return the removed value
	 */
	public String removeProperty(String propertyName) {
		// Returns null when the property was absent.
		return (String) propertyMap.remove(propertyName);
	}

}
