/*
 * Mutable bean behind DatabaseConnectionInfo, filled field by field through its setters. It also
 * carries the LOB processor class, the LOB buffer size and the initial pool size, which the
 * interface does not expose, so code holding only the interface cannot read them. No value is
 * checked or defaulted here: numbers start at 0, strings at null and the default flag at false
 * until set.
 */
package com.evtetec.datasource.config.impl;

import com.evtetec.datasource.config.DatabaseConnectionInfo;

/**
 * 数据源连接信息
 */
public class DatabaseConnectionInfoImpl implements DatabaseConnectionInfo {

	/** 连接方式：jndi 或 spring */
	private String connectionType;
	/** 数据库类型 */
	private String databaseType;
	/** 连接池实现类型 */
	private String datasourceType;
	/** 驱动类 */
	private String driverClass;
	/** 数据源标识 */
	private String identifier;
	/** JNDI名称 */
	private String jndiName;
	/** 大对象处理器类 */
	private String lobProcessorClass;
	/** 大对象缓存大小 */
	private int lobBufferSize;
	/** 连接地址 */
	private String url;
	/** 用户名 */
	private String userName;
	/** 密码 */
	private String userPassword;
	/** 最小连接数 */
	private int minPoolSize;
	/** 最大连接数 */
	private int maxPoolSize;
	/** 初始连接数 */
	private int initialPoolSize;
	/** 最大空闲时间（秒） */
	private int maxIdelTime;
	/** 连接检查语句 */
	private String validationQuery;
	/** 是否为默认数据源 */
	private boolean isDefault;

	@Override
	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	@Override
	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	@Override
	public String getDatasourceType() {
		return datasourceType;
	}

	public void setDatasourceType(String datasourceType) {
		this.datasourceType = datasourceType;
	}

	@Override
	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * This is the key the registry uses for both the data source and this info. Registering
	 * another info with the same identifier replaces this one, and the earlier pool is closed if
	 * it is a different HikariDataSource.
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@Override
	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	/**
	 * Not part of DatabaseConnectionInfo; readable only through this class, like the buffer size
	 * and initial pool size below.
	 */
	public String getLobProcessorClass() {
		return lobProcessorClass;
	}

	public void setLobProcessorClass(String lobProcessorClass) {
		this.lobProcessorClass = lobProcessorClass;
	}

	public int getLobBufferSize() {
		return lobBufferSize;
	}

	public void setLobBufferSize(int lobBufferSize) {
		this.lobBufferSize = lobBufferSize;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	@Override
	public int getMinPoolSize() {
		return minPoolSize;
	}

	public void setMinPoolSize(int minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	@Override
	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public int getInitialPoolSize() {
		return initialPoolSize;
	}

	public void setInitialPoolSize(int initialPoolSize) {
		this.initialPoolSize = initialPoolSize;
	}

	@Override
	public int getMaxIdelTime() {
		return maxIdelTime;
	}

	public void setMaxIdelTime(int maxIdelTime) {
		this.maxIdelTime = maxIdelTime;
	}

	@Override
	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}

	@Override
	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Leaving this false means registering the info keeps the registry's current default
	 * identifier unchanged.
	 */
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
