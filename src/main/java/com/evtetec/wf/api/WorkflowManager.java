/*
 * Manages running workflow instances and serves personal work lists, working entirely through SQL
 * on the TW_HZ_* tables via Access. Each changing operation first reads the current instance and
 * track rows with instance and track, then builds an ordered LinkedHashMap from SQL text to
 * parameters (saveMap). It appends a history row with addLog and, in replaceWork, lets every
 * IAppInterface bean add its own statements, then passes the whole map to
 * Access.executeMultiUpdate in one call. Rows move between the running, _END and _VERSION tables
 * through copySql and addMove, and the memory cache is cleared only after a successful end or
 * delete. The list and count methods share one query builder, listSql.
 */
package com.evtetec.wf.api;

import org.dom4j.Element;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.db.Access;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.wf.IWorkflowManager;
import com.evtetec.wf.api.bean.TodoPara;
import com.evtetec.wf.core.mem.MemCacheUtil;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.wf.entity.db.DBFlow;
import com.evtetec.wf.entity.db.DBHandover;
import com.evtetec.wf.entity.db.DBTodo;
import com.evtetec.wf.expand.impl.IAppInterface;
import com.evtetec.workflow.flowengine.definition.XMLNode;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.springframework.context.ApplicationContext;

/**
 * 流程实例的管理与个人工作列表。
 * <p>
 * 流程实例的数据：TW_HZ_INSTANCE（实例，ID 为流程实例ID，XML 为实例的流程 XML）、TW_HZ_TRACK（流程跟踪，
 * 每个正在流转的分支一行，FLOWSTATUS 为状态）、TW_HZ_WORKLIST（个人工作项，AUTH_ID 为办理人，AGENT_ID 为代理人，
 * STATUS_NO 为状态）、TW_HZ_TASK（时限）、TW_HZ_LOG（办理历史）。流程引擎每保存一次实例，VERSION 加一，
 * 并把该版本的实例、流程跟踪与工作项同时写入 TW_HZ_INSTANCE_VERSION、TW_HZ_TRACK_VERSION、
 * TW_HZ_WORKLIST_VERSION；已结束的实例连同其流程跟踪与工作项移到 TW_HZ_INSTANCE_END、TW_HZ_TRACK_END、
 * TW_HZ_WORKLIST_END。
 */
public class WorkflowManager implements IWorkflowManager {

	/** 流程实例表 */
	public static final String T_INSTANCE = "TW_HZ_INSTANCE";
	/** 流程跟踪表 */
	public static final String T_TRACK = "TW_HZ_TRACK";
	/** 个人工作项表 */
	public static final String T_WORKLIST = "TW_HZ_WORKLIST";
	/** 时限表 */
	public static final String T_TASK = "TW_HZ_TASK";
	/** 办理历史表 */
	public static final String T_LOG = "TW_HZ_LOG";
	/** 工作移交表 */
	public static final String T_HANDOVER = "TW_HZ_HANDOVERWORK";
	/** 流程实例的业务数据表 */
	public static final String T_APP = "TWR_HZ_INSTANCE";
	/** 子流程表 */
	public static final String T_SUBFLOW = "TWR_HZ_SUBFLOW";
	/** 已结束实例的表名后缀 */
	public static final String SUFFIX_END = "_END";
	/** 实例版本的表名后缀 */
	public static final String SUFFIX_VERSION = "_VERSION";

	/**
	 * Column lists are used on both sides of INSERT…SELECT copies between the base, _END and
	 * _VERSION tables, so every one of those tables must carry these exact columns. Rows read with
	 * them come back keyed by the lower-cased column names, which is what instance, track and
	 * addWorkItem rely on.
	 */
	static final String INSTANCE_COLUMNS = "ID,FLOWID,FLOWNAME,FLOWVER,TITLE,CREATOR,CREATORNAME,CREATED,STARTTIME,ENDTIME,VERSION,PARENTWORKID,XML";
	static final String TRACK_COLUMNS = "ID,WORKID,VERSION,NODEID,NODENAME,FLOWSTATUS,OLDSTATUS,AUTHOR,AUTHORNAME,RECEIVETIME";
	static final String WORKLIST_COLUMNS = "ID,WORKID,TRACKID,VERSION,FLOWID,FLOWNAME,NODEID,NODENAME,TITLE,AUTH_ID,AGENT_ID,"
			+ "SUBJECTION_ID,SUBJECTION_TYPE,STATUS_NO,SENDTIME,SENDUSERID,SENDUSERNAME,LIMITTIME,DOTIME,OTHER_FIELD";
	/**
	 * The columns selected for the personal work lists, mapped onto DBTodo by
	 * Access.getMultiObject and getPagingObject.
	 */
	private static final String TODO_COLUMNS = "ID,WORKID,TRACKID,FLOWID,FLOWNAME,NODEID,NODENAME,TITLE,SENDTIME,SENDUSERNAME,"
			+ "LIMITTIME,OTHER_FIELD,SUBJECTION_ID,SUBJECTION_TYPE";
	/**
	 * Thirteen placeholders, filled in addLog in the same order as the column list.
	 */
	private static final String SQL_LOG = "INSERT INTO " + T_LOG + " (ID,FLOWID,FLOWNAME,WORKID,TRACKID,NODEID,NODENAME,USERID,"
			+ "USERNAME,ACTIONTIME,ACTION,MEMO,TITLE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/** 流程跟踪状态：起草 */
	public static final int FLOWSTATUS_INIT = 100;
	/** 流程跟踪状态：正常 */
	public static final int FLOWSTATUS_NORMAL = 110;
	/** 流程跟踪状态：会签 */
	public static final int FLOWSTATUS_JOINTLY = 120;
	/** 流程跟踪状态：退回 */
	public static final int FLOWSTATUS_BACK = 130;
	/** 流程跟踪状态：暂停 */
	public static final int FLOWSTATUS_PAUSE = 140;
	/** 流程跟踪状态：撤办 */
	public static final int FLOWSTATUS_REVOKE = 150;
	/** 流程跟踪状态：子流程 */
	public static final int FLOWSTATUS_SUBFLOW = 160;
	/** 流程跟踪状态：结束 */
	public static final int FLOWSTATUS_END = 170;
	/** 流程跟踪状态：终止（强制结束） */
	public static final int FLOWSTATUS_EXCEPTION = 180;
	/** 流程跟踪状态：拿回 */
	public static final int FLOWSTATUS_GETBACK = 190;

