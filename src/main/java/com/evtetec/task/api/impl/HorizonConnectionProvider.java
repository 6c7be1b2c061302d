/*
 * Supplies the Quartz JDBC job store with connections from this system's ConnectionFactory. It
 * looks up the database identifier on each call and holds no pool of its own.
 */
package com.evtetec.task.api.impl;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.utils.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;

import org.quartz.utils.ConnectionProvider;

/**
 * Quartz 作业存储的数据库连接：取自本系统登记的数据源。
 * 数据库标识由 quartz.properties 的 org.quartz.dataSource.&lt;名称&gt;.identifier 给出，
 * 为空时每次取当前的默认数据库标识。
 */
public class HorizonConnectionProvider implements ConnectionProvider {

	private String identifier;

	/** Quartz 按 org.quartz.dataSource.&lt;名称&gt;.identifier 设置 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@Override
	public Connection getConnection() throws SQLException {
		// Resolved on each call, so when no identifier is configured, a change of default database
		// applies to the next connection.
		String dbIdentifier = resolveIdentifier(identifier);
		if (!StringUtil.hasValue(dbIdentifier)) {
			throw new SQLException("尚未配置数据库，定时任务调度器没有可用的连接");
		}
		Connection connection = ConnectionFactory.getConnection(dbIdentifier);
		// A null from the factory is turned into the SQLException that the provider interface
		// declares.
		if (connection == null) {
			throw new SQLException("数据库 " + dbIdentifier + " 没有可用的连接");
		}
		return connection;
	}

	/** 连接池属于系统数据源，这里没有要建立的 */
	@Override
	public void initialize() throws SQLException {
	}

	/** 连接池属于系统数据源，由数据源关闭 */
	@Override
	public void shutdown() throws SQLException {
	}

	/**
	 * 配置的标识，为空时取默认数据库标识
	 */
	static String resolveIdentifier(String configured) {
		// Package-visible so that QuartzHorizonTask.startup() applies the same rule. A configured
		// value is trimmed, so " db1 " gives db1.
		return StringUtil.hasValue(configured) ? configured.trim() : DBConfigInfoHelper.getDefaultDatabaseIdentifier();
	}
}
