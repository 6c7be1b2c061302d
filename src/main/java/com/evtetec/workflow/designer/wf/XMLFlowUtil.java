/*
 * Static helpers behind the flow designer. They save and version flow definitions, store and list
 * node templates, filter flows by manager, resolve organization names, save edited running
 * instances, and check a definition for structural problems. Most methods pass identifier straight
 * on to Access, FlowDBUtil or HZWork. saveFlow rewrites the root id and the TypeDeclarations
 * fields before it builds the DBFlow row, so the stored XML agrees with the stored columns.
 * checkXMLFlow makes three passes: it counts start and end nodes, checks each node, then walks
 * breadth-first from the start node.
 */
package com.evtetec.workflow.designer.wf;

import org.dom4j.Element;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.wf.api.HZWork;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.wf.definition.tools.HZElement;
import com.evtetec.wf.entity.db.DBFlow;
import com.evtetec.workflow.flowengine.definition.XMLNode;
import com.evtetec.workflow.flowengine.definition.XMLToRouter;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 流程设计器的数据：流程定义（TW_HZ_FLOW_DEF，经 FlowDBUtil）、节点模板（TW_HZ_NODE_MODULE）、流程实例的 XML、
 * 组织的名称，以及流程定义的检查
 */
public final class XMLFlowUtil implements StaticVarBase {

	/**
	 * Table name concatenated into every node-template statement; the values themselves are always
	 * bound as parameters.
	 */
	private static final String T_MODULE = "TW_HZ_NODE_MODULE";

	/**
	 * Prepended in saveFlow because dom4j's Element.asXML yields the element alone, with no
	 * declaration.
	 */
	private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/** getCNNameByID 的类型 1..5 对应的组织ID前缀 */
	private static final String[] PREFIX = { "U_", "D_", "G_", "R_", "P_" };

	/** 流程引擎流转的节点类型 */
	private static final List<Integer> NODE_TYPES = Arrays.asList(Node_Start, Node_Single, Node_Parallel, Node_Order, Node_End,
			Node_Condition, Node_Everyone, Node_Unite, Node_Reader, Node_Robot, Node_Progressively);

	private XMLFlowUtil() {
	}

	/**
	 * 用户可设计的流程（其本人及所在组织可管理的，见 getAllFlowMap）
	 */
	public static List<Map<String, Object>> getFlowDesignList(String tenantCode, String userId, String identifier) {
		// The adapter's getAllUserids result becomes the comma-separated id list that
		// getAllFlowMap matches managers against.
		Organization organization = ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance();
		return getAllFlowMap(organization.getAllUserids(userId, identifier), identifier);
	}

	/**
	 * 组织ID的名称：ids 以 splitChar 分隔，没有前缀的按类型 type（1 用户、2 部门、3 群组、4 角色、5 岗位）加前缀；
	 * 名称以 splitChar 分隔，组织模型中没有的为空串
	 */
	public static String getCNNameByID(String ids, int type, String identifier, String tenantCode, String splitChar) {
		// Null, empty or blank ids return an empty string without touching the organization model.
		if (ids == null || ids.trim().length() == 0) {
			return "";
		}
		Organization organization = ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance();
		StringBuilder names = new StringBuilder();
		boolean first = true;
		// Pattern.quote makes splitChar literal, so a separator such as | or . is not read as a
		// regex. Empty pieces are skipped and add no separator.
		for (String id : ids.split(Pattern.quote(splitChar))) {
			id = id.trim();
			if (id.length() == 0) {
				continue;
			}
			// && binds tighter than ||. An id already shaped like X_... keeps its own prefix.
			// Otherwise type picks the prefix, e.g. type 2 and "abc" gives "D_abc". A type outside
			// 1..5 leaves the id bare.
			String typed = id.length() > 2 && id.charAt(1) == '_' || type < 1 || type > PREFIX.length ? id : PREFIX[type - 1] + id;
			String name = organization.getNameByIds(typed, identifier);
			// An id with no name still adds a slot, so names stay aligned with the non-empty ids,
			// e.g. "a,b" with b unknown gives "NameA,".
			names.append(first ? "" : splitChar).append(name == null ? "" : name);
			first = false;
		}
		return names.toString();
	}

