/*
 * Unchecked error raised for an identifier with no registered data source; the message names that
 * identifier.
 */
package com.evtetec.db.xconnection;

import com.evtetec.exception.HorizonException;

/**
 * 数据源标识无效（未注册）
 */
public class InvalidIdentifierException extends HorizonException {

	private static final long serialVersionUID = 1L;

	public InvalidIdentifierException(String identifier) {
		super("INVALID_IDENTIFIER", "数据源标识无效或未注册: " + identifier);
	}
}
