/*
 * Writes the fields of a data source into the "dbconfig" profile through ProfileContext, one
 * horizon.* key per field. Adding uses the given values. Removing writes the same keys from a
 * freshly constructed InitDataSource, so both paths touch the same set of keys.
 */
package com.evtetec.workflow.init.service.impl;

import com.google.common.base.Objects;
import com.evtetec.profile.api.ProfileContext;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.DataSourceConfigService;

/**
 * <b>描述：</b><br>
 * 修改datasource.properties文件
 * <p>
 * <b>功能：</b>修改datasource.properties文件<br>
 * <b>用法：</b>修改datasource.properties文件<br>
 * <b>示例：</b>修改datasource.properties文件<br>
 */
public class DataSourceConfigServiceImpl implements DataSourceConfigService {
	/** 数据源文件表示 */
	private static final String DBCONFIG = "dbconfig";
	
	@Override
	public void addProperties(InitDataSource initDataSource) {
		modify(initDataSource);
	}

	@Override
	public void removeProperties() {
		// Removal overwrites rather than deletes: every key gets whatever a new InitDataSource's
		// getters return.
		modify(new InitDataSource());
	}

	private void modify(InitDataSource initDataSource) {
		ProfileContext context = ProfileContext.newInstance();
		// Guava's Objects.equal is null-safe and case-sensitive, so only exactly "JNDI" gives
		// jndi. Any other value, including "jndi" or null, writes spring.
		if (Objects.equal(initDataSource.getConnectionType(), "JNDI")) {
			context.modify(DBCONFIG, "horizon.connectionType", "jndi");
		}else {
			context.modify(DBCONFIG, "horizon.connectionType", "spring");
		}
		// Every value is written as given, with no check or conversion. The pool sizes and idle
		// time stay strings here and are parsed later, when the data source is registered.
		context.modify(DBCONFIG, "horizon.identifier", initDataSource.getIdentifier());
		context.modify(DBCONFIG, "horizon.databaseType", initDataSource.getDatabaseType());
		context.modify(DBCONFIG, "horizon.isDefault", initDataSource.getIsDefault());
		context.modify(DBCONFIG, "horizon.lobProcessorClass", initDataSource.getLobProcessorClass());
		context.modify(DBCONFIG, "horizon.lobBufferSize", initDataSource.getLobBufferSize());
		context.modify(DBCONFIG, "horizon.db.driverClass", initDataSource.getDriverClass());
		context.modify(DBCONFIG, "horizon.jndiName", initDataSource.getJndiName());
		context.modify(DBCONFIG, "horizon.db.jdbcUrl", initDataSource.getJdbcUrl());
		context.modify(DBCONFIG, "horizon.db.username", initDataSource.getUserName());
		context.modify(DBCONFIG, "horizon.db.password", initDataSource.getPassword());
		context.modify(DBCONFIG, "horizon.db.minPoolSize", initDataSource.getMinPoolSize());
		context.modify(DBCONFIG, "horizon.db.maxPoolSize", initDataSource.getMaxPoolSize());
		context.modify(DBCONFIG, "horizon.db.initialPoolSize", initDataSource.getInitialPoolSize());
		context.modify(DBCONFIG, "horizon.db.maxIdelTime", initDataSource.getMaxIdelTime());
	}
}
