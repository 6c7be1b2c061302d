package com.evtetec.datasource.init;

import com.evtetec.datasource.config.DatabaseConnectionInfo;

import java.util.List;

/**
 * 多租户（SaaS）部署下各租户数据源连接信息的来源
 */
public interface SaasConfigurationInfo {

	/**
	 * 全部租户数据源的连接信息，没有时返回null
	 */
	List<DatabaseConnectionInfo> getDatabaseConnectionInfo();
}
