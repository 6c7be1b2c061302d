/*
 * Resolves a field's access mode by passing the getMode arguments unchanged to the workflow
 * package's defaultMode singleton, through a singleton of its own that is created when first
 * requested.
 */
package com.evtetec.form.formstatic.mode;

/**
 * 默认模式: 按字段的映射模式, 解析同动态表单的 {@link com.evtetec.workflow.form.mode.defaultMode}
 */
public class defaultMode implements modeParseImpl {
	private static defaultMode fm = null;

	private defaultMode() {
	}

	public static defaultMode getInstance() {
		// The instance is created on the first call, and later calls return the same instance.
		if (fm == null) {
			fm = new defaultMode();
		}
		return fm;
	}

	public int getMode(String mode, String key, String edit, String read, String hide) {
		return com.evtetec.workflow.form.mode.defaultMode.getInstance().getMode(mode, key, edit, read, hide);
	}
}
