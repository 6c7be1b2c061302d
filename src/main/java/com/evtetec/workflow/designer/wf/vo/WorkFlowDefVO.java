/*
 * Holds only a flow template category name, the single value this view object maps.
 */
package com.evtetec.workflow.designer.wf.vo;

/**
 * 流程模板分类（TW_HZ_FLOW_DEF.TYPENAME）
 */
public class WorkFlowDefVO {

	/** 分类名称 */
	private String typename;

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
