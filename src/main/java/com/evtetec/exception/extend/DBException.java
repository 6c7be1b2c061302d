/*
 * Unchecked database error that keeps its cause; its constructor takes the cause first and passes
 * the arguments on in a different order.
 */
package com.evtetec.exception.extend;

import com.evtetec.exception.HorizonException;

/**
 * 数据库操作异常
 */
public class DBException extends HorizonException {

	private static final long serialVersionUID = 1L;

	public DBException(Throwable cause, String errorCode, String defaultMessage) {
		super(errorCode, defaultMessage, cause);
	}
}
