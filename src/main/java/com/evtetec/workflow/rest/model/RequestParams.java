/*
 * Map of request values that, after RestUtil.validateToken succeeds, also carries the login
 * entries it writes; each login getter reads one fixed key through login(), so the keys used here
 * and in validateToken must stay the same.
 */
package com.evtetec.workflow.rest.model;

import com.evtetec.core.HorizonCore;

import java.util.HashMap;

/**
 * rest 请求参数：请求体 JSON 与请求参数；令牌校验后还带有登录信息（HORIZON_SESSION_* 项）
 */
public class RequestParams extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** 登录名的项（HorizonCore 中没有） */
	public static final String LOGINNAME = HorizonCore.PREFIX + "LOGINNAME";

	/**
	 * 参数值
	 */
	public Object getParameter(String name) {
		return get(name);
	}

	/** 登录用户id */
	public String getUserid() {
		return login(HorizonCore.USER_ID.key());
	}

	/** 登录用户名称 */
	public String getUserName() {
		return login(HorizonCore.USER_NAME.key());
	}

	/** 登录名 */
	public String getLoginName() {
		return login(LOGINNAME);
	}

	/** 登录用户部门id */
	public String getDeptId() {
		return login(HorizonCore.DEPT_ID.key());
	}

	/** 登录用户部门名称 */
	public String getDeptName() {
		return login(HorizonCore.DEPT_NAME.key());
	}

	/** 租户代码 */
	public String getTenantCode() {
		return login(HorizonCore.TENANT_CODE.key());
	}

	/** 租户名称 */
	public String getTenantName() {
		return login(HorizonCore.TENANT_NAME.key());
	}

	/** 租户数据源标识 */
	public String getIdentifier() {
		return login(HorizonCore.TENANT_IDENTIFIER.key());
	}

	/**
	 * Goes through toString, so a value that is not a String still comes back as text; an absent
	 * key, or a key mapped to null, gives null.
	 */
	private String login(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
