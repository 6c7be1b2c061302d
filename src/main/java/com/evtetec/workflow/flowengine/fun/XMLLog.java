/*
 * Collects the messages of one flow operation in a synchronized buffer, one per line, and echoes
 * each at debug level as it arrives. printError writes the whole buffer as a single error entry
 * and empties it; toString reads it without clearing.
 */
package com.evtetec.workflow.flowengine.fun;

import org.apache.log4j.Logger;

/**
 * 流转过程的日志：_setLog 逐条记下，printError 把记下的内容作为错误输出后清空
 */
public class XMLLog {
	private static Logger logger = Logger.getLogger(XMLLog.class);

	private final StringBuffer sb = new StringBuffer();

	/**
	 * 记下一条日志
	 */
	public synchronized void _setLog(String msg) {
		if (sb.length() > 0) {
			sb.append("\n");
		}
		sb.append(msg);
		logger.debug(msg);
	}

	/**
	 * 输出记下的日志并清空
	 */
	public synchronized void printError() {
		if (sb.length() == 0) {
			return;
		}
		logger.error(sb.toString());
		sb.delete(0, sb.length());
	}

	/**
	 * 当前记下的日志
	 */
	public synchronized String toString() {
		return sb.toString();
	}
}
