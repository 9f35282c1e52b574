/*
 * Loads application settings into one shared static Properties table and exposes each setting
 * through a static getter. Loading happens once, from the class's static initializer, by way of
 * doLoad and Utils.readPropertiesFromFile. Every getter goes through getProperty, which turns a
 * missing key into an empty string and prints a warning, and the int and boolean getters convert
 * that string. getInitialContext builds a JNDI context from the factory and server URL settings
 * and caches it, so it depends on the settings having been loaded first.
 */
package com.dorlabex.properties;

import com.dorlabex.utility.Utility;
import com.dorlabex.utility.Utils;

import java.io.IOException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class SystemProperties {
	/**
	 * Resource name passed, together with this class, to Utils.readPropertiesFromFile.
	 */
	private static final String FILE_NAME = "/System.properties";

	/**
	 * Public key names let callers refer to settings that have no dedicated getter here.
	 */
	public static final String DEV_MODE = "DevelopmentMode";
	public static final String LOG_FILE = "LogFile";
	public static final String APP_SERVER_URL = "AppServerUrl";
	public static final String INITIAL_CONTEXT_FACTORY = "InitialContextFactory";
	public static final String JMS_CONNECTION_FACTORY = "JMSConnectionFactory";
	public static final String HTTP_SERVER_NAME = "HttpServerName";
	public static final String HTTP_PORT = "HttpPort";
	public static final String HTTPS_PORT = "HttpsPort";
	public static final String SMTP_HOST = "SMTPHost";
	public static final String UPDATE_TOPIC = "UpdateTopic";

	public static final String EMAIL_ENABLED = "EmailEnabled";
	public static final String UPDATE_NOTIFICATION_ENABLED = "UpdateNotificationEnabled";
	public static final String WEB_APP_CONTEXT = "WebAppContext";
	public static final String RESOURCE_DIR = "ResourceDir";
	
	public static final String SEISINT_GATEWAY_URL = "SeisintGatewayUrl";
	
	public static final String SEISINT_USER_ID = "SeisintUserId";
	public static final String SEISINT_PASSWORD = "SeisintPassword";
	public static final String SEISINT_GLBPURPOSE = "SeisintGlbpurpose";
	public static final String SEISINT_VERSION = "SeisintVersion";
	public static final String SEISINT_FUNCTION = "SeisintRequestFunction";
	public static final String SEISINT_DLPURPOSE = "SeisintDLpurpose";
	
	public static final String SYSTEM_EMAIL_ADDRESS = "SystemEmailAddress";
	
	public static final String SSL_ENABLED_PATHS_FILE_NAME = "SSLEnabledPathsFileName";

	public static final String MINIMUM_AGE = "MinimumAge";
	public static final String MAXIMUM_AGE = "MaximumAge";
	
	public static final String HELP_TAG_HTML = "HelpTagHtml";
	public static final String SITE_FORM_LOGO_URL = "SiteFormLogoUrl";
	
	/**
	 * Shared by every getter and filled by doLoad; it is never cleared in this class.
	 */
	private static final Properties properties = new Properties();

	/**
	 * Lazily created JNDI context, cached for the life of the class; it stays null while creation
	 * keeps failing.
	 */
	private static Context ctx = null;
	
	/**
	 * These keys are private, so their settings are reachable only through the getters below.
	 */
	private static final String PRIVO_PARENT_RETURN_URL = "PrivoParentReturnUrl";
	private static final String CHILD_HOME_MANAGE = "PrivoChildManageUrl";
	private static final String PRIVO_MEMBERSHIP_ACTIVATION_URL = "PrivoMemberShipActivationUrl";
	private static final String CHILD_ACCOUNT_CONFIRM_URL = "ChildAccountConfirmUrl";
	
	public static final String WEB_SERVICE_URL = "WebServiceUrl";
	
	static {
		doLoad(); // must be placed below all constants (so that constants are initialized before load)
	}

	/**
	 * Synchronized so that two threads calling at once cannot both fill the table.
	 */
	public static synchronized void doLoad() {
		// A non-empty table means an earlier load succeeded, so the file is not read again. After
		// a failed load, or when the file has no entries, the next call reads it again.
		if (!properties.isEmpty())
			return;
		try {
			Utils.readPropertiesFromFile(properties, FILE_NAME, SystemProperties.class);
		} catch (IOException e) {
			System.out.println("Could not load SystemProperties : " + e);
			e.printStackTrace(System.err);
		}
	}


	/**
	 * Never returns the raw null from the table: a missing key becomes "" before trimming, and a
	 * warning goes to stderr.
	 */
	private static String getProperty(String propName) {
		String propVal = properties.getProperty(propName);
		if (propVal == null) {
			propVal = "";
			System.err.println("Warning : Cannot find property : " + propName);
		}
		return Utility.trim(propVal);
	}

	private static int getIntProperty(String propName) {
		String prop = getProperty(propName);
		// -1 is the fallback for a value that Integer.parseInt rejects. For example, "18" gives
		// 18, while "18a" gives -1 and logs a warning.
		int val = -1;
		try {
			val = Integer.parseInt(prop);
		} catch (NumberFormatException nfe) {
			System.out.println("Warning: Invalid " + propName + " : " + prop);
		}
		return val;
	}

	private static boolean getBooleanProperty(String propName) {
		String propVal = getProperty(propName);
		return Utility.toBooleanValue(propVal);
	}

	public static String getPrivacyPolicyUrl() {
		return getProperty("PrivacyPolicyUrl");
	}

	public static boolean isDevelopmentMode() {
		return getBooleanProperty(DEV_MODE);
	}

	public static String getLogFile() {
		return getProperty(LOG_FILE);
	}

	public static String getHttpServerName() {
		return getProperty(HTTP_SERVER_NAME);
	}

	public static String getHttpPort() {
		return getProperty(HTTP_PORT);
	}

	public static String getHttpsPort() {
		return getProperty(HTTPS_PORT);
	}

	public static String getSMTPHost() {
		return getProperty(SMTP_HOST);
	}

	public static String getUpdateTopic() {
		return getProperty(UPDATE_TOPIC);
	}

	public static String getPrivoImagesUrl() {
		return getProperty("PrivoImagesUrl");
	}

	public static String getPdfFormsUrl() {
		return getProperty("PdfFormsUrl");
	}

	public static String getPdfFormUrl(String pdfFormName) {
		return getPdfFormsUrl() + "/" + pdfFormName;
	}

	public static String getPrivoLockUrl() {
		// Reads the PRIVO_PARENT_RETURN_URL entry.
		return getProperty(PRIVO_PARENT_RETURN_URL);
	}

	public static String getPrivoChildManageUrl() {
		return getProperty(CHILD_HOME_MANAGE);
	}

	public static String getSystemEmailAddress() {
		return getProperty(SYSTEM_EMAIL_ADDRESS);
	}

	public static String getSystemMessagesEmailAddress() {
		return getProperty("SystemMessagesEmailAddress");
	}

	public static boolean isUpdateNotificationEnabled() {
		return getBooleanProperty(UPDATE_NOTIFICATION_ENABLED);
	}

	public static boolean isEmailEnabled() {
		return getBooleanProperty(EMAIL_ENABLED);
	}

	public static String getAppServerUrl() {
		return getProperty(APP_SERVER_URL);
	}

	public static String getJMSConnectionFactory() {
		return getProperty(JMS_CONNECTION_FACTORY);
	}

	public static String getInitialContextFactory() {
		return getProperty(INITIAL_CONTEXT_FACTORY);
	}

	public static int getMinimumAge() {
		return getIntProperty(MINIMUM_AGE);
	}

	public static int getMaximumAge() {
		return getIntProperty(MAXIMUM_AGE);
	}

	public static String getSeisintGatewayUrl() {
		return getProperty(SEISINT_GATEWAY_URL);
	}

	public static String getSeisintUserId() {
		return getProperty(SEISINT_USER_ID);
	}

	public static String getGlbpurpose() {
		return getProperty(SEISINT_GLBPURPOSE);
	}

	public static String getVersion() {
		return getProperty(SEISINT_VERSION);
	}

	public static String getFunction() {
		return getProperty(SEISINT_FUNCTION);
	}

	public static String getSeisintPassword() {
		return getProperty(SEISINT_PASSWORD);
	}

	public static String getDLpurpose() {
		return getProperty(SEISINT_DLPURPOSE);
	}

	/**
	 * Synchronized so that only one context is ever created and assigned.
	 */
	public static synchronized Context getInitialContext() {

		if (ctx == null) {
			try {
				Properties p = new Properties();
				// The context is configured only from these two settings; no other JNDI
				// environment entries are set.
				p.put(Context.INITIAL_CONTEXT_FACTORY, getInitialContextFactory());
				p.put(Context.PROVIDER_URL, getAppServerUrl());
				ctx = new InitialContext(p);
				System.out.println("Created An Initial Context with :\n Provider URL = " + getAppServerUrl()
						+ "\n Initial Context Factory = " + getInitialContextFactory());
			} catch (NamingException ne) {
				// On failure ctx stays null, so this call returns null and the next call tries
				// again.
				System.err.println("** Unable to connect to the server at:" + getAppServerUrl());
				ne.printStackTrace();
			}
		}
		return ctx;
	}

	public static String getSiteFormLogoUrl() {
		return getProperty(SITE_FORM_LOGO_URL);
	}

	public static String getWebServiceUrl() {
		return getProperty(WEB_SERVICE_URL);
	}

	public static String getPrivoMembershipActivationUrl() {
		return getProperty(PRIVO_MEMBERSHIP_ACTIVATION_URL);
	}

	public static String getChildAccountConfirmationUrl() {
		return getProperty(CHILD_ACCOUNT_CONFIRM_URL);
	}

}
