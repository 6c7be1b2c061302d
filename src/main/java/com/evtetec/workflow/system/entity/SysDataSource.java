/*
 * Plain holder for one data source row: identity, driver and URL, credentials, connection style,
 * pool sizes and large-object settings. Every value is a String, and the accessors store and
 * return it with no check or conversion.
 */
package com.evtetec.workflow.system.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 系统数据源（TW_HZ_SYS_DATASOURCE），属性与安装程序的 InitDataSource 同名，注册时复制过去
 */
public class SysDataSource extends DataEntity {

	/**
	 * Kept fixed at 1, so Java serialization treats older and newer field layouts as compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 数据源标识 */
	private String identifier;

	/** 数据库类型 */
	private String databaseType;

	/** 驱动类 */
	private String driverClass;

	/** 连接地址 */
	private String jdbcUrl;

	/** 用户名 */
	private String userName;

	/** 密码 */
	private String password;

	/** 连接方式（spring/jndi） */
	private String connectionType;

	/** JNDI 名称 */
	private String jndiName;

	/** 是否默认数据源（true/false） */
	private String isDefault;

	/** 连接池初始连接数 */
	private String initialPoolSize;

	/** 连接池最大连接数 */
	private String maxPoolSize;

	/** 连接池最小连接数 */
	private String minPoolSize;

	/** 连接最大空闲时间 */
	private String maxIdelTime;

	/** 大字段缓存大小 */
	private String lobBufferSize;

	/** 大字段处理类 */
	private String lobProcessorClass;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDriverClass() {
		return driverClass;
	}

	/**
	 * Only the class name is held. Nothing here loads or checks the driver.
	 */
	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	/**
	 * Not parsed or checked against databaseType here.
	 */
	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Held exactly as set. This class neither encodes nor decodes it.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getJndiName() {
		return jndiName;
	}

	/**
	 * Kept whatever connectionType says. Nothing here keeps the two fields consistent.
	 */
	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getIsDefault() {
		return isDefault;
	}

	/**
	 * Any text is accepted. Nothing here limits it to true or false.
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getInitialPoolSize() {
		return initialPoolSize;
	}

	/**
	 * Pool sizes are strings, so a reader wanting numbers must parse them. Null or non-numeric
	 * text such as "ten" passes through unchanged.
	 */
	public void setInitialPoolSize(String initialPoolSize) {
		this.initialPoolSize = initialPoolSize;
	}

	public String getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(String maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public String getMinPoolSize() {
		return minPoolSize;
	}

	public void setMinPoolSize(String minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	public String getMaxIdelTime() {
		return maxIdelTime;
	}

	/**
	 * No unit is fixed by this class. The value is stored as given.
	 */
	public void setMaxIdelTime(String maxIdelTime) {
		this.maxIdelTime = maxIdelTime;
	}

	public String getLobBufferSize() {
		return lobBufferSize;
	}

	public void setLobBufferSize(String lobBufferSize) {
		this.lobBufferSize = lobBufferSize;
	}

	public String getLobProcessorClass() {
		return lobProcessorClass;
	}

	/**
	 * A class name only. Nothing here loads it or checks that it exists.
	 */
	public void setLobProcessorClass(String lobProcessorClass) {
		this.lobProcessorClass = lobProcessorClass;
	}
}
