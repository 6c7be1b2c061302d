package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.InitDataSource;

/**
 * <b>描述：</b><br>
 * 数据源处理
 * <p>
 * <b>功能：</b>数据源处理<br>
 * <b>用法：</b>数据源处理<br>
 * <b>示例：</b>数据源处理<br>
 */
public interface InitDataSourceService {
	/**
	 * 数据源注册
	 * @param initDataSource
	 */
	void registry(InitDataSource initDataSource);
	
	/**
	 * 移除数据源
	 * @param initDataSource
	 */
	void unRegister(InitDataSource initDataSource);
	
	/**
	 * 判断数据源是否可以连接成功
	 * @param initDataSource
	 * @return
	 */
	boolean checkConnection(InitDataSource initDataSource);
}
