package com.evtetec.workflow.tenant.service;

import java.util.Map;

/**
 * 租户授权
 */
public interface ITenantGrantService {

	/**
	 * 租户的授权数量：授权项（work 为流程实例数）→ 数量；租户没有授权时返回null
	 *
	 * @param tenantCode 租户代码
	 */
	Map<String, Integer> getTenantAuthByTenantCode(String tenantCode);
}
