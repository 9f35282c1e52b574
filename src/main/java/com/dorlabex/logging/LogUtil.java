/*
 * Builds java.util.logging loggers named after a class, using either the full class name or only
 * the part after the last dot.
 */
package com.dorlabex.logging;

import java.util.logging.Logger;

public class LogUtil {

	private static final String NULL_CLASS_LOG_NAME = "NullClassLogName";

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private LogUtil(){
	}

	/**
	 * With shortName, the package is dropped, so "com.dorlabex.io.IOUtil" maps to "IOUtil". A
	 * null class maps to the NullClassLogName logger.
	 */
	public static Logger getLogger( Class clazz, boolean shortName ){
		if( shortName ){
			return Logger.getLogger( getShortClassLogName( clazz ));
		}
		return Logger.getLogger( getClassLogName( clazz ));
	}

	/**
	 * Uses the full name, so IOUtil's logger is "com.dorlabex.io.IOUtil".
	 */
	public static Logger getLogger( Class clazz ){
		return getLogger( clazz, false );
	}

	protected static String getClassLogName( Class clazz ){
		if( clazz == null ){
			return NULL_CLASS_LOG_NAME;
		}
		return clazz.getName();
	}

	protected static String getShortClassLogName( Class clazz ){
		if( clazz == null ){
			return NULL_CLASS_LOG_NAME;
		}
		return getClassName( clazz.getName());
	}

	private static String getClassName( String name ){
		if( name == null || name.length() == 0 ){
			return NULL_CLASS_LOG_NAME;
		}

		// A nested class such as "a.B$C" becomes "B$C", because only dots are cut.
		int index = name.lastIndexOf( "." );
		if( index < 0 ){
			return name;
		}
		return name.substring( index + 1, name.length());
	}
}
