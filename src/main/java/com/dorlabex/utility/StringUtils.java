/*
 * Adds no members of its own; every behavior comes from GeneralUtil.
 */
package com.dorlabex.utility;

import com.dorlabex.conversions.GeneralUtil;

public class StringUtils extends GeneralUtil{
	    
}