	/**
	 * 保存流程定义：saveFlag 为 "2" 时存为新版本；为 "1" 时覆盖根元素 id 所指的当前版本（id 不是当前版本的、没有 id 的
	 * 存为新版本）；流程还没有保存过时为第 1 版。根元素 id 与 TypeDeclarations/Version 随之改写，Vendor、Created
	 * 为空时为 vendorid 与当前时间，UpdateID、Modified 为 vendorid 与当前时间。
	 *
	 * @return 成功时为流程ID，失败（XML 为空或没有 FlowID）时为空串
	 */
	public static String saveFlow(HZElement workXML, String saveFlag, String vendorid, String tenantCode, String identifier) {
		// A null workXML leaves xml null and flowid empty, so the method returns before xml is
		// dereferenced.
		Element xml = workXML == null ? null : workXML.getElement();
		String flowid = xml == null ? "" : XMLParseUtil.getTextTrim(xml, "TypeDeclarations/FlowID");
		if (flowid.length() == 0) {
			return "";
		}
		DBFlow current = FlowDBUtil.getFlow(flowid, identifier);
		String id = XMLParseUtil.getAttribute(xml, "id");
		int version;
		// Worked cases: with no stored flow, the id is a fresh UUID and the version is 1. With
		// saveFlag "1" and a root id equal to current's id, the id and version are kept. Anything
		// else gets a fresh UUID and the next version, e.g. saveFlag "2" against version 3 gives
		// version 4.
		if (current == null) {
			id = Access.getUUID();
			version = 1;
		} else if ("1".equals(saveFlag) && id.equals(current.getId())) {
			version = current.getVersion();
		} else {
			id = Access.getUUID();
			version = current.getVersion() + 1;
		}
		// One timestamp serves Created, Modified and the row's created column, so they agree.
		String now = DateUtil.getNow();
		xml.addAttribute("id", id);
		XMLParseUtil.setTextAdd(xml, "TypeDeclarations/Version", String.valueOf(version));
		// Vendor and Created are filled only when blank, so they keep their first values, while
		// UpdateID and Modified are overwritten on every save.
		if (XMLParseUtil.getTextTrim(xml, "TypeDeclarations/Vendor").length() == 0) {
			XMLParseUtil.setTextAdd(xml, "TypeDeclarations/Vendor", vendorid);
		}
		if (XMLParseUtil.getTextTrim(xml, "TypeDeclarations/Created").length() == 0) {
			XMLParseUtil.setTextAdd(xml, "TypeDeclarations/Created", now);
		}
		XMLParseUtil.setTextAdd(xml, "TypeDeclarations/UpdateID", vendorid);
		XMLParseUtil.setTextAdd(xml, "TypeDeclarations/Modified", now);
		// Columns are read back from the rewritten XML, so the row's id and version match the ones
		// embedded in it.
		DBFlow flow = new DBFlow();
		flow.setId(id);
		flow.setFlowid(flowid);
		flow.setFlowname(XMLParseUtil.getTextTrim(xml, "TypeDeclarations/FlowName"));
		flow.setVersion(version);
		flow.setType(XMLParseUtil.getAttribute(xml, "TypeDeclarations/Type", "ID"));
		flow.setTypename(XMLParseUtil.getTextTrim(xml, "TypeDeclarations/Type"));
		flow.setXml(XML_HEAD + xml.asXML());
		flow.setCreated(now);
		// The javadoc's empty string on failure is whatever FlowDBUtil.saveFlow returns.
		return FlowDBUtil.saveFlow(flow, identifier);
	}

	/**
	 * 保存节点模板（同名同类型的替换）
	 *
	 * @param fix 节点类型（节点ID的前缀，如 Node、Condition）
	 * @return 模板ID，失败时为空串
	 */
	public static String saveNodeModule(String name, String fix, String xml, String identifier) {
		// A template with the same name and type keeps its id, so the delete-then-insert below
		// replaces it in place. Otherwise a new UUID is used and the delete matches nothing.
		List<?> old = Access.getSingleList("SELECT ID FROM " + T_MODULE + " WHERE NAME=? AND NODEFIX=?", Arrays.asList(name, fix),
				identifier);
		String id = old == null || old.isEmpty() ? Access.getUUID() : (String) old.get(0);
		// Insertion order puts the DELETE before the INSERT, which matters because both use the
		// same ID.
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		saveMap.put("DELETE FROM " + T_MODULE + " WHERE ID=?", new ArrayList<Object>(Arrays.asList(id)));
		saveMap.put("INSERT INTO " + T_MODULE + " (ID,NAME,NODEFIX,XML,CREATED) VALUES (?,?,?,?,?)",
				new ArrayList<Object>(Arrays.asList(id, name, fix, xml, DateUtil.getNow())));
		return Access.executeMultiUpdate(saveMap, identifier) ? id : "";
	}

