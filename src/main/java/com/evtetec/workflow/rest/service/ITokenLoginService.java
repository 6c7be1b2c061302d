package com.evtetec.workflow.rest.service;

import com.evtetec.workflow.rest.model.RequestParams;

import javax.servlet.http.HttpServletRequest;

/**
 * 令牌登录：把令牌校验得到的登录信息写入会话
 */
public interface ITokenLoginService {

	/**
	 * 以 params 中的登录信息（HORIZON_SESSION_* 项）登录，并切换到租户的数据源
	 */
	void login(RequestParams params, HttpServletRequest request);
}
