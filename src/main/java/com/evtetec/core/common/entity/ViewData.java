package com.evtetec.core.common.entity;

import com.evtetec.core.common.pagehelper.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 列表页数据: the rows, their total and the sort clause of the request.
 *
 * @param <T>
 *            行类型
 */
public class ViewData<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<T> datas;

	private String recordsTotal;

	private String recordsFiltered;

	private String orderBy;

	public List<T> getDatas() {
		return datas;
	}

	/**
	 * 设置数据; the totals become the total of the paged query when the list is a paged result,
	 * else the size of the list (0 for null). Set them afterwards to override.
	 */
	public void setDatas(List<T> datas) {
		this.datas = datas;
		String total = String.valueOf(datas == null ? 0L : new PageInfo<T>(datas).getTotal());
		this.recordsTotal = total;
		this.recordsFiltered = total;
	}

	public String getRecordsTotal() {
		return recordsTotal;
	}

	public void setRecordsTotal(String recordsTotal) {
		this.recordsTotal = recordsTotal;
	}

	public String getRecordsFiltered() {
		return recordsFiltered;
	}

	public void setRecordsFiltered(String recordsFiltered) {
		this.recordsFiltered = recordsFiltered;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
