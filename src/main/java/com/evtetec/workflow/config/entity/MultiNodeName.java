/*
 * JAXB-bound bean for a named designer configuration item. Field access binds name, data and clazz
 * as XML attributes, and any attribute missing from the XML leaves its field null.
 */
package com.evtetec.workflow.config.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 设计器配置中带名称、数据和处理类的项，如回跳关系 &lt;Relation name="" data="" clazz=""/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MultiNodeName {

	/** 名称 */
	@XmlAttribute
	private String name;

	/** 数据（回跳关系中唯一） */
	@XmlAttribute
	private String data;

	/** 处理类 */
	@XmlAttribute
	private String clazz;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * clazz holds a class name as plain text; this bean neither loads nor checks it.
	 */
	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
}