	/** 工作项状态：待办 */
	public static final String STATUS_TODO = "101";
	/** 工作项状态：待签（多人中任一人签收后办理） */
	public static final String STATUS_CLAIM = "102";
	/** 工作项状态：已办 */
	public static final String STATUS_DONE = "201";
	/** 工作项状态：待阅 */
	public static final String STATUS_TOBEREAD = "301";
	/** 工作项状态：已阅 */
	public static final String STATUS_HAVEREAD = "302";
	/** 工作项状态：可阅 */
	public static final String STATUS_CREADER = "303";

	/** 直接发给本人的工作项的主体ID */
	public static final String NULL_SUBJECTION = "-null-";

	/** 可以暂停的流程跟踪状态 */
	private static final List<Integer> PAUSABLE = Arrays.asList(FLOWSTATUS_INIT, FLOWSTATUS_NORMAL, FLOWSTATUS_JOINTLY,
			FLOWSTATUS_BACK, FLOWSTATUS_GETBACK);

	/**
	 * Begins with a space so it can follow a literal "AND" directly, and matches only items that
	 * still await action: to-do and to-be-claimed.
	 */
	private static final String OPEN_ITEMS = " STATUS_NO IN ('" + STATUS_TODO + "','" + STATUS_CLAIM + "')";

	/**
	 * Guards table-name suffixes that are concatenated into SQL; the "+" means an empty suffix
	 * does not match.
	 */
	private static final Pattern SUFFIX = Pattern.compile("[A-Za-z0-9_]+");

	/**
	 * Resource group passed to Hi18n when building the per-handover result message.
	 */
	private static final String HANDWORK_COMMON = "handwork-common";

	// ------------------------------------------------------------------ 版本

	@Override
	public List<Integer> getInstanceVers(String workId, String tenantCode, String identifier) {
		// Reads versions from the _VERSION table in ascending order; each value is read back as a
		// String and parsed, so a non-numeric value throws NumberFormatException.
		List<?> rows = Access.getMultiList("SELECT DISTINCT VERSION FROM " + T_INSTANCE + SUFFIX_VERSION
				+ " WHERE ID=? ORDER BY VERSION", params(workId), identifier);
		List<Integer> versions = new ArrayList<Integer>();
		// A null result from Access yields an empty list rather than null.
		if (rows != null) {
			for (Object row : rows) {
				versions.add(Integer.valueOf((String) ((List<?>) row).get(0)));
			}
		}
		return versions;
	}

	/**
	 * 实例、流程跟踪与工作项换成该版本保存的内容，之后的版本作废；各业务数据接口（IAppInterface.replaceAppData）
	 * 的 SQL 在同一事务中执行。实例不在运行中或没有该版本时为 false。
	 */
	@Override
	public boolean replaceWork(String workId, int version, String tenantCode, String identifier) {
		// The instance must still be in the running table; an ended instance cannot be restored
		// this way.
		Map<String, String> instance = instance(workId, "", identifier);
		if (instance == null || Access.getRsCount("SELECT ID FROM " + T_INSTANCE + SUFFIX_VERSION + " WHERE ID=? AND VERSION=?",
				params(workId, version), identifier) == 0) {
			return false;
		}
		// Order matters: current rows are deleted before the chosen version is copied back,
		// otherwise the copies would collide with or be wiped by the deletes.
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		saveMap.put("DELETE FROM " + T_WORKLIST + " WHERE WORKID=?", params(workId));
		saveMap.put("DELETE FROM " + T_TRACK + " WHERE WORKID=?", params(workId));
		saveMap.put("DELETE FROM " + T_INSTANCE + " WHERE ID=?", params(workId));
		// copySql ends with "WHERE ID=?", so " AND VERSION=?" narrows the copy to the one saved
		// version, and the parameters are (workId, version).
		saveMap.put(copySql(T_INSTANCE, SUFFIX_VERSION, "", INSTANCE_COLUMNS, "ID") + " AND VERSION=?", params(workId, version));
		saveMap.put(copySql(T_TRACK, SUFFIX_VERSION, "", TRACK_COLUMNS, "WORKID") + " AND VERSION=?", params(workId, version));
		saveMap.put(copySql(T_WORKLIST, SUFFIX_VERSION, "", WORKLIST_COLUMNS, "WORKID") + " AND VERSION=?", params(workId, version));
		// Runs after the tracks have been restored, so it drops only time-limit rows whose track
		// no longer exists in the restored version.
		saveMap.put("DELETE FROM " + T_TASK + " WHERE WORKID=? AND TRACKID NOT IN (SELECT ID FROM " + T_TRACK + " WHERE WORKID=?)",
				params(workId, workId));
		// Versions after the restored one are discarded so the next save continues from this
		// point.
		saveMap.put("DELETE FROM " + T_INSTANCE + SUFFIX_VERSION + " WHERE ID=? AND VERSION>?", params(workId, version));
		saveMap.put("DELETE FROM " + T_TRACK + SUFFIX_VERSION + " WHERE WORKID=? AND VERSION>?", params(workId, version));
		saveMap.put("DELETE FROM " + T_WORKLIST + SUFFIX_VERSION + " WHERE WORKID=? AND VERSION>?", params(workId, version));
		addLog(saveMap, instance, null, "replaceWork", "恢复到版本" + version);
		// Each bean gets the tenant and may add its own statements to the same saveMap before
		// execution.
		for (IAppInterface app : appInterfaces()) {
			app.setTenantid(tenantCode);
			app.replaceAppData(workId, version, saveMap);
		}
		return Access.executeMultiUpdate(saveMap, identifier);
	}

	// ------------------------------------------------------------------ 暂停、结束

	@Override
	public String pauseWork(String[] workids, String[] trackids, String tenantCode, String identifier) {
		// Pairs workids[i] with trackids[i]; a workid with no matching trackid counts as failed,
		// and the result is the failed IDs joined with commas, empty when all succeed.
		List<String> failed = new ArrayList<String>();
		for (int i = 0; i < workids.length; i++) {
			if (i >= trackids.length || !pauseWork(workids[i], trackids[i], tenantCode, identifier)) {
				failed.add(workids[i]);
			}
		}
		return join(failed, ",");
	}

