/*
 * Stand-in for the licence service's validation (outside this program, not to be had): it always
 * refuses. Without a licence there is no tenant space, so no tenant may be created.
 */
package com.evtetec.license;

import java.util.HashMap;
import java.util.Map;

public final class LicenseValidation {

	private LicenseValidation() {
	}

	/** The licensed values: "tenantspace" is empty, as no licence grants any. */
	public static Map<String, String> horizon() {
		Map<String, String> values = new HashMap<String, String>();
		values.put("tenantspace", "");
		return values;
	}
}
