/*
 * Contract for exporting application data to a string and importing it from a dom4j element, with
 * a log message accessor.
 */
package com.evtetec.workflow.flowengine.impl;

import org.dom4j.Element;

import java.util.LinkedHashMap;
import java.util.List;

public interface PackageApplicationInterface {
	//导出
	public String exportAppData(List list,String hirlid);
	public String getLogMsg();
	//导入
	public boolean importAppData(LinkedHashMap etcMap, Element recordEle, String userId);
}
