/*
 * Reads and writes flow definition rows and turns a definition's XML into node lists. getFlow
 * picks the highest VERSION row. getFlowXML and the two node-list methods build on it, and so does
 * the ACTIVE flag upkeep in deleteFlows and saveFlow. getNodes wraps each WorkflowProcesses
 * element in an XMLNode that shares the MapXML and root elements, and getNode and toMap build on
 * that. Every query uses the data source identifier passed by the caller.
 */
package com.evtetec.wf.definition;

import org.dom4j.Element;
import com.evtetec.db.Access;
import com.evtetec.utils.DateUtil;
import com.evtetec.wf.entity.db.DBFlow;
import com.evtetec.workflow.flowengine.definition.XMLNode;
import com.evtetec.workflow.flowengine.definition.XMLToRouter;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 流程定义的存取（表 TW_HZ_FLOW_DEF，每个版本一行，XML 字段为流程定义，结构见 flowengine.definition.XMLTemplate）
 */
public final class FlowDBUtil {

	/** 流程定义表 */
	public static final String TABLE = "TW_HZ_FLOW_DEF";

	private static final String COLUMNS = "ID,FLOWID,FLOWNAME,VERSION,TYPE,TYPENAME,XML,CREATED,ACTIVE";

	/**
	 * Sorts the highest version first for getFlow.
	 */
	private static final String SQL_CURRENT = "SELECT " + COLUMNS + " FROM " + TABLE
			+ " WHERE FLOWID=? ORDER BY VERSION DESC";

	private static final String SQL_VERSION = "SELECT " + COLUMNS + " FROM " + TABLE + " WHERE FLOWID=? AND VERSION=?";

	/** 起始节点的ID */
	private static final String START_NODE = "Start";

	private FlowDBUtil() {
	}

	/**
	 * 流程的当前（最大）版本，没有时为 null
	 */
	public static DBFlow getFlow(String flowid, String identifier) {
		List<Object> params = new ArrayList<Object>(1);
		params.add(flowid);
		return Access.getSingleObject(SQL_CURRENT, params, DBFlow.class, identifier);
	}

	/**
	 * 流程的某一版本；ver 为 null 或空时取当前版本
	 */
	public static DBFlow getFlowByVer(String flowid, String ver, String identifier) {
		if (ver == null || ver.trim().length() == 0) {
			return getFlow(flowid, identifier);
		}
		List<Object> params = new ArrayList<Object>(2);
		params.add(flowid);
		// Surrounding spaces are trimmed, so " 3 " queries version 3. A non-numeric ver makes
		// Integer.valueOf throw NumberFormatException.
		params.add(Integer.valueOf(ver.trim()));
		return Access.getSingleObject(SQL_VERSION, params, DBFlow.class, identifier);
	}

	/**
	 * 删除流程的某一版本；ver 为 null 或空时删除全部版本
	 *
	 * @return 删除了流程定义时为 true，没有该流程（版本）或执行失败时为 false
	 */
	public static boolean deleteFlows(String flowid, String ver, String identifier) {
		StringBuilder where = new StringBuilder(" WHERE FLOWID=?");
		List<Object> params = new ArrayList<Object>(2);
		params.add(flowid);
		if (ver != null && ver.trim().length() > 0) {
			where.append(" AND VERSION=?");
			params.add(Integer.valueOf(ver.trim()));
		}
		// Counting first lets a missing flow or version return false without issuing the DELETE.
		if (Access.getRsCount("SELECT ID FROM " + TABLE + where, params, identifier) == 0) {
			return false;
		}
		if (!Access.executeUpdate("DELETE FROM " + TABLE + where, params, identifier)) {
			return false;
		}
		// 剩下的最大版本成为当前版本
		DBFlow current = getFlow(flowid, identifier);
		// Example: versions 1 to 3 with 3 active. Deleting 3 leaves 2 as the highest, and it is
		// set active. When every version is gone, current is null and the result is true.
		if (current != null && !"1".equals(current.getActive())) {
			List<Object> active = new ArrayList<Object>(1);
			active.add(current.getId());
			return Access.executeUpdate("UPDATE " + TABLE + " SET ACTIVE='1' WHERE ID=?", active, identifier);
		}
		return true;
	}

