/*
 * Static-only helper, with no instances, that gets each new identifier from Access.getUUID.
 */
package com.evtetec.wf.definition.tools;

import com.evtetec.db.Access;

/**
 * 流程定义中使用的唯一编号
 */
public final class UUIDFun {

	private UUIDFun() {
	}

	/**
	 * 新的32位唯一编号
	 */
	public static String getUnid() {
		return Access.getUUID();
	}
}
