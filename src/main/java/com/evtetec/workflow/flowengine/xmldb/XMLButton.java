/*
 * Serializable bean that describes one button through paired getters and setters. getScript and
 * getHtml turn a null field into an empty string, and setButtonid writes the same value into both
 * the button id and the general id.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.io.Serializable;

public class XMLButton implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 描述:按钮ID
	 */
	private String id;

	/**
	 * 描述:按钮显示名称
	 */
	private String name;

	/**
	 * 描述:按钮ID
	 */
	private String btid;

	/**
	 * 描述:按钮动作
	 */
	private String action;

	/**
	 * 描述:按钮脚本
	 */
	private String script;

	/**
	 * 描述:是否隐藏按钮
	 */
	private boolean hideflag = false;

	/**
	 * 描述:是否显示
	 */
	private boolean showflag;

	/**
	 * 描述:按钮html源代码
	 */
	private String html;

	/**
	 * 描述:按钮类型
	 */
	private int buttontype;

	/**
	 * 描述:按钮图标路径
	 */
	private String icon;

	/**
	 * 描述:按钮序号
	 */
	private int buttonnumber;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns btid, which only setButtonid writes; setId changes id without touching it.
	 */
	public String getButtonid() {
		return btid;
	}

	public String getAction() {
		return action;
	}

	/**
	 * A script that was never set comes back as "", so callers receive an empty string instead of
	 * null.
	 */
	public String getScript() {
		return script == null ? "" : script;
	}

	public boolean getShowflag() {
		return showflag;
	}

	public boolean getHideflag() {
		return hideflag;
	}

	public int getButtontype() {
		return buttontype;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps btid and id in step: after setButtonid("b1"), both getButtonid and getId return "b1"
	 * until a later setId changes id alone.
	 */
	public void setButtonid(String buttonid) {
		this.btid = buttonid;
		this.id = buttonid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public void setShowflag(boolean showflag) {
		this.showflag = showflag;
	}

	public void setButtontype(int buttontype) {
		this.buttontype = buttontype;
	}

	public void setHideflag(boolean hideflag) {
		this.hideflag = hideflag;
	}

	/**
	 * Same null-to-empty rule as getScript.
	 */
	public String getHtml() {
		return html == null ? "" : html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getIcon() {
	return icon;
	}
	public void setIcon(String icon) {
	this.icon = icon;
	}

	public int getButtonnumber() {
	return buttonnumber;
	}
	public void setButtonnumber(int buttonnumber) {
	this.buttonnumber = buttonnumber;
	}
}
