/*
 * Width strings for editor popups, with one plain and one m-suffixed entry per editor.
 */
package com.evtetec.workflow.form;

public class FormStyleVar {

	// formparse_richtext控制弹出框的百分比，有数字加百分比，单纯数字为px
	public static final String formparse_richtext = "97%";
	public static final String formparse_richtextm = "97%";
	// commom4.1的word宽度
	// 数字加百分比，单纯数字为px
	public static final String formparse_word = "97%";
	// 移动端的word宽度
	// 数字加百分比，单纯数字为px
	public static final String formparse_wordm = "97%";

	/**
	 * The Baidu editor entries use 102%, which is wider than the 97% used by the others.
	 */
	public static final String formparse_baidueditor = "102%";
	public static final String formparse_baidueditorm = "102%";
}
