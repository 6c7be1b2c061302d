/*
 * Keeps two concurrent maps keyed by identifier, one for data sources and one for connection info.
 * They are changed together only inside synchronized methods, while reads go straight to the maps
 * without the lock. Only HikariDataSource instances are closed when they are replaced or removed;
 * any other DataSource, such as one from JNDI, is just dropped from the maps.
 */
package com.evtetec.datasource.registry;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.zaxxer.hikari.HikariDataSource;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * 已注册数据源的登记表：数据源标识 → 数据源及其连接信息，并记录默认数据源标识。
 * 注销时关闭本程序建立的连接池（JNDI数据源由容器管理，不关闭）。
 */
public class DataSourceRegistry {

	private final Map<String, DataSource> dataSources = new ConcurrentHashMap<String, DataSource>();

	private final Map<String, DatabaseConnectionInfo> connectionInfos = new ConcurrentHashMap<String, DatabaseConnectionInfo>();

	/** 默认数据源标识，尚无默认数据源时为空串 */
	private volatile String defaultIdentifier = "";

	DataSourceRegistry() {
	}

	/**
	 * 登记一个数据源；同一标识原有的另一个连接池被关闭。
	 * 连接信息标明为默认数据源时，该标识成为默认数据源标识。
	 */
	public synchronized void registerSingleDataSource(DatabaseConnectionInfo info, DataSource dataSource) {
		String identifier = info.getIdentifier();
		DataSource old = dataSources.put(identifier, dataSource);
		connectionInfos.put(identifier, info);
		// Registering the same DataSource object again skips the close, which would otherwise shut
		// down the pool just stored.
		if (old != null && old != dataSource) {
			close(old);
		}
		// A non-default info leaves the default as it was. A second default info moves the default
		// to itself without unregistering the first.
		if (info.isDefault()) {
			defaultIdentifier = identifier;
		}
	}

	/**
	 * 注销一个数据源并关闭其连接池；注销的是默认数据源时，默认数据源标识置空。
	 */
	public synchronized void unregisterSingleDataSource(String identifier) {
		if (identifier == null) {
			return;
		}
		DataSource old = dataSources.remove(identifier);
		connectionInfos.remove(identifier);
		if (old != null) {
			close(old);
		}
		if (identifier.equals(defaultIdentifier)) {
			defaultIdentifier = "";
		}
	}

	/**
	 * 注销全部数据源（程序停止时）
	 */
	public synchronized void unregisterAll() {
		for (String identifier : new ArrayList<String>(dataSources.keySet())) {
			unregisterSingleDataSource(identifier);
		}
	}

	/**
	 * 标识对应的数据源，未注册时为null
	 */
	public DataSource getDataSource(String identifier) {
		// The null check is needed because ConcurrentHashMap throws on a null key instead of
		// returning null.
		return identifier == null ? null : dataSources.get(identifier);
	}

	/**
	 * 标识对应的连接信息，未注册时为null
	 */
	public DatabaseConnectionInfo getDatabaseConnectionInfo(String identifier) {
		return identifier == null ? null : connectionInfos.get(identifier);
	}

	public String getDefaultIdentifier() {
		return defaultIdentifier;
	}

	private static void close(DataSource dataSource) {
		if (dataSource instanceof HikariDataSource) {
			((HikariDataSource) dataSource).close();
		}
	}
}
