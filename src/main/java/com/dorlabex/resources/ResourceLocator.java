/*
 * Shows where a set of resources can be found by printing the outcome of six lookups for each one:
 * through a class, through the thread's context class loader and through the system class loader,
 * each tried with the absolute name and with a relative name from ResourceWrapper. Nothing is
 * returned; results appear only on standard output, one line per lookup with the URL or "not
 * Found". The main method runs this against ResourceLocator itself for five sample files at
 * different package levels.
 */
package com.dorlabex.resources;

import java.net.URL;

public class ResourceLocator {
    
    /**
     * Each lookup is independent, so a null from one does not stop the others; the output can then
     * be compared to see which ways resolve the same resource.
     */
    private void locate(ResourceWrapper[] resources, Class<?> aClass) {
        URL urlAbs, urlRel;
        for (ResourceWrapper rw : resources) {
            System.out.println("*** Resource: looking for:" + rw.getFileName()
                    + " using path:" + rw.getAbsoluteName());
            Class<?> targetClass = aClass;
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            
            System.out.println("*** Using Class: " + targetClass.getName() +
                    " ClassLoader:" + classLoader.getClass().getName());
            urlAbs = targetClass.getResource(rw.getAbsoluteName());
            System.out.println("    [method: CLASS]" +
                    "[resource ID: " + rw.getAbsoluteName() + "]" +
                    "[URL: " + (urlAbs != null ? urlAbs : "not Found") + "]");
            // Class.getResource resolves a name without a leading slash against the class's own
            // package, so the relative form is computed from targetClass.
            urlRel = targetClass.getResource(rw.getNameRelativeTo(targetClass));
            System.out.println("    [method: CLASS]" +
                    "[resource ID: " + rw.getNameRelativeTo(targetClass) + "]" +
                    "[URL: " + (urlRel != null ? urlRel : "not Found") + "]");
            urlAbs = classLoader.getResource(rw.getAbsoluteName());
            System.out.println("    [method: CONTEXT CLASS LOADER]" +
                    "[resource ID: " + rw.getAbsoluteName() + "]" +
                    "[URL: " + (urlAbs != null ? urlAbs : "not Found") + "]");
            // Class loaders take names from the classpath root, so the loader lookups use the
            // root-relative form.
            urlRel = classLoader.getResource(rw.getNameRelativeToRoot());
            System.out.println("    [method: CONTEXT CLASS LOADER]" +
                    "[resource ID: " + rw.getNameRelativeToRoot() + "]" +
                    "[URL: " + (urlRel != null ? urlRel : "not Found") + "]");
            urlAbs = ClassLoader.getSystemResource(rw.getAbsoluteName());
            System.out.println("    [method: CLASS LOADER]" +
                    "[resource ID: " + rw.getAbsoluteName() + "]" +
                    "[URL: " + (urlAbs != null ? urlAbs : "not Found") + "]");
            urlRel = ClassLoader.getSystemResource(rw.getNameRelativeToRoot());
            System.out.println("    [method: CLASS LOADER]" +
                    "[resource ID: " + rw.getNameRelativeToRoot() + "]" +
                    "[URL: " + (urlRel != null ? urlRel : "not Found") + "]");
            System.out.println("*** Resource: End of Search for:" + rw.getFileName()
                    + " using path:" + rw.getAbsoluteName() + "\r\n");
        }   //end for
    }
    
    /**
     * Public entry point; it only delegates to locate.
     */
    public void listLocate(ResourceWrapper[] resources, Class<?> aClass) {
        locate(resources, aClass);
    }
    
    public static void main(String[] args) {
        ResourceWrapper[] resources = {
            new ResourceWrapper("root.txt", "/"),
            new ResourceWrapper("same.txt", "/com/littletutorials/res"),
            new ResourceWrapper("parent.txt", "/com/littletutorials"),
            new ResourceWrapper("sub.txt", "/com/littletutorials/res/subpk"),
            new ResourceWrapper("other.txt", "/com/littletutorials/otherpk")
        };
        ResourceLocator rl = new ResourceLocator();
        rl.locate(resources, ResourceLocator.class);
    }
}
