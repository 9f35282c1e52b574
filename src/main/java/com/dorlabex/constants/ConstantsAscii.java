/*
 * Holds named character and string constants: three symbol characters and their one-character
 * strings, letter and digit sets, punctuation, line breaks, and null and empty strings.
 */
package com.dorlabex.constants;

public class ConstantsAscii {
	// Special symbol characters
	public static final char TRADEMARK_CHAR = '\u2122';
	
	public static final char COPYRIGHT_CHAR = '\u00A9';
		
	public static final char REGISTERED_CHAR = '\u00AE';

	public static final String APLHA_COPYRIGHT = String.valueOf(COPYRIGHT_CHAR);
	
	public static final String APLHA_TRADEMARK = String.valueOf(TRADEMARK_CHAR);
	
	public static final String APLHA_REGISTERED = String.valueOf(REGISTERED_CHAR);
	
	/**
	 * Each letter string holds all 26 letters in alphabetical order.
	 */
	public static final String ALPHA_UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public static final String ALPHA_LOWERCASE = "abcdefghijklmnopqrstuvwxyz";

	public static final String ALPHA_DIGITS = "0123456789";
	
	/**
	 * The escape makes this a single backslash character.
	 */
	public static final String ALPHA_BACKSLASH = "\\";

	public static final String ALPHA_FRONTSLASH = "/";
	
	public static final String ALPHA_BRACES = "{}";

	public static final String ALPHA_BRACKETS = "[]";

	public static final String ALPHA_QUESTIONMARK = "?";

	public static final String ALPHA_PERCENTAGE = "%";

	public static final String ALPHA_AMPERSAND = "&";
	
	public static final String ALPHA_AT = "@";

	public static final String ALPHA_POUND = "#";

	public static final String ALPHA_TILDE = "~";

	public static final String ALPHA_TICK = "'";

	public static final String ALPHA_QUOTE = "\"";

	/**
	 * Holds two double-quote characters, where ALPHA_QUOTE holds one.
	 */
	public static final String ALPHA_QUOTE_DOUBLE = "\"\"";
	
	public static final String ALPHA_ASTERICK = "*";
	
	public static final String ALPHA_PARENS = "()";
	
	public static final String ALPHA_PARENS_LEFT = "(";
	
	public static final String ALPHA_PARENS_RIGHT = ")";

	/**
	 * Holds a hyphen, the same string as ALPHA_MINUS.
	 */
	public static final String ALPHA_PARENS_HYPHEN = "-";
	
	public static final String ALPHA_UNDERSCORE = "_";
	
	public static final String ALPHA_EQUALS = "=";
	
	public static final String ALPHA_PLUS = "+";

	public static final String ALPHA_MINUS = "-";

	/**
	 * ALPHA_MULTIPLY equals ALPHA_ASTERICK and ALPHA_DIVIDE equals ALPHA_FRONTSLASH; equal string
	 * literals are interned, so each pair is even the same object.
	 */
	public static final String ALPHA_MULTIPLY = "*";

	public static final String ALPHA_DIVIDE = "/";

	public static final String ALPHA_PIPE = "|";	
	
	public static final String ALPHA_COMMA = ",";
	
	public static final String ALPHA_PERIOD = ".";
	
	public static final String ALPHA_CR = "\r";
	
	public static final String ALPHA_LF = "\n";
	
	/**
	 * The same single line feed as ALPHA_LF, with no carriage return before it.
	 */
	public static final String ALPHA_NEWLINE = "\n";
	
	public static final String ALPHA_BANG = "!";
	
	public static final String ALPHA_DOLLAR_US = "$";
	
	public static final String ALPHA_DOT = ".";
	
	public static final String ALPHA_HAT = "^";
	
	public static final String ALPHA_BACKQUOTE = "`";

	/**
	 * ALPHA_NULL holds no string at all, so calling a method on it throws NullPointerException.
	 */
	public static final String ALPHA_NULL = null;
	
	public static final String ALPHA_EMPTY = "";
	
	public static final String ALPHA_ZERO = "0";
	
	public static final String ALPHA_SEMICOLON = ";";
	
	public static final String ALPHA_COLON = ":";

}
