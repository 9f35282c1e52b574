package com.dorlabex.utility;

import com.dorlabex.conversions.DateUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public final class Utility{


	// Logical Operators for LDAP and SQL where clauses
	public static final int AND   = 1;
	public static final int OR    = 2;

	public static final String SQL_AND = " AND "  ;
	public static final String SQL_OR  = " OR "   ;
	public static final String SQL_IN  = " IN "   ;

	public static final String LDAP_AND = "&";
	public static final String LDAP_OR  = "|";

	// SQL Keywords
	public static final String SELECT = "SELECT ";
	public static final String UPDATE = "UPDATE ";
	public static final String FROM   = " FROM "  ;
	public static final String WHERE  = " WHERE " ;
	public static final String SET    = " SET "   ;

	// Boolean constants
	public static final String TRUE  = "true"  ;
	public static final String FALSE = "false" ;

	// Special characters
	public static final char[] SPECIAL_CHARS =
	{ '&', '/', '<', '=', '>', '(', ')', '$', '\"', '\'', '\\', '\u2122', '\u00a9', '\u00ae' };

	// Non text characters
	public static final char[] NON_TEXT_CHARS =
	{ '\u2122', '\u00a9', '\u00ae' };

	// Html references for special characters
	public static final String[] SPECIAL_CHAR_CODES =
	{ "&#038;", "&#047;", "&#060;", "&#061;", "&#062;", "&#040;", "&#041;", "&#036;", "&#034;", "&#039;", "&#092;", "&#153;", "&#169;", "&#174;" };


	// Html references for non text characters
	public static final String[] NON_TEXT_CHAR_CODES = { "&#153;", "&#169;", "&#174;" };



	public static final boolean DEBUG = false;

	public static final int MM_DD_YY   = 0;
	public static final int MM_DD_YYYY = 1;
	public static final int DD_MM_YY   = 2;
	public static final int DD_MM_YYYY = 3;
	public static final int DD_MMM_YYYY = 4;


	private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",  "AUG", "SEP", "OCT", "NOV", "DEC" };

	private static final HashMap MONTHS_MAP = new HashMap(12);
	private final static DecimalFormat _currencyFormatter = new DecimalFormat();

	static{
		_currencyFormatter.setDecimalSeparatorAlwaysShown(true);
        for(int i=0; i<MONTHS.length; i++){
    		MONTHS_MAP.put(MONTHS[i], new Integer(i));
        }
	}


	private static Calendar _calendar;
	private static final String WIN_ID   	= "Windows";
    private static final String LINUX_ID 	= "Linux";
    private static final String UNIX_ID 	= "Unix";
	
    private static final String WIN_PATH  	= "rundll32";
	private static final String WIN_FLAG  	= "url.dll,FileProtocolHandler";
	private static final String UNIX_PATH 	= "netscape";

	static{
		_calendar = Calendar.getInstance();
	}


	public static void beep(){
		System.out.println("\u0007");
	}

	public static String[] toLowerCase(String[] list){
		String[] newVals = new String[list.length];
		for(int i=0; i<newVals.length; i++){
			newVals[i] = list[i].toLowerCase();
		}
		return newVals;
	}

	public static String[] toLowerCase(List list){
		int size = list.size();
		String[] newVals = new String[size];
		for(int i=0; i<size; i++){
			newVals[i] = list.get(i).toString().toLowerCase();
		}
		return newVals;
	}



	public static int dobToAge(String dateString){
		final Date date = toDate(dateString);
		return dobToAge(date);
	}


	public static int dobToAge(Date date){
		// A date that could not be parsed gives -1; the birthday is judged by month and day.
		return DateUtil.birthDateToAge(date);
	}


	public static String getSqlUpdateClause(String tableName,
											String colName,
											String colValue)
	{
		return getSqlUpdateClause(tableName, colName, colValue, new StringBuffer()).toString();
	}


	public static StringBuffer getSqlUpdateClause(String tableName,
												  String colName,
												  String colValue,
												  StringBuffer b)
	{
		b.append ( UPDATE)
		 .append ( tableName )
		 .append ( SET )
		 .append ( colName   )
		 .append ( '=' )
		 .append ( '\''  )
		 .append ( fixSQLValue(colValue)  )
		 .append ( '\'' );
		return b;
	}


	public static String getSqlSelectClause(String tableName, String[] colNames)
	{
		return getSqlSelectClause(tableName, colNames, new StringBuffer()).toString();
	}


	// Selects all columns ("*") when colNames is null or empty
	public static StringBuffer getSqlSelectClause(String tableName, String[] colNames, StringBuffer b)
	{
		b.append ( SELECT );
		if(colNames == null || colNames.length == 0){
			b.append ( "*" );
		}
		else{

			b.append ( colNames[0] );

			for(int i=1; i<colNames.length; i++){
				b.append ( ", " ).append ( colNames[i] );
			}
		}
		b.append ( FROM ).append ( tableName );
		return b;
	}



	public static String toSqlLowerValue(String value){
		return trim(value).toLowerCase();
	}

	public static String toSqlUpperName(String name){
		return "upper("+name+")";
	}


	public static String toSqlLowerName(String name){
		return "lower("+name+")";
	}


	public static String toSqlUpperValue(String value){
		return trim(value).toUpperCase();
	}



	public static String fixSQLValue(String value){
		if(contains(value, '\'')){
			return replaceString(value, '\'', "''");
		}
		else{
			return value;
		}
	}








	public static String getSqlWhereClause(String name, String value){
		return getSqlWhereClause(name,  value, false);
	}


	public static String getSqlWhereClause(String name, String value, boolean useWildCards){
		return getSqlWhereClause(name,  value, useWildCards, new StringBuffer()).toString();
	}


	public static StringBuffer getSqlWhereClause(String name, String value, boolean useWildCards, StringBuffer b){
		b.append( '(' ).append( name ).append( useWildCards ? " like '" : "='" );
 		appendWithWildCard(b, useWildCards, fixSQLValue(value), "%");
 		b.append( "')" );
		return b;
	}






	public static String getSqlWhereClause(Map criteria, int logicOperator)
		throws IllegalArgumentException
	{
		return getSqlWhereClause(criteria, logicOperator, new StringBuffer()).toString();
	}


	public static String getSqlWhereClause(Map criteria, int logicOperator, boolean useWildCards)
		throws IllegalArgumentException
	{
		return getSqlWhereClause(criteria, logicOperator, new StringBuffer(), useWildCards).toString();
	}


	public static StringBuffer getSqlWhereClause(Map criteria, int logicOperator, StringBuffer b)
		throws IllegalArgumentException
	{
		return getSqlWhereClause(criteria, logicOperator, b, false);
	}


	public static StringBuffer getSqlWhereClause(Map criteria, int logicOperator, StringBuffer b, boolean useWildCards)
		throws IllegalArgumentException
	{
		String op = null;

		if(logicOperator == AND)	   {  op = SQL_AND;  }
		else if (logicOperator == OR){  op = SQL_OR;   }
		else{
			throw new IllegalArgumentException(
				"Invalid Logic Operator Specifier : " + logicOperator);
		}

		Iterator it = criteria.entrySet().iterator();
		Map.Entry entry;

		if(it.hasNext()){
			b.append ( "(" );

			entry = (Map.Entry) it.next();

			handleSqlWhereComponent(entry, b, useWildCards);

			while(it.hasNext()){
				b.append( op );
				entry = (Map.Entry) it.next();
				handleSqlWhereComponent(entry, b, useWildCards);
			} // while it.hasNext()

			b.append ( ")" );
		}

		return b;
	}


	private static StringBuffer handleSqlWhereComponent(Map.Entry entry,
											StringBuffer b, boolean useWildCards)
	{
		final String assignOp = (useWildCards) ? " like " : " = " ;

		Object val  = entry.getValue();

		b.append( "(" )
		 .append( entry.getKey().toString() );

		if(val instanceof String ) {

			b.append( assignOp )
			 .append( '\'' );
			 appendWithWildCard(b, useWildCards, fixSQLValue(val.toString()), "%");
			 b.append( "')" );
		}

		else if(val instanceof List){ b.append( SQL_IN );  toSqlList( (List)val , b ).append( ")" );  } // IF(val instanceof List
		else if(val.getClass().isArray())
			{ b.append( SQL_IN );  toSqlList((String[]) val , b).append( ")" );  }
		else{
			throw new IllegalArgumentException(
					"SQL where values should either be a " +
						" a String, String Array, or String List " +
						"but not " + val);
		} // ELSE

		return b;
	}






	//###################################################################
	//
	// LDAP Where clause utility functions
	//
	//###################################################################

	public static String getLdapFilter(Map criteria, int logicOperator)
		throws IllegalArgumentException
	{
		return getLdapFilter(criteria, logicOperator, new StringBuffer(), false).toString();
	}


	public static String getLdapFilter(Map criteria, int logicOperator, boolean useWildCards)
		throws IllegalArgumentException
	{
		return getLdapFilter(criteria, logicOperator, new StringBuffer(), useWildCards).toString();
	}


	public static StringBuffer getLdapFilter(Map criteria, int logicOperator, StringBuffer b)
		throws IllegalArgumentException
	{
		return getLdapFilter(criteria, logicOperator, b, false);
	}

	public static StringBuffer getLdapFilter(Map criteria, int logicOperator, StringBuffer b, boolean useWildCards)
		throws IllegalArgumentException
	{
		String op = null;

		if(logicOperator == AND)	   {  op = LDAP_AND;  }
		else if (logicOperator == OR){  op = LDAP_OR;   }
		else{
			throw new IllegalArgumentException(
				"Invalid Logic Operator Specifier : " + logicOperator);
		}

		Iterator it = criteria.entrySet().iterator();
		Map.Entry entry;

		if(it.hasNext()){
			b.append ( "(" ).append ( op );

			entry = (Map.Entry) it.next();

			handleLdapFilterComponent(entry, b, useWildCards);

			while(it.hasNext()){
				entry = (Map.Entry) it.next();
				handleLdapFilterComponent(entry, b, useWildCards);
			} // while it.hasNext()

			b.append ( ")" );
		}

		return b;
	}





	private static StringBuffer handleLdapFilterComponent(Map.Entry entry,
											StringBuffer b, boolean useWildCards)
	{
		String key  = entry.getKey().toString();
		Object val  = entry.getValue();

		if(val instanceof String ) {
			b.append( "(" ).append( key ).append( '=' );
			appendWithWildCard(b, useWildCards, escapeLdapValue(val.toString()), "*");
			b.append( ")" );
		}

		else if(val instanceof List){ toLdapFilter( key, (List)val, b, useWildCards);  } // IF(val instanceof List
		else if(val.getClass().isArray()){ toLdapFilter(key, (String[])val, b, useWildCards);   }
		else{
			throw new IllegalArgumentException(
					"SQL where values should either be a " +
						" a String, String Array, or String List " +
						"but not " + val);
		} // ELSE



		return b;
	}





	//###################################################################
	//
	// Bitwise Or addition, Bitwise And subtraction
	//
	//###################################################################
	public static boolean haveCommonBits(long val1, long val2){
		return( (val1 & val2) != 0);
	}


	public static long doBitWiseSubtract(long val1, long val2){
		return val1 - (val1 & val2);
	}


	public static long doBitWiseAdd(long val1, long val2){
		return val1 | val2;
	}


	public static long doBitWiseAdd(long[] vals){
		long val = 0;

		if(vals.length > 0){
			val = vals[0];
			for(int i=1; i<vals.length; i++){
				val = val | vals[i];
			}
		}
		return val;
	}


	public static int doBitWiseAdd(int[] vals){
		int val = 0;

		if(vals.length > 0){
			val = vals[0];
			for(int i=1; i<vals.length; i++){
				val = val | vals[i];
			}
		}
		return val;
	}





	public static boolean haveCommonBits(int val1, int val2){
		return( (val1 & val2) != 0);
	}


	public static int doBitWiseSubtract(int val1, int val2){
		return val1 - (val1 & val2);
	}


	public static int doBitWiseAdd(int val1, int val2){
		return val1 | val2;
	}




	public static boolean haveCommonBits(short val1, short val2){
		return( (val1 & val2) != 0);
	}


	public static short doBitWiseSubtract(short val1, short val2){
		return (short)(val1 - (val1 & val2));
	}


	public static short doBitWiseAdd(short val1, short val2){
		return (short)(val1 | val2);
	}




	public static boolean haveCommonBits(byte val1, byte val2){
		return( (val1 & val2) != 0);
	}


	public static byte doBitWiseSubtract(byte val1, byte val2){
		return (byte)(val1 - (val1 & val2));
	}


	public static byte doBitWiseAdd(byte val1, byte val2){
		return (byte)(val1 | val2);
	}



	public static String quoteString(String s){
		return (s == null) ? "" : '\"' + s + '\"';
	}


	public static boolean contains(String str, char c){
		boolean flag = false;
		if(str != null){
			flag = (str.indexOf(c) != -1);
		}
		return flag;
	}


	public static void executeCommand(String[] cmd){
		try{
			Runtime.getRuntime().exec(cmd);
		}catch (IOException ioe){ ioe.printStackTrace(System.err); }
	}

	public static void executeCommand(String cmd){
		try{
			Runtime.getRuntime().exec(cmd);
		}catch (IOException ioe){ ioe.printStackTrace(System.err); }
	}


	public static boolean contains(String str, String s){
		boolean flag = false;
		if(str != null && s != null){
			flag = (str.indexOf(s) != -1);
		}
		return flag;
	}


	public static boolean isNumeric(String str){
		boolean val = false;

		if(! isBlank(str) ){
			try{
				Integer.parseInt(str);
				val = true;
			}
			catch(NumberFormatException nfe){
			}
		}
		return val;
	}


	public static boolean isDigitString(String str){
		boolean val = false;
		if(! isBlank(str) ){
			final int len = str.length();
			for(int i=0; i<len; i++) {
				val = Character.isDigit(str.charAt(i));
				if(!val) return val;
			}
		}
		return val;
	}


	public static String numeric(String str){
		StringBuffer buffer = new StringBuffer(str);
		int i = 0;
		while(i < buffer.length()){
			char c = buffer.charAt(i);
			if(! Character.isDigit(c) ) buffer.deleteCharAt(i);
			else{ i++; }
		}
		return buffer.toString();
	}


	public static String alphaNumeric(String str){
		StringBuffer buffer = new StringBuffer(str);
		int i = 0;
		while(i < buffer.length()){
			char c = buffer.charAt(i);
			if(! Character.isLetterOrDigit(c) ) buffer.deleteCharAt(i);
			else{ i++; }
		}
		return buffer.toString();
	}





	public static void print(Object[] array){
		for(int i=0; i<array.length; i++){ System.out.println (array[i]); }
	}


	public static void print(List list){
		Iterator it = list.iterator();
		while(it.hasNext()){ System.out.println (it.next()); }
	}




	public static String toSqlList(String str, String separator){
		return toSqlList(toArray(str, separator) );
	}



	public static String toSqlList(String[] values){
		return toSqlList(values, new StringBuffer()).toString();
	}



	public static StringBuffer toSqlList(String[] values, StringBuffer buf)
	{
		if(values.length > 0){
			buf.append ( "(" )
			   .append ( '\'' )
			   .append ( fixSQLValue(values[0].trim()) )
			   .append ( '\''  );
			for(int i=1; i<values.length; i++){
				buf.append(",\'").append( fixSQLValue(values[i].trim()) ).append('\'');
			}
			buf.append(")");
			return buf;
		}
		else{
			throw new IllegalArgumentException(
					"Cannot create SQL list from empty array ");
		}
	}



	public static String toSqlList(List values){
		return toSqlList(values, new StringBuffer()).toString();
	}




	public static StringBuffer toSqlList(List values, StringBuffer buf){
		Iterator it = values.iterator();
		if(it.hasNext()){
			buf.append ( "(" ).append( '\'' ).append( fixSQLValue(it.next().toString()) ).append('\'');
			while(it.hasNext()){
				buf.append(",\'").append( fixSQLValue(it.next().toString()) ).append('\'');
			}
			buf.append(")");
			return buf;
		}
		else{
			throw new IllegalArgumentException(
					"Cannot create SQL list from empty list ");
		}
	}



	public static String toLdapFilter(String name, String[] values){
		return toLdapFilter(name, values, new StringBuffer(), false).toString();
	}

	public static String toLdapFilter(String name, String[] values, boolean useWildCards){
		return toLdapFilter(name, values, new StringBuffer(), useWildCards).toString();
	}




	public static StringBuffer toLdapFilter(String name, String[] values, StringBuffer buf){
		return toLdapFilter(name, values, buf, false);
	}


	public static StringBuffer toLdapFilter(String name, String[] values, StringBuffer buf, int lop){
		return toLdapFilter(name, values, buf, false, lop);
	}


	public static String toLdapFilter(String name, String[] values, int lop){
		StringBuffer buf = new StringBuffer();

		return toLdapFilter(name, values, buf, false, lop).toString();
	}


	public static StringBuffer appendWithWildCard(StringBuffer b, boolean useWildCard, String value, String wc){
		if(useWildCard){ b.append(wc).append(value).append(wc); }
		else { b.append(value); }
		return b;
	}


	// Escapes LDAP filter special characters in an assertion value (RFC 4515)
	private static String escapeLdapValue(String value){
		StringBuffer buf = new StringBuffer(value.length());
		for(int i=0; i<value.length(); i++){
			char c = value.charAt(i);
			switch(c){
				case '\\' : buf.append("\\5c"); break;
				case '*'  : buf.append("\\2a"); break;
				case '('  : buf.append("\\28"); break;
				case ')'  : buf.append("\\29"); break;
				case '\0' : buf.append("\\00"); break;
				default   : buf.append(c);
			}
		}
		return buf.toString();
	}


	public static StringBuffer toLdapFilter(String name, String[] values, StringBuffer buf,
														boolean useWildCards){
		return toLdapFilter(name, values, buf, useWildCards, OR);
	}


	public static StringBuffer toLdapFilter(String name, String[] values, StringBuffer buf,
														boolean useWildCards, int lop)
	{
		String op = (lop == AND) ?  LDAP_AND : LDAP_OR ;

		if(values.length > 0){
			buf.append ( "(" ).append ( op )
			   .append ( "(" ).append( name ).append('=');

			appendWithWildCard(buf, useWildCards, escapeLdapValue(values[0].trim()), "*");
			buf.append( ")" );

			for(int i=1; i<values.length; i++){
				buf.append ( "(" ).append( name ).append('=');

				appendWithWildCard(buf, useWildCards, escapeLdapValue(values[i].trim()), "*");
				buf.append( ")" );
			}
			buf.append(")");
		}
		else{
			throw new IllegalArgumentException(
					"Cannot create SQL list from empty array ");
		}
		return buf;
	}








	public static String toLdapFilter(String name, List values){
		return toLdapFilter(name, values, new StringBuffer(), false).toString();
	}

	public static String toLdapFilter(String name, List values, boolean useWildCards){
		return toLdapFilter(name, values, new StringBuffer(), useWildCards).toString();
	}




	public static StringBuffer toLdapFilter(String name, List values, StringBuffer buf){
		return toLdapFilter(name, values, buf, false);
	}


	public static StringBuffer toLdapFilter(String name, List values, StringBuffer buf,
											boolean useWildCards)
	{
		Iterator it = values.iterator();

		if(it.hasNext()){
			buf.append ( "(|" )
			   .append ( "(" ).append( name ).append('=');

			appendWithWildCard(buf, useWildCards, escapeLdapValue(it.next().toString()), "*");
			buf.append( ")" );

			while(it.hasNext()){
				buf.append ( "(" ).append( name ).append('=');

				appendWithWildCard(buf, useWildCards, escapeLdapValue(it.next().toString()), "*");
				buf.append( ")" );
			}
			buf.append(")");
		}
		else{
			throw new IllegalArgumentException(
					"Cannot create SQL list from empty list ");
		}
		return buf;
	}





	public static String[ ] toArray(String str, String separator){
		StringTokenizer st = new StringTokenizer(str, separator);
		int num = st.countTokens();
		String[ ] strArray = new String[num];
		for(int i=0; i<num; i++){
			strArray[i] = st.nextToken();
		}
		return strArray;
	}




	public static String[ ] subtractStringArray(String[ ] a1,
											 String[ ] a2)
	{
		List list = new ArrayList();
		for(int i=0; i<a1.length; i++){
			String c = a1[i];
			boolean found = false;
			for(int j=0; j<a2.length; j++){
				if(c.equals(a2[j])){ found = true; break; }
			}
			if(!found) list.add(c);
		}
		a1 = new String[list.size()];
		list.toArray(a1);
		return a1;
	}




	public static String[ ] valuesForKeys(String[ ] keys, Map map)
		throws IllegalArgumentException
	{
		String[ ] values = new String[keys.length];
		for(int i=0; i<keys.length; i++){
			values[i] = map.get(keys[i]).toString();
		}
		return values;
	}



	public static Map toObjectMap(String[ ][ ] stringMap){
		Map map = new HashMap();
		for(int i=0; i<stringMap.length; i++){
			map.put(stringMap[i][0], stringMap[i][1]);
		}
		return map;
	}



	public static String[ ][ ] toStringMap(Map map){
		Set set = map.entrySet();
		int size = set.size();
		Map.Entry entry;
		String[ ][ ] stringMap = new String[size][2];
		Iterator it = map.entrySet().iterator();
		for(int i=0; i<size; i++){
			entry = (Map.Entry)it.next();
			stringMap[i][0] = entry.getKey().toString();
			stringMap[i][1] = entry.getValue().toString();
		}
		return stringMap;
	}



	//#########################################################
	//                 iteratorToString( ... )
	//#########################################################

	public static String iteratorToString(Iterator it, char separator){
		String str = "";
		if(it.hasNext()){
			str = trim((String)it.next());
			while(it.hasNext()){
				str += ( separator + trim((String)it.next()) );
			}
		}
		return str;
	}




	public static String iteratorToString(Iterator it, String separator){
		String str = "";
		if(it.hasNext()){
			str = trim((String)it.next());
			while(it.hasNext()){
				str += ( separator + trim((String)it.next()) );
			}
		}
		return str;
	}




	//#########################################################
	//                   arrayToString( ... )
	//#########################################################

	public static String arrayToString(String[ ] array, char separator){
		String str = "";
		if(array != null && array.length > 0) {
			str = trim(array[0]);
			for(int i=1; i<array.length; i++){
				str += ( separator + trim(array[i]) );
			}
		}
		return str;
	}




	//#########################################################
	//                   listToString( ... )
	//#########################################################

	public static String listToString(List list, char separator){
		String str = "";
		if(list != null) {
			str = iteratorToString(list.iterator(), separator);
		}
		return str;
	}





	//#########################################################
	//                 String Utility methods
	//#########################################################

	public static boolean isBlank(String str){
		return (str == null || str.length() == 0);
	}


	public static String stripParentheses(String tgt){
		while(tgt.startsWith("(") ){
			if(tgt.endsWith(")"))tgt = tgt.substring(1, tgt.length() - 1);
			else tgt = tgt.substring(1);
		}
		return tgt;
	}



	public static String trim(String str){
		if(str == null) return "";
		return str.trim();
	}



	public static String deleteChar(String str, char c){
		StringBuffer buffer = new StringBuffer(str);
		for(int i=0; i<buffer.length(); i++){
			if(buffer.charAt(i) == c) buffer.deleteCharAt(i--);
		}
		return buffer.toString();
	}






	public static String deleteChars(String str, char[] chars){
		StringBuffer buffer = new StringBuffer(str);
		for(int i=0; i<buffer.length(); i++){
			for(int j=0; j<chars.length; j++){
				char c = chars[j];
				if(buffer.charAt(i) == c){ buffer.deleteCharAt(i--); break; }
			}
		}
		return buffer.toString();
	}







	// 	This method replaces every occurrence of the character
	//  c in str with s
	//
	public static String replaceString(String str, char c, String s){

		final int len = s.length();
		if(len == 0) return deleteChar(str, c);
		StringBuffer buffer = new StringBuffer(str);

		for(int i=0; i<buffer.length(); i++){
			if(buffer.charAt(i) == c){
				buffer.deleteCharAt(i);
				for(int j=0; j<len; j++){
					buffer = buffer.insert(i++, s.charAt(j));
				}
				i--;
			}
		}
		return buffer.toString();
	}





	public static String replaceString(String str, String s1, String s2){
		if(s1.equals("")) return str;

		final int len1 = s1.length();
		final int len2 = s2.length();

		final boolean replacing = (len1 <= len2);
		StringBuffer buffer = new StringBuffer(str);

		int index;
		// The search goes on after each replacement, so a replacement that holds s1 is not
		// replaced again.
		int from = 0;
		while( ( index = buffer.toString().indexOf(s1, from) ) >= 0){
			if(replacing){
				for(int j=0; j<len1; j++){
					buffer.setCharAt(index++, s2.charAt(j));
				}

				for(int j=len1; j<len2; j++){
					buffer = buffer.insert(index++, s2.charAt(j));
				}
			}
			else{
				for(int j=0; j<len2; j++){
					buffer.setCharAt(index++, s2.charAt(j));
				}

				buffer = new StringBuffer  ( buffer.toString().substring(0, index) +
											 buffer.toString().substring
													 (index + ( len1 - len2 ), buffer.length() )
												 );


			}
			from = index;
		}
		return buffer.toString();
	}


	//  The  replace non-text character delimited with &# and ;
	public static String replaceNonTextChars(String string)
	{
    	if(isBlank(string)) return "";
    	for(int i=0; i<NON_TEXT_CHARS.length; i++){
    		string = replaceString(string, NON_TEXT_CHARS[i], NON_TEXT_CHAR_CODES[i]);
    	}
		return string;
    }

	//  replace special characters with HTML equivalents e.g Ampersand becomes &#038;
	public static String replaceSpecialChars(String string)
	{
    	if(isBlank(string)) return "";
    	for(int i=0; i<SPECIAL_CHARS.length; i++){
    		string = replaceString(string, SPECIAL_CHARS[i], SPECIAL_CHAR_CODES[i]);
		}

		return string;
    }


	public static String unreplaceNonTextChars(String string){
		if(isBlank(string)) return "";
		for(int i=0; i<NON_TEXT_CHARS.length; i++){
			string = replaceString(string, NON_TEXT_CHAR_CODES[i], ""+NON_TEXT_CHARS[i]);
		}
		return string;
    }

	public static String unreplaceSpecialChars(String string){
		if(isBlank(string)) return "";
		for(int i=0; i<SPECIAL_CHARS.length; i++){
			string = replaceString(string, SPECIAL_CHAR_CODES[i], ""+SPECIAL_CHARS[i]);
		}
		return string;
    }


	//#########################################################
	//                   File utitlity methods
	//#########################################################

	public static byte[] readBinaryFile(String fileName){
		return readBinaryFile(new File(fileName));
	}



	public static byte[] readBinaryFile(File file){
		if(file == null) throw new IllegalArgumentException();
		byte[] data = null;
        try(RandomAccessFile raf = new RandomAccessFile(file, "r")){
			long len = raf.length();
			if(len > Integer.MAX_VALUE)
				throw new IllegalArgumentException("The file " + file.getAbsoluteFile() + " is too big");
			data = new byte[(int)len];
			raf.read(data, 0, (int) len);
		}
		catch(IOException ioe){
			data = new byte[0];
			System.err.println(ioe.getMessage());
			ioe.printStackTrace(System.err);
		}
		return data;
	}



	public static String readFile(String fileName){
		return readFile(new File(fileName));
	}


	public static String readFile(File file){
		assert file != null;
        try(FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr)){
			StringBuffer buffer = new StringBuffer("");
			while(br.ready()){
				buffer.append(br.readLine() );
				buffer.append("\n");
			}
			return buffer.toString();
		}
		catch (IOException e){
			System.err.println("Error while reading the file " + file);
			e.printStackTrace(System.err);
			return "";
		}
	}

	public static Object readObjectFile(String fileName){
		return readObjectFile(new File(fileName));
	}


	public static Object readObjectFile(File file){
		assert file != null;
		Object object = null;
		try(FileInputStream fis = new FileInputStream(file);
        	ObjectInputStream ois = new ObjectInputStream(fis)){
        	object = ois.readObject();
        }
        catch(Exception ex){
			ex.printStackTrace(System.err);
        }
		return object;
	}


	public static void writeFile(String fileName, String contents){
		writeFile(new File(fileName), contents);
	}


	public static void writeFile(File file, String contents){
		assert file != null;
		if(file.exists() && ! file.canWrite())
			throw new IllegalArgumentException(
				"The file " + file.getAbsolutePath() + " is not writable");
		try(FileWriter fw = new FileWriter(file);
			BufferedWriter writer = new BufferedWriter(fw)){
			writer.write(contents, 0, contents.length());
			writer.flush();
		}
		catch(Exception ex){
			throw new IllegalStateException("Unexpected exception while writing file " + file, ex);
		}
	}



	public static void writeObjectFile(String fileName, Object object){
		writeObjectFile(new File(fileName), object);
	}


	public static void writeObjectFile(File file, Object object){
		assert file != null;
        try(FileOutputStream fos = new FileOutputStream(file);
        	ObjectOutputStream oos = new ObjectOutputStream(fos)){
        	oos.writeObject(object);
        }
        catch(Exception ex){
			throw new IllegalStateException("Unexpected exception while writing file " + file, ex);
        }
	}



	public static void deleteFile(String fileName){
		final File file = new File(fileName);
		file.delete();
	}


	//#########################################################
	//                   date utility methods
	//#########################################################

	public static String month(int month)
		throws IllegalArgumentException
	{
		if(month < 0 || month > 11){
			throw new IllegalArgumentException(  "Illegal month value" );
		}
		return MONTHS[month];
	}

	public static int month(String month)
		throws IllegalArgumentException
	{
		Object obj = MONTHS_MAP.get(month.toUpperCase());
		if(obj == null){
			throw new IllegalArgumentException(  "Illegal month value" );
		}
		return ((Integer)obj).intValue();
	}


	public static String formatDate(Calendar cal){
		return formatDate(cal, MM_DD_YYYY);
	}


	public static String formatDate(Calendar cal, int format){

		String dateString = "";
		StringBuffer formattedDate = new StringBuffer();
		if(cal != null){
			String day = String.valueOf(cal.get(Calendar.DATE));
			if(day.length() == 1){ day = '0' + day; }
			String  month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		    if(month.length() == 1) {  month = '0' + month; }
			String  year = String.valueOf(cal.get(Calendar.YEAR));

			switch(format){
				case MM_DD_YY   : dateString =
									month + '/' + day + '/' + year.substring(2, 4);
									break;

				case MM_DD_YYYY : dateString =
									month + '/' + day + '/' + year;
									break;

				case DD_MM_YY   : dateString =
									day + '/' + month + '/' + year.substring(2, 4);
									break;

				case DD_MM_YYYY : dateString =
									day + '/' + month + '/' + year;
									break;

				case DD_MMM_YYYY   : dateString =
									day + '-' + MONTHS[cal.get(Calendar.MONTH)]
																		+ '-' + year;
									break;

				default : throw new IllegalArgumentException("Unknown " +
															 "date format");
			}
		}
		return dateString;
	}



	public static String formatDate(java.sql.Date date){
		if(date == null) return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return formatDate(cal, MM_DD_YYYY);
	}


	public static String formatDate(java.sql.Date date, int format){
		if(date == null) return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return formatDate(cal, format);
	}


	public static String formatDate(Date date){
		if(date == null) return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return formatDate(cal, MM_DD_YYYY);
	}


	public static String formatDate(Date date, int format){
		if(date == null) return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return formatDate(cal, format);
	}






	public static boolean isValidMonthDay(int m, int d){

		boolean valid = false;

		switch(m){
			case  1 :
			case  3 :
			case  5 :
			case  7 :
			case  8 :
			case 10 :
			case 12 : valid = (d <= 31);
						break;
			case  2 :	valid = (d <= 29); // Note that month number
											// is 1 more than Calendar's
											// corresponding number
						break;
			case  4 :
			case  6 :
			case  9 :
			case 11 : valid = (d <= 30); break;
			default : valid = false;
		}
		return valid;
	}






	public static boolean isValidMonthDayYear(int m, int d, int y){
		boolean valid = false;
		if(isValidMonthDay(m, d) && y >= 0)  {
			if(m != 2){ valid = true; } // this must be true since y >= 0
			else{ // m is 2 for February
				if(y <= 99){  // this is a 2 digit year
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					if(year < 2000) y = 1900 + y;
					else y = 2000 + y;
				}
				if((y % 4) == 0){   valid = (d <= 29);       }
				else{            { valid = (d <= 28);  }}

			}
		}
		return valid;
	}


	public static boolean isValidDate(String date_string) {

		if (date_string == null)
			return false;

		date_string = date_string.trim();

		try {
			new Date(date_string);

			StringTokenizer st = new StringTokenizer(date_string, "/");

			int month = Integer.parseInt(st.nextToken());
			if (month < 1 || month > 12)
				throw new Exception("Wrong Month");

			int day = Integer.parseInt(st.nextToken());
			if (day < 1 || day > 31)
				throw new Exception("Wrong Day");

			String year_str = st.nextToken();
			if (year_str.length() == 2) { // See if it is a 2 digit year and append 19 to it
				year_str = "19" + year_str;
			}

			int year = Integer.parseInt(year_str);
			if (year < 1)
				throw new Exception("Wrong year");

			switch (month) {
			case 2:
				if ((year % 4) != 0) {
					if (day > 28)
						throw new Exception("Wrong day for February");
				} else {
					if (day > 29)
						throw new Exception("Wrong day for February");
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if (day > 30)
					throw new Exception("Wrong day for the given month");
				break;
			default:
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}


	public static Date toDate(String dateStr){
		Date date = null;
		if(isValidDate(dateStr)){  date = new Date(dateStr); }
		return date;
	}


	public static String toDayString(Date date){
		if(date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return toDayString(cal);
	}


	public static String toDayString(Calendar cal){
		String dow = null;
		final int dowInt = cal.get(Calendar.DAY_OF_WEEK);
		switch(dowInt){
			case Calendar.SUNDAY : dow = "Sunday";
									break;
			case Calendar.MONDAY : dow = "Monday";
									break;
			case Calendar.TUESDAY : dow = "Tuesday";
									break;
			case Calendar.WEDNESDAY : dow = "Wednesday";
									break;
			case Calendar.THURSDAY : dow = "Thursday";
									break;
			case Calendar.FRIDAY : dow = "Friday";
									break;
			case Calendar.SATURDAY : dow = "Saturday";
									break;
			default : System.err.println("Utility.java : Invalid day of week : " +
											dowInt);
		}
		return dow;
	}



	//#########################################################
	//                 misc. utility methods
	//#########################################################

	public static boolean toBooleanValue(int val){
		return (val != 0);
	}


	public static boolean toBooleanValue(String val){
		return val.equals(TRUE);
	}


	public static String booleanToString(boolean val){
		return val ? TRUE : FALSE;
	}

	public static String toCurrency(float number){
		return toCurrency(number, 2);
	}


	public static String toCurrency(float number, int fractionDigits){
		_currencyFormatter.setMaximumFractionDigits(fractionDigits);
    	_currencyFormatter.setMinimumFractionDigits(fractionDigits);
    	String s = _currencyFormatter.format(number);
	if(s.startsWith("-")) s = "($" + s.substring(1) + ")";
	else s = "$" + s;
	return s;
	}


	public static String toCurrency(long number){
		return toCurrency(number, 2);
	}










	public static double toDoubleValue(String str){
		double val = Double.NaN;
		if(str == null) return val;
		str = str.trim();
		try{
			val = Double.valueOf(str).doubleValue();
		}
		catch (NumberFormatException e) {
			try{
				val = Integer.valueOf(str).doubleValue();
			}
			catch (NumberFormatException e2) {
				// Neither form parses; NaN is returned.
			}
		}
		return val;
	}




	public static float toFloatValue(String str){
		float val = Float.NaN;
		if(str == null) return val;
		str = str.trim();
		try{
			val = Float.valueOf(str).floatValue();
		}
		catch (NumberFormatException e) {
			val = Integer.valueOf(str).floatValue();
		}
		return val;
	}



	public static String floatToInt(String floatString){
		int index = floatString.indexOf('.');
		if(index >= 0) return floatString.substring(0, index);
		return floatString;
	}





	public static float currencyToFloat(String str){

		str = str.trim();
		boolean isNeg = false;

		// strip parentheses, if any
		if(str.startsWith("(") ){
			if(!str.endsWith(")")) return Float.NaN;
			isNeg = true;
			str = str.substring(1, str.length() - 1);
		}

		// strip dollar, if any
		if(str.startsWith("$") && str.length() > 1){
			if(isNeg) return -toFloatValue(str.substring(1));
			return toFloatValue( str.substring(1) );
		}

		return Float.NaN;
	}



	public static long toLongValue(String str){
		if(str == null) return -1;
		str = str.trim();
		return Long.parseLong(str);
	}



	public static int toIntValue(String str){
		if(str == null) return -1;
		str = str.trim();
		return Integer.parseInt(str);
	}




	public static void dbg(String msg){
		if(DEBUG) System.err.println(msg);
	}



	public static String formatDateTime(Calendar cal){
		if(cal == null) return "";
		SimpleDateFormat sdf =
			new SimpleDateFormat("M/d/yyyy h:mm a");
		StringBuffer sb = new StringBuffer();
		return sdf.format(cal.getTime(), sb, new FieldPosition(3)).toString();
	}



	public static String getTimeStamp(){
		Calendar cal = Calendar.getInstance();
		return calendarToTimeStamp(cal);
	}


	public static String dateToTimeStamp(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return calendarToTimeStamp(cal);
	}




	public static String calendarToTimeStamp(Calendar cal){
		if(cal == null) return "";
		StringBuffer buffer = new StringBuffer();

		buffer.append(cal.get(Calendar.YEAR) )  .append('-')
			  .append(cal.get(Calendar.MONTH)+1).append('-')
			  .append(cal.get(Calendar.DAY_OF_MONTH)).append(' ')
			  .append(cal.get(Calendar.HOUR_OF_DAY)).append(':')
			  .append(cal.get(Calendar.MINUTE)).append(':')
			  .append(cal.get(Calendar.SECOND)).append('.')
			  .append(cal.get(Calendar.MILLISECOND) );

		return buffer.toString();
	}




	// Timestamp is of the form  1999-11-10 16:16:00.0
	//
	public static Date timeStampToDate(String timeStamp){
		return timeStampToCalendar(timeStamp).getTime();
	}


	// Timestamp is of the form  1999-11-10 16:16:00.0
	//
	public static Calendar timeStampToCalendar(String timeStamp){
		timeStamp = timeStamp.trim();
		int index = timeStamp.indexOf(' ');

		Calendar cal = Calendar.getInstance();

		try{
			StringTokenizer st = new StringTokenizer(timeStamp.substring(0, index), "-");

			cal.set(Calendar.YEAR, Integer.parseInt(st.nextToken()) );
			cal.set(Calendar.MONTH, Integer.parseInt(st.nextToken()) - 1);
			cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(st.nextToken()));

			st = new StringTokenizer(timeStamp.substring(index+1), ":");

			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(st.nextToken()) );
			cal.set(Calendar.MINUTE, Integer.parseInt(st.nextToken()) );

			String tmp = st.nextToken();
			index = tmp.indexOf('.');
			cal.set(Calendar.SECOND, Integer.parseInt(tmp.substring(0, index)));
			cal.set(Calendar.MILLISECOND, Integer.parseInt(tmp.substring(index+1)));
			return cal;
		}
		catch(Exception ex){
			throw new IllegalArgumentException
					( "Wrong TimeStamp String = " + timeStamp + "\n" +
					  "The TimeStamp String should have the format (YYYY-MM-DD HH:MM:SS.MS) " +
					  "e.g. 1999-11-10 16:16:00.0 represents Nov 10, 1999 4:16 PM" );
		}
	}



	private static void assertFileExists(File file){
		if(file == null || !file.exists()){
			throw new IllegalArgumentException("No such File/Dir : " + file);
		}
	}


	//#########################################################
	//                       main
	//#########################################################

	public static void main(String[] args){
		StringBuffer b = new StringBuffer();
		String[] array1 = { "a", "b", "c"};
		String key1 = "letters";
		String key2 = "digits";
		String[] array2 = { "1", "2" };
		Map map = new HashMap();
		map.put(key1, array1);
		map.put(key2, array2);
		map.put("name", "sample");

		System.out.println(Utility.getSqlWhereClause(map, AND, b, true).toString());
	}
}