	/**
	 * 已暂停的流程跟踪恢复为暂停前的状态；起草、正常、会签、退回、拿回的暂停；其他状态的不能暂停（false）
	 */
	@Override
	public boolean pauseWork(String workId, String trackId, String tenantCode, String identifier) {
		// Toggles the pause: a paused track is resumed and a pausable one is paused; for example,
		// status 110 becomes OLDSTATUS=110, FLOWSTATUS=140, and resuming writes 110 back and
		// clears OLDSTATUS.
		Map<String, String> track = track(workId, trackId, identifier);
		if (track == null) {
			return false;
		}
		// A blank status becomes 0, which is neither paused nor pausable, so the call returns
		// false; a non-numeric value throws.
		int status = toInt(track.get("flowstatus"), 0);
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		String action;
		if (status == FLOWSTATUS_PAUSE) {
			// If OLDSTATUS is missing, the track resumes as normal (110).
			int oldStatus = toInt(track.get("oldstatus"), FLOWSTATUS_NORMAL);
			saveMap.put("UPDATE " + T_TRACK + " SET FLOWSTATUS=?,OLDSTATUS=NULL WHERE ID=?", params(oldStatus, trackId));
			action = "resumeFlow";
		} else if (PAUSABLE.contains(status)) {
			saveMap.put("UPDATE " + T_TRACK + " SET OLDSTATUS=FLOWSTATUS,FLOWSTATUS=? WHERE ID=?", params(FLOWSTATUS_PAUSE, trackId));
			action = "pauseFlow";
		} else {
			return false;
		}
		addLog(saveMap, instance(workId, "", identifier), track, action, "");
		return Access.executeMultiUpdate(saveMap, identifier);
	}

	/**
	 * Same pairing and failure rules as the batch pauseWork: unmatched or failed workids are
	 * returned comma-joined.
	 */
	@Override
	public String stopWork(String[] workids, String[] trackids, String tenantCode, String identifier) {
		List<String> failed = new ArrayList<String>();
		for (int i = 0; i < workids.length; i++) {
			if (i >= trackids.length || !stopWork(workids[i], trackids[i], tenantCode, identifier)) {
				failed.add(workids[i]);
			}
		}
		return join(failed, ",");
	}

	/**
	 * 流程跟踪置为终止，其待办、待签与时限删除；实例中再没有未结束的流程跟踪时实例结束（记下结束时间，
	 * 移到 _END 表，并从内存中清除）。已结束或已终止的不能再结束（false）。
	 */
	@Override
	public boolean stopWork(String workId, String trackId, String tenantCode, String identifier) {
		Map<String, String> track = track(workId, trackId, identifier);
		if (track == null) {
			return false;
		}
		int status = toInt(track.get("flowstatus"), 0);
		// Tracks already ended (170) or terminated (180) are refused.
		if (status == FLOWSTATUS_END || status == FLOWSTATUS_EXCEPTION) {
			return false;
		}
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		saveMap.put("UPDATE " + T_TRACK + " SET OLDSTATUS=FLOWSTATUS,FLOWSTATUS=? WHERE ID=?", params(FLOWSTATUS_EXCEPTION, trackId));
		// Only open items (to-do and to-claim) are removed; done and read items stay as history.
		saveMap.put("DELETE FROM " + T_WORKLIST + " WHERE TRACKID=? AND" + OPEN_ITEMS, params(trackId));
		saveMap.put("DELETE FROM " + T_TASK + " WHERE TRACKID=?", params(trackId));
		addLog(saveMap, instance(workId, "", identifier), track, "stopFlow", "");
		// This count runs before the batch executes, so the track being stopped still has its old
		// status; ID<>? excludes it explicitly. Zero remaining tracks means the instance ends with
		// this stop.
		int alive = Access.getRsCount("SELECT ID FROM " + T_TRACK + " WHERE WORKID=? AND ID<>? AND FLOWSTATUS NOT IN (?,?)",
				params(workId, trackId, FLOWSTATUS_END, FLOWSTATUS_EXCEPTION), identifier);
		boolean ended = alive == 0;
		if (ended) {
			// ENDTIME is set on the running row before addMove copies it, so the _END copy carries
			// the end time.
			saveMap.put("UPDATE " + T_INSTANCE + " SET ENDTIME=? WHERE ID=?", params(DateUtil.getNow(), workId));
			addMove(saveMap, workId, "", SUFFIX_END);
		}
		boolean ok = Access.executeMultiUpdate(saveMap, identifier);
		// The cache is cleared only when the database update succeeded and the instance actually
		// ended.
		if (ok && ended) {
			MemCacheUtil.removeByWorkid(new String[] { workId }, tenantCode);
		}
		return ok;
	}

	/**
	 * 已结束的流程实例（连同其流程跟踪与工作项）从 suffix 表移回运行中的表，结束时间清空。
	 * 实例不在 suffix 表中或已在运行中时为 false。
	 */
	public boolean moveEndInstanceToRunning(String workId, String suffix, String identifier) {
		// The suffix becomes part of a table name, so anything other than letters, digits and
		// underscores is rejected with an exception rather than a false result.
		if (suffix == null || !SUFFIX.matcher(suffix).matches()) {
			throw new IllegalArgumentException("Invalid table suffix: " + suffix);
		}
		Map<String, String> instance = instance(workId, suffix, identifier);
		// Refuses when the instance is missing from the suffix table, or when a running copy
		// already exists and the copy would duplicate it.
		if (instance == null || instance(workId, "", identifier) != null) {
			return false;
		}
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		addMove(saveMap, workId, suffix, "");
		// Placed after the move, so it clears ENDTIME on the row just copied into the running
		// table.
		saveMap.put("UPDATE " + T_INSTANCE + " SET ENDTIME=NULL WHERE ID=?", params(workId));
		addLog(saveMap, instance, null, "moveEndInstanceToRunning", "");
		return Access.executeMultiUpdate(saveMap, identifier);
	}

	// ------------------------------------------------------------------ 办理人

