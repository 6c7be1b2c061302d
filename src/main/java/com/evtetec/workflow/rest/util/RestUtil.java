/*
 * Token check and request binding for the rest layer: validateToken turns a token into the login
 * entries that RequestParams reads back, and getSelectuser copies request values onto a Selectuser
 * bean.
 */
package com.evtetec.workflow.rest.util;

import com.evtetec.core.HorizonCore;
import com.evtetec.selectuser.model.Selectuser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.model.TokenModel;

import java.util.Map;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.validation.DataBinder;

/**
 * rest 接口工具
 */
public final class RestUtil {

	private RestUtil() {
	}

	/**
	 * 校验令牌：令牌由本系统签发、租户存在且用户仍可登录时成功，数据为登录信息（RequestParams，
	 * HORIZON_SESSION_* 项：用户id、名称、登录名、部门、租户代码、名称、数据源标识）；否则失败（TOKENERROR）
	 */
	public static ResponseResult validateToken(String token) {
		// A missing or empty token fails the same way as a token that formatToken cannot read, so
		// callers get one error code for every token problem.
		TokenModel model = StringUtil.hasValue(token) ? TokenModel.formatToken(token) : null;
		if (model == null) {
			return ResponseResult.failure(ErrorCode.TOKENERROR);
		}
		String tenantCode = model.getTenantCode();
		String identifier = model.getTenantIdentifier();
		Map<String, String> tenant = ThirdAdapterFactory.getTenantInfo().getTenantName(tenantCode);
		// Because || short-circuits, the user check runs only after the tenant lookup returns a
		// map; both checks use the tenant code and the data source identifier taken from the
		// token.
		if (tenant == null || !ThirdAdapterFactory.getIdentityInstance(tenantCode).checkUserExist(model.getLoginName(), identifier)) {
			return ResponseResult.failure(ErrorCode.TOKENERROR);
		}
		Map<String, String> user = ThirdAdapterFactory.getOrganizationInstance(tenantCode).getUserByLoginName(model.getLoginName(), identifier);
		RequestParams params = new RequestParams();
		params.put(HorizonCore.USER_ID.key(), user.get("user_id"));
		params.put(HorizonCore.USER_NAME.key(), user.get("user_name"));
		params.put(RequestParams.LOGINNAME, model.getLoginName());
		params.put(HorizonCore.DEPT_ID.key(), user.get("dept_id"));
		params.put(HorizonCore.DEPT_NAME.key(), user.get("dept_name"));
		params.put(HorizonCore.TENANT_CODE.key(), tenantCode);
		params.put(HorizonCore.TENANT_NAME.key(), tenant.get("tenantname"));
		params.put(HorizonCore.TENANT_IDENTIFIER.key(), identifier);
		return ResponseResult.success().data(params);
	}

	/**
	 * 把同名的请求参数（id、dept、position、searchText 等）设置到 selectuser 上，其他参数忽略
	 */
	public static Selectuser getSelectuser(RequestParams params, Selectuser selectuser) {
		// Spring's DataBinder matches map keys to bean property names and converts the values.
		// Keys with no matching property are skipped, and binding errors stay in the binder's
		// result, which is not read here. The passed-in selectuser is changed in place and
		// returned.
		new DataBinder(selectuser).bind(new MutablePropertyValues(params));
		return selectuser;
	}
}
