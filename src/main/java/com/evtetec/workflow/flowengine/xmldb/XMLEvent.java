/*
 * Each field is null until it is set, and the setters store their values without checking them.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.io.Serializable;

/**
 * 节点或路由上的一个事件（definition.XMLNodeEvent 读出的内容）：编号、名称、执行类型和脚本
 */
public class XMLEvent implements Serializable {
	/**
	 * An explicit serialVersionUID stops the JVM from deriving one from the class layout.
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	private String name;
	/** 执行类型（NodeEventIn、NodeEventOut、RouterEventForward、RouterEventBackForward 的取值） */
	private String doType;
	private String script;

	public String getID() {
		return ID;
	}

	/**
	 * The parameter is named iD, but the value goes into the ID field.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDoType() {
		return doType;
	}

	public void setDoType(String doType) {
		this.doType = doType;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
