/*
 * Exposes the Commons Lang number helpers, unchanged, under this package.
 */
package com.dorlabex.apache;

public class NumberUtils extends org.apache.commons.lang.math.NumberUtils {

}
