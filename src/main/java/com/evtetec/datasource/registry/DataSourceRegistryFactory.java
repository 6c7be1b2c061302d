/*
 * One process-wide DataSourceRegistry, created with the enum constant; the registry's
 * package-private constructor leaves this as the way to reach it.
 */
package com.evtetec.datasource.registry;

/**
 * 数据源登记表的唯一实例
 */
public enum DataSourceRegistryFactory {

	INSTANCE;

	private final DataSourceRegistry dataSourceRegistry = new DataSourceRegistry();

	public DataSourceRegistry getDataSourceRegistry() {
		return dataSourceRegistry;
	}
}
