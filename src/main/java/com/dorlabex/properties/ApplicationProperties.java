/*
 * Loads the classpath resource /application.properties into one eagerly created instance and
 * serves its values as strings, parsed ints and birth-date checks. Static initialization runs in
 * textual order: the singleton field is built first, then the static block parses the child age,
 * teen age and org id from it, so the class is unusable if loading or those parses fail. A second
 * properties resource, whose path is itself a property, is loaded on first use for resource
 * strings. The age limits become cut-off dates through DateUtil, and birth dates are classed as
 * child, teen or adult against them.
 */
package com.dorlabex.properties;

import com.dorlabex.conversions.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * ApplicationProperties
 * 
 */
public class ApplicationProperties {

	/**
	 * The leading slash makes Class.getResourceAsStream resolve the name from the classpath root
	 * rather than from this class's package.
	 */
	public static final String APP_PROPERTIES = "/application.properties";
	public static final String APP_NODE = "application";

	/** property keys */
	public static final String CHILD_AGE_PROPERTY = "ChildAge";
	public static final String TEEN_AGE_PROPERTY = "TeenAge";
	public static final String MAX_REPORT_RESULTS = "maxReportResults";
	public static final String DEFAULT_STRING = "UNKNOWN";
	public static final String EMAIL_ENABLED = "EmailEnabled";

	public static final String SEISINT_GATEWAY_URL = "SeisintGatewayUrl";
	public static final String SEISINT_USER_ID = "SeisintUserId";
	public static final String SEISINT_PASSWORD = "SeisintPassword";
	public static final String SEISINT_GLBPURPOSE = "SeisintGlbpurpose";
	public static final String SEISINT_VERSION = "SeisintVersion";

	public static final String SEISINT_FUNCTION = "SeisintRequestFunction";

	public static final String SMTP_HOST = "SMTPHost";
	public static final String SYSTEM_EMAIL_ADDRESS = "SystemEmailAddress";
	public static final String UPDATE_NOTIFICATION_ENABLED = "UpdateNotificationEnabled";
	public static final String UPDATE_TOPIC = "UpdateTopic";

	public static final String DL_GATEWAY_URL = "DLGatewayUrl";
	public static final String DL_SID = "DLsid";
	public static final String DL_STATES_LIST = "DLStatesList";

	// Web Services - Error Messages
	public static final String WS_INVALID_PASSWORD = "wsInvalidPassword";
	public static final String WS_INVALID_USERNAME = "wsInvalidUserName";
	public static final String WS_INVALID_PROSPECT_CHILD = "wsInvalidProspectChild";
	public static final String WS_INVALID_INACTIVE_PERSON = "wsInActivePerson";
	public static final String WS_INVALID_SITE_ID = "wsInvalidSiteId";

	/** singleton */
	private static ApplicationProperties singleton = new ApplicationProperties();

	private Preferences appPrefs = null;
	private Properties appProps = new Properties();
	/**
	 * Filled lazily by loadResources; while it is empty it counts as not loaded, so an empty
	 * resources file is read again on every call.
	 */
	private Properties resourcesProperties = new Properties();

	public static final int CHILD_AGE;
	public static final int TEEN_AGE;
	public static final Integer SPARKTOP_ORG_SITE_ID = new Integer(2);
	public static final Integer SYSS_FEATURE_ID = new Integer(15);
	public static final Integer TEST_LOGIN_TOKEN = new Integer(0);
	public static final Integer PRIVO_ORG_ID;

	// read after the singleton has loaded the application properties
	static {
		// A missing or non-numeric ChildAge or TeenAge makes parseInt throw, which surfaces as
		// ExceptionInInitializerError on first use of the class.
		CHILD_AGE = Integer.parseInt(getInstance().getProperty(CHILD_AGE_PROPERTY));
		TEEN_AGE = Integer.parseInt(getInstance().getProperty(TEEN_AGE_PROPERTY));
		// The org id is parsed with new Integer(String), so an absent or non-numeric value aborts
		// initialization the same way.
		PRIVO_ORG_ID = getInstance().getPrivoOrgId();
	}

	public static ApplicationProperties getInstance() {
		return singleton;
	}

	private ApplicationProperties() {
		try {
			InputStream is = ApplicationProperties.class
					.getResourceAsStream(APP_PROPERTIES);
			// If the resource is absent, getResourceAsStream returns null and the load fails; the
			// catch turns any such failure into a RuntimeException.
			appProps.load(is);
			if (is != null) is.close();
			appPrefs = Preferences.userRoot().node(APP_NODE);
		} catch (Exception e) {
			e.printStackTrace();
			// Because the singleton is built during static initialization, this exception leaves
			// the whole class unusable.
			throw new RuntimeException("Can't load " + APP_PROPERTIES, e);
		}
	}

	private void loadResources() {
		if (!resourcesProperties.isEmpty())
			return;
		// The resource path is read from the key resources.properties, and try-with-resources
		// closes the stream.
		try (InputStream inputStream = ApplicationProperties.class
				.getResourceAsStream(getProperty("resources.properties"))) {
			resourcesProperties.load(inputStream);
		} catch (IOException e) {
			// On an IOException the set stays empty, so the next call tries to load it again.
			e.printStackTrace();
		}
	}

