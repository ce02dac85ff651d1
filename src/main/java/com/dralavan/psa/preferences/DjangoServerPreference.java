package com.dralavan.psa.preferences;

/**
 * Preference Keys for User account creation
 *
 */
public class DjangoServerPreference {

	/**
	 * Renaming these keys orphans any value already stored under the old name.
	 */
	public static final String USER_CREATION = "userCreated";
	public static final String PACKAGE_ADDED = "package_added";

}