	@Override
	public int getSelectType(String workid, String trackid, String tenantCode, String identifier) {
		// Returns -1 when the track or the running instance is missing, or when the node is absent
		// from the instance's own XML. Otherwise it returns the node type from that XML, not from
		// the flow definition.
		Map<String, String> track = track(workid, trackid, identifier);
		Map<String, String> instance = instance(workid, "", identifier);
		if (track == null || instance == null) {
			return -1;
		}
		XMLNode node = FlowDBUtil.getNode(XMLParseUtil.getElementXML(instance.get("xml")), track.get("nodeid"));
		return node == null ? -1 : node.getNodetype();
	}

	/**
	 * 流程跟踪现有的待办、待签换成发给新办理人的待办（发送人、发送时间、期限沿用原来的），
	 * 流程跟踪的办理人改为新办理人
	 */
	@Override
	public boolean replaceAuthor(String workid, String trackid, String author, String tenantCode, String identifier) {
		Map<String, String> track = track(workid, trackid, identifier);
		Map<String, String> instance = instance(workid, "", identifier);
		// Author IDs may be separated by ';', ',' or '|', with an optional "U_" prefix; for
		// example "U_a;b,U_a" gives [a, b]. An empty result refuses the change.
		List<String> userids = userIds(author);
		if (track == null || instance == null || userids.isEmpty()) {
			return false;
		}
		// Only one open item is read; its sender, send time, limit time and other field are reused
		// for every new item.
		Map<String, String> open = Access.getSingleMap("SELECT " + WORKLIST_COLUMNS + " FROM " + T_WORKLIST
				+ " WHERE TRACKID=? AND" + OPEN_ITEMS + " ORDER BY SENDTIME", params(trackid), identifier);
		List<String> names = userNames(userids, tenantCode, identifier);
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		saveMap.put("DELETE FROM " + T_WORKLIST + " WHERE TRACKID=? AND" + OPEN_ITEMS, params(trackid));
		// Covers both a null and an empty-map result; with no open item, the new items are stamped
		// with the current time.
		String sendTime = open == null || open.isEmpty() ? DateUtil.getNow() : open.get("sendtime");
		for (String userid : userids) {
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("workid", workid);
			item.put("trackid", trackid);
			// The version arrives as text and is converted to Integer in addWorkItem.
			item.put("version", instance.get("version"));
			item.put("flowid", instance.get("flowid"));
			item.put("flowname", instance.get("flowname"));
			item.put("nodeid", track.get("nodeid"));
			item.put("nodename", track.get("nodename"));
			item.put("title", instance.get("title"));
			item.put("auth_id", userid);
			item.put("status_no", STATUS_TODO);
			item.put("sendtime", sendTime);
			// With no open item, the sender and limit fields stay unset and are written as null.
			if (open != null) {
				item.put("senduserid", open.get("senduserid"));
				item.put("sendusername", open.get("sendusername"));
				item.put("limittime", open.get("limittime"));
				item.put("other_field", open.get("other_field"));
			}
			addWorkItem(saveMap, item);
		}
		// Track authors and names are stored as ';'-joined lists in the same order, so index i of
		// AUTHOR matches index i of AUTHORNAME.
		saveMap.put("UPDATE " + T_TRACK + " SET AUTHOR=?,AUTHORNAME=? WHERE ID=?", params(join(userids, ";"), join(names, ";"), trackid));
		addLog(saveMap, instance, track, "replaceAuthor",
				nullToEmpty(track.get("authorname")) + "->" + join(names, ";"));
		return Access.executeMultiUpdate(saveMap, identifier);
	}

	// ------------------------------------------------------------------ 监控字段

	@Override
	public Map<String, Boolean> updateWork(String[] workids, String tenantCode, String identifier) {
		// Results are kept in input order, one flag per workid; a repeated workid is recomputed
		// and keeps its original position.
		Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
		for (String workid : workids) {
			result.put(workid, updateWork(workid, tenantCode, identifier));
		}
		return result;
	}

	/**
	 * 按流程当前版本的定义重算实例各时限记录（TW_HZ_TASK）：节点时限天数 NODELIMITDATE 与到期时间 NODELIMITTIME
	 * （接收时间加时限天数）、预警天数 WARINGDATE（节点 LimitSet 的 LimitDate、WaringDate），流程时限天数
	 * FLOWLIMITDATE 与到期时间 FLOWLIMITTIME（实例开始时间加天数，流程 LimitSet 的 Days）；天数为0时到期时间为空。
	 * 流程跟踪上未办的工作项（待办、待签）的期限 LIMITTIME 同为 NODELIMITTIME（为空时为 null，同 HZWork.newItem）。
	 * 实例不在运行中或流程没有定义时为 false。
	 */
	@Override
	public boolean updateWork(String workid, String tenantCode, String identifier) {
		Map<String, String> instance = instance(workid, "", identifier);
		// The limits come from the current flow definition, not from the XML stored on the
		// instance.
		DBFlow flow = instance == null ? null : FlowDBUtil.getFlow(instance.get("flowid"), identifier);
		Element flowXML = flow == null ? null : XMLParseUtil.getElementXML(flow.getXml());
		if (flowXML == null) {
			return false;
		}
		// The flow limit defaults to "0" days when the attribute is missing, which gives an empty
		// flow deadline.
		int flowDays = toInt(XMLParseUtil.getAttribute("0", flowXML, "TypeDeclarations/LimitSet", "Days"), 0);
		// Example: start time S with Days=5 gives S plus 5 days in DateUtil's format; with 0 days
		// it gives "".
		String flowLimitTime = limitTime(instance.get("starttime"), flowDays);
		List<Map<String, String>> tasks = Access.getMultiMap("SELECT ID,TRACKID,NODEID,RECEIVETIME FROM " + T_TASK + " WHERE WORKID=?",
				params(workid), identifier);
		if (tasks == null) {
			return false;
		}
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		String sql = "UPDATE " + T_TASK + " SET NODELIMITDATE=?,NODELIMITTIME=?,WARINGDATE=?,FLOWLIMITDATE=?,FLOWLIMITTIME=? WHERE ID=?";
		String itemSql = "UPDATE " + T_WORKLIST + " SET LIMITTIME=? WHERE TRACKID=? AND STATUS_NO IN (?,?)";
		for (Map<String, String> task : tasks) {
			XMLNode node = FlowDBUtil.getNode(flowXML, task.get("nodeid"));
			// getNodeLimit index 1 is the node limit in days and index 2 the warning days; a node
			// missing from the definition gets an all-zero array, so its deadline becomes "".
			int[] limit = node == null ? new int[5] : node.getNodeLimit();
			String nodeLimitTime = limitTime(task.get("receivetime"), limit[1]);
			addRow(saveMap, sql, params(limit[1], nodeLimitTime, limit[2], flowDays, flowLimitTime, task.get("id")));
			// An empty deadline is stored as null on the open items; because itemSql is keyed per
			// track, several tasks on one track each add a batch row, and the last one in query
			// order sets the final value.
			addRow(saveMap, itemSql, params(nodeLimitTime.length() == 0 ? null : nodeLimitTime, task.get("trackid"), STATUS_TODO,
					STATUS_CLAIM));
		}
		// With no time-limit rows there is nothing to update, and the method reports success.
		return saveMap.isEmpty() || Access.executeMultiUpdate(saveMap, identifier);
	}

