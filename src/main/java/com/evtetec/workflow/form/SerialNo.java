/*
 * Holds one numbering rule: an id, the current number, the rule text and the sequence length. All
 * of them are strings. The rule and length getters turn null into "".
 */
package com.evtetec.workflow.form;

/**
 * 编号规则(TF_HORIZON_NUMBER_FORMAT): 规则如 {Year}{month}-***, "*" 处为按长度补零的流水号
 */
public class SerialNo {

	private String id;
	private String serialNo;
	private String serialStyle;
	/**
	 * The length is a string, not a number, and nothing here parses it or checks its range.
	 */
	private String seriallength;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * 编号规则, 未设置时为空串
	 */
	public String getSerialStyle() {
		return serialStyle == null ? "" : serialStyle;
	}

	public void setSerialStyle(String serialStyle) {
		this.serialStyle = serialStyle;
	}

	public String getSeriallength() {
		// Null comes back as "", as it does for the rule.
		return seriallength == null ? "" : seriallength;
	}

	public void setSeriallength(String seriallength) {
		this.seriallength = seriallength;
	}
}
