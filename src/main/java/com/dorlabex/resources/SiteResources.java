/*
 * Loads a default properties file and, for each site id, an override file named by inserting the
 * id before the first dot of the default name, then answers property lookups from the site file
 * first and the defaults second. The constructor loads the defaults and splits the name into
 * prefix and suffix; getSiteResource then loads and caches each site's properties on first use. A
 * site without its own file is cached as using the defaults, so its missing file is looked up only
 * once.
 */
package com.dorlabex.resources;

import com.dorlabex.logging.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SiteResources {
    private static final transient Logger log = LogUtil.getLogger(SiteResources.class);

    private String resourceFilePrefix;
    private String resourceFileSuffix;
    
    private Properties defaultResources;
    
    private Map resourceMap = new HashMap(10);
    private Map resourceFilenameMap = new HashMap(10);
    
    public static SiteResources create(String resourceFileName) {
        return new SiteResources(resourceFileName);
    }
    
    /**
     * Returns null when the file is absent but turns a read failure into IllegalArgumentException;
     * the name is resolved by Class.getResource, so without a leading slash it is relative to this
     * class's package.
     */
    private static Properties load(String resourceFileName) {
        Properties resources = new Properties();
        InputStream inputStream = null;
        try {
            URL resourceUrl = SiteResources.class.getResource(resourceFileName);
            if (resourceUrl == null) {
                log.warning("Resource file does not exist, fileName=" + resourceFileName);
                return null;
            }
            inputStream = resourceUrl.openStream();
            resources.load(inputStream);
            return resources;
        }
        catch (IOException e) {
            String msg = "Unable to load resources";
            log.log(Level.WARNING, msg, e);
            throw new IllegalArgumentException(msg);
        }
        finally {
            // Closing in finally covers both the success and failure paths; a close failure is
            // only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    log.warning("Unable to close the resource input stream for fileName=" + resourceFileName);
                }
            }
        }
    }
    
    // ------------------------------------------------------------------------
    // construction
    // ------------------------------------------------------------------------
    private SiteResources(String resourceFilename) {
        defaultResources = load(resourceFilename);
        if (defaultResources == null)
            throw new IllegalArgumentException("Unable to load default resources using fileName=" + resourceFilename);
        
        setResourceFilename(resourceFilename);
    }
    
    private void setResourceFilename(String resourceFilename) {
        // Splits at the first dot: "site.properties" gives "site" and ".properties", and "a.b.txt"
        // gives "a" and ".b.txt".
        int dotIndex = resourceFilename.indexOf('.');
        if (dotIndex < 0) {
            resourceFilePrefix = resourceFilename;
            resourceFileSuffix = "";
        }
        else {
            resourceFilePrefix = resourceFilename.substring(0, dotIndex);
            resourceFileSuffix = resourceFilename.substring(dotIndex);
        }
    }
    
    // ------------------------------------------------------------------------
    // instance operations
    // ------------------------------------------------------------------------
    public String getSiteResource(String resourceName, Integer siteId) {
        String resource = getSiteResources(siteId)
            .getProperty(resourceName);
        
        // A key missing from the site file falls back to the defaults, and null is returned if
        // neither has it.
        if (resource == null)
            resource = defaultResources.getProperty(resourceName);
        
        return resource;
    }
    
    private Properties getSiteResources(Integer siteId) {
        Properties resources = (Properties) resourceMap.get(siteId);
        if (resources != null)
            return resources;
        
        // A read error in load throws out of here before anything is cached, so the next call
        // tries again.
        resources = load(getSiteResourceFilename(siteId));
        if (resources == null)
            resources = defaultResources;
        
        // save it in cache
        resourceMap.put(siteId, resources);
        
        return resources;
    }
    
    private String getSiteResourceFilename(Integer siteId) {
        Object fileName = resourceFilenameMap.get(siteId);
        if (fileName == null) {
            // With prefix "site", suffix ".properties" and siteId 7 this yields
            // "site_7.properties"; a null siteId yields "site_null.properties".
            fileName = new StringBuffer(resourceFilePrefix).append('_')
                .append(siteId)
                .append(resourceFileSuffix)
                .toString();
            resourceFilenameMap.put(siteId, fileName);
        }
        
        log.finest("SiteResource fileName=" + fileName);
        
        return (String) fileName;
    }
}
