/*
 * Reads the logged history of one workflow instance, selecting its log rows by work id in
 * action-time order and mapping them to DBLog objects.
 */
package com.evtetec.wf.api;

import com.evtetec.db.Access;
import com.evtetec.wf.IWorkflowOperator;
import com.evtetec.wf.entity.db.DBLog;

import java.util.List;

/**
 * 流程实例的查询操作
 */
public class WorkflowOperator implements IWorkflowOperator {

	/**
	 * The single placeholder binds WORKID, and ORDER BY ACTIONTIME returns the oldest action
	 * first.
	 */
	private static final String SQL_HISTORY = "SELECT ID,FLOWID,FLOWNAME,WORKID,TRACKID,NODEID,NODENAME,USERID,USERNAME,ACTIONTIME,"
			+ "ACTION,MEMO,COMMENTS,DOTIME,LIMITTIME,TITLE FROM " + WorkflowManager.T_LOG + " WHERE WORKID=? ORDER BY ACTIONTIME";

	@Override
	public List<DBLog> getHistory(String workid, String identifier) {
		// The workid is the only bound parameter, and identifier is passed to Access unchanged.
		return Access.getMultiObject(SQL_HISTORY, WorkflowManager.params(workid), DBLog.class, identifier);
	}
}
