/*
 * Gives typed getters and setters over one Form element, which XMLFlowDef.getAllFlowForms and
 * getFlowForm bind through setXML. Because that element sits inside the flow tree held by
 * XMLFlowDef, every setter edits that tree directly, and changes reach the database only when the
 * flow is saved.
 */
package com.evtetec.workflow.flowengine.definition;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

/**
 * Wraps one Form element; every accessor reads or writes that element directly.
 */
public class XMLFlowForm
{
	private Element XML;
	/**
	 * Only the first call binds the element; later calls are ignored.
	 */
	public void setXML(Element xml){
		if (XML==null) XML=xml;
	}
	public String getName(){
		return XMLParseUtil.getAttribute(XML,"Name");
	}
	public void setName(String name){
		XMLParseUtil.setAttribute(XML,"Name",name);
	}
	/**
	 * There is no setter for ID; XMLFlowDef.getFlowForm assigns it when it creates the element.
	 */
	public String getId(){
		return XMLParseUtil.getAttribute(XML,"ID");
	}
	public String getTableid(){
		return XMLParseUtil.getAttribute(XML,"TableID");
	}
	public void setTableid(String tableid){
		XMLParseUtil.setAttribute(XML,"TableID",tableid);
	}
	public String getFormdata(){
		// The form data is the element's text content, not an attribute.
		return XMLParseUtil.getText(XML);
	}
	public void setFormdata(String formdata){
		XMLParseUtil.setText(XML,formdata);
	}
	public String getFormtype(){
		return XMLParseUtil.getAttribute(XML,"FormType");
	}
	public void setFormtype(String formtype){
		XMLParseUtil.setAttribute(XML,"FormType",formtype);
	}
	public String getIconpos(){
		return XMLParseUtil.getAttribute(XML,"IconPos");
	}
	public void setIconpos(String iconpos){
		XMLParseUtil.setAttribute(XML,"IconPos",iconpos);
	}
	public String getIconpath(){
		return XMLParseUtil.getAttribute(XML,"IconPath");
	}
	public void setIconpath(String iconpath){
		XMLParseUtil.setAttribute(XML,"IconPath",iconpath);
	}
	public String getFormgroup(){
		return XMLParseUtil.getAttribute(XML,"FormGroup");
	}
	public void setFormgroup(String formgroup){
		XMLParseUtil.setAttribute(XML,"FormGroup",formgroup);
	}
	/**
	 * Only the exact value "1" counts as main; any other value is false.
	 */
	public boolean getIsmain(){
		String isMain=XMLParseUtil.getAttribute(XML,"IsMain");
		return isMain.equals("1");		
	}
	public void setIsmain(boolean ismain){
		// Writes "1" or "0", so getIsmain reads back the same value.
		XMLParseUtil.setAttribute(XML,"IsMain",ismain?"1":"0");
	}
	
}
