/*
 * Wraps one Event element: ID, Name and Type are attributes and the script is the element's own
 * text. setXML binds only on the first call, so later calls cannot swap the element.
 */
package com.evtetec.workflow.flowengine.definition;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

public class XMLNodeEvent {
	private Element eventXML;

	public void setXML(Element eventXML) {
		if (this.eventXML == null) {
			this.eventXML = eventXML;
		}
	}

	public String getID() {
		return XMLParseUtil.getAttribute(eventXML, "ID");
	}

	public void setName(String name) {
		XMLParseUtil.setAttribute(eventXML, "Name", name);
	}

	public String getName() {
		return XMLParseUtil.getAttribute(eventXML, "Name");
	}

	public void setScript(String script) {
		// The script replaces the element's text directly rather than a child's.
		XMLParseUtil.setText(eventXML, script);
	}

	public String getScript() {
		return XMLParseUtil.getText(eventXML);
	}

	public void setDoType(String doType) {
		XMLParseUtil.setAttribute(eventXML, "Type", doType);
	}

	public String getDoType() {
		return XMLParseUtil.getAttribute(eventXML, "Type");
	}

}
