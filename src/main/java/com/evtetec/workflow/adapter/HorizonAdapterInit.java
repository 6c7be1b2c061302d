/*
 * Reads departments, work groups, positions, roles and users from the TO_HORIZON_* tables and
 * turns them into OrgData and User lists for OrgBuilder. The three tree-shaped kinds follow one
 * pattern. Rows are loaded in ORDER_NO order and built into a tree with TreeFactory, and every
 * node is walked. The synthetic id root_node_id is replaced by a per-kind root id. Member users
 * are attached from a multimap keyed by the organisation id. Each of the five list builders calls
 * hasConnection first, and the private helpers each run one join between TO_HORIZON_USER and a
 * link table.
 */
package com.evtetec.workflow.adapter;

import com.google.common.base.Objects;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.module.Dept;
import com.evtetec.module.Position;
import com.evtetec.module.WorkGroup;
import com.evtetec.third.build.OrgBuilder;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Builds the department, group and position trees, the role list and the user list from the TO_HORIZON_* tables.
 * Every list is empty when no default database identifier is configured.
 */
public class HorizonAdapterInit extends OrgBuilder {

	/**
	 * Builds department nodes typed D. The member multimap is loaded before the tree and is keyed
	 * by DEPT_ID, so each node gets the users linked to its id through TOR_HORIZON_USER_DEPT.
	 */
	protected List<OrgData> depts() {
		if (!hasConnection()) {
			return Lists.newArrayList();
		}
		ListMultimap<String, User> userMaps=getDeptAndUsers();
		String sql = "SELECT ID,DEPT_NAME,PARENT_ID FROM TO_HORIZON_DEPT ORDER BY ORDER_NO";
		List<Dept> allNodes = Access
				.getMultiObject(sql, null, Dept.class);
		Tree tree= TreeFactory.buildTree(allNodes);
		List<OrgData> datas=Lists.newArrayList();
		// When TreeFactory returns null, the result is an empty list, with no root node either.
		if(tree==null){ return datas; }
		List<Node> nodes=tree.getAllNodes();
		String id = null;
		String pid = null;
		for (Node node : nodes) {
			id=node.getId();
			pid=node.getParentId();
			// The tree's synthetic root arrives as root_node_id. It is renamed dept_root and made
			// parentless, and its direct children are repointed just below to the same id. For
			// example, a node whose parent is root_node_id ends up with parentId dept_root.
			if(Objects.equal(id, "root_node_id")){
				id="dept_root";
				pid=null;
			}
			if(Objects.equal(pid, "root_node_id")){
				pid="dept_root";
			}
			OrgData data=new OrgData();
			data.setId(id);
			data.setName(node.getNodeName());
			data.setParentId(pid);
			data.setType("D");
			// ListMultimap.get never returns null, so a department with no linked active user,
			// including dept_root unless that id appears in the link table, gets an empty list.
			data.setUsers(userMaps.get(id));
			datas.add(data);
		}
		return datas;
	}

	/**
	 * Same walk as depts, typed G with the root id grop_root. Members come from
	 * TOR_HORIZON_USER_GROUP keyed by WORKGROUP_ID.
	 */
	protected List<OrgData> groups() {
		if (!hasConnection()) {
			return Lists.newArrayList();
		}
		String sql = "SELECT ID,GROUP_NAME,PARENT_ID FROM TO_HORIZON_GROUP ORDER BY ORDER_NO";
		List<WorkGroup> allNodes = Access
				.getMultiObject(sql, null, WorkGroup.class);
		Tree tree= TreeFactory.buildTree(allNodes);
		List<OrgData> datas=Lists.newArrayList();
		ListMultimap<String, User> userMaps=getGroupAndUsers();
		if(tree==null){ return datas; }
		List<Node> nodes=tree.getAllNodes();
		String id = null;
		String pid = null;
		for (Node node : nodes) {
			id=node.getId();
			pid=node.getParentId();
			// The renamed root id and the value its children are repointed to must be the same
			// string, or the children lose their parent.
			if(Objects.equal(id, "root_node_id")){
				id="grop_root";
				pid=null;
			}
			if(Objects.equal(pid, "root_node_id")){
				pid="grop_root";
			}
			OrgData data=new OrgData();
			data.setId(id);
			data.setName(node.getNodeName());
			data.setParentId(pid);
			data.setType("G");
			data.setUsers(userMaps.get(id));
			datas.add(data);
		}
		return datas;
	}

