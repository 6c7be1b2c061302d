/*
 * Describes read-only how to reach one data source. The registry stores it under getIdentifier,
 * and isDefault decides whether registering it makes that identifier the default.
 */
package com.evtetec.datasource.config;

/**
 * 一个数据源的连接信息（数据源标识、数据库类型、连接方式、连接池参数）。
 */
public interface DatabaseConnectionInfo {

	/** 数据源标识 */
	String getIdentifier();

	/** 数据库类型，如 MYSQL、ORACLE */
	String getDatabaseType();

	/** 连接方式：jndi 或 spring（由本程序建连接池） */
	String getConnectionType();

	/** 连接池的实现类型，新注册的数据源沿用系统数据源的取值 */
	String getDatasourceType();

	String getDriverClass();

	String getUrl();

	String getUserName();

	String getUserPassword();

	String getJndiName();

	/** 是否为默认数据源 */
	boolean isDefault();

	int getMinPoolSize();

	int getMaxPoolSize();

	/** 连接最大空闲时间（秒） */
	int getMaxIdelTime();

	/** 检查连接可用的查询语句，可为空 */
	String getValidationQuery();
}
