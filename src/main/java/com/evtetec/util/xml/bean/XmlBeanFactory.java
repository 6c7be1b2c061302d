package com.evtetec.util.xml.bean;

import java.util.List;

/**
 * Bean 与 XML 互转的工厂.
 * <p>
 * The XML form: a root element &lt;list&gt; holding one element per bean, named by its alias,
 * and in it one element per non-null field holding the field's text. For example
 * <code>&lt;list&gt;&lt;log&gt;&lt;id&gt;1&lt;/id&gt;&lt;/log&gt;&lt;/list&gt;</code>.
 */
public final class XmlBeanFactory {

	private XmlBeanFactory() {
	}

	/**
	 * @param beans
	 *            the beans to write
	 */
	public static BeanToXml getBeanToXml(List beans) {
		return new BeanToXml(beans);
	}

	/**
	 * @param xml
	 *            text written by BeanToXml (or any element holding such bean elements)
	 */
	public static XmlToBean getXmlToBean(String xml) {
		return new XmlToBean(xml);
	}
}
