/*
 * Lazy holder for one builder, created with double-checked locking on the class.
 */
package com.evtetec.third.build;

import com.evtetec.third.init.WorkflowAdapterInit;
import com.evtetec.third.service.OrgDataQueryBuilder;

/**
 * 组织数据读取入口：持有一个 OrgDataQueryBuilder，其查询实现（OrgDataQuery）由适配器配置的
 * orgs/@query 指定，首次使用时创建
 */
public final class OrgDataBuilderHolder {

	/**
	 * volatile makes the builder written inside the lock visible to threads that read it without
	 * the lock.
	 */
	private static volatile OrgDataBuilder builder;

	private OrgDataBuilderHolder() {
	}

	public static OrgDataBuilder getBuilder() {
		if (builder == null) {
			synchronized (OrgDataBuilderHolder.class) {
				if (builder == null) {
					// If this call throws, builder stays null and the next getBuilder tries again.
					OrgDataQuery query = WorkflowAdapterInit.newOrgsInstance("query");
					builder = new OrgDataQueryBuilder(query);
				}
			}
		}
		return builder;
	}
}
