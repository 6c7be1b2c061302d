/*
 * Both identifiers start as null and change only through their setters. Nothing here checks them
 * or links one to the other.
 */
package com.evtetec.workflow.flowengine.work;

/**
 * 流程实例处理对象的基类：记录流程数据与业务数据所在的数据源标识。
 * 事件脚本以变量 work 取得当前对象（StaticFun.executeEvent）。
 */
public class XMLWorkBase {
	/** 流程数据的数据源标识 */
	private String flowIdentifier;
	/** 业务数据的数据源标识 */
	private String dataIdentifier;

	public String getFlowIdentifier() {
		return flowIdentifier;
	}

	public void setFlowIdentifier(String flowIdentifier) {
		this.flowIdentifier = flowIdentifier;
	}

	public String getDataIdentifier() {
		return dataIdentifier;
	}

	public void setDataIdentifier(String dataIdentifier) {
		this.dataIdentifier = dataIdentifier;
	}
}
