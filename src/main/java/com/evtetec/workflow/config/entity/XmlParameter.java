/*
 * Plain holder for one named parameter from the designer configuration and its text value, set and
 * read through getters and setters.
 */
package com.evtetec.workflow.config.entity;

/**
 * 设计器配置（flowconfig.xml）中的一个参数
 */
public class XmlParameter {

	/** 参数名（FlowConf 中的元素名） */
	private String name;

	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
