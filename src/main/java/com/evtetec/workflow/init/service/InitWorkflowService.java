package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.InitDataSource;

/**
 * <b>描述：</b><br>
 * 初始化工作流接口
 * <p>
 * <b>功能：</b>初始化工作流接口<br>
 * <b>用法：</b>初始化工作流接口<br>
 * <b>示例：</b>初始化工作流接口<br>
 */
public interface InitWorkflowService {
	/**
	 * 创建连接
	 * @param initDataSource
	 * @return
	 */
	boolean createConnection(InitDataSource initDataSource);
	
	/**
	 * 初始化数据
	 * @param initDataSource
	 */
	void initData(InitDataSource initDataSource);
}
