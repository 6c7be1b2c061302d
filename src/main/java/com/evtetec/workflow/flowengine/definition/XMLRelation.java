/*
 * Wraps one relation element: Base and Type are attributes, and the relation itself is the
 * element's own text. setXML binds only on the first call.
 */
package com.evtetec.workflow.flowengine.definition;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

public class XMLRelation {
	private Element XML;

	public void setXML(Element xml) {
		if (this.XML == null) {
			this.XML = xml;
		}
	}

	public void setBase(String base) {
		XMLParseUtil.setAttribute(XML, "Base", base);
	}

	public String getBase() {
		return XMLParseUtil.getAttribute(XML, "Base");
	}

	public void setType(String type) {
		XMLParseUtil.setAttribute(XML, "Type", type);
	}

	public String getType() {
		return XMLParseUtil.getAttribute(XML, "Type");
	}

	public void setRelation(String relation) {
		XMLParseUtil.setText(XML, relation);
	}

	public String getRelation() {
		return XMLParseUtil.getText(XML);
	}

}
