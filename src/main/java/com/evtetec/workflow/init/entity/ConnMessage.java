/*
 * Carries one tenant's data-source connection settings together with the tenant's own details, as
 * a plain bean of String properties. The class does no checks or conversion. Setters store
 * whatever they get, including null, and getters return it as is, or null until set. Numeric
 * settings such as pool sizes, the idle time and the buffer size travel as text, so any parsing
 * happens in the code that reads them.
 */
package com.evtetec.workflow.init.entity;

/**
 * <b>描述：</b><br>
 * 数据库连接信息（租户空间安装）
 * <p>
 * <b>功能：</b>租户的数据源连接信息与租户信息<br>
 * <b>用法：</b>由租户页面提交，用于注册租户数据源并保存租户记录<br>
 */
public class ConnMessage {
	/** 数据源标识 */
	private String identifier;
	/** 是否默认数据源：true/false */
	private String isDefaultdb;
	/** 大字段读取缓冲大小 */
	private String lobBuffersize;
	/** 连接池最小连接数 */
	private String dbMinpoolsize;
	/** 连接池最大连接数 */
	private String dbMaxpoolsize;
	/** 连接池初始连接数 */
	private String dbInitialpoolsize;
	/** 连接最大空闲时间（秒） */
	private String dbMaxideltime;
	/** 连接方式：spring 或 jndi */
	private String connectionType;
	/** 数据库类型 */
	private String dbtype;
	/** 驱动类 */
	private String driverClass;
	/** JNDI 名称 */
	private String jndiName;
	/** 大字段处理类 */
	private String lobProcessorclass;
	/** 连接地址 */
	private String dbUrl;
	/** 用户名 */
	private String userName;
	/** 密码 */
	private String userPassword;
	/** 租户编码 */
	private String tenantCode;
	/** 租户名称 */
	private String tenantName;
	/** 租户所属机构 */
	private String organization;
	/** 身份适配机制 */
	private String adapterIdentity;
	/** 授权机制 */
	private String authority;
	/** 日历设置 */
	private String calendar;
	/** 数据库连接类型：jndi/spring */
	private String dbConnectionType;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIsDefaultdb() {
		return isDefaultdb;
	}

	public void setIsDefaultdb(String isDefaultdb) {
		this.isDefaultdb = isDefaultdb;
	}

	/**
	 * Held as text, with no check that it is a number.
	 */
	public String getLobBuffersize() {
		return lobBuffersize;
	}

	public void setLobBuffersize(String lobBuffersize) {
		this.lobBuffersize = lobBuffersize;
	}

	/**
	 * Pool sizes are plain strings. No relation between the minimum, initial and maximum values is
	 * enforced here.
	 */
	public String getDbMinpoolsize() {
		return dbMinpoolsize;
	}

	public void setDbMinpoolsize(String dbMinpoolsize) {
		this.dbMinpoolsize = dbMinpoolsize;
	}

	public String getDbMaxpoolsize() {
		return dbMaxpoolsize;
	}

	public void setDbMaxpoolsize(String dbMaxpoolsize) {
		this.dbMaxpoolsize = dbMaxpoolsize;
	}

	public String getDbInitialpoolsize() {
		return dbInitialpoolsize;
	}

	public void setDbInitialpoolsize(String dbInitialpoolsize) {
		this.dbInitialpoolsize = dbInitialpoolsize;
	}

	/**
	 * Kept as text; the seconds unit is only what callers must follow.
	 */
	public String getDbMaxideltime() {
		return dbMaxideltime;
	}

	public void setDbMaxideltime(String dbMaxideltime) {
		this.dbMaxideltime = dbMaxideltime;
	}

	/**
	 * connectionType and dbConnectionType are stored independently. Setting one does not change
	 * the other.
	 */
	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getDbtype() {
		return dbtype;
	}

	public void setDbtype(String dbtype) {
		this.dbtype = dbtype;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	/**
	 * Stored whether or not the connection type is jndi; nothing here ties the two together.
	 */
	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getLobProcessorclass() {
		return lobProcessorclass;
	}

	public void setLobProcessorclass(String lobProcessorclass) {
		this.lobProcessorclass = lobProcessorclass;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The password is kept as the given string and returned unchanged by this getter.
	 */
	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/**
	 * Tenant code and name are free text with no format or uniqueness check in this class.
	 */
	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getAdapterIdentity() {
		return adapterIdentity;
	}

	public void setAdapterIdentity(String adapterIdentity) {
		this.adapterIdentity = adapterIdentity;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getCalendar() {
		return calendar;
	}

	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}

	/**
	 * Independent of connectionType. Callers that read one should not assume the other was set
	 * too.
	 */
	public String getDbConnectionType() {
		return dbConnectionType;
	}

	public void setDbConnectionType(String dbConnectionType) {
		this.dbConnectionType = dbConnectionType;
	}
}
