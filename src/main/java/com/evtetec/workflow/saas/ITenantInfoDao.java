package com.evtetec.workflow.saas;

import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;

import java.util.List;
import java.util.Map;

/**
 * 租户信息管理 DAO 接口
 */
public interface ITenantInfoDao{

	/**
	 * 获取所有的租户信息
	 * @param dbIdentifier 数据库标识
	 * @return 租户信息列表
	 */
	public List<Map<String,Object>> getAllSystemTenant(String dbIdentifier);
	
	/**
	 * 通过租户编号获取租户信息
	 * @param tenantCode 租户编号
	 * @param dbIdentifier 数据库标识
	 * @return 租户信息
	 */
	public Map<String,Object> getTenantInfoByTenantCode(String tenantCode,String dbIdentifier);
	
	/**
	 * 加载所有的租户数据源信息
	 * @param dbIdentifier 数据库标识
	 * @return 租户数据源信息列表
	 */
	public List<DatabaseConnectionInfoImpl> loadAllTenantDatabaseInfo(String dbIdentifier);
	
	/**
	 * 添加或更新租户数据源配置
	 * @param mapTenant 租户数据源信息
	 * @param dbIdentifier 数据库标识
	 * @return 是否成功
	 */
	public boolean addOrUpdateBaseConfigInfoByTenant(Map<String,Object> mapTenant,String dbIdentifier);
	
	/**
	 * 删除租户数据源配置
	 * @param mapTenant 租户数据源信息
	 * @param dbIdentifier 数据库标识
	 * @return 是否成功
	 */
	public boolean deleteDataBaseConfigInfoByTenant(Map<String,String> mapTenant,String dbIdentifier);
	
	
	
}
