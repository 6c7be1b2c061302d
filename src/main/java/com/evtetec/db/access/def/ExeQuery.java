/*
 * Gives code that works with plain JDBC a connection by data source identifier, using
 * ConnectionFactory's lookup.
 */
package com.evtetec.db.access.def;

import com.evtetec.db.xconnection.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 直接执行JDBC操作时取连接
 */
public class ExeQuery {

	private ExeQuery() {
	}

	/**
	 * 取标识对应数据源的连接，用完由调用方关闭
	 */
	public static Connection getConnection(String identifier) throws SQLException {
		return ConnectionFactory.getConnection(identifier);
	}
}
