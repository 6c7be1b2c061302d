/*
 * Has no members and cannot be instantiated; only its Class object can be used, as the lock.
 */
package com.evtetec.third;

/**
 * 组织数据相关的全局锁：需要串行初始化的组织/表单数据以本类作为同步对象
 */
public final class OrgDataFactory {

	private OrgDataFactory() {
	}
}
