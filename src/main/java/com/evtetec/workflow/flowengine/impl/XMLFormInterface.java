package com.evtetec.workflow.flowengine.impl;

import com.evtetec.workflow.flowengine.xmldb.XMLForm;

import java.util.LinkedHashMap;

/**
 * getFormXMLInfo returns nothing and writes its result into the caller's sb. The boolean from
 * saveJspData reports the save.
 */
public interface XMLFormInterface {
	/**
	 * 解释Node.Xml,转换为JSP代码
	 * @param sb
	 * @param form
	 * @param dataMap
	 */
	public void getFormXMLInfo(StringBuffer sb, XMLForm form, LinkedHashMap dataMap);
	/**
	 * 根据JSP元素解析保存流程业务数据
	 * @param docReturn
	 * @param nodeData
	 * @param isNextNode
	 * @param strUserId
	 * @return
	 */
	public boolean saveJspData(LinkedHashMap docReturn, LinkedHashMap nodeData, boolean isNextNode, String strUserId);
}
