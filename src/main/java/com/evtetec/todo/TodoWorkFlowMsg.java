package com.evtetec.todo;

import java.util.LinkedHashMap;

/**
 * 流程通知消息（代理设置等通知），写入与 TodoMsg 相同的消息中心。
 */
public class TodoWorkFlowMsg {

	/**
	 * 待阅通知
	 */
	public boolean sendRead(LinkedHashMap<String, String> lhm) {
		return TodoMsg.sendRead(lhm);
	}

	/**
	 * 在线消息
	 */
	public boolean sendMsg(LinkedHashMap<String, String> lhm) {
		return TodoMsg.sendMsg(lhm);
	}

	/**
	 * 短信通知
	 */
	public boolean sendNode(LinkedHashMap<String, String> lhm) {
		// Stored with the SMS message type and receiver status 6 (to be read), only in the message
		// centre tables.
		return TodoMsg.sendNode(lhm);
	}

	/**
	 * 邮件通知
	 */
	public boolean sendMail(LinkedHashMap<String, String> lhm) {
		return TodoMsg.sendMail(lhm);
	}

	/**
	 * 即时通知
	 */
	public boolean sendRTF(LinkedHashMap<String, String> lhm) {
		return TodoMsg.sendRTF(lhm);
	}
}
