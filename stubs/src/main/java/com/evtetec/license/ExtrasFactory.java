/*
 * Stand-in for the licence service (outside this program, not to be had): it always refuses.
 * There is no licence, so there is no licence information.
 */
package com.evtetec.license;

public final class ExtrasFactory {

	private ExtrasFactory() {
	}

	public static ExtrasFactory newInstance() {
		return new ExtrasFactory();
	}

	/** No licence: no information. */
	public LicenseInfo getInfo() {
		return null;
	}
}
