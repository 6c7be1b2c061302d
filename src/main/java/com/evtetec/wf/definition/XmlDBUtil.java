/*
 * Reads a flow instance's XML and builds a FlowMap document for drawing the instance. Both public
 * methods first get the instance's table suffix from WorkflowManager.getInstanceSuffix and return
 * an empty string when it is null. getMapXMLString gets the XML through getWorkXmlByIdForSwf, then
 * fills NowNodes from the track table and DoneNodes from the log table through addNodes.
 */
package com.evtetec.wf.definition;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import com.evtetec.db.Access;
import com.evtetec.wf.api.WorkflowManager;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 流程实例 XML 的读取（TW_HZ_INSTANCE.XML，已结束的实例在 TW_HZ_INSTANCE_END 中）
 */
public final class XmlDBUtil {

	private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	private XmlDBUtil() {
	}

	/**
	 * 流程实例的 XML，没有该实例时为空串
	 *
	 * @param workid 流程实例ID
	 * @param tenantCode 租户代码
	 * @param identifier 数据源标识
	 */
	public static String getWorkXmlByIdForSwf(String workid, String tenantCode, String identifier) {
		String suffix = WorkflowManager.getInstanceSuffix(workid, identifier);
		if (suffix == null) {
			return "";
		}
		List<Object> params = new ArrayList<Object>(1);
		params.add(workid);
		List<?> row = Access.getSingleList("SELECT XML FROM " + WorkflowManager.T_INSTANCE + suffix + " WHERE ID=?", params,
				identifier);
		// A missing row, an empty row or a NULL XML column all give "".
		return row == null || row.isEmpty() || row.get(0) == null ? "" : (String) row.get(0);
	}

	/**
	 * 流程实例的流程图：根元素 FlowMap 下为实例的 MapXML、Map（NowNodes 为当前所在的节点，DoneNodes 为办理过的节点，
	 * 各为 node 元素，属性 ID、Name）和空的 Historys；没有该实例时为空串
	 */
	@SuppressWarnings("unchecked")
	public static String getMapXMLString(String workid, String tenantCode, String identifier) {
		String suffix = WorkflowManager.getInstanceSuffix(workid, identifier);
		if (suffix == null) {
			return "";
		}
		// Unparsable or empty XML leaves out MapXML, but Map and Historys are still built.
		Element xml = XMLParseUtil.getElementXML(getWorkXmlByIdForSwf(workid, tenantCode, identifier));
		Element flowMap = DocumentHelper.createElement("FlowMap");
		Element mapXML = xml == null ? null : XMLParseUtil.getElement(xml, "MapXML");
		if (mapXML != null) {
			// A dom4j element that already has a parent cannot be added elsewhere, so a detached
			// copy is added.
			flowMap.add(mapXML.createCopy());
		}
		Element map = flowMap.addElement("Map");
		List<Object> params = new ArrayList<Object>(1);
		params.add(workid);
		// Current nodes come in RECEIVETIME order, one per track, so a node with two tracks
		// appears twice. Done nodes are made distinct by NODEID and NODENAME, and empty node IDs
		// are left out.
		addNodes(map.addElement("NowNodes"), Access.getMultiMap("SELECT NODEID,NODENAME FROM " + WorkflowManager.T_TRACK + suffix
				+ " WHERE WORKID=? ORDER BY RECEIVETIME", params, identifier));
		addNodes(map.addElement("DoneNodes"), Access.getMultiMap("SELECT DISTINCT NODEID,NODENAME FROM " + WorkflowManager.T_LOG
				+ " WHERE WORKID=? AND NODEID IS NOT NULL AND NODEID<>''", params, identifier));
		flowMap.addElement("Historys");
		return XML_HEAD + flowMap.asXML();
	}

	private static void addNodes(Element parent, List<Map<String, String>> rows) {
		if (rows == null) {
			return;
		}
		for (Map<String, String> row : rows) {
			Element node = parent.addElement("node");
			node.addAttribute("ID", row.get("nodeid"));
			// A null node name becomes an empty Name attribute.
			node.addAttribute("Name", row.get("nodename") == null ? "" : row.get("nodename"));
		}
	}
}
