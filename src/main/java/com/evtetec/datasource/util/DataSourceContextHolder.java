/*
 * Stores a per-thread identifier. Code that sets it must clear it afterwards, because a reused
 * thread keeps the value and would route later work to the same data source.
 */
package com.evtetec.datasource.util;

/**
 * 当前线程使用的数据源标识。路由数据源按此标识取连接，未设置时使用默认数据源。
 */
public class DataSourceContextHolder {

	private static final ThreadLocal<String> CONTEXT = new ThreadLocal<String>();

	private DataSourceContextHolder() {
	}

	/**
	 * 设置当前线程的数据源标识
	 */
	public static void setDataSourceType(String identifier) {
		CONTEXT.set(identifier);
	}

	/**
	 * 当前线程的数据源标识，未设置时为null
	 */
	public static String getDataSourceName() {
		return CONTEXT.get();
	}

	/**
	 * 清除当前线程的数据源标识，之后使用默认数据源
	 */
	public static void clearDataSourceType() {
		CONTEXT.remove();
	}
}
