package com.evtetec.core.common.service.impl;

import com.evtetec.core.common.entity.DataEntity;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.utils.StringUtil;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 通用服务实现 over the generic statements of {@link CoreRepository}.
 *
 * @param <M>
 *            数据访问接口, autowired by its generic type
 * @param <T>
 *            实体类型
 */
public abstract class CoreServiceImpl<M extends CoreRepository<T>, T> implements ICoreService<T> {

	@Autowired
	protected M repository;

	@Override
	public T getId(String id) {
		if (id == null) {
			return null;
		}
		List<T> list = repository.findListIds(Collections.singletonList(id));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> findParam(T entity) {
		return repository.findParam(entity);
	}

	@Override
	public List<T> findList() {
		return repository.findList();
	}

	@Override
	public List<T> findList(T entity) {
		return repository.findList(entity);
	}

	@Override
	public List<T> findListIds(List<String> ids) {
		return repository.findListIds(ids);
	}

	@Override
	public int getCount(T entity) {
		List<T> list = repository.findList(entity);
		return list == null ? 0 : list.size();
	}

	/**
	 * 保存: a DataEntity without id is inserted with a new id, one with an id is updated; any other
	 * entity is inserted
	 */
	@Override
	public void save(T entity) {
		if (entity instanceof DataEntity && StringUtil.hasValue(((DataEntity) entity).getId())) {
			((DataEntity) entity).preUpdate();
			repository.update(entity);
		} else {
			insert(entity);
		}
	}

	/**
	 * 插入; a DataEntity without id gets a new one first
	 */
	@Override
	public void insert(T entity) {
		if (entity instanceof DataEntity) {
			((DataEntity) entity).preInsert();
		}
		repository.insert(entity);
	}

	@Override
	public void deleteBatchIds(List<String> ids) {
		if (ids == null) {
			return;
		}
		for (String id : ids) {
			repository.deleteId(id);
		}
	}
}