	// ------------------------------------------------------------------ 删除

	@Override
	public boolean deleteWork(String[] workids, String tenantCode, String identifier) {
		if (workids == null || workids.length == 0) {
			return false;
		}
		// Business data is deleted first, one executeMultiUpdate per map key, where the key is
		// used as the connection identifier. Any failure stops the method before the workflow
		// tables are touched.
		for (IAppInterface app : appInterfaces()) {
			app.setTenantid(tenantCode);
			Map<String, Map<String, List<Object>>> appData = app.deleteAppData(workids, identifier);
			if (appData == null) {
				continue;
			}
			for (Map.Entry<String, Map<String, List<Object>>> entry : appData.entrySet()) {
				if (!Access.executeMultiUpdate(entry.getValue(), entry.getKey())) {
					return false;
				}
			}
		}
		// One placeholder per workid; the same parameter list is shared by every delete below.
		String in = " IN (" + marks(workids.length) + ")";
		List<Object> ids = new ArrayList<Object>(Arrays.asList(workids));
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		// Clears the running, ended and versioned copies, deleting work items and tracks before
		// their instance.
		for (String suffix : new String[] { "", SUFFIX_END, SUFFIX_VERSION }) {
			saveMap.put("DELETE FROM " + T_WORKLIST + suffix + " WHERE WORKID" + in, ids);
			saveMap.put("DELETE FROM " + T_TRACK + suffix + " WHERE WORKID" + in, ids);
			saveMap.put("DELETE FROM " + T_INSTANCE + suffix + " WHERE ID" + in, ids);
		}
		for (String table : new String[] { T_TASK, T_LOG, T_HANDOVER, T_APP, T_SUBFLOW }) {
			saveMap.put("DELETE FROM " + table + " WHERE WORKID" + in, ids);
		}
		boolean ok = Access.executeMultiUpdate(saveMap, identifier);
		if (ok) {
			MemCacheUtil.removeByWorkid(workids, tenantCode);
		}
		return ok;
	}

	@Override
	public boolean deleteWork(String workid, String tenantCode, String identifier) {
		// Wraps the single id in an array; a null id is passed on as a one-element array.
		return deleteWork(new String[] { workid }, tenantCode, identifier);
	}

	// ------------------------------------------------------------------ 工作移交

	/**
	 * 每项写一条待接收（STATUS 0）的移交；同一流程跟踪同一移交人已有待接收的移交时不再重复写入。
	 * 工作项在接收时才移到接收人名下（receiveHandoverWork）。
	 */
	@Override
	public boolean handoverWork(List<Map<String, String>> works, boolean preservePermissions, String tenantCode,
			String identifier) {
		if (works == null || works.isEmpty()) {
			return false;
		}
		// Only records the handover; work items are reassigned later, in receive.
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		String sql = "INSERT INTO " + T_HANDOVER + " (ID,WORKID,TRACKID,OLDUSER,NEWUSER,OLDNAME,NEWNAME,PRESERVEPERMISSIONS,STATUS,"
				+ "HANDTIME) VALUES (?,?,?,?,?,?,?,?,?,?)";
		String now = DateUtil.getNow();
		for (Map<String, String> work : works) {
			String workid = work.get("workid");
			String trackid = work.get("trackid");
			String olduser = work.get("olduserid");
			String newuser = work.get("newuserid");
			// Entries without workid, old user or new user are skipped, as are ones whose track
			// and old user already have a pending (STATUS '0') handover in the database; trackid
			// itself may be null.
			if (workid == null || olduser == null || newuser == null || Access.getRsCount("SELECT ID FROM " + T_HANDOVER
					+ " WHERE TRACKID=? AND OLDUSER=? AND STATUS='0'", params(trackid, olduser), identifier) > 0) {
				continue;
			}
			// PRESERVEPERMISSIONS is stored as "1" or "0", which receive reads back to decide
			// between copying and moving items.
			addRow(saveMap, sql, params(Access.getUUID(), workid, trackid, olduser, newuser, work.get("oldusername"),
					work.get("newusername"), preservePermissions ? "1" : "0", "0", now));
			Map<String, String> instance = instance(workid, "", identifier);
			if (instance != null) {
				addLog(saveMap, instance, track(workid, trackid, identifier), "HandoverWork",
						"移交(" + nullToEmpty(work.get("oldusername")) + "->" + nullToEmpty(work.get("newusername")) + ")");
			}
		}
		// Returns false when every entry was skipped, because there is nothing to write.
		return !saveMap.isEmpty() && Access.executeMultiUpdate(saveMap, identifier);
	}

	/**
	 * 逐件接收：移交人在该流程跟踪上的待办、待签移到接收人名下（保留办理权时另给接收人一份），流程跟踪的办理人随之改变，
	 * 移交记为已接收（STATUS 1）。不是待接收的移交、移交人已没有待办的，结果为操作失败。
	 */
	@Override
	public Map<DBHandover, String> receiveHandoverWork(List<DBHandover> handovers, String tenantCode, String identifier) {
		Map<DBHandover, String> result = new LinkedHashMap<DBHandover, String>();
		for (DBHandover handover : handovers) {
			// Handovers not in pending status are reported as errors without touching the
			// database; each result is a localized message, not a flag.
			boolean ok = "0".equals(handover.getStatus()) && receive(handover, identifier);
			result.put(handover, Hi18n.getVal(HANDWORK_COMMON, ok ? "operateDone" : "operateError"));
		}
		return result;
	}

