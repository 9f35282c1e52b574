/*
 * Prints Java field declarations built by reflection over the class named in args[0], and both
 * arguments are required. When args[1] is "private", each property for which ReflectionUtil finds
 * both a getter and a setter, with matching value-like types, becomes a private field. Any other
 * args[1] turns the class's public fields into public static final constants that copy them. Types
 * are printed by simple class name.
 */
package com.dorlabex.properties;

import com.dorlabex.reflection.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * PropertyExtractor
 */
public class PropertyExtractor {

	/**
	 * ignore public fields
	 */
	private static Map ignorePublicFieldsMap = new HashMap();
	static {
		// Used as a set: only the keys are checked, so the null values carry no meaning.
		Map m = ignorePublicFieldsMap;
		m.put("DATABASE_NAME", null);
		m.put("TABLE_NAME", null);
		m.put("numColumns", null);
		m.put("ORDER_BY", null);
		m.put("IGNORE_CASE", null);
		m.put("TABLE_NAME", null);
		m.put("DEFAULT_MAP_BUILDER", null);
	}

	/**
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		Class cls = Class.forName(args[0]);
		List decs = null;
		if (args[1].equals("private")) {
			decs = getPrivatePropertyDeclarations(cls);
		} else {
			decs = getPublicPropertyDeclarations(cls);
		}
		Iterator it = decs.iterator();
		while (it.hasNext()) {
			System.out.println(it.next());
		}
	}

	/**
	 * @param aCls
	 * @return List
	 * @throws Exception
	 */
	private static List getPublicPropertyDeclarations(Class aCls)
			throws Exception {
		Field[] fields = aCls.getFields();
		List decs = new ArrayList();
		String className = getPropertyType(aCls);
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();
			// Example: a public String field NAME in com.x.Foo prints "public static final String
			// NAME = Foo.NAME;", while fields listed above or ending in _ID are skipped.
			if (!ignorePublicFieldsMap.containsKey(name)
					&& !name.endsWith("_ID")) {
				decs.add("public static final " + getPropertyType(field.getType())
						+ " " + name + " = " + className + "." + name + ";");
			}
		}
		return decs;
	}

	/**
	 * @param aCls
	 * @return List
	 */
	private static List getPrivatePropertyDeclarations(Class aCls) {
		Method[] methods = aCls.getMethods();
		Map accessorMap = ReflectionUtil.createAccessorMap(methods);
		Map mutatorMap = ReflectionUtil.createMutatorMap(methods);
		List propsList = new ArrayList();
		Iterator it = accessorMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			if (mutatorMap.containsKey(key)) {
				Method accessor = (Method) accessorMap.get(key);
				Method mutator = (Method) mutatorMap.get(key);
				// The getter's return type must be exactly the setter's first parameter type, so a
				// getter returning Integer paired with a setter taking int is dropped.
				if (accessor.getReturnType() == mutator.getParameterTypes()[0]
						&& isValueObjectClass(accessor.getReturnType())) {
					// The key with its first letter lower-cased becomes the field name, e.g. a
					// String property keyed FirstName gives "private String firstName;".
					propsList.add("private " + getPropertyType(accessor) + " "
							+ Character.toLowerCase(key.charAt(0))
							+ key.substring(1) + ";");
				}
			}
		}
		return propsList;
	}

	/**
	 * @param method
	 * @return declaration
	 */
	private static String getPropertyType(Method method) {
		// A getter whose name ends in Id, such as getUserId, takes ReflectionUtil.ID_TYPE_NAME as
		// its type regardless of its return type.
		if (method.getName().endsWith("Id"))
			return ReflectionUtil.ID_TYPE_NAME;
		else
			return getPropertyType(method.getReturnType());
	}

	/**
	 * @param aReturnType
	 * @return propertyType
	 */
	private static String getPropertyType(Class aReturnType) {
		// java.util.Date gives "Date"; a primitive such as int has no dot and prints as is; byte[]
		// reports the JVM name "[B", which is mapped to "byte[]".
		int index = aReturnType.getName().lastIndexOf(".");
		if (index >= 0) {
			return aReturnType.getName().substring(index + 1);
		} else if (aReturnType.getName().equals("[B")) {
			return "byte[]";
		} else {
			return aReturnType.getName();
		}

	}

	/**
	 * @param aReturnType
	 * @return boolean
	 */
	private static boolean isValueObjectClass(Class aReturnType) {
		// Primitive types fail this test, since int.class is not Integer.class.
		return (aReturnType.getName().equals("[B")
				|| aReturnType == Boolean.class || aReturnType == Byte.class
				|| aReturnType == Short.class || aReturnType == Integer.class
				|| aReturnType == Long.class || aReturnType == Float.class
				|| aReturnType == Double.class || aReturnType == Date.class
				|| aReturnType == String.class
				|| aReturnType == Character.class || aReturnType.getName()
				.endsWith("DTO"));
	}
}
