/*
 * Saves delegation settings. For each flow listed in ids it queues a deactivation of the
 * delegator's rows and, when setting, a new active row. It can also queue moving or recalling
 * pending items, then runs everything in one Access.executeMultiUpdate call. Notices are collected
 * per agent during the loop and sent only after that call succeeds. The singleton holds no state;
 * moveTodo records history through WorkflowManager helpers.
 */
package com.evtetec.wf.api;

import com.evtetec.db.Access;
import com.evtetec.todo.TodoWorkFlowMsg;
import com.evtetec.utils.DateUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 委托（代理）设置：表 TW_HZ_AGENT 每个委托人每个流程一行，STATUS 1 为有效、0 为已取消。
 */
public final class AgentUtil {

	/** 委托表 */
	public static final String T_AGENT = "TW_HZ_AGENT";

	private static final AgentUtil INSTANCE = new AgentUtil();

	private AgentUtil() {
	}

	public static AgentUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * 设置或取消委托，按需移交待办并发送通知。
	 *
	 * @param hashMap 键：userid、username、userdeptname（委托人），agentID、agentName（代理人），
	 *            ids（"流程ID~流程名称"，多个以 ; 分隔），actionName（1 设置，其他为取消），
	 *            movetodo（1 时委托人在这些流程中现有的待办、待签交给代理人办理，取消时收回），
	 *            noticetype（通知方式 ReadMsg、Msg、Note、Mail、RTF，多个以 | 分隔），begindate、enddate
	 * @param tenantCode 租户代码
	 * @param identifier 数据源标识
	 * @return 是否保存成功
	 */
	public boolean agentUserSet(Map<String, String> hashMap, String tenantCode, String identifier) {
		String userid = hashMap.get("userid");
		String username = hashMap.get("username");
		String agentID = hashMap.get("agentID");
		String actionName = hashMap.get("actionName");
		// Only "1" means set; any other actionName, null included, cancels. Setting needs a
		// non-empty agentID, cancelling does not.
		boolean set = "1".equals(actionName);
		if (set && (agentID == null || agentID.length() == 0)) {
			return false;
		}
		List<String[]> flows = new ArrayList<String[]>();
		// "f1~Leave;f2" gives {f1, Leave} and {f2, ""}; the limit of 2 keeps any further ~ inside
		// the flow name.
		for (String id : WorkflowManager.split(hashMap.get("ids"), ";")) {
			String[] flow = id.split("~", 2);
			flows.add(new String[] { flow[0], flow.length > 1 ? flow[1] : "" });
		}
		// When ids yields no flow, nothing is queued and the call reports failure.
		if (flows.isEmpty()) {
			return false;
		}
		// 通知对象：设置时为新的代理人，取消时为原来有效的代理人
		Map<String, String> notices = new LinkedHashMap<String, String>();
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		String cancel = "UPDATE " + T_AGENT + " SET STATUS='0' WHERE FLOWID=? AND USERID=?";
		String insert = "INSERT INTO " + T_AGENT + " (ID,USERID,USERNAME,AGENTUSERID,AGENTUSERNAME,FLOWID,FLOWNAME,STATUS,BEGINDATE,"
				+ "ENDDATE,SAVETIME) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		boolean movetodo = "1".equals(hashMap.get("movetodo"));
		String now = DateUtil.getNow();
		for (String[] flow : flows) {
			// The query runs at once, before any queued statement, so when cancelling it lists the
			// agents this cancel is about to deactivate.
			@SuppressWarnings("unchecked")
			List<Map<String, String>> active = Access.getMultiMap("SELECT AGENTUSERID FROM " + T_AGENT
					+ " WHERE STATUS='1' AND FLOWID=? AND USERID=?", WorkflowManager.params(flow[0], userid), identifier);
			// The deactivation for a flow is queued before its insert, so setting replaces the
			// delegator's earlier agent for that flow instead of adding a second active one.
			WorkflowManager.addRow(saveMap, cancel, WorkflowManager.params(flow[0], userid));
			if (set) {
				WorkflowManager.addRow(saveMap, insert, WorkflowManager.params(Access.getUUID(), userid, username, agentID,
						hashMap.get("agentName"), flow[0], flow[1], "1", hashMap.get("begindate"), hashMap.get("enddate"), now));
				// Setting notifies the new agent, whose entry collects the names of all flows
				// delegated in this call.
				addNotice(notices, agentID, flow[1]);
				if (movetodo) {
					moveTodo(saveMap, flow[0], userid, agentID,
							"设置代办时,移交待办(" + username + "->" + hashMap.get("agentName") + ")", identifier);
				}
			} else {
				// Cancelling notifies each agent that was active for this flow; a delegator with
				// no active row produces no notice.
				for (Map<String, String> row : active) {
					addNotice(notices, row.get("agentuserid"), flow[1]);
				}
				if (movetodo) {
					moveTodo(saveMap, flow[0], userid, null, "取消代办时,收回待办", identifier);
				}
			}
		}
		// Notices go out only after the batch reports success; a failed save returns false and
		// sends nothing.
		boolean ok = Access.executeMultiUpdate(saveMap, identifier);
		if (ok) {
			sendNotice(hashMap, notices, identifier);
		}
		return ok;
	}