	private boolean receive(DBHandover handover, String identifier) {
		// The old user has the form "userid" or "userid/TYPE_ID"; for example "u1/D_g9" selects
		// items with SUBJECTION_TYPE "D" and SUBJECTION_ID "g9".
		String[] old = handover.getOlduser().split("/", 2);
		StringBuilder sql = new StringBuilder("SELECT " + WORKLIST_COLUMNS + " FROM " + T_WORKLIST
				+ " WHERE WORKID=? AND TRACKID=? AND AUTH_ID=? AND" + OPEN_ITEMS);
		List<Object> query = params(handover.getWorkid(), handover.getTrackid(), old[0]);
		// indexOf('_') > 0 requires at least one character before the underscore; otherwise only
		// items sent directly (null or NULL_SUBJECTION) are taken.
		if (old.length > 1 && old[1].indexOf('_') > 0) {
			sql.append(" AND SUBJECTION_TYPE=? AND SUBJECTION_ID=?");
			query.add(old[1].substring(0, old[1].indexOf('_')));
			query.add(old[1].substring(old[1].indexOf('_') + 1));
		} else {
			sql.append(" AND (SUBJECTION_ID IS NULL OR SUBJECTION_ID=?)");
			query.add(NULL_SUBJECTION);
		}
		List<Map<String, String>> items = Access.getMultiMap(sql.toString(), query, identifier);
		Map<String, String> track = track(handover.getWorkid(), handover.getTrackid(), identifier);
		// With no open items left for the old user, or no running track, the handover fails and
		// stays pending.
		if (items == null || items.isEmpty() || track == null) {
			return false;
		}
		boolean keep = "1".equals(handover.getPreservepermissions());
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		for (Map<String, String> item : items) {
			// When permissions are kept, the old user's item stays and the new user gets a direct
			// copy; addWorkItem always assigns the copy a fresh ID.
			if (keep) {
				Map<String, String> copy = new LinkedHashMap<String, String>(item);
				copy.put("auth_id", handover.getNewuser());
				copy.put("agent_id", null);
				copy.put("subjection_id", NULL_SUBJECTION);
				copy.put("subjection_type", null);
				addWorkItem(saveMap, copy);
			} else {
				addRow(saveMap, "UPDATE " + T_WORKLIST + " SET AUTH_ID=?,AGENT_ID=NULL,SUBJECTION_ID=?,SUBJECTION_TYPE=NULL WHERE ID=?",
						params(handover.getNewuser(), NULL_SUBJECTION, item.get("id")));
			}
		}
		List<String> authors = split(track.get("author"), ";");
		List<String> names = split(track.get("authorname"), ";");
		// Track authors are matched on the bare user ID, without the "/TYPE_ID" part.
		int index = authors.indexOf(old[0]);
		// The new user is appended when permissions are kept or the old user is not on the track;
		// otherwise the old user's entry is replaced in place.
		if (keep || index < 0) {
			authors.add(handover.getNewuser());
			names.add(nullToEmpty(handover.getNewname()));
		} else {
			authors.set(index, handover.getNewuser());
			// The name list may be shorter than the ID list; in that case only the ID is replaced.
			if (index < names.size()) {
				names.set(index, nullToEmpty(handover.getNewname()));
			}
		}
		saveMap.put("UPDATE " + T_TRACK + " SET AUTHOR=?,AUTHORNAME=? WHERE ID=?",
				params(join(authors, ";"), join(names, ";"), handover.getTrackid()));
		// Marking the handover received (STATUS '1') is part of the same batch as the
		// reassignment.
		saveMap.put("UPDATE " + T_HANDOVER + " SET STATUS='1',RECEIVETIME=? WHERE ID=?", params(DateUtil.getNow(), handover.getId()));
		addLog(saveMap, instance(handover.getWorkid(), "", identifier), track, "receiveHandover",
				"接收移交(" + nullToEmpty(handover.getOldname()) + "->" + nullToEmpty(handover.getNewname()) + ")");
		return Access.executeMultiUpdate(saveMap, identifier);
	}

	// ------------------------------------------------------------------ 个人工作列表

	@Override
	public int getTodoCount(TodoPara todoPara) {
		// The agent flag is true for to-do, to-claim, done and ended lists, so delegated items
		// follow the agent; read-type lists (to-be-read, have-read, can-read) ignore agents.
		return count(todoPara, T_WORKLIST, STATUS_TODO, true);
	}

	@Override
	public List<DBTodo> getTodoList(TodoPara todoPara) {
		return list(todoPara, T_WORKLIST, STATUS_TODO, true);
	}

	@Override
	public int getClaimCount(TodoPara todoPara) {
		return count(todoPara, T_WORKLIST, STATUS_CLAIM, true);
	}

	@Override
	public List<DBTodo> getClaimList(TodoPara todoPara) {
		return list(todoPara, T_WORKLIST, STATUS_CLAIM, true);
	}

	@Override
	public int getToBeReadCount(TodoPara todoPara) {
		return count(todoPara, T_WORKLIST, STATUS_TOBEREAD, false);
	}

	@Override
	public List<DBTodo> getToBeReadList(TodoPara todoPara) {
		return list(todoPara, T_WORKLIST, STATUS_TOBEREAD, false);
	}

	@Override
	public int getHasTodoCount(TodoPara todoPara) {
		return count(todoPara, T_WORKLIST, STATUS_DONE, true);
	}

	@Override
	public List<DBTodo> getHasTodoList(TodoPara todoPara) {
		return list(todoPara, T_WORKLIST, STATUS_DONE, true);
	}

	@Override
	public int getHaveReadCount(TodoPara todoPara) {
		return count(todoPara, T_WORKLIST, STATUS_HAVEREAD, false);
	}

	@Override
	public List<DBTodo> getHaveReadList(TodoPara todoPara) {
		return list(todoPara, T_WORKLIST, STATUS_HAVEREAD, false);
	}

