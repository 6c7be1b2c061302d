/*
 * Reads and writes one participant element, such as the Author or Reader block of a node template,
 * through XMLParseUtil. Flags are attributes on the element itself, and the participant lists are
 * the text of its Person, Group, Dept, Role, FormField, FlowVar, Custome and Relation children. A
 * few settings are attributes of those children. Nothing is cached: each getter reads the element
 * and each setter writes to it at once, so changes appear in the document that holds the element.
 */
package com.evtetec.workflow.flowengine.definition;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

public class XMLUser {
	private Element userXML;

	/**
	 * Binds the element only while the field is still null; later calls are ignored, so an
	 * instance keeps editing the first element it was given. Every accessor goes through this
	 * field, so this call has to come first.
	 */
	public void setXML(Element userXML) {
		if (this.userXML == null) {
			this.userXML = userXML;
		}
	}

	/**
	 * get user auto message flag
	 */
	public String getSendMsgFlag() {
		return XMLParseUtil.getAttribute(this.userXML, "MsgFlag");
	}
	
	public void setSendMsgFlag(String msg){
		XMLParseUtil.setAttribute(this.userXML, "MsgFlag",msg);
	}
	
	/**
	 * get author is outer node users
	 */
	public boolean getOuterSet(){
		// Only the exact text "1" reads as true; "0" or any other value reads as false.
		String value=XMLParseUtil.getAttribute(this.userXML, "OuterSelect");
		return value.equals("1");
	}
	
	public void setOuterSet(boolean flag){
		// Booleans are stored as "1" or "0", the values the matching getters test.
		XMLParseUtil.setAttribute(this.userXML, "OuterSelect",flag?"1":"0");
	}
	
	/**
	 * allow user free select next router
	 * @param flag
	 */
	public void setAuthor_GotoSelect(boolean flag){
		XMLParseUtil.setAttribute(this.userXML, "GotoSelect",flag?"1":"0");
	}
	
	public boolean getAuthor_GotoSelect(){
		String value=XMLParseUtil.getAttribute(this.userXML, "GotoSelect");
		return value.equals("1");
	}
	
	/**
	 * allow user free select the nodes
	 * @param flag
	 */
	public void setAuthor_FreeSelect(boolean flag){
		XMLParseUtil.setAttribute(this.userXML, "FreeSelect",flag?"1":"0");
	}
	
	public boolean getAuthor_FreeSelect(){
		String value=XMLParseUtil.getAttribute(this.userXML, "FreeSelect");
		return value.equals("1");
	}
	
	/**
	 * user set by user input
	 * @param flag
	 */
	public void setAuthor_ManualSelect(boolean flag){
		XMLParseUtil.setAttribute(this.userXML, "ManualSelect",flag?"1":"0");
	}
	
	public boolean getAuthor_ManualSelect(){
		String value=XMLParseUtil.getAttribute(this.userXML, "ManualSelect");
		return value.equals("1");
	}
	
	public void setPerson(String person){
		// Replaces the text of the Person child. The Group, Dept, Role, FormField, FlowVar and
		// Custome setters work the same way on their own child.
		XMLParseUtil.setText(this.userXML, "Person",person);
	}
	
	public String getPerson(){
		return XMLParseUtil.getText(this.userXML, "Person");
	}
	
	public void setGroup(String group){
		XMLParseUtil.setText(this.userXML, "Group",group);
	}
	
	public String getGroup(){
		return XMLParseUtil.getText(this.userXML, "Group");
	}
	
	public void setDept(String dept){
		XMLParseUtil.setText(this.userXML, "Dept",dept);
	}
	
	public String getDept(){
		return XMLParseUtil.getText(this.userXML, "Dept");
	}
	
	public void setDeptIllegibility(String flag){
		// The three-argument form writes the illegibility attribute on the Dept child, not on this
		// element, and leaves the Dept text from setDept untouched.
		XMLParseUtil.setAttribute(this.userXML, "Dept","illegibility",flag);
	}
	
	public String getDeptIllegibility(){
		return XMLParseUtil.getAttribute(this.userXML, "Dept","illegibility");
	}
	
	public void setRole(String role){
		XMLParseUtil.setText(this.userXML, "Role",role);
	}
	
	public String getRole(){
		return XMLParseUtil.getText(this.userXML, "Role");
	}
	
	public void setFormField(String f){
		XMLParseUtil.setText(this.userXML, "FormField",f);
	}
	
	public String getFormField(){
		return XMLParseUtil.getText(this.userXML, "FormField");
	}
	
	public void setFormFieldUnion(String f){
		// ReplaceFlag sits on the FormField child; the node template starts it at "2", and FlowVar
		// has its own copy.
		XMLParseUtil.setAttribute(this.userXML, "FormField","ReplaceFlag",f);
	}
	
	public String getFormFieldUnion(){
		return XMLParseUtil.getAttribute(this.userXML, "FormField","ReplaceFlag");
	}
	
	public void setFlowVar(String f){
		XMLParseUtil.setText(this.userXML, "FlowVar",f);
	}
	
	public String getFlowVar(){
		return XMLParseUtil.getText(this.userXML, "FlowVar");
	}
	
	public void setFlowVardUnion(String f){
		XMLParseUtil.setAttribute(this.userXML, "FlowVar","ReplaceFlag",f);
	}
	
	public String getFlowVardUnion(){
		return XMLParseUtil.getAttribute(this.userXML, "FlowVar","ReplaceFlag");
	}
	
	public void setCustome(String custome){
		XMLParseUtil.setText(this.userXML, "Custome",custome);
	}
	
	public String getCustome(){
		return XMLParseUtil.getText(this.userXML, "Custome");
	}
	
	public void setCustome_ClassName(String classname){
		XMLParseUtil.setAttribute(this.userXML, "Custome","ClassName",classname);
	}
	
	public String getCustome_ClassName(){
		return XMLParseUtil.getAttribute(this.userXML, "Custome","ClassName");
	}
	
	public void setCustome_Igorn(boolean flag){
		// Stored as the check attribute of the Custome child, beside ClassName; true writes "1".
		XMLParseUtil.setAttribute(this.userXML, "Custome","check",flag?"1":"0");
	}
	
	public boolean getCustome_Igorn(){
		String value=XMLParseUtil.getAttribute(this.userXML, "Custome","check");
		return value.equals("1");
	}
	
	public void setEndReader_Relation(int f){
		// The int is written as text, so the getter returns a String; for example, 3 becomes "3",
		// the value the node template gives the Reader's Relation.
		XMLParseUtil.setText(this.userXML, "Relation",f+"");
	}
	
	public String getEndReader_Relation(){
		return XMLParseUtil.getText(this.userXML, "Relation");
	}
	
}
