/*
 * Wraps one workflow node's definition element and keeps three related dom4j trees in step: the
 * node element itself, the whole process document, and a layout map of `node` and `line` entries.
 * Most accessors read or write attributes and child text of the node element through XMLParseUtil.
 * Renaming or retyping a node also updates its map entry and every process Router whose NodeID
 * matches. Child wrappers (events, users, controls, routers) hold sub-elements of the same tree,
 * so edits through them change this node's definition. The node and process elements bind only on
 * the first set call, and both they and the map must be set before other methods are used.
 */
package com.evtetec.workflow.flowengine.definition;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.List;

public class XMLNode {
	/**
	 * Whole process document, used only to find routers across all nodes; bound once by setAllXML.
	 */
	private Element XML;
	/**
	 * This node's definition element; almost every accessor reads or writes it.
	 */
	private Element nodeXML;
	/**
	 * Layout element holding `node` and `line` entries plus the LineNum counter used to name new
	 * routers.
	 */
	private Element mapXML;

	public XMLNode() {
		super();
	}

	/**
	 * Only the first call binds; later calls are ignored, so a wrapper stays tied to one node.
	 */
	public void setXML(Element nodeXML) {
		if (this.nodeXML == null) {
			this.nodeXML = nodeXML;
		}
	}

	public void setAllXML(Element xml) {
		if (XML == null) {
			XML = xml;
		}
	}

	/**
	 * Unlike the other two elements, the map is replaced on every call.
	 */
	public void setMapXML(Element mapXML) {
		this.mapXML = mapXML;
	}

	/**
	 * Looks up the map entry whose ID is this node's ID, creating and appending one if absent,
	 * then copies Name and Type from the definition and writes the coordinates as decimal strings;
	 * for example (120, 45) gives x="120" and y="45". Returns the map entry.
	 */
	public Element setNodePosition(int x, int y) {
		String nodeid = this.getNodeid();
		String nodename = this.getNodename();
		String nodetype = XMLParseUtil.getAttribute(nodeXML, "Type");
		Element nXML = XMLParseUtil.getElement(mapXML, "node", "ID", nodeid);
		if (nXML == null) {
			nXML = XMLParseUtil.getElementXML("<node/>");
			XMLParseUtil.setAttribute(nXML, "ID", nodeid);
			XMLParseUtil.addElement(mapXML, nXML);
		}
		XMLParseUtil.setAttribute(nXML, "Name", nodename);
		XMLParseUtil.setAttribute(nXML, "Type", nodetype);
		XMLParseUtil.setAttribute(nXML, "x", x + "");
		XMLParseUtil.setAttribute(nXML, "y", y + "");
		return nXML;
	}

	public String getNodeid() {
		return XMLParseUtil.getAttribute(nodeXML, "ID");
	}

	public String getNodename() {
		return XMLParseUtil.getAttribute(nodeXML, "Name");
	}

	/**
	 * Writes the name in up to three places (definition, map entry if present, and NodeName on
	 * routers with a matching NodeID) so they show the same value.
	 */
	public void setNodename(String nodeName) {
		XMLParseUtil.setAttribute(nodeXML, "Name", nodeName);
		String nodeid = this.getNodeid();
		Element n = XMLParseUtil.getElement(mapXML, "node", "ID", nodeid);
		if (n != null) {
			XMLParseUtil.setAttribute(n, "Name", nodeName);
		}
		this.getReleationNodeRouter(nodeid, "NodeName", nodeName);
	}

	/**
	 * Integer.parseInt throws NumberFormatException if Type is not an integer string.
	 */
	public int getNodetype() {
		return Integer.parseInt(XMLParseUtil.getAttribute(nodeXML, "Type"));
	}

	public void setNodetype(int nodeType) {
		int type = Integer
				.parseInt(XMLParseUtil.getAttribute(nodeXML, "Type"));
		// The guard checks the current type, not the requested one: a node now of type 0, or 10
		// and above, keeps its type, while a node of type 3 accepts any new value.
		if (type >= 10 || type == 0)
			return;
		XMLParseUtil.setAttribute(nodeXML, "Type", nodeType + "");

		String nodeid = this.getNodeid();
		Element n = XMLParseUtil.getElement(mapXML, "node", "ID", nodeid);
		XMLParseUtil.setAttribute(n, "Type", nodeType + "");

		// Routers that point to this node carry a NodeType copy, so it is refreshed here.
		this.getReleationNodeRouter(nodeid, "NodeType", nodeType + "");
	}

