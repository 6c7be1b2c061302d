/*
 * Serializable carrier of public string fields for one workflow action. Each field starts as an
 * empty string, so an unset field reads as "" rather than null.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.io.Serializable;

public class XMLActionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String sendAuthor = "";

	public String sendAuthorFlag = "";

	public String sendSecondAuthor = "";

	public String sendSecondFlag = "";

	public String sendReader = "";

	public String sendReaderFlag = "";

	public String sendFlowReader = "";

	public String sendFlowReaderFlag = "";

	public String actionMemo = "";

	public String action = "";

	public String sendTitle = "";

	public String LeaderSEC = "";

	public String taskID = "";

	/**
	 * Unlike the other fields, this one and LimitType start with non-empty defaults.
	 */
	public String TimeLimit = "0";

	public String LimitType = "1";

}
