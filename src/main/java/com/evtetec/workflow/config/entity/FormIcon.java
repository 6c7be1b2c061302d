/*
 * JAXB-bound bean for a designer form icon entry; field access binds name as an attribute, and the
 * field stays null when the attribute is absent.
 */
package com.evtetec.workflow.config.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 设计器中表单的图标 &lt;FormIcon name=""/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FormIcon {

	@XmlAttribute
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
