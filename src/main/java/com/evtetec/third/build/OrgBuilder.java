/*
 * Loads organization data supplied by subclasses into each tenant's "HORIZON_ORGS" cache region,
 * with one entry each for departments, groups, positions, roles and users. init reads the tenant
 * list once, keeps the current data source name, runs the four org loaders and then the user
 * loader, and sets the data source back at the end. Each loader calls switchTenant before asking
 * the abstract method for data, then hands the returned Context to ContextHolder. The
 * "orgData.loadAll" setting decides whether a built tree or a flat list with users stripped is
 * cached. destory clears that region for every tenant.
 */
package com.evtetec.third.build;

import com.evtetec.cache.api.HTenantCacheClient;
import com.google.common.base.Objects;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.holder.ContextHolder;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.utils.HorizonPorps;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 组织数据缓存初始化抽象实现
 */
public abstract class OrgBuilder {

	private static final Logger LOGGER = LoggerFactory.getLogger(OrgBuilder.class);

	/**
	 * Key read from each tenant map to get the tenant code used for switching and for cache calls.
	 */
	private static final String TENANTCODE = "tenantcode";

	/**
	 * Called once per tenant by initDeptTree, after that tenant has been switched to.
	 */
	protected abstract List<OrgData> depts();

	protected abstract List<OrgData> positions();

	protected abstract List<OrgData> groups();

	protected abstract List<OrgData> roles();

	/**
	 * Called once per tenant by initUsers, after that tenant has been switched to.
	 */
	public abstract List<User> users();
	
	/**
	 * Does not switch tenant context; each tenant code goes straight to the cache client's clear.
	 */
	public final void destory(){
		TenantInfo tenantInfo = ThirdAdapterFactory.getTenantInfo();
		List<Map<String, String>> tenants = tenantInfo.getTenants(); // 租户信息
		for (Map<String, String> map : tenants) {
			String tenantCode = map.get(TENANTCODE);
			HTenantCacheClient.clear(tenantCode, "HORIZON_ORGS");
		}
		
	}

	/**
	 * 初始化 部门、群组、岗位、角色、人物
	 */
	public final void init() {
		
		TenantInfo tenantInfo = ThirdAdapterFactory.getTenantInfo();
		List<Map<String, String>> tenants = tenantInfo.getTenants(); // 租户信息
		// Kept so the data source can be set back once the per-tenant switches are done.
		String dataSource = DataSourceContextHolder.getDataSourceName();

		// 初始化部门 tree
		this.initDeptTree(tenants);

		// 初始化群组 tree
		this.initGroupTree(tenants);

		// 初始化岗位 tree
		this.initPositionTree(tenants);
		
		// 初始化角色 tree
		this.initRoleTree(tenants);

		// Users come last and are skipped entirely when orgData.loadAll is "false".
		this.initUsers(tenants);

		DataSourceContextHolder.setDataSourceType(dataSource);

	}
	
	public final void initUsers(List<Map<String, String>> tenants){
		String loadAll = HorizonPorps.getConfig("orgData.loadAll");
		// Objects.equal is null-safe, so an unset option (null) still loads users; only the exact
		// string "false" turns loading off.
		if (Objects.equal("false", loadAll)) {
			return;
		}
		long begin = System.currentTimeMillis();
		for (Map<String, String> map : tenants) {
			// Each tenant is wrapped in try/catch, so an exception from users() or put does not stop
			// the remaining tenants, and the saved context is put back either way.
			Context context = ThirdAdapterFactory.switchTenant(map.get(TENANTCODE));
			try {
				HTenantCacheClient.put(map.get(TENANTCODE), "HORIZON_ORGS", 
						"HORIZON_USERS", this.users(), 0L);
			} catch (Exception e) {
				LOGGER.warn("租户:" + map.get(TENANTCODE) + "用户初始化失败:" + e.getMessage());
			}
			ContextHolder.setContext(context);
		}
		long end = System.currentTimeMillis();
		// Integer division truncates to whole seconds, so a 1999 ms run logs 1.
		LOGGER.info(" Init users use timer {} s", (end - begin) / 1000);
	}

	public final void initDeptTree(List<Map<String, String>> tenants) {
		// Defaults to true; only the exact config value "false" flips it, so an unset option
		// builds trees.
		boolean isLoadAll = true;
		String loadAll = HorizonPorps.getConfig("orgData.loadAll");
		if (Objects.equal("false", loadAll)) {
			isLoadAll = false;
		}
		long begin = System.currentTimeMillis();
		for (Map<String, String> depts : tenants) {
			Context context = ThirdAdapterFactory.switchTenant(depts.get(TENANTCODE));
			try {
				List<OrgData> datas = this.depts();
				// In load-all mode the whole list becomes a TreeModel; otherwise the flat list is
				// cached after every node's user list is cleared. A null list gives a null tree,
				// and that null is what is put.
				if (isLoadAll) {
					TreeModel<OrgData> tree = buildTree(datas);
					HTenantCacheClient.put(depts.get(TENANTCODE), "HORIZON_ORGS", 
								"HORIZON_DEPTS",tree , 0L);
				} else {
					// Changes the OrgData objects inside datas, so the list that is put holds
					// nodes without users.
					initOrgData(datas);
					HTenantCacheClient.put(depts.get(TENANTCODE), "HORIZON_ORGS", 
							"HORIZON_DEPTS",datas , 0L);
				}
			} catch (Exception e) {
				LOGGER.warn("租户:" + depts.get(TENANTCODE) + "部门初始化失败:" + e.getMessage());
			}
			ContextHolder.setContext(context);
		}
		long end = System.currentTimeMillis();
		LOGGER.info(" Init depts use timer {} s", (end - begin) / 1000);
	}

