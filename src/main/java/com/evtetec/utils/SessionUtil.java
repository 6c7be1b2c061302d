package com.evtetec.utils;

import com.evtetec.third.ThirdAdapterFactory;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Session 工具类.
 * <p>
 * One class for com.evtetec.utils.SessionUtil and com.evtetec.util.SessionUtil. The login data
 * is read through the "session" adapter (ThirdAdapterFactory.getSessionInfo()), the one that
 * stored it at login.
 */
public final class SessionUtil {

	/** login name key of the login map (TokenLoginServiceImpl) */
	private static final String LOGINNAME = "HORIZON_SESSION_LOGINNAME";

	private SessionUtil() {
	}

	/**
	 * 当前请求的 session (created when absent)
	 * 
	 * @throws IllegalStateException
	 *             outside a request thread
	 */
	public static HttpSession getSession() {
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder
				.currentRequestAttributes();
		return attributes.getRequest().getSession();
	}

	/** 当前用户ID */
	public static String getUserId(HttpSession session) {
		return ThirdAdapterFactory.getSessionInfo().getUserId(session);
	}

	/** 当前用户名称 */
	public static String getUserName(HttpSession session) {
		return ThirdAdapterFactory.getSessionInfo().getUserName(session);
	}

	/** 当前用户部门ID */
	public static String getDeptId(HttpSession session) {
		return ThirdAdapterFactory.getSessionInfo().getDeptId(session);
	}

	/** 当前用户部门名称 */
	public static String getDeptName(HttpSession session) {
		return ThirdAdapterFactory.getSessionInfo().getDeptName(session);
	}

	/**
	 * 当前用户登录名; SessionInfo has no getter for it, so it is read as the session attribute
	 * of the login map. Only the token login sets it; null otherwise.
	 */
	public static String getLoginName(HttpSession session) {
		Object loginName = session.getAttribute(LOGINNAME);
		return loginName == null ? null : loginName.toString();
	}

	public static Object getAttribute(HttpSession session, String name) {
		return session.getAttribute(name);
	}

	public static void setAttribute(HttpSession session, String name, Object value) {
		session.setAttribute(name, value);
	}
}
