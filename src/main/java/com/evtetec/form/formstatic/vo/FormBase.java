package com.evtetec.form.formstatic.vo;

/**
 * 静态化表单的表单基础信息: 默认表单 {@link Form} 与图形表单 {@link GraphicForm} 共有的部分
 */
public interface FormBase {

	String getId();

	String getTableid();

	String getTablename();

	String getDbidentifier();

	String getIsthirddb();

	String getJsscript();

	String getIssavelocal();

	/**
	 * 附件保存方式: 1 本地保存, 0 数据库保存
	 */
	int getSaveLocal();
}
