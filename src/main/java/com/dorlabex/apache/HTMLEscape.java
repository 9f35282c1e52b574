package com.dorlabex.apache;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Abstract, so it cannot be instantiated; the inherited static escape helpers are used through the
 * class.
 */
public abstract class HTMLEscape extends StringEscapeUtils {

    //The text you want to escape.
    private String text;

}
