package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.InitDataSource;

/**
 * <b>描述：</b><br>
 * 初始化数据接口
 * <p>
 * <b>功能：</b>初始化数据接口<br>
 * <b>用法：</b>初始化数据接口<br>
 * <b>示例：</b>初始化数据接口<br>
 */
public interface InitDataService {
	/**
	 * 根据传入的路径获取数据
	 * @param module
	 */
	void init(String module);
	
	/**
	 * Must be called before init, which reads this data source.
	 */
	void setInitDataSource(InitDataSource initDataSource);
}