	/**
	 * Same walk for positions, typed P with root position_root. Here the member multimap is only
	 * queried when the tree is not null.
	 */
	protected List<OrgData> positions() {

		if (!hasConnection()) {
			return Lists.newArrayList();
		}
		String sql = "SELECT ID,POSITION_NAME,PARENT_ID FROM TO_HORIZON_POSITION ORDER BY ORDER_NO";
		List<Position> allNodes = Access
				.getMultiObject(sql, null, Position.class);
		Tree tree= TreeFactory.buildTree(allNodes);
		List<OrgData> datas=Lists.newArrayList();
		if(tree!=null){
			List<Node> nodes=tree.getAllNodes();
			ListMultimap<String, User> userMaps=getPositionAndUsers();
			String id = null;
			String pid = null;
			for (Node node : nodes) {
				id=node.getId();
				pid=node.getParentId();
				if(Objects.equal(id, "root_node_id")){
					id="position_root";
					pid=null;
				}
				if(Objects.equal(pid, "root_node_id")){
					pid="position_root";
				}
				OrgData data=new OrgData();
				data.setId(id);
				data.setName(node.getNodeName());
				data.setParentId(pid);
				data.setType("P");
				data.setUsers(userMaps.get(id));
				datas.add(data);
			}
		}
		
		return datas;
	}

	/**
	 * Roles have no levels: the root "role_root" (no name) first, then every role under it, by name.
	 */
	protected List<OrgData> roles() {
		// Unlike the tree kinds, the root is added by hand with no parentId, so the list holds at
		// least role_root once the check passes. Each role row hangs directly under role_root.
		if (!hasConnection()) {
			return Lists.newArrayList();
		}
		ListMultimap<String, User> userMaps = getRoleAndUsers();
		OrgData root = new OrgData();
		root.setId("role_root");
		root.setName("");
		root.setType("R");
		List<OrgData> datas = Lists.newArrayList(root);
		// Rows are read as maps with lower-case keys id and role_name, which is what the lookups
		// below expect.
		List<Map<String, String>> roles = Access.getMultiMap("SELECT ID,ROLE_NAME FROM TO_HORIZON_ROLE ORDER BY ROLE_NAME", null);
		for (Map<String, String> role : roles) {
			OrgData data = new OrgData();
			data.setId(role.get("id"));
			data.setName(role.get("role_name"));
			data.setParentId("role_root");
			data.setType("R");
			data.setUsers(userMaps.get(role.get("id")));
			datas.add(data);
		}
		return datas;
	}

	/**
	 * Only users with ACTIVE='1' are listed, in ORDER_NO order. Each user carries its department
	 * ids, an empty list when it has none.
	 */
	public List<User> users() {
		List<User> users=Lists.newArrayList();
		if (!hasConnection()) {
			return users;
		}
		
		// Loaded for every linked user, active or not, and keyed by USER_ID. A user linked to two
		// departments gets both ids in the order the link table returns them.
		ListMultimap<String, String> depts=getUserAndDepts();
		
		String selUser="SELECT U.ID,U.NAME,U.LOGIN_NAME FROM TO_HORIZON_USER U WHERE U.ACTIVE='1' ORDER BY U.ORDER_NO";
		List<Map<String, String>> usersMap=Access.getMultiMap(selUser, null);
		for (Map<String, String> userMap : usersMap) {
			String id=userMap.get("id");
			String userName=userMap.get("name");
			String loginName=userMap.get("login_name");
			User user=new User();
			user.setId(id);
			user.setUserName(userName);
			user.setLoginName(loginName);
			user.setDepartment(depts.get(id));
			users.add(user);
		}
		return users;
	}

