/*
 * Result object made by the static factories and then filled through the chained setters data,
 * message and recordsTotal; each setter returns the same instance, so
 * success().data(x).recordsTotal("25") builds a full result in one expression.
 */
package com.evtetec.workflow.rest.model;

import com.evtetec.workflow.rest.enums.ErrorCode;

/**
 * rest 接口返回结果：是否成功、错误码、消息、数据、总条数；data、message、recordsTotal 可连缀设置
 */
public class ResponseResult {

	private boolean success;

	private String code;

	private String message;

	private Object data;

	private String recordsTotal;

	public ResponseResult(boolean success) {
		this.success = success;
	}

	public ResponseResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	/**
	 * 成功
	 */
	public static ResponseResult success() {
		return new ResponseResult(true);
	}

	/**
	 * 成功，带消息
	 */
	public static ResponseResult success(String message) {
		return new ResponseResult(true, message);
	}

	/**
	 * 失败，带错误码及其消息
	 */
	public static ResponseResult failure(ErrorCode errorCode) {
		ResponseResult result = new ResponseResult(false, errorCode.getMessage());
		// Only this factory sets code, and every other path leaves it null, so a failure with a
		// null code is one given as plain text.
		result.code = errorCode.getCode();
		return result;
	}

	/**
	 * 失败，带消息（无错误码）
	 */
	public static ResponseResult failure(String message) {
		return new ResponseResult(false, message);
	}

	public ResponseResult data(Object data) {
		this.data = data;
		return this;
	}

	public ResponseResult message(String message) {
		this.message = message;
		return this;
	}

	/**
	 * The total is held as text, so a caller with a numeric count converts it first, e.g.
	 * String.valueOf(25) gives "25".
	 */
	public ResponseResult recordsTotal(String recordsTotal) {
		this.recordsTotal = recordsTotal;
		return this;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public String getRecordsTotal() {
		return recordsTotal;
	}
}
