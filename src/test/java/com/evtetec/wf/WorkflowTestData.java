package com.evtetec.wf;

import com.evtetec.db.Access;
import com.evtetec.testsupport.TestSchema;

import java.util.Arrays;

/**
 * Rows of the wf module written the way the flow engine writes them: a deployed flow, an instance
 * with its tracks and work items, and their saved versions.
 */
public final class WorkflowTestData {

	/**
	 * A flow "leave": Start -> Node2 -> Node1 -> End3, listed in the XML as Start, Node1, End3, Node2;
	 * the flow limit is 5 days, Node1's limit 3 days with a warning after 2.
	 */
	public static final String FLOW_XML = "<workflow id=\"\" ActiveFlag=\"1\"><TypeDeclarations><FlowID>leave</FlowID>"
			+ "<FlowName>请假</FlowName><Version>1</Version><Type ID=\"hr\">人事</Type><LimitSet DayType=\"1\" Days=\"5\"/>"
			+ "</TypeDeclarations><WorkflowProcesses>"
			+ node("Start", "起草", 0, 0, 0, "Node2")
			+ node("Node1", "审批", 1, 3, 2, "End3")
			+ node("End3", "结束", 10, 0, 0, null)
			+ node("Node2", "部门会签", 2, 0, 0, "Node1")
			+ "</WorkflowProcesses><MapXML LineNum=\"3\" NodeNum=\"3\" title=\"请假\"><node ID=\"Start\" x=\"10\" y=\"10\"/>"
			+ "</MapXML><Historys/></workflow>";

	private WorkflowTestData() {
	}

	public static String schema() {
		return TestSchema.create("wf");
	}

	private static String node(String id, String name, int type, int limitDate, int waringDate, String next) {
		return "<WorkflowProcess Type=\"" + type + "\" ID=\"" + id + "\" Name=\"" + name + "\"><LimitSet LimitDate=\"" + limitDate
				+ "\" WaringDate=\"" + waringDate + "\"><DoOverPass>0</DoOverPass></LimitSet><Transitions><ToRouter>"
				+ (next == null ? "" : "<Router ID=\"Line_" + id + "\" NodeID=\"" + next + "\"/>") + "</ToRouter></Transitions>"
				+ "</WorkflowProcess>";
	}

	/** an instance of flow "leave" at the given version */
	public static void instance(String table, String workid, String title, int version) {
		exec("INSERT INTO " + table + " (ID,FLOWID,FLOWNAME,FLOWVER,TITLE,CREATOR,CREATED,STARTTIME,VERSION,XML)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?)", workid, "leave", "请假", 1, title, "u1", "2024-01-01 08:00:00",
				"2024-01-01 08:00:00", version, FLOW_XML);
	}

	/** a track of an instance */
	public static void track(String table, String trackid, String workid, String nodeid, int status, String author, int version) {
		exec("INSERT INTO " + table + " (ID,WORKID,VERSION,NODEID,NODENAME,FLOWSTATUS,AUTHOR,AUTHORNAME,RECEIVETIME)"
				+ " VALUES (?,?,?,?,?,?,?,?,?)", trackid, workid, version, nodeid, nodeid + "-name", status, author, author + "-name",
				"2024-01-02 09:00:00");
	}

	/** a work item of a user (subjection "-null-" unless given as "T_id") */
	public static void item(String table, String id, String workid, String trackid, String user, String status, String sendtime,
			String subjection, int version) {
		String type = subjection == null ? null : subjection.substring(0, subjection.indexOf('_'));
		String sid = subjection == null ? "-null-" : subjection.substring(subjection.indexOf('_') + 1);
		exec("INSERT INTO " + table + " (ID,WORKID,TRACKID,VERSION,FLOWID,FLOWNAME,NODEID,NODENAME,TITLE,AUTH_ID,STATUS_NO,SENDTIME,"
				+ "SENDUSERNAME,SUBJECTION_ID,SUBJECTION_TYPE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", id, workid, trackid, version,
				"leave", "请假", "Node1", "审批", "title " + id, user, status, sendtime, "sender", sid, type);
	}

	public static void exec(String sql, Object... params) {
		if (!Access.executeUpdate(sql, Arrays.asList(params), null)) {
			throw new IllegalStateException(sql);
		}
	}

	public static String value(String sql, Object... params) {
		java.util.List<?> row = Access.getSingleList(sql, Arrays.asList(params), null);
		return row == null || row.isEmpty() ? null : (String) row.get(0);
	}

	public static int count(String sql, Object... params) {
		return Access.getRsCount(sql, Arrays.asList(params), null);
	}
}
