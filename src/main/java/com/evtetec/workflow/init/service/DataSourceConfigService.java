package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.InitDataSource;

/**
 * <b>描述：</b><br>
 * 修改datasource.properties文件
 * <p>
 * <b>功能：</b>修改datasource.properties文件<br>
 * <b>用法：</b>修改datasource.properties文件<br>
 * <b>示例：</b>修改datasource.properties文件<br>
 */
public interface DataSourceConfigService {
	/**
	 * 新增属性
	 * @param initDataSource
	 */
	void addProperties(InitDataSource initDataSource);
	
	/**
	 * 删除属性
	 */
	void removeProperties();
}
