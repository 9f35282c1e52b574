package com.dorlabex.collections;

public class MyExample {

    public static void main(String args[]) {

        // With no arguments this throws ArrayIndexOutOfBoundsException. Matching ignores case.
        String arg = args[0].toLowerCase();
        if(arg.equalsIgnoreCase("bags")){
        	MyBagExample.mainApp(args);
        }
        else if(arg.equalsIgnoreCase("unmodifiedList")) {
        
        }
        
    }
}
