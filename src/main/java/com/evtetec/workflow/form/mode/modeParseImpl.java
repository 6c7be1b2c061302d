package com.evtetec.workflow.form.mode;

/**
 * 字段模式解析: 返回 1 编辑, 10 只读, 100 隐藏, 0 不显示
 */
public interface modeParseImpl {

	/**
	 * @param mode 字段的映射模式(map_mode 前三位)
	 * @param key 字段标识
	 * @param edit 编辑字段列表 |key|key|
	 * @param read 只读字段列表
	 * @param hide 隐藏字段列表
	 */
	int getMode(String mode, String key, String edit, String read, String hide);
}
