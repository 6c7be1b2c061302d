package com.evtetec.taglib;

import com.evtetec.workflow.form.FormStaticFun;

import javax.servlet.http.HttpServletRequest;

/**
 * 登录后的默认风格路径（/resource/skins 下的目录，如 /default）
 */
public class AfterLoginGotoDefaultPath {

	/**
	 * The user's style from the session (HZ_SESSION_USER_STYLE), below the product directory when
	 * one is configured.
	 */
	public String getDefaultPath(HttpServletRequest request) {
		return FormStaticFun.getStylePath(request);
	}
}
