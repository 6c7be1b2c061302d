/*
 * Immutable paging input: the constructor sets all four fields once and the getters only read
 * them; nothing checks that start agrees with pageNum or that size is not negative.
 */
package com.evtetec.workflow.rest.model;

/**
 * rest 分页请求：起始行、页码、每页条数（0 为不分页）、排序语句
 */
public class PageRequest {

	private final int start;

	private final int pageNum;

	private final int size;

	private final String orderBy;

	public PageRequest(int start, int pageNum, int size, String orderBy) {
		this.start = start;
		this.pageNum = pageNum;
		this.size = size;
		this.orderBy = orderBy;
	}

	public int getStart() {
		return start;
	}

	public int getPageNum() {
		return pageNum;
	}

	public int getSize() {
		return size;
	}

	public String getOrderBy() {
		return orderBy;
	}
}
