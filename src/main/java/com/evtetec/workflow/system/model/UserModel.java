/*
 * Serializable bean that carries the tenant, login name and password from the login form, with no
 * validation or trimming.
 */
package com.evtetec.workflow.system.model;

import java.io.Serializable;

/**
 * 登录页提交的登录信息
 */
public class UserModel implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay compatible across field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 租户代码 */
	private String tenantCode;

	/** 登录名 */
	private String loginName;

	/** 密码 */
	private String password;

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Holds the password exactly as set, with no encoding in this class.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
