/*
 * Holds the dom4j root element of one flow definition. It returns that element's MapXML child as
 * serialized XML text, finding the child through the flowengine XMLParseUtil helper.
 */
package com.evtetec.wf.definition.api;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

/**
 * 一个流程定义（XML 根元素 workflow，结构见 flowengine.definition.XMLTemplate）
 */
public class XMLFlowInfo {
	private final Element xml;

	public XMLFlowInfo(Element xml) {
		this.xml = xml;
	}

	/**
	 * 流程图（MapXML 元素）的 XML 文本；没有流程图时为空串
	 */
	public String getMapXML() {
		Element mapXML = XMLParseUtil.getElement(xml, "MapXML");
		return mapXML == null ? "" : mapXML.asXML();
	}
}
