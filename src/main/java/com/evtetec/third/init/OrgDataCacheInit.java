/*
 * Builds the organisation data cache at startup through the OrgBuilder class named by the orgs
 * builder attribute, and skips this while no default database identifier is set. destory hands a
 * newly created builder its destory call.
 */
package com.evtetec.third.init;

import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.build.OrgBuilder;
import com.evtetec.utils.StringUtil;

/**
 * 启动时为每个租户构建组织数据缓存（区域 HORIZON_ORGS），构建实现为适配器配置的 orgs/@builder。
 * 在租户数据源注册（TenantDataSourceInit，11）之后执行；尚无默认数据源（安装前）时不构建，
 * 安装完成后随初始化重新执行。
 */
@HInit
public class OrgDataCacheInit implements HorizonInitAble {

	@Override
	public void start() {
		if (!StringUtil.hasValue(DBConfigInfoHelper.getDefaultDatabaseIdentifier())) {
			return;
		}
		// 租户可能在上次读取后才建立（安装、新增租户）
		ThirdAdapterFactory.getTenantInfo().reload();
		// newOrgsInstance creates a new builder on every call and throws IllegalArgumentException
		// when the builder attribute is missing.
		WorkflowAdapterInit.<OrgBuilder> newOrgsInstance("builder").init();
	}

	@Override
	public void destory() {
		WorkflowAdapterInit.<OrgBuilder> newOrgsInstance("builder").destory();
	}

	@Override
	public int getSort() {
		return 12;
	}
}
