/*
 * Unchecked exception that the cache managers throw, either directly or with the client library's
 * failure as its cause.
 */
package com.evtetec.cache.api.exception;

/**
 * 统一缓存框架异常（非受检）
 */
public class HCacheException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HCacheException(String message) {
		super(message);
	}

	public HCacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
