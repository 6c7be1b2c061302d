/*
 * Carries one data source's settings from the setup page through the install steps. HorizonFactory
 * hands the same instance to every init service for each module. Those services read the
 * identifier to pick the connection and the database type to pick per-database statements. Every
 * property is a plain String; only connectionType has a starting value, and nothing is checked or
 * converted here.
 */
package com.evtetec.workflow.init.entity;

/**
 * <b>描述：</b><br>
 * 安装及数据源管理页面提交的数据源信息
 * <p>
 * <b>功能：</b>写入配置 dbconfig、注册数据源、初始化数据表时使用<br>
 * <b>用法：</b>属性名与系统数据源、租户的数据源属性相同，可用 BeanUtils.copyProperties 复制<br>
 */
public class InitDataSource {
	/** 数据源标识 */
	private String identifier;
	/** 数据库类型，如 mysql、oracle */
	private String databaseType;
	/** 连接方式：spring（连接池）或 jndi，默认 spring */
	private String connectionType = "spring";
	/** 驱动类 */
	private String driverClass;
	/** 是否默认数据源：true/false */
	private String isDefault;
	/** JNDI 名称 */
	private String jndiName;
	/** 大字段处理类 */
	private String lobProcessorClass;
	/** 大字段读取缓冲大小 */
	private String lobBufferSize;
	/** 连接地址 */
	private String jdbcUrl;
	/** 用户名 */
	private String userName;
	/** 密码 */
	private String password;
	/** 连接池最小连接数 */
	private String minPoolSize;
	/** 连接池最大连接数 */
	private String maxPoolSize;
	/** 连接池初始连接数 */
	private String initialPoolSize;
	/** 连接最大空闲时间（秒） */
	private String maxIdelTime;
	/** 连接检测语句 */
	private String validationQuery;

	/**
	 * The sql step sends each statement to this identifier; tenant setup also logs it, and the
	 * form module passes it on when writing input types.
	 */
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * The sql step lower-cases this value, so it must be non-null before that step runs or it
	 * throws NullPointerException.
	 */
	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getConnectionType() {
		return connectionType;
	}

	/**
	 * Replaces the spring default unconditionally, so passing null leaves the connection type
	 * null.
	 */
	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getIsDefault() {
		return isDefault;
	}

	/**
	 * Stored as whatever text the caller sends, such as true or false; no boolean conversion
	 * happens here.
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getLobProcessorClass() {
		return lobProcessorClass;
	}

	public void setLobProcessorClass(String lobProcessorClass) {
		this.lobProcessorClass = lobProcessorClass;
	}

	public String getLobBufferSize() {
		return lobBufferSize;
	}

	public void setLobBufferSize(String lobBufferSize) {
		this.lobBufferSize = lobBufferSize;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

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

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMinPoolSize() {
		return minPoolSize;
	}

	/**
	 * Pool sizes and idle time are kept as text, with no check here that they are numbers or that
	 * min, initial and max are in order.
	 */
	public void setMinPoolSize(String minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	public String getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(String maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public String getInitialPoolSize() {
		return initialPoolSize;
	}

	public void setInitialPoolSize(String initialPoolSize) {
		this.initialPoolSize = initialPoolSize;
	}

	public String getMaxIdelTime() {
		return maxIdelTime;
	}

	public void setMaxIdelTime(String maxIdelTime) {
		this.maxIdelTime = maxIdelTime;
	}

	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}
}
