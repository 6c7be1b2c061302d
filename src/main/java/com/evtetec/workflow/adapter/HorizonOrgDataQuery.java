/*
 * Implements OrgDataQuery for departments, groups, positions and roles, with each kind described
 * by an OrgTable constant, so most lookups share one generic helper fed table and column names.
 * Each call turns the tenant code into a data source identifier, runs a parameterised query
 * through rows and maps the rows into User or OrgData. Ids pass through OrgTable.toDb before
 * querying and parent ids through fromDb afterwards, translating between the cache's root ids and
 * the stored root_node_id marker. Departments and admin types are attached per user in fullUser,
 * or for all users at once in findAllUser.
 */
package com.evtetec.workflow.adapter;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.build.OrgDataQuery;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从 TO_HORIZON_* 组织表查询组织数据，在租户的数据源上执行。
 * 根节点不在表中：PARENT_ID 为 root_node_id（或为空）的行是顶层节点。根节点的id与 HorizonAdapterInit
 * 写入缓存的一致：部门 dept_root、群组 grop_root、岗位 position_root、角色 role_root，名称为空；传入这些id时按
 * root_node_id 查询。角色（TO_HORIZON_ROLE、TOR_HORIZON_USER_ROLE）不分层级，都在角色根节点下，按名称排序。
 */
public class HorizonOrgDataQuery implements OrgDataQuery {

	/**
	 * The value stored in PARENT_ID for top-level rows. toDb and fromDb translate it to and from
	 * each table's rootId, so callers never receive it.
	 */
	private static final String ROOT_NODE_ID = "root_node_id";

	/**
	 * Constructor arguments, in order: type code, table, name column, user link table, link column
	 * and root id. The root ids are used exactly as they are written here.
	 */
	private static final OrgTable DEPT = new OrgTable("D", "TO_HORIZON_DEPT", "DEPT_NAME", "TOR_HORIZON_USER_DEPT", "DEPT_ID", "dept_root");

	private static final OrgTable GROUP = new OrgTable("G", "TO_HORIZON_GROUP", "GROUP_NAME", "TOR_HORIZON_USER_GROUP", "WORKGROUP_ID", "grop_root");

	private static final OrgTable POSITION = new OrgTable("P", "TO_HORIZON_POSITION", "POSITION_NAME", "TOR_HORIZON_USER_POSITION", "POSITION_ID", "position_root");

	private static final OrgTable ROLE = new OrgTable("R", "TO_HORIZON_ROLE", "ROLE_NAME", "TOR_HORIZON_USER_ROLE", "ROLE_ID", "role_root");

	/**
	 * Role queries select no PARENT_ID, so orgDatas reads a null parent and fromDb turns it into
	 * role_root.
	 */
	private static final String ROLE_COLUMNS = "SELECT R.ID,R.ROLE_NAME AS NAME FROM TO_HORIZON_ROLE R";

	/**
	 * Shared user select. Callers append joins and WHERE clauses, and the rows are read as id,
	 * name and login_name.
	 */
	private static final String USER_COLUMNS = "SELECT U.ID,U.NAME,U.LOGIN_NAME FROM TO_HORIZON_USER U";

	/**
	 * The four findUserBy methods differ only in the OrgTable they pass; findUsers builds the
	 * join.
	 */
	@Override
	public List<User> findUserByDeptId(String tenantCode, String deptId) {
		return findUsers(DEPT, tenantCode, deptId);
	}

	@Override
	public List<User> findUserByGroupId(String tenantCode, String groupId) {
		return findUsers(GROUP, tenantCode, groupId);
	}

	@Override
	public List<User> findUserByPositionId(String tenantCode, String positionId) {
		return findUsers(POSITION, tenantCode, positionId);
	}

	@Override
	public List<User> findUserByRoleId(String tenantCode, String roleId) {
		return findUsers(ROLE, tenantCode, roleId);
	}

	/**
	 * Passing the root id, such as dept_root, lists top-level rows; any other id lists direct
	 * children only, not deeper descendants.
	 */
	@Override
	public List<OrgData> findDeptByParentId(String tenantCode, String parentId) {
		return findChildren(DEPT, tenantCode, parentId);
	}

	@Override
	public List<OrgData> findGroupByParentId(String tenantCode, String parentId) {
		return findChildren(GROUP, tenantCode, parentId);
	}

	@Override
	public List<OrgData> findPositionByParentId(String tenantCode, String parentId) {
		return findChildren(POSITION, tenantCode, parentId);
	}

