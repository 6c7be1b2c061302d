/*
 * Shared constants for the form module: integer codes for field input widgets, stored field types
 * and form kinds, plus event names, class names, system field names, a base path and feature
 * switches. The class has no methods and no mutable state. Every member is a public static final
 * value. Because each is a compile-time constant, its value is copied into the classes that read
 * it, so those classes must be rebuilt after a change.
 */
package com.evtetec.workflow.form;

public class FormStaticVar {
	/**
	 * Absolute path string with a leading slash and no trailing slash.
	 */
	public static final String FormPath = "/horizon/formview/form";
	public static final int F_FIELD_INPUTTYPE_NONE = 0;// 显示
	public static final int F_FIELD_INPUTTYPE_TEXT = 1;
	public static final int F_FIELD_INPUTTYPE_DICT_NAME = 2;
	/**
	 * The name, id and value variants of one widget do not get adjacent numbers: dictionary is 2,
	 * 22 and 25; user is 5, 30 and 31; option is 9, 27 and 26; select is 19, 28 and 29.
	 */
	public static final int F_FIELD_INPUTTYPE_DICT_ID = 22;
	public static final int F_FIELD_INPUTTYPE_DICT_VALUE = 25;
	public static final int F_FIELD_INPUTTYPE_DATE = 3;
	public static final int F_FIELD_INPUTTYPE_RICHTEXT = 4;// 相当于commom3 kingEditor4.1
	public static final int F_FIELD_INPUTTYPE_USER_NAME = 5;
	public static final int F_FIELD_INPUTTYPE_USER_ID = 30;
	public static final int F_FIELD_INPUTTYPE_USER_LOGIN = 31;
	public static final int F_FIELD_INPUTTYPE_DEPT_NAME = 6;
	public static final int F_FIELD_INPUTTYPE_DEPT_ID = 32;
	public static final int F_FIELD_INPUTTYPE_DATATIME = 7;
	public static final int F_FIELD_INPUTTYPE_ATTACHMENT = 8;
	public static final int F_FIELD_INPUTTYPE_OPTION_NAME = 9;
	public static final int F_FIELD_INPUTTYPE_OPTION_ID = 27;
	public static final int F_FIELD_INPUTTYPE_OPTION_VALUE = 26;
	public static final int F_FIELD_INPUTTYPE_SIGN = 10;
	public static final int F_FIELD_INPUTTYPE_OPINION = 11;
	public static final int F_FIELD_INPUTTYPE_TEAM_SIGN = 12;
	public static final int F_FIELD_INPUTTYPE_SERIAL = 13;
	public static final int F_FIELD_INPUTTYPE_KEYWORD = 14;
	public static final int F_FIELD_INPUTTYPE_PIC = 15;

	public static final int F_FIELD_INPUTTYPE_TABLE = 16;
	public static final int F_FIELD_INPUTTYPE_TEAM_SIGN_LIST = 17;
	public static final int F_FIELD_INPUTTYPE_GWAttach = 18;
	public static final int F_FIELD_INPUTTYPE_SELECT_NAME = 19;
	public static final int F_FIELD_INPUTTYPE_SELECT_VALUE = 28;
	public static final int F_FIELD_INPUTTYPE_SELECT_ID = 29;
	public static final int F_FIELD_INPUTTYPE_INT = 20;
	public static final int F_FIELD_INPUTTYPE_FLOAT = 21;
	public static final int F_FIELD_INPUTTYPE_WORD = 23;// 相当于common4 word编辑
	public static final int F_FIELD_INPUTTYPE_READER = 24;// 相当于common4 4matxt编辑
	public static final int F_FIELD_INPUTTYPE_AUTHOR = 33;// 关联作者
	public static final int F_FIELD_INPUTTYPE_SUBFORM = 34;// 子表单
	public static final int F_FIELD_INPUTTYPE_VIEW = 35;// 视图
	// (Dynamic)动态人员，(Org)动态组织
	public static final int F_FIELD_INPUTTYPE_Dynamic = 50;
	public static final int F_FIELD_INPUTTYPE_Org=51;
	
	// 自定义
	public static final int F_FIELD_INPUTTYPE_CUSTOM = 99;//自定义
	/**
	 * The field type codes 0 to 6 reuse numbers already taken by input type codes, so a bare
	 * number does not show which group it belongs to.
	 */
	public static final int F_FIELD_TYPE_STRING = 0;
	public static final int F_FIELD_TYPE_NUMBER = 1;
	public static final int F_FIELD_TYPE_FLOAT = 2;
	public static final int F_FIELD_TYPE_DATE = 3;
	public static final int F_FIELD_TYPE_BIN = 4;
	public static final int F_FIELD_TYPE_ID = 5;
	public static final int F_FIELD_TYPE_TITLE = 6;

	/**
	 * Numbered 36, outside the 0 to 6 range of the other field type codes.
	 */
	public static final int F_FIELD_TYPE_SECRETLEVEL = 36;
	// 带缩略图附件框
	public static final int F_FIELD_INPUTTYPE_ATTACHMENTFLEX = 37;
	// 根据xml是否隐藏文字
	public static final int F_FIELD_INPUTTYPE_PICFLEX = 38;
	// 百度编辑器
	public static final int F_FIELD_INPUTTYPE_BAIDUEDITOR = 42;
	public static final String defaultClassName = "MannerInput";
	public static final String mustClassName = "btinput";
	/**
	 * The stored strings are what other code sees, and they can differ from the constant name:
	 * Event_Type_Replace holds "DefaultValueReplace".
	 */
	public static final String Event_Type_QueryOpen = "QueryOpen";
	public static final String Event_Type_QuerySave = "QuerySave";
	public static final String Event_Type_OnSubmit = "OnSubmit";
	public static final String Event_Type_Replace = "DefaultValueReplace";
	/**
	 * Holds the 26 lowercase letters in order, so charAt(i) gives the letter at position i; for
	 * example, charAt(2) is 'c'.
	 */
	public static final String CHARTNAME = "abcdefghijklmnopqrstuvwxyz";
	public static final boolean isHaveExtendField = false; // 系统是否 有预置字段
	/**
	 * Form kind codes run from 0 to 5, and 0 is the one named as an error.
	 */
	public static final int Form_Error = 0;
	public static final int Form_Graphic = 1;
	public static final int Form_Default = 2;// 表单默认
	public static final int Form_HTML = 3;// 动态 HTML
	public static final int Form_XML = 4;
	public static final int Form_StaticHTML = 5;// 静态HTML
	public static final boolean isHaveWebDesigner = true;// 控制web表单设计器是否以插件方式放到表单前端
	public static final boolean isHaveFormAuth = true;// 启用表单权限
	/**
	 * Each string equals its constant name without the prefix; for example, SYS_Creator holds
	 * "Creator".
	 */
	public static final String SYS_Created = "Created";
	public static final String SYS_Creator = "Creator";
	public static final String SYS_Modified = "Modified";
	public static final String SYS_Modificator = "Modificator";
	public static final String SYS_Recycle = "Recycle";

	public static final String Sys_IsNewDoc = "IsNewDoc";
}
