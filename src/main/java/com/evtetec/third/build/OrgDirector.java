/*
 * Each constant names one cache key under region HORIZON_ORGS for the current tenant code. Any
 * read first checks the DEPT key and triggers rebuild when it is absent, then fetches the
 * constant's own key. base() serves the org constants and getVaules() the USER list, each cast
 * from whatever the cache holds.
 */
package com.evtetec.third.build;

import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.third.init.WorkflowAdapterInit;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前租户组织缓存（区域 HORIZON_ORGS）的读取，缓存由 OrgBuilder 按租户写入。租户的组织数据不在缓存中时
 * （如保存缓存设置清空了缓存），先由适配器配置的 orgs/@builder 重新构建，同 OrgDataCacheInit
 */
public enum OrgDirector {

	DEPT("HORIZON_DEPTS"), GROUP("HORIZON_GROUPS"), POSITION("HORIZON_POSITIONS"), ROLE("HORIZON_ROLES"), USER("HORIZON_USERS");

	static final String REGION = "HORIZON_ORGS";

	private final String key;

	private OrgDirector(String key) {
		this.key = key;
	}

	/**
	 * 当前租户缓存的机构列表。缓存值为树（orgData.loadAll 不为 false）时按树的节点顺序展开，
	 * 为列表时原样返回；没有缓存时返回null
	 */
	@SuppressWarnings("unchecked")
	public List<OrgData> base() {
		Object value = cached();
		// Example: a tree whose getNodes gives a, a1, b yields the data of a, a1, b in that order.
		if (value instanceof TreeModel) {
			List<TreeNode<OrgData>> nodes = ((TreeModel<OrgData>) value).getNodes();
			List<OrgData> datas = new ArrayList<OrgData>(nodes.size());
			for (TreeNode<OrgData> node : nodes) {
				datas.add(node.getData());
			}
			return datas;
		}
		return (List<OrgData>) value;
	}

	/**
	 * 当前租户缓存的用户列表，没有缓存时返回null
	 */
	@SuppressWarnings("unchecked")
	public List<User> getVaules() {
		return (List<User>) cached();
	}

	private Object cached() {
		String tenantCode = HorizonCore.TENANT_CODE.value();
		// The check runs without a lock first, so rebuild's class lock is only taken on a miss.
		if (!HTenantCacheClient.keyExists(tenantCode, REGION, DEPT.key)) {
			rebuild(tenantCode);
		}
		return HTenantCacheClient.get(tenantCode, REGION, key);
	}

	/**
	 * 部门缓存每次构建都写入，没有时视为该租户的组织数据不在缓存中；只构建已有数据源的已知租户
	 */
	private static synchronized void rebuild(String tenantCode) {
		// Checked again under the lock so concurrent misses build once. A null tenant, no default
		// database, or a tenant TenantInfo does not know skips the build.
		if (tenantCode != null && !HTenantCacheClient.keyExists(tenantCode, REGION, DEPT.key)
				&& StringUtil.hasValue(DBConfigInfoHelper.getDefaultDatabaseIdentifier())
				&& ThirdAdapterFactory.getTenantInfo().getTenantName(tenantCode) != null) {
			WorkflowAdapterInit.<OrgBuilder> newOrgsInstance("builder").init();
		}
	}
}
