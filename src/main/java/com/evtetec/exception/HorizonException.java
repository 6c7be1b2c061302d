/*
 * Root of the platform's unchecked exceptions: the error code serves only as a fallback message
 * and is not stored, so a catcher sees only the message and the cause.
 */
package com.evtetec.exception;

/**
 * 平台运行期异常的基类（非受检异常）。
 * 带错误代码的构造方法以默认消息作为异常消息；没有默认消息时以错误代码作为消息。
 */
public class HorizonException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HorizonException(String message, Throwable cause) {
		super(message, cause);
	}

	public HorizonException(String errorCode, String defaultMessage) {
		super(defaultMessage != null ? defaultMessage : errorCode);
	}

	public HorizonException(String errorCode, String defaultMessage, Throwable cause) {
		super(defaultMessage != null ? defaultMessage : errorCode, cause);
	}
}
