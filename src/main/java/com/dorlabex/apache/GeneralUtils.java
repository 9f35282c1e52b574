/*
 * Exposes the Commons Collections collection helpers, unchanged, under this class name.
 */
package com.dorlabex.apache;

import org.apache.commons.collections.CollectionUtils;

public class GeneralUtils extends CollectionUtils{
}
