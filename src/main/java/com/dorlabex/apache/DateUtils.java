/*
 * Exposes the Commons Lang date helpers, unchanged, under this package.
 */
package com.dorlabex.apache;

public class DateUtils extends org.apache.commons.lang.time.DateUtils{

}
