package com.evtetec.context;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 请求上下文工厂
 */
public final class ContextFactory {

	private ContextFactory() {
	}

	/**
	 * 当前请求的上下文 (the request of the calling thread, set per request by the context filter);
	 * null outside a request
	 */
	public static Context getContext() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (!(attributes instanceof ServletRequestAttributes)) {
			return null;
		}
		ServletRequestAttributes servletAttributes = (ServletRequestAttributes) attributes;
		return new Context(servletAttributes.getRequest(), servletAttributes.getResponse());
	}
}
