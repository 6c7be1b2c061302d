/*
 * Holds a graphic form's settings on top of FormBase: background image path, size, print layout
 * and print offsets. Two getters or setters replace null so callers get a value: getServerpath
 * returns "" and setPrintstyle stores "0". The offsets are set together through setOffset and are
 * only held in memory.
 */
package com.evtetec.workflow.form;

/**
 * 图形表单(TF_HORIZON_FORM_GRAPHICS): 字段按层定位在背景图上
 */
public class GraphicForm extends FormBase {

	private String flowformname;
	// 背景图在服务器上的相对路径
	private String serverpath;
	/**
	 * Width and height are kept as strings, exactly as given, with no parsing or range checks.
	 */
	private String width;
	private String height;
	// 打印布局 0:带背景图打印
	private String printstyle = "0";
	// 打印时的坐标偏移, 不入库
	private int xOffset;
	/**
	 * It is written only together with xOffset in setOffset, and both start at 0.
	 */
	private int yOffset;

	public String getFlowformname() {
		return flowformname;
	}

	public void setFlowformname(String flowformname) {
		this.flowformname = flowformname;
	}

	/**
	 * 背景图路径, 未生成时为空串
	 */
	public String getServerpath() {
		// A null path comes back as "", so the result is never null.
		return serverpath == null ? "" : serverpath;
	}

	public void setServerpath(String serverpath) {
		this.serverpath = serverpath;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getPrintstyle() {
		return printstyle;
	}

	/**
	 * 打印布局, null 时按带背景图打印
	 */
	public void setPrintstyle(String printstyle) {
		// A null argument keeps the default "0", so getPrintstyle never returns null.
		this.printstyle = printstyle == null ? "0" : printstyle;
	}

	/**
	 * 设置打印坐标偏移
	 */
	public void setOffset(int xOffset, int yOffset) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}
}
