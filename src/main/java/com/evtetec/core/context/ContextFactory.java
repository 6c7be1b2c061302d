package com.evtetec.core.context;

import com.evtetec.core.context.holder.ContextHolder;

/**
 * 上下文工厂
 */
public enum ContextFactory {

	INSTANCE;

	/**
	 * 当前线程的上下文; null when none is set (outside a request and no tenant switch)
	 */
	public Context getContext() {
		return ContextHolder.getContext();
	}
}
