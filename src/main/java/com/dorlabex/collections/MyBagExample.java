/*
 * Counts how often each word after the first argument occurs, using a commons-collections HashBag,
 * and prints one word=count line per distinct word.
 */
package com.dorlabex.collections;

import java.util.Iterator;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;

public class MyBagExample {

    /**
     * Counts the words after the first argument, which names the example.
     */
    public static void mainApp(String args[]) {
        Bag bag = new HashBag();
        for (int i = 1; i < args.length; i++) {
            bag.add(args[i]);
        }
        // uniqueSet gives each distinct word once, in hash order, so the arguments x a a b print
        // a=2 and b=1 in no fixed order.
        Iterator it = bag.uniqueSet().iterator();
        while (it.hasNext()) {
            Object word = it.next();
            System.out.println(word + "=" + bag.getCount(word));
        }
    }
}
