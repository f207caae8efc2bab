package com.apptimize.filter;

/**
 * Where ABTFilterEnvironment.valueForProperty looks a property up.
 */
public enum ABTFilterPropertySource
 {
	ABTFilterPropertySourceDevice,
	ABTFilterPropertySourceUser,
	/**
	 * The name carries its own prefix, as "%city" or "lapp_key".
	 */
	ABTFilterPropertySourcePrefixed
}
