package com.evtetec.core.common.repository;

import java.util.List;

/**
 * 通用数据访问接口. Each statement is mapped in the mapper XML of the sub-interface (namespace =
 * that interface).
 *
 * @param <T>
 *            实体类型
 */
public interface CoreRepository<T> {

	/**
	 * 插入, 返回影响行数
	 */
	int insert(T entity);

	/**
	 * 按主键更新, 返回影响行数
	 */
	int update(T entity);

	/**
	 * 按主键删除, 返回影响行数
	 */
	int deleteId(String id);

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
}