	/**
	 * Maps DEPT_ID to User objects built from the id alone. The join keeps only active users, and
	 * ordering by the user's ORDER_NO fixes the member order within each department. A null query
	 * result yields an empty multimap.
	 */
	private ListMultimap<String, User> getDeptAndUsers() {
		String sql="SELECT T.USER_ID,T.DEPT_ID,T.ORDER_NO FROM TO_HORIZON_USER U, TOR_HORIZON_USER_DEPT T"
				+" WHERE U.ID=T.USER_ID AND U.ACTIVE IN(1) ORDER BY U.ORDER_NO ";
		List<Map<String, String>> result=Access.getMultiMap(sql, null);
		ListMultimap<String, User> multimap=ArrayListMultimap.create();
		if(result!=null){
			for (Map<String, String> map : result) {
				String userId=map.get("user_id");
				multimap.put(map.get("dept_id"), new User(userId));
			}
		}
		return multimap;
	}

	/**
	 * Same as getDeptAndUsers for TOR_HORIZON_USER_GROUP, keyed by WORKGROUP_ID.
	 */
	private ListMultimap<String, User> getGroupAndUsers() {
		String sql = "SELECT T.USER_ID,T.WORKGROUP_ID,T.ORDER_NO FROM TO_HORIZON_USER U, TOR_HORIZON_USER_GROUP T"
				+ " WHERE U.ID=T.USER_ID AND U.ACTIVE=1 ORDER BY U.ORDER_NO ";
		List<Map<String, String>> result = Access.getMultiMap(sql, null);
		ListMultimap<String, User> multimap = ArrayListMultimap.create();
		if (result != null) {
			for (Map<String, String> map : result) {
				String userId = map.get("user_id");
				multimap.put(map.get("workgroup_id"), new User(userId));
			}
		}
		return multimap;
	}
			
	/**
	 * Same as getDeptAndUsers for TOR_HORIZON_USER_POSITION, keyed by POSITION_ID.
	 */
	private ListMultimap<String, User> getPositionAndUsers() {
		String sql = "SELECT T.USER_ID,T.POSITION_ID,T.ORDER_NO FROM TO_HORIZON_USER U, TOR_HORIZON_USER_POSITION T"
				+ " WHERE U.ID=T.USER_ID AND U.ACTIVE IN(1) ORDER BY U.ORDER_NO ";
		List<Map<String, String>> result = Access.getMultiMap(sql, null);
		ListMultimap<String, User> multimap = ArrayListMultimap.create();
		if (result != null) {
			for (Map<String, String> map : result) {
				String userId = map.get("user_id");
				multimap.put(map.get("position_id"), new User(userId));
			}
		}
		return multimap;
	}

	/**
	 * Keyed by ROLE_ID. Unlike the other member queries, the result is iterated without a null
	 * check, so getMultiMap must return a list here.
	 */
	private ListMultimap<String, User> getRoleAndUsers() {
		String sql = "SELECT T.USER_ID,T.ROLE_ID FROM TO_HORIZON_USER U, TOR_HORIZON_USER_ROLE T"
				+ " WHERE U.ID=T.USER_ID AND U.ACTIVE='1' ORDER BY U.ORDER_NO ";
		List<Map<String, String>> result = Access.getMultiMap(sql, null);
		ListMultimap<String, User> multimap = ArrayListMultimap.create();
		for (Map<String, String> map : result) {
			multimap.put(map.get("role_id"), new User(map.get("user_id")));
		}
		return multimap;
	}

	/**
	 * Only checks that a default database identifier has a value. No connection is opened or
	 * tested here.
	 */
	private boolean hasConnection(){
		String defaultIdentifier=DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		return StringUtil.hasValue(defaultIdentifier);
	}

	/**
	 * Keyed by USER_ID with DEPT_ID values, the reverse of getDeptAndUsers, and used to fill
	 * User.department.
	 */
	private ListMultimap<String,String> getUserAndDepts(){
		String sqlDept="SELECT T.USER_ID,T.DEPT_ID,T.ORDER_NO FROM TOR_HORIZON_USER_DEPT T";
		List<Map<String, String>> depts=Access.getMultiMap(sqlDept, null);
		ListMultimap<String ,String> multimap=ArrayListMultimap.create();
		for (Map<String, String> deptMap : depts) {
			multimap.put(deptMap.get("user_id"), deptMap.get("dept_id"));
		}
		return multimap;
	}


}
