package com.evtetec.utils;

import javax.servlet.ServletContext;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * ServletContext 工具类: the context of the running web application (its root Spring context).
 */
public final class ServletContextUtil {

	private ServletContextUtil() {
	}

	/**
	 * 获取 web 应用中路径的真实路径
	 * 
	 * @param path
	 *            e.g. "/WEB-INF/language-lib"
	 * @throws IllegalStateException
	 *             when no web application is running
	 */
	public static String getRealPath(String path) {
		return getServletContext().getRealPath(path);
	}

	private static ServletContext getServletContext() {
		WebApplicationContext context = ContextLoader.getCurrentWebApplicationContext();
		if (context == null || context.getServletContext() == null) {
			throw new IllegalStateException("web 应用未启动, 无 ServletContext");
		}
		return context.getServletContext();
	}
}