	@Override
	public int getCReaderCount(TodoPara todoPara) {
		return count(todoPara, T_WORKLIST, STATUS_CREADER, false);
	}

	@Override
	public List<DBTodo> getCReaderList(TodoPara todoPara) {
		return list(todoPara, T_WORKLIST, STATUS_CREADER, false);
	}

	@Override
	public int getAllEndCount(TodoPara todoPara) {
		// Ended work items are looked up in the _END work-item table, using done status.
		return count(todoPara, T_WORKLIST + SUFFIX_END, STATUS_DONE, true);
	}

	@Override
	public List<DBTodo> getAllEndList(TodoPara todoPara) {
		return list(todoPara, T_WORKLIST + SUFFIX_END, STATUS_DONE, true);
	}

	private int count(TodoPara todoPara, String table, String status, boolean agent) {
		List<Object> params = new ArrayList<Object>();
		String sql = listSql(todoPara, table, status, agent, params);
		// With no user to query, the count is 0 without hitting the database.
		return sql == null ? 0 : Access.getRsCount(sql, params, todoPara.getIdentifier());
	}

	private List<DBTodo> list(TodoPara todoPara, String table, String status, boolean agent) {
		List<Object> params = new ArrayList<Object>();
		String sql = listSql(todoPara, table, status, agent, params);
		if (sql == null) {
			return new ArrayList<DBTodo>();
		}
		// The ordering text is appended raw after the WHERE clause and any extra conditions, so it
		// must begin with " ORDER BY".
		if (todoPara.getOderby() != null) {
			sql += todoPara.getOderby();
		}
		// A positive page size selects paging; otherwise every matching row is returned.
		if (todoPara.getPageSize() > 0) {
			return Access.getPagingObject(sql, params, todoPara.getPageNum(), todoPara.getPageSize(), DBTodo.class,
					todoPara.getIdentifier());
		}
		return Access.getMultiObject(sql, params, DBTodo.class, todoPara.getIdentifier());
	}

	/**
	 * 状态为 status、办理人为本人或本人所在组织（alluserid）的工作项；agent 为 true 时交给代理人的不算本人的，
	 * 本人代理的算本人的。之后接 todoPara 的附加条件。没有用户时为 null。
	 */
	private static String listSql(TodoPara todoPara, String table, String status, boolean agent, List<Object> params) {
		// alluserid is a comma list such as "u1,g1"; userid is used alone only when that list is
		// empty.
		List<String> ids = split(todoPara.getAlluserid(), ",");
		if (ids.isEmpty() && todoPara.getUserid() != null && todoPara.getUserid().length() > 0) {
			ids.add(todoPara.getUserid());
		}
		if (ids.isEmpty()) {
			return null;
		}
		StringBuilder sql = new StringBuilder("SELECT ").append(TODO_COLUMNS).append(" FROM ").append(table)
				.append(" WHERE STATUS_NO=? AND (");
		params.add(status);
		if (agent) {
			// Example: ids [u1, g1] and userid u1 give parameters [status, u1, g1, u1]. Rows match
			// if assigned to u1 or g1 with no agent, or if u1 is their agent.
			sql.append("(AUTH_ID IN (").append(marks(ids.size())).append(") AND (AGENT_ID IS NULL OR AGENT_ID='')) OR AGENT_ID=?)");
			params.addAll(ids);
			params.add(todoPara.getUserid());
		} else {
			sql.append("AUTH_ID IN (").append(marks(ids.size())).append("))");
			params.addAll(ids);
		}
		// The extra condition is appended verbatim after the closing parenthesis, so it must start
		// with " AND"; its parameters follow the ones above, in order.
		if (todoPara.getWhere() != null) {
			sql.append(todoPara.getWhere());
			if (todoPara.getPara() != null) {
				params.addAll(todoPara.getPara());
			}
		}
		return sql.toString();
	}

	// ------------------------------------------------------------------ 内部

	/**
	 * 流程实例在 TW_HZ_INSTANCE 时为 ""，在 TW_HZ_INSTANCE_END 时为 "_END"，都不在时为 null
	 */
	public static String getInstanceSuffix(String workid, String identifier) {
		// The running table is checked first, so an instance present in both tables reports "".
		for (String suffix : new String[] { "", SUFFIX_END }) {
			if (Access.getRsCount("SELECT ID FROM " + T_INSTANCE + suffix + " WHERE ID=?", params(workid), identifier) > 0) {
				return suffix;
			}
		}
		return null;
	}

	/**
	 * 流程实例（小写字段名 → 值），没有时为 null
	 */
	static Map<String, String> instance(String workid, String suffix, String identifier) {
		// The suffix selects the table copy ("" for running, "_END" for ended) and goes straight
		// into the SQL text.
		return row("SELECT " + INSTANCE_COLUMNS + " FROM " + T_INSTANCE + suffix + " WHERE ID=?", params(workid), identifier);
	}

