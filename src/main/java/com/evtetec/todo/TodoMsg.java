package com.evtetec.todo;

import com.evtetec.db.Access;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 待办消息中心：待办、待阅、已办及各类通知写入 TD_HORIZON_Info（一条消息）与 TD_HORIZON_User（每个接收人一行）。
 *
 * The map keys are those the engines fill: SENDTIME, SENDUSERID, SENDUSERNAME, SENDUSERDEPTNAME,
 * DATAID, TRACKID, MODELID, MODELNAME, IMPORTANCE, URL, TIMELIMIT, LIMITTYPE, TITLE, USERID and
 * IDENTIFIER (the database the message is written to; empty means the default one). USERID may
 * hold several ids separated by '|' or ';'.
 *
 * Receiver status: 1 to do, 2 to be read (sent by the flow), 3 done, 4 read, 6 to be read (sent
 * by hand or as a notice). TODOTYPE keeps the status the message was sent with, SENDTYPE the
 * message type (StaticVarBase.Send_*).
 */
public final class TodoMsg {

	public static final String STATUS_TODO = "1";
	public static final String STATUS_FLOWREAD = "2";
	public static final String STATUS_DONE = "3";
	public static final String STATUS_READ = "4";
	public static final String STATUS_TOBEREAD = "6";

	private static final String SQL_INFO = "INSERT INTO TD_HORIZON_Info (ID,DATAID,TRACKID,MODELID,MODELNAME,TITLE,URL,IMPORTANCE,TIMELIMIT,LIMITTYPE,"
			+ "SENDUSERID,SENDUSERNAME,SENDUSERDEPTNAME,SENDTIME,TODOTYPE,SENDTYPE,TENANTCODE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String SQL_USER = "INSERT INTO TD_HORIZON_User (ID,TODOID,DATAID,USERID,STATUS,DONETIME) VALUES (?,?,?,?,?,?)";

	private TodoMsg() {
	}

	/**
	 * 发送待办
	 */
	public static boolean sendTodo(LinkedHashMap lhm) {
		return send(lhm, StaticVarBase.Send_Todo, STATUS_TODO);
	}

	/**
	 * 发送已办
	 */
	public static boolean sendDone(LinkedHashMap lhm) {
		return send(lhm, StaticVarBase.Send_Done, STATUS_DONE);
	}

	/**
	 * 发送流程待阅（自动待阅）
	 */
	public static boolean sendFlowRead(LinkedHashMap lhm) {
		return send(lhm, StaticVarBase.Send_Read, STATUS_FLOWREAD);
	}

	/**
	 * 发送待阅（手动待阅）
	 */
	public static boolean sendRead(LinkedHashMap lhm) {
		return send(lhm, StaticVarBase.Send_ReadMsg, STATUS_TOBEREAD);
	}

	/**
	 * 发送在线消息
	 */
	public static boolean sendMsg(LinkedHashMap lhm) {
		return send(lhm, StaticVarBase.Send_Msg, STATUS_TOBEREAD);
	}

	/**
	 * 发送短信。No SMS gateway is part of this program: the message goes to the message centre.
	 */
	public static boolean sendNode(LinkedHashMap lhm) {
		return send(lhm, StaticVarBase.Send_Note, STATUS_TOBEREAD);
	}

	/**
	 * 发送邮件。No mail server is part of this program: the message goes to the message centre.
	 */
	public static boolean sendMail(LinkedHashMap lhm) {
		return send(lhm, StaticVarBase.Send_Mail, STATUS_TOBEREAD);
	}

	/**
	 * 发送即时通知（催办）
	 */
	public static boolean sendRTF(LinkedHashMap lhm) {
		return send(lhm, StaticVarBase.Send_RTF, STATUS_TOBEREAD);
	}

	/**
	 * 设置待办为已办。When the user acts as an agent, the open to-dos of the users who made him
	 * their agent (TD_HORIZON_Agent, status 1) are done as well.
	 */
	public static boolean setTodoDone(String workID, String userid, boolean isAgent, String identifier) {
		return setTodoDone(workID, null, userid, isAgent, identifier);
	}

	/**
	 * 设置某轨迹上的待办为已办; a null trackid means every track of the work.
	 */
	public static boolean setTodoDone(String workID, String trackid, String userid, boolean isAgent,
			String identifier) {
		List<Object> para = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("UPDATE TD_HORIZON_User SET STATUS=?,DONETIME=? WHERE DATAID=? AND STATUS=?");
		para.add(STATUS_DONE);
		para.add(DateUtil.getNow());
		para.add(workID);
		para.add(STATUS_TODO);
		if (trackid != null) {
			sql.append(" AND TODOID IN (SELECT ID FROM TD_HORIZON_Info WHERE DATAID=? AND TRACKID=?)");
			para.add(workID);
			para.add(trackid);
		}
		if (isAgent) {
			sql.append(" AND (USERID=? OR USERID IN (SELECT USERID FROM TD_HORIZON_Agent WHERE AGENTUSERID=? AND STATUS='1'))");
			para.add(userid);
		} else {
			sql.append(" AND USERID=?");
		}
		para.add(userid);
		return update(sql.toString(), para, identifier);
	}

