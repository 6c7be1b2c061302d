package com.evtetec.tenant.service;

import com.evtetec.tenant.entity.HorizonTenant;

import java.util.List;

/**
 * 租户服务
 */
public interface ITenantService {

	/**
	 * 系统租户（默认数据源）及全部租户
	 */
	List<HorizonTenant> getAllTenantsAndSystem();
}
