/*
 * Unchecked initialization failure built on HorizonException, carrying either a message with an
 * optional cause or an error code with a default message, passed on to the parent constructor.
 */
package com.evtetec.workflow.init.exception;

import com.evtetec.exception.HorizonException;

/**
 * <b>描述：</b><br>
 * 初始化异常
 * <p>
 * <b>功能：</b>初始化异常<br>
 * <b>用法：</b>初始化异常<br>
 * <b>示例：</b>初始化异常<br>
 */
public class InitDataException extends HorizonException {
	private static final long serialVersionUID = 1L;

	public InitDataException( String message ) {
		this( message, null );
	}

	public InitDataException( String message, Throwable cause ) {
		super( message, cause );
	}

	/**
	 * The arguments arrive as (cause, code, message) and are reordered into the parent's (code,
	 * message, cause) order.
	 */
	public InitDataException(Throwable cause, String errorCode, String defaultMessage) {
		super(errorCode, defaultMessage, cause);
	}
}
