package com.dorlabex.resources;

/**
 * A resource's file name and the folder that holds it, with the names that the class and
 * class-loader lookups take.
 */
public class ResourceWrapper {

    private String fileName;
    private String path;

    public ResourceWrapper(String fileName, String path) {
        this.fileName = fileName;
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * "/" + folder + "/" + file name with single slashes: ("same.txt", "/com/littletutorials/res")
     * gives "/com/littletutorials/res/same.txt".
     */
    public String getAbsoluteName() {
        return ("/" + path + "/" + fileName).replaceAll("/+", "/");
    }

    /**
     * The absolute name without its leading "/", as ClassLoader.getResource takes it.
     */
    public String getNameRelativeToRoot() {
        return getAbsoluteName().substring(1);
    }

    /**
     * The name relative to the package folder of aClass when the resource lies in it or below it,
     * else the absolute name.
     */
    public String getNameRelativeTo(Class<?> aClass) {
        String absoluteName = getAbsoluteName();
        String packageName = aClass.getName();
        int lastDotIndex = packageName.lastIndexOf('.');
        String packageFolder = lastDotIndex < 0 ? "/" : "/" + packageName.substring(0, lastDotIndex).replace('.', '/') + "/";
        if (absoluteName.startsWith(packageFolder))
            return absoluteName.substring(packageFolder.length());
        return absoluteName;
    }
}
