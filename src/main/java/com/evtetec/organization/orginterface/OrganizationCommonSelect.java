/*
 * Answers organization queries about departments, groups, positions, roles, users and department
 * relation persons, using parameterized SQL run through Access. The identifier argument is passed
 * to Access unchanged. Public methods normalize incoming ids with split, typed and plain, which
 * remove '|' and ';' separators and two-character type prefixes such as D_. They then build
 * placeholder lists with marks and hand the SQL to rows or members. rows lower-cases the column
 * keys and can camel-case them, so callers see id, name and either login_name or loginName.
 * Methods that include descendants load the whole department or group table as a Tree and walk
 * Node children. No fields are kept, so nothing carries over between calls.
 */
package com.evtetec.organization.orginterface;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.WorkGroup;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * OrganizationCommonSelectInterface over the organisation tables: TO_HORIZON_USER, TO_HORIZON_DEPT,
 * TO_HORIZON_GROUP, TO_HORIZON_POSITION, TO_HORIZON_ROLE, the links TOR_HORIZON_USER_DEPT /
 * _GROUP / _POSITION / _ROLE and the department relation persons TO_HORIZON_DEPT_ADMIN. Only
 * active users (ACTIVE='1') are members of anything.
 */
public class OrganizationCommonSelect implements OrganizationCommonSelectInterface {

	/**
	 * getRootOrgObject stops climbing when it reaches a node whose parent has this id, and never
	 * returns a node with this id as a unit.
	 */
	private static final String ROOT = Tree.ROOT_ID;

	/**
	 * Columns selected by every user listing. After rows they become the keys id, name and
	 * login_name, or loginName in camel mode.
	 */
	private static final String USER_COLS = "U.ID,U.NAME,U.LOGIN_NAME";