	@Override
	public List<OrgData> findRoleByParentId(String tenantCode, String parentId) {
		// Roles have no hierarchy: only the role root has children, so any other parent id, a real
		// role id included, gives an empty list.
		if (!Objects.equal(ROLE.toDb(parentId), ROOT_NODE_ID)) {
			return new ArrayList<OrgData>();
		}
		// Params are null because this query has no placeholders.
		return orgDatas(ROLE, rows(ROLE_COLUMNS + " ORDER BY R.ROLE_NAME", null, identifier(tenantCode)));
	}

	/**
	 * 用户（不论是否启用），带所属部门（默认部门在前）与管理员类型；没有该用户时为null
	 */
	@Override
	public User getUserById(String tenantCode, String userId) {
		// Only the first matching row is used, and fullUser then runs two more queries for that
		// user's departments and admin types.
		String identifier = identifier(tenantCode);
		List<Map<String, String>> rows = rows("SELECT ID,NAME,LOGIN_NAME FROM TO_HORIZON_USER WHERE ID=?",
				Lists.newArrayList(userId), identifier);
		return rows.isEmpty() ? null : fullUser(rows.get(0), identifier);
	}

	/**
	 * 全部启用的用户，按 ORDER_NO 排序，带所属部门与管理员类型
	 */
	@Override
	public List<User> findAllUser(String tenantCode) {
		String identifier = identifier(tenantCode);
		// All department links and admin rows are loaded once and grouped by user id, instead of
		// two queries per user as in fullUser. ISDEFAULT DESC puts each user's default department
		// first.
		ListMultimap<String, String> depts = ArrayListMultimap.create();
		for (Map<String, String> row : rows("SELECT USER_ID,DEPT_ID FROM TOR_HORIZON_USER_DEPT ORDER BY ISDEFAULT DESC,ORDER_NO",
				null, identifier)) {
			// Result maps are read by lower-case column names throughout this class.
			depts.put(row.get("user_id"), row.get("dept_id"));
		}
		ListMultimap<String, String> operTypes = ArrayListMultimap.create();
		for (Map<String, String> row : rows("SELECT USER_ID,OPER_TYPE FROM TO_HORIZON_DEPT_ADMIN", null, identifier)) {
			operTypes.put(row.get("user_id"), row.get("oper_type"));
		}
		List<User> users = Lists.newArrayList();
		for (Map<String, String> row : rows(USER_COLUMNS + " WHERE U.ACTIVE='1' ORDER BY U.ORDER_NO", null, identifier)) {
			User user = user(row);
			// ListMultimap.get returns a view, so it is copied. A user with no links gets an empty
			// department list, and operType gives null.
			user.setDepartment(Lists.newArrayList(depts.get(user.getId())));
			user.setOperType(operType(operTypes.get(user.getId())));
			users.add(user);
		}
		return users;
	}

	/**
	 * 按登录名取用户（含加密后的密码），带所属部门与管理员类型；没有该用户时为null
	 */
	@Override
	public User getUseByLoginName(String tenantCode, String loginName) {
		String identifier = identifier(tenantCode);
		List<Map<String, String>> rows = rows("SELECT ID,NAME,LOGIN_NAME,PASSWORD FROM TO_HORIZON_USER WHERE LOGIN_NAME=?",
				Lists.newArrayList(loginName), identifier);
		if (rows.isEmpty()) {
			return null;
		}
		User user = fullUser(rows.get(0), identifier);
		// Only this lookup fills passwd; the other user lookups leave it unset.
		user.setPasswd(rows.get(0).get("password"));
		return user;
	}

	/**
	 * 姓名或登录名包含 param 的启用用户，按 ORDER_NO 排序
	 */
	@Override
	public List<User> findUserLikeParam(String tenantCode, String param) {
		// param goes between % signs as given, so any % or _ inside it also acts as a LIKE
		// wildcard.
		String like = "%" + param + "%";
		List<User> users = Lists.newArrayList();
		for (Map<String, String> row : rows(USER_COLUMNS + " WHERE U.ACTIVE='1' AND (U.NAME LIKE ? OR U.LOGIN_NAME LIKE ?) ORDER BY U.ORDER_NO",
				Lists.newArrayList(like, like), identifier(tenantCode))) {
			users.add(user(row));
		}
		return users;
	}

	/**
	 * 同 findUserLikeParam，最多 size 个
	 */
	@Override
	public List<User> findUserLikeParam(String tenantCode, String param, int size) {
		// All matches are loaded and then cut. For example, 30 matches with size 10 return the
		// first 10 by ORDER_NO, copied out of the full list. A negative size makes subList throw.
		List<User> users = findUserLikeParam(tenantCode, param);
		return users.size() > size ? Lists.newArrayList(users.subList(0, size)) : users;
	}

	@Override
	public List<OrgData> findDeptByUserId(String tenantCode, String userId) {
		return findByUser(DEPT, tenantCode, userId);
	}

