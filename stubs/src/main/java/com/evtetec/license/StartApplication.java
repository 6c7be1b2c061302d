/*
 * Stand-in for the licence service's start-up (outside this program, not to be had): reloading
 * an uploaded licence changes nothing, the stand-in refuses every licence.
 */
package com.evtetec.license;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StartApplication {

	private static final Logger LOGGER = LoggerFactory.getLogger(StartApplication.class);

	private StartApplication() {
	}

	public static void reload() {
		LOGGER.info("licence reload: the licence stand-in accepts no licence");
	}
}
