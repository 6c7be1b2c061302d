package com.evtetec.core.common.pagehelper;

/**
 * 分页 (PageHelper): sets the paging of the next MyBatis query of the current thread.
 */
public final class PageHelper {

	private PageHelper() {
	}

	/**
	 * 按偏移分页; a limit of 0 or less leaves the query unpaged (all rows)
	 *
	 * @param offset
	 *            起始行 (from 0)
	 * @param limit
	 *            行数
	 */
	public static void offsetPage(int offset, int limit) {
		if (limit > 0) {
			com.github.pagehelper.PageHelper.offsetPage(offset, limit);
		}
	}

	/**
	 * 按偏移分页并排序; a limit of 0 or less only sorts, an empty orderBy only pages
	 *
	 * @param orderBy
	 *            排序语句, e.g. "startTime desc"
	 */
	public static void offsetPage(int offset, int limit, String orderBy) {
		offsetPage(offset, limit);
		if (orderBy != null && orderBy.trim().length() > 0) {
			com.github.pagehelper.PageHelper.orderBy(orderBy);
		}
	}
}