	/** info column lists name columns only; anything else would be SQL. */
	private static final Pattern COLUMNS = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_]*)*");

	/**
	 * Pairs each org kind with its user link table and the column that holds the org id. The SQL
	 * in members and getUserAllIdsInfo takes table and column names only from these constants.
	 */
	private enum Link {
		DEPT("TOR_HORIZON_USER_DEPT", "DEPT_ID"), GROUP("TOR_HORIZON_USER_GROUP", "WORKGROUP_ID"),
		POSITION("TOR_HORIZON_USER_POSITION", "POSITION_ID"), ROLE("TOR_HORIZON_USER_ROLE", "ROLE_ID");

		final String table;
		final String column;

		Link(String table, String column) {
			this.table = table;
			this.column = column;
		}
	}

	/**
	 * Loads every department in ORDER_NO order with no bind values, maps the rows onto Dept, and
	 * lets TreeFactory build the tree.
	 */
	public Tree getDeptTree(String identifier) {
		List<Dept> nodes = Access.getMultiObject("SELECT ID,DEPT_NAME,PARENT_ID FROM TO_HORIZON_DEPT ORDER BY ORDER_NO", null, Dept.class,
				identifier);
		return TreeFactory.buildTree(nodes);
	}

	/**
	 * Same as getDeptTree, but for TO_HORIZON_GROUP rows mapped onto WorkGroup.
	 */
	public Tree getGroupTree(String identifier) {
		List<WorkGroup> nodes = Access.getMultiObject("SELECT ID,GROUP_NAME,PARENT_ID FROM TO_HORIZON_GROUP ORDER BY ORDER_NO", null,
				WorkGroup.class, identifier);
		return TreeFactory.buildTree(nodes);
	}

	/**
	 * Returns the whole row of one user, with every column key camel-cased and regardless of
	 * ACTIVE, or null when there is no row. A prefixed id such as U_12 is looked up as 12.
	 */
	public Map getUserByID(String userId, String identifier) {
		List<Map> rows = rows("SELECT * FROM TO_HORIZON_USER WHERE ID=?", list(plain(userId)), identifier, true);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Example: for root -> A -> B -> C and deptId D_C, plain gives C, and the loop climbs C -> B
	 * -> A and stops because A's parent is the root. The result is {id: A, deptName: A's name}. An
	 * unknown dept or a null tree gives an empty map.
	 */
	public Map getRootOrgObject(String deptId, String identifier) {
		Map<String, String> result = new HashMap<String, String>();
		Tree tree = getDeptTree(identifier);
		Node node = tree == null ? null : tree.getNode(plain(deptId));
		// Climbs to the dept right under the root: the unit the dept belongs to.
		while (node != null && node.getParent() != null && !ROOT.equals(node.getParent().getId())) {
			node = node.getParent();
		}
		// This excludes the root node itself when deptId names it.
		if (node != null && !ROOT.equals(node.getId())) {
			result.put("id", node.getId());
			result.put("deptName", node.getNodeName());
		}
		return result;
	}

	/**
	 * Sorting ISDEFAULT descending puts the user's default department first, and only that first
	 * row is returned. If none is marked as default, the first row in database order is returned.
	 */
	public Map getDeptByUserID(String userId, String identifier) {
		List<Map> rows = rows("SELECT D.ID,D.DEPT_NAME FROM TO_HORIZON_DEPT D, TOR_HORIZON_USER_DEPT T"
				+ " WHERE D.ID=T.DEPT_ID AND T.USER_ID=? ORDER BY T.ISDEFAULT DESC", list(plain(userId)), identifier, true);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Builds one UNION ALL of four selects, one per Link, each bound to the same user id; for
	 * example, SELECT DEPT_ID FROM TOR_HORIZON_USER_DEPT WHERE USER_ID=? UNION ALL SELECT
	 * WORKGROUP_ID .... The user id comes first, repeated ids are kept once, and the result is
	 * joined with commas. ACTIVE is not checked.
	 */
	public String getUserAllIdsInfo(String userId, String identifier) {
		String id = plain(userId);
		Set<String> ids = new LinkedHashSet<String>();
		ids.add(id);
		StringBuilder sql = new StringBuilder();
		List<Object> para = new ArrayList<Object>();
		for (Link link : Link.values()) {
			sql.append(sql.length() == 0 ? "" : " UNION ALL ");
			sql.append("SELECT ").append(link.column).append(" FROM ").append(link.table).append(" WHERE USER_ID=?");
			para.add(id);
		}
		for (Map row : rows(sql.toString(), para, identifier, false)) {
			// The column name differs between the union branches, so the value is read as the
			// row's only value rather than by key.
			Object orgId = row.values().iterator().next();
			if (orgId != null) {
				ids.add(orgId.toString());
			}
		}
		return join(ids, ",");
	}

	/**
	 * With type U and plainToo set, entries like U_1 and unprefixed entries are kept, and entries
	 * with other prefixes are dropped. Only active users are returned, each followed by '|',
	 * including the last. For example, "U_1|D_2|3" gives "1|3|" when both users are active.
	 */
	public String getAllUserFromUser(String ids, String identifier) {
		List<String> userIds = typed(ids, "U", true);
		StringBuilder sb = new StringBuilder();
		if (!userIds.isEmpty()) {
			for (Map user : rows("SELECT " + USER_COLS + " FROM TO_HORIZON_USER U WHERE U.ACTIVE='1' AND U.ID IN (" + marks(userIds.size()) + ")",
					new ArrayList<Object>(userIds), identifier, false)) {
				sb.append(user.get("id")).append("|");
			}
		}
		return sb.toString();
	}

	/**
	 * D_ and S_ entries are both treated as department ids, and unprefixed entries are ignored.
	 * With a fieldname, the result is the relation persons of each department for that OPER_TYPE,
	 * without an ACTIVE check. Otherwise it is the active direct members of those departments.
	 */
	public String getAllUserFromDept(String ids, String fieldname, String identifier) {
		List<String> deptIds = typed(ids, "D", false);
		deptIds.addAll(typed(ids, "S", false));
		if (StringUtil.hasValue(fieldname)) {
			Set<String> users = new LinkedHashSet<String>();
			for (String deptId : deptIds) {
				users.addAll(ids(getRelationUserByDeptId(deptId, fieldname, identifier)));
			}
			return join(users, "|");
		}
		return join(ids(members(Link.DEPT, deptIds, identifier, false)), "|");
	}

	/**
	 * Only R_ entries count; unprefixed or otherwise prefixed ids are ignored.
	 */
	public String getAllUserFromRole(String ids, String identifier) {
		return join(ids(members(Link.ROLE, typed(ids, "R", false), identifier, false)), "|");
	}

	/**
	 * Only G_ entries count; other entries are ignored.
	 */
	public String getAllUserFromGroup(String ids, String identifier) {
		return join(ids(members(Link.GROUP, typed(ids, "G", false), identifier, false)), "|");
	}

	/**
	 * Accepts lists separated by '|' or ';', strips any type prefix whatever its letter, and joins
	 * the active members with ';'.
	 */
	public String getUsersByDeptIdWithPluralismStr(String deptIds, String identifier) {
		return join(ids(members(Link.DEPT, plain(split(deptIds).toArray(new String[0])), identifier, false)), ";");
	}

	public String getUsersByGroupId(String groupIds, String identifier) {
		return join(ids(members(Link.GROUP, plain(split(groupIds).toArray(new String[0])), identifier, false)), ";");
	}

	/**
	 * Each distinct person recorded for the department under the OPER_TYPE given by fieldname,
	 * with the key id in lower case.
	 */
	public List<Map> getRelationUserByDeptId(String deptId, String fieldname, String identifier) {
		return rows("SELECT DISTINCT A.USER_ID AS ID FROM TO_HORIZON_DEPT_ADMIN A WHERE A.DEPT_ID=? AND A.OPER_TYPE=?",
				list(plain(deptId), fieldname), identifier, false);
	}

	/**
	 * Relations other than 3 are compared as their decimal text. The search covers every
	 * department the user is linked to.
	 */
	public List<Map> getRelationUserByUserId(String userId, int relation, String identifier) {
		// Relation 3 is the dept's main handler, stored as OPER_TYPE F (as XMLOrg maps it for depts).
		String operType = relation == 3 ? "F" : String.valueOf(relation);
		return rows("SELECT DISTINCT A.USER_ID AS ID FROM TO_HORIZON_DEPT_ADMIN A, TOR_HORIZON_USER_DEPT T"
				+ " WHERE A.DEPT_ID=T.DEPT_ID AND T.USER_ID=? AND A.OPER_TYPE=?", list(plain(userId), operType), identifier, false);
	}

	/**
	 * Returns the active users holding any of the given roles, with camel-cased keys.
	 */
	public List<Map> getRolesOfUser(String[] roleIds, String identifier) {
		return members(Link.ROLE, plain(roleIds), identifier, true);
	}

	public List<Map> getUsersByPositionIDs(String[] positionIds, String identifier) {
		return members(Link.POSITION, plain(positionIds), identifier, true);
	}

	public List<Map> getUsersByPositionId(String positionId, String identifier) {
		return members(Link.POSITION, plain(new String[] { positionId }), identifier, true);
	}

	/**
	 * Positions held by any user linked to the department, listed once each whatever the users'
	 * ACTIVE flag.
	 */
	public List<Map> getPositionsByDeptId(String deptId, String identifier) {
		return rows("SELECT DISTINCT P.ID,P.POSITION_NAME,P.ORDER_NO FROM TO_HORIZON_POSITION P, TOR_HORIZON_USER_POSITION UP, TOR_HORIZON_USER_DEPT UD"
				+ " WHERE P.ID=UP.POSITION_ID AND UP.USER_ID=UD.USER_ID AND UD.DEPT_ID=? ORDER BY P.ORDER_NO", list(plain(deptId)), identifier, true);
	}

	/**
	 * The LEFT JOINs keep users who have no default department, giving them null deptId and
	 * deptName. Inactive users are included.
	 */
	public List<Map> getUserByIDs(String[] userIds, String identifier) {
		List<String> ids = plain(userIds);
		if (ids.isEmpty()) {
			return new ArrayList<Map>();
		}
		return rows("SELECT " + USER_COLS + ",D.ID AS DEPT_ID,D.DEPT_NAME FROM TO_HORIZON_USER U"
				+ " LEFT JOIN TOR_HORIZON_USER_DEPT T ON U.ID=T.USER_ID AND T.ISDEFAULT=1 LEFT JOIN TO_HORIZON_DEPT D ON D.ID=T.DEPT_ID"
				+ " WHERE U.ID IN (" + marks(ids.size()) + ") ORDER BY U.ORDER_NO", new ArrayList<Object>(ids), identifier, true);
	}

	/**
	 * The NODE_NAME alias makes the name key nodeName; the group and position versions below use
	 * the same alias.
	 */
	public List<Map> getDeptsByIDs(String[] deptIds, String identifier) {
		return named("SELECT ID,DEPT_NAME AS NODE_NAME FROM TO_HORIZON_DEPT", deptIds, identifier);
	}

	/**
	 * Login names are bound as given, with no prefix stripping and no ACTIVE filter. A null or
	 * empty array returns an empty list without a query.
	 */
	public List<Map> getUserByLoginNames(String[] loginNames, String identifier) {
		if (loginNames == null || loginNames.length == 0) {
			return new ArrayList<Map>();
		}
		List<Object> para = new ArrayList<Object>();
		for (String loginName : loginNames) {
			para.add(loginName);
		}
		return rows("SELECT " + USER_COLS + " FROM TO_HORIZON_USER U WHERE U.LOGIN_NAME IN (" + marks(para.size()) + ")", para, identifier, true);
	}

	public List<Map> getRoleByIDs(String[] roleIds, String identifier) {
		return named("SELECT ID,ROLE_NAME FROM TO_HORIZON_ROLE", roleIds, identifier);
	}

	/**
	 * A null array lists every role sorted by name. Any other array, including an empty one, goes
	 * to the identified version, where an empty array gives an empty list.
	 */
	public List<Map> getRoleByIDs(String[] roleIds) {
		if (roleIds == null) {
			return rows("SELECT ID,ROLE_NAME FROM TO_HORIZON_ROLE ORDER BY ROLE_NAME", null, null, true);
		}
		return getRoleByIDs(roleIds, null);
	}

	public List<Map> getGroupByIDs(String[] groupIds, String identifier) {
		return named("SELECT ID,GROUP_NAME AS NODE_NAME FROM TO_HORIZON_GROUP", groupIds, identifier);
	}

	public List<Map> getPositionByIDs(String[] positionIds, String identifier) {
		return named("SELECT ID,POSITION_NAME AS NODE_NAME FROM TO_HORIZON_POSITION", positionIds, identifier);
	}

	/**
	 * The info column list is checked by columns before it enters the SQL. Each row comes back
	 * from Access as a list of values in the order of the info columns.
	 */
	public List<List> getUserInfoByLetter(String letter, String info) {
		List<List> result = new ArrayList<List>();
		List rows = Access.getMultiList("SELECT " + columns(info) + " FROM TO_HORIZON_USER WHERE ACTIVE='1' AND LOGIN_NAME LIKE ? ORDER BY ORDER_NO",
				list(letter + "%"));
		if (rows != null) {
			for (Object row : rows) {
				// Callers cast each row to ArrayList.
				result.add(new ArrayList((List) row));
			}
		}
		return result;
	}

	/**
	 * Inactive users are included here, unlike the search by name.
	 */
	public List<Map> getUserInfoByID(String[] userIds, String info) {
		List<String> ids = plain(userIds);
		if (ids.isEmpty()) {
			return new ArrayList<Map>();
		}
		return rows("SELECT " + columns(info) + " FROM TO_HORIZON_USER WHERE ID IN (" + marks(ids.size()) + ") ORDER BY ORDER_NO",
				new ArrayList<Object>(ids), null, true);
	}

	/**
	 * A null search becomes %%, which matches every active user with a non-null name or login
	 * name.
	 */
	public List<Map> getUserInfoByInfo(String search, String info) {
		String like = "%" + (search == null ? "" : search) + "%";
		return rows("SELECT " + columns(info) + " FROM TO_HORIZON_USER WHERE ACTIVE='1' AND (NAME LIKE ? OR LOGIN_NAME LIKE ?) ORDER BY ORDER_NO",
				list(like, like), null, true);
	}

	/**
	 * Example: if A has child B and B has child C, ["A"] expands to A, B and C before the members
	 * query. The tree is loaded with a null identifier.
	 */
	public List<Map> getAllUsersByDeptIds(String[] deptIds) {
		return members(Link.DEPT, withChildren(getDeptTree(null), plain(deptIds)), null, false);
	}

	public List<Map> getUsersByDeptIds(String[] deptIds) {
		return members(Link.DEPT, plain(deptIds), null, false);
	}

	public List<Map> getAllUsersByGroupIds(String[] groupIds) {
		return members(Link.GROUP, withChildren(getGroupTree(null), plain(groupIds)), null, false);
	}

	public List<Map> getUsersByGroupIds(String[] groupIds) {
		return members(Link.GROUP, plain(groupIds), null, false);
	}

	public List<Map> getAllUsersByRoleIds(String[] roleIds) {
		return members(Link.ROLE, plain(roleIds), null, false);
	}

	/**
	 * The single-id variants camel-case their keys (loginName), while the plural variants keep
	 * login_name.
	 */
	public List<Map> getUsersByGroupID(String groupId) {
		return members(Link.GROUP, plain(new String[] { groupId }), null, true);
	}

	public List<Map> getUsersByDeptIdWithPluralism(String deptId) {
		return members(Link.DEPT, plain(new String[] { deptId }), null, true);
	}

	/**
	 * Active users linked to any of the org ids, once each, in user order. camel gives the keys
	 * id, name, loginName; otherwise id, name, login_name.
	 */
	private List<Map> members(Link link, List<String> orgIds, String identifier, boolean camel) {
		// Returning early avoids sending an empty IN () list to the database.
		if (orgIds.isEmpty()) {
			return new ArrayList<Map>();
		}
		// The link is checked through a subquery, so a user linked to two of the ids still appears
		// once.
		String sql = "SELECT " + USER_COLS + " FROM TO_HORIZON_USER U WHERE U.ACTIVE='1' AND U.ID IN (SELECT T.USER_ID FROM "
				+ link.table + " T WHERE T." + link.column + " IN (" + marks(orgIds.size()) + ")) ORDER BY U.ORDER_NO";
		return rows(sql, new ArrayList<Object>(orgIds), identifier, camel);
	}

	/** Rows of "SELECT id, xxx_NAME ... WHERE ID IN (ids)"; nothing for no ids. */
	private List<Map> named(String select, String[] ids, String identifier) {
		// Empty input returns an empty list without a query.
		List<String> plainIds = plain(ids);
		if (plainIds.isEmpty()) {
			return new ArrayList<Map>();
		}
		return rows(select + " WHERE ID IN (" + marks(plainIds.size()) + ")", new ArrayList<Object>(plainIds), identifier, true);
	}

	/** The ids and the ids of all nodes below them in the tree. */
	private List<String> withChildren(Tree tree, List<String> ids) {
		// The given ids keep their place at the front, and the set drops descendants already
		// listed. Ids that are not in the tree are kept without children.
		Set<String> result = new LinkedHashSet<String>(ids);
		if (tree != null) {
			for (String id : ids) {
				addChildren(tree.getNode(id), result);
			}
		}
		return new ArrayList<String>(result);
	}

	private void addChildren(Node node, Set<String> result) {
		// A missing node or one without children adds nothing; otherwise every descendant is added
		// depth-first.
		if (node == null || node.getChildren() == null) {
			return;
		}
		for (Object child : node.getChildren()) {
			result.add(((Node) child).getId());
			addChildren((Node) child, result);
		}
	}

	/** Query rows as HashMaps; camel turns the lower-case column keys into camel case (login_name: loginName). */
	private List<Map> rows(String sql, List<Object> para, String identifier, boolean camel) {
		List<Map> rows = Access.getMultiMap(sql, para, identifier);
		List<Map> result = new ArrayList<Map>();
		// A null result from Access becomes an empty list.
		if (rows == null) {
			return result;
		}
		for (Map row : rows) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Object key : row.keySet()) {
				// Lower-casing makes the keys independent of the case the driver reports.
				String name = key.toString().toLowerCase();
				map.put(camel ? camel(name) : name, row.get(key));
			}
			result.add(map);
		}
		return result;
	}

	/**
	 * Example: dept_name becomes deptName. A leading underscore capitalizes nothing, so _id
	 * becomes id, and runs of underscores act like one, so a__b becomes aB.
	 */
	private static String camel(String name) {
		StringBuilder sb = new StringBuilder();
		boolean up = false;
		for (char c : name.toCharArray()) {
			if (c == '_') {
				up = sb.length() > 0;
			} else {
				sb.append(up ? Character.toUpperCase(c) : c);
				up = false;
			}
		}
		return sb.toString();
	}

	private static String columns(String info) {
		// Example: " ID, NAME " is accepted and returned as "ID, NAME". Null, or text such as
		// "ID;X", throws IllegalArgumentException.
		if (info == null || !COLUMNS.matcher(info.trim()).matches()) {
			throw new IllegalArgumentException("not a column list: " + info);
		}
		return info.trim();
	}

	/** Entries of a '|' list with the given type prefix (and, with plainToo, those without any). */
	private static List<String> typed(String ids, String type, boolean plainToo) {
		List<String> result = new ArrayList<String>();
		for (String id : split(ids)) {
			// An entry counts as prefixed only when it is longer than two characters and its
			// second character is '_'. The letter is compared case-insensitively, so d_5 matches
			// D.
			boolean prefixed = id.length() > 2 && id.charAt(1) == '_';
			// Example with type D: "D_5|G_7|9" gives ["5"], or ["5", "9"] when plainToo is set.
			if (prefixed ? id.substring(0, 1).equalsIgnoreCase(type) : plainToo) {
				result.add(prefixed ? id.substring(2) : id);
			}
		}
		return result;
	}

	private static List<String> split(String ids) {
		List<String> result = new ArrayList<String>();
		if (ids != null) {
			// Both '|' and ';' separate entries. Entries are trimmed and blank ones are dropped,
			// and a null input gives an empty list.
			for (String id : ids.split("[|;]")) {
				if (id.trim().length() > 0) {
					result.add(id.trim());
				}
			}
		}
		return result;
	}

	private static List<String> plain(String[] ids) {
		List<String> result = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids) {
				// Entries that StringUtil.hasValue rejects are skipped, and the rest are trimmed
				// before their prefix is removed.
				if (StringUtil.hasValue(id)) {
					result.add(plain(id.trim()));
				}
			}
		}
		return result;
	}

	/** Drops a type prefix such as "D_". */
	private static String plain(String id) {
		// Example: D_12 becomes 12, while D_ (only two characters) and AB_1 (second character not
		// '_') are kept as they are.
		return id != null && id.length() > 2 && id.charAt(1) == '_' ? id.substring(2) : id;
	}

	private static List<String> ids(List<Map> rows) {
		List<String> result = new ArrayList<String>();
		for (Map row : rows) {
			// The lower-case key id matches the rows built with camel turned off and the ID
			// aliases used in the relation queries.
			result.add(String.valueOf(row.get("id")));
		}
		return result;
	}

	private static String join(Iterable<String> values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			// A separator is written before every value except when nothing has been written yet.
			sb.append(sb.length() == 0 ? "" : separator).append(value);
		}
		return sb.toString();
	}

	private static String marks(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Example: n = 3 gives "?,?,?", and n = 0 gives an empty string.
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	private static List<Object> list(Object... values) {
		// Collects the bind values into a mutable list in the order given, matching the order of
		// the placeholders.
		List<Object> result = new ArrayList<Object>();
		for (Object value : values) {
			result.add(value);
		}
		return result;
	}
}
