/*
 * Reflection helpers for JavaBean-style objects. They find getters and setters by name prefix,
 * copy matching properties from one object to another, and build lookup maps or value lists from a
 * named property of each object in a collection. Getter and setter maps are keyed by the method
 * name without its prefix, so "getName", "isName" and "setName" all meet under the key "Name",
 * which is how copyProperties pairs them. Property reads for maps and lists go through
 * PropertyUtils.getProperty in getObjectProperty, which logs any failure and returns null. The
 * other failures are also printed and turned into null rather than thrown, except that a duplicate
 * key in the unique maps is thrown as IllegalArgumentException.
 */
package com.dorlabex.reflection;

import com.dorlabex.conversions.GeneralUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;

public class ReflectionUtil {
	public static final String ID_NAME_SUFFIX = "Id";

	public static String ID_TYPE_NAME = "Integer";

	/**
	 * Passing null as the argument array invokes with no arguments. A null result means either
	 * that the getter returned null or that the call failed and was logged.
	 */
	public static Object invokeAccessorMethod(Method accessorMethod, Object obj) {
		Object returnValue;
		try {
			returnValue = accessorMethod.invoke(obj, null);
			return returnValue;
		} catch (IllegalAccessException e) {
			System.out.println("Problem invoking method : " + getMethodNameForObject(accessorMethod, obj) + ":" + e);
		} catch (IllegalArgumentException e) {
			System.out.println("Problem invoking method : " + getMethodNameForObject(accessorMethod, obj) + ":" + e);
		} catch (InvocationTargetException e) {
			System.out.println("Problem invoking method : " + getMethodNameForObject(accessorMethod, obj) + ":" + e);
		}
		return null;
	}

	/**
	 * Returns whatever the setter returns, which is null for a void setter, so a null result does
	 * not show failure. Failures are logged without the exception text.
	 */
	public static Object invokeMutatorMethod(Method mutatorMethod, Object obj, Object arg) {
		try {
			return mutatorMethod.invoke(obj, arg);
		} catch (IllegalAccessException e) {
			System.out.println("Problem invoking method : " + getMethodNameForObject(mutatorMethod, obj));
		} catch (IllegalArgumentException e) {
			System.out.println("Problem invoking method : " + getMethodNameForObject(mutatorMethod, obj));
		} catch (InvocationTargetException e) {
			System.out.println("Problem invoking method : " + getMethodNameForObject(mutatorMethod, obj));
		}
		return null;
	}

	/**
	 * A null argument and an argument of exactly the parameter's class are both passed through
	 * unchanged.
	 */
	private static Object performTypeConversionForMutator(Method aMutatorMethod, Object arg) {
		if (arg == null)
			return arg;

		Class methodClass = aMutatorMethod.getParameterTypes()[0];
		Class argClass = arg.getClass();
		if (methodClass == argClass)
			return arg;

		if ((methodClass == Integer.class) && (argClass == Integer.class)) {
			return new Integer(arg.toString());
		} else if ((methodClass == Integer.class) && (argClass == Integer.class)) {
			return new Integer(arg.toString());
		}
		return arg;
	}

	/**
	 * Only visibility, arity and name prefix are checked, so static methods and any return type
	 * qualify. Object.getClass also matches, as "class".
	 */
	public static boolean isAccessorMethod(Method method) {
		return Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0
				&& (method.getName().startsWith("get") || method.getName().startsWith("is"));
	}

	// **************************** Debug Methods *******************************//