	/**
	 * Sets the given attribute on every router in the process that points to the given node.
	 */
	private void getReleationNodeRouter(String nodeid, String name, String value) {
		List<Element> lst = XMLParseUtil
				.getElements(
						XML,
						"WorkflowProcesses/WorkflowProcess/Transitions/ToRouter/Router");
		// With no routers in the process there is nothing to update.
		if (lst == null || lst.size() == 0)
			return;
		String nodeID = "";
		for (Element r : lst) {
			nodeID = XMLParseUtil.getAttribute(r, "NodeID");
			// Exact string match against the NodeID read from each router.
			if (nodeID.equals(nodeid)) {
				XMLParseUtil.setAttribute(r, name, value);
			}
		}
	}

	public String getNextSelectType() {
		return XMLParseUtil.getAttribute(nodeXML, "nxtType");
	}

	public void setNextSelectType(String type) {

		// Any value other than "2" is stored as "1", so "3" becomes "1"; a null type throws
		// NullPointerException from equals.
		XMLParseUtil.setAttribute(nodeXML, "nxtType", (type.equals("2") ? "2"
				: "1"));
	}

	public boolean getEditLock() {
		String a = XMLParseUtil.getAttribute(nodeXML, "lock");
		// Only the exact string "1" counts as locked.
		return a.equals("1");
	}

	public void setEditLock(boolean lock) {
		XMLParseUtil.setAttribute(nodeXML, "lock", (lock ? "1" : "0"));
	}

	/**
	 * A negative argument leaves that setting untouched: setNodeLimit(2, -1, 3, -1, -1) writes
	 * LimitType="2" and WaringDate="3" only. DoOverPass is stored as child text, the other four as
	 * attributes of LimitSet.
	 */
	public void setNodeLimit(int lType, int lDate, int wDate, int num, int type) {
		Element lXML = XMLParseUtil.getElement(nodeXML, "LimitSet");
		if (wDate > -1)
			XMLParseUtil.setAttribute(lXML, "WaringDate", wDate + "");
		if (lType > -1)
			XMLParseUtil.setAttribute(lXML, "LimitType", lType + "");
		if (lDate > -1)
			XMLParseUtil.setAttribute(lXML, "LimitDate", lDate + "");
		if (num > -1)
			XMLParseUtil.setAttribute(lXML, "ReMsgNum", num + "");
		if (type > -1)
			XMLParseUtil.setText(lXML, "DoOverPass", "" + type);
	}

	public int[] getNodeLimit() {
		Element lXML = XMLParseUtil.getElement(nodeXML, "LimitSet");
		// Slots follow the setter's parameter order: LimitType, LimitDate, WaringDate, ReMsgNum,
		// DoOverPass. Each attribute read passes "0" as the first argument, and the result must be
		// an integer string or parseInt throws.
		int[] result = new int[5];
		result[0] = Integer.parseInt(XMLParseUtil.getAttribute("0", lXML,
				"LimitType"));
		result[1] = Integer.parseInt(XMLParseUtil.getAttribute("0", lXML,
				"LimitDate"));
		result[2] = Integer.parseInt(XMLParseUtil.getAttribute("0", lXML,
				"WaringDate"));
		result[3] = Integer.parseInt(XMLParseUtil.getAttribute("0", lXML,
				"ReMsgNum"));
		// A missing LimitSet, or empty DoOverPass text, yields 0 in slot 4.
		String a = lXML == null ? "" : XMLParseUtil.getText(lXML, "DoOverPass");
		result[4] = Integer.parseInt(((a == null || a.length() == 0) ? "0" : a));
		return result;
	}

	public void setNodeMemo(String memo) {
		XMLParseUtil.setText(nodeXML, "Memo", memo);
	}

	public String getNodeMemo() {
		return XMLParseUtil.getText(nodeXML, "Memo");
	}

	public void setRobotClassName(String classname) {
		XMLParseUtil.setText(nodeXML, "RobotClassName", classname);
	}

	public String getRobotClassName() {
		return XMLParseUtil.getText(nodeXML, "RobotClassName");
	}

	public void setClusterClassName(String classname) {
		// The class name is nested text under a Cluster child, beside Cluster/Url.
		XMLParseUtil.setText(nodeXML, "Cluster/ClassName", classname);
	}

	public String getClusterClassName() {
		return XMLParseUtil.getText(nodeXML, "Cluster/ClassName");
	}

	public void setClusterUrl(String classname) {
		XMLParseUtil.setText(nodeXML, "Cluster/Url", classname);
	}

	public String getClusterUrl() {
		return XMLParseUtil.getText(nodeXML, "Cluster/Url");
	}

	public void setDoPass(int per) {
		XMLParseUtil.setAttribute(nodeXML, "DoPass", per + "");
	}

	public int getDoPass() {
		String per = XMLParseUtil.getAttribute(nodeXML, "DoPass");
		// Integer.parseInt throws NumberFormatException if DoPass is not an integer string.
		return Integer.parseInt(per);
	}

	public void setAutoPassCurUser(boolean flag) {
		XMLParseUtil.setAttribute(nodeXML, "AutoPassCurUser",
				(flag ? "1" : "0"));
	}

