/*
 * Resolves an identifier to its DataSource in the shared registry and opens one new connection
 * from it per call.
 */
package com.evtetec.db.xconnection;

import com.evtetec.datasource.registry.DataSourceRegistryFactory;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * 按数据源标识取数据库连接
 */
public class ConnectionFactory {

	private ConnectionFactory() {
	}

	/**
	 * 取标识对应数据源的一个连接，用完由调用方关闭
	 *
	 * @throws InvalidIdentifierException 标识未注册
	 */
	public static Connection getConnection(String identifier) throws SQLException {
		DataSource dataSource = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().getDataSource(identifier);
		// An unregistered identifier raises the unchecked InvalidIdentifierException instead of
		// returning null.
		if (dataSource == null) {
			throw new InvalidIdentifierException(identifier);
		}
		return dataSource.getConnection();
	}
}