	/**
	 * 节点模板（键 id、name、nodefix、xml、created），按名称；nodeidfix 为空时为全部
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getNodeModuleList(String nodeidfix, String identifier) {
		// A null or empty nodeidfix drops the WHERE clause and binds no parameters.
		boolean all = nodeidfix == null || nodeidfix.length() == 0;
		return Access.getMultiMap("SELECT ID,NAME,NODEFIX,XML,CREATED FROM " + T_MODULE + (all ? "" : " WHERE NODEFIX=?") + " ORDER BY NAME",
				all ? new ArrayList<Object>() : Arrays.asList(nodeidfix), identifier);
	}

	public static boolean delNodeModule(String id, String identifier) {
		// && short-circuits, so an unknown id returns false without issuing the DELETE.
		return Access.getRsCount("SELECT ID FROM " + T_MODULE + " WHERE ID=?", Arrays.asList(id), identifier) > 0
				&& Access.executeUpdate("DELETE FROM " + T_MODULE + " WHERE ID=?", Arrays.asList(id), identifier);
	}

	/**
	 * 删除流程定义的某一版本（version 为空时为全部版本）
	 *
	 * @return 成功时为流程ID，没有该流程（版本）时为空串
	 */
	public static String deleteFlow(String flowid, String version, String identifier, String tenantCode) {
		// tenantCode is not used. The boolean from FlowDBUtil becomes either the flow id or an
		// empty string.
		return FlowDBUtil.deleteFlows(flowid, version, identifier) ? flowid : "";
	}

	/**
	 * 流程ID已有的版本数（0 为可用的新流程ID）
	 */
	public static int checkFlowIDNum(String flowid, String identifier) {
		// Counts rows, one per stored version, e.g. a flow saved once and then twice more as new
		// versions gives 3.
		return Access.getRsCount("SELECT ID FROM " + FlowDBUtil.TABLE + " WHERE FLOWID=?", Arrays.asList(flowid), identifier);
	}