	public boolean getAutoPassCurUser() {
		String a = XMLParseUtil.getAttribute(nodeXML, "AutoPassCurUser");
		return a.equals("1");
	}

	public void setAutoPass(boolean flag) {
		XMLParseUtil.setAttribute(nodeXML, "AutoPass", (flag ? "1" : "0"));
	}

	public boolean getAutoPass() {
		String a = XMLParseUtil.getAttribute(nodeXML, "AutoPass");
		return a.equals("1");
	}

	public void setAgentFlag(boolean flag) {
		XMLParseUtil.setAttribute(nodeXML, "AgentFlag", (flag ? "1" : "0"));
	}

	public boolean getAgentFlag() {
		String a = XMLParseUtil.getAttribute(nodeXML, "AgentFlag");
		return a.equals("1");
	}

	public List<XMLNodeEvent> getAllEvents() {
		// Each returned wrapper holds the element itself, so edits through it change this node's
		// tree.
		List<Element> events = XMLParseUtil.getElementList(nodeXML, "Events");
		List<XMLNodeEvent> result = new ArrayList<XMLNodeEvent>();
		for (Element event : events) {
			XMLNodeEvent e = new XMLNodeEvent();
			e.setXML(event);
			result.add(e);
		}
		return result;
	}

	/**
	 * Get-or-create: a given ID is looked up under Events/Event and, if not found, a new Event
	 * with that ID is appended under Events. A null or empty ID always creates a new event with a
	 * fresh ID from getUNID.
	 */
	public XMLNodeEvent getNodeEvent(String eventid) {
		XMLNodeEvent event = new XMLNodeEvent();
		Element xEvent = null;
		if (eventid != null && eventid.length() != 0)
			xEvent = XMLParseUtil.getElement(nodeXML, "Events/Event", "ID", eventid);
		else
			eventid = StaticFun.getXMLAccess().getUNID();
		if (xEvent == null) {
			xEvent = XMLParseUtil.getElementXML("<Event/>");
			XMLParseUtil.setAttribute(xEvent, "ID", eventid);
			Element parentEvent = XMLParseUtil.getElement(nodeXML, "Events");
			XMLParseUtil.addElement(parentEvent, xEvent);
		}
		event.setXML(xEvent);
		return event;
	}

	public boolean deleteEventById(String eventid) {
		Element eventXML = XMLParseUtil.getElement(nodeXML, "Events/Event",
				"ID", eventid);
		// A missing event counts as already deleted, so the method reports true.
		if (eventXML == null)
			return true;
		return XMLParseUtil.remove(eventXML);
	}

	public boolean getSubFlowWait() {
		// Reads the Wait attribute of the SubFlow child, not of the node itself.
		String a = XMLParseUtil.getAttribute(nodeXML, "SubFlow", "Wait");
		return a.equals("1");
	}

	public void setSubFlowWait(boolean wait) {
		XMLParseUtil.setAttribute(nodeXML, "SubFlow", "Wait", (wait ? "1"
				: "0"));
	}

	public boolean getSubFlowMuilt() {
		// Getter and setter both use the attribute name "Mulit", so they stay paired.
		String a = XMLParseUtil.getAttribute(nodeXML, "SubFlow", "Mulit");
		return a.equals("1");
	}

	public void setSubFlowMulit(boolean mulit) {
		XMLParseUtil
				.setAttribute(nodeXML, "SubFlow", "Mulit", (mulit ? "1" : "0"));
	}

	/**
	 * Returns one two-element list per SubFlow/Flow entry: index 0 is ID, index 1 is Name.
	 */
	public List getSubFlowList() {
		List<Element> sXMLs = XMLParseUtil.getElements(nodeXML, "SubFlow/Flow");
		List<List> result = new ArrayList<List>();
		for (Element sXML : sXMLs) {
			List<String> tmp = new ArrayList<String>(2);
			tmp.add(XMLParseUtil.getAttribute(sXML, "ID"));
			tmp.add(XMLParseUtil.getAttribute(sXML, "Name"));
			result.add(tmp);
		}
		return result;
	}

	/**
	 * Replaces the whole list: every existing Flow is removed first, so null or an empty list
	 * clears it. Each inner list needs at least two entries (ID, then Name), or get throws
	 * IndexOutOfBoundsException.
	 */
	public void setSubFlowList(List<List<String>> para) {
		Element pXML = XMLParseUtil.getElement(nodeXML, "SubFlow");
		List<Element> sXMLs = XMLParseUtil.getElements(nodeXML, "SubFlow/Flow");
		for (Element sXML : sXMLs)
			XMLParseUtil.removeNode(pXML, sXML);
		if (para == null || para.size() == 0)
			return;
		int n = para.size();
		for (int i = 0; i < n; i++) {
			List<String> tmp = para.get(i);
			Element tmpXML = XMLParseUtil.getElementXML("<Flow/>");
			XMLParseUtil.setAttribute(tmpXML, "ID", tmp.get(0));
			XMLParseUtil.setAttribute(tmpXML, "Name", tmp.get(1));
			pXML.add(tmpXML);
		}
	}