	/**
	 * 运行中的流程跟踪（小写字段名 → 值），没有时为 null
	 */
	static Map<String, String> track(String workid, String trackid, String identifier) {
		// Looks only in the running track table, and requires the track to belong to the given
		// workid.
		return row("SELECT " + TRACK_COLUMNS + " FROM " + T_TRACK + " WHERE ID=? AND WORKID=?", params(trackid, workid), identifier);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(String sql, List<Object> params, String identifier) {
		Map<String, String> row = Access.getSingleMap(sql, params, identifier);
		// An empty map is treated like no row, so callers can test for null alone.
		return row == null || row.isEmpty() ? null : row;
	}

	/**
	 * 实例及其流程跟踪、工作项从 from 后缀的表移到 to 后缀的表
	 */
	private static void addMove(Map<String, List<Object>> saveMap, String workid, String from, String to) {
		// Copies run first and deletes follow, removing work items and tracks before their
		// instance.
		saveMap.put(copySql(T_INSTANCE, from, to, INSTANCE_COLUMNS, "ID"), params(workid));
		saveMap.put(copySql(T_TRACK, from, to, TRACK_COLUMNS, "WORKID"), params(workid));
		saveMap.put(copySql(T_WORKLIST, from, to, WORKLIST_COLUMNS, "WORKID"), params(workid));
		saveMap.put("DELETE FROM " + T_WORKLIST + from + " WHERE WORKID=?", params(workid));
		saveMap.put("DELETE FROM " + T_TRACK + from + " WHERE WORKID=?", params(workid));
		saveMap.put("DELETE FROM " + T_INSTANCE + from + " WHERE ID=?", params(workid));
	}

	private static String copySql(String table, String from, String to, String columns, String key) {
		// The key column differs per table: ID for instances, WORKID for tracks and work items.
		return "INSERT INTO " + table + to + " (" + columns + ") SELECT " + columns + " FROM " + table + from + " WHERE " + key + "=?";
	}

	/**
	 * 写入一个工作项（键为小写字段名；没有 id 时生成，没有主体时为直接发给本人）
	 */
	private static void addWorkItem(Map<String, List<Object>> saveMap, Map<String, String> item) {
		// The ID is always overwritten with a new UUID, even when the map already has one; a
		// missing subjection is stored as NULL_SUBJECTION.
		item.put("id", Access.getUUID());
		if (item.get("subjection_id") == null) {
			item.put("subjection_id", NULL_SUBJECTION);
		}
		String[] columns = WORKLIST_COLUMNS.split(",");
		List<Object> row = new ArrayList<Object>(columns.length);
		for (String column : columns) {
			String value = item.get(column.toLowerCase());
			// Values are taken by lower-cased column name, and missing keys become null; only
			// VERSION is converted to Integer, and a non-numeric version throws.
			row.add("version".equalsIgnoreCase(column) && value != null ? Integer.valueOf(value) : value);
		}
		addRow(saveMap, "INSERT INTO " + T_WORKLIST + " (" + WORKLIST_COLUMNS + ") VALUES (" + marks(columns.length) + ")", row);
	}

	/**
	 * 加一条办理历史（办理人为当前登录用户），与实例的其他改动在同一事务中写入
	 */
	static void addLog(Map<String, List<Object>> saveMap, Map<String, String> instance, Map<String, String> track, String action,
			String memo) {
		// Without an instance no history row is written; without a track, the track and node
		// columns are null.
		if (instance == null) {
			return;
		}
		// The acting user comes from HorizonCore's current-user values.
		addRow(saveMap, SQL_LOG, params(Access.getUUID(), instance.get("flowid"), instance.get("flowname"), instance.get("id"),
				track == null ? null : track.get("id"), track == null ? null : track.get("nodeid"),
				track == null ? null : track.get("nodename"), HorizonCore.USER_ID.value(), HorizonCore.USER_NAME.value(),
				DateUtil.getNow(), action, memo, instance.get("title")));
	}

	/**
	 * 在 saveMap 中同一语句下追加一行参数（批量执行）
	 */
	@SuppressWarnings("unchecked")
	public static void addRow(Map<String, List<Object>> saveMap, String sql, List<Object> row) {
		// Builds batch form: the value under an SQL key becomes a list of parameter lists, one per
		// row, unlike saveMap.put, which stores a single flat parameter list.
		List<Object> rows = saveMap.get(sql);
		if (rows == null) {
			rows = new ArrayList<Object>();
			saveMap.put(sql, rows);
		}
		rows.add(row);
	}

	static List<Object> params(Object... values) {
		// Returns a mutable copy so callers such as receive can append further parameters.
		return new ArrayList<Object>(Arrays.asList(values));
	}

	/**
	 * Example: 3 gives "?,?,?"; 0 gives "".
	 */
	static String marks(int count) {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < count; i++) {
			marks.append(i == 0 ? "?" : ",?");
		}
		return marks.toString();
	}

	/**
	 * 按分隔符拆开，去掉空白项（值为 null 时为空列表）
	 */
	static List<String> split(String value, String separator) {
		List<String> result = new ArrayList<String>();
		if (value != null) {
			// The separator is quoted, so it is matched literally; items are trimmed and blank
			// ones dropped.
			for (String item : value.split(Pattern.quote(separator))) {
				if (item.trim().length() > 0) {
					result.add(item.trim());
				}
			}
		}
		return result;
	}

	static String join(Collection<String> values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			// The separator is added only once output already exists, so an empty collection gives
			// "".
			sb.append(sb.length() == 0 ? "" : separator).append(value);
		}
		return sb.toString();
	}

	static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 办理人ID：以分号、逗号或竖线分隔，去掉 "U_" 前缀与重复
	 */
	private static List<String> userIds(String author) {
		Set<String> ids = new LinkedHashSet<String>();
		if (author != null) {
			// The separator characters ';', ',' and '|' are treated alike; the LinkedHashSet drops
			// repeats while keeping first-seen order.
			for (String id : author.split("[;,|]")) {
				id = id.trim();
				if (id.startsWith("U_")) {
					id = id.substring(2);
				}
				if (id.length() > 0) {
					ids.add(id);
				}
			}
		}
		return new ArrayList<String>(ids);
	}

	/**
	 * 用户姓名（组织模型中没有的用户为空串）
	 */
	private static List<String> userNames(List<String> userids, String tenantCode, String identifier) {
		// One organization lookup per user; a null name becomes "", so the name list always has
		// the same length and order as the ID list.
		Organization organization = ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance();
		List<String> names = new ArrayList<String>(userids.size());
		for (String userid : userids) {
			names.add(nullToEmpty(organization.getNameByIds(userid, identifier)));
		}
		return names;
	}

	static String limitTime(String from, int days) {
		Date start = DateUtil.getDate(from);
		// Returns "" when the days are zero or negative, or when the start cannot be parsed;
		// otherwise it returns the start plus the given days, formatted by DateUtil.
		return days <= 0 || start == null ? "" : DateUtil.formatDateTime(DateUtil.addDateDay(start, days));
	}

	private static int toInt(String value, int defaultValue) {
		// Null or blank input gives the default; other text goes to Integer.parseInt and throws if
		// it is not a number.
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		return Integer.parseInt(value.trim());
	}

	/**
	 * Spring 容器中的业务数据接口（容器未启动时没有）
	 */
	private static Collection<IAppInterface> appInterfaces() {
		// With no Spring context, no business-data beans take part.
		ApplicationContext context = SpringContextHolder.getApplicationContext();
		if (context == null) {
			return Collections.emptyList();
		}
		return context.getBeansOfType(IAppInterface.class).values();
	}
}
