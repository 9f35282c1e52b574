/*
 * Holds the product's fixed identity strings and derives its version parts by splitting one dotted
 * constant. Each part field reads a fixed index of that split, and getVersion, getVersionLong and
 * getMarketingVersion rejoin the parts in different formats. Every member is static, and the
 * values are fixed once the class is loaded.
 */
package biz.source_code.servletViewer;

import com.dorlabex.constants.ConstantsAscii;

public class Version {
    /**
     * This is the source of every version part. It must keep at least six dot-separated fields, or
     * reading VN_Array[5] fails with an ArrayIndexOutOfBoundsException during class
     * initialization.
     */
    private static final String VERSION_REPLACER = "1.1.0.100.200.G";
    private static final String VERSION_PRODUCT = "RRS";
    /**
     * "&reg;" is an HTML entity, so this text shows the symbol only where it is rendered as HTML.
     */
    private static final String VERSION_DESCRIPTION = "Risk Radar &reg;";
    private static final String VERSION_WEB_SITE_ADDRESS = "http://www.product-site.example";
    private static final String VERSION_WEB_SITE_NAME = "Risk Radar &reg;";
    private static final String VERSION_COPYRIGHT = "1996-2014 Sample Vendor Corp. All Rights Reserved.";
    private static final String VERSION_DISCLAIMER = "1996-2014 Sample Vendor Corp. All Rights Reserved.";
    private static final String VERSION_OWNER_WEB_NAME = "Sample Vendor Corp. All Rights Reserved.";
    private static final String VERSION_OWNER_WEB_ADDRESS = "http://www.vendor.example";
    private static final String VERSION_PRODUCT_ICON = "RiskRadarStandalone-V1.ico";
    private static final String VERSION_APPLICATION_NAME = "RiskRadarStandalone";
    private static final String COPYRIGHT = ConstantsAscii.APLHA_COPYRIGHT;
    private static final String LOCATION_ICONS = "icons/";
    private static final String SEPARATOR = ".";
    /**
     * A backslash is put in front of the separator because split takes a regular expression, where
     * a bare dot would match every character. "1.1.0.100.200.G" splits into six parts: 1, 1, 0,
     * 100, 200, G.
     */
    private static final String[] VN_Array = Version.VERSION_REPLACER.split("\\" + Version.getSeparator());
    /**
     * Indexes 0 to 5 map the parts, in order, to number, release, service pack, build, issues and
     * status.
     */
    private static final String VERSION_NUMBER = Version.VN_Array[0];
    private static final String RELEASE = Version.VN_Array[1];
    private static final String SERVICE_PACK = Version.VN_Array[2];
    private static final String BUILD = Version.VN_Array[3];
    private static final String ISSUES = Version.VN_Array[4];
    private static final String STATUS = Version.VN_Array[5];
    
    /**
     * Protected, like the part getters below, so only this package and subclasses see the single
     * parts, while public callers get the joined forms.
     */
    protected static final String getSeparator() {
        return Version.SEPARATOR;
    }
    
    public static String getVersionApplicationName() {
        return Version.VERSION_APPLICATION_NAME;
    }
    
    public static String getLocationIcons() {
        return Version.LOCATION_ICONS;
    }
    
    public static String getVersionProductIcon() {
        return Version.VERSION_PRODUCT_ICON;
    }
    
    public static String getVersion() {
        // Rejoins all six parts with the separator, which gives back the source string:
        // 1.1.0.100.200.G.
        return getVersionNumber() + getSeparator() + getRelease() + getSeparator() + getServicePack() + getSeparator() + getBuild() + getSeparator() + getIssues() + getSeparator() + getStatus();
    }
    
    public static String getVersionLong() {
        // Uses the same six parts, but sets the build off with " Build ", giving 1.1.0 Build
        // 100.200.G.
        return getVersionNumber() + getSeparator() + getRelease() + getSeparator() + getServicePack() + " " + "Build " + getBuild() + getSeparator() + getIssues() + getSeparator() + getStatus();
    }
    
    private static String getVersionReplacer() {
        return Version.VERSION_REPLACER;
    }
    
    public static String getMarketingVersion() {
        // Uses only the first three parts, giving 1.1.0.
        return getVersionNumber() + getSeparator() + getRelease() + getSeparator() + getServicePack();
    }
    
    protected static String getVersionNumber() {
        return Version.VERSION_NUMBER;
    }
    
    protected static String getRelease() {
        return Version.RELEASE;
    }
    
    protected static String getServicePack() {
        return Version.SERVICE_PACK;
    }
    
    protected static String getBuild() {
        return Version.BUILD;
    }
    
    protected static String getIssues() {
        return Version.ISSUES;
    }
    
    protected static String getStatus() {
        return Version.STATUS;
    }
    
    public static String getProduct() {
        return Version.VERSION_PRODUCT;
    }

    /**
     * Returns true for the current product constant, which ends with the tested suffix; endsWith
     * also accepts any longer product code that shares that suffix.
     */
    public static boolean isProductStandalone() {
        String _product = getProduct();
        return _product.endsWith("RRS");
    }
    
    public static String getDescription() {
        return Version.VERSION_DESCRIPTION;
    }
    
    public static String getWebSite() {
        // Returns its own literal instead of reading VERSION_WEB_SITE_ADDRESS, so the two must be
        // edited together to stay equal.
        return "http://www.product-site.example";
    }

    public static String getVersionWebSiteAddress() {
        return Version.VERSION_WEB_SITE_ADDRESS;
    }
    
    public static String getVersionWebSiteName() {
        return Version.VERSION_WEB_SITE_NAME;
    }
    
    public static String getVersionOwnerWebName() {
        return Version.VERSION_OWNER_WEB_NAME;
    }
    
    public static String getVersionOwnerWebAddress() {
        return Version.VERSION_OWNER_WEB_ADDRESS;
    }
    
    public static String getCopyright() {
        return Version.VERSION_COPYRIGHT;
    }
    
    public static String getDisclaimer() {
        return Version.VERSION_DISCLAIMER;
    }

    /**
     * Prints each raw part of the same split, then each named part and both joined formats, so a
     * changed version string can be checked by eye.
     */
    public static void main(final String[] args) {
    	int i;
    	String[] s = Version.VERSION_REPLACER.split("\\" + Version.getSeparator());
    	for (i = 0; i < s.length; i++) {
            System.out.println("s=" + s[i]);
    	}
        System.out.println("VERSION_NUMBER = " + Version.VERSION_NUMBER);
        System.out.println("RELEASE = " + Version.RELEASE);
        System.out.println("SERVICE_PACK = " + Version.SERVICE_PACK);
        System.out.println("BUILD = " + Version.BUILD);
        System.out.println("ISSUES = " + Version.ISSUES);
        System.out.println("STATUS = " + Version.STATUS);
        System.out.println("VERSION = " + Version.getVersion());
        System.out.println("VERSION = " + Version.getVersionLong());
    }
}
