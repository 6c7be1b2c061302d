package com.evtetec.workflow.system.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.system.entity.Tenant;

import java.util.List;

/**
 *  系统租户信息服务类
 */
public interface ISystemTenantService extends ICoreService<Tenant> {

	/**
	 * 查找所有系统租户信息
	 * */
	List<Tenant> findAllTenant();
    
    /**
	 * 检查租户编码
	 * */
	boolean checkTenantCode(Tenant tenant);
	/**
	 * 检查数据源标识符名称
	 * */
	boolean checkDbidentifierflag(Tenant tenant);
	/**
	 * 检查租户名称
	 * */
	boolean checkTenantName(Tenant tenant);
	/**
	 * 删除租户信息
	 * */
	boolean delTenant(String... ids);
	


}
