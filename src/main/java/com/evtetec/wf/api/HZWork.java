/*
 * Drives one workflow instance held in memory. start or load fills the instance map, the instance
 * XML and the track and item lists; each action method changes them, and save writes the whole
 * state back in one executeMultiUpdate batch. Actions first find the caller's open item, then
 * route moves a track on and arrive hands out items by node type. arrive can chain onward by
 * itself through reader, robot and merge nodes, with autoDepth and MAX_DEPTH bounding the
 * recursion. History rows, form-data links, subflow links and reminder notices wait in fields
 * until a save succeeds. Failures return false and leave the reason in message.
 */
package com.evtetec.wf.api;

import org.dom4j.Element;
import com.evtetec.db.Access;
import com.evtetec.third.Organization;
import com.evtetec.todo.TodoWorkFlowMsg;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.DateUtil;
import com.evtetec.wf.WorkflowFactory;
import com.evtetec.wf.core.mem.MemCacheUtil;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.wf.entity.db.DBFlow;
import com.evtetec.workflow.flowengine.fun.XMLHookLoader;
import com.evtetec.workflow.flowengine.impl.ProgressivelyInterface;
import com.evtetec.workflow.flowengine.impl.RobotInterface;
import com.evtetec.workflow.flowengine.definition.XMLNode;
import com.evtetec.workflow.flowengine.definition.XMLToRouter;
import com.evtetec.workflow.flowengine.definition.XMLUser;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import bsh.Interpreter;

/**
 * 一个流程实例的办理（流程路由）：新建、打开，按流程定义的路由及其条件提交到下一节点直到结束节点，暂存、退回、
 * 拿回、跳转、加阅、已阅、替换办理人、暂停与恢复、终止、撤办。
 * <p>
 * 实例在内存中办理，save 时写入数据库：流程实例（XML 为实例的流程 XML，其 Historys 记下流转的轨迹，DataXML 为
 * 流程变量）、流程跟踪与个人工作项写入运行中的表，VERSION 加一，同一版本同时写入 _VERSION 表；实例结束（再没有
 * 未结束的流程跟踪）时改写入 _END 表。每个动作一条办理历史（TW_HZ_LOG），每个未结束的流程跟踪一条时限记录
 * （TW_HZ_TASK，时限由 WorkflowManager.updateWork 按流程定义计算）。
 * <p>
 * 节点类型（StaticVarBase.Node_*）：起始、单人（多个办理人时为待签，一人签收后办理）、并行（全部办理人办理后流转，
 * 节点 DoPass 为办理人比例）、串行（按办理人顺序逐一办理）、条件（沿第一条条件成立的路由继续）、每人（每个办理人各一个流程跟踪）、
 * 合并（流程跟踪在此等待，再没有其他办理中的流程跟踪时合并为一个，由节点的办理人办理，没有办理人时自动继续）、阅办（节点的人员各得
 * 一项待阅，流程跟踪自动继续，不能继续时由他们办理）、机器人（节点的 RobotClassName 判断能否自动继续，不能时停在节点上，
 * 由 submitByRobot 再次判断）、逐级审批（每人提交后由节点的 RobotClassName 给出下一级办理人，没有时流转）、结束。
 * 人员为分号分隔的组织ID：U_用户、D_部门、G_群组、P_岗位，经组织办理的用户写作 "U_用户/D_部门"；
 * 部门、群组、岗位展开为其中的用户，工作项的主体（SUBJECTION_TYPE、SUBJECTION_ID）为该组织，直接给用户的为 -null-。
 */
public class HZWork implements StaticVarBase {

	/** 动作：提交 */
	public static final String SUBMIT = ActionIDs[Action_Submit];
	/** 动作：暂存 */
	public static final String SAVE = ActionIDs[Action_Save];
	/** 动作：退回 */
	public static final String REJECT = ActionIDs[Action_Reject];
	/** 动作：替换办理人 */
	public static final String REPLACE = ActionIDs[Action_Replace];
	/** 动作：终止 */
	public static final String STOPFLOW = ActionIDs[Action_End];
	/** 动作：暂停（已暂停时为恢复） */
	public static final String PAUSE = ActionIDs[Action_Pause];
	/** 动作：加阅 */
	public static final String ADDREADER = ActionIDs[Action_AddReader];
	/** 动作：拿回 */
	public static final String GETBACK = ActionIDs[Action_GetBack];
	/** 动作：跳转 */
	public static final String GOTO = ActionIDs[Action_Goto];
	/** 动作：撤办 */
	public static final String CANCEL = ActionIDs[Action_Cancel];
	/** 动作：已阅 */
	public static final String READED = ActionIDs[Action_Readed];
	/** 动作：加签 */
	public static final String JIAQIAN = ActionIDs[Action_JiaQian];
	/** 动作：转办 */
	public static final String MOVE = ActionIDs[Action_Move];
	/** 动作：会签 */
	public static final String HUIQIAN = ActionIDs[Action_HuiQian];
	/** 动作：催办 */
	public static final String REMSG = ActionIDs[Action_ReMsg];
	/** 动作：启动子流程 */
	public static final String SUBFLOW = ActionIDs[Action_SubFlow];

	/** 本引擎办理的动作 */
	private static final List<String> ACTIONS = Arrays.asList(SUBMIT, SAVE, REJECT, REPLACE, STOPFLOW, PAUSE, ADDREADER, GETBACK,
			GOTO, CANCEL, READED, JIAQIAN, MOVE, HUIQIAN, REMSG, SUBFLOW);

	/** 本引擎流转的节点类型 */
	private static final List<Integer> NODE_TYPES = Arrays.asList(Node_Start, Node_Single, Node_Parallel, Node_Order, Node_End,
			Node_Condition, Node_Everyone, Node_Unite, Node_Reader, Node_Robot, Node_Progressively);

	/** 轨迹中自动流转（合并节点、阅办节点继续）的动作 */
	private static final String AUTO = "Auto";

	/** 条件节点嵌套的最大层数 */
	private static final int MAX_DEPTH = 30;

	/**
	 * Table names shared with WorkflowManager; END and VERSION are suffixes that select the
	 * finished-instance copy and the per-version copy of each table.
	 */
	private static final String T_INSTANCE = WorkflowManager.T_INSTANCE;
	private static final String T_TRACK = WorkflowManager.T_TRACK;
	private static final String T_WORKLIST = WorkflowManager.T_WORKLIST;
	private static final String T_TASK = WorkflowManager.T_TASK;
	private static final String T_LOG = WorkflowManager.T_LOG;
	private static final String END = WorkflowManager.SUFFIX_END;
	private static final String VERSION = WorkflowManager.SUFFIX_VERSION;

	/**
	 * Column order must match the fifteen values addLog builds, which save inserts with marks(15).
	 */
	private static final String LOG_COLUMNS = "ID,FLOWID,FLOWNAME,WORKID,TRACKID,NODEID,NODENAME,USERID,USERNAME,ACTIONTIME,ACTION,MEMO,"
			+ "COMMENTS,DOTIME,TITLE";
	/**
	 * Millisecond timestamps keep history rows written within the same second in their real order.
	 */
	private static final String LOG_TIME = "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * Nine columns, matching the nine values save passes with marks(9) for each live track.
	 */
	private static final String TASK_COLUMNS = "ID,FLOWID,FLOWNAME,WORKID,TRACKID,TITLE,NODEID,NODENAME,RECEIVETIME";

	private static final int STATUS_INIT = WorkflowManager.FLOWSTATUS_INIT;
	private static final int STATUS_NORMAL = WorkflowManager.FLOWSTATUS_NORMAL;
	private static final int STATUS_JOINTLY = WorkflowManager.FLOWSTATUS_JOINTLY;
	private static final int STATUS_SUBFLOW = WorkflowManager.FLOWSTATUS_SUBFLOW;
	private static final int STATUS_BACK = WorkflowManager.FLOWSTATUS_BACK;
	private static final int STATUS_PAUSE = WorkflowManager.FLOWSTATUS_PAUSE;
	private static final int STATUS_REVOKE = WorkflowManager.FLOWSTATUS_REVOKE;
	private static final int STATUS_END = WorkflowManager.FLOWSTATUS_END;
	/**
	 * The stop status is the engine's exception status; isLive treats it like END and REVOKE as
	 * finished.
	 */
	private static final int STATUS_STOP = WorkflowManager.FLOWSTATUS_EXCEPTION;
	private static final int STATUS_GETBACK = WorkflowManager.FLOWSTATUS_GETBACK;

	private static final String TODO = WorkflowManager.STATUS_TODO;
	private static final String CLAIM = WorkflowManager.STATUS_CLAIM;
	private static final String DONE = WorkflowManager.STATUS_DONE;
	private static final String TOBEREAD = WorkflowManager.STATUS_TOBEREAD;
	private static final String HAVEREAD = WorkflowManager.STATUS_HAVEREAD;

	/** 办理人（Author）、阅读者（Reader） */
	public static final String AUTHOR = "Author";
	public static final String READER = "Reader";

	/**
	 * Every item, trail entry and history row is stamped with the current userid/username pair,
	 * which changeUser can swap.
	 */
	private String userid;
	private String username;
	/**
	 * tenantCode selects the organization and authority adapters; identifier selects the data
	 * source for every query.
	 */
	private final String tenantCode;
	private final String identifier;

	/** 流程实例（小写字段名 → 值，不含 XML） */
	private Map<String, String> instance;
	/** 实例的流程 XML */
	private Element xml;
	/** 流程跟踪 */
	private final List<Map<String, String>> tracks = new ArrayList<Map<String, String>>();
	/** 个人工作项 */
	private final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	/** 尚未写入的表单数据关联：表单ID → 数据ID */
	private final Map<String, String> appData = new LinkedHashMap<String, String>();
	/** 尚未写入的办理历史（每项为 LOG_COLUMNS 的值） */
	private final List<List<Object>> logs = new ArrayList<List<Object>>();
	/** 实例已结束 */
	private boolean ended;
	/** 最近一次失败的原因 */
	private String message = "";
	/** 自动流转的层数 */
	private int autoDepth;
	/** 尚未写入的子流程关联（TWR_HZ_SUBFLOW 的 NODEID、SUBFLOWID、SUBWORKID） */
	private final List<String[]> subFlows = new ArrayList<String[]>();
	/** 本次动作的办理数据（机器人、逐级审批节点的扩展类由此判断） */
	private Map<String, Object> handling = Collections.emptyMap();
	/** 保存后发送的即时通知（催办） */
	private final List<LinkedHashMap<String, String>> notices = new ArrayList<LinkedHashMap<String, String>>();

	/**
	 * @param userid 办理人ID
	 * @param username 办理人姓名，为空时取组织模型中的
	 * @param tenantCode 租户代码
	 * @param identifier 数据源标识
	 */
	public HZWork(String userid, String username, String tenantCode, String identifier) {
		this.userid = userid;
		this.tenantCode = tenantCode;
		this.identifier = identifier;
		// A blank username is looked up from the organization model, e.g. userid u1 with username
		// "" gives names("U_u1"). A null userid keeps the given name, with null turned into "".
		this.username = hasValue(username) || userid == null ? WorkflowManager.nullToEmpty(username) : names("U_" + userid);
	}

	/**
	 * 改由另一用户办理（姓名取组织模型中的）
	 */
	public void changeUser(String userid) {
		this.userid = userid;
		// The name is always looked up again, even if the previous user had one.
		this.username = names("U_" + userid);
	}

	// ================================================================== 新建、打开、保存

	/**
	 * 新建流程 flowid（当前版本）的实例：起草人为当前用户，停在起始节点（起草），起草人有一项待办
	 *
	 * @param title 标题，为空时为流程名称
	 * @return 没有办理人、没有该流程、流程已停用、没有起始节点或当前用户不能启动时为 false
	 */
	public boolean start(String flowid, String title) {
		// Without a user no item could be created for the creator.
		if (userid == null) {
			return fail("没有办理人");
		}
		// A null id, an unknown flow and XML that cannot be parsed all end in the same failure.
		DBFlow flow = flowid == null ? null : FlowDBUtil.getFlow(flowid, identifier);
		Element flowXML = flow == null ? null : XMLParseUtil.getElementXML(flow.getXml());
		if (flowXML == null) {
			return fail("流程不存在：" + flowid);
		}
		// Only an explicit ActiveFlag of "0" blocks starting; a missing flag allows it.
		if ("0".equals(XMLParseUtil.getAttribute(flowXML, "ActiveFlag"))) {
			return fail("流程已停用：" + flow.getFlowname());
		}
		// xml must be set before nodeType is called, because nodeType reads node attributes from
		// this XML.
		xml = flowXML;
		XMLNode startNode = null;
		// The first start node in getNodes order is used; others are ignored.
		for (XMLNode node : FlowDBUtil.getNodes(flowXML)) {
			if (nodeType(node) == Node_Start) {
				startNode = node;
				break;
			}
		}
		if (startNode == null) {
			return fail("流程没有起始节点：" + flow.getFlowname());
		}
		// The tenant's authority adapter decides whether this user may start the flow.
		if (!ThirdAdapterFactory.instanse(tenantCode).getAuthorityInstance().isStart(flowid, userid)) {
			return fail("没有启动流程的权限：" + flow.getFlowname());
		}
		String now = DateUtil.getNow();
		// Keys are lower-case column names, the form insert expects when it looks each column up.
		instance = new LinkedHashMap<String, String>();
		instance.put("id", Access.getUUID());
		instance.put("flowid", flow.getFlowid());
		instance.put("flowname", flow.getFlowname());
		instance.put("flowver", String.valueOf(flow.getVersion()));
		instance.put("title", title == null || title.trim().length() == 0 ? flow.getFlowname() : title.trim());
		instance.put("creator", userid);
		instance.put("creatorname", username);
		instance.put("created", now);
		instance.put("starttime", now);
		// Version starts at 0 so the first save writes version 1.
		instance.put("version", "0");
		instance.put("parentworkid", "");
		// The track needs id and workid before arrive, because new items copy the track id and the
		// instance's workid.
		Map<String, String> track = new LinkedHashMap<String, String>();
		track.put("id", Access.getUUID());
		track.put("workid", getWorkid());
		tracks.add(track);
		arrive(track, startNode, Collections.singletonList(new String[] { userid, null, null }), "", STATUS_INIT);
		// The history row is only buffered; nothing exists in the database until save.
		addLog(track, "create", "新建", "");
		return true;
	}

