package com.evtetec.core.init;

/**
 * 启动初始化接口
 */
public interface HorizonInitAble {

	/**
	 * 启动时执行 (again after the installer has created the database)
	 */
	void start();

	/**
	 * 关闭时执行
	 */
	void destory();

	/**
	 * 执行顺序, smaller first
	 */
	int getSort();
}
