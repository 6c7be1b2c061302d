/*
 * Keeps one parsed dom4j root element in a final field; the definition XMLParseUtil returns it,
 * and callers read the element back through getElement.
 */
package com.evtetec.wf.definition.tools;

import org.dom4j.Element;

/**
 * 解析后的流程（实例）XML 的根元素
 */
public class HZElement {
	private final Element element;

	public HZElement(Element element) {
		this.element = element;
	}

	/**
	 * dom4j 的根元素
	 */
	public Element getElement() {
		return element;
	}
}
