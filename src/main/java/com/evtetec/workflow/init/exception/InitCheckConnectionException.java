/*
 * Signals a failure while testing a database connection; each constructor passes the error code,
 * an optional default message and an optional cause on to HorizonException.
 */
package com.evtetec.workflow.init.exception;

import com.evtetec.exception.HorizonException;

/**
 * 
  * 描述:测试数据库连接异常
  *
  *
 */
public class InitCheckConnectionException extends HorizonException {
	
	private static final long serialVersionUID = 1L;
	
	public InitCheckConnectionException(String errorCode) {

		this(errorCode, null);
	}

	public InitCheckConnectionException(String errorCode, String defaultMessage) {
		super(errorCode, defaultMessage);
	}

	public InitCheckConnectionException(Throwable cause,String errorCode, String defaultMessage) {
	    super(errorCode, defaultMessage, cause);
	}
		
	public InitCheckConnectionException(Throwable cause,String errorCode) {
	    super(errorCode, cause);
	}


}
