/*
 * Static helpers that reshape and compare arrays, lists and sets: subtracting one array from
 * another, intersecting two lists, turning comma-separated text into Integer arrays, and building
 * sets and lists from varargs. Several helpers share one approach: toMap loads values as the keys
 * of a HashMap whose values are all null, and callers then use containsKey as a hash lookup, so
 * matching depends on equals and hashCode. Inputs are only read, never modified.
 */
package com.dorlabex.conversions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class CollectionUtil {

    /**
     * A zero-length array has no slots to change, so this one instance can be returned repeatedly.
     */
    public static final Integer[] EMPTY_INTEGER_ARRAY = new Integer[0];

    /**
     * An empty list gives null, so a null result cannot tell an empty list from a null first
     * element.
     */
    public static Object getFirstEntry(List list) {
        if (list.size() > 0) {
           return list.get(0);
        }
        else {
         return null;
        }
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return array==null || array.length==0;
    }

    public static boolean isNullOrEmpty(Collection coll) {
        return coll==null || coll.size()==0;
    }

    /**
     * Each value becomes a key mapped to null, giving a membership table; duplicate values
     * collapse into one key.
     */
    public static Map toMap(Object[] array) {
        Map map = new HashMap(array.length);
        
        for (int i = 0; i < array.length; i += 1) {
            map.put(array[i], null);
        }
        
        return map;
    }

    public static Map toMap(List list) {
        Map map = new HashMap(list.size());
        
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object key = iter.next();
            map.put(key, null);
        }
        
        return map;
    }

    public static String[] subtractStringArray(String[] a1, String[] a2) {
        List list = subtractArray(a1, a2);
        String[] resArray = new String[list.size()];
        list.toArray(resArray);

        return resArray;
        
    }

    /**
     * Primitive ints cannot go through the Object-based subtractArray, so this uses a nested scan.
     * Each a1 value is kept unless it equals some a2 value, at a cost of a1.length times a2.length
     * comparisons. The order and repeats of a1 survive.
     */
    public static int[] subtractIntArray(int[] a1, int[] a2) {
        List list = new ArrayList();
        
        for (int i = 0; i < a1.length; i++) {
            int c = a1[i];
            boolean found = false;
            for (int j = 0; j < a2.length; j++) {
                if (c == a2[j]) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                list.add(new Integer(c));
            }
        }
        
        int[] resArray = new int[list.size()];
        for (int i = 0; i < resArray.length; i++) {
            resArray[i] = ((Integer) list.get(i)).intValue();
        }

        return resArray;
    }

    public static Integer[] subtractIntegerArray(Integer[] a1, Integer[] a2) {
        List list = subtractArray(a1, a2);
        Integer[] resArray = new Integer[list.size()];
        list.toArray(resArray);

        return resArray;
        
    }

    /**
     * Keeps each array1 value whose value is not a key of the table built from array2, in order
     * and with its repeats; {1,2,2,3} minus {2} gives {1,3}.
     */
    private static List subtractArray(Object[] array1, Object[] array2) {
        Map subtractMap = toMap(array2);
        List list = new ArrayList();
        
        for (int i = 0; i < array1.length; i++) {
            Object val = array1[i];
            if (!subtractMap.containsKey(val)) {
                list.add(val);
            }
        }
        
        return list;
    }

    /**
     * Copies into a new list one slot larger, so the argument list stays unchanged.
     */
    public static List addToFront(List list, Object firstElement) {
        List newList = new ArrayList(list.size()+1);
        newList.add(firstElement);
        newList.addAll(list);
        
        return newList;
    }

    /**
     * Converts a comma seperated String list into an array Integer. 
     * If input is null or empty then an empty list is returned (and NOT null).
     * @param list a comma separated String (or null)
     * @return an Integer array
     */
    public static Integer[] toIntegerArray(String list) {
        if (GeneralUtil.isNullOrEmpty(list)) {
            return EMPTY_INTEGER_ARRAY;
        }
        // StringTokenizer skips empty tokens, so "1,,2" gives two values. Whitespace is not
        // trimmed, and " 2" makes Integer.valueOf throw NumberFormatException.
        StringTokenizer st = new StringTokenizer(list, ",");
        Integer[] array = new Integer[st.countTokens()];
        for (int i = 0; i < array.length; i += 1) {
            array[i] = Integer.valueOf(st.nextToken());
        }
        
        return array;
    }

    public static Integer[] toIntegerArray(Object[] personIdsArray) {
        // Each element is cast, so a non-Integer element throws ClassCastException, while a null
        // element is copied as null.
        Integer[] array = new Integer[personIdsArray.length];
        for (int i = 0; i < array.length; i += 1) {
            array[i] = ((Integer)personIdsArray[i]);
        }
        
        return array;
    }

    public static List getIntersection(List list1, List list2) {
        List largeList = null;
        List smallList = null;
        // Only the larger list is hashed and the smaller one is scanned; when the sizes tie, list1
        // is scanned.
        if (list1.size()>list2.size()) {
            largeList = list1;
            smallList = list2;
        }
        else {
            largeList = list2;
            smallList = list1;
        }
        
        Map map = toMap(largeList);
        List newList = new ArrayList(smallList.size());
        
        // Result order follows the scanned list and keeps its repeats: list1 [a,b,b] and list2
        // [b,c,d,e] give [b,b].
        for (Iterator iter = smallList.iterator(); iter.hasNext();) {
            Object key = iter.next();
            
            if (map.containsKey(key)) {
                newList.add(key);
            }
        }
        
        return newList;
    }
    
    /**
     * Converts the supplied array to a set which can be added to
     * @param objects an object array
     * @return a set
     */
    public static <T> Set<T> toSet(T... objects) {
        Set<T> theSet = new HashSet<T>();
        addToCollection(theSet, objects);
        return theSet;
    }
    
    public static <T> List<T> toList(T... objects) {
        List<T> theSet = new ArrayList<T>();
        addToCollection(theSet, objects);
        return theSet;
    }
    
    private static <T> void addToCollection(Collection<T> theCollection, T... objects) {
        for (T object : objects) {
            theCollection.add(object);
        }
    }
}
