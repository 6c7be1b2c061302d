/*
 * Holds twelve String properties, each with a getter and setter that store and return the value as
 * given, with no checks or defaults. Every property is null until it is set, and no property
 * depends on another.
 */
package com.evtetec.workflow.form;

public class Button {
	
	private String id;
	private String tableid;
	private String buttonName;
	private String buttonLink;
	/**
	 * func and script are both free text here, and the class does not tie one to the other.
	 */
	private String func;
	private String script;
	/**
	 * buttonOrder is a String, so comparing it as text puts "10" before "9" unless a caller
	 * converts it to a number.
	 */
	private String buttonOrder;
	private String formid;
	private String buttonType;
	/**
	 * rowversion is stored and returned as given; nothing here increments or compares it.
	 */
	private String rowversion;
	/**
	 * buttonHtml is kept as given, and this class does no escaping.
	 */
	private String buttonHtml;
	private String buttonIcon;





	public String getButtonHtml() {
		return buttonHtml;
	}


	public void setButtonHtml(String buttonHtml) {
		this.buttonHtml = buttonHtml;
	}


	public String getButtonLink() {
		return buttonLink;
	}


	public void setButtonLink(String buttonLink) {
		this.buttonLink = buttonLink;
	}


	public String getButtonName() {
		return buttonName;
	}


	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}


	public String getButtonOrder() {
		return buttonOrder;
	}


	public void setButtonOrder(String buttonOrder) {
		this.buttonOrder = buttonOrder;
	}


	public String getButtonType() {
		return buttonType;
	}


	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}


	public String getFormid() {
		return formid;
	}


	public void setFormid(String formid) {
		this.formid = formid;
	}


	public String getFunc() {
		return func;
	}


	public void setFunc(String func) {
		this.func = func;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getRowversion() {
		return rowversion;
	}


	public void setRowversion(String rowversion) {
		this.rowversion = rowversion;
	}


	public String getScript() {
		return script;
	}


	public void setScript(String script) {
		this.script = script;
	}


	public String getTableid() {
		return tableid;
	}


	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	
	public String getButtonIcon() {
		return buttonIcon;
	}


	/**
	 * buttonIcon follows the same plain accessor pattern as the other properties.
	 */
	public void setButtonIcon(String buttonIcon) {
		this.buttonIcon = buttonIcon;
	}
}
