/*
 * Parses, combines and resolves person strings for the workflow: '|'-separated entries, each a
 * prefixed user ID or an 'original~agent' pair, stored with '|' at both ends. list reads a string
 * into distinct trimmed entries and join writes entries back, and union and remove are built on
 * this pair. expand turns typed organization strings into user entries, asking the organization
 * service from StaticFun.getXMLOrg for departments, groups, roles and positions. getUsers and
 * getRouterUsers build handler lists from participant and router XML on top of expand, and
 * withAgent then replaces entries that have an agent.
 */
package com.evtetec.workflow.flowengine.fun;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.impl.CustomeUserInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Title: 功能:组态协同--办理人的取得与人员串的处理
 * </p>
 * <p>
 * Description: 人员串以|分隔，每项为带用户前缀的用户ID（如 U_admin），代办时为“原办理人~代办人”（如 U_a~U_b）；
 * 保存时两端加|（|U_a|U_b|）。组织机构（部门、群组、角色、岗位）经 XMLOrgInterface 展开为用户。
 * </p>
 */
public class XMLWorkUser {

	/**
	 * Only static helpers; no instances are made.
	 */
	private XMLWorkUser() {
	}

	/**
	 * 人员串的各项（去掉空项）
	 */
	public static List<String> list(String users) {
		List<String> result = new ArrayList<String>();
		if (users == null) {
			return result;
		}
		// Leading, trailing and doubled '|' give empty items that are skipped, and repeats are
		// dropped, so "|U_a||U_b|U_a|" yields [U_a, U_b].
		String[] items = users.split("\\|");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() > 0 && !result.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * 各项连成两端带|的人员串，没有项时为""
	 */
	public static String join(Collection<String> items) {
		StringBuffer sb = new StringBuffer();
		for (String item : items) {
			if (item != null && item.length() > 0) {
				sb.append("|").append(item);
			}
		}
		// An empty or all-blank collection gives "" rather than "|", so callers can test length()
		// == 0 for "no users".
		if (sb.length() == 0) {
			return "";
		}
		return sb.append("|").toString();
	}

	/**
	 * 两个人员串的并集
	 */
	public static String union(String users, String other) {
		// LinkedHashSet keeps the entries of users first, in order, then adds new ones from other;
		// matching is by exact entry text, so "U_a" and "U_a~U_b" both stay.
		Set<String> all = new LinkedHashSet<String>(list(users));
		all.addAll(list(other));
		return join(all);
	}

	/**
	 * 人员串中去掉另一人员串的各项（按人员比较，代办项中任一人相同即去掉）
	 */
	public static String remove(String users, String other) {
		List<String> result = new ArrayList<String>();
		for (String item : list(users)) {
			boolean found = false;
			for (String o : list(other)) {
				// Matching is per person: removing "|U_b|" from "|U_a~U_b|U_c|" drops the agent
				// entry because U_b is one of its two halves, leaving "|U_c|".
				if (sameEntry(item, o)) {
					found = true;
					break;
				}
			}
			if (!found) {
				result.add(item);
			}
		}
		return join(result);
	}

	/**
	 * 人员串中是否有此用户（代办项的原办理人或代办人）
	 */
	public static boolean has(String users, String userFix) {
		return entryOf(users, userFix) != null;
	}

	/**
	 * 人员串中含此用户的项，没有时为 null
	 */
	public static String entryOf(String users, String userFix) {
		for (String item : list(users)) {
			// Each entry is split on '~' and compared case-sensitively, so an agent entry is found
			// by either its original handler or its agent.
			String[] parts = item.split("~");
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].equals(userFix)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * 两项是否有相同的人员
	 */
	public static boolean sameEntry(String entry, String other) {
		// has() is used with entry as the string, so any non-empty half of other that equals a
		// half of entry counts as a match.
		String[] parts = other.split("~");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0 && has(entry, parts[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 不带前缀的用户ID串（代办项的两人都在内），以|分隔，用于发送消息
	 */
	public static String plain(String users) {
		Set<String> ids = new LinkedHashSet<String>();
		for (String item : list(users)) {
			String[] parts = item.split("~");
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].length() > 0) {
					// Both halves of an agent entry are added, and the set removes a person who
					// appears in several entries; the result has no '|' at the ends, e.g. "a|b".
					ids.add(StaticFun.subUserOrg(parts[i], StaticVar.UserFix));
				}
			}
		}
		StringBuffer sb = new StringBuffer();
		for (String id : ids) {
			sb.append("|").append(id);
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * 把带类型前缀的组织串（U_、D_、G_、R_、P_，无前缀为用户）展开为人员串
	 */
	public static String expand(String typed, String identifier, HashMap map) {
		Set<String> users = new LinkedHashSet<String>();
		if (typed == null || typed.trim().length() == 0) {
			return "";
		}
		StringBuffer org = new StringBuffer();
		StringBuffer position = new StringBuffer();
		// ',', ';' and '|' all separate items here, unlike list, which splits only on '|'.
		String[] items = typed.split("[|,;]");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() == 0) {
				continue;
			}
			// An 'original~agent' pair is kept as it is, without prefix handling.
			if (item.indexOf("~") > -1) {
				users.add(item);
				continue;
			}
			int k = item.indexOf("_");
			String prefix = k > 0 ? item.substring(0, k) : "";
			// No underscore, or one at position 0, makes the item a user, so "admin" and "U_admin"
			// are both treated as users.
			if (k <= 0 || prefix.equalsIgnoreCase(StaticVar.UserFix)) {
				users.add(StaticFun.reUserOrg(item, StaticVar.UserFix));
			} else if (prefix.equalsIgnoreCase("P")) {
				// Positions lose their prefix ("P_5" becomes "5") while other organizations keep
				// theirs ("D_10"), matching the two service calls below.
				position.append("|").append(item.substring(k + 1));
			} else {
				org.append("|").append(item);
			}
		}
		if (org.length() > 0) {
			// Organization and position users are added after the directly named users, so those
			// keep their earlier order and duplicates are dropped.
			addPlain(users, StaticFun.getXMLOrg().getUserFromOrg(org.substring(1), identifier, map));
		}
		if (position.length() > 0) {
			addPlain(users, StaticFun.getXMLOrg().getAllUserFromPosition(position.substring(1), identifier, map));
		}
		return join(users);
	}

	private static void addPlain(Set<String> users, String ids) {
		if (ids == null) {
			return;
		}
		// The service result may separate IDs with '|' or ';'; each ID is re-prefixed as a user.
		String[] items = ids.split("[|;]");
		for (int i = 0; i < items.length; i++) {
			if (items[i].trim().length() > 0) {
				users.add(StaticFun.reUserOrg(items[i].trim(), StaticVar.UserFix));
			}
		}
	}

	/**
	 * 参与者定义（Participants/Author、Reader 或 SecondAuthor）中的人员：人员、部门、群组、角色、岗位，
	 * 表单域（FormField，值取自提交的数据或流程变量）、流程变量（FlowVar），自定义类（Custome@ClassName）。
	 * FormField、FlowVar 的 ReplaceFlag 为 1 时有值即替换其余人员，否则并入。
	 * 
	 * @param userXML
	 *            参与者定义
	 * @param workXML
	 *            实例XML（取流程变量）
	 * @param hashMap
	 *            提交的数据
	 */
	public static String getUsers(Element userXML, Element workXML, LinkedHashMap hashMap, String identifier) {
		if (userXML == null) {
			return "";
		}
		// Fixed participants come first; form fields, flow variables and the custom class then add
		// to or replace this result in that order.
		String users = expand(StaticFun.getUserFromXML(userXML, "").toString(), identifier, hashMap);
		// 表单域
		String names = XMLParseUtil.getTextTrim(userXML, "FormField");
		if (names.length() > 0) {
			StringBuffer values = new StringBuffer();
			String[] fields = names.split("[|,;]");
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].trim().length() == 0) {
					continue;
				}
				// Submitted data is looked up with the field name in upper case; only a missing or
				// empty value falls back to the flow variable, looked up with the name as written.
				String value = StaticFun.getObjFromHashMap(hashMap, fields[i].trim().toUpperCase());
				if (value == null || value.length() == 0) {
					value = StaticFun.getVarValueFromXML(workXML, fields[i].trim());
				}
				values.append("|").append(value);
			}
			// Each value may itself hold several typed items, because expand splits on '|', ','
			// and ';'.
			users = mergeUsers(users, expand(values.toString(), identifier, hashMap),
					XMLParseUtil.getAttribute(userXML, "FormField", "ReplaceFlag"));
		}
		// 流程变量
		names = XMLParseUtil.getTextTrim(userXML, "FlowVar");
		if (names.length() > 0) {
			StringBuffer values = new StringBuffer();
			String[] vars = names.split("[|,;]");
			for (int i = 0; i < vars.length; i++) {
				if (vars[i].trim().length() > 0) {
					values.append("|").append(StaticFun.getVarValueFromXML(workXML, vars[i].trim()));
				}
			}
			users = mergeUsers(users, expand(values.toString(), identifier, hashMap),
					XMLParseUtil.getAttribute(userXML, "FlowVar", "ReplaceFlag"));
		}
		// 自定义类
		String className = XMLParseUtil.getAttribute(userXML, "Custome", "ClassName");
		if (className.length() > 0) {
			CustomeUserInterface custome = XMLHookLoader.getCustomeUser(className);
			if (custome != null) {
				custome.setParameter(hashMap);
				String code = XMLParseUtil.getTextTrim(userXML, "Custome");
				boolean check = "1".equals(XMLParseUtil.getAttribute(userXML, "Custome", "check"));
				// The custom class's users are always merged, never replacing; ReplaceFlag is not
				// read for it.
				users = union(users, expand(custome.getUser(code, check), identifier, hashMap));
			}
		}
		return users;
	}

	private static String mergeUsers(String users, String other, String replaceFlag) {
		// An empty result never replaces, so with ReplaceFlag 1 and a blank field the earlier
		// users stay.
		if (other.length() == 0) {
			return users;
		}
		if ("1".equals(replaceFlag)) {
			return other;
		}
		return union(users, other);
	}

	/**
	 * 路由上另行指定的人员（Router/Author，ReplaceFlag 为 1 时替换节点的人员）与关系人（Router/Relations/Relation：
	 * 内容为关系，Base 1 以当前用户、2 以启动者为基准，Type 1 与之前的结果取交集）
	 * 
	 * @param users
	 *            节点定义的人员
	 * @param curUser
	 *            当前用户（带前缀）
	 * @param creator
	 *            流程启动者（带前缀）
	 * @param done
	 *            目标节点以前的办理人
	 */
	public static String getRouterUsers(String users, Element routerXML, String curUser, String creator, String done,
			LinkedHashMap hashMap, String identifier) {
		if (routerXML == null) {
			return users;
		}
		Element authorXML = XMLParseUtil.getElement(routerXML, "Author");
		if (authorXML != null) {
			String ra = expand(StaticFun.getUserFromXML(authorXML, "").toString(), identifier, hashMap);
			if (ra.length() > 0) {
				// A router author list that expands to nothing leaves the node's users unchanged
				// even when ReplaceFlag is 1.
				users = "1".equals(XMLParseUtil.getAttribute(authorXML, "ReplaceFlag")) ? ra : union(users, ra);
			}
		}
		List relations = XMLParseUtil.getElements(routerXML, "Relations/Relation");
		if (relations != null && relations.size() > 0) {
			int n = relations.size();
			String[] relation = new String[n];
			int[] type = new int[n];
			int[] base = new int[n];
			for (int i = 0; i < n; i++) {
				Element rXML = (Element) relations.get(i);
				// The three arrays are parallel: index i holds the relation, Type (default 2) and
				// Base (default 1) of the same Relation element, and an empty relation becomes
				// "0".
				relation[i] = XMLParseUtil.getTextTrim(rXML).length() == 0 ? "0" : XMLParseUtil.getTextTrim(rXML);
				type[i] = toInt(XMLParseUtil.getAttribute("2", rXML, "Type"), 2);
				base[i] = toInt(XMLParseUtil.getAttribute("1", rXML, "Base"), 1);
			}
			String rel = StaticFun.getXMLOrg().getRelationUser(StaticFun.subCharFromBoth(curUser),
					StaticFun.subCharFromBoth(creator), StaticFun.subCharFromBoth(done), relation, type, base, identifier,
					hashMap);
			// Intersection by Type is left to getRelationUser; its result is merged here by union.
			users = union(users, expand(rel, identifier, hashMap));
		}
		return users;
	}

	/**
	 * 加上代办人：有代办设置的人员项变为“原办理人~代办人”
	 */
	public static String withAgent(String users, String flowid, String flowname, String workid, String identifier,
			HashMap map) {
		List<String> plainUsers = new ArrayList<String>();
		for (String item : list(users)) {
			// Entries that already have an agent are not sent to the agent lookup.
			if (item.indexOf("~") == -1) {
				plainUsers.add(item);
			}
		}
		if (plainUsers.isEmpty()) {
			return users;
		}
		String agents = StaticFun.getXMLOrg().getAgentUser(StaticFun.join(plainUsers.toArray(new String[0])), flowid,
				workid, flowname, false, identifier, map);
		if (agents == null || agents.length() == 0) {
			return users;
		}
		LinkedHashMap<String, String> agentOf = new LinkedHashMap<String, String>();
		String[] items = agents.split("\\|");
		for (int i = 0; i < items.length; i++) {
			String[] parts = items[i].split("~");
			// Items without an agent half, such as the empty item before a leading '|', are
			// skipped; the key is the original handler.
			if (parts.length > 1 && parts[1].length() > 0) {
				agentOf.put(parts[0], items[i]);
			}
		}
		List<String> result = new ArrayList<String>();
		for (String item : list(users)) {
			// Users "|U_a|U_b|" with agents "U_a~U_c" give "|U_a~U_c|U_b|"; lookup is by exact
			// entry text.
			String agent = agentOf.get(item);
			result.add(agent == null ? item : agent);
		}
		return join(result);
	}

	/**
	 * 人员串对应的“姓名(部门)”，以 split 分隔
	 */
	public static String getNames(String users, String split, String identifier, HashMap map) {
		// A null or blank string returns "" without calling the organization service.
		String ids = StaticFun.subCharFromBoth(users == null ? "" : users);
		if (ids.length() == 0) {
			return "";
		}
		return StaticFun.getXMLOrg().getUserInfoByID(ids, split, identifier, map);
	}

	static int toInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