	/**
	 * Author and Reader sit under Participants and are wrapped as XMLUser over the same element.
	 */
	public XMLUser getNodeAuthor() {
		Element authorXML = XMLParseUtil.getElement(nodeXML,
				"Participants/Author");
		XMLUser user = new XMLUser();
		user.setXML(authorXML);
		return user;
	}

	public XMLUser getNodeReader() {
		Element authorXML = XMLParseUtil.getElement(nodeXML,
				"Participants/Reader");
		XMLUser user = new XMLUser();
		user.setXML(authorXML);
		return user;
	}

	/**
	 * MainDo, SecondDo, Reader, Done and Manager are direct children wrapped as XMLControl.
	 */
	public XMLControl getMainDo() {
		Element authorXML = XMLParseUtil.getElement(nodeXML, "MainDo");
		XMLControl control = new XMLControl();
		control.setXML(authorXML);
		return control;
	}

	public XMLControl getSecondDo() {
		Element authorXML = XMLParseUtil.getElement(nodeXML, "SecondDo");
		XMLControl control = new XMLControl();
		control.setXML(authorXML);
		return control;
	}

	public XMLControl getReader() {
		Element authorXML = XMLParseUtil.getElement(nodeXML, "Reader");
		XMLControl control = new XMLControl();
		control.setXML(authorXML);
		return control;
	}

	public XMLControl getDone() {
		Element authorXML = XMLParseUtil.getElement(nodeXML, "Done");
		XMLControl control = new XMLControl();
		control.setXML(authorXML);
		return control;
	}

	public XMLControl getManager() {
		Element authorXML = XMLParseUtil.getElement(nodeXML, "Manager");
		XMLControl control = new XMLControl();
		control.setXML(authorXML);
		return control;
	}

	/**
	 * Each router wrapper receives the map element and this node's ID as its source.
	 */
	public List getAllToRouters() {
		List<Element> rXMLs = XMLParseUtil.getElementList(nodeXML,
				"Transitions/ToRouter");
		List<XMLToRouter> result = new ArrayList<XMLToRouter>();
		String nodeid = this.getNodeid();
		for (Element rXML : rXMLs) {
			XMLToRouter e = new XMLToRouter();
			e.setXML(rXML);
			e.setMapXML(mapXML);
			e.setFromID(nodeid);
			result.add(e);
		}
		return result;
	}

	/**
	 * A non-empty ID looks up an existing Router and returns null if none matches. An empty ID
	 * creates one from the template, named from the map's LineNum counter: "4" gives "Line5" and
	 * stores "5". A type-12 node may have only one outgoing router, so a second creation returns
	 * null. Type is parsed before branching, so it must be an integer even for lookups.
	 */
	public XMLToRouter getToRouter(String id) {
		Element pXML = XMLParseUtil.getElement(nodeXML, "Transitions/ToRouter");
		Element newXML = null;
		int nodeType = this.getNodetype();
		if (id != null && id.length() != 0) {
			newXML = XMLParseUtil.getElement(pXML, "Router", "ID", id);
		} else {
			if (nodeType == 12) {
				List r = this.getAllToRouters();
				if (r.size() > 0)
					return null;
			}
			int lineNum = Integer.parseInt(XMLParseUtil.getAttribute("0",
					mapXML, "LineNum"));
			id = "Line" + (++lineNum);
			// The counter is saved at once so the next new router gets the next number.
			XMLParseUtil.setAttribute(mapXML, "LineNum", lineNum + "");
			newXML = XMLParseUtil.getElementXML(XMLTemplate.getInstance()
					.getNewRouterXML());
			XMLParseUtil.setAttribute(newXML, "ID", id);
			XMLParseUtil.addElement(pXML, newXML);
		}
		if (newXML == null)
			return null;
		XMLToRouter router = new XMLToRouter();
		router.setXML(newXML);
		router.setMapXML(mapXML);
		router.setFromID(this.getNodeid());
		return router;
	}

	/**
	 * Removes the map `line` with the same ID first, then the Router; if no Router matches, the
	 * result is still true.
	 */
	public boolean deleteToRouter(String id) {
		Element nXML = XMLParseUtil.getElement(mapXML, "line", "ID", id);
		if (nXML != null) {
			XMLParseUtil.removeNode(mapXML, nXML);
		}

		Element pXML = XMLParseUtil.getElement(nodeXML,
				"Transitions/ToRouter/Router", "ID", id);
		if (pXML == null)
			return true;
		return XMLParseUtil.remove(pXML);
	}
}