	/**
	 * 打开流程实例（运行中的或已结束的）
	 *
	 * @return 没有办理人或没有该实例时为 false
	 */
	@SuppressWarnings("unchecked")
	public boolean load(String workid) {
		if (userid == null) {
			return fail("没有办理人");
		}
		// A null suffix means no such instance; the suffix END marks a finished one.
		String suffix = workid == null ? null : WorkflowManager.getInstanceSuffix(workid, identifier);
		if (suffix == null) {
			return fail("流程实例不存在：" + workid);
		}
		Map<String, String> row = WorkflowManager.instance(workid, suffix, identifier);
		// The XML column is removed so instance keeps only scalar columns; save puts it back from
		// xml.
		xml = XMLParseUtil.getElementXML(row.remove("xml"));
		if (xml == null) {
			return fail("流程实例的 XML 不能解析：" + workid);
		}
		instance = new LinkedHashMap<String, String>(row);
		// A loaded finished instance stays ended, so getActions returns nothing and save writes to
		// the END tables.
		ended = END.equals(suffix);
		List<Object> params = WorkflowManager.params(workid);
		// Tracks are ordered by RECEIVETIME and items by SENDTIME. Both lists are appended to, so
		// load expects a fresh object.
		tracks.addAll(Access.getMultiMap("SELECT " + WorkflowManager.TRACK_COLUMNS + " FROM " + T_TRACK + suffix
				+ " WHERE WORKID=? ORDER BY RECEIVETIME", params, identifier));
		items.addAll(Access.getMultiMap("SELECT " + WorkflowManager.WORKLIST_COLUMNS + " FROM " + T_WORKLIST + suffix
				+ " WHERE WORKID=? ORDER BY SENDTIME", params, identifier));
		return true;
	}

	/**
	 * 写入数据库：VERSION 加一；实例、流程跟踪与工作项写入运行中的表（已结束的写入 _END 表）并写入 _VERSION 表，
	 * 办理历史与时限记录在同一事务中写入。之后按流程定义计算时限，并更新内存中的实例。
	 */
	public boolean save() {
		String workid = getWorkid();
		// Version is raised before writing, e.g. 3 becomes 4 for the instance, every track and
		// every item. It is set back in memory if the batch fails.
		String version = String.valueOf(toInt(instance.get("version"), 0) + 1);
		instance.put("version", version);
		// The end time is set once; a later save of an ended instance keeps it.
		if (ended && !hasValue(instance.get("endtime"))) {
			instance.put("endtime", DateUtil.getNow());
		}
		String suffix = ended ? END : "";
		Map<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		// Rows are deleted from both the running and END tables first, so an instance that just
		// ended leaves the running set and is rewritten in END.
		for (String s : new String[] { "", END }) {
			saveMap.put("DELETE FROM " + T_WORKLIST + s + " WHERE WORKID=?", WorkflowManager.params(workid));
			saveMap.put("DELETE FROM " + T_TRACK + s + " WHERE WORKID=?", WorkflowManager.params(workid));
			saveMap.put("DELETE FROM " + T_INSTANCE + s + " WHERE ID=?", WorkflowManager.params(workid));
		}
		Map<String, String> row = new LinkedHashMap<String, String>(instance);
		row.put("xml", xml.asXML());
		// The same rows go to the current table set and to the VERSION table, which keeps every
		// saved version; tracks and items get the new version in place.
		for (String s : new String[] { suffix, VERSION }) {
			insert(saveMap, T_INSTANCE + s, WorkflowManager.INSTANCE_COLUMNS, row);
			for (Map<String, String> track : tracks) {
				track.put("version", version);
				insert(saveMap, T_TRACK + s, WorkflowManager.TRACK_COLUMNS, track);
			}
			for (Map<String, String> item : items) {
				item.put("version", version);
				insert(saveMap, T_WORKLIST + s, WorkflowManager.WORKLIST_COLUMNS, item);
			}
		}
		// Time-limit rows are rebuilt from scratch: one per live track, none once every track has
		// ended.
		saveMap.put("DELETE FROM " + T_TASK + " WHERE WORKID=?", WorkflowManager.params(workid));
		for (Map<String, String> track : tracks) {
			if (isLive(track)) {
				WorkflowManager.addRow(saveMap, "INSERT INTO " + T_TASK + " (" + TASK_COLUMNS + ") VALUES (" + WorkflowManager.marks(9) + ")",
						WorkflowManager.params(Access.getUUID(), instance.get("flowid"), instance.get("flowname"), workid,
								track.get("id"), instance.get("title"), track.get("nodeid"), track.get("nodename"), track.get("receivetime")));
			}
		}
		// Each new form-data link replaces the old one for that form. TABLEID comes from the form
		// declaration, with quotes removed from the id placed in the XPath literal.
		for (Map.Entry<String, String> data : appData.entrySet()) {
			String tableId = XMLParseUtil.getAttribute(xml, "TypeDeclarations/Forms/Form[@ID='" + data.getKey().replace("'", "") + "']", "TableID");
			WorkflowManager.addRow(saveMap, "DELETE FROM " + WorkflowManager.T_APP + " WHERE WORKID=? AND FORMID=?",
					WorkflowManager.params(workid, data.getKey()));
			WorkflowManager.addRow(saveMap, "INSERT INTO " + WorkflowManager.T_APP + " (ID,WORKID,TABLEID,FORMID,DATAID) VALUES (?,?,?,?,?)",
					WorkflowManager.params(Access.getUUID(), workid, tableId, data.getKey(), data.getValue()));
		}
		// Subflow links are only inserted; each link is buffered once, by startSubFlow.
		for (String[] sub : subFlows) {
			WorkflowManager.addRow(saveMap, "INSERT INTO " + WorkflowManager.T_SUBFLOW + " (ID,WORKID,NODEID,SUBFLOWID,SUBWORKID) VALUES (?,?,?,?,?)",
					WorkflowManager.params(Access.getUUID(), workid, sub[0], sub[1], sub[2]));
		}
		for (List<Object> log : logs) {
			WorkflowManager.addRow(saveMap, "INSERT INTO " + T_LOG + " (" + LOG_COLUMNS + ") VALUES (" + WorkflowManager.marks(15) + ")", log);
		}
		// On failure logs, appData, subFlows and notices are all kept, so a later successful save
		// still writes and sends them.
		if (!Access.executeMultiUpdate(saveMap, identifier)) {
			instance.put("version", String.valueOf(toInt(version, 1) - 1));
			return fail("流程实例保存失败：" + workid);
		}
		// Buffers are cleared only after the batch succeeded.
		logs.clear();
		appData.clear();
		subFlows.clear();
		// A finished subflow marks itself done in its parent, which notifyParent loads and saves
		// through a separate HZWork.
		if (ended) {
			notifyParent();
		}
		// Reminder notices are sent only after the commit, each through sendRTF.
		TodoWorkFlowMsg todo = new TodoWorkFlowMsg();
		for (LinkedHashMap<String, String> notice : notices) {
			todo.sendRTF(notice);
		}
		notices.clear();
		// A finished instance is removed from the cache. A running one has its monitoring fields
		// updated through the workflow manager and its cache entry refreshed.
		if (ended) {
			MemCacheUtil.removeByWorkid(new String[] { workid }, tenantCode);
		} else {
			WorkflowFactory.getWorkflowManager().updateWork(workid, tenantCode, identifier);
			Map<String, Object> mem = new HashMap<String, Object>();
			mem.put("workid", workid);
			mem.put("flowid", instance.get("flowid"));
			mem.put("title", instance.get("title"));
			mem.put("version", version);
			mem.put("lastActionTime", DateUtil.getNow());
			mem.put("lastActionUser", username);
			MemCacheUtil.putInstance(tenantCode, mem);
		}
		return true;
	}

	/**
	 * 按列名（小写键）写一行
	 */
	private static void insert(Map<String, List<Object>> saveMap, String table, String columns, Map<String, String> row) {
		// Values follow the column list; each column is looked up lower-cased, e.g. FLOWID reads
		// row.get("flowid"), and a missing key gives null.
		String[] names = columns.split(",");
		List<Object> values = new ArrayList<Object>(names.length);
		for (String name : names) {
			String value = row.get(name.toLowerCase());
			// These four columns are written as Integer, or null when blank; a non-numeric value
			// there throws NumberFormatException.
			boolean number = "VERSION".equals(name) || "FLOWVER".equals(name) || "FLOWSTATUS".equals(name) || "OLDSTATUS".equals(name);
			values.add(number ? (hasValue(value) ? Integer.valueOf(value) : null) : value);
		}
		WorkflowManager.addRow(saveMap, "INSERT INTO " + table + " (" + columns + ") VALUES (" + WorkflowManager.marks(names.length) + ")",
				values);
	}

	// ================================================================== 查看

	public String getWorkid() {
		// Needs start or load first; instance is null before that.
		return instance.get("id");
	}

	public String getFlowid() {
		return instance.get("flowid");
	}

	public String getFlowname() {
		return instance.get("flowname");
	}

	public String getTitle() {
		return instance.get("title");
	}

	private String getCreator() {
		return instance.get("creator");
	}

	/**
	 * 实例是否已结束
	 */
	public boolean isEnded() {
		return ended;
	}

	/**
	 * 最近一次失败的原因
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 全部流程跟踪（小写字段名 → 值）
	 */
	public List<Map<String, String>> getTracks() {
		return tracks;
	}

	/**
	 * 流程跟踪，没有时为 null
	 */
	public Map<String, String> getTrack(String trackid) {
		for (Map<String, String> track : tracks) {
			// Tracks are searched in list order and the first with that id is returned.
			if (track.get("id").equals(trackid)) {
				return track;
			}
		}
		return null;
	}

