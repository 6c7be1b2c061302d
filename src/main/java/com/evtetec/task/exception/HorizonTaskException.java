/*
 * Checked exception for failures to build, start or query the scheduler, carrying the cause when
 * one exists.
 */
package com.evtetec.task.exception;

/**
 * 定时任务调度器异常（启动、查询状态失败）
 */
public class HorizonTaskException extends Exception {

	private static final long serialVersionUID = 1L;

	public HorizonTaskException(String message) {
		super(message);
	}

	public HorizonTaskException(String message, Throwable cause) {
		super(message, cause);
	}
}
