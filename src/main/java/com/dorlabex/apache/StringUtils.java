/*
 * Exposes the Commons Lang string helpers, unchanged, under this package.
 */
package com.dorlabex.apache;

public class StringUtils extends org.apache.commons.lang.StringUtils {
	
}
