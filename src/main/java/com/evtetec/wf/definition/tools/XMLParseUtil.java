package com.evtetec.wf.definition.tools;

import org.dom4j.Element;

/**
 * 流程 XML 的解析（解析时不读取外部实体，见 flowengine.pub.XMLParseUtil）
 */
public final class XMLParseUtil {

	private XMLParseUtil() {
	}

	/**
	 * 将 XML 文本解析为根元素；为空或不能解析时为 null
	 */
	public static HZElement convertStringToXML(String xml) {
		Element root = com.evtetec.workflow.flowengine.pub.XMLParseUtil.getElementXML(xml);
		return root == null ? null : new HZElement(root);
	}
}
