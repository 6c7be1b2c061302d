/*
 * Returns the web application's root directory by asking ServletContextUtil for the real path of
 * the empty path.
 */
package com.evtetec.util;

import com.evtetec.utils.ServletContextUtil;

/**
 * 资源路径工具类.
 */
public final class ResourceUtils {

	private ResourceUtils() {
	}

	/**
	 * web 应用根目录的真实路径 (what session.getServletContext().getRealPath("") gives)
	 */
	public static String projectPath() {
		return ServletContextUtil.getRealPath("");
	}
}
