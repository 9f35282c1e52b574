/*
 * Resolves a resource name against a class's package and looks it up through that class's loader,
 * or through the system loader when the class has none.
 */
package com.dorlabex.resources;

public class PackageResources
{

    public PackageResources()
    {
    }

    public static Object getPackageResource(String strResource, Class refClass)
    {
        ClassLoader classLoader = refClass.getClassLoader();
        String strPackageName = refClass.getName();
        int lastDotIndex = strPackageName.lastIndexOf(".");
        if(lastDotIndex == -1)
            strPackageName = "";
        else
            strPackageName = strPackageName.substring(0, lastDotIndex).replace('.', '/');
        // Example: com.x.Foo with "a.txt" gives "com/x/a.txt".
        strResource = (strPackageName.length() <= 0 ? "" : strPackageName + "/") + strResource;
        // The result is the found URL or null.
        if(null == classLoader)
            return ClassLoader.getSystemResource(strResource);
        else
            return classLoader.getResource(strResource);
    }
}