	/**
	 * Same per-tenant flow as initDeptTree, using groups() and the key HORIZON_GROUPS.
	 */
	public final void initGroupTree(List<Map<String, String>> tenants) {
		boolean isLoadAll = true;
		String loadAll = HorizonPorps.getConfig("orgData.loadAll");
		if (Objects.equal("false", loadAll)) {
			isLoadAll = false;
		}
		long begin = System.currentTimeMillis();
		for (Map<String, String> group : tenants) {
			Context context = ThirdAdapterFactory.switchTenant(group.get(TENANTCODE));
			try {
				List<OrgData> datas = this.groups();
				if (isLoadAll) {
					TreeModel<OrgData> tree = buildTree(datas);
					HTenantCacheClient.put(group.get(TENANTCODE), "HORIZON_ORGS", 
							"HORIZON_GROUPS",tree , 0L);
				} else {
					initOrgData(datas);
					HTenantCacheClient.put(group.get(TENANTCODE), "HORIZON_ORGS", 
							"HORIZON_GROUPS",datas , 0L);
				}
			} catch (Exception e) {
				LOGGER.warn("租户:" + group.get(TENANTCODE) + "群组初始化失败:" + e.getMessage());
			}
			ContextHolder.setContext(context);
		}
		long end = System.currentTimeMillis();
		LOGGER.info(" Init groups use timer {} s", (end - begin) / 1000);
		
	}

	/**
	 * Same per-tenant flow as initDeptTree, using positions() and the key HORIZON_POSITIONS.
	 */
	public final void initPositionTree(List<Map<String, String>> tenants) {
		boolean isLoadAll = true;
		String loadAll = HorizonPorps.getConfig("orgData.loadAll");
		if (Objects.equal("false", loadAll)) {
			isLoadAll = false;
		}
		long begin = System.currentTimeMillis();
		for (Map<String, String> pps : tenants) {
			Context context = ThirdAdapterFactory.switchTenant(pps.get(TENANTCODE));
			try {
				List<OrgData> datas = this.positions();
				if (isLoadAll) {
					TreeModel<OrgData> tree = buildTree(datas);
					HTenantCacheClient.put(pps.get(TENANTCODE), "HORIZON_ORGS", 
							"HORIZON_POSITIONS",tree , 0L);
				} else {
					initOrgData(datas);
					HTenantCacheClient.put(pps.get(TENANTCODE), "HORIZON_ORGS", 
							"HORIZON_POSITIONS",datas , 0L);
				}
			} catch (Exception e) {
				LOGGER.warn("租户:" + pps.get(TENANTCODE) + "岗位初始化失败:" + e.getMessage());
			}
			ContextHolder.setContext(context);
		}
		long end = System.currentTimeMillis();
		LOGGER.info(" Init positions use timer {} s", (end - begin) / 1000);

	}

	/**
	 * Same per-tenant flow as initDeptTree, using roles() and the key HORIZON_ROLES.
	 */
	public final void initRoleTree(List<Map<String, String>> tenants) {
		boolean isLoadAll = true;
		String loadAll = HorizonPorps.getConfig("orgData.loadAll");
		if (Objects.equal("false", loadAll)) {
			isLoadAll = false;
		}
		long begin = System.currentTimeMillis();
		for (Map<String, String> roles : tenants) {
			Context context = ThirdAdapterFactory.switchTenant(roles.get(TENANTCODE));
			try {
				List<OrgData> datas = this.roles();
				if (isLoadAll) {
					TreeModel<OrgData> tree = buildTree(datas);
					HTenantCacheClient.put(roles.get(TENANTCODE), "HORIZON_ORGS", 
							"HORIZON_ROLES",tree , 0L);
				} else {
					initOrgData(datas);
					HTenantCacheClient.put(roles.get(TENANTCODE), "HORIZON_ORGS", 
							"HORIZON_ROLES",datas , 0L);
				}
			} catch (Exception e) {
				LOGGER.warn("租户:" + roles.get(TENANTCODE) + "角色初始化失败:" + e.getMessage());
			}
			ContextHolder.setContext(context);
		}
		long end = System.currentTimeMillis();
		LOGGER.info(" Init roles use timer {} s", (end - begin) / 1000);

	}

	/**
	 * Protected so subclasses can override; a null list returns null and does not build a tree.
	 */
	protected TreeModel<OrgData> buildTree(List<OrgData> datas) {
		TreeModel<OrgData> tree = null;
		if (datas != null) {
			tree = new TreeModel<OrgData>().creat(datas);
		}
		return tree;
	}

	/**
	 * 初始树为了减少内存的使用每个对象置空User
	 * 
	 * @param orgDatas
	 */
	private void initOrgData(List<OrgData> orgDatas) {
		// Null or empty input leaves nothing to strip.
		if ((orgDatas == null) || orgDatas.isEmpty()) {
			return;
		}
		for (OrgData orgData : orgDatas) {
			List<User> users = orgData.getUsers();
			// Only the users field is set to null; every node stays in the list.
			if (users != null) {
				orgData.setUsers(null);
			}
		}
	}
}
