package com.evtetec.core.common.service;

import java.util.List;

/**
 * 通用服务接口
 *
 * @param <T>
 *            实体类型
 */
public interface ICoreService<T> {

	/**
	 * 按主键查询, null when there is no such record
	 */
	T getId(String id);

	/**
	 * 按查询条件查询 (page queries: called right after the paging is set)
	 */
	List<T> findParam(T entity);

	/**
	 * 查询全部
	 */
	List<T> findList();

	/**
	 * 查询与实体中已设置的属性相符的记录
	 */
	List<T> findList(T entity);

	/**
	 * 按主键列表查询
	 */
	List<T> findListIds(List<String> ids);

	/**
	 * 与实体中已设置的属性相符的记录数
	 */
	int getCount(T entity);

	/**
	 * 保存: inserts a new record, updates an existing one
	 */
	void save(T entity);

	/**
	 * 插入
	 */
	void insert(T entity);

	/**
	 * 按主键批量删除
	 */
	void deleteBatchIds(List<String> ids);
}
