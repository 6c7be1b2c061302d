/*
 * Hands mode resolution to the workflow package's flowMode singleton, passing mode, key and the
 * edit, read and hide lists unchanged and returning its number; getInstance lazily creates one
 * shared instance.
 */
package com.evtetec.form.formstatic.mode;

/**
 * 流程模式: 按节点的编辑、只读、隐藏字段列表, 解析同动态表单的 {@link com.evtetec.workflow.form.mode.flowMode}
 */
public class flowMode implements modeParseImpl {
	private static flowMode fm = null;

	private flowMode() {
	}

	public static flowMode getInstance() {
		if (fm == null) {
			fm = new flowMode();
		}
		return fm;
	}

	public int getMode(String mode, String key, String edit, String read, String hide) {
		return com.evtetec.workflow.form.mode.flowMode.getInstance().getMode(mode, key, edit, read, hide);
	}
}