	@Override
	public List<OrgData> findGroupByUserId(String tenantCode, String userId) {
		return findByUser(GROUP, tenantCode, userId);
	}

	@Override
	public List<OrgData> findPositionByUserId(String tenantCode, String userId) {
		return findByUser(POSITION, tenantCode, userId);
	}

	@Override
	public List<OrgData> findRoleByUserId(String tenantCode, String userId) {
		// Role memberships are ordered by role name, not by the link table's ORDER_NO as in
		// findByUser.
		return orgDatas(ROLE, rows(ROLE_COLUMNS + ", TOR_HORIZON_USER_ROLE T WHERE R.ID=T.ROLE_ID AND T.USER_ID=? ORDER BY R.ROLE_NAME",
				Lists.newArrayList(userId), identifier(tenantCode)));
	}

	@Override
	public OrgData getDeptRoot(String tenantCode) {
		// The roots are built in memory with no query, so tenantCode is not used.
		return root(DEPT);
	}

	@Override
	public OrgData getGroupRoot(String tenantCode) {
		return root(GROUP);
	}

	@Override
	public OrgData getPositionRoot(String tenantCode) {
		return root(POSITION);
	}

	@Override
	public OrgData getRoleRoot(String tenantCode) {
		return root(ROLE);
	}

	@Override
	public OrgData getDeptById(String tenantCode, String deptId) {
		return getById(DEPT, tenantCode, deptId);
	}

	@Override
	public OrgData getGroupById(String tenantCode, String groupId) {
		return getById(GROUP, tenantCode, groupId);
	}

	@Override
	public OrgData getPositionById(String tenantCode, String id) {
		return getById(POSITION, tenantCode, id);
	}

	@Override
	public OrgData getRoleById(String tenantCode, String id) {
		// The role root id returns the in-memory root; any other id is queried as given, with no
		// toDb step.
		if (Objects.equal(ROLE.toDb(id), ROOT_NODE_ID)) {
			return root(ROLE);
		}
		List<OrgData> datas = orgDatas(ROLE, rows(ROLE_COLUMNS + " WHERE R.ID=?", Lists.newArrayList(id), identifier(tenantCode)));
		return datas.isEmpty() ? null : datas.get(0);
	}

	private List<User> findUsers(OrgTable table, String tenantCode, String orgId) {
		// Table and column names come only from the four OrgTable constants, and the org id is a
		// bind parameter. Only active users linked to the organisation are returned.
		String sql = USER_COLUMNS + ", " + table.link + " T WHERE U.ID=T.USER_ID AND U.ACTIVE='1' AND T." + table.linkColumn
				+ "=? ORDER BY U.ORDER_NO";
		List<User> users = Lists.newArrayList();
		// toDb turns a root id into root_node_id. For example, the users of dept_root are those
		// linked to root_node_id, not every user.
		for (Map<String, String> row : rows(sql, Lists.newArrayList(table.toDb(orgId)), identifier(tenantCode))) {
			users.add(user(row));
		}
		return users;
	}

	private List<OrgData> findChildren(OrgTable table, String tenantCode, String parentId) {
		String dbParentId = table.toDb(parentId);
		// At the root, rows whose PARENT_ID is root_node_id, null or empty all count as top level.
		// For example, findDeptByParentId with dept_root binds root_node_id and also picks rows
		// that have no parent.
		String where = Objects.equal(dbParentId, ROOT_NODE_ID) ? "(PARENT_ID=? OR PARENT_ID IS NULL OR PARENT_ID='')" : "PARENT_ID=?";
		String sql = "SELECT ID," + table.nameColumn + " AS NAME,PARENT_ID FROM " + table.name + " WHERE " + where + " ORDER BY ORDER_NO";
		return orgDatas(table, rows(sql, Lists.newArrayList(dbParentId), identifier(tenantCode)));
	}

	private OrgData getById(OrgTable table, String tenantCode, String id) {
		// The root has no row, so it is built from memory instead of queried.
		if (Objects.equal(table.toDb(id), ROOT_NODE_ID)) {
			return root(table);
		}
		String sql = "SELECT ID," + table.nameColumn + " AS NAME,PARENT_ID FROM " + table.name + " WHERE ID=?";
		// By this point the root case has already returned, so toDb here always yields id
		// unchanged.
		List<OrgData> datas = orgDatas(table, rows(sql, Lists.newArrayList(table.toDb(id)), identifier(tenantCode)));
		return datas.isEmpty() ? null : datas.get(0);
	}

