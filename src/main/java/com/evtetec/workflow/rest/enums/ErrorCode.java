/*
 * Lists the rest interface's errors, each pairing a fixed numeric code string with a Chinese user
 * message. getCode and getMessage return those values unchanged.
 */
package com.evtetec.workflow.rest.enums;

/**
 * rest 接口错误码
 */
public enum ErrorCode {

	PARAMERROR("1001", "请求参数错误"),

	TOKENERROR("1002", "令牌无效，请重新登录"),

	TENTERROR("1003", "租户不存在"),

	PWDERROR("1004", "用户名或密码错误"),

	DATEERROR("1005", "开始日期不能晚于结束日期"),

	AGENTERROR("1006", "委托人姓名与委托人不一致"),

	AGENTSETERROR("1007", "不能委托给自己");

	private final String code;

	private final String message;

	private ErrorCode(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