	/**
	 * 保存（发布）流程定义的一个版本：同 ID 的记录先删除再写入；该版本为最大版本时成为当前版本（ACTIVE 为 1，
	 * 其他版本为 0）。ID 为空时生成新的 ID。
	 *
	 * @return 成功时为流程ID，失败时为空串
	 */
	public static String saveFlow(DBFlow flow, String identifier) {
		// A null or empty ID gets a fresh UUID, so the DELETE below matches nothing and the save
		// acts as a plain insert.
		if (flow.getId() == null || flow.getId().length() == 0) {
			flow.setId(Access.getUUID());
		}
		if (flow.getCreated() == null || flow.getCreated().length() == 0) {
			flow.setCreated(DateUtil.getNow());
		}
		DBFlow current = getFlow(flow.getFlowid(), identifier);
		// Example with a stored current version of 3: saving version 3 or 4 counts as newest.
		// Version 2 counts as newest only when it carries the current row's ID, that is, a re-save
		// of that row.
		boolean newest = current == null || current.getVersion() <= flow.getVersion()
				|| current.getId().equals(flow.getId());
		flow.setActive(newest ? "1" : "0");
		// LinkedHashMap keeps the delete, deactivate and insert steps in order. The deactivating
		// UPDATE must come before the INSERT, or it would reset the new row's ACTIVE to 0.
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		List<Object> delete = new ArrayList<Object>(1);
		delete.add(flow.getId());
		saveMap.put("DELETE FROM " + TABLE + " WHERE ID=?", delete);
		if (newest) {
			List<Object> inactive = new ArrayList<Object>(1);
			inactive.add(flow.getFlowid());
			saveMap.put("UPDATE " + TABLE + " SET ACTIVE='0' WHERE FLOWID=?", inactive);
		}
		// Values follow the COLUMNS order exactly. A new column means changing COLUMNS, the ?
		// count and this list together.
		List<Object> insert = new ArrayList<Object>(9);
		insert.add(flow.getId());
		insert.add(flow.getFlowid());
		insert.add(flow.getFlowname());
		insert.add(flow.getVersion());
		insert.add(flow.getType());
		insert.add(flow.getTypename());
		insert.add(flow.getXml());
		insert.add(flow.getCreated());
		insert.add(flow.getActive());
		saveMap.put("INSERT INTO " + TABLE + " (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?)", insert);
		return Access.executeMultiUpdate(saveMap, identifier) ? flow.getFlowid() : "";
	}

	/**
	 * 流程当前版本的全部节点（按定义中的顺序），每项的键：nodeid、nodename、nodetype
	 */
	public static List<Map<String, String>> getNodeList(String flowId, String identifier) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		// A missing flow gives a null root, which getNodes turns into an empty list.
		for (XMLNode node : getNodes(getFlowXML(flowId, identifier))) {
			result.add(toMap(node));
		}
		return result;
	}

	/**
	 * 流程当前版本的全部节点，按流转顺序：从起始节点沿各路由逐层排列，走不到的节点按定义中的顺序排在最后。
	 * 每项的键：nodeid、nodename、nodetype
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> getNodeListByWorkid(String flowId, String identifier) {
		List<XMLNode> nodes = getNodes(getFlowXML(flowId, identifier));
		// With duplicate node IDs, the last XMLNode wins but keeps the first position.
		Map<String, XMLNode> byId = new LinkedHashMap<String, XMLNode>();
		for (XMLNode node : nodes) {
			byId.put(node.getNodeid(), node);
		}
		Set<String> ordered = new LinkedHashSet<String>();
		LinkedList<String> queue = new LinkedList<String>();
		// Falls back to the first defined node when no node has the ID Start. An empty definition
		// gives an empty list.
		if (byId.containsKey(START_NODE)) {
			queue.add(START_NODE);
		} else if (!nodes.isEmpty()) {
			queue.add(nodes.get(0).getNodeid());
		}
		while (!queue.isEmpty()) {
			String nodeid = queue.removeFirst();
			XMLNode node = byId.get(nodeid);
			// Skips routes to unknown node IDs and nodes already placed, so cycles end.
			if (node == null || !ordered.add(nodeid)) {
				continue;
			}
			for (XMLToRouter router : (List<XMLToRouter>) node.getAllToRouters()) {
				queue.add(router.getNodeid());
			}
		}
		// Appends unreachable nodes in definition order, and the set ignores nodes already placed.
		// Example: Start→A, Start→B, A→C and an isolated D give Start, A, B, C, D.
		ordered.addAll(byId.keySet());
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (String nodeid : ordered) {
			result.add(toMap(byId.get(nodeid)));
		}
		return result;
	}

	/**
	 * 流程当前版本的 XML 根元素，没有该流程时为 null
	 */
	static Element getFlowXML(String flowId, String identifier) {
		DBFlow flow = getFlow(flowId, identifier);
		return flow == null ? null : XMLParseUtil.getElementXML(flow.getXml());
	}

	/**
	 * 流程（实例）XML 中的全部节点，按定义中的顺序；xml 为 null 时为空
	 */
	@SuppressWarnings("unchecked")
	public static List<XMLNode> getNodes(Element xml) {
		if (xml == null) {
			return Collections.emptyList();
		}
		Element mapXML = XMLParseUtil.getElement(xml, "MapXML");
		List<XMLNode> nodes = new ArrayList<XMLNode>();
		for (Element nodeXML : (List<Element>) XMLParseUtil.getElementList(xml, "WorkflowProcesses")) {
			XMLNode node = new XMLNode();
			node.setXML(nodeXML);
			node.setMapXML(mapXML);
			node.setAllXML(xml);
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * 流程（实例）XML 中ID为 nodeid 的节点，没有时为 null
	 */
	public static XMLNode getNode(Element xml, String nodeid) {
		for (XMLNode node : getNodes(xml)) {
			// A null nodeid matches nothing and yields null. The first node with the ID wins.
			if (node.getNodeid().equals(nodeid)) {
				return node;
			}
		}
		return null;
	}

	private static Map<String, String> toMap(XMLNode node) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("nodeid", node.getNodeid());
		map.put("nodename", node.getNodename());
		map.put("nodetype", String.valueOf(node.getNodetype()));
		return map;
	}
}