	/**
	 * Memberships follow the link table's ORDER_NO, so the order is per user rather than the
	 * organisation's own order.
	 */
	private List<OrgData> findByUser(OrgTable table, String tenantCode, String userId) {
		String sql = "SELECT O.ID,O." + table.nameColumn + " AS NAME,O.PARENT_ID FROM " + table.name + " O, " + table.link
				+ " T WHERE O.ID=T." + table.linkColumn + " AND T.USER_ID=? ORDER BY T.ORDER_NO";
		return orgDatas(table, rows(sql, Lists.newArrayList(userId), identifier(tenantCode)));
	}

	private List<OrgData> orgDatas(OrgTable table, List<Map<String, String>> rows) {
		List<OrgData> datas = Lists.newArrayList();
		for (Map<String, String> row : rows) {
			OrgData data = new OrgData();
			data.setId(row.get("id"));
			data.setName(row.get("name"));
			// fromDb maps a parent of root_node_id, null or empty to the table's rootId, so
			// top-level rows report, for example, dept_root as their parent.
			data.setParentId(table.fromDb(row.get("parent_id")));
			data.setType(table.type);
			datas.add(data);
		}
		return datas;
	}

	private static OrgData root(OrgTable table) {
		OrgData root = new OrgData();
		root.setId(table.rootId);
		// The root's name is the empty string, and its parentId is left unset.
		root.setName("");
		root.setType(table.type);
		return root;
	}

	private User fullUser(Map<String, String> row, String identifier) {
		User user = user(row);
		List<String> depts = Lists.newArrayList();
		for (Map<String, String> dept : rows("SELECT DEPT_ID FROM TOR_HORIZON_USER_DEPT WHERE USER_ID=? ORDER BY ISDEFAULT DESC,ORDER_NO",
				Lists.newArrayList(user.getId()), identifier)) {
			depts.add(dept.get("dept_id"));
		}
		user.setDepartment(depts);
		List<String> operTypes = Lists.newArrayList();
		for (Map<String, String> admin : rows("SELECT OPER_TYPE FROM TO_HORIZON_DEPT_ADMIN WHERE USER_ID=?",
				Lists.newArrayList(user.getId()), identifier)) {
			operTypes.add(admin.get("oper_type"));
		}
		user.setOperType(operType(operTypes));
		return user;
	}

	private static User user(Map<String, String> row) {
		User user = new User(row.get("id"));
		user.setUserName(row.get("name"));
		user.setLoginName(row.get("login_name"));
		return user;
	}

	/**
	 * 用户的各管理员类型以;连接，不是管理员时为null
	 */
	private static String operType(List<String> operTypes) {
		// skipNulls drops null types: [1, null, 2] gives 1;2, while a list holding only null gives
		// an empty string, not null.
		return operTypes.isEmpty() ? null : Joiner.on(";").skipNulls().join(operTypes);
	}

	private static List<Map<String, String>> rows(String sql, List<?> params, String identifier) {
		List<Map<String, String>> rows = Access.getMultiMap(sql, params, identifier);
		// A null result from Access becomes an empty list, so callers can loop over it and test
		// isEmpty without null checks.
		return rows == null ? new ArrayList<Map<String, String>>() : rows;
	}

	/**
	 * 租户代码对应的数据源标识：默认数据源的租户（或没有租户）为默认数据源标识
	 */
	private static String identifier(String tenantCode) {
		String defaultIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		if (tenantCode == null || Objects.equal(tenantCode, defaultIdentifier)) {
			return defaultIdentifier;
		}
		return ThirdAdapterFactory.getIdentifierFromTenantid(tenantCode);
	}

	/**
	 * 一类组织的表与用户关联表
	 */
	private static final class OrgTable {

		/**
		 * Single-letter type code set on every OrgData built for this table, including its root.
		 */
		final String type;

		final String name;

		final String nameColumn;

		/**
		 * Link table that joins users to this organisation kind through USER_ID and linkColumn;
		 * its ORDER_NO orders findByUser results.
		 */
		final String link;

		final String linkColumn;

		/** 缓存与调用方使用的根节点id */
		final String rootId;

		OrgTable(String type, String name, String nameColumn, String link, String linkColumn, String rootId) {
			this.type = type;
			this.name = name;
			this.nameColumn = nameColumn;
			this.link = link;
			this.linkColumn = linkColumn;
			this.rootId = rootId;
		}

		String toDb(String id) {
			// Only the exact rootId is translated: dept_root becomes root_node_id, while null and
			// every other id pass through unchanged.
			return Objects.equal(id, rootId) ? ROOT_NODE_ID : id;
		}

		/**
		 * 上级id：root_node_id 或空为根节点
		 */
		String fromDb(String parentId) {
			// This mapping is wider than toDb, since a null or empty parent also maps to rootId,
			// so the two are not strict inverses.
			return parentId == null || parentId.length() == 0 || Objects.equal(parentId, ROOT_NODE_ID) ? rootId : parentId;
		}
	}
}
