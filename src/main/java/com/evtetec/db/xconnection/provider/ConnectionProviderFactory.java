/*
 * Turns connection infos into DataSource objects and registers them in the shared registry under
 * their identifiers. setDatabaseConnectionInfo runs under the singleton's lock. It reuses an
 * already registered source when the connection settings are unchanged; otherwise it builds a new
 * one through createDataSource, which is either a JNDI lookup or a HikariCP pool.
 */
package com.evtetec.db.xconnection.provider;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.lookup.JndiDataSourceLookup;

/**
 * 按连接信息建立数据源并登记：连接方式为 jndi 时取容器的JNDI数据源，否则建立一个 HikariCP 连接池。
 * 连接池在第一次取连接时才连接数据库。
 */
public class ConnectionProviderFactory {

	/** 本程序建立的连接池类型 */
	public static final String POOL_TYPE = "hikari";

	private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionProviderFactory.class);

	private static final ConnectionProviderFactory INSTANCE = new ConnectionProviderFactory();

	/**
	 * Fetched once when the singleton is created; every registration and removal goes through this
	 * registry.
	 */
	private final DataSourceRegistry registry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();

	private ConnectionProviderFactory() {
	}

	public static ConnectionProviderFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * 注册各连接信息对应的数据源。同一标识已按相同的连接参数注册时沿用原连接池，只更新连接信息。
	 */
	public synchronized void setDatabaseConnectionInfo(DatabaseConnectionInfo[] infos) {
		for (DatabaseConnectionInfo info : infos) {
			String identifier = info.getIdentifier();
			// Infos earlier in the array are already registered by the time a blank identifier
			// makes the loop throw.
			if (identifier == null || identifier.trim().length() == 0) {
				throw new IllegalArgumentException("数据源标识不能为空");
			}
			DataSource dataSource = registry.getDataSource(identifier);
			// sameConnection compares only the fields that shape the pool; a change elsewhere,
			// such as the database type, keeps the old pool and only records the new info.
			if (dataSource == null || !sameConnection(registry.getDatabaseConnectionInfo(identifier), info)) {
				dataSource = createDataSource(info);
			}
			registry.registerSingleDataSource(info, dataSource);
			LOGGER.info("注册数据源 {} ({})", identifier, isJndi(info) ? info.getJndiName() : info.getUrl());
		}
	}

	/**
	 * 注销数据源并关闭其连接池
	 */
	public void distoryDatabaseInfo(String identifier) {
		registry.unregisterSingleDataSource(identifier);
		LOGGER.info("注销数据源 {}", identifier);
	}

	private static DataSource createDataSource(DatabaseConnectionInfo info) {
		if (isJndi(info)) {
			JndiDataSourceLookup lookup = new JndiDataSourceLookup();
			// Spring's lookup throws DataSourceLookupFailureException when the name is not bound,
			// so registration stops there.
			return lookup.getDataSource(info.getJndiName());
		}
		HikariDataSource dataSource = new HikariDataSource();
		// The pool name carries the identifier, e.g. identifier main gives the pool name
		// horizon-main.
		dataSource.setPoolName("horizon-" + info.getIdentifier());
		dataSource.setJdbcUrl(info.getUrl());
		dataSource.setUsername(info.getUserName());
		dataSource.setPassword(info.getUserPassword());
		// 元数据查询（如代码生成器按表名取列）的 catalog 为 null 时只查连接的当前库，不查同一服务器上的其他库
		dataSource.addDataSourceProperty("nullDatabaseMeansCurrent", "true");
		String driverClass = info.getDriverClass();
		if (driverClass != null && driverClass.trim().length() > 0) {
			if (isLoadable(driverClass.trim())) {
				dataSource.setDriverClassName(driverClass.trim());
			} else {
				// 驱动类不在类路径上时由连接地址选择驱动
				LOGGER.warn("驱动类 {} 不存在，按连接地址选择驱动", driverClass);
			}
		}
		// Zero or negative sizes and times, which is what missing profile values become, leave
		// Hikari's own defaults in place.
		if (info.getMaxPoolSize() > 0) {
			dataSource.setMaximumPoolSize(info.getMaxPoolSize());
		}
		if (info.getMinPoolSize() > 0) {
			dataSource.setMinimumIdle(info.getMinPoolSize());
		}
		if (info.getMaxIdelTime() > 0) {
			// The configured idle time is in seconds and Hikari expects milliseconds, so 300
			// becomes 300000.
			dataSource.setIdleTimeout(info.getMaxIdelTime() * 1000L);
		}
		String validationQuery = info.getValidationQuery();
		if (validationQuery != null && validationQuery.trim().length() > 0) {
			dataSource.setConnectionTestQuery(validationQuery);
		}
		return dataSource;
	}

	private static boolean isJndi(DatabaseConnectionInfo info) {
		return "jndi".equalsIgnoreCase(info.getConnectionType());
	}

	private static boolean isLoadable(String className) {
		try {
			// Passing initialize=false only checks that the class exists on this class loader,
			// without running its static initializer.
			Class.forName(className, false, ConnectionProviderFactory.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Null-safe, field-by-field comparison of the registered info a with the new info b; when
	 * nothing is registered, a is null and the result is false.
	 */
	private static boolean sameConnection(DatabaseConnectionInfo a, DatabaseConnectionInfo b) {
		return a != null && equal(a.getConnectionType(), b.getConnectionType()) && equal(a.getJndiName(), b.getJndiName())
				&& equal(a.getUrl(), b.getUrl()) && equal(a.getUserName(), b.getUserName())
				&& equal(a.getUserPassword(), b.getUserPassword()) && equal(a.getDriverClass(), b.getDriverClass())
				&& a.getMinPoolSize() == b.getMinPoolSize() && a.getMaxPoolSize() == b.getMaxPoolSize()
				&& a.getMaxIdelTime() == b.getMaxIdelTime() && equal(a.getValidationQuery(), b.getValidationQuery());
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
