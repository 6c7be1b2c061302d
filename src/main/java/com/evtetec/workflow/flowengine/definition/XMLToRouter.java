package com.evtetec.workflow.flowengine.definition;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one Router element and the map element that holds its drawn line. Every setter writes
 * straight into those DOM elements.
 */
public class XMLToRouter {
	private Element XML;
	private Element mapXML;
	private String fromID;

	/**
	 * Only the first element is kept and later calls are ignored, so an instance stays bound to
	 * one router.
	 */
	public void setXML(Element xml) {
		if (this.XML == null)
			this.XML = xml;
	}

	public void setMapXML(Element mapXML) {
		this.mapXML = mapXML;
	}

	/**
	 * set router line position in the map; returns null if the router has no
	 * destination node
	 */
	public Element setRouterPosition(int x1, int y1, int x2, int y2) {
		String id = getId();
		String nodeid = this.getNodeid();
		// A router without a destination node gets no line, and mapXML is left untouched.
		if (nodeid == null || nodeid.length() == 0) {
			return null;
		}
		// An existing line with this router's ID is reused, so repeated calls update one line
		// instead of adding duplicates.
		Element nXML = XMLParseUtil.getElement(mapXML, "line", "ID", id);
		if (nXML == null) {
			nXML = XMLParseUtil.getElementXML("<line/>");
			XMLParseUtil.setAttribute(nXML, "ID", id);
			XMLParseUtil.addElement(mapXML, nXML);
		}
		XMLParseUtil.setAttribute(nXML, "Name", this.getName());
		XMLParseUtil.setAttribute(nXML, "Type", "100");
		XMLParseUtil.setAttribute(nXML, "x1", x1 + "");
		XMLParseUtil.setAttribute(nXML, "y1", y1 + "");
		XMLParseUtil.setAttribute(nXML, "x2", x2 + "");
		XMLParseUtil.setAttribute(nXML, "y2", y2 + "");
		XMLParseUtil.setAttribute(nXML, "toID", nodeid);
		// fromID comes from setFromID and is null if that was never called.
		XMLParseUtil.setAttribute(nXML, "fromID", this.fromID);
		return nXML;
	}

	/**
	 * set the source node id
	 * 
	 * @param id
	 */
	public void setFromID(String id) {
		this.fromID = id;
	}

	/**
	 * return the router id
	 */
	public String getId() {
		return XMLParseUtil.getAttribute(XML, "ID");
	}

	/**
	 * return the router name
	 */
	public String getName() {
		return XMLParseUtil.getAttribute(XML, "Name");
	}

	public void setName(String name) {
		XMLParseUtil.setAttribute(XML, "Name", name);
		// The matching map line is renamed too, so the drawing and the router definition keep the
		// same name.
		Element n = XMLParseUtil.getElement(mapXML, "line", "ID", getId());
		XMLParseUtil.setAttribute(n, "Name", name);
	}

	/**
	 * return the destination node name
	 */
	public String getNodename() {
		return XMLParseUtil.getAttribute(XML, "NodeName");
	}

	public void setNodename(String name) {
		XMLParseUtil.setAttribute(XML, "NodeName", name);
	}

	/**
	 * return the destination node id
	 */
	public String getNodeid() {
		return XMLParseUtil.getAttribute(XML, "NodeID");
	}

	public void setNodeid(String nodeid) {
		XMLParseUtil.setAttribute(XML, "NodeID", nodeid);
	}

	/**
	 * return the destination node type, 1 if not set
	 */
	public int getNodetype() {
		// Falls back to "1" when NodeType is absent. A non-numeric stored value makes parseInt
		// throw NumberFormatException.
		return Integer.parseInt(XMLParseUtil.getAttribute("1", XML, "NodeType"));
	}

	public void setNodetype(int type) {
		XMLParseUtil.setAttribute(XML, "NodeType", type + "");
	}

	/**
	 * return order number, 1 if not set
	 */
	public int getSortnum() {
		return Integer.parseInt(XMLParseUtil.getAttribute("1", XML, "SortNum"));
	}

	public void setSortnum(int num) {
		XMLParseUtil.setAttribute(XML, "SortNum", num + "");
	}

	/**
	 * return conditional expression
	 */
	public String getCondition() {
		return XMLParseUtil.getText(XML, "Condition");
	}

	public void setCondition(String con) {
		// The condition is stored twice: raw in Condition, then encoded by the XML access object
		// in BCondition. con is reassigned only after the raw text is written.
		XMLParseUtil.setText(XML, "Condition", con);
		con = StaticFun.getXMLAccess().encode(con);
		XMLParseUtil.setText(XML, "BCondition", con);
	}

	/**
	 * return name or description
	 */
	public String getMemo() {
		return XMLParseUtil.getText(XML, "Memo");
	}

