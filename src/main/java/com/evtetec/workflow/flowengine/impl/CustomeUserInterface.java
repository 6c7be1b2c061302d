/*
 * Custom user lookup: set a parameter map, then query by code and flag.
 */
package com.evtetec.workflow.flowengine.impl;

import java.util.LinkedHashMap;

public interface CustomeUserInterface {
	//接受参数集
	public void setParameter(LinkedHashMap paramMap);
	//自定义
	public String getUser(String code, boolean flag);
}