	/**
	 * 设置待阅为已阅
	 */
	public static boolean setTodoRead(String workID, String userid, String identifier) {
		List<Object> para = new ArrayList<Object>();
		para.add(STATUS_READ);
		para.add(DateUtil.getNow());
		para.add(workID);
		para.add(userid);
		para.add(STATUS_FLOWREAD);
		para.add(STATUS_TOBEREAD);
		return update("UPDATE TD_HORIZON_User SET STATUS=?,DONETIME=? WHERE DATAID=? AND USERID=? AND STATUS IN (?,?)",
				para, identifier);
	}

	/**
	 * 删除消息。flag "1" removes only the given user's entries of the work; any other flag removes
	 * every message of the work.
	 */
	public static boolean delToDoMsg(String workID, String userid, String flag, String identifier) {
		List<Object> para = new ArrayList<Object>();
		para.add(workID);
		if ("1".equals(flag)) {
			para.add(userid);
			return update("DELETE FROM TD_HORIZON_User WHERE DATAID=? AND USERID=?", para, identifier);
		}
		List<List<Object>> rows = new ArrayList<List<Object>>();
		rows.add(para);
		LinkedHashMap saveMap = new LinkedHashMap();
		saveMap.put("DELETE FROM TD_HORIZON_User WHERE DATAID=?", rows);
		saveMap.put("DELETE FROM TD_HORIZON_Info WHERE DATAID=?", rows);
		return multiUpdate(saveMap, identifier);
	}

	/**
	 * 修改接收人状态 oldStatus -> newStatus
	 */
	public static boolean changeTodoReadStatus(String workID, String userid, String oldStatus, String newStatus,
			String identifier) {
		List<Object> para = new ArrayList<Object>();
		para.add(newStatus);
		para.add(workID);
		para.add(userid);
		para.add(oldStatus);
		return update("UPDATE TD_HORIZON_User SET STATUS=? WHERE DATAID=? AND USERID=? AND STATUS=?", para, identifier);
	}

	/**
	 * 获取用户最近一条待办的接收（发送）时间；没有时返回空串
	 */
	public static String getTodoReceiveTime(String workID, String userid, String identifier) {
		List<Object> para = new ArrayList<Object>();
		para.add(workID);
		para.add(userid);
		para.add(STATUS_TODO);
		String sql = "SELECT A.SENDTIME FROM TD_HORIZON_Info A, TD_HORIZON_User B WHERE A.ID=B.TODOID AND B.DATAID=? AND B.USERID=? AND A.TODOTYPE=? ORDER BY A.SENDTIME DESC";
		List list = Access.getSingleList(sql, para, identifier);
		if (list == null || list.isEmpty() || list.get(0) == null) {
			return "";
		}
		return list.get(0).toString();
	}

	/**
	 * One message row and one receiver row per user id; false when the map names no receiver.
	 */
	private static boolean send(Map lhm, String sendType, String status) {
		if (lhm == null) {
			return false;
		}
		String[] userids = value(lhm, "USERID").split("[|;]");
		String sendTime = value(lhm, "SENDTIME");
		if (sendTime.length() == 0) {
			sendTime = DateUtil.getNow();
		}
		String todoId = Access.getUUID();
		String dataId = value(lhm, "DATAID");
		String identifier = value(lhm, "IDENTIFIER");

		List<List<Object>> users = new ArrayList<List<Object>>();
		for (String userid : userids) {
			if (userid.trim().length() == 0) {
				continue;
			}
			List<Object> row = new ArrayList<Object>();
			row.add(Access.getUUID());
			row.add(todoId);
			row.add(dataId);
			row.add(userid.trim());
			row.add(status);
			row.add(STATUS_DONE.equals(status) ? sendTime : null);
			users.add(row);
		}
		if (users.isEmpty()) {
			return false;
		}
		List<Object> info = new ArrayList<Object>();
		info.add(todoId);
		info.add(dataId);
		info.add(value(lhm, "TRACKID"));
		info.add(value(lhm, "MODELID"));
		info.add(value(lhm, "MODELNAME"));
		info.add(value(lhm, "TITLE"));
		info.add(value(lhm, "URL"));
		info.add(value(lhm, "IMPORTANCE"));
		info.add(value(lhm, "TIMELIMIT"));
		info.add(value(lhm, "LIMITTYPE"));
		info.add(value(lhm, "SENDUSERID"));
		info.add(value(lhm, "SENDUSERNAME"));
		info.add(value(lhm, "SENDUSERDEPTNAME"));
		info.add(sendTime);
		info.add(status);
		info.add(sendType);
		info.add(identifier);
		List<List<Object>> infos = new ArrayList<List<Object>>();
		infos.add(info);

		LinkedHashMap saveMap = new LinkedHashMap();
		saveMap.put(SQL_INFO, infos);
		saveMap.put(SQL_USER, users);
		return multiUpdate(saveMap, identifier);
	}

	private static String value(Map lhm, String key) {
		Object o = lhm.get(key);
		return o == null ? "" : o.toString();
	}

	private static boolean update(String sql, List<Object> para, String identifier) {
		return Access.executeUpdate(sql, para, identifier);
	}

	private static boolean multiUpdate(LinkedHashMap saveMap, String identifier) {
		return Access.executeMultiUpdate(saveMap, identifier);
	}
}