	public void setMemo(String memo) {
		XMLParseUtil.setText(XML, "Memo", memo);
	}

	/**
	 * return all events for this router
	 */
	public List<XMLRouterEvent> getAllEvents() {
		List<Element> events = XMLParseUtil.getElementList(XML, "Events");
		List<XMLRouterEvent> result = new ArrayList<XMLRouterEvent>();
		for (Element event : events) {
			XMLRouterEvent e = new XMLRouterEvent();
			e.setXML(event);
			result.add(e);
		}
		return result;
	}

	/**
	 * return the specified event ,return a new event if not found.
	 * 
	 * @param eventid
	 *            specified unid
	 */
	public XMLRouterEvent getRouterEvent(String eventid) {
		XMLRouterEvent event = new XMLRouterEvent();
		Element xEvent = null;
		// A null or empty id never matches. A fresh UNID is generated and a new Event is appended
		// under Events, so calling without an id always creates an event.
		if (eventid != null && eventid.length() != 0) {
			xEvent = XMLParseUtil.getElement(XML, "Events/Event", "ID", eventid);
		} else {
			eventid = StaticFun.getXMLAccess().getUNID();
		}
		if (xEvent == null) {
			xEvent = XMLParseUtil.getElementXML("<Event/>");
			XMLParseUtil.setAttribute(xEvent, "ID", eventid);
			Element parentEvent = XMLParseUtil.getElement(XML, "Events");
			XMLParseUtil.addElement(parentEvent, xEvent);
		}
		event.setXML(xEvent);
		return event;
	}

	/**
	 * delete the event has this id.
	 * 
	 * @param eventid
	 *            the event unid will delete.
	 * @return return true if success or not found, otherwise return false.
	 */
	public boolean deleteEventById(String eventid) {
		Element eventXML = XMLParseUtil.getElement(XML, "Events/Event", "ID",
				eventid);

		// A missing event counts as success, so deleting the same id twice returns true both
		// times.
		if (eventXML == null) {
			return true;
		}
		return XMLParseUtil.remove(eventXML);
	}

	/**
	 * return all relations for this router
	 */
	public List<XMLRelation> getAllRelations() {
		List<Element> events = XMLParseUtil.getElementList(XML, "Relations");
		List<XMLRelation> result = new ArrayList<XMLRelation>();
		for (Element event : events) {
			XMLRelation e = new XMLRelation();
			e.setXML(event);
			result.add(e);
		}
		return result;
	}

	/**
	 * return the specified relation ,return a new relation if not found.
	 * 
	 * @param id
	 *            specified unid
	 */
	public XMLRelation getRelation(String id) {
		XMLRelation event = new XMLRelation();
		Element xEvent = null;
		// Same rule as getRouterEvent: a null or empty id, or an id that isn't found, appends a
		// new Relation under Relations.
		if (id != null && id.length() != 0) {
			xEvent = XMLParseUtil.getElement(XML, "Relation", "ID", id);
		} else {
			id = StaticFun.getXMLAccess().getUNID();
		}
		if (xEvent == null) {
			xEvent = XMLParseUtil.getElementXML("<Relation/>");
			XMLParseUtil.setAttribute(xEvent, "ID", id);
			Element parentEvent = XMLParseUtil.getElement(XML, "Relations");
			XMLParseUtil.addElement(parentEvent, xEvent);
		}
		event.setXML(xEvent);
		return event;
	}

	/**
	 * delete the relation has this id.
	 * 
	 * @param id
	 *            the relation unid will delete.
	 * @return return true if success or not found, otherwise return false.
	 */
	public boolean deleteRelation(String id) {
		Element eventXML = XMLParseUtil.getElement(XML, "Relations/Relation",
				"ID", id);

		if (eventXML == null) {
			return true;
		}
		return XMLParseUtil.remove(eventXML);
	}

	/**
	 * set the ReplaceFlag of the router author
	 * 
	 * @param replaceFlag
	 */
	public void setRouterAuthorUnion(String replaceFlag) {
		Element authorXML = XMLParseUtil.getElement(XML, "Author");
		XMLParseUtil.setAttribute(authorXML, "ReplaceFlag", replaceFlag);
	}

	/**
	 * get the ReplaceFlag of the router author
	 */
	public String getRouterAuthorUnion() {
		Element authorXML = XMLParseUtil.getElement(XML, "Author");
		return XMLParseUtil.getAttribute(authorXML, "ReplaceFlag");
	}

	/**
	 * The returned XMLUser edits this router's Author element in place.
	 */
	public XMLUser getRouterAuthor() {
		Element authorXML = XMLParseUtil.getElement(XML, "Author");
		XMLUser user = new XMLUser();
		user.setXML(authorXML);
		return user;
	}
}
