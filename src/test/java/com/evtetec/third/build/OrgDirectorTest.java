/*
 * Checks that OrgDirector's lookups follow the tenant code of the current Context. The test stores
 * dept and group entries in cache region HORIZON_ORGS for tenant t1, then switches the context
 * between t1 and t2 and compares what DEPT, GROUP and USER return. The @After method clears that
 * region and the context, so the next test starts with neither.
 */
package com.evtetec.third.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.holder.ContextHolder;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.entity.OrgData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * OrgDirector 读取当前租户的组织缓存：树（loadAll）展开为节点列表，列表原样返回，其他租户的缓存不可见
 */
public class OrgDirectorTest {

	@After
	public void clear() {
		HTenantCacheClient.clear("t1", "HORIZON_ORGS");
		ContextHolder.setContext(null);
	}

	@Test
	public void readsTheCurrentTenantsCache() {
		OrgData root = orgData("dept_root", null);
		OrgData child = orgData("d1", "dept_root");
		// The dept entry is stored as a TreeModel built from root and child, but DEPT.base() is
		// expected to return the plain list, root first.
		HTenantCacheClient.put("t1", "HORIZON_ORGS", "HORIZON_DEPTS", new TreeModel<OrgData>().creat(Arrays.asList(root, child)), 0L);
		List<OrgData> groups = Collections.singletonList(orgData("g1", null));
		HTenantCacheClient.put("t1", "HORIZON_ORGS", "HORIZON_GROUPS", groups, 0L);

		tenant("t1");
		assertEquals(Arrays.asList(root, child), OrgDirector.DEPT.base());
		assertEquals(groups, OrgDirector.GROUP.base());
		// Nothing was stored for users, so USER is expected to give null rather than an empty
		// list.
		assertNull(OrgDirector.USER.getVaules());

		// Only the context changes here and t1's entries are still cached, which shows the lookup
		// is keyed by the context's tenant code.
		tenant("t2");
		assertNull(OrgDirector.DEPT.base());
	}

	/**
	 * Replaces the context with a new one whose only attribute is the tenant code, stored under
	 * HorizonCore.TENANT_CODE's key.
	 */
	private static void tenant(String tenantCode) {
		Context context = new Context();
		context.regiestContextAttribute(Collections.singletonMap(HorizonCore.TENANT_CODE.key(), tenantCode));
		ContextHolder.setContext(context);
	}

	private static OrgData orgData(String id, String parentId) {
		OrgData data = new OrgData();
		data.setId(id);
		data.setParentId(parentId);
		data.setType("D");
		return data;
	}
}
