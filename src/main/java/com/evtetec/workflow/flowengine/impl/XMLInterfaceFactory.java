/*
 * Lazily creates and caches one shared implementation per engine interface, loading the class
 * named in StaticVar by reflection on first request. Each getter checks its static field, calls
 * getNewInterface when it is null, casts the result and returns the cached object on later calls.
 * A failed load leaves the field null, so the getter returns null and retries on the next call.
 */
package com.evtetec.workflow.flowengine.impl;

import com.evtetec.workflow.flowengine.pub.StaticVar;

public class XMLInterfaceFactory {

	/**
	 * Cache fields; each stays null until its getter first loads an instance successfully.
	 */
	private static XMLAccessInterface xmlAccess;
	private static XMLOrgInterface xmlOrg;
	private static XMLTodoInterface xmlTodo;
	private static XMLAppInterface xmlApp;
	private static XMLExpendInterface xmlExpend;
	private static XMLFormInterface xmlFormParse;
	private static XMLHistoryInterface xmlHistory;
	private static XMLStartRuleInterface xmlStartRule;

	private XMLInterfaceFactory() {
	}

	public static XMLAccessInterface getXMLAccess() {
		if(xmlAccess == null) {
			// A class that loads but does not implement the interface throws ClassCastException
			// here, outside the catch in getNewInterface.
			xmlAccess = (XMLAccessInterface) getNewInterface(StaticVar.XMLAccessClassName);
		}
		return xmlAccess;
	}

	public static XMLOrgInterface getXMLOrg() {
		if(xmlOrg == null) {
			xmlOrg = (XMLOrgInterface) getNewInterface(StaticVar.XMLOrgClassName);
		}
		return xmlOrg;
	}

	public static XMLTodoInterface getXMLTodo() {
		if(xmlTodo == null) {
			xmlTodo = (XMLTodoInterface) getNewInterface(StaticVar.XMLTodoClassName);
		}
		return xmlTodo;
	}

	public static XMLAppInterface getXMLApp() {
		if(xmlApp == null) {
			xmlApp = (XMLAppInterface) getNewInterface(StaticVar.XMLAppClassName);
		}
		return xmlApp;
	}

	public static XMLExpendInterface getXMLExpend() {
		if(xmlExpend == null) {
			xmlExpend = (XMLExpendInterface) getNewInterface(StaticVar.XMLExpendClassName);
		}
		return xmlExpend;
	}
	public static XMLFormInterface getXMLFormParse(){
		if(xmlFormParse==null){
			xmlFormParse=(XMLFormInterface)getNewInterface(StaticVar.XMFormParseClassName);
		}
		return xmlFormParse;
		
	}
	
	public static XMLHistoryInterface getXMLHistory(){
		if(xmlHistory==null){
			xmlHistory=(XMLHistoryInterface)getNewInterface(StaticVar.XMLHistoryClassName);
		}
		return xmlHistory;
		
	}
	//获取起草人办理规则
	public static XMLStartRuleInterface getXMLStartRule(){
		if(xmlStartRule==null){
			xmlStartRule=(XMLStartRuleInterface)getNewInterface(StaticVar.XMLStartRuleClassName);
		}
		return xmlStartRule;
		
	}
	
	/**
	 * Any exception, such as an unknown class or no accessible no-argument constructor, is printed
	 * and swallowed, returning null.
	 */
	public static Object getNewInterface(String className){
		Object result = null;

		try {
			result = Class.forName(className).newInstance();
		
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
