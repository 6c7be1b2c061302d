package com.evtetec.core.common.pagehelper;

import java.util.List;

/**
 * 分页结果信息 (PageHelper): getTotal() is the total of the paged query for a paged result, else
 * the size of the list.
 *
 * @param <T>
 *            行类型
 */
public class PageInfo<T> extends com.github.pagehelper.PageInfo<T> {

	private static final long serialVersionUID = 1L;

	public PageInfo(List<? extends T> list) {
		super(list);
	}
}
