/*
 * Entity for one administrator account with login name, stored password and a confirmation value.
 * The accessors only hold values.
 */
package com.evtetec.workflow.system.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 系统管理员（TW_HZ_SYS_USER），密码以 DESEDE 加密保存
 */
public class SysUser extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 登录名 */
	private String userName;

	/** 密码 */
	private String password;

	/** 确认密码（页面提交，不保存） */
	private String repassword;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stores the value as given. No encryption happens in this class.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getRepassword() {
		return repassword;
	}

	/**
	 * Not compared with password here, so any match check is left to the caller.
	 */
	public void setRepassword(String repassword) {
		this.repassword = repassword;
	}
}