	/**
	 * 委托人在流程中的待办、待签交给代理人（agentID 为 null 时收回已交给代理人的），每个流程跟踪记一条办理历史
	 */
	private void moveTodo(Map<String, List<Object>> saveMap, String flowid, String userid, String agentID, String memo,
			String identifier) {
		// The same WHERE is reused by the SELECT and the UPDATE, so history is written for exactly
		// the tracks that are changed. When recalling (agentID null), only items that currently
		// carry an agent match.
		String where = " WHERE AUTH_ID=? AND FLOWID=? AND STATUS_NO IN ('" + WorkflowManager.STATUS_TODO + "','"
				+ WorkflowManager.STATUS_CLAIM + "')" + (agentID == null ? " AND AGENT_ID IS NOT NULL AND AGENT_ID<>''" : "");
		List<Map<String, String>> items = Access.getMultiMap("SELECT DISTINCT WORKID,TRACKID FROM " + WorkflowManager.T_WORKLIST
				+ where, WorkflowManager.params(userid, flowid), identifier);
		// No matching items: not even the UPDATE is queued.
		if (items == null || items.isEmpty()) {
			return;
		}
		// The SET placeholder comes first, so the parameters are agentID (null when recalling)
		// followed by the WHERE values userid and flowid.
		WorkflowManager.addRow(saveMap, "UPDATE " + WorkflowManager.T_WORKLIST + " SET AGENT_ID=?" + where,
				WorkflowManager.params(agentID, userid, flowid));
		// One history row per distinct workid/trackid pair; the instance row is read with an empty
		// suffix, which names the running-instance table.
		for (Map<String, String> item : items) {
			WorkflowManager.addLog(saveMap, WorkflowManager.instance(item.get("workid"), "", identifier),
					WorkflowManager.track(item.get("workid"), item.get("trackid"), identifier), "agentUserSet", memo);
		}
	}

	private static void addNotice(Map<String, String> notices, String agentUserid, String flowname) {
		if (agentUserid == null || agentUserid.length() == 0) {
			return;
		}
		// Agent id maps to flow names joined by ";", e.g. flows Leave then Trip for agent a1 give
		// a1 → "Leave;Trip". Blank agent ids are skipped.
		String names = notices.get(agentUserid);
		notices.put(agentUserid, names == null ? flowname : names + ";" + flowname);
	}

	/**
	 * 每个代理人一条通知，列出其全部流程；发送失败只影响通知本身
	 */
	private static void sendNotice(Map<String, String> hashMap, Map<String, String> notices, String identifier) {
		String noticetype = hashMap.get("noticetype");
		// No notice type or no recipient: nothing is sent.
		if (noticetype == null || noticetype.length() == 0 || notices.isEmpty()) {
			return;
		}
		String username = hashMap.get("username");
		String userdeptname = hashMap.get("userdeptname");
		LinkedHashMap<String, String> todoHM = new LinkedHashMap<String, String>();
		todoHM.put("SENDTIME", DateUtil.getNow());
		todoHM.put("SENDUSERID", hashMap.get("userid"));
		todoHM.put("SENDUSERNAME", username);
		todoHM.put("SENDUSERDEPTNAME", userdeptname);
		todoHM.put("IMPORTANCE", "");
		todoHM.put("URL", "");
		todoHM.put("TIMELIMIT", "0");
		todoHM.put("LIMITTYPE", "1");
		todoHM.put("MODELID", "");
		todoHM.put("MODELNAME", "代办设置");
		todoHM.put("DATAID", "");
		todoHM.put("IDENTIFIER", identifier);
		String action = "1".equals(hashMap.get("actionName")) ? "设置以下流程由您代为办理" : "取消以下流程的代理权";
		TodoWorkFlowMsg todo = new TodoWorkFlowMsg();
		for (Map.Entry<String, String> notice : notices.entrySet()) {
			todoHM.put("TITLE", username + "(" + userdeptname + ")" + action + ":" + notice.getValue());
			todoHM.put("USERID", notice.getKey());
			// Types split on | and compared ignoring case; unknown names are ignored, and a type
			// listed twice sends twice.
			for (String type : noticetype.split("\\|")) {
				if (type.equalsIgnoreCase("ReadMsg")) {
					todo.sendRead(todoHM);
				} else if (type.equalsIgnoreCase("Msg")) {
					todo.sendMsg(todoHM);
				} else if (type.equalsIgnoreCase("Note")) {
					todo.sendNode(todoHM);
				} else if (type.equalsIgnoreCase("Mail")) {
					todo.sendMail(todoHM);
				} else if (type.equalsIgnoreCase("RTF")) {
					todo.sendRTF(todoHM);
				}
			}
		}
	}
}
