/*
 * Exposes the Commons Lang array helpers, unchanged, under this package.
 */
package com.dorlabex.apache;

public class ArrayUtils extends org.apache.commons.lang.ArrayUtils {
	
}