	/**
	 * 流程的当前（最大）版本（键 flowid、flowname、version、type、typename），按分类与名称：流程定义没有设管理者
	 * （TypeDeclarations/Participants/Manager 的 Person、Dept、Group、Role），或管理者在 userids（以逗号分隔的用户及其
	 * 组织ID）之中的；userids 为空时为全部
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getAllFlowMap(String userids, String identifier) {
		// The caller's ids and the managers are both stripped of their X_ prefix before comparing,
		// so U_abc, D_abc and abc count as the same id.
		Set<String> users = new HashSet<String>();
		for (String id : (userids == null ? "" : userids).split(",")) {
			if (id.trim().length() > 0) {
				users.add(untyped(id.trim()));
			}
		}
		// The correlated subquery keeps only the row with each flow's highest VERSION.
		List<Map<String, String>> rows = Access.getMultiMap("SELECT FLOWID,FLOWNAME,VERSION,TYPE,TYPENAME,XML FROM " + FlowDBUtil.TABLE
				+ " A WHERE VERSION=(SELECT MAX(VERSION) FROM " + FlowDBUtil.TABLE + " WHERE FLOWID=A.FLOWID) ORDER BY TYPENAME,FLOWNAME",
				new ArrayList<Object>(), identifier);
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : rows == null ? new ArrayList<Map<String, String>>() : rows) {
			// remove both fetches the XML for parsing and keeps it out of the map copied into the
			// result.
			Element xml = XMLParseUtil.getElementXML(row.remove("xml"));
			Set<String> managers = new HashSet<String>();
			for (String part : new String[] { "Person", "Dept", "Group", "Role" }) {
				String text = xml == null ? "" : XMLParseUtil.getTextTrim(xml, "TypeDeclarations/Participants/Manager/" + part);
				// Manager entries may be separated by |, ; or a comma.
				for (String id : text.split("[|;,]")) {
					if (id.trim().length() > 0) {
						managers.add(untyped(id.trim()));
					}
				}
			}
			// A flow is visible when the caller gave no ids, when it names no manager, or when any
			// manager is among the caller's ids, e.g. managers {x,y} and users {y} make it
			// visible.
			boolean visible = users.isEmpty() || managers.isEmpty();
			for (String manager : managers) {
				visible = visible || users.contains(manager);
			}
			if (visible) {
				result.add(new LinkedHashMap<String, Object>(row));
			}
		}
		return result;
	}

	/**
	 * getAllFlowMap 中流程的分类（键 type、typename），不重复
	 */
	public static List<Map<String, Object>> getFlowCatMap(String userids, String identifier) {
		// Keyed on type and typename joined by a newline, so one type code under two names gives
		// two entries. First-seen order follows getAllFlowMap's TYPENAME,FLOWNAME sort.
		Map<String, Map<String, Object>> types = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> flow : getAllFlowMap(userids, identifier)) {
			String key = flow.get("type") + "\n" + flow.get("typename");
			if (!types.containsKey(key)) {
				Map<String, Object> type = new LinkedHashMap<String, Object>();
				type.put("type", flow.get("type"));
				type.put("typename", flow.get("typename"));
				types.put(key, type);
			}
		}
		return new ArrayList<Map<String, Object>>(types.values());
	}

	/**
	 * 保存修改过的运行中流程实例的 XML（流程ID须与实例的相同），实例版本加一，修改人为当前用户
	 *
	 * @param saveFlag 设计器的保存方式（流程实例每次保存都是新版本）
	 * @return 成功时为流程实例ID，失败时为空串
	 */
	public static String saveWork(HZElement workXML, String saveFlag, String workid, String tenantCode, String identifier) {
		// saveFlag is not used. The && chain stops at the first false step, e.g. a failed load
		// skips replaceXML and save.
		HZWork work = new HZWork(HorizonCore.USER_ID.value(), HorizonCore.USER_NAME.value(), tenantCode, identifier);
		boolean ok = workXML != null && work.load(workid) && work.replaceXML(workXML.getElement()) && work.save();
		return ok ? workid : "";
	}

	/**
	 * 检查流程定义，每个问题为 [节点ID（整个流程的为空串）, 说明]：XML 不能解析、没有流程ID、起始节点不是一个、没有结束节点、
	 * 节点类型流程引擎不能流转、办理节点没有流出的路由或办理人、路由指向不存在的节点、从起始节点不能到达、子流程不存在
	 */
	@SuppressWarnings("unchecked")
	public static List<List<String>> checkXMLFlow(String xml, String identifier) {
		List<List<String>> result = new ArrayList<List<String>>();
		Element root = XMLParseUtil.getElementXML(xml);
		// Unparseable XML returns this single problem at once, since no other check can run
		// without a root.
		if (root == null) {
			result.add(Arrays.asList("", "流程 XML 不能解析"));
			return result;
		}
		if (XMLParseUtil.getTextTrim(root, "TypeDeclarations/FlowID").length() == 0) {
			result.add(Arrays.asList("", "没有流程ID"));
		}
		List<XMLNode> nodes = FlowDBUtil.getNodes(root);
		Map<String, XMLNode> byId = new LinkedHashMap<String, XMLNode>();
		String start = null;
		int starts = 0;
		int ends = 0;
		// First pass: index nodes by id, count start and end nodes, and keep the first start node
		// for the walk. A duplicate node id keeps the last node in byId.
		for (XMLNode node : nodes) {
			byId.put(node.getNodeid(), node);
			int type = type(root, node);
			starts += type == Node_Start ? 1 : 0;
			ends += type == Node_End ? 1 : 0;
			start = type == Node_Start && start == null ? node.getNodeid() : start;
		}
		// Zero start nodes and several start nodes both report this same problem.
		if (starts != 1) {
			result.add(Arrays.asList("", "需要一个起始节点"));
		}
		if (ends == 0) {
			result.add(Arrays.asList("", "没有结束节点"));
		}
		for (XMLNode node : nodes) {
			String nodeid = node.getNodeid();
			// Type and routers come from the raw WorkflowProcess element with this ID, not from
			// the XMLNode.
			Element nodeXML = XMLParseUtil.getElement(root, "WorkflowProcesses/WorkflowProcess", "ID", nodeid);
			int type = type(root, node);
			List<Element> routers = XMLParseUtil.getElements(nodeXML, "Transitions/ToRouter/Router");
			// A missing or non-numeric Type arrives from type() as -1 and is reported with that
			// value.
			if (!NODE_TYPES.contains(type)) {
				result.add(Arrays.asList(nodeid, "流程引擎不能流转此类节点：" + type));
			}
			// Every node except an end node needs at least one outgoing router, including a start
			// node.
			if (type != Node_End && routers.isEmpty()) {
				result.add(Arrays.asList(nodeid, "没有流出的路由"));
			}
			for (Element router : routers) {
				if (!byId.containsKey(XMLParseUtil.getAttribute(router, "NodeID"))) {
					result.add(Arrays.asList(nodeid, "路由" + XMLParseUtil.getAttribute(router, "ID") + "指向不存在的节点"));
				}
			}
			// Only single, parallel and order nodes need a handler, given either on the node
			// itself or through relations on every incoming router.
			if ((type == Node_Single || type == Node_Parallel || type == Node_Order) && !hasAuthor(nodeXML)
					&& !hasRelationAuthor(root, nodeid)) {
				result.add(Arrays.asList(nodeid, "没有办理人"));
			}
			for (Element subFlow : (List<Element>) XMLParseUtil.getElements(nodeXML, "SubFlow/Flow")) {
				String subFlowId = XMLParseUtil.getAttribute(subFlow, "ID");
				if (FlowDBUtil.getFlow(subFlowId, identifier) == null) {
					result.add(Arrays.asList(nodeid, "子流程不存在：" + subFlowId));
				}
			}
		}
		// Breadth-first walk: a node is expanded only when reached.add succeeds, so cycles end.
		// Targets missing from byId are skipped, since the router check above already reported
		// them.
		Set<String> reached = new LinkedHashSet<String>();
		LinkedList<String> queue = new LinkedList<String>();
		if (start != null) {
			queue.add(start);
		}
		while (!queue.isEmpty()) {
			String nodeid = queue.removeFirst();
			XMLNode node = byId.get(nodeid);
			if (node == null || !reached.add(nodeid)) {
				continue;
			}
			Element nodeXML = XMLParseUtil.getElement(root, "WorkflowProcesses/WorkflowProcess", "ID", nodeid);
			// The XMLNode's routers are followed only when the raw element has a
			// Transitions/ToRouter.
			if (XMLParseUtil.getElement(nodeXML, "Transitions/ToRouter") != null) {
				for (XMLToRouter router : (List<XMLToRouter>) node.getAllToRouters()) {
					queue.add(router.getNodeid());
				}
			}
		}
		// With no start node the walk never runs, and no node is reported unreachable; the
		// start-node problem covers that case.
		for (String nodeid : byId.keySet()) {
			if (start != null && !reached.contains(nodeid)) {
				result.add(Arrays.asList(nodeid, "从起始节点不能到达"));
			}
		}
		return result;
	}

	private static int type(Element root, XMLNode node) {
		String type = XMLParseUtil.getAttribute(XMLParseUtil.getElement(root, "WorkflowProcesses/WorkflowProcess", "ID", node.getNodeid()),
				"Type");
		// Only an optional minus sign followed by digits is parsed, e.g. "3" gives 3, while "" or
		// "a" gives -1.
		return type.matches("-?\\d+") ? Integer.parseInt(type) : -1;
	}

	/**
	 * 节点设了办理人（Person、Dept、Group、Role、FormField、FlowVar 之一）或可手工、自由选择
	 */
	private static boolean hasAuthor(Element nodeXML) {
		Element author = XMLParseUtil.getElement(nodeXML, "Participants/Author");
		if (author == null) {
			return false;
		}
		// ManualSelect or FreeSelect equal to "1" counts as a handler even when no participant is
		// listed.
		if ("1".equals(XMLParseUtil.getAttribute(author, "ManualSelect")) || "1".equals(XMLParseUtil.getAttribute(author, "FreeSelect"))) {
			return true;
		}
		for (String part : new String[] { "Person", "Dept", "Group", "Role", "FormField", "FlowVar" }) {
			if (XMLParseUtil.getTextTrim(author, part).length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 到达节点的每条路由都有流程引擎取关系人的关系（Relations/Relation，基准 Base 为 2 起草人或 3 当前用户；基准 1 以节点以前的
	 * 办理人，初次到达时没有），见 HZWork 的 addRelations
	 */
	@SuppressWarnings("unchecked")
	private static boolean hasRelationAuthor(Element root, String nodeid) {
		// Collects every router anywhere in the process whose NodeID targets this node.
		List<Element> routers = XMLParseUtil.getElements(root, "WorkflowProcesses/WorkflowProcess/Transitions/ToRouter/Router", "NodeID", nodeid);
		for (Element router : routers) {
			// A single incoming router without a Base 2 or 3 relation fails the whole node.
			if (XMLParseUtil.getElements(router, "Relations/Relation[@Base='2' or @Base='3']").isEmpty()) {
				return false;
			}
		}
		// With no incoming router the answer is false, so such a node must name its own Author.
		return !routers.isEmpty();
	}

	/**
	 * 去掉组织ID的类型前缀（U_、D_ 等）
	 */
	private static String untyped(String id) {
		// Drops the first two characters when the second is _ and more follows, e.g. "U_abc" gives
		// "abc", while "U_" and "abc" pass through unchanged.
		return id.length() > 2 && id.charAt(1) == '_' ? id.substring(2) : id;
	}
}
