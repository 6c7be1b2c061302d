/*
 * Answers data source questions for the platform: the default identifier and each source's
 * database type come from the shared registry, and the system source's settings come from the
 * dbconfig profile. getDatabaseType uses the stored type, else the JDBC URL, else a live
 * connection's metadata, and then normalizes the result. getSystemConnectionInfo only builds an
 * info object; hasConnectionSettings says whether that object is complete enough to use.
 */
package com.evtetec.db;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.profile.AppConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * 数据源配置信息：默认数据源标识、各数据源的数据库类型，以及配置 dbconfig 中的系统数据源。
 */
public class DBConfigInfoHelper {

	/** 系统数据源的配置名 */
	public static final String DBCONFIG = "dbconfig";

	private DBConfigInfoHelper() {
	}

	/**
	 * 默认数据源标识；尚未注册默认数据源（安装前）时为空串
	 */
	public static String getDefaultDatabaseIdentifier() {
		return DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().getDefaultIdentifier();
	}

	/**
	 * 数据源的数据库类型（大写，如 MYSQL、ORACLE、SQLSERVER、DM、KINGBASE）。
	 * 连接信息未给出类型时按连接地址判断；MariaDB 按 MYSQL 处理。
	 *
	 * @throws InvalidIdentifierException 标识未注册
	 */
	public static String getDatabaseType(String identifier) throws InvalidIdentifierException {
		DataSourceRegistry registry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
		DatabaseConnectionInfo info = registry.getDatabaseConnectionInfo(identifier);
		if (info == null) {
			throw new InvalidIdentifierException(identifier);
		}
		String type = info.getDatabaseType();
		// With no stored type, the type is taken from the JDBC URL; for a JNDI source without a
		// URL, this costs a real connection.
		if (!hasValue(type)) {
			String url = info.getUrl();
			if (!hasValue(url)) {
				url = metaDataUrl(identifier);
			}
			String[] parts = url.split(":");
			type = parts.length > 1 ? parts[1] : url;
		}
		// Trimming and upper-casing first lets normalize match on prefixes, e.g. mariadb becomes
		// MARIADB and then MYSQL.
		return normalize(type.trim().toUpperCase());
	}

	/**
	 * 配置 dbconfig 中的系统数据源连接信息（系统数据源即默认数据源）。
	 * 配置中没有数据源标识或连接地址时，返回的连接信息不完整，见 hasConnectionSettings。
	 */
	public static DatabaseConnectionInfo getSystemConnectionInfo() {
		// Keys are read from the dbconfig profile under the horizon. prefix; absent keys leave
		// strings null and numbers 0.
		Map<Object, Object> profile = AppConfig.getProfile(DBCONFIG);
		DatabaseConnectionInfoImpl info = new DatabaseConnectionInfoImpl();
		info.setConnectionType(value(profile, "horizon.connectionType"));
		info.setIdentifier(value(profile, "horizon.identifier"));
		info.setDatabaseType(value(profile, "horizon.databaseType"));
		info.setLobProcessorClass(value(profile, "horizon.lobProcessorClass"));
		info.setLobBufferSize(intValue(profile, "horizon.lobBufferSize"));
		info.setDriverClass(value(profile, "horizon.db.driverClass"));
		info.setJndiName(value(profile, "horizon.jndiName"));
		info.setUrl(value(profile, "horizon.db.jdbcUrl"));
		info.setUserName(value(profile, "horizon.db.username"));
		info.setUserPassword(value(profile, "horizon.db.password"));
		info.setMinPoolSize(intValue(profile, "horizon.db.minPoolSize"));
		info.setMaxPoolSize(intValue(profile, "horizon.db.maxPoolSize"));
		info.setInitialPoolSize(intValue(profile, "horizon.db.initialPoolSize"));
		info.setMaxIdelTime(intValue(profile, "horizon.db.maxIdelTime"));
		info.setValidationQuery(value(profile, "horizon.db.validationQuery"));
		// The system source is always marked as the default and typed as this program's own pool.
		info.setDatasourceType(ConnectionProviderFactory.POOL_TYPE);
		info.setIsDefault(true);
		return info;
	}

	/**
	 * 连接信息是否足以建立连接：有数据源标识，且有连接地址（或JNDI方式下有JNDI名称）
	 */
	public static boolean hasConnectionSettings(DatabaseConnectionInfo info) {
		if (info == null || !hasValue(info.getIdentifier())) {
			return false;
		}
		// A JNDI source needs only the JNDI name; any other connection type needs the URL.
		if ("jndi".equalsIgnoreCase(info.getConnectionType())) {
			return hasValue(info.getJndiName());
		}
		return hasValue(info.getUrl());
	}

	/**
	 * Maps driver names onto one name per database: KINGBASE8 becomes KINGBASE and JTDS becomes
	 * SQLSERVER; anything else, such as ORACLE, passes through unchanged.
	 */
	private static String normalize(String type) {
		if (type.startsWith("MARIADB") || type.startsWith("MYSQL")) {
			return "MYSQL";
		}
		if (type.startsWith("KINGBASE")) {
			return "KINGBASE";
		}
		if ("JTDS".equals(type)) {
			return "SQLSERVER";
		}
		return type;
	}

	/**
	 * JNDI数据源没有配置连接地址时，从连接的元数据取地址
	 */
	private static String metaDataUrl(String identifier) {
		// The connection is opened only to read its URL and is closed by try-with-resources; an
		// unregistered identifier raises the unchecked InvalidIdentifierException, which is not
		// wrapped here.
		try (Connection conn = ConnectionFactory.getConnection(identifier)) {
			return conn.getMetaData().getURL();
		} catch (SQLException e) {
			throw new IllegalStateException("无法确定数据源 " + identifier + " 的数据库类型", e);
		}
	}

	private static String value(Map<Object, Object> profile, String key) {
		Object value = profile.get(key);
		return value == null ? null : value.toString().trim();
	}

	private static int intValue(Map<Object, Object> profile, String key) {
		String value = value(profile, key);
		// Empty or whitespace-only values give 0; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		return hasValue(value) ? Integer.parseInt(value) : 0;
	}

	private static boolean hasValue(String value) {
		return value != null && value.trim().length() > 0;
	}
}