	public static String getObjectProperties(Object obj) {
		if (obj == null)
			return "null";

		// getMethods always includes Object.getClass, so at least one "{...}," entry is appended,
		// and the trailing character removed below is always a comma.
		StringBuffer b = new StringBuffer();
		b.append(" ").append(obj.getClass().getName()).append(" :: ");
		Method[] methods = obj.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			if (isAccessorMethod(method)) {
				String propName = getPropertyName(method);
				b.append("{").append(propName).append(" = ");
				Object value = invokeAccessorMethod(method, obj);
				b.append(GeneralUtil.getStringValue(value)).append("}");
				b.append(",");
			}
		}
		if (b.length() > 0)
			b.deleteCharAt(b.length() - 1);
		return b.toString();
	}

	/**
	 * Strips the prefix and lowercases the first letter, e.g. "getUserName" gives "userName" and
	 * "isActive" gives "active".
	 */
	private static String getPropertyName(Method aMethod) {
		String methodName = aMethod.getName();
		String name;
		if (methodName.startsWith("is"))
			name = methodName.substring(2);
		else
			name = methodName.substring(3);
		// A method named just "get" or "is" gives an empty name.
		if (name.length() == 0)
			return name;
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * A null argument on either side makes this a no-op. Each property whose getter and setter
	 * types fail argsAssignable is skipped rather than reported.
	 */
	public static void copyProperties(Object dest, Object src) {
		if (src == null || dest == null)
			return;

		Method[] methodArray1 = src.getClass().getMethods();
		Method[] methodArray2 = dest.getClass().getMethods();

		Map accessorMap = createAccessorMap(methodArray1);
		Map mutatorMap = createMutatorMap(methodArray2);

		// only properties readable on src and writable on dest are copied
		for (Iterator accessorIt = accessorMap.keySet().iterator(); accessorIt.hasNext();) {
			String name = (String) accessorIt.next();
			Method mutatorMethod = (Method) mutatorMap.get(name);
			if (mutatorMethod == null)
				continue;
			Method accessorMethod = (Method) accessorMap.get(name);
			boolean argsAssignable = argsAssignable(accessorMethod, mutatorMethod);
			if (!argsAssignable)
				continue;

			Object val = invokeAccessorMethod(accessorMethod, src);
			val = performTypeConversionForMutator(mutatorMethod, val);
			// A null value for a primitive setter parameter makes Method.invoke throw
			// IllegalArgumentException, which is caught and logged, so that property is left
			// unchanged on dest.
			invokeMutatorMethod(mutatorMethod, dest, val);
		}
	}

	/**
	 * Types must match exactly, with one exception. For example, getAge returning int does not
	 * pair with setAge(Integer), but getUserId returning int does pair with setUserId(Integer),
	 * because the getter name ends in "Id".
	 */
	private static boolean argsAssignable(Method aAccessorMethod, Method aMutatorMethod) {
		Class returnType = aAccessorMethod.getReturnType();
		Class argType = aMutatorMethod.getParameterTypes()[0];
		if (returnType == argType)
			return true;

		// id properties may mix int and Integer
		if (aAccessorMethod.getName().endsWith(ID_NAME_SUFFIX)) {
			if (returnType.getName().equals("int") && argType == Integer.class)
				return true;
			if (returnType == Integer.class && argType.getName().equals("int"))
				return true;
		}

		return false;
	}

	/**
	 * Keys keep their original case after "set", e.g. "setName" maps to "Name", matching the keys
	 * built in createAccessorMap. Overloaded setters share one key, and the later one in array
	 * order wins.
	 */
	public static Map createMutatorMap(Method[] aMethodArray) {
		Map map = new HashMap(aMethodArray.length);
		for (int i = 0; i < aMethodArray.length; i++) {
			Method method = aMethodArray[i];
			if (isMutatorMethod(method)) {
				String name = method.getName();
				map.put(name.substring(3), method);
			}
		}
		return map;
	}

	public static boolean isMutatorMethod(Method aMethod) {
		return Modifier.isPublic(aMethod.getModifiers()) && aMethod.getParameterTypes().length == 1
				&& aMethod.getName().startsWith("set");
	}

	/**
	 * If a class has both "getX" and "isX", both map to "X" and the one later in the array
	 * replaces the other.
	 */
	public static Map createAccessorMap(Method[] aMethodArray1) {
		Map map = new HashMap(aMethodArray1.length);

		for (int i = 0; i < aMethodArray1.length; i++) {
			Method method = aMethodArray1[i];
			if (isAccessorMethod(method)) {
				String methodName = method.getName();
				String propertyName;
				if (methodName.startsWith("is"))
					propertyName = methodName.substring(2);
				else
					propertyName = methodName.substring(3);
				map.put(propertyName, method);
			}
		}
		return map;
	}

	/**
	 * Dereferences obj, so a static method invoked with a null target would raise
	 * NullPointerException here while the failure is being logged.
	 */
	public static String getMethodNameForObject(Method method, Object obj) {
		return obj.getClass().getName() + "." + method.getName() + "()";
	}

	// *********************** Map Methods **************************//

	public static Map createMultiValueMap(String keyProperty, List list) {
		Map map = new HashMap(list.size());
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object object = it.next();
			populateMultiValueMapProperty(object, keyProperty, map);
		}
		return map;
	}

	private static void populateMultiValueMapProperty(Object object, String keyProperty, Map map) {
		Object keyValue = getObjectProperty(object, keyProperty);
		if (keyValue == null)
			return;
		List list = (List) map.get(keyValue);
		if (list == null) {
			list = new ArrayList();
			map.put(keyValue, list);
		}
		list.add(object);
	}

	/** creates map with the key property value as key and the object as value */
	public static Map createUniquePropertyMap(String keyProperty, Collection coll) {
		Map map = new HashMap(coll.size());
		for (Iterator it = coll.iterator(); it.hasNext();) {
			Object object = it.next();
			Object keyValue = getObjectProperty(object, keyProperty);
			if (GeneralUtil.isNullOrEmpty(keyValue))
				continue;
			assertUniqueKeyProperty(map, keyValue, keyProperty);
			map.put(keyValue, object);
		}
		return map;
	}

	private static void assertUniqueKeyProperty(Map map, Object keyValue, String keyProperty) {
		if (map.containsKey(keyValue)) {
			throw new IllegalArgumentException("keyProperty:" + keyProperty + " has duplicate value:" + keyValue);
		}
	}

	/**
	 * Any exception, including a null object or an unknown property name, is printed and turned
	 * into null. Callers therefore treat an unreadable property like a null one.
	 */
	public static Object getObjectProperty(Object object, String keyProperty) {
		try {
			return PropertyUtils.getProperty(object, keyProperty);
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}

	/** creates map with the key property value as key and the object as value */
	public static Map createUniquePropertyMap(String keyProperty, Object[] array) {
		Map map = new HashMap(array.length);
		for (int i = 0; i < array.length; i++) {
			Object object = array[i];
			Object keyValue = getObjectProperty(object, keyProperty);
			// should not assert if key is null
			if (GeneralUtil.isNullOrEmpty(keyValue))
				continue;
			assertUniqueKeyProperty(map, keyValue, keyProperty);
			map.put(keyValue, object);
		}
		return map;
	}

	/**
	 * Null values are dropped, so the result can be shorter than the input and its positions need
	 * not line up with objectList.
	 */
	public static List extractPropertyValues(String propName, List objectList) {
		List propValues = new ArrayList(objectList.size());
		for (Iterator it = objectList.iterator(); it.hasNext();) {
			Object obj = it.next();
			Object propValue = getObjectProperty(obj, propName);
			if (propValue != null)
				propValues.add(propValue);
		}
		return propValues;
	}

	/**
	 * Unlike the List version, each result sits at the same index as its source object.
	 */
	public static Object[] extractPropertyValues(String propName, Object[] objectArray) {
		Object[] propValues = new Object[objectArray.length];
		for (int i = 0; i < objectArray.length; i++) {
			Object obj = objectArray[i];
			Object propValue = getObjectProperty(obj, propName);
			// null values are kept in the array
			propValues[i] = propValue;
		}
		return propValues;
	}

	/**
	 * Throws NullPointerException for a null obj.
	 */
	public static boolean isPrimitive(Object obj) {
		// A boxed value counts, e.g. Integer or Boolean.
		return obj.getClass().isPrimitive() || ClassUtils.wrapperToPrimitive(obj.getClass()) != null;
	}
}
