/*
 * Hands mode resolution to the workflow package's readerMode singleton, passing mode, key and the
 * edit, read and hide lists unchanged and returning its number; getInstance lazily creates one
 * shared instance.
 */
package com.evtetec.form.formstatic.mode;

/**
 * 只读模式: 可编辑的字段改为只读, 解析同动态表单的 {@link com.evtetec.workflow.form.mode.readerMode}
 */
public class readerMode implements modeParseImpl {
	private static readerMode fm = null;

	private readerMode() {
	}

	public static readerMode getInstance() {
		if (fm == null) {
			fm = new readerMode();
		}
		return fm;
	}

	public int getMode(String mode, String key, String edit, String read, String hide) {
		return com.evtetec.workflow.form.mode.readerMode.getInstance().getMode(mode, key, edit, read, hide);
	}
}
