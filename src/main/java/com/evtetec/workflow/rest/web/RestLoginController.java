/*
 * Handles REST login by reading the posted body, checking that loginName and password are present,
 * resolving the tenant and verifying the password through the tenant's identity adapter. On
 * success it replies with the user's name, department and a newly built access token. The tenant
 * code defaults to "system", and the tenant's dbidentifierflag value is passed to both the
 * password check and the user lookup.
 */
package com.evtetec.workflow.rest.web;

import com.google.common.collect.Maps;
import com.evtetec.exception.HorizonException;
import com.evtetec.third.Identity;
import com.evtetec.third.Organization;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.model.TokenModel;
import com.evtetec.workflow.rest.web.base.RestSuperController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 登录接口
 */
@Controller
@RequestMapping("${url.prefix}/rest/user")
public class RestLoginController extends RestSuperController {

	/**
	 * 登录
	 */
	@RequestMapping(value = "/login${url.suffix}", method = RequestMethod.POST)
	@ResponseBody
	public String userLogin(HttpServletRequest request) {

		// readFromRequest reads the body into a map, and checkData rejects a null map or a blank
		// loginName or password.
		Map<String, Object> data = readFromRequest();
		boolean isCheck = checkData(data);
		if (!isCheck) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		// A blank or absent tenantCode falls back to "system".
		String tenantCode = StringUtil.hasValue((String) data.get("tenantCode"))
				? (String) data.get("tenantCode")
				: "system";
		Map<String, String> mapTenant = getTenantInfoByCode(tenantCode);
		// A null result from getTenantName is reported as TENTERROR.
		if (mapTenant == null) {
			return renderJson(ResponseResult.failure(ErrorCode.TENTERROR));
		}
		String tenantIdentifier = mapTenant.get("dbidentifierflag");

		Identity iDentity = ThirdAdapterFactory.instanse(tenantCode).getIdentityInstance();
		boolean isPass = false;
		String loginErrorMessage = ErrorCode.PWDERROR.getMessage();
		// A HorizonException from the check leaves isPass false and replaces the default PWDERROR
		// text with its own message.
		try {
			isPass = iDentity.checkUserPass((String) data.get("loginName"),
					(String) data.get("password"), tenantIdentifier);
		} catch (HorizonException e) {
			loginErrorMessage = e.getMessage();
		}
		if (!isPass) {
			return renderJson(
					ResponseResult.failure(ErrorCode.PWDERROR).message(loginErrorMessage));
		}

		// 登录成功, 返回用户信息及令牌
		Map<String, String> userModel = getUserModel(tenantCode, (String) data.get("loginName"),
				tenantIdentifier);
		return renderJson(ResponseResult.success().data(userModel));
	}

	/**
	 * 登录成功后生成用户信息及令牌
	 */
	private Map<String, String> getUserModel(String tenantCode, String loginName,
			String tenantIdentifier) {
		// Looks up the user by login name within the tenant identifier. The token is built from
		// user_id, login name, identifier, the literal "tenant", the tenant code and the current
		// time in milliseconds.
		Organization organization = ThirdAdapterFactory.instanse(tenantCode)
				.getOrganizationInstance();
		Map<String, String> mapUser = organization.getUserByLoginName(loginName,
				tenantIdentifier);
		Map<String, String> sessionMap = Maps.newHashMap();
		// 生成自定义令牌
		String token = new TokenModel(mapUser.get("user_id"), loginName, tenantIdentifier,
				"tenant", tenantCode, String.valueOf(System.currentTimeMillis())).getToken();
		sessionMap.put("userName", mapUser.get("user_name"));
		sessionMap.put("deptName", mapUser.get("dept_name"));
		sessionMap.put("accessToken", token);
		return sessionMap;
	}

	/**
	 * Returns true only for a non-null map whose loginName and password both have a value.
	 */
	private boolean checkData(Map<String, Object> map) {
		if (map == null) {
			return false;
		}
		if (!StringUtil.hasValue((String) map.get("loginName"))
				|| !StringUtil.hasValue((String) map.get("password"))) {
			return false;
		}
		return true;
	}

	// 通过单位标识获取单位信息
	private static Map<String, String> getTenantInfoByCode(String tenantCode) {
		TenantInfo tenant = ThirdAdapterFactory.getTenantInfo();
		return tenant.getTenantName(tenantCode);
	}

}
