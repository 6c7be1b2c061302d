package com.evtetec.core.context.holder;

import com.evtetec.core.context.Context;

/**
 * 保存当前线程的上下文
 */
public final class ContextHolder {

	private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<Context>();

	private ContextHolder() {
	}

	/**
	 * 设置当前线程的上下文; null removes it
	 */
	public static void setContext(Context context) {
		if (context == null) {
			CONTEXT.remove();
		} else {
			CONTEXT.set(context);
		}
	}

	/**
	 * 当前线程的上下文, null when none is set
	 */
	public static Context getContext() {
		return CONTEXT.get();
	}
}
