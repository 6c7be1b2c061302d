/*
 * Plain holder for one designer system button, pairing its id with its display name through
 * getters and setters, with no validation.
 */
package com.evtetec.workflow.designer.wf.vo;

/**
 * 流程设计器中的系统按钮
 */
public class ButtonVO {

	/** 按钮ID */
	private String id;

	/** 按钮名称 */
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