	/**
	 * 当前用户有待办、待签或待阅的未结束流程跟踪
	 */
	public List<Map<String, String>> getUserTracks() {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Map<String, String> track : tracks) {
			// A track counts if the user or their agent has an open item or a to-be-read item on
			// it.
			if (isLive(track) && (openItem(track, null) != null || userItem(track, TOBEREAD) != null)) {
				result.add(track);
			}
		}
		return result;
	}

	/**
	 * 当前用户在流程跟踪上的工作项：authorKey 为本人的工作项ID时为该项，否则依次为本人的待办（待签）、待阅、已阅、已办；
	 * 都没有时为 null
	 */
	public Map<String, String> getUserItem(String trackid, String authorKey) {
		Map<String, String> track = getTrack(trackid);
		if (track == null) {
			return null;
		}
		// An explicit authorKey is used only when that item is on this track and belongs to the
		// user or their agent.
		for (Map<String, String> item : items) {
			if (item.get("id").equals(authorKey) && item.get("trackid").equals(trackid) && isMine(item)) {
				return item;
			}
		}
		Map<String, String> item = openItem(track, null);
		for (String status : new String[] { TOBEREAD, HAVEREAD, DONE }) {
			// The loop keeps the first non-null result, so the order is open item, to-be-read,
			// have-read, done; a user with only a done item gets that one.
			item = item == null ? userItem(track, status) : item;
		}
		return item;
	}

	/**
	 * 流程跟踪所在的节点，没有时为 null
	 */
	public XMLNode getNode(String nodeid) {
		return FlowDBUtil.getNode(xml, nodeid);
	}

	/**
	 * 当前用户在流程跟踪上可用的动作（ActionIDs 中的ID），按用户所在的栏目（待办 MainDo、阅读 Reader、已办 Done、
	 * 起草人 Creator、流程管理者 Manager）合并其按钮设置（Buttons@Flag 的第 i 位对应 ActionIDs[i]），
	 * 再去掉当前状态下不能办理的动作
	 */
	public List<String> getActions(String trackid) {
		List<String> result = new ArrayList<String>();
		Map<String, String> track = getTrack(trackid);
		XMLNode node = track == null ? null : getNode(track.get("nodeid"));
		// A finished instance, an unknown node or an ended track offers no actions.
		if (ended || node == null || !isLive(track)) {
			return result;
		}
		// Flags from every section the user is in are OR-ed position by position, e.g. "1010" and
		// "0110" give "1110"; positions beyond ActionIDs are ignored.
		char[] flags = new char[ActionIDs.length];
		Arrays.fill(flags, '0');
		for (Element section : sections(track, node)) {
			String flag = XMLParseUtil.getAttribute(section, "Buttons", "Flag");
			for (int i = 0; i < flag.length() && i < flags.length; i++) {
				if (flag.charAt(i) == '1') {
					flags[i] = '1';
				}
			}
		}
		boolean paused = toInt(track.get("flowstatus"), 0) == STATUS_PAUSE;
		Map<String, String> openItem = openItem(track, null);
		boolean open = openItem != null;
		// A co-signer's open item restricts the user to submit and save further down.
		boolean second = open && isSecond(track, openItem);
		for (int i = 0; i < flags.length; i++) {
			String action = ActionIDs[i];
			// Dropped: actions not switched on, actions this engine does not handle, anything but
			// pause and stop while paused, and anything but submit and save for a co-signer.
			if (flags[i] != '1' || !ACTIONS.contains(action) || paused && !PAUSE.equals(action) && !STOPFLOW.equals(action)
					|| second && !SUBMIT.equals(action) && !SAVE.equals(action)) {
				continue;
			}
			boolean can;
			// These need an open item of the user's own on the track.
			if (SUBMIT.equals(action) || SAVE.equals(action) || ADDREADER.equals(action) || JIAQIAN.equals(action) || MOVE.equals(action)
					|| HUIQIAN.equals(action)) {
				can = open;
			} else if (REJECT.equals(action)) {
				// Reject also needs at least one earlier node to go back to.
				can = open && !getRejectRoutes(trackid).isEmpty();
			} else if (READED.equals(action)) {
				can = userItem(track, TOBEREAD) != null;
			} else if (GETBACK.equals(action)) {
				// Get back is offered only when getBackFrom finds the user's own last submit with
				// nothing done since.
				can = getBackFrom(track) != null;
			} else if (SUBFLOW.equals(action)) {
				can = open && !getSubFlows(trackid).isEmpty();
			} else if (REMSG.equals(action)) {
				// Remind needs someone still holding an open item.
				can = !openItems(track).isEmpty();
			} else if (CANCEL.equals(action)) {
				// Only the creator may cancel the instance.
				can = userid.equals(getCreator());
			} else {
				can = true;
			}
			if (can) {
				result.add(action);
			}
		}
		return result;
	}

	/**
	 * 动作的名称（配置 ActionName；提交按节点设置的 SubmitName，已暂停时的暂停为恢复）
	 */
	public String getActionName(String trackid, String action) {
		// ActionName is a comma list parallel to ActionIDs; an action without a name there is
		// shown by its id.
		String[] names = StaticVar.getInstance().ActionName().split(",");
		int index = Arrays.asList(ActionIDs).indexOf(action);
		String name = index >= 0 && index < names.length ? names[index] : action;
		Map<String, String> track = getTrack(trackid);
		XMLNode node = track == null ? null : getNode(track.get("nodeid"));
		// The node's SubmitName is used only when the node has a MainDo section and the name is
		// not blank.
		if (SUBMIT.equals(action) && node != null && section(node, "MainDo") != null) {
			String submitName = node.getMainDo().getMainDo_SubmitName();
			name = hasValue(submitName) ? submitName : name;
		} else if (PAUSE.equals(action) && track != null && toInt(track.get("flowstatus"), 0) == STATUS_PAUSE && names.length > 16) {
			name = names[16];
		}
		return name;
	}

	/**
	 * 当前节点上当前用户的表单：流程的表单（TypeDeclarations/Forms/Form）中用户所在栏目列出的（栏目没有列出表单时为全部），
	 * 每项的键：formId、formName、formType、tableId、isMain、formAuthId（节点 Form 的 AuthID）、dataId（本实例的业务数据）
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, String>> getForms(String trackid) {
		Map<String, String> track = getTrack(trackid);
		XMLNode node = track == null ? null : getNode(track.get("nodeid"));
		Element section = null;
		if (node != null) {
			// The first section, in MainDo, Reader, Done, Creator, Manager order, that lists any
			// form decides which forms show. If none lists forms, all flow forms are returned with
			// an empty formAuthId.
			for (Element s : sections(track, node)) {
				if (XMLParseUtil.getElement(s, "Forms/Form") != null) {
					section = s;
					break;
				}
			}
		}
		Map<String, Element> nodeForms = new HashMap<String, Element>();
		if (section != null) {
			for (Element form : (List<Element>) XMLParseUtil.getElements(section, "Forms/Form")) {
				nodeForms.put(XMLParseUtil.getAttribute(form, "ID"), form);
			}
		}
		// Only saved links are read; links still buffered in appData are not included.
		List<Map<String, String>> dataIds = Access.getMultiMap("SELECT FORMID,DATAID FROM " + WorkflowManager.T_APP + " WHERE WORKID=?",
				WorkflowManager.params(getWorkid()), identifier);
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Element form : (List<Element>) XMLParseUtil.getElements(xml, "TypeDeclarations/Forms/Form")) {
			String formId = XMLParseUtil.getAttribute(form, "ID");
			// Declaration order of the flow's forms is kept; the node section only filters them.
			if (section != null && !nodeForms.containsKey(formId)) {
				continue;
			}
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("formId", formId);
			map.put("formName", XMLParseUtil.getAttribute(form, "Name"));
			map.put("formType", XMLParseUtil.getAttribute(form, "FormType"));
			map.put("tableId", XMLParseUtil.getAttribute(form, "TableID"));
			map.put("isMain", XMLParseUtil.getAttribute(form, "IsMain"));
			map.put("formAuthId", section == null ? "" : XMLParseUtil.getAttribute(nodeForms.get(formId), "AuthID"));
			String dataId = XMLParseUtil.getAttribute(form, "DataID");
			for (Map<String, String> data : dataIds) {
				// A saved link overrides the declared DataID; with several rows for one form the
				// last one read wins.
				dataId = formId.equals(data.get("formid")) ? data.get("dataid") : dataId;
			}
			map.put("dataId", dataId);
			result.add(map);
		}
		return result;
	}

	// ================================================================== 下一节点

	/**
	 * 一个可选的节点及其办理人；作为动作的输入时为选定的节点与人员（author、reader 为分号分隔的组织ID）
	 */
	public static class Route {
		/**
		 * In subflow lists nodeid holds a flow id and nodename a flow name.
		 */
		private String nodeid;
		private String nodename;
		private int nodetype;
		private String author = "";
		private String authorName = "";
		private String reader = "";
		private String readerName = "";
		/**
		 * When set, choose keeps an empty chosen author instead of falling back to the node's
		 * default.
		 */
		private boolean manualSelect;
		private boolean freeSelect;

		public Route() {
		}

		public Route(String nodeid, String author, String reader) {
			this.nodeid = nodeid;
			this.author = author;
			this.reader = reader;
		}

		public String getNodeid() {
			return nodeid;
		}

		public String getNodename() {
			return nodename;
		}

		public int getNodetype() {
			return nodetype;
		}

		public String getAuthor() {
			return author;
		}

		public String getAuthorName() {
			return authorName;
		}

		public String getReader() {
			return reader;
		}

		public String getReaderName() {
			return readerName;
		}

		public boolean isManualSelect() {
			return manualSelect;
		}

		public boolean isFreeSelect() {
			return freeSelect;
		}
	}

	/**
	 * 提交时可选的下一节点：当前节点条件成立的路由（按 SortNum）所到的节点，条件节点沿其第一条条件成立的路由继续；
	 * 各带流程定义给出的默认办理人（含路由的关系人）与阅读者。条件为 BeanShell 表达式，变量为流程变量与 para 中的参数（数字按数值）。
	 * 关系人不能取得的节点不在其中，原因记为 getMessage。
	 */
	public List<Route> getNextRoutes(String trackid, Map<String, Object> para) {
		List<Route> result = new ArrayList<Route>();
		Map<String, String> track = getTrack(trackid);
		XMLNode node = track == null ? null : getNode(track.get("nodeid"));
		if (node != null) {
			// Without the track or its node the list is empty.
			collectRoutes(node, para, result, 0);
		}
		return result;
	}

	private void collectRoutes(XMLNode node, Map<String, Object> para, List<Route> result, int depth) {
		for (XMLToRouter router : routers(node)) {
			XMLNode target = getNode(router.getNodeid());
			// Routers are tried in SortNum order. A missing target, a failed condition or nesting
			// deeper than MAX_DEPTH skips a router, so a condition chain past 30 levels yields
			// nothing.
			if (target == null || depth > MAX_DEPTH || !checkCondition(router.getCondition(), para)) {
				continue;
			}
			// A condition node contributes only the first route found beyond it, e.g. routers A
			// (false), B, C give B's target.
			if (nodeType(target) == Node_Condition) {
				List<Route> routes = new ArrayList<Route>();
				collectRoutes(target, para, routes, depth + 1);
				if (!routes.isEmpty()) {
					result.add(routes.get(0));
				}
			} else if (!contains(result, target.getNodeid())) {
				Route route = route(target, para);
				// Relation users are added to the route's default authors before it is listed.
				if (addRelations(route, node, router)) {
					result.add(route);
				}
			}
		}
	}

	/**
	 * 路由的关系人（Router 的 Relations/Relation：内容为关系，Base 1 以目标节点以前的办理人、2 以起草人、3 以当前用户为基准，
	 * Type 为与之前结果的合并方式）经租户的组织适配器（getRelationUser）取得，加入节点的办理人；基准人员为空的关系不取。
	 * 关系不能取得时为 false，原因为其消息
	 */
	private boolean addRelations(Route route, XMLNode from, XMLToRouter router) {
		// Relations are read from the source node's XML by router ID; the quote removal keeps the
		// id inside the XPath literal.
		List<?> relations = XMLParseUtil.getElements(nodeXML(from), "Transitions/ToRouter/Router[@ID='" + router.getId().replace("'", "")
				+ "']/Relations/Relation");
		Set<String> done = new LinkedHashSet<String>();
		// Earlier handlers of the target node are taken from DONE items, as U_ ids.
		for (Map<String, String> item : items) {
			if (DONE.equals(item.get("status_no")) && route.nodeid.equals(item.get("nodeid"))) {
				done.add("U_" + item.get("auth_id"));
			}
		}
		String[] relation = new String[relations.size()];
		int[] base = new int[relation.length];
		int[] type = new int[relation.length];
		int n = 0;
		for (Object r : relations) {
			base[n] = toInt(XMLParseUtil.getAttribute("1", (Element) r, "Base"), 1);
			// Base defaults to 1 and Type to 2. A Base 1 relation is kept only if the target has
			// earlier handlers, Base 2 and 3 always, other bases never; e.g. Bases 1 and 2 with no
			// earlier handlers keep only the second, n = 1.
			if (base[n] == 1 && !done.isEmpty() || base[n] == 2 || base[n] == 3) {
				relation[n] = XMLParseUtil.getTextTrim((Element) r);
				type[n++] = toInt(XMLParseUtil.getAttribute("2", (Element) r, "Type"), 2);
			}
		}
		// No usable relation: the route stays as it is and counts as success.
		if (n == 0) {
			return true;
		}
		String[] doneUsers = new String[n];
		// The adapter gets parallel arrays trimmed to n entries; every entry carries the same
		// earlier-handler list.
		Arrays.fill(doneUsers, join(done, ";"));
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("relation", Arrays.copyOf(relation, n));
		para.put("base", Arrays.copyOf(base, n));
		para.put("type", Arrays.copyOf(type, n));
		para.put("done", doneUsers);
		para.put("creator", "U_" + getCreator());
		para.put("userid", "U_" + userid);
		String users;
		// A runtime exception from the adapter becomes a failure carrying its message, or its
		// class text when the message is null.
		try {
			users = ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance().getRelationUser(para, identifier);
		} catch (RuntimeException e) {
			return fail(e.getMessage() == null ? e.toString() : e.getMessage());
		}
		// Defaults come first, relation users follow, and duplicates are dropped in order.
		Set<String> ids = new LinkedHashSet<String>(WorkflowManager.split(route.author, ";"));
		addUsers(ids, users);
		route.author = join(ids, ";");
		route.authorName = names(route.author);
		return true;
	}

	/**
	 * 退回时可选的节点：本流程跟踪上提交过的节点（最近的在前，不含当前节点），各带当时的办理人；节点的退回方式
	 * （MainDo 的 Buttons@RejectType）不是 All 时只有上一节点
	 */
	public List<Route> getRejectRoutes(String trackid) {
		List<Route> result = new ArrayList<Route>();
		Map<String, String> track = getTrack(trackid);
		XMLNode node = track == null ? null : getNode(track.get("nodeid"));
		if (node == null) {
			return result;
		}
		String nodeid = node.getNodeid();
		String previous = null;
		List<Element> trail = trail(trackid);
		for (Element entry : trail) {
			// previous ends as the source node of the last submit that arrived at the current
			// node.
			if (SUBMIT.equals(entry.attributeValue("Action")) && nodeid.equals(entry.attributeValue("ToNodeID"))) {
				previous = entry.attributeValue("NodeID");
			}
		}
		// Without a MainDo section, or with a RejectType other than All, only previous can be
		// offered.
		boolean all = section(node, "MainDo") != null
				&& "All".equalsIgnoreCase(XMLParseUtil.getAttribute(section(node, "MainDo"), "Buttons", "RejectType"));
		for (int i = trail.size() - 1; i >= 0; i--) {
			Element entry = trail.get(i);
			String from = entry.attributeValue("NodeID");
			// Walking the trail newest first orders the routes most recent first and lists each
			// node once; the current node and non-submit entries are skipped.
			if (!SUBMIT.equals(entry.attributeValue("Action")) || from.equals(nodeid) || contains(result, from)
					|| !all && !from.equals(previous)) {
				continue;
			}
			XMLNode target = getNode(from);
			if (target != null) {
				Route route = new Route();
				describe(route, target);
				// The proposed authors are everyone who ever submitted from that node on this
				// track.
				route.author = join(submitters(trackid, from), ";");
				route.authorName = names(route.author);
				result.add(route);
			}
		}
		return result;
	}

	/**
	 * 跳转时可选的节点：流程的全部办理节点（起始、单人、并行、串行）与结束节点，各带默认办理人
	 */
	public List<Route> getGotoRoutes(Map<String, Object> para) {
		List<Route> result = new ArrayList<Route>();
		for (XMLNode node : FlowDBUtil.getNodes(xml)) {
			// Every node of a type in NODE_TYPES except condition nodes, in getNodes order.
			if (nodeType(node) != Node_Condition && NODE_TYPES.contains(nodeType(node))) {
				result.add(route(node, para));
			}
		}
		return result;
	}

	/**
	 * 节点及其默认办理人（Participants/Author 的 Person、Dept、Group、Role 与 FormField、FlowVar 所指的人员）与阅读者
	 */
	private Route route(XMLNode node, Map<String, Object> para) {
		Route route = new Route();
		describe(route, node);
		Element author = XMLParseUtil.getElement(nodeXML(node), "Participants/Author");
		// Authors are filled only when the node has a Participants/Author element, which also
		// supplies manualSelect and freeSelect.
		if (author != null) {
			XMLUser user = node.getNodeAuthor();
			route.author = participants(user, para);
			route.manualSelect = user.getAuthor_ManualSelect();
			route.freeSelect = user.getAuthor_FreeSelect();
			route.authorName = names(route.author);
		}
		// Readers are filled only when a Participants/Reader element exists.
		if (XMLParseUtil.getElement(nodeXML(node), "Participants/Reader") != null) {
			route.reader = participants(node.getNodeReader(), para);
			route.readerName = names(route.reader);
		}
		return route;
	}

	private void describe(Route route, XMLNode node) {
		route.nodeid = node.getNodeid();
		route.nodename = node.getNodename();
		route.nodetype = nodeType(node);
	}

	private String participants(XMLUser user, Map<String, Object> para) {
		Set<String> ids = new LinkedHashSet<String>();
		String[][] parts = { { user.getPerson(), "U_" }, { user.getDept(), "D_" }, { user.getGroup(), "G_" }, { user.getRole(), "R_" } };
		for (String[] part : parts) {
			// Each list may be separated by |, comma or ;. An id already prefixed, like D_x, is
			// kept and a bare one gets the list's prefix, e.g. Dept "d1|D_d2" gives D_d1;D_d2.
			for (String id : WorkflowManager.split(part[0] == null ? "" : part[0].replace('|', ';').replace(',', ';'), ";")) {
				ids.add(id.length() > 2 && id.charAt(1) == '_' ? id : part[1] + id);
			}
		}
		String field = user.getFormField();
		// A FormField counts only when para holds a String under that name.
		if (hasValue(field) && para != null && para.get(field) instanceof String) {
			addUsers(ids, (String) para.get(field));
		}
		String var = user.getFlowVar();
		// A FlowVar is read from the instance's DataXML, so setVars must have stored it earlier.
		if (hasValue(var)) {
			addUsers(ids, getVar(var));
		}
		return join(ids, ";");
	}

	private static void addUsers(Set<String> ids, String value) {
		for (String id : WorkflowManager.split(value == null ? "" : value.replace(',', ';').replace('|', ';'), ";")) {
			// Bare ids become users, e.g. "a,D_b" gives U_a and D_b. Ids of two characters or
			// fewer are always treated as bare.
			ids.add(id.length() > 2 && id.charAt(1) == '_' ? id : "U_" + id);
		}
	}

	// ================================================================== 动作

	/**
	 * 提交：当前用户在流程跟踪上的待办（待签的先签收）办理完毕。并行节点在其他办理人办理完（达到 DoPass 比例）前、串行节点在
	 * 最后一个办理人之前只记为已办（串行节点转给下一个办理人）；否则流程跟踪转到选定的节点（多个节点时其余各起一个流程跟踪，
	 * 节点设置 nxtType 为 2 时才能多选），选定节点须是当前可选的下一节点；没有选定时只有一个可选节点才取它。
	 * 选定的办理人为空时取默认办理人。全部流程跟踪到达结束节点时实例结束。
	 */
	public boolean submit(String trackid, String authorKey, List<Route> selected, String comment, Map<String, Object> para) {
		Map<String, String> track = getTrack(trackid);
		// authorKey picks one of the user's open items when there are several; otherwise the first
		// is used.
		Map<String, String> item = track == null ? null : openItem(track, authorKey);
		if (item == null || !isLive(track) || toInt(track.get("flowstatus"), 0) == STATUS_PAUSE) {
			return fail("没有可办理的工作");
		}
		// A co-sign item takes its own path; node rules and routing do not apply to it.
		if (isSecond(track, item)) {
			return submitSecond(track, item, comment, para);
		}
		XMLNode node = getNode(track.get("nodeid"));
		// With SubFlow@Wait "1", submit is refused while a subflow started on this track has not
		// ended.
		if ("1".equals(XMLParseUtil.getAttribute(nodeXML(node), "SubFlow", "Wait")) && hasRunningSubFlow(trackid)) {
			return fail("子流程尚未结束");
		}
		int type = nodeType(node);
		// Variables are stored first, so route conditions see the new values and robot or
		// progressive classes get this action's parameters through handling.
		setVars(para);
		// others are the remaining non-co-sign open items on the track.
		List<Map<String, String>> others = authorItems(track);
		others.remove(item);
		// For a serial node this is the author after the user, and for a progressive node the next
		// level from its class; either makes the track wait.
		String next = type == Node_Order ? nextInOrder(track) : null;
		List<String[]> levels = type == Node_Progressively ? progressiveNext(track, node) : Collections.<String[]> emptyList();
		// A parallel node waits while others remain and the percent done, counting this item, is
		// below DoPass. With 4 authors and 1 done, this submit makes 2 of 4 = 50, so DoPass 60
		// waits and 50 moves on.
		boolean waits = type == Node_Parallel && !others.isEmpty() && passPercent(track, item) < doPass(node) || next != null
				|| !levels.isEmpty();
		List<Route> targets = null;
		List<List<String[]>> users = null;
		if (!waits) {
			// Cleared so that a relation failure recorded by getNextRoutes can be told apart from
			// an older message.
			message = "";
			List<Route> candidates = getNextRoutes(trackid, para);
			targets = message.length() > 0 ? null : choose(candidates, selected, true);
			// Several targets are allowed only when the node's nextType is "2".
			if (targets != null && targets.size() > 1 && !"2".equals(node.getNextSelectType())) {
				return fail("只能选择一个节点");
			}
			users = targets == null ? null : resolve(targets);
			// choose or resolve already left the reason in message; nothing has changed yet, so
			// returning is enough.
			if (users == null) {
				return false;
			}
		}
		claim(track, item);
		done(item);
		if (waits) {
			if (next != null) {
				newItem(track, new String[] { next, null, null }, TODO).put("agent_id", agentOf(node, next));
			}
			StringBuilder level = new StringBuilder();
			for (String[] user : levels) {
				newItem(track, user, TODO).put("agent_id", agentOf(node, user[0]));
				// Progressive users are appended to the track's author list as they arrive.
				track.put("author", track.get("author") + ";" + user[0]);
				track.put("authorname", track.get("authorname") + ";" + names("U_" + user[0]));
				level.append(level.length() == 0 ? "" : ";").append(names("U_" + user[0]));
			}
			// A submit from this node with no target: it counts this user as a submitter for later
			// rejects, while arrival lookups ignore it.
			addTrail(track, SUBMIT, node.getNodeid(), "");
			addLog(track, "submit", next != null ? "转" + names("U_" + next) : level.length() > 0 ? "转" + level : "已办理，等待其他办理人",
					comment);
			return true;
		}
		// Every remaining open item, including unfinished co-sign items, is removed before the
		// track moves.
		items.removeAll(openItems(track));
		return route(track, node, targets, users, "submit", SUBMIT, comment, STATUS_NORMAL);
	}

	/**
	 * 会签人提交：其会签记为已办；全部会签人办理后流程跟踪恢复为正常（会签中的提出人仍有待办）
	 */
	private boolean submitSecond(Map<String, String> track, Map<String, String> item, String comment, Map<String, Object> para) {
		setVars(para);
		done(item);
		boolean all = true;
		// all stays true only when no co-sign item remains open.
		for (Map<String, String> other : openItems(track)) {
			all = all && !isSecond(track, other);
		}
		// The track returns to normal only if it was still marked as co-signing.
		if (all && toInt(track.get("flowstatus"), 0) == STATUS_JOINTLY) {
			track.put("flowstatus", String.valueOf(STATUS_NORMAL));
		}
		Element joint = joint(track, false);
		// The requester stored in the co-sign record is named in the log.
		String from = joint == null ? "" : joint.attributeValue("From");
		addLog(track, "huiQian", all ? "会签完成，返回" + names("U_" + from) : "已会签", comment);
		return true;
	}

	/**
	 * 暂存：流程变量、标题与意见写入，流程跟踪不动
	 */
	public boolean saveWork(String trackid, String authorKey, String comment, Map<String, Object> para) {
		Map<String, String> track = getTrack(trackid);
		Map<String, String> item = track == null ? null : openItem(track, authorKey);
		if (item == null || !isLive(track)) {
			return fail("没有可办理的工作");
		}
		// Saving also claims a claim item, which removes the other claimants.
		claim(track, item);
		setVars(para);
		addLog(track, "save", "暂存", comment);
		return true;
	}

	/**
	 * 退回到选定的节点（getRejectRoutes 之一，没有选定时为第一个），办理人为当时在该节点提交的人，流程跟踪状态为退回
	 */
	public boolean reject(String trackid, String authorKey, List<Route> selected, String comment) {
		Map<String, String> track = getTrack(trackid);
		Map<String, String> item = track == null ? null : openItem(track, authorKey);
		if (item == null || !isLive(track) || toInt(track.get("flowstatus"), 0) == STATUS_PAUSE) {
			return fail("没有可办理的工作");
		}
		// Without a selection the most recent earlier node is taken.
		List<Route> targets = choose(getRejectRoutes(trackid), selected, false);
		if (targets == null) {
			return false;
		}
		// Readers are not sent again on reject; the authors are those who submitted from that
		// node.
		List<Route> back = Collections.singletonList(new Route(targets.get(0).nodeid, targets.get(0).author, ""));
		List<List<String[]>> users = resolve(back);
		if (users == null) {
			return false;
		}
		// The user's item is marked done before the remaining open items are removed, so it stays
		// in the record.
		done(item);
		items.removeAll(openItems(track));
		return route(track, getNode(track.get("nodeid")), back, users, "reject", REJECT, comment, STATUS_BACK);
	}

	/**
	 * 跳转到选定的办理节点或结束节点（getGotoRoutes 之一），办理人为选定的或默认的
	 */
	public boolean gotoNode(String trackid, List<Route> selected, String comment, Map<String, Object> para) {
		Map<String, String> track = getTrack(trackid);
		if (track == null || !isLive(track)) {
			return fail("流程跟踪已结束");
		}
		// onlyOne is true, so a jump without a selection works only when exactly one target
		// exists; only the first selected target is used.
		List<Route> targets = choose(getGotoRoutes(para), selected, true);
		List<List<String[]>> users = targets == null ? null : resolve(targets.subList(0, 1));
		if (users == null) {
			return false;
		}
		// No item of the user's is required; if the user has one it is marked done.
		Map<String, String> item = openItem(track, null);
		if (item != null) {
			done(item);
		}
		items.removeAll(openItems(track));
		return route(track, getNode(track.get("nodeid")), targets.subList(0, 1), users, "goto", GOTO, comment, STATUS_NORMAL);
	}

	/**
	 * 拿回：上一次在本流程跟踪上提交的是当前用户、之后没有人办理过时，流程跟踪回到其提交的节点，由其办理
	 */
	public boolean getBack(String trackid) {
		Map<String, String> track = getTrack(trackid);
		Element entry = track == null ? null : getBackFrom(track);
		if (entry == null) {
			return fail("不能拿回");
		}
		// The user goes back as sole author; STATUS_GETBACK keeps arrive from handing the item to
		// an agent.
		List<Route> back = Collections.singletonList(new Route(entry.attributeValue("NodeID"), "U_" + userid, ""));
		List<List<String[]>> users = resolve(back);
		if (users == null) {
			return false;
		}
		items.removeAll(openItems(track));
		return route(track, getNode(track.get("nodeid")), back, users, "getBack", GETBACK, "", STATUS_GETBACK);
	}

	/**
	 * 加阅：选定的人员各得一项待阅
	 */
	public boolean addReader(String trackid, String reader) {
		Map<String, String> track = getTrack(trackid);
		List<String[]> users = assignees(reader);
		// Readers are expanded before the checks, so an empty or unresolvable selection fails.
		if (track == null || !isLive(track) || users.isEmpty()) {
			return fail("请选择阅读者");
		}
		for (String[] user : users) {
			newItem(track, user, TOBEREAD);
		}
		addLog(track, "addReader", "加阅" + names(reader), "");
		return true;
	}

	/**
	 * 已阅：当前用户的待阅记为已阅
	 */
	public boolean readed(String trackid) {
		Map<String, String> track = getTrack(trackid);
		Map<String, String> item = track == null ? null : userItem(track, TOBEREAD);
		if (item == null) {
			return fail("没有待阅");
		}
		// Only the first to-be-read item of the user or their agent on the track is marked.
		item.put("status_no", HAVEREAD);
		item.put("dotime", DateUtil.getNow());
		addLog(track, "readed", StaticVar.ReadedFlag, "");
		return true;
	}

	/**
	 * 替换办理人：流程跟踪现有的待办、待签换成给选定人员的（按节点类型）
	 */
	public boolean replaceAuthor(String trackid, String author) {
		Map<String, String> track = getTrack(trackid);
		List<String[]> users = assignees(author);
		if (track == null || !isLive(track) || users.isEmpty()) {
			return fail("请选择办理人");
		}
		String old = track.get("authorname");
		items.removeAll(openItems(track));
		// agents is false, so replaced authors are not handed to agents.
		assign(track, getNode(track.get("nodeid")), users, false);
		addLog(track, "replaceAuthor", WorkflowManager.nullToEmpty(old) + "->" + track.get("authorname"), "");
		return true;
	}

	/**
	 * 加签：选定的人员（不含已是办理人的）加入当前节点的办理人，须是当前用户有待办时。串行节点排在当前用户之后（轮到时才有待办），
	 * 其他节点各得一项待办
	 */
	public boolean jiaQian(String trackid, String author) {
		Map<String, String> track = getTrack(trackid);
		Map<String, String> item = track == null ? null : openItem(track, null);
		if (item == null || !isLive(track) || toInt(track.get("flowstatus"), 0) == STATUS_PAUSE) {
			return fail("没有可办理的工作");
		}
		// authors is the current ;-separated author list of the track.
		List<String> authors = new ArrayList<String>(WorkflowManager.split(track.get("author"), ";"));
		List<String[]> add = newAuthors(author, authors);
		if (add.isEmpty()) {
			return fail(assignees(author).isEmpty() ? "请选择加签人员" : "选择的人员已是办理人");
		}
		XMLNode node = getNode(track.get("nodeid"));
		// New serial authors go right after the user, e.g. a;b;c with user b adding x and y gives
		// a;b;x;y;c. A user missing from the list puts them at the front.
		int index = authors.indexOf(item.get("auth_id")) + 1;
		for (String[] user : add) {
			// On a serial node the added authors get items only when their turn comes, through
			// nextInOrder.
			if (nodeType(node) == Node_Order) {
				authors.add(index++, user[0]);
			} else {
				authors.add(user[0]);
				newItem(track, user, TODO).put("agent_id", agentOf(node, user[0]));
			}
		}
		setAuthors(track, authors);
		addLog(track, "jiaQian", "加签" + names(author), "");
		return true;
	}

	/**
	 * 转办：当前用户的待办转给选定的人员（不含已是办理人的），当前用户的记为已办；办理人中当前用户的位置由他们接替，
	 * 串行节点只有其中第一人得到待办，其他节点各得一项（单人节点多人时为待签）
	 */
	public boolean moveTo(String trackid, String authorKey, String author) {
		Map<String, String> track = getTrack(trackid);
		Map<String, String> item = track == null ? null : openItem(track, authorKey);
		if (item == null || !isLive(track) || toInt(track.get("flowstatus"), 0) == STATUS_PAUSE) {
			return fail("没有可办理的工作");
		}
		List<String> authors = new ArrayList<String>(WorkflowManager.split(track.get("author"), ";"));
		List<String[]> add = newAuthors(author, authors);
		if (add.isEmpty()) {
			return fail(assignees(author).isEmpty() ? "请选择转办人员" : "选择的人员已是办理人");
		}
		XMLNode node = getNode(track.get("nodeid"));
		int type = nodeType(node);
		claim(track, item);
		done(item);
		// The added users take the mover's place, e.g. a;b;c with b moving to x and y gives
		// a;x;y;c. Math.min keeps the index inside the shrinking list.
		int index = Math.max(authors.indexOf(item.get("auth_id")), 0);
		authors.remove(item.get("auth_id"));
		for (int i = 0; i < add.size(); i++) {
			authors.add(Math.min(index + i, authors.size()), add.get(i)[0]);
			if (type != Node_Order || i == 0) {
				newItem(track, add.get(i), type == Node_Single && add.size() > 1 ? CLAIM : TODO).put("agent_id",
						agentOf(node, add.get(i)[0]));
			}
		}
		setAuthors(track, authors);
		addLog(track, "moveTo", "转办" + names(author), "");
		return true;
	}

	/**
	 * 节点定义的子流程（SubFlow@ID 中以 | , ; 分隔的流程ID，名称为 SubFlow@Name，及 SubFlow/Flow 的 ID、Name）：
	 * 每项的 nodeid 为流程ID、nodename 为流程名称
	 */
	@SuppressWarnings("unchecked")
	public List<Route> getSubFlows(String trackid) {
		List<Route> result = new ArrayList<Route>();
		Map<String, String> track = getTrack(trackid);
		Element nodeXML = track == null || getNode(track.get("nodeid")) == null ? null : nodeXML(getNode(track.get("nodeid")));
		Element subFlow = nodeXML == null ? null : XMLParseUtil.getElement(nodeXML, "SubFlow");
		if (subFlow == null) {
			return result;
		}
		// An ID such as "f1|f2,f3" gives three flows; empty parts are dropped by addSubFlow.
		for (String id : XMLParseUtil.getAttribute(subFlow, "ID").split("[|,;]")) {
			addSubFlow(result, id.trim(), XMLParseUtil.getAttribute(subFlow, "Name"));
		}
		for (Element flow : (List<Element>) XMLParseUtil.getElements(subFlow, "Flow")) {
			addSubFlow(result, XMLParseUtil.getAttribute(flow, "ID"), XMLParseUtil.getAttribute(flow, "Name"));
		}
		return result;
	}

	private static void addSubFlow(List<Route> result, String flowid, String flowname) {
		if (hasValue(flowid) && !contains(result, flowid)) {
			Route route = new Route();
			route.nodeid = flowid;
			route.nodename = flowname;
			result.add(route);
		}
	}

	/**
	 * 启动子流程：当前用户有待办时，启动选定的（getSubFlows 之一；没有选定时节点只定义了一个才取它）子流程，起草人为当前用户，
	 * 子流程实例的 PARENTWORKID 为本实例、XML 的 ParentTrackID 为本流程跟踪，随即保存；本实例的 SubFlows/SubFlow 记下子流程
	 * （Status 0 运行中、1 已结束），写入 TWR_HZ_SUBFLOW，流程跟踪为子流程中。节点 SubFlow@Mulit 不为 1 时同一流程在本流程跟踪上
	 * 只能启动一次。子流程结束时标记本实例中的子流程为已结束（notifyParent）
	 */
	public boolean startSubFlow(String trackid, List<Route> selected) {
		Map<String, String> track = getTrack(trackid);
		Map<String, String> item = track == null ? null : openItem(track, null);
		if (item == null || !isLive(track) || toInt(track.get("flowstatus"), 0) == STATUS_PAUSE) {
			return fail("没有可办理的工作");
		}
		List<Route> defined = getSubFlows(trackid);
		List<Route> flows = new ArrayList<Route>();
		// Every selected flow must be defined on the node, or nothing is started.
		for (Route choice : selected == null ? Collections.<Route> emptyList() : selected) {
			if (find(defined, choice.nodeid) == null) {
				return fail("节点没有定义子流程：" + choice.nodeid);
			}
			flows.add(find(defined, choice.nodeid));
		}
		// Without a selection, exactly one defined flow is required.
		if (flows.isEmpty() && defined.size() != 1) {
			return fail(defined.isEmpty() ? "节点没有定义子流程" : "请选择子流程");
		}
		if (flows.isEmpty()) {
			flows.add(defined.get(0));
		}
		XMLNode node = getNode(track.get("nodeid"));
		boolean mulit = "1".equals(XMLParseUtil.getAttribute(nodeXML(node), "SubFlow", "Mulit"));
		StringBuilder memo = new StringBuilder();
		List<HZWork> children = new ArrayList<HZWork>();
		for (Route flow : flows) {
			// Unless Mulit is "1", a flow already recorded for this track is refused, and any
			// children started in this call are cancelled.
			if (!mulit && XMLParseUtil.getElement(xml, "SubFlows/SubFlow[@TrackID='" + trackid.replace("'", "") + "'][@FlowID='"
					+ flow.nodeid.replace("'", "") + "']") != null) {
				return cancelStarted(children, "子流程已启动：" + flow.nodeid);
			}
			// Each child runs as the current user, with its own buffers.
			HZWork child = new HZWork(userid, username, tenantCode, identifier);
			if (!child.start(flow.nodeid, null)) {
				return cancelStarted(children, "子流程不能启动：" + child.getMessage());
			}
			// The parent link is set after start, before the child's first save, so it is stored
			// with it.
			child.instance.put("parentworkid", getWorkid());
			child.xml.addAttribute("ParentTrackID", trackid);
			// Each child is saved at once, so a later failure must cancel the ones already saved.
			if (!child.save()) {
				return cancelStarted(children, child.getMessage());
			}
			children.add(child);
			// The record in this instance's XML is what hasRunningSubFlow and notifyParent read;
			// it is stored when this instance is saved.
			Element sub = XMLParseUtil.getElementAdd(xml, "SubFlows").addElement("SubFlow");
			sub.addAttribute("WorkID", child.getWorkid());
			sub.addAttribute("FlowID", child.getFlowid());
			sub.addAttribute("FlowName", child.getFlowname());
			sub.addAttribute("TrackID", trackid);
			sub.addAttribute("Status", "0");
			// Buffered as node id, subflow id and subflow work id, the column order save writes.
			subFlows.add(new String[] { node.getNodeid(), child.getFlowid(), child.getWorkid() });
			memo.append(memo.length() == 0 ? "" : ";").append(child.getFlowname());
		}
		// The track is marked as in a subflow; open items stay.
		track.put("flowstatus", String.valueOf(STATUS_SUBFLOW));
		addLog(track, "subFlow", "启动子流程" + memo, "");
		return true;
	}

	/**
	 * 启动子流程失败时撤办本次已启动并保存的子流程
	 */
	private boolean cancelStarted(List<HZWork> children, String message) {
		for (HZWork child : children) {
			// Only a child that could be cancelled is saved again.
			if (child.cancel()) {
				child.save();
			}
		}
		return fail(message);
	}

	/**
	 * 流程跟踪（trackid 为 null 时为整个实例）有未结束的子流程
	 */
	private boolean hasRunningSubFlow(String trackid) {
		for (Object sub : XMLParseUtil.getElements(xml, "SubFlows/SubFlow")) {
			Element s = (Element) sub;
			// Any Status other than "1", missing included, counts as running.
			if (!"1".equals(s.attributeValue("Status")) && (trackid == null || trackid.equals(s.attributeValue("TrackID")))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 子流程结束时：父实例中的子流程标记为已结束并保存
	 */
	private void notifyParent() {
		String parentId = instance.get("parentworkid");
		if (!hasValue(parentId)) {
			return;
		}
		// The parent is loaded into a new object as the same user; a parent that is missing or has
		// ended is left alone.
		HZWork parent = new HZWork(userid, username, tenantCode, identifier);
		if (!parent.load(parentId) || parent.ended) {
			return;
		}
		Element sub = XMLParseUtil.getElement(parent.xml, "SubFlows/SubFlow", "WorkID", getWorkid());
		// The parent is saved only when the mark actually changes.
		if (sub != null && !"1".equals(sub.attributeValue("Status"))) {
			sub.addAttribute("Status", "1");
			parent.save();
		}
	}

	/**
	 * 催办：流程跟踪上尚未办理的人（交给代理人的为代理人）各得一条即时通知（保存后发送），记一条办理历史
	 */
	public boolean reMsg(String trackid, String comment) {
		Map<String, String> track = getTrack(trackid);
		Set<String> users = new LinkedHashSet<String>();
		if (track != null && isLive(track)) {
			for (Map<String, String> item : openItems(track)) {
				// When an item is delegated, the agent is reminded instead of the holder;
				// duplicates collapse.
				users.add(hasValue(item.get("agent_id")) ? item.get("agent_id") : item.get("auth_id"));
			}
		}
		if (users.isEmpty()) {
			return fail("没有需要催办的人员");
		}
		StaticVar sv = StaticVar.getInstance();
		// The memo template has its |user| placeholder filled with the reminder's sender.
		String memo = sv.WF_00107().replace("|user|", username);
		LinkedHashMap<String, String> notice = new LinkedHashMap<String, String>();
		notice.put("SENDTIME", DateUtil.getNow());
		notice.put("SENDUSERID", userid);
		notice.put("SENDUSERNAME", username);
		notice.put("SENDUSERDEPTNAME", "");
		notice.put("DATAID", getWorkid());
		notice.put("TRACKID", trackid);
		notice.put("MODELID", getFlowid());
		notice.put("MODELNAME", getFlowname());
		notice.put("IMPORTANCE", "");
		notice.put("URL", StaticVar.UrlRule.replace("|workid|", getWorkid()).replace("|flowid|", getFlowid()));
		notice.put("TIMELIMIT", "0");
		notice.put("LIMITTYPE", "");
		notice.put("TITLE", sv.WF_00108().replace("|title|", getTitle()).replace("|comments|", hasValue(comment) ? comment : memo));
		// One notice carries every recipient, joined by ";".
		notice.put("USERID", join(users, ";"));
		notice.put("IDENTIFIER", identifier);
		notices.add(notice);
		List<String> ids = new ArrayList<String>();
		for (String user : users) {
			ids.add("U_" + user);
		}
		addLog(track, "reMsg", memo + ":" + names(join(ids, ";")), comment);
		return true;
	}

	/**
	 * 会签：选定的人员（不含当前用户与尚未会签的）各得一项会签的待办，流程跟踪为会签中；当前用户的待办保留，须是当前用户有
	 * 待办（不是会签的）时。会签的待办记在实例 XML 的 HuiQians/HuiQian（TrackID、提出人 From、工作项 Items）
	 */
	public boolean huiQian(String trackid, String author) {
		Map<String, String> track = getTrack(trackid);
		Map<String, String> item = track == null ? null : openItem(track, null);
		if (item == null || !isLive(track) || toInt(track.get("flowstatus"), 0) == STATUS_PAUSE || isSecond(track, item)) {
			return fail("没有可办理的工作");
		}
		// seen starts with the requester and pending co-signers, so neither can be asked again.
		Set<String> seen = new LinkedHashSet<String>();
		seen.add(item.get("auth_id"));
		for (Map<String, String> other : openItems(track)) {
			if (isSecond(track, other)) {
				seen.add(other.get("auth_id"));
			}
		}
		List<String[]> add = new ArrayList<String[]>();
		// Selected people are expanded to users; duplicates and already-asked users are skipped.
		for (String[] user : assignees(author)) {
			if (seen.add(user[0])) {
				add.add(user);
			}
		}
		if (add.isEmpty()) {
			return fail("请选择会签人员");
		}
		claim(track, item);
		XMLNode node = getNode(track.get("nodeid"));
		Element joint = joint(track, true);
		// Items accumulates across rounds of co-signing on the same node.
		List<String> ids = new ArrayList<String>(WorkflowManager.split(joint.attributeValue("Items"), ";"));
		for (String[] user : add) {
			Map<String, String> second = newItem(track, user, TODO);
			second.put("agent_id", agentOf(node, user[0]));
			ids.add(second.get("id"));
		}
		// From is overwritten by the latest requester.
		joint.addAttribute("From", item.get("auth_id"));
		joint.addAttribute("Items", join(ids, ";"));
		track.put("flowstatus", String.valueOf(STATUS_JOINTLY));
		addLog(track, "huiQian", "会签" + names(author), "");
		return true;
	}

	/**
	 * 流程跟踪在当前节点上的会签记录（create 为 true 时没有则加上），没有时为 null
	 */
	private Element joint(Map<String, String> track, boolean create) {
		// One record per track; arrive removes it when the track leaves the node.
		Element joint = XMLParseUtil.getElement(xml, "HuiQians/HuiQian[@TrackID='" + track.get("id").replace("'", "") + "']");
		if (joint == null && create) {
			joint = XMLParseUtil.getElementAdd(xml, "HuiQians").addElement("HuiQian");
			joint.addAttribute("TrackID", track.get("id"));
		}
		return joint;
	}

	/**
	 * 工作项是否是会签的
	 */
	private boolean isSecond(Map<String, String> track, Map<String, String> item) {
		Element joint = joint(track, false);
		// An item is a co-sign item only if its id is listed in the track's record.
		return joint != null && WorkflowManager.split(joint.attributeValue("Items"), ";").contains(item.get("id"));
	}

	/**
	 * 流程跟踪上办理人（不含会签人）的待办与待签
	 */
	private List<Map<String, String>> authorItems(Map<String, String> track) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : openItems(track)) {
			if (!isSecond(track, item)) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * 选定人员中还不是办理人的
	 */
	private List<String[]> newAuthors(String select, List<String> authors) {
		List<String[]> result = new ArrayList<String[]>();
		// Already-listed authors are skipped, and so are repeats within the selection.
		Set<String> seen = new LinkedHashSet<String>(authors);
		for (String[] user : assignees(select)) {
			if (seen.add(user[0])) {
				result.add(user);
			}
		}
		return result;
	}

	/**
	 * Names follow the ids one by one; an id unknown to the organization model gives an empty
	 * name.
	 */
	private void setAuthors(Map<String, String> track, List<String> authors) {
		track.put("author", join(authors, ";"));
		List<String> names = new ArrayList<String>();
		for (String id : authors) {
			names.add(WorkflowManager.nullToEmpty(names("U_" + id)));
		}
		track.put("authorname", join(names, ";"));
	}

	/**
	 * 暂停流程跟踪；已暂停的恢复为暂停前的状态
	 */
	public boolean pause(String trackid) {
		Map<String, String> track = getTrack(trackid);
		if (track == null || !isLive(track)) {
			return fail("流程跟踪已结束");
		}
		if (toInt(track.get("flowstatus"), 0) == STATUS_PAUSE) {
			// Resume restores the saved status, or normal if none was saved.
			track.put("flowstatus", hasValue(track.get("oldstatus")) ? track.get("oldstatus") : String.valueOf(STATUS_NORMAL));
			track.put("oldstatus", null);
			addLog(track, "resumeFlow", "", "");
		} else {
			// The status before the pause is kept in oldstatus.
			track.put("oldstatus", track.get("flowstatus"));
			track.put("flowstatus", String.valueOf(STATUS_PAUSE));
			addLog(track, "pauseFlow", "", "");
		}
		return true;
	}

	/**
	 * 终止流程跟踪：其待办、待签删除；再没有未结束的流程跟踪时实例结束
	 */
	public boolean stop(String trackid) {
		return finish(trackid, STATUS_STOP, "stopFlow");
	}

	/**
	 * 撤办：全部未结束的流程跟踪置为撤办，其待办、待签删除，实例结束
	 */
	public boolean cancel() {
		boolean any = false;
		// A copy is iterated because finish can, through checkEnd and merge, remove tracks from
		// the list.
		for (Map<String, String> track : new ArrayList<Map<String, String>>(tracks)) {
			if (isLive(track)) {
				// finish is called before the || test, so every live track is finished even after
				// the first success.
				any = finish(track.get("id"), STATUS_REVOKE, "cancel") || any;
			}
		}
		return any || fail("流程实例已结束");
	}

	/**
	 * 换成修改过的实例 XML（流程ID须相同），记一条手动修改的办理历史
	 */
	public boolean replaceXML(Element newXML) {
		// The replacement must carry the same TypeDeclarations/FlowID text, and an ended instance
		// cannot be changed.
		if (newXML == null || ended || !getFlowid().equals(XMLParseUtil.getTextTrim(newXML, "TypeDeclarations/FlowID"))) {
			return fail("流程实例的 XML 不能替换：" + getWorkid());
		}
		xml = newXML;
		// The change is logged on the last track in the list.
		addLog(tracks.get(tracks.size() - 1), "saveWork", "手动修改", "");
		return true;
	}

	/**
	 * 签收待签：当前用户的待签成为待办，其他人的待签删除
	 */
	public boolean claim(String trackid) {
		Map<String, String> track = getTrack(trackid);
		Map<String, String> item = track == null ? null : openItem(track, null);
		if (item == null) {
			return fail("没有可签收的工作");
		}
		claim(track, item);
		return true;
	}

	private boolean finish(String trackid, int status, String action) {
		Map<String, String> track = getTrack(trackid);
		if (track == null || !isLive(track)) {
			return fail("流程跟踪已结束");
		}
		items.removeAll(openItems(track));
		// The previous status is kept in oldstatus.
		track.put("oldstatus", track.get("flowstatus"));
		track.put("flowstatus", String.valueOf(status));
		addLog(track, action, "", "");
		checkEnd();
		return true;
	}

	// ================================================================== 流转

	/**
	 * 选定的节点须在可选节点之中（同一节点以可选节点的为准，办理人、阅读者取选定的，选定的为空且不是只能手工选择时取默认的）；
	 * 没有选定时取第一个可选节点（onlyOne 为 true 时只有一个可选节点才取它）
	 */
	private List<Route> choose(List<Route> candidates, List<Route> selected, boolean onlyOne) {
		List<Route> result = new ArrayList<Route>();
		// No selection: with onlyOne, exactly one candidate is needed; otherwise the first is
		// taken.
		if (selected == null || selected.isEmpty()) {
			if (candidates.isEmpty() || onlyOne && candidates.size() > 1) {
				fail(candidates.isEmpty() ? "没有可到达的节点" : "请选择节点");
				return null;
			}
			result.add(candidates.get(0));
			return result;
		}
		for (Route choice : selected) {
			// Every selected node must be a candidate, otherwise the whole choice fails.
			Route candidate = find(candidates, choice.nodeid);
			if (candidate == null) {
				fail("不能到达节点：" + choice.nodeid);
				return null;
			}
			Route route = new Route();
			describe(route, getNode(candidate.nodeid));
			// The chosen author is used if not blank. A blank one falls back to the default unless
			// the node is manual-select, where "" is kept and resolve then refuses a handling
			// node.
			route.author = hasValue(choice.author) || candidate.manualSelect ? WorkflowManager.nullToEmpty(choice.author) : candidate.author;
			// A blank reader falls back to the candidate's readers.
			route.reader = hasValue(choice.reader) ? choice.reader : candidate.reader;
			result.add(route);
		}
		return result;
	}

	/**
	 * 选定节点的办理人（assignees）：节点须是能流转的办理节点或结束节点，办理节点须有办理人；不能时为 null
	 */
	private List<List<String[]>> resolve(List<Route> targets) {
		List<List<String[]>> assignees = new ArrayList<List<String[]>>();
		for (Route target : targets) {
			XMLNode node = getNode(target.nodeid);
			// Condition nodes and unknown node types cannot receive a track.
			if (node == null || !NODE_TYPES.contains(nodeType(node)) || nodeType(node) == Node_Condition) {
				fail("不支持的节点：" + target.nodeid);
				return null;
			}
			List<String[]> users = assignees(target.author);
			// End, merge and robot nodes may have no authors; every other node needs at least one
			// user.
			if (users.isEmpty() && nodeType(node) != Node_End && nodeType(node) != Node_Unite && nodeType(node) != Node_Robot) {
				fail("请选择办理人：" + node.getNodename());
				return null;
			}
			assignees.add(users);
		}
		return assignees;
	}

	/**
	 * 流程跟踪转到选定的节点（办理人为 resolve 的结果）：第一个由本流程跟踪前往，其余各起一个流程跟踪。
	 * 记下轨迹与办理历史；全部流程跟踪结束时实例结束。
	 */
	private boolean route(Map<String, String> track, XMLNode from, List<Route> targets, List<List<String[]>> assignees, String action,
			String trailAction, String comment, int status) {
		StringBuilder memo = new StringBuilder();
		for (int i = 0; i < targets.size(); i++) {
			Route target = targets.get(i);
			XMLNode node = getNode(target.nodeid);
			Map<String, String> branch = track;
			// The first target reuses the track; each further one starts a new track.
			if (i > 0) {
				branch = newTrack();
			}
			// The trail entry is added before arrive, which marks this entry with the items of
			// earlier visits.
			addTrail(branch, trailAction, from.getNodeid(), node.getNodeid());
			arrive(branch, node, assignees.get(i), target.reader, status);
			memo.append(memo.length() == 0 ? "" : ";").append(node.getNodename());
			if (hasValue(branch.get("authorname"))) {
				memo.append("(").append(branch.get("authorname")).append(")");
			}
		}
		// One log row on the original track lists every target with its authors.
		addLog(track, from, action, "->" + memo, comment);
		// The move may finish the last live track or leave all live tracks waiting at merge nodes.
		checkEnd();
		return true;
	}

	/**
	 * 流程跟踪到达节点：结束节点时流程跟踪结束；否则给办理人发工作项（按节点类型），给阅读者发待阅。
	 * 流程跟踪在节点上已有的（以前到达时的）工作项记在到达的轨迹的 Before 中
	 */
	private void arrive(Map<String, String> track, XMLNode node, List<String[]> users, String reader, int status) {
		// Leaving a node ends its co-sign round; xml and the track id are checked because arrive
		// can run while a track is being built.
		Element joint = xml == null || track.get("id") == null ? null : joint(track, false);
		if (joint != null) {
			joint.getParent().remove(joint);
		}
		List<String> before = new ArrayList<String>();
		// Items this track already has on the target node come from earlier visits.
		for (Map<String, String> item : items) {
			if (item.get("trackid").equals(track.get("id")) && item.get("nodeid").equals(node.getNodeid())) {
				before.add(item.get("id"));
			}
		}
		// Their ids go on the latest trail entry of this track, the one just added, so arrived
		// ignores them.
		List<Element> arrival = before.isEmpty() ? Collections.<Element> emptyList() : trail(track.get("id"));
		if (!arrival.isEmpty()) {
			arrival.get(arrival.size() - 1).addAttribute("Before", join(before, ";"));
		}
		track.put("nodeid", node.getNodeid());
		track.put("nodename", node.getNodename());
		track.put("receivetime", DateUtil.getNow());
		// Arriving clears any status saved by a pause.
		track.put("oldstatus", null);
		// An end node ends the track with no authors and no items.
		if (nodeType(node) == Node_End) {
			track.put("flowstatus", String.valueOf(STATUS_END));
			track.put("author", "");
			track.put("authorname", "");
			return;
		}
		track.put("flowstatus", String.valueOf(status));
		int type = nodeType(node);
		// Items are handed to agents only on ordinary moves, never on creation or get back.
		boolean agents = status != STATUS_INIT && status != STATUS_GETBACK;
		if (type == Node_Unite || type == Node_Reader) {
			track.put("author", "");
			track.put("authorname", "");
			// Only a reader node looks ahead; a merge node always stops here.
			Object[] next = type == Node_Unite ? null : onward(track);
			// A merge node waits with no items for checkEnd. A reader node that cannot go on and
			// has no users also stops here.
			if (type == Node_Unite || next == null && users.isEmpty()) {
				return;
			}
			// Can go on: the node's people get to-be-read items and the track moves at once. A
			// reader node that cannot go on falls through and its people handle it like authors.
			if (next != null) {
				for (String[] user : users) {
					newItem(track, user, TOBEREAD);
				}
				move(track, node, next);
				return;
			}
		}
		// A robot node may move at once; otherwise the track stays with no items until
		// submitByRobot.
		if (type == Node_Robot) {
			track.put("author", "");
			track.put("authorname", "");
			runRobot(track, node);
			return;
		}
		if (type == Node_Everyone) {
			// Each user after the first gets their own track, starting with a copy of the latest
			// trail entry, e.g. users a, b, c give two new tracks for b and c.
			for (int i = 1; i < users.size(); i++) {
				Map<String, String> branch = newTrack();
				List<Element> trail = trail(track.get("id"));
				if (!trail.isEmpty()) {
					Element entry = trail.get(trail.size() - 1).createCopy();
					entry.addAttribute("TrackID", branch.get("id"));
					XMLParseUtil.getElementAdd(xml, "Historys").add(entry);
				}
				arrive(branch, node, users.subList(i, i + 1), "", status);
			}
			// The first user stays on this track.
			users = users.isEmpty() ? users : users.subList(0, 1);
		}
		// Readers are added after the authors, each with a to-be-read item.
		assign(track, node, users, agents);
		for (String[] user : assignees(reader)) {
			newItem(track, user, TOBEREAD);
		}
	}

	private Map<String, String> newTrack() {
		Map<String, String> track = new LinkedHashMap<String, String>();
		track.put("id", Access.getUUID());
		track.put("workid", getWorkid());
		tracks.add(track);
		return track;
	}

	/**
	 * 流程跟踪能自动继续时为 {下一节点, 其办理人}：只有一个可选的下一节点且其默认办理人可用；否则为 null
	 */
	private Object[] onward(Map<String, String> track) {
		// Past MAX_DEPTH the track stops instead of going on.
		if (autoDepth > MAX_DEPTH) {
			return null;
		}
		List<Route> candidates = getNextRoutes(track.get("id"), null);
		// A failing resolve here only means "cannot continue", so the earlier message is put back.
		String saved = message;
		// Only a single candidate whose default authors resolve lets the track continue.
		List<List<String[]>> users = candidates.size() == 1 ? resolve(candidates) : null;
		message = saved;
		return users == null ? null : new Object[] { candidates.get(0), users.get(0) };
	}

	/**
	 * 流程跟踪从节点 from 自动继续到 onward 给出的节点
	 */
	@SuppressWarnings("unchecked")
	private void move(Map<String, String> track, XMLNode from, Object[] next) {
		Route target = (Route) next[0];
		XMLNode node = getNode(target.nodeid);
		// autoDepth counts nested automatic moves and is restored even if arrive throws.
		autoDepth++;
		try {
			addTrail(track, AUTO, from.getNodeid(), node.getNodeid());
			arrive(track, node, (List<String[]>) next[1], target.reader, STATUS_NORMAL);
		} finally {
			autoDepth--;
		}
		// The log row is written after the nested arrive, so rows from any further automatic moves
		// come first.
		addLog(track, from, "auto", "->" + node.getNodename(), "");
	}

	/**
	 * 机器人节点：节点的 RobotClassName（RobotInterface）以办理数据判断能继续时，流程跟踪按它在办理数据中给出的 NEXTNODEID
	 * （节点ID或 路由ID~节点ID，多个以 | 分隔）与 SELECTAUTHOR 继续，没有给出时沿唯一可选的节点及其默认办理人；
	 * 否则（或不能到达）停在本节点，没有工作项。能继续时为 true
	 */
	private boolean runRobot(Map<String, String> track, XMLNode node) {
		RobotInterface robot = XMLHookLoader.getRobot(XMLParseUtil.getTextTrim(nodeXML(node), "RobotClassName"));
		// Without a loadable class, or past MAX_DEPTH, the track stays on the node.
		if (robot == null || autoDepth > MAX_DEPTH) {
			return false;
		}
		LinkedHashMap<String, Object> map = handleData();
		// Earlier output keys are removed, so only what the robot sets in this call is used.
		map.remove("NEXTNODEID");
		map.remove("SELECTAUTHOR");
		if (!robot.isContinue(getWorkid(), node.getNodeid(), track.get("id"), map)) {
			return false;
		}
		// The robot's SELECTAUTHOR applies to every listed node.
		String author = map.get("SELECTAUTHOR") == null ? "" : map.get("SELECTAUTHOR").toString();
		List<Route> selected = new ArrayList<Route>();
		for (String id : WorkflowManager.split(map.get("NEXTNODEID") == null ? "" : map.get("NEXTNODEID").toString(), "|")) {
			// Only the part after "~" is kept, e.g. "r1~n2" selects node n2.
			selected.add(new Route(id.substring(id.indexOf('~') + 1), author, ""));
		}
		// Failure here is not an error, so the previous message is restored.
		String saved = message;
		// Conditions are evaluated with the robot's map, so its outputs and the variables are
		// usable. Without NEXTNODEID, several candidates leave the track where it is.
		List<Route> targets = choose(getNextRoutes(track.get("id"), map), selected, true);
		List<List<String[]>> users = targets == null ? null : resolve(targets);
		message = saved;
		if (users == null) {
			return false;
		}
		// The automatic route counts as one nesting level.
		autoDepth++;
		try {
			route(track, node, targets, users, "auto", AUTO, "", STATUS_NORMAL);
		} finally {
			autoDepth--;
		}
		return true;
	}

	/**
	 * 再次判断停在机器人节点上的流程跟踪能否继续（后台轮询）
	 *
	 * @return 流程跟踪不在机器人节点上或仍不能继续时为 false
	 */
	public boolean submitByRobot(String trackid) {
		Map<String, String> track = getTrack(trackid);
		XMLNode node = track == null || !isLive(track) ? null : getNode(track.get("nodeid"));
		if (node == null || nodeType(node) != Node_Robot) {
			return fail("流程跟踪不在机器人节点上：" + trackid);
		}
		// A still-blocked robot turns into a failure with the node's name.
		return runRobot(track, node) || fail("机器人节点不能继续：" + node.getNodename());
	}

	/**
	 * 逐级审批节点的下一级办理人：节点的 RobotClassName（ProgressivelyInterface）按办理数据（另有 CurUserID、StartUserID、
	 * NodeID、WorkID）给出，已在本节点得到过工作项的人除外
	 */
	private List<String[]> progressiveNext(Map<String, String> track, XMLNode node) {
		List<String[]> result = new ArrayList<String[]>();
		ProgressivelyInterface pi = XMLHookLoader.getProgressively(XMLParseUtil.getTextTrim(nodeXML(node), "RobotClassName"));
		if (pi == null) {
			return result;
		}
		LinkedHashMap<String, Object> map = handleData();
		map.put("CurUserID", userid);
		map.put("StartUserID", getCreator());
		map.put("NodeID", node.getNodeid());
		map.put("WorkID", getWorkid());
		// Excluded are the user and anyone with a non-read item on this node since the track
		// arrived.
		Set<String> dealt = new LinkedHashSet<String>();
		dealt.add(userid);
		// arrived counts only items since the latest arrival, so earlier visits do not block
		// someone.
		for (Map<String, String> item : arrived(track)) {
			if (!TOBEREAD.equals(item.get("status_no"))) {
				dealt.add(item.get("auth_id"));
			}
		}
		Set<String> ids = new LinkedHashSet<String>();
		addUsers(ids, pi.getNextUserForProgressively(map));
		// Returned ids are expanded like other selections, so an org id yields its users.
		for (String[] user : assignees(join(ids, ";"))) {
			if (dealt.add(user[0])) {
				result.add(user);
			}
		}
		return result;
	}

	/**
	 * 扩展类得到的办理数据：流程变量与本次动作的参数
	 */
	@SuppressWarnings("unchecked")
	private LinkedHashMap<String, Object> handleData() {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		Element dataXML = XMLParseUtil.getElement(xml, "DataXML");
		if (dataXML != null) {
			for (Element var : (List<Element>) dataXML.elements()) {
				map.put(var.getName(), var.getTextTrim());
			}
		}
		// Action parameters override variables of the same name.
		map.putAll(handling);
		return map;
	}

	/**
	 * 在合并节点上等待的流程跟踪
	 */
	private boolean isWaiting(Map<String, String> track) {
		XMLNode node = getNode(track.get("nodeid"));
		// A live track on a merge node with no open items is waiting.
		return node != null && nodeType(node) == Node_Unite && openItems(track).isEmpty();
	}

	/**
	 * 合并在同一合并节点上等待的流程跟踪：留下第一个，其余删除；节点有办理人时由他们办理，否则自动继续。不能继续时为 false
	 */
	private boolean merge(List<Map<String, String>> waiting) {
		// The first waiting track in list order survives.
		Map<String, String> keep = waiting.get(0);
		XMLNode node = getNode(keep.get("nodeid"));
		for (Map<String, String> track : waiting) {
			// Only tracks on the same merge node are removed; waiting tracks at other merge nodes
			// remain.
			if (track != keep && keep.get("nodeid").equals(track.get("nodeid"))) {
				tracks.remove(track);
			}
		}
		// Defaults are read without para, so FormField authors do not apply here.
		Route route = route(node, null);
		List<String[]> users = assignees(route.author);
		// With authors, they handle the merge node and may hand items to agents.
		if (!users.isEmpty()) {
			assign(keep, node, users, true);
			for (String[] user : assignees(route.reader)) {
				newItem(keep, user, TOBEREAD);
			}
			addLog(keep, "unite", node.getNodename() + "(" + keep.get("authorname") + ")", "");
			return true;
		}
		// Without authors the merged track moves on only through a single candidate; otherwise it
		// stays waiting.
		Object[] next = onward(keep);
		if (next == null) {
			return false;
		}
		move(keep, node, next);
		return true;
	}

	/**
	 * 办理人的工作项：单人节点多人时为待签，串行节点只给第一个人，其他为待办；流程跟踪的办理人为全部办理人。
	 * agents 为 true 时（流转到节点）办理人的工作项交给其代理人（见 agentOf）
	 */
	private void assign(Map<String, String> track, XMLNode node, List<String[]> users, boolean agents) {
		int type = nodeType(node);
		Set<String> ids = new LinkedHashSet<String>();
		for (String[] user : users) {
			ids.add(user[0]);
		}
		for (int i = 0; i < users.size(); i++) {
			// A serial node gives an item only to the first author; the rest get theirs through
			// nextInOrder.
			if (type == Node_Order && i > 0) {
				break;
			}
			// A single node with two or more distinct users gives claim items; the first to claim
			// removes the others.
			Map<String, String> item = newItem(track, users.get(i), type == Node_Single && ids.size() > 1 ? CLAIM : TODO);
			// With agents off, agent_id stays unset.
			if (agents) {
				item.put("agent_id", agentOf(node, users.get(i)[0]));
			}
		}
		track.put("author", join(ids, ";"));
		List<String> names = new ArrayList<String>();
		for (String id : ids) {
			names.add(WorkflowManager.nullToEmpty(names("U_" + id)));
		}
		track.put("authorname", join(names, ";"));
	}

	/**
	 * 节点允许代理（AgentFlag 为 1）时办理人在本流程的代理人：TW_HZ_AGENT 中有效（STATUS 为 1）且今天在 BEGINDATE 至
	 * ENDDATE 之内（两者都未设时不限）的委托，多行时取最后保存的；没有时为 null
	 */
	@SuppressWarnings("unchecked")
	private String agentOf(XMLNode node, String user) {
		if (!"1".equals(XMLParseUtil.getAttribute(nodeXML(node), "AgentFlag"))) {
			return null;
		}
		List<Map<String, String>> rows = Access.getMultiMap("SELECT AGENTUSERID,BEGINDATE,ENDDATE FROM " + AgentUtil.T_AGENT
				+ " WHERE STATUS='1' AND FLOWID=? AND USERID=? ORDER BY SAVETIME", WorkflowManager.params(getFlowid(), user), identifier);
		// Dates are compared as text over their first ten characters, with today taken from getNow
		// the same way.
		String today = DateUtil.getNow().substring(0, 10);
		String agent = null;
		for (Map<String, String> row : rows) {
			String begin = WorkflowManager.nullToEmpty(row.get("begindate")).trim();
			String end = WorkflowManager.nullToEmpty(row.get("enddate")).trim();
			// Both dates blank means no limit. Only one date set means the row never applies.
			boolean always = begin.length() == 0 && end.length() == 0;
			boolean inRange = begin.length() >= 10 && end.length() >= 10 && today.compareTo(begin.substring(0, 10)) >= 0
					&& today.compareTo(end.substring(0, 10)) <= 0;
			// Rows come in SAVETIME order and the last matching one wins.
			if ((always || inRange) && hasValue(row.get("agentuserid"))) {
				agent = row.get("agentuserid");
			}
		}
		return agent;
	}

	private Map<String, String> newItem(Map<String, String> track, String[] user, String status) {
		Map<String, String> item = new LinkedHashMap<String, String>();
		item.put("id", Access.getUUID());
		item.put("workid", getWorkid());
		item.put("trackid", track.get("id"));
		item.put("flowid", instance.get("flowid"));
		item.put("flowname", instance.get("flowname"));
		item.put("nodeid", track.get("nodeid"));
		item.put("nodename", track.get("nodename"));
		item.put("title", instance.get("title"));
		item.put("auth_id", user[0]);
		// A user given directly has NULL_SUBJECTION as subject and a null subject type.
		item.put("subjection_id", user[2] == null ? WorkflowManager.NULL_SUBJECTION : user[2]);
		item.put("subjection_type", user[1]);
		item.put("status_no", status);
		item.put("sendtime", DateUtil.getNow());
		item.put("senduserid", userid);
		item.put("sendusername", username);
		// 期限：流程跟踪到达节点的时间加节点时限天数（LimitSet@LimitDate，同时限记录的 NODELIMITTIME）
		XMLNode node = getNode(track.get("nodeid"));
		// The deadline counts from the track's arrival, not from when the item was sent.
		String limit = WorkflowManager.limitTime(track.get("receivetime"), node == null ? 0 : node.getNodeLimit()[1]);
		// An empty limit is stored as null.
		item.put("limittime", limit.length() == 0 ? null : limit);
		items.add(item);
		return item;
	}

	private void done(Map<String, String> item) {
		item.put("status_no", DONE);
		item.put("dotime", DateUtil.getNow());
	}

	/**
	 * 待签签收为待办，同一流程跟踪上其他人的待签删除
	 */
	private void claim(Map<String, String> track, Map<String, String> item) {
		if (!CLAIM.equals(item.get("status_no"))) {
			return;
		}
		List<Map<String, String>> others = new ArrayList<Map<String, String>>();
		for (Map<String, String> other : openItems(track)) {
			if (other != item) {
				others.add(other);
			}
		}
		items.removeAll(others);
		item.put("status_no", TODO);
		// The claimant becomes the track's only author.
		track.put("author", item.get("auth_id"));
		track.put("authorname", names("U_" + item.get("auth_id")));
	}

	/**
	 * 再没有办理中的流程跟踪时，合并在合并节点上等待的流程跟踪；也没有等待的时实例结束
	 */
	private void checkEnd() {
		// Each round either returns or merges once; merging can move a track to another merge
		// node, so up to MAX_DEPTH + 1 rounds run.
		for (int depth = 0; depth <= MAX_DEPTH; depth++) {
			List<Map<String, String>> waiting = new ArrayList<Map<String, String>>();
			for (Map<String, String> track : tracks) {
				// A live track still being worked on means the instance runs on.
				if (isLive(track) && !isWaiting(track)) {
					return;
				}
				if (isLive(track)) {
					waiting.add(track);
				}
			}
			// No live track at all: the instance has ended.
			if (waiting.isEmpty()) {
				ended = true;
				return;
			}
			// A merge that cannot go on leaves the tracks waiting.
			if (!merge(waiting)) {
				return;
			}
		}
	}

	/**
	 * 人员展开为工作项的接收人 {用户ID, 主体类型, 主体ID}：部门、群组、岗位、角色展开为其中的用户（主体为该组织），
	 * "U_用户/D_部门" 为经该部门的用户，其他为用户本人（主体为空）；同一用户同一主体只取一次
	 */
	private List<String[]> assignees(String select) {
		List<String[]> result = new ArrayList<String[]>();
		Set<String> seen = new LinkedHashSet<String>();
		Organization organization = ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance();
		for (String id : WorkflowManager.split(select, ";")) {
			List<String[]> users = new ArrayList<String[]>();
			// A two-letter prefix with "_" gives the type, e.g. "D_d1" is type D, org d1. Anything
			// else counts as a user.
			int slash = id.indexOf('/');
			String type = id.length() > 2 && id.charAt(1) == '_' ? id.substring(0, 1) : "U";
			String orgId = id.length() > 2 && id.charAt(1) == '_' ? id.substring(2) : id;
			// "U_u1/D_d1" gives {u1, D, d1}; "u1/d1" gives {u1, "", d1}, since a missing "_"
			// leaves an empty type and the whole org.
			if (slash > 0) {
				String org = id.substring(slash + 1);
				users.add(new String[] { stripUser(id.substring(0, slash)), org.substring(0, Math.max(org.indexOf('_'), 0)),
						org.substring(org.indexOf('_') + 1) });
			} else if ("U".equals(type)) {
				users.add(new String[] { orgId, null, null });
			} else {
				// Members are fetched per org type; an unknown type yields no users.
				String members = "D".equals(type) ? organization.getAllUserFromDept(orgId, false, identifier)
						: "G".equals(type) ? organization.getAllUserFromGroup(orgId, identifier)
								: "P".equals(type) ? organization.getAllUserFromPosition(orgId, identifier)
										: "R".equals(type) ? roleUsers(orgId) : "";
				for (String member : WorkflowManager.split(members, ";")) {
					users.add(new String[] { member, type, orgId });
				}
			}
			for (String[] user : users) {
				// Key is user plus subject, so the same user reached through two departments gets
				// two entries.
				if (seen.add(user[0] + "/" + user[1] + "_" + user[2])) {
					result.add(user);
				}
			}
		}
		return result;
	}

	/**
	 * 角色中的用户（选人适配器给出的角色下级中的用户节点），分号分隔
	 */
	private String roleUsers(String roleId) {
		List<String> users = new ArrayList<String>();
		// Only children of type U are taken; other child types are ignored.
		for (OrgData data : ThirdAdapterFactory.getSelectUser(tenantCode).getChildren(roleId, "R", 0)) {
			if ("U".equals(data.getType())) {
				users.add(data.getId());
			}
		}
		return join(users, ";");
	}

	private static String stripUser(String id) {
		return id.startsWith("U_") ? id.substring(2) : id;
	}

	/**
	 * 人员的名称（分号分隔），组织模型中没有的为空串
	 */
	private String names(String ids) {
		if (!hasValue(ids)) {
			return "";
		}
		// A null name from the adapter becomes "".
		String names = ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance().getNameByIds(ids, identifier);
		return names == null ? "" : names;
	}

	// ================================================================== 工作项

	private boolean isMine(Map<String, String> item) {
		// Items held by the user or delegated to them both count.
		return userid.equals(item.get("auth_id")) || userid.equals(item.get("agent_id"));
	}

	/**
	 * 当前用户在流程跟踪上的待办或待签（authorKey 为其中一项的ID时为该项），没有时为 null
	 */
	private Map<String, String> openItem(Map<String, String> track, String authorKey) {
		Map<String, String> result = null;
		for (Map<String, String> item : openItems(track)) {
			// The first matching item is kept unless a later one has the id authorKey.
			if (isMine(item) && (result == null || item.get("id").equals(authorKey))) {
				result = item;
			}
		}
		return result;
	}

	private Map<String, String> userItem(Map<String, String> track, String status) {
		for (Map<String, String> item : items) {
			// The first match in item order is returned.
			if (item.get("trackid").equals(track.get("id")) && status.equals(item.get("status_no")) && isMine(item)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 流程跟踪上全部待办与待签
	 */
	private List<Map<String, String>> openItems(Map<String, String> track) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : items) {
			if (item.get("trackid").equals(track.get("id")) && (TODO.equals(item.get("status_no")) || CLAIM.equals(item.get("status_no")))) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * 流程跟踪在当前节点上已办的比例（百分数），工作项 doing 按已办计
	 */
	private int passPercent(Map<String, String> track, Map<String, String> doing) {
		int done = 0;
		int all = 0;
		for (Map<String, String> item : arrived(track)) {
			if (!isSecond(track, item)) {
				String status = item.get("status_no");
				// Read items are not counted; the item being submitted counts as done.
				all += TODO.equals(status) || CLAIM.equals(status) || DONE.equals(status) ? 1 : 0;
				done += DONE.equals(status) || item == doing ? 1 : 0;
			}
		}
		// No countable items gives 100, so the node never waits.
		return all == 0 ? 100 : done * 100 / all;
	}

	private int doPass(XMLNode node) {
		// A missing DoPass means 100, so every author must act.
		return toInt(XMLParseUtil.getAttribute("100", nodeXML(node), "DoPass"), 100);
	}

	/**
	 * 串行节点的下一个办理人（流程跟踪的办理人中当前用户之后的），没有时为 null
	 */
	private String nextInOrder(Map<String, String> track) {
		List<String> authors = WorkflowManager.split(track.get("author"), ";");
		// When the user is not in the list, as when acting as an agent, the author id of the
		// user's item is used.
		int index = authors.indexOf(userid);
		for (Map<String, String> item : authorItems(track)) {
			// The first of the user's items sets the index; later ones are ignored.
			index = index < 0 && isMine(item) ? authors.indexOf(item.get("auth_id")) : index;
		}
		return index >= 0 && index + 1 < authors.size() ? authors.get(index + 1) : null;
	}

	private static boolean isLive(Map<String, String> track) {
		int status = toInt(track.get("flowstatus"), 0);
		// A missing or unreadable status reads as 0, which counts as live.
		return status != STATUS_END && status != STATUS_STOP && status != STATUS_REVOKE;
	}

	// ================================================================== 轨迹、历史、流程变量

	/**
	 * 在实例 XML 的 Historys 中记下一步流转
	 */
	private void addTrail(Map<String, String> track, String action, String nodeid, String toNodeid) {
		// Entries are stamped with the acting user and time.
		Element entry = XMLParseUtil.getElementAdd(xml, "Historys").addElement("History");
		entry.addAttribute("Action", action);
		entry.addAttribute("TrackID", track.get("id"));
		entry.addAttribute("NodeID", nodeid);
		entry.addAttribute("ToNodeID", toNodeid);
		entry.addAttribute("UserID", userid);
		entry.addAttribute("UserName", username);
		entry.addAttribute("Time", DateUtil.getNow());
	}

	/**
	 * 流程跟踪的轨迹（按先后）
	 */
	@SuppressWarnings("unchecked")
	private List<Element> trail(String trackid) {
		// Quotes are removed so the id stays inside the XPath literal.
		return XMLParseUtil.getElements(xml, "Historys/History[@TrackID='" + trackid.replace("'", "") + "']");
	}

	/**
	 * 在流程跟踪上从节点 nodeid 提交过的人（U_用户）
	 */
	private List<String> submitters(String trackid, String nodeid) {
		Set<String> users = new LinkedHashSet<String>();
		for (Element entry : trail(trackid)) {
			// Users are kept in first-submit order, without repeats.
			if (SUBMIT.equals(entry.attributeValue("Action")) && nodeid.equals(entry.attributeValue("NodeID"))) {
				users.add("U_" + entry.attributeValue("UserID"));
			}
		}
		return new ArrayList<String>(users);
	}

	/**
	 * 当前用户可拿回时为其最后一次提交的轨迹：流程跟踪上最后一步是当前用户提交到当前节点，且当前节点上还没有人办理
	 */
	private Element getBackFrom(Map<String, String> track) {
		if (!isLive(track)) {
			return null;
		}
		List<Element> trail = trail(track.get("id"));
		// Only the very last trail entry is considered.
		Element last = trail.isEmpty() ? null : trail.get(trail.size() - 1);
		if (last == null || !SUBMIT.equals(last.attributeValue("Action")) || !userid.equals(last.attributeValue("UserID"))
				|| !track.get("nodeid").equals(last.attributeValue("ToNodeID"))) {
			return null;
		}
		// Any done item since arrival blocks it, even when others are still open.
		for (Map<String, String> item : arrived(track)) {
			if (DONE.equals(item.get("status_no"))) {
				return null;
			}
		}
		return last;
	}

	/**
	 * 流程跟踪最近一次到达当前节点以来在节点上的工作项：发送时间不早于到达时间，且不在到达的轨迹的 Before 中（以前到达时的，
	 * 同一秒内退回又送回时也不算）
	 */
	private List<Map<String, String>> arrived(Map<String, String> track) {
		List<String> before = Collections.emptyList();
		for (Element entry : trail(track.get("id"))) {
			// The latest arrival's Before list is used.
			if (track.get("nodeid").equals(entry.attributeValue("ToNodeID"))) {
				before = WorkflowManager.split(entry.attributeValue("Before"), ";");
			}
		}
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : items) {
			// Send and receive times are compared as text, both written by getNow; an item sent in
			// the same second after a return and resend is excluded through Before.
			if (item.get("trackid").equals(track.get("id")) && item.get("nodeid").equals(track.get("nodeid"))
					&& item.get("sendtime").compareTo(track.get("receivetime")) >= 0 && !before.contains(item.get("id"))) {
				result.add(item);
			}
		}
		return result;
	}

	private void addLog(Map<String, String> track, String action, String memo, String comment) {
		addLog(track, getNode(track.get("nodeid")), action, memo, comment);
	}

	/**
	 * 一条办理历史：在节点 node 上的动作，办理时间到毫秒（同一秒内的历史按先后排列），办理用时为流程跟踪到达节点至今
	 */
	private void addLog(Map<String, String> track, XMLNode node, String action, String memo, String comment) {
		// The history time carries milliseconds, while the arrival time used for DOTIME comes from
		// getNow.
		String now = DateUtil.formatDateTime(new Date(), LOG_TIME);
		String receive = track.get("receivetime");
		// Node and name default to the track's values when the node is not found; DOTIME is ""
		// without an arrival time.
		logs.add(WorkflowManager.params(Access.getUUID(), instance.get("flowid"), instance.get("flowname"), getWorkid(), track.get("id"),
				node == null ? track.get("nodeid") : node.getNodeid(), node == null ? track.get("nodename") : node.getNodename(), userid,
				username, now, action, memo, comment, hasValue(receive) ? DateUtil.getSubtractDHM(receive, now) : "", instance.get("title")));
	}

	/**
	 * 流程变量（TypeDeclarations/Vars 下各元素的 id，或以逗号分隔的文字）中 para 给出的写入实例 XML 的 DataXML；
	 * para 中的 title 为实例标题，"表单ID_ID" 为流程的表单在本实例的数据ID（写入 TWR_HZ_INSTANCE）
	 */
	@SuppressWarnings("unchecked")
	private void setVars(Map<String, Object> para) {
		if (para == null) {
			return;
		}
		// handling keeps the parameters for robot and progressive classes, even when no variable
		// matches.
		handling = para;
		List<String> vars = new ArrayList<String>();
		Element varsXML = XMLParseUtil.getElement(xml, "TypeDeclarations/Vars");
		if (varsXML != null) {
			for (Element var : (List<Element>) varsXML.elements()) {
				vars.add(XMLParseUtil.getAttribute(var, "id"));
			}
			// Variables come from child elements' id attributes or, only when there are no child
			// elements, from comma-separated text.
			vars.addAll(WorkflowManager.split(varsXML.elements().isEmpty() ? varsXML.getTextTrim() : "", ","));
		}
		for (String var : vars) {
			Object value = para.get(var);
			// Only String values under valid Java identifiers are stored, in upper case.
			if (hasValue(var) && value instanceof String && isName(var)) {
				XMLParseUtil.setTextAdd(XMLParseUtil.getElementAdd(xml, "DataXML"), var.toUpperCase(), (String) value);
			}
		}
		for (Element form : (List<Element>) XMLParseUtil.getElements(xml, "TypeDeclarations/Forms/Form")) {
			String formId = XMLParseUtil.getAttribute(form, "ID");
			// A para key like "F1_ID" gives form F1's data id; blank values are ignored.
			Object dataId = para.get(formId + "_ID");
			if (dataId instanceof String && hasValue((String) dataId)) {
				appData.put(formId, (String) dataId);
			}
		}
		// A non-blank title renames the instance, trimmed.
		Object title = para.get("title");
		if (title instanceof String && hasValue((String) title)) {
			instance.put("title", ((String) title).trim());
		}
	}

	/**
	 * 流程变量的值，没有时为空串
	 */
	private String getVar(String name) {
		Element dataXML = XMLParseUtil.getElement(xml, "DataXML");
		// Names are upper-cased as setVars stores them; an invalid name gives "".
		return dataXML == null || !isName(name) ? "" : XMLParseUtil.getTextTrim(dataXML, name.toUpperCase());
	}

	/**
	 * 路由条件：BeanShell 表达式，变量为流程变量与 para 中的参数（数字按数值）；条件为空时成立，不能执行时不成立
	 */
	@SuppressWarnings("unchecked")
	private boolean checkCondition(String condition, Map<String, Object> para) {
		if (condition == null || condition.trim().length() == 0) {
			return true;
		}
		// A new interpreter per call keeps variables from one condition out of the next.
		Interpreter bsh = new Interpreter();
		try {
			Element dataXML = XMLParseUtil.getElement(xml, "DataXML");
			if (dataXML != null) {
				for (Element var : (List<Element>) dataXML.elements()) {
					// Variables first, then para, so a parameter overrides a variable of the same
					// name.
					bsh.set(var.getName(), toValue(var.getTextTrim()));
				}
			}
			if (para != null) {
				for (Map.Entry<String, Object> entry : para.entrySet()) {
					// Only String parameters with valid identifier names are passed in.
					if (entry.getValue() instanceof String && isName(entry.getKey())) {
						bsh.set(entry.getKey(), toValue((String) entry.getValue()));
					}
				}
			}
			// Only a Boolean true passes; other results, or any exception, fail the condition.
			return Boolean.TRUE.equals(bsh.eval(condition));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isName(String name) {
		// Valid Java identifiers only, e.g. "amount" passes, "1a" and "a-b" fail.
		if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			if (!Character.isJavaIdentifierPart(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static Object toValue(String value) {
		// Up to nine digits fit an Integer, e.g. "12" gives 12, while "1234567890" becomes a
		// Double.
		if (value.matches("-?\\d{1,9}")) {
			return Integer.valueOf(value);
		}
		// "1.5" becomes a Double, while "1e3" and ".5" stay text.
		if (value.matches("-?\\d+(\\.\\d+)?")) {
			return Double.valueOf(value);
		}
		return value;
	}

	// ================================================================== 流程定义

	/**
	 * 当前用户在节点上所在的栏目（节点中有的）：待办 MainDo、阅读 Reader、已办 Done、起草人 Creator、流程管理者 Manager
	 */
	private List<Element> sections(Map<String, String> track, XMLNode node) {
		List<String> tabs = new ArrayList<String>();
		// Section order matters: getForms uses the first one that lists forms.
		if (openItem(track, null) != null) {
			tabs.add("MainDo");
		}
		if (userItem(track, TOBEREAD) != null || userItem(track, HAVEREAD) != null) {
			tabs.add("Reader");
		}
		if (userItem(track, DONE) != null) {
			tabs.add("Done");
		}
		// Creator and manager sections apply whether or not the user holds any item.
		if (userid.equals(getCreator())) {
			tabs.add("Creator");
		}
		if (isManager()) {
			tabs.add("Manager");
		}
		List<Element> result = new ArrayList<Element>();
		for (String tab : tabs) {
			Element section = section(node, tab);
			if (section != null) {
				result.add(section);
			}
		}
		return result;
	}

	/**
	 * 流程管理者（TypeDeclarations/Participants/Manager 的 Person 或当前用户所在部门的 Dept）
	 */
	private boolean isManager() {
		List<String> persons = WorkflowManager.split(
				XMLParseUtil.getTextTrim(xml, "TypeDeclarations/Participants/Manager/Person").replace('|', ';'), ";");
		// Person ids match with or without the U_ prefix.
		if (persons.contains(userid) || persons.contains("U_" + userid)) {
			return true;
		}
		List<String> depts = WorkflowManager.split(
				XMLParseUtil.getTextTrim(xml, "TypeDeclarations/Participants/Manager/Dept").replace('|', ';'), ";");
		if (depts.isEmpty()) {
			return false;
		}
		String dept = ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance().getDeptIdByUserid(userid, identifier);
		// The user's department comes from the adapter and matches with or without the D_ prefix.
		return dept != null && (depts.contains(dept) || depts.contains("D_" + dept));
	}

	private Element nodeXML(XMLNode node) {
		// The node element is found by its ID under WorkflowProcesses/WorkflowProcess.
		return XMLParseUtil.getElement(xml, "WorkflowProcesses/WorkflowProcess", "ID", node.getNodeid());
	}

	private Element section(XMLNode node, String tab) {
		Element nodeXML = nodeXML(node);
		return nodeXML == null ? null : XMLParseUtil.getElement(nodeXML, tab);
	}

	/**
	 * 节点的路由（按 SortNum）
	 */
	@SuppressWarnings("unchecked")
	private List<XMLToRouter> routers(XMLNode node) {
		// Without a Transitions/ToRouter element there are no routes, whatever the node object
		// holds.
		if (XMLParseUtil.getElement(nodeXML(node), "Transitions/ToRouter") == null) {
			return Collections.emptyList();
		}
		// Sorting a copy leaves the node's own list in its order.
		List<XMLToRouter> routers = new ArrayList<XMLToRouter>(node.getAllToRouters());
		Collections.sort(routers, new Comparator<XMLToRouter>() {
			@Override
			public int compare(XMLToRouter a, XMLToRouter b) {
				return a.getSortnum() - b.getSortnum();
			}
		});
		return routers;
	}

	private int nodeType(XMLNode node) {
		// A missing Type reads as "1"; a non-numeric one falls back to Node_Single.
		return toInt(XMLParseUtil.getAttribute("1", nodeXML(node), "Type"), Node_Single);
	}

	private static Route find(List<Route> routes, String nodeid) {
		for (Route route : routes) {
			// The first route with that node id is returned.
			if (route.nodeid.equals(nodeid)) {
				return route;
			}
		}
		return null;
	}

	private static boolean contains(List<Route> routes, String nodeid) {
		return find(routes, nodeid) != null;
	}

	private boolean fail(String message) {
		// Always returns false, so callers can write return fail(...).
		this.message = message;
		return false;
	}

	private static boolean hasValue(String value) {
		return value != null && value.trim().length() > 0;
	}

	private static String join(Iterable<String> values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(sb.length() == 0 ? "" : separator).append(value);
		}
		return sb.toString();
	}

	private static int toInt(String value, int defaultValue) {
		try {
			// Null, blank or non-numeric text gives the default; spaces around a number are
			// trimmed.
			return value == null || value.trim().length() == 0 ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
