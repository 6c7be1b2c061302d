/*
 * Reads login values from session attributes named by HorizonCore key(), returning toString() of
 * the attribute or null. setSessionInfo writes a whole map back to the session and registers it on
 * the thread's Context. The getters only find values written under those same key names.
 */
package com.evtetec.third.adapter;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.holder.ContextHolder;
import com.evtetec.third.SessionInfo;

import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Session 信息适配器：登录信息以 HORIZON_SESSION_* 为名逐项保存为 session 属性
 * （每个请求的上下文由这些属性建立）
 */
public class SessionAdapter extends WorkflowBaseAdapther implements SessionInfo {

	@Override
	public String getTenantCode(HttpSession session) {
		return get(session, HorizonCore.TENANT_CODE);
	}

	@Override
	public String getTenantName(HttpSession session) {
		return get(session, HorizonCore.TENANT_NAME);
	}

	@Override
	public String getDbIdentifierByTenantCode(HttpSession session) {
		return get(session, HorizonCore.TENANT_IDENTIFIER);
	}

	@Override
	public String getUserId(HttpSession session) {
		return get(session, HorizonCore.USER_ID);
	}

	@Override
	public String getUserName(HttpSession session) {
		return get(session, HorizonCore.USER_NAME);
	}

	@Override
	public String getDeptId(HttpSession session) {
		return get(session, HorizonCore.DEPT_ID);
	}

	@Override
	public String getDeptName(HttpSession session) {
		return get(session, HorizonCore.DEPT_NAME);
	}

	/**
	 * 逐项保存到 session（值为null的项从 session 中移除），并登记到当前线程的上下文，
	 * 使本次请求随后读取的 HorizonCore 值即为新的登录信息
	 */
	@Override
	public void setSessionInfo(HttpSession session, Map<String, String> sessionInfo) {
		// Keys are stored as given, and attributes whose keys are absent from the map are left
		// untouched.
		for (Map.Entry<String, String> entry : sessionInfo.entrySet()) {
			if (entry.getValue() == null) {
				session.removeAttribute(entry.getKey());
			} else {
				session.setAttribute(entry.getKey(), entry.getValue());
			}
		}
		// When the thread has no Context yet, a new one is created and set on the holder before
		// the values are registered.
		Context context = ContextHolder.getContext();
		if (context == null) {
			context = new Context();
			ContextHolder.setContext(context);
		}
		// The full map, null values included, goes to the context.
		context.regiestContextAttribute(sessionInfo);
	}

	private static String get(HttpSession session, HorizonCore core) {
		Object value = session.getAttribute(core.key());
		return value == null ? null : value.toString();
	}
}