	/**
	 * @return the application preferences
	 */
	public Preferences getPreferences() {
		return appPrefs;
	}

	/**
	 * @param propertyKey
	 *            the property key
	 * @return the property value
	 */
	public String getProperty(String propertyKey) {
		return appProps.getProperty(propertyKey);
	}

	/**
	 * @param propertyName
	 * @return int
	 */
	public int getIntProperty(String propertyName) {
		// Integer.parseInt throws NumberFormatException when the key is missing (null) or the
		// value is not a decimal int.
		return Integer.parseInt(getProperty(propertyName));
	}

	/**
	 * @return Integer
	 */
	public Integer getPrivoOrgId() {
		return new Integer(getProperty("privoOrgId"));
	}

	/**
	 * @return Integer
	 */
	public Integer getPrivoSiteId() {
		return new Integer(getProperty("privoSiteId"));
	}

	/**
	 * @param propertyName
	 * @return the resource value, or an empty string if there is none
	 */
	public String getResourceProperty(String propertyName) {
		loadResources();
		// An empty set skips the lookup and a missing key falls through as well, so callers get ""
		// and never null.
		if (!resourcesProperties.isEmpty()) {
			String value = resourcesProperties.getProperty(propertyName);
			if (null != value)
				return value;
		}
		return "";
	}

	public void listApplicationProperties() {
		appProps.list(System.out);
	}

	public void listResources() {
		loadResources();
		resourcesProperties.list(System.out);
	}

	/**
	 * @return boolean
	 */
	public static boolean isDevelopmentMode() {
		String prop = singleton.getProperty("deploymentMode");
		// Requires deploymentMode to be set; the match is exact and case-sensitive, so
		// "Development" returns false.
		return prop.equals("development");
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		String val = ApplicationProperties.getInstance().getProperty(
				"torque.properties");
		System.out.println(val);
	}

	/**
	 * @return int
	 */
	public static int getProspectChildrenCleanUpDays() {
		return singleton.getIntProperty("prospectChildrenCleanUpDays");
	}

	/**
	 * @return int
	 */
	public static int getInactiveAdultsCleanUpDays() {
		return singleton.getIntProperty("inactiveAdultsCleanUpDays");
	}

	/**
	 * @param birthDate
	 * @return boolean
	 */
	public static boolean isChildBirthDate(Date birthDate) {
		Date childBirthDate = getChildBirthDate();
		// A birth date strictly after the child cut-off counts as a child; a date equal to the
		// cut-off does not.
		return childBirthDate.before(birthDate);
	}

	/**
	 * @return the latest birth date of someone who is no longer a child
	 */
	public static Date getChildBirthDate() {
		return DateUtil.ageToBirthDate(CHILD_AGE);
	}

	/**
	 * @param birthDate
	 * @return boolean
	 */
	public static boolean isTeenBirthDate(Date birthDate) {
		// Children are excluded first, then anyone born on or after the teen cut-off is a teen.
		if (isChildBirthDate(birthDate))
			return false;
		Date teenBirthDate = getTeenBirthDate();
		return teenBirthDate.before(birthDate) || teenBirthDate.equals(birthDate);
	}

	/**
	 * @return Date
	 */
	public static Date getTeenBirthDate() {
		Date teenBirthDate = DateUtil.ageToBirthDate(TEEN_AGE);
		return teenBirthDate;
	}

	/**
	 * @param birthDate
	 * @return boolean
	 */
	public static boolean isAdultBirthDate(Date birthDate) {
		Date teenBirthDate = DateUtil.ageToBirthDate(TEEN_AGE);
		// Strictly before the teen cut-off, so a date equal to the cut-off is never an adult and
		// is a teen unless it also counts as a child.
		return teenBirthDate.after(birthDate);
	}

	/**
	 * @param count
	 * @return boolean
	 */
	public static boolean exceedsMaxReportResults(int count) {
		// Strictly greater: with maxReportResults 100, a count of 100 returns false and 101
		// returns true; the limit is reparsed on every call.
		return count > getInstance().getIntProperty(MAX_REPORT_RESULTS);
	}

	/**
	 * @param loginToken
	 * @return boolean
	 */
	public static boolean isTestLoginToken(Integer loginToken) {
		// Compares by Integer value, so any Integer holding 0 matches and null returns false.
		return TEST_LOGIN_TOKEN.equals(loginToken);
	}

	public static String getDeployedFilename() {
		return getInstance().getProperty("deployedFilename");
	}

	public static String getWsInvalidPassword() {
		return getInstance().getProperty(WS_INVALID_PASSWORD);
	}

	public static String getWsInvalidUserName() {
		return getInstance().getProperty(WS_INVALID_USERNAME);
	}

	public static String getWsInvalidProspectChild() {
		return getInstance().getProperty(WS_INVALID_PROSPECT_CHILD);
	}

	public static String getWsInActivePerson() {
		return getInstance().getProperty(WS_INVALID_INACTIVE_PERSON);
	}

	public static String getWsInvalidSiteId() {
		return getInstance().getProperty(WS_INVALID_SITE_ID);
	}

}
