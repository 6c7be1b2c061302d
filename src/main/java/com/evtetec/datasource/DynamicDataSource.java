/*
 * Hands out connections from the data source chosen for the current thread. The identifier in
 * DataSourceContextHolder is used first, then the default identifier, and an SQLException is
 * thrown when there is neither. afterPropertiesSet passes the injected system connection info to
 * the provider factory only when it has connection settings, so setSystemConnectionInfo must run
 * first. destroy unregisters every data source in the shared registry.
 */
package com.evtetec.datasource;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.datasource.AbstractDataSource;

/**
 * 路由数据源：按当前线程的数据源标识（DataSourceContextHolder）取已注册数据源的连接，
 * 未设置标识时取默认数据源。MyBatis 与 Access 都经由它访问数据库。
 * 启动时若系统数据源（配置 dbconfig）已有连接设置，则注册为默认数据源；
 * 没有时（首次启动、安装前）不连接任何数据库，由安装程序稍后注册。
 */
public class DynamicDataSource extends AbstractDataSource implements InitializingBean, DisposableBean {

	private DatabaseConnectionInfo systemConnectionInfo;

	public void setSystemConnectionInfo(DatabaseConnectionInfo systemConnectionInfo) {
		this.systemConnectionInfo = systemConnectionInfo;
	}

	@Override
	public void afterPropertiesSet() {
		if (DBConfigInfoHelper.hasConnectionSettings(systemConnectionInfo)) {
			// The single system info is wrapped in a one-element array; no other data sources are
			// handed over here.
			ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(new DatabaseConnectionInfo[] { systemConnectionInfo });
		} else {
			logger.info("配置 dbconfig 中没有数据源设置，等待安装程序注册数据源");
		}
	}

	@Override
	public void destroy() {
		DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().unregisterAll();
	}

	@Override
	public Connection getConnection() throws SQLException {
		return ConnectionFactory.getConnection(currentIdentifier());
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		String identifier = currentIdentifier();
		// Only a registered DataSource can take per-call credentials. When the identifier is not
		// in the registry, the call falls back to ConnectionFactory, and username and password are
		// not used.
		DataSource dataSource = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().getDataSource(identifier);
		if (dataSource == null) {
			return ConnectionFactory.getConnection(identifier);
		}
		return dataSource.getConnection(username, password);
	}

	/**
	 * 当前线程使用的数据源标识：DataSourceContextHolder 中的标识，未设置时为默认数据源标识
	 *
	 * @throws SQLException 未设置标识且尚无默认数据源
	 */
	public static String currentIdentifier() throws SQLException {
		String identifier = DataSourceContextHolder.getDataSourceName();
		// An empty identifier is treated like null at both steps. So a thread with no identifier
		// set, and no default identifier, reaches the SQLException below.
		if (identifier == null || identifier.length() == 0) {
			identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		}
		if (identifier == null || identifier.length() == 0) {
			throw new SQLException("尚未注册默认数据源");
		}
		return identifier;
	}
}
