/*
 * Checks login names and passwords against active rows of TO_HORIZON_USER on the tenant's data
 * source. Each check is one parameterised query, and it succeeds when at least one row matches.
 */
package com.evtetec.workflow.adapter;

import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import com.evtetec.third.Identity;
import com.evtetec.third.adapter.WorkflowBaseAdapther;
import com.evtetec.util.encrypt.PasswordEncryptWrap;

import java.util.List;
import java.util.Map;

/**
 * 登录验证：按 TO_HORIZON_USER 中启用的用户验证登录名与密码（密码以 PasswordEncryptWrap 加密后比较）
 */
public class HorizonIdentityAdapter extends WorkflowBaseAdapther implements Identity {

	/**
	 * 登录名为 loginName 的启用用户是否存在
	 *
	 * @param tenantId 租户的数据源标识
	 */
	@Override
	public boolean checkUserExist(String loginName, String tenantId) {
		List<Map<String, String>> rows = Access.getMultiMap("SELECT ID FROM TO_HORIZON_USER WHERE LOGIN_NAME=? AND ACTIVE='1'",
				Lists.newArrayList(loginName), tenantId);
		// A null result from Access counts as no rows and gives false.
		return rows != null && !rows.isEmpty();
	}

	/**
	 * 登录名为 loginName 的启用用户的密码是否为 password
	 *
	 * @param tenantId 租户的数据源标识
	 */
	@Override
	public boolean checkUserPass(String loginName, String password, String tenantId) {
		List<Object> params = Lists.newArrayList();
		params.add(loginName);
		// The plain password is encrypted first and then compared in SQL with the PASSWORD column,
		// so stored passwords must be written with the same PasswordEncryptWrap scheme.
		params.add(PasswordEncryptWrap.getEncrypt(password));
		List<Map<String, String>> rows = Access.getMultiMap(
				"SELECT ID FROM TO_HORIZON_USER WHERE LOGIN_NAME=? AND PASSWORD=? AND ACTIVE='1'", params, tenantId);
		return rows != null && !rows.isEmpty();
	}
}
