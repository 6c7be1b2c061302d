package com.evtetec.core;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.holder.ContextHolder;

import java.io.File;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;

/**
 * 当前线程上下文中的登录信息.
 * <p>
 * Each value is the attribute "HORIZON_SESSION_" + name() of the thread's core Context (set per
 * request from the login data of the session), null when there is no context or no such
 * attribute. PROJECT_PATH is the real path of the web application.
 */
public enum HorizonCore {

	TENANT_CODE, TENANT_IDENTIFIER, TENANT_NAME, USER_ID, USER_NAME, DEPT_ID, DEPT_NAME,

	/**
	 * 项目路径: the real path of the web application, from the ServletContext of the running
	 * Spring web context, without a trailing separator; null outside a web application.
	 */
	PROJECT_PATH {
		@Override
		public String value() {
			ApplicationContext applicationContext = SpringContextHolder.getApplicationContext();
			if (!(applicationContext instanceof WebApplicationContext)) {
				return null;
			}
			ServletContext servletContext = ((WebApplicationContext) applicationContext).getServletContext();
			String path = servletContext == null ? null : servletContext.getRealPath("/");
			if (path == null) {
				return null;
			}
			while (path.length() > 1 && (path.endsWith("/") || path.endsWith(File.separator))) {
				path = path.substring(0, path.length() - 1);
			}
			return path;
		}
	};

	/** 登录信息的属性名前缀 */
	public static final String PREFIX = "HORIZON_SESSION_";

	/**
	 * 上下文中的属性名, e.g. "HORIZON_SESSION_USER_ID"
	 */
	public String key() {
		return PREFIX + name();
	}

	/**
	 * 当前线程上下文中的值, null when absent
	 */
	public String value() {
		Context context = ContextHolder.getContext();
		if (context == null) {
			return null;
		}
		Object value = context.getContextAttribute(key());
		return value == null ? null : value.toString();
	}
}
