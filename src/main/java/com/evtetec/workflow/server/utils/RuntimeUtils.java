/*
 * Decides from the java.specification.version property whether the running Java is newer than 6.
 */
package com.evtetec.workflow.server.utils;

/**
 * 运行环境
 */
public final class RuntimeUtils {

	private RuntimeUtils() {
	}

	/**
	 * Java 版本是否高于 1.6（1.7 起 OperatingSystemMXBean 给出系统与进程的 CPU 占用率）
	 */
	public static boolean overJava6() {
		String version = System.getProperty("java.specification.version");
		if (version == null) {
			return false;
		}
		// Legacy forms such as "1.8" lose the "1." prefix to give 8, while "17" passes unchanged.
		if (version.startsWith("1.")) {
			version = version.substring(2);
		}
		int dot = version.indexOf('.');
		String major = dot > 0 ? version.substring(0, dot) : version;
		return Arith.isNumeric(major) && Integer.parseInt(major) > 6;
	}
}
