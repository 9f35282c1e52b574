/*
 * Picks a demo by the first command-line argument, matched ignoring case: the bag demo, or an
 * unmodifiable list of the remaining arguments.
 */
package com.dorlabex.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.list.UnmodifiableList;

public class MyExample {

    public static void main(String args[]) {

        // At least one argument is required; with none, args[0] throws.
        String arg = args[0].toLowerCase();
        if(arg.equalsIgnoreCase("bags")){
        	MyBagExample.mainApp(args);
        }
        else if(arg.equalsIgnoreCase("unmodifiedList")) {
            // The arguments after the first, in a list that refuses changes.
            List list = UnmodifiableList.decorate(new ArrayList(Arrays.asList(args).subList(1, args.length)));
            System.out.println(list);
            try {
                // The decorated list throws here, so the catch below prints the refusal.
                list.add("more");
            }
            catch (UnsupportedOperationException e) {
                System.out.println("add refused: " + e);
            }
        }
        
    }
}
