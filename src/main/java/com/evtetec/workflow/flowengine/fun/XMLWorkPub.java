/*
 * Core of the flow engine: an instance is an XML copy of its definition plus run data, and every
 * operation edits that XML in memory and then writes all tables in one transaction. Public action
 * methods call act, which takes the per-instance processing lock, snapshots the XML, resets the
 * per-operation state (msgMap, enteredTracks, removedTasks, statusChanged, actEntry), runs the
 * matching do* method and puts the snapshot back unless persist committed. A submit flows through
 * computeNext and resolveTarget to pick the target nodes, then moveOn and enter place the tracks,
 * recursing through automatic nodes up to MAX_DEPTH. persist builds every statement, runs them
 * with executeMultiUpdate, refreshes the memory copy in MEM and only then starts message sending.
 */
package com.evtetec.workflow.flowengine.fun;

import org.dom4j.Element;
import com.alibaba.fastjson.annotation.JSONField;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.workflow.flowengine.impl.ProgressivelyInterface;
import com.evtetec.workflow.flowengine.impl.RobotInterface;
import com.evtetec.workflow.flowengine.impl.RuleInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.pub.XMLWork;
import com.evtetec.workflow.flowengine.work.XMLWorkBase;
import com.evtetec.workflow.flowengine.xmldb.XMLButton;
import com.evtetec.workflow.flowengine.xmldb.XMLDBAuth;
import com.evtetec.workflow.flowengine.xmldb.XMLDBAuthor;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHandover;
import com.evtetec.workflow.flowengine.xmldb.XMLDBTask;
import com.evtetec.workflow.flowengine.xmldb.XMLDBTaskLog;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWorkApp;
import com.evtetec.workflow.flowengine.xmldb.XMLData;
import com.evtetec.workflow.flowengine.xmldb.XMLEvent;
import com.evtetec.workflow.flowengine.xmldb.XMLForm;
import com.evtetec.workflow.flowengine.xmldb.XMLRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import bsh.Interpreter;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: 功能:组态协同--工作流处理类（流转的核心）
 * </p>
 * <p>
 * Description: 实例XML是流程定义的副本，另有实例的运行数据：
 * <ul>
 * <li>TypeDeclarations/FlowStatus：流程状态（StaticVarBase.FlowStatus_*），@OldStatus 为暂停、撤办前的状态</li>
 * <li>Instance：实例ID、标题、创建者、版本、XMLID、父实例等属性；子元素 Manager（监控人）、Reader（阅读人）、
 * Done（办理过的人）、Tracks（活动轨迹）、SubFlows（启动的子流程）</li>
 * <li>Instance/Tracks/Track：一个活动轨迹（当前所在节点），子元素 Author（当前办理人）、Done（本节点已办理的人）、
 * Order（顺序处理的全部办理人）、SecondAuthor、SecondDone（会签人）</li>
 * <li>Historys/History：每次离开节点时记下的节点与办理人（退回、拿回用）</li>
 * <li>DataXML：流程变量</li>
 * </ul>
 * 人员串的格式见 XMLWorkUser。每次操作成功后实例XML、实例、办理、权限、时限、业务数据、办理记录及待发送的消息在一个事务中写入，
 * 再启动消息的发送（pool.TodoService）。打开的实例按“实例ID~用户ID”保存在内存中，版本与数据库不一致时重新读取。
 * 名为 get* 的操作（getNext、getCancelWork 等）不作为属性转成 JSON，以免序列化时执行操作。
 * </p>
 */
public class XMLWorkPub extends XMLWorkBase implements StaticVarBase {
	private static Logger logger = Logger.getLogger(XMLWorkPub.class);

	/** 打开的实例：实例ID~用户ID → 实例 */
	private static final Map<String, WorkMem> MEM = new ConcurrentHashMap<String, WorkMem>();

	/** 正在处理中的实例：实例ID → 开始处理的时间 */
	private static final Map<String, String> LOCKS = new HashMap<String, String>();

	/**
	 * Shared by all instances and only exposed through getMemLog.
	 */
	private static final XMLLog memLog = new XMLLog();

	/** 自动流转（条件节点、阅办节点、机器人、合并）的最大深度 */
	private static final int MAX_DEPTH = 30;

	/**
	 * Read by dbVersion so restore can tell whether a remembered copy still matches the database.
	 */
	private static final String SQL_VERSION = "select version from " + Table_Work + " where id=?";
	private static final String SQL_WORK_BY_DATA = "select workid from " + Table_WorkApp + " where dataid=?";
	/**
	 * Keeps the current node names, author names and status on the instance row; persist adds it
	 * after the row statements so the values from this operation win.
	 */
	private static final String SQL_INSTANCE_NODE = "update " + Table_Work
			+ " set NodeName=?,AuthorName=?,FlowStatus=? where id=?";
	private static final String SQL_XML_UPDATE = "update " + Table_XML + " set XML=? where id=?";
	private static final String SQL_AUTHOR_DEL = "delete from " + Table_Author + " where workid=?";
	private static final String SQL_TASK_DEL = "delete from " + Table_Task + " where id=?";
	private static final String SQL_TASK_STATUS = "update " + Table_Task + " set FLOWSTATUS=?,STATUS=? where workid=?";
	private static final String SQL_TASK_REMSG = "update " + Table_Task + " set REDONENUM=?,STATUS=? where id=?";
	private static final String SQL_HANDOVER = "select * from " + Table_Handover + " where id=?";

	// 当前用户
	protected String userid = "";
	protected String username = "";
	protected String userdeptid = "";
	protected String userdeptname = "";
	protected String usergroup = "";
	protected String userrole = "";

	// 实例
	protected Element workXML;
	/**
	 * True from createWork until the first successful persist; a new instance has no database row
	 * yet, so its memory copy is never compared with a database version.
	 */
	protected boolean isNewWork = false;
	/**
	 * Track the current user acts on, read through curTrack by most operations; "" means none.
	 */
	protected String curTrackID = "";
	/**
	 * Track asked for by the caller through TRACKID or setOpenTrackID; chooseTrack and restore
	 * prefer it when it exists in the XML.
	 */
	protected String openTrackID = "";
	protected String userAuthType = "";
	/**
	 * Bit set of StaticVarBase.User_* flags built by computeUserType; User_NoRole alone means the
	 * user may not open the instance.
	 */
	protected int userType = User_NoRole;

	/**
	 * Submitted operation data read through value(); several actions put their own parameters
	 * here, such as ADDREADER or SUBFLOWID, right before calling act.
	 */
	protected LinkedHashMap hashMap = new LinkedHashMap();
	/**
	 * Statements supplied by the caller, either under the map key saveMap or from application
	 * data; persist writes them first and clears this map only after a commit.
	 */
	protected LinkedHashMap saveMap = new LinkedHashMap();
	/**
	 * Result or error text of the last open or action; some results are data, e.g. the selectable
	 * nodes as 'name~id|...'.
	 */
	protected String backMsg = "";
	private final XMLLog log = new XMLLog();

	// 本次操作的结果
	private XMLRouter[] selectRouter = new XMLRouter[0];
	/**
	 * Targets of the last submit, reject, goto, getback or stay; the position-based getters such
	 * as getNextNodeName index into this list.
	 */
	private List<NextNode> nextNodes = new ArrayList<NextNode>();
	private boolean changeNode = false;
	/** 本次操作中待发送的消息（随流程数据一同保存） */
	private LinkedHashMap msgMap = new LinkedHashMap();
	/** 本次操作中进入节点的轨迹（新建时限记录） */
	private Set<String> enteredTracks = new LinkedHashSet<String>();
	/** 本次操作中删除的时限记录 */
	private List<String> removedTasks = new ArrayList<String>();
	/** 本次操作改变了流程状态（同步时限记录的状态） */
	private boolean statusChanged = false;
	/** 本次操作中当前用户办理的项（代办时为 原办理人~代办人） */
	private String actEntry = null;

	/**
	 * 构造函数
	 */
	public XMLWorkPub() {
		super();
	}

	/**
	 * 进入工作流，事先初始化的初始化参数
	 */
	public XMLWorkPub(String userid, String username, String userdeptid, String userdeptname, String usergroup,
			String userrole) {
		super();
		setUser(userid, username, userdeptid, userdeptname, usergroup, userrole);
	}

	/**
	 * 以请求中的参数（XML、MapXML 以外）为操作数据；实例取服务端保存的，不取前台传回的实例XML
	 */
	public XMLWorkPub(String XML, HttpServletRequest request) {
		this(null, getRequestMap(request));
	}

	public XMLWorkPub(HttpServletRequest request) {
		this(null, getRequestMap(request));
	}

	/**
	 * 以操作数据初始化：USERID（USERNAME、DEPTNAME）为当前用户，WORKID、TRACKID 为实例与轨迹，
	 * FLOWIDENTIFIER、DATAIDENTIFIER（或 DBIDENTIFIER）为数据源标识，键 saveMap 为调用者准备的保存语句。
	 * strXML 不为 null 时为前台传回的实例XML，否则取内存中已打开的实例，内存中没有时从数据库读取。
	 */
	public XMLWorkPub(String strXML, LinkedHashMap map) {
		super();
		if (map != null) {
			hashMap = map;
		}
		// A caller may pass prepared statements under the key saveMap so they are written in the
		// same transaction as the flow data.
		Object sm = hashMap.get("saveMap");
		if (sm instanceof LinkedHashMap) {
			saveMap = (LinkedHashMap) sm;
		}
		// USERDEPTNAME is used only when DEPTNAME is empty; group and role are never read from the
		// map and stay "".
		setUser(value("USERID"), value("USERNAME"), value("DEPTID"),
				value("DEPTNAME").length() > 0 ? value("DEPTNAME") : value("USERDEPTNAME"), "", "");
		// DBIDENTIFIER sets both identifiers first, then an explicit FLOWIDENTIFIER or
		// DATAIDENTIFIER overrides its own one.
		String dbIdentifier = value("DBIDENTIFIER");
		if (dbIdentifier.length() > 0) {
			setIdentifier(dbIdentifier);
		}
		if (value("FLOWIDENTIFIER").length() > 0) {
			setFlowIdentifier(value("FLOWIDENTIFIER"));
		}
		if (value("DATAIDENTIFIER").length() > 0) {
			setDataIdentifier(value("DATAIDENTIFIER"));
		}
		openTrackID = value("TRACKID");
		String workid = value("WORKID");
		// With XML from the front end the instance counts as new when no instance row exists for
		// its WorkID; rights and the track are computed, but the copy is not remembered.
		if (strXML != null) {
			workXML = XMLParseUtil.getElementXML(strXML);
			if (workXML == null) {
				backMsg = StaticVar.getInstance().WF_00013();
				return;
			}
			isNewWork = XMLFlowPub.getWorkNoXML(getWorkID(), getFlowIdentifier()) == null;
			computeUserType();
			chooseTrack();
		} else if (workid.length() > 0) {
			// With only a WORKID the instance comes from memory or the database; with neither,
			// workXML stays null and each action fails with the load message.
			restore(workid);
		}
	}

	private static LinkedHashMap getRequestMap(HttpServletRequest request) {
		LinkedHashMap map = new LinkedHashMap();
		if (request == null) {
			return map;
		}
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			// XML and MapXML are left out, so request XML never enters the operation data.
			if (name.equals("XML") || name.equals("MapXML")) {
				continue;
			}
			StaticFun.setValueToHashMap(map, name, request.getParameterValues(name));
		}
		// 当前用户与数据源取自登录信息，不取自请求参数
		map.put("USERID", HorizonCore.USER_ID.value());
		map.put("USERNAME", HorizonCore.USER_NAME.value());
		map.put("DEPTID", HorizonCore.DEPT_ID.value());
		map.put("DEPTNAME", HorizonCore.DEPT_NAME.value());
		map.put("DBIDENTIFIER", HorizonCore.TENANT_IDENTIFIER.value());
		// Removing these keys makes the constructor fall back to DEPTNAME from the login data and
		// to the tenant identifier set through DBIDENTIFIER.
		map.remove("USERDEPTNAME");
		map.remove("FLOWIDENTIFIER");
		map.remove("DATAIDENTIFIER");
		return map;
	}

	private void setUser(String userid, String username, String userdeptid, String userdeptname, String usergroup,
			String userrole) {
		// The organization prefix StaticVar.UserFix is stripped here; me() adds it back in the
		// form used in the XML user lists.
		this.userid = userid == null ? "" : StaticFun.subUserOrg(userid, StaticVar.UserFix);
		this.username = username == null ? "" : username;
		this.userdeptid = userdeptid == null ? "" : userdeptid;
		this.userdeptname = userdeptname == null ? "" : userdeptname;
		this.usergroup = usergroup == null ? "" : usergroup;
		this.userrole = userrole == null ? "" : userrole;
	}

	/**
	 * 取本工作对象
	 */
	@JSONField(serialize = false)
	public XMLWorkPub getThisWork() {
		return this;
	}

	// ====================================================================== 状态与属性

	public String getBackMsg() {
		return backMsg;
	}

	public void setBackMsg(String backMsg) {
		this.backMsg = backMsg == null ? "" : backMsg;
	}

	@JSONField(serialize = false)
	public LinkedHashMap getHashMap() {
		return hashMap;
	}

	@JSONField(serialize = false)
	public LinkedHashMap getSaveMap() {
		return saveMap;
	}

	/**
	 * 实例XML（流程定义、运行数据与流程变量）
	 */
	public Element _getThisXML() {
		return workXML;
	}

	public boolean xmlIsNull() {
		return workXML == null;
	}

	/**
	 * 同时设置流程数据与业务数据的数据源标识
	 */
	public void setIdentifier(String identifier) {
		setFlowIdentifier(identifier);
		setDataIdentifier(identifier);
	}

	/**
	 * 以指定的身份打开（用户权限的数值，如 1024；不具有此权限时不起作用）
	 */
	public void setUserAuthType(String userAuthType) {
		// The value is parsed as a number by computeUserType; "" or a non-number means no forced
		// identity.
		this.userAuthType = userAuthType == null ? "" : userAuthType;
	}

	/**
	 * 打开指定的轨迹（当前用户在多个活动轨迹中办理时）
	 */
	public void setOpenTrackID(String trackID) {
		this.openTrackID = trackID == null ? "" : trackID;
	}

	public String getWorkID() {
		// Read from the Instance element's WorkID attribute; "" when no instance is loaded, which
		// turns off locking in act.
		return workXML == null ? "" : instAttr("WorkID");
	}

	public String getCurTrackID() {
		return curTrackID;
	}

	public String getCurNodeID() {
		Element t = curTrack();
		return t == null ? "" : attr(t, "NodeID");
	}

	public String getCurNodeName() {
		Element t = curTrack();
		return t == null ? "" : attr(t, "NodeName");
	}

	public String getCurUserID() {
		return userid;
	}

	/**
	 * 当前各活动轨迹的办理人姓名，以逗号分隔
	 */
	public String getCurAllAuthor() {
		if (workXML == null) {
			return "";
		}
		// Pending authors of all active tracks are merged without duplicates before the names are
		// looked up.
		Set<String> pending = new LinkedHashSet<String>();
		for (Element t : activeTracks()) {
			pending.addAll(XMLWorkUser.list(pending(t)));
		}
		return XMLWorkUser.getNames(XMLWorkUser.join(pending), ",", getFlowIdentifier(), hashMap);
	}

	public int getFlowStatus() {
		if (workXML == null) {
			return FlowStatus_Start;
		}
		// A missing or non-numeric status reads as FlowStatus_Start.
		return XMLWorkUser.toInt(XMLParseUtil.getTextTrim(workXML, "TypeDeclarations/FlowStatus"), FlowStatus_Start);
	}

	public String getFlowStatusName() {
		StaticVar sv = StaticVar.getInstance();
		switch (getFlowStatus()) {
		case FlowStatus_Start:
			return sv.WF_00099();
		case FlowStatus_HuiQian:
			return sv.WF_00052();
		case FlowStatus_Reject:
			return sv.WF_00055();
		case FlowStatus_Getback:
			return sv.WF_00067();
		case FlowStatus_SubStart:
			return sv.WF_00102();
		case FlowStatus_End:
			return sv.WF_00022();
		case FlowStatus_ErrorEnd:
			return sv.WF_00085();
		case FlowStatus_Pause:
			return sv.WF_00078();
		case FlowStatus_Cancel:
			return sv.WF_00073();
		default:
			return sv.WF_00020();
		}
	}

	public String getUserTypeName() {
		// With several rights the name follows the highest bit picked by getMaxUserType; 0 is
		// passed as it is.
		return StaticFun.getUserTypeName(userType == 0 ? 0 : StaticFun.getMaxUserType(userType));
	}

	/**
	 * 当前用户所在的栏目（MainDo、SecondDo、Reader、Done、Manager、Creator）
	 */
	public String getActionFlag() {
		return StaticFun.getTabByUserType(userType == 0 ? 0 : StaticFun.getMaxUserType(userType));
	}

	@JSONField(serialize = false)
	public XMLLog getLog() {
		return log;
	}

	public static XMLLog getMemLog() {
		return memLog;
	}

	// ====================================================================== 打开

	/**
	 * 打开或创建实例：有 workid 时打开实例，否则有 dataid 时打开其业务数据所在的实例，否则按 flowid 新建实例
	 * 
	 * @return int Init_Success（新建或打开成功）、Init_SelectNode（当前用户在多个轨迹中办理，backMsg 为
	 *         节点名称=轨迹ID|...）、Init_NoRole、Init_Failed
	 */
	public int openWorkFlow(String workid, String flowid, String dataid) {
		backMsg = "";
		try {
			// A dataid alone is first resolved to its instance through the application relation
			// table; if none is found and a flowid is given, a new instance is created that uses
			// dataid for its main form.
			if ((workid == null || workid.length() == 0) && dataid != null && dataid.length() > 0) {
				workid = findWorkByData(dataid);
			}
			int init;
			if (workid != null && workid.length() > 0) {
				init = loadWork(workid);
			} else if (flowid != null && flowid.length() > 0) {
				init = createWork(flowid, dataid);
			} else {
				backMsg = StaticVar.getInstance().WF_00152();
				init = Init_Failed;
			}
			// Any failure clears workXML, so later actions report a load failure instead of
			// working on half-loaded data.
			if (init != Init_Success) {
				workXML = null;
				return init;
			}
			// Name and department are filled before rights are computed, since the rule class
			// consulted by computeUserType sees this state through hashMap.
			fillUserName();
			computeUserType();
			// A user with no right at all is refused and the XML dropped, even if the instance
			// loaded fine.
			if (userType == User_NoRole) {
				backMsg = StaticVar.getInstance().WF_00009();
				workXML = null;
				return Init_NoRole;
			}
			// With several pending tracks nothing is remembered; the caller reopens with one of
			// the track ids listed in backMsg.
			if (chooseTrack() == Init_SelectNode) {
				return Init_SelectNode;
			}
			// Only successful opens are remembered, so a later XMLWorkPub built from WORKID finds
			// this copy, including a new unsaved one.
			remember();
			backMsg = isNewWork ? StaticVar.getInstance().WF_00005() : StaticVar.getInstance().WF_00012();
			return Init_Success;
		} catch (Exception e) {
			logger.error("打开实例失败", e);
			workXML = null;
			backMsg = StaticVar.getInstance().WF_00241();
			return Init_Failed;
		}
	}

	private String findWorkByData(String dataid) {
		ArrayList para = new ArrayList(1);
		para.add(dataid);
		List row = StaticFun.getXMLAccess().getSingleList(SQL_WORK_BY_DATA, para, getFlowIdentifier());
		// Returns "" when the data id belongs to no instance, which makes openWorkFlow try the
		// flowid next.
		return row == null || row.isEmpty() ? "" : (String) row.get(0);
	}

	/**
	 * 从数据库读取实例
	 */
	protected int loadWork(String workid) {
		// Row and XML come from the flow data source; a missing row and unparsable XML get
		// different messages.
		XMLDBWork xWork = XMLFlowPub.getWork(workid, getFlowIdentifier());
		if (xWork == null) {
			backMsg = StaticVar.getInstance().WF_00006().replace("|workid|", workid);
			return Init_Failed;
		}
		Element xml = XMLParseUtil.getElementXML(xWork.getXml());
		if (xml == null) {
			backMsg = StaticVar.getInstance().WF_00007();
			return Init_Failed;
		}
		workXML = xml;
		isNewWork = false;
		return Init_Success;
	}

	/**
	 * 按流程定义的当前版本新建实例，当前用户在开始节点办理
	 */
	protected int createWork(String flowid, String dataid) {
		XMLDBFlow xFlow = XMLFlowPub.getFlow(flowid, getFlowIdentifier());
		if (xFlow == null) {
			backMsg = StaticVar.getInstance().WF_00001();
			return Init_Failed;
		}
		Element xml = XMLParseUtil.getElementXML(xFlow.getXml());
		if (xml == null) {
			backMsg = StaticVar.getInstance().WF_00002();
			return Init_Failed;
		}
		// An ActiveFlag of '0' on the definition root blocks new instances; any other value,
		// including none, allows them.
		if ("0".equals(XMLParseUtil.getAttribute(xml, "ActiveFlag"))) {
			backMsg = StaticVar.getInstance().WF_00003();
			return Init_Failed;
		}
		// Start rights are checked before any instance data is built, and a refusal returns
		// Init_NoRole rather than Init_Failed.
		if (!FlowResAuthValidate.authFlowStart(flowid, userid, getFlowIdentifier())) {
			backMsg = StaticVar.getInstance().WF_00004();
			return Init_NoRole;
		}
		// The start node is the first WorkflowProcess whose Type attribute equals Node_Start.
		Element start = XMLParseUtil.getElement(xml, "WorkflowProcesses/WorkflowProcess", "Type",
				String.valueOf(Node_Start));
		if (start == null) {
			backMsg = StaticVar.getInstance().WF_00149();
			return Init_Failed;
		}
		workXML = xml;
		isNewWork = true;
		fillUserName();
		String now = StaticFun.getNowTime();
		// The instance and its XML row get fresh ids; Version starts at "0" and becomes 1 on the
		// first persist.
		String workid = StaticFun.getXMLAccess().getUNID();
		setInstAttr("WorkID", workid);
		setInstAttr("FlowID", flowid);
		setInstAttr("FlowVer", String.valueOf(xFlow.getVersion()));
		setInstAttr("Creator", me());
		setInstAttr("CreatorName", username);
		setInstAttr("CreatorDept", userdeptname);
		setInstAttr("Created", now);
		setInstAttr("StartTime", now);
		setInstAttr("Version", "0");
		setInstAttr("XMLID", StaticFun.getXMLAccess().getUNID());
		// The default title is flow name and creator name; updateTitle replaces it when the
		// configured title field is submitted.
		setInstAttr("Title", getFlowName() + "-" + username);
		setFlowStatus(FlowStatus_Start);
		Element manager = XMLParseUtil.getElement(workXML, "TypeDeclarations/Participants/Manager");
		setInstText("Manager", XMLWorkUser.getUsers(manager, workXML, hashMap, getFlowIdentifier()));
		// 表单的数据ID：主表单可用传入的业务数据ID
		List forms = XMLParseUtil.getElements(workXML, "TypeDeclarations/Forms/Form");
		// Forms without TableID, or already holding a DataID, are left as they are; the main form
		// takes the passed dataid when there is one, every other form a new id.
		for (int i = 0; i < forms.size(); i++) {
			Element form = (Element) forms.get(i);
			if (XMLParseUtil.getAttribute(form, "TableID").length() == 0
					|| XMLParseUtil.getAttribute(form, "DataID").length() > 0) {
				continue;
			}
			boolean main = "1".equals(XMLParseUtil.getAttribute(form, "IsMain"));
			form.addAttribute("DataID", main && dataid != null && dataid.length() > 0 ? dataid
					: StaticFun.getXMLAccess().getUNID());
		}
		// 流程变量
		Element dataXML = XMLParseUtil.getElementAdd(workXML, "DataXML");
		// The Vars and Paras lists are joined with ',' and split on '|', ',', ';' or whitespace;
		// each non-empty name becomes an upper-cased DataXML child, e.g. 'amount, days' gives
		// AMOUNT and DAYS.
		String vars = XMLParseUtil.getTextTrim(workXML, "TypeDeclarations/Vars") + ","
				+ XMLParseUtil.getTextTrim(workXML, "TypeDeclarations/Paras");
		String[] names = vars.split("[|,;\\s]");
		for (int i = 0; i < names.length; i++) {
			if (names[i].trim().length() > 0) {
				XMLParseUtil.getElementAdd(dataXML, names[i].trim().toUpperCase());
			}
		}
		// The first track sits on the start node with the creator as its only author; newTrack
		// already marks it active.
		Element t = newTrack();
		t.addAttribute("NodeID", attr(start, "ID"));
		t.addAttribute("NodeName", attr(start, "Name"));
		t.addAttribute("NodeType", String.valueOf(Node_Start));
		t.addAttribute("ReceiveTime", now);
		t.addAttribute("FlowStatus", String.valueOf(FlowStatus_Start));
		setUsers(t, "Author", XMLWorkUser.join(Collections.singletonList(me())));
		curTrackID = attr(t, "ID");
		return Init_Success;
	}

	/**
	 * 当前用户的姓名、部门（未给出时取自组织机构）
	 */
	private void fillUserName() {
		// Nothing is looked up when a name is already known or there is no user id.
		if (username.length() > 0 || userid.length() == 0) {
			return;
		}
		List<Map> users = OrganizationCommonFactory.getOrgSelectInstance().getUserByIDs(new String[] { userid },
				getFlowIdentifier());
		if (users != null && !users.isEmpty()) {
			Map user = users.get(0);
			// If the organization service has no name for the user, or does not know the user, the
			// id is used as the name.
			username = user.get("name") == null ? userid : user.get("name").toString();
			if (userdeptname.length() == 0 && user.get("deptName") != null) {
				userdeptname = user.get("deptName").toString();
			}
			if (userdeptid.length() == 0 && user.get("deptId") != null) {
				userdeptid = user.get("deptId").toString();
			}
		} else {
			username = userid;
		}
	}

	/**
	 * 以系统身份打开实例（监控人与指定轨迹的办理人的权限），用于定时任务、机器人和后台操作
	 */
	protected boolean loadForSystem(String workid, String trackid) {
		if (loadWork(workid) != Init_Success) {
			return false;
		}
		fillUserName();
		// Rights are fixed to manager plus main author instead of being computed, so system
		// operations pass the author and manager checks of the actions.
		userType = User_Manager | User_MainDo;
		curTrackID = "";
		// An unknown or null trackid falls back to the first active track, or to "" when the
		// instance has none.
		if (trackid != null && track(trackid) != null) {
			curTrackID = trackid;
		} else if (!activeTracks().isEmpty()) {
			curTrackID = attr(activeTracks().get(0), "ID");
		}
		return true;
	}

	/**
	 * 取内存中已打开的实例；内存中没有或版本已变时从数据库读取
	 */
	private void restore(String workid) {
		// A remembered copy whose Version differs from the database row is dropped; new copies are
		// never compared because they have no row yet.
		WorkMem mem = MEM.get(workid + "~" + userid);
		if (mem != null && !mem.isNew && mem.version != dbVersion(workid, mem.flowIdentifier)) {
			MEM.remove(workid + "~" + userid);
			mem = null;
		}
		if (mem != null) {
			// A copy is handed out, so edits here change the remembered XML only when persist
			// remembers again.
			workXML = mem.xml.createCopy();
			isNewWork = mem.isNew;
			// Stored user details are used only when the caller gave no name.
			if (username.length() == 0) {
				username = mem.username;
				userdeptid = mem.userdeptid;
				userdeptname = mem.userdeptname;
				fillUserName();
			}
			// Identifiers the caller did not set are taken from the remembered copy.
			if (getFlowIdentifier() == null) {
				setFlowIdentifier(mem.flowIdentifier);
			}
			if (getDataIdentifier() == null) {
				setDataIdentifier(mem.dataIdentifier);
			}
			computeUserType();
			// A requested track that exists wins; otherwise the remembered current track is used
			// without running chooseTrack again.
			curTrackID = openTrackID.length() > 0 && track(openTrackID) != null ? openTrackID : mem.curTrackID;
			return;
		}
		if (loadWork(workid) != Init_Success) {
			workXML = null;
			return;
		}
		fillUserName();
		computeUserType();
		chooseTrack();
	}

	private int dbVersion(String workid, String identifier) {
		ArrayList para = new ArrayList(1);
		para.add(workid);
		List row = StaticFun.getXMLAccess().getSingleList(SQL_VERSION, para, identifier);
		// A missing row, a null version or a non-number gives -1, which makes a remembered copy
		// with Version 0 or higher count as stale.
		if (row == null || row.isEmpty() || row.get(0) == null) {
			return -1;
		}
		return XMLWorkUser.toInt((String) row.get(0), -1);
	}

	/**
	 * 把当前实例记入内存
	 */
	protected void remember() {
		if (workXML == null || getWorkID().length() == 0) {
			return;
		}
		WorkMem mem = new WorkMem();
		mem.xml = workXML.createCopy();
		mem.isNew = isNewWork;
		mem.curTrackID = curTrackID;
		mem.username = username;
		mem.userdeptid = userdeptid;
		mem.userdeptname = userdeptname;
		mem.flowIdentifier = getFlowIdentifier();
		mem.dataIdentifier = getDataIdentifier();
		// The Version attribute was just raised by persist to match the row it wrote, so restore
		// later compares like with like.
		mem.version = XMLWorkUser.toInt(instAttr("Version"), 0);
		MEM.put(getWorkID() + "~" + userid, mem);
	}

	/**
	 * 从内存中去掉实例的保存副本（只去掉已保存到数据库的实例）
	 * 
	 * @return boolean 内存中是否已没有可能过期的副本
	 */
	public static boolean forget(String workid, String userid) {
		// The key uses the id without prefix, as remember does; copies of unsaved new instances
		// stay, and the method returns true in every case.
		String key = workid + "~" + StaticFun.subUserOrg(userid == null ? "" : userid, StaticVar.UserFix);
		WorkMem mem = MEM.get(key);
		if (mem != null && !mem.isNew) {
			MEM.remove(key);
		}
		return true;
	}

	/**
	 * 当前用户的权限（StaticVarBase.User_* 的组合）
	 */
	protected void computeUserType() {
		int bits = User_NoRole;
		String me = me();
		// Rights from tracks are OR-ed over all active tracks; pending means listed in the author
		// list and not yet in the matching done list.
		for (Element t : activeTracks()) {
			if (isPending(t, "Author", "Done", me)) {
				bits |= User_MainDo;
			}
			if (isPending(t, "SecondAuthor", "SecondDone", me)) {
				bits |= User_SecondDo;
			}
			if (XMLWorkUser.has(users(t, "SecondDone"), me)) {
				bits |= User_SecondDone;
			}
			if (XMLWorkUser.has(users(t, "Done"), me)) {
				bits |= User_CurDone;
			}
			// PreAuthor holds the handlers of the previous node, set when the track entered its
			// current node; it enables getting the work back.
			if (XMLWorkUser.has(attr(t, "PreAuthor"), me)) {
				bits |= User_PreDone;
			}
		}
		if (XMLWorkUser.has(instText("Manager"), me)) {
			bits |= User_Manager;
		}
		if (me.equals(instAttr("Creator"))) {
			bits |= User_Creator;
		}
		if (XMLWorkUser.has(instText("Done"), me)) {
			bits |= User_Done;
		}
		if (XMLWorkUser.has(instText("Reader"), me)) {
			bits |= User_Reader;
		}
		// Ended, stopped and cancelled instances keep the read-type rights but lose both handling
		// rights.
		int status = getFlowStatus();
		if (status == FlowStatus_End || status == FlowStatus_ErrorEnd || status == FlowStatus_Cancel) {
			bits &= ~(User_MainDo | User_SecondDo);
		}
		// A configured rule may rewrite the whole bit set using the request data.
		RuleInterface rule = XMLHookLoader.getRule();
		if (rule != null) {
			bits = rule.getUserType(bits, hashMap);
		}
		// A forced identity replaces the set only when the user holds at least one of its bits;
		// e.g. rights MainDo|Reader with the identity Reader give just Reader, and an identity the
		// user lacks is ignored.
		int asType = XMLWorkUser.toInt(userAuthType, 0);
		if (asType > 0 && (bits & asType) != 0) {
			bits = asType;
		}
		userType = bits;
	}

	/**
	 * 选定当前轨迹：指定的轨迹，或当前用户办理的唯一轨迹，或第一个活动轨迹
	 */
	private int chooseTrack() {
		// An existing requested track is taken without checking the user's rights on it.
		if (openTrackID.length() > 0 && track(openTrackID) != null) {
			curTrackID = openTrackID;
			return Init_Success;
		}
		String me = me();
		List<Element> mine = new ArrayList<Element>();
		for (Element t : activeTracks()) {
			if (isPending(t, "Author", "Done", me) || isPending(t, "SecondAuthor", "SecondDone", me)) {
				mine.add(t);
			}
		}
		// One track where the user is pending as author or co-signer is chosen; several are listed
		// in backMsg as name=id|... and none is chosen; with none, the first active track is used
		// for viewing.
		if (mine.size() == 1) {
			curTrackID = attr(mine.get(0), "ID");
		} else if (mine.size() > 1) {
			StringBuffer sb = new StringBuffer();
			for (Element t : mine) {
				sb.append("|").append(attr(t, "NodeName")).append("=").append(attr(t, "ID"));
			}
			backMsg = sb.substring(1);
			return Init_SelectNode;
		} else {
			List<Element> all = activeTracks();
			curTrackID = all.isEmpty() ? "" : attr(all.get(0), "ID");
		}
		return Init_Success;
	}

	// ====================================================================== 实例XML的读写

	protected String me() {
		// User lists in the XML hold prefixed ids, e.g. prefix P and user a1 give 'P_a1'.
		return StaticVar.UserFix + "_" + userid;
	}

	protected Element inst() {
		return XMLParseUtil.getElementAdd(workXML, "Instance");
	}

	protected String instAttr(String name) {
		return XMLParseUtil.getAttribute(inst(), name);
	}

	protected void setInstAttr(String name, String value) {
		inst().addAttribute(name, value == null ? "" : value);
	}

	protected String instText(String name) {
		return XMLParseUtil.getTextTrim(inst(), name);
	}

	protected void setInstText(String name, String value) {
		XMLParseUtil.setTextAdd(inst(), name, value);
	}

	protected static String attr(Element e, String name) {
		return XMLParseUtil.getAttribute(e, name);
	}

	protected static String users(Element e, String name) {
		return XMLParseUtil.getTextTrim(e, name);
	}

	protected static void setUsers(Element e, String name, String value) {
		XMLParseUtil.setTextAdd(e, name, value);
	}

	protected String getFlowID() {
		// The Instance attribute wins; the definition's FlowID is used for XML that lacks it.
		return instAttr("FlowID").length() > 0 ? instAttr("FlowID")
				: XMLParseUtil.getTextTrim(workXML, "TypeDeclarations/FlowID");
	}

	protected String getFlowName() {
		return XMLParseUtil.getTextTrim(workXML, "TypeDeclarations/FlowName");
	}

	protected String getTitle() {
		return instAttr("Title");
	}

	protected void setFlowStatus(int status) {
		XMLParseUtil.setTextAdd(workXML, "TypeDeclarations/FlowStatus", String.valueOf(status));
	}

	protected List<Element> tracks() {
		return XMLParseUtil.getElementAdd(inst(), "Tracks").elements("Track");
	}

	/**
	 * 活动（等待办理）的轨迹
	 */
	protected List<Element> activeTracks() {
		List<Element> result = new ArrayList<Element>();
		if (workXML == null) {
			return result;
		}
		for (Element t : tracks()) {
			// Status '1' marks a track waiting for handling; tracks waiting at a merge carry '2'
			// and are left out.
			if ("1".equals(attr(t, "Status"))) {
				result.add(t);
			}
		}
		return result;
	}

	protected Element track(String id) {
		if (workXML == null || id == null || id.length() == 0) {
			return null;
		}
		return XMLParseUtil.getElement(XMLParseUtil.getElementAdd(inst(), "Tracks"), "Track", "ID", id);
	}

	protected Element curTrack() {
		return track(curTrackID);
	}

	protected Element newTrack() {
		Element t = XMLParseUtil.addElement(XMLParseUtil.getElementAdd(inst(), "Tracks"), "Track");
		t.addAttribute("ID", StaticFun.getXMLAccess().getUNID());
		t.addAttribute("Status", "1");
		return t;
	}

	protected void removeTrack(Element t) {
		// The time-limit record of a removed track is queued for deletion, and the track no longer
		// counts as entered, so persist neither keeps nor creates a record for it.
		if (attr(t, "TaskID").length() > 0) {
			removedTasks.add(attr(t, "TaskID"));
		}
		enteredTracks.remove(attr(t, "ID"));
		XMLParseUtil.remove(t);
	}

	/**
	 * 轨迹上还未办理的人员
	 */
	protected static String pending(Element t) {
		// Authors who are not in Done; on an order node Author holds only the current person, so
		// this is at most the one whose turn it is.
		return XMLWorkUser.remove(users(t, "Author"), users(t, "Done"));
	}

	protected static boolean isPending(Element t, String authorName, String doneName, String userFix) {
		return XMLWorkUser.has(users(t, authorName), userFix) && !XMLWorkUser.has(users(t, doneName), userFix);
	}

	protected Element nodeXML(String nodeid) {
		if (workXML == null || nodeid == null || nodeid.length() == 0) {
			return null;
		}
		return XMLParseUtil.getElement(workXML, "WorkflowProcesses/WorkflowProcess", "ID", nodeid);
	}

	protected static int nodeType(Element node) {
		// A missing Type defaults to the text '1', and text that is not a number becomes
		// Node_Single.
		return XMLWorkUser.toInt(XMLParseUtil.getAttribute("1", node, "Type"), Node_Single);
	}

	private String value(String key) {
		// Missing keys become "" and values are trimmed, so callers can test length() directly.
		String v = StaticFun.getObjFromHashMapByName(hashMap, key);
		return v == null ? "" : v.trim();
	}

	/**
	 * 设置流程变量（DataXML 下的同名元素，名称大写）
	 */
	public void setVarValue(String name, String value) {
		if (workXML == null || name == null || name.trim().length() == 0) {
			return;
		}
		XMLParseUtil.setTextAdd(XMLParseUtil.getElementAdd(workXML, "DataXML"), name.trim().toUpperCase(), value);
	}

	// ====================================================================== 节点的按钮、表单、事件

	/**
	 * 当前用户在当前节点可用的按钮（按用户所在的各栏目 MainDo、SecondDo、Reader、Done、Manager、Creator 的
	 * Buttons@Flag 合并，第 i 位对应 ActionIDs[i]）
	 */
	public XMLButton[] getCurButton() {
		Element node = viewNode();
		if (node == null) {
			return new XMLButton[0];
		}
		// Button flags of all the user's tabs are OR-ed character by character, e.g. '1010' and
		// '0110' give '1110', so a button shows when any of the user's tabs allows it.
		char[] flags = new char[ActionIDs.length];
		java.util.Arrays.fill(flags, '0');
		String submitName = "";
		for (String tab : getTabs()) {
			String flag = XMLParseUtil.getAttribute(node, tab + "/Buttons", "Flag");
			for (int i = 0; i < flag.length() && i < flags.length; i++) {
				if (flag.charAt(i) == '1') {
					flags[i] = '1';
				}
			}
			// The submit caption comes from the first tab, in getTabs order, that defines one.
			if (submitName.length() == 0) {
				submitName = XMLParseUtil.getAttribute(node, tab + "/Buttons", "SubmitName");
			}
		}
		// Names come from the comma list ActionName in ActionIDs order; a missing name falls back
		// to the id.
		String[] names = StaticVar.getInstance().ActionName().split(",");
		List<XMLButton> result = new ArrayList<XMLButton>();
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] != '1') {
				continue;
			}
			XMLButton button = new XMLButton();
			button.setButtonid(ActionIDs[i]);
			button.setAction(ActionIDs[i]);
			String name = i < names.length ? names[i] : ActionIDs[i];
			if (i == Action_Submit && submitName.length() > 0) {
				name = submitName;
			} else if (i == Action_Pause && getFlowStatus() == FlowStatus_Pause && names.length > 16) {
				// While paused, the pause button takes the name at index 16 of the list instead,
				// when the list is that long.
				name = names[16];
			}
			button.setName(name);
			button.setShowflag(true);
			button.setHideflag(false);
			button.setButtontype(Button_System);
			button.setButtonnumber(i);
			result.add(button);
		}
		XMLButton[] buttons = result.toArray(new XMLButton[result.size()]);
		// A rule may change the buttons in the array in place; the array is returned as changed.
		RuleInterface rule = XMLHookLoader.getRule();
		if (rule != null) {
			rule.getButton(buttons, hashMap);
		}
		return buttons;
	}

	/**
	 * 用户所在的栏目
	 */
	private List<String> getTabs() {
		List<String> tabs = new ArrayList<String>();
		// This fixed order decides which tab counts first, which matters for the submit caption
		// and for the form section picked by getCurForm; repeated tabs are skipped.
		int[] order = new int[] { User_MainDo, User_SecondDo, User_SecondDone, User_Manager, User_Creator, User_CurDone,
				User_PreDone, User_Done, User_Huiqian, User_Reader, User_CReader };
		for (int i = 0; i < order.length; i++) {
			if ((userType & order[i]) != 0) {
				String tab = StaticFun.getTabByUserType(order[i]);
				if (tab.length() > 0 && !tabs.contains(tab)) {
					tabs.add(tab);
				}
			}
		}
		return tabs;
	}

	/**
	 * 查看时对应的节点：当前轨迹的节点，没有活动轨迹时为最后经过的节点
	 */
	private Element viewNode() {
		if (workXML == null) {
			return null;
		}
		// Without a current track, e.g. after the flow ended, the node of the last History entry
		// is shown.
		Element t = curTrack();
		if (t != null) {
			return nodeXML(attr(t, "NodeID"));
		}
		List historys = XMLParseUtil.getElements(workXML, "Historys/History");
		if (historys != null && !historys.isEmpty()) {
			return nodeXML(attr((Element) historys.get(historys.size() - 1), "NodeID"));
		}
		return null;
	}

	/**
	 * 当前用户在当前节点可见的表单（用户所在栏目的 Forms，没有配置时为流程的全部表单）
	 */
	public XMLForm[] getCurForm() {
		List<XMLForm> result = new ArrayList<XMLForm>();
		if (workXML == null) {
			return new XMLForm[0];
		}
		Element node = viewNode();
		List<String> tabs = getTabs();
		Element section = null;
		// The first tab in getTabs order whose section has Forms decides visibility; with none,
		// every flow form is returned with empty field rules.
		for (String tab : tabs) {
			Element s = node == null ? null : XMLParseUtil.getElement(node, tab);
			if (s != null && XMLParseUtil.getLength(XMLParseUtil.getElementList(s, "Forms")) > 0) {
				section = s;
				break;
			}
		}
		List flowForms = XMLParseUtil.getElements(workXML, "TypeDeclarations/Forms/Form");
		String dfID = section == null ? "" : XMLParseUtil.getAttribute(section, "dfID");
		for (int i = 0; i < flowForms.size(); i++) {
			Element flowForm = (Element) flowForms.get(i);
			String formid = attr(flowForm, "ID");
			Element nodeForm = null;
			// With a section, forms not listed in it are hidden.
			if (section != null) {
				nodeForm = XMLParseUtil.getElement(section, "Forms/Form", "ID", formid);
				if (nodeForm == null) {
					continue;
				}
			}
			XMLForm form = new XMLForm();
			form.setID(formid);
			form.setName(attr(flowForm, "Name"));
			form.setTableID(attr(flowForm, "TableID"));
			form.setDataID(attr(flowForm, "DataID"));
			form.setFormtype(attr(flowForm, "FormType"));
			form.setFormdata(XMLParseUtil.getTextTrim(flowForm));
			form.setIsmain(attr(flowForm, "IsMain"));
			form.setIconpos(attr(flowForm, "IconPos"));
			form.setIconpath(attr(flowForm, "IconPath"));
			form.setFormgroup(attr(flowForm, "FormGroup"));
			form.setIsNewFlow(isNewWork);
			// The section's dfID picks the form shown first; without one the main form is.
			form.setDefaultShow(dfID.length() == 0 ? "1".equals(attr(flowForm, "IsMain")) : dfID.equals(formid));
			if (nodeForm != null) {
				form.setReadFields(XMLParseUtil.getTextTrim(nodeForm, "Fields/ReadFields"));
				form.setEditFields(XMLParseUtil.getTextTrim(nodeForm, "Fields/EditFields"));
				form.setHideFields(XMLParseUtil.getTextTrim(nodeForm, "Fields/HideFields"));
				form.setNoOutFields(XMLParseUtil.getTextTrim(nodeForm, "Fields/NoOutFields"));
				form.setMustInputFields(XMLParseUtil.getTextTrim(nodeForm, "Fields/MustInputFields"));
				form.setOtherFields(XMLParseUtil.getTextTrim(nodeForm, "Fields/OtherFields"));
			} else {
				form.setReadFields("");
				form.setEditFields("");
				form.setHideFields("");
				form.setNoOutFields("");
				form.setMustInputFields("");
				form.setOtherFields("");
			}
			result.add(form);
		}
		return result.toArray(new XMLForm[result.size()]);
	}

	/**
	 * 当前节点的事件
	 */
	public XMLEvent[] getCurEvent() {
		return getEvents(viewNode());
	}

	protected static XMLEvent[] getEvents(Element owner) {
		if (owner == null) {
			return new XMLEvent[0];
		}
		List list = XMLParseUtil.getElements(owner, "Events/Event");
		XMLEvent[] events = new XMLEvent[list.size()];
		for (int i = 0; i < events.length; i++) {
			Element e = (Element) list.get(i);
			events[i] = new XMLEvent();
			events[i].setID(attr(e, "ID"));
			events[i].setName(attr(e, "Name"));
			events[i].setDoType(attr(e, "Type"));
			events[i].setScript(XMLParseUtil.getText(e));
		}
		return events;
	}

	/**
	 * 执行节点或路由上指定类型的事件（事件代码以事件ID取自 TS_HORIZON_EVENT，以 BeanShell 执行，变量 work 为本实例）
	 */
	protected void runEvents(Element owner, String type) {
		// Events match on type ignoring case and need an ID; each is logged before it runs, and
		// one without ID is skipped.
		XMLEvent[] events = getEvents(owner);
		for (int i = 0; i < events.length; i++) {
			if (events[i].getDoType().equalsIgnoreCase(type) && events[i].getID().length() > 0) {
				log._setLog("[Event]" + type + ":" + events[i].getID());
				StaticFun.executeEvent(this, events[i].getID());
			}
		}
	}

	// ====================================================================== 下一节点的信息

	public XMLRouter[] getSelectRouter() {
		return selectRouter;
	}

	/**
	 * 本次选定的路由
	 */
	public XMLRouter[] getNextNodes() {
		// Targets without a router, as after a stay, reject or getback, are left out, and a router
		// shared by several targets is listed once.
		List<XMLRouter> result = new ArrayList<XMLRouter>();
		for (NextNode nn : nextNodes) {
			if (nn.router != null && !result.contains(nn.router)) {
				result.add(nn.router);
			}
		}
		return result.toArray(new XMLRouter[result.size()]);
	}

	/**
	 * 本次操作是否离开了当前节点
	 */
	public boolean changeNode() {
		return changeNode;
	}

	public int getNextNodePosByNodeID(String nodeid) {
		for (int i = 0; i < nextNodes.size(); i++) {
			if (nextNodes.get(i).nodeID.equals(nodeid)) {
				return i;
			}
		}
		return -1;
	}

	private NextNode next(int pos) {
		return pos >= 0 && pos < nextNodes.size() ? nextNodes.get(pos) : null;
	}

	public String getNextNodeName(int pos) {
		NextNode nn = next(pos);
		return nn == null ? "" : nn.nodeName;
	}

	public String getNextNodeID(int pos) {
		NextNode nn = next(pos);
		return nn == null ? "" : nn.nodeID;
	}

	public String getClusterServerName(int pos) {
		NextNode nn = next(pos);
		// Read from the target node's Cluster/Url element.
		return nn == null ? "" : XMLParseUtil.getTextTrim(nn.node, "Cluster/Url");
	}

	public String getAuthorMsgFlag(int pos) {
		NextNode nn = next(pos);
		return nn == null ? "" : XMLParseUtil.getAttribute(nn.node, "Participants/Author", "MsgFlag");
	}

	public String getReaderMsgFlag(int pos) {
		NextNode nn = next(pos);
		return nn == null ? "" : XMLParseUtil.getAttribute(nn.node, "Participants/Reader", "MsgFlag");
	}

	public String getNextAuthorName(int pos) {
		return getNextAuthorName(",", pos);
	}

	public String getNextAuthorName(String backSplit, int pos) {
		NextNode nn = next(pos);
		return nn == null ? "" : XMLWorkUser.getNames(nn.authors, backSplit, getFlowIdentifier(), hashMap);
	}

	/**
	 * 人工选择下一步办理人的范围（节点定义的人员），以|分隔
	 */
	public String getManualSelectUser(int pos) {
		NextNode nn = next(pos);
		return nn == null ? "" : StaticFun.subCharFromBoth(nn.range);
	}

	public String getNextSelectAuhorID(int pos) {
		NextNode nn = next(pos);
		return nn == null ? "" : StaticFun.subCharFromBoth(nn.authors);
	}

	public String getNextSelectSecondAuhorID(int pos) {
		NextNode nn = next(pos);
		return nn == null ? "" : StaticFun.subCharFromBoth(nn.second);
	}

	public XMLEvent[] getNextEvents(int pos) {
		NextNode nn = next(pos);
		return nn == null ? new XMLEvent[0] : getEvents(nn.node);
	}

	/**
	 * 下一节点的处理方式：2 按顺序，3 并行，1 其他
	 */
	public int getNextDoType(int pos) {
		NextNode nn = next(pos);
		if (nn == null) {
			return 0;
		}
		return nn.nodeType == Node_Order ? 2 : (nn.nodeType == Node_Parallel ? 3 : 1);
	}

	/**
	 * 下一节点的办理人选择：2 人工选择，1 系统自动选择，0 不需要选择
	 */
	public int getSelectNextUserFlag(int pos) {
		NextNode nn = next(pos);
		if (nn == null || nn.nodeType == Node_End || nn.nodeType == Node_Unite || nn.nodeType == Node_Robot) {
			return 0;
		}
		return "1".equals(XMLParseUtil.getAttribute(nn.node, "Participants/Author", "ManualSelect")) ? 2 : 1;
	}

	public int getNextNodeType(int pos) {
		NextNode nn = next(pos);
		return nn == null ? 0 : nn.nodeType;
	}

	public boolean isFreeSelectUser(int pos) {
		NextNode nn = next(pos);
		return nn != null && "1".equals(XMLParseUtil.getAttribute(nn.node, "Participants/Author", "FreeSelect"));
	}

	/**
	 * 选定的各下一节点的办理人：一个节点时为 人员|人员，多个节点时为 节点=人员|人员&节点=人员
	 */
	public String getSelectedNodesAuthors() {
		// E.g. targets N1 and N2 give 'N1=a|b&N2=c', the same form that selectedAuthors parses
		// from SELECTAUTHOR.
		if (nextNodes.size() == 1) {
			return StaticFun.subCharFromBoth(nextNodes.get(0).authors);
		}
		StringBuffer sb = new StringBuffer();
		for (NextNode nn : nextNodes) {
			sb.append("&").append(nn.nodeID).append("=").append(StaticFun.subCharFromBoth(nn.authors));
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	// ====================================================================== 操作

	/**
	 * 提交：离开当前节点，走向下一节点（SUBMITFLAG 为 1 时见 getNext）。NEXTNODEID 为选定的路由（路由ID~节点ID，多个以|分隔），
	 * SELECTAUTHOR 为选定的办理人（一个节点时 人员|人员，多个节点时 节点=人员|人员&节点=人员）。
	 * 
	 * @return int F_STATUS_*
	 */
	public int completeJob() {
		return act(Action_Submit, false);
	}

	/**
	 * 计算提交后的下一节点与办理人，不保存
	 */
	@JSONField(serialize = false)
	public int getNext() {
		return act(Action_Submit, true);
	}

	/**
	 * 暂存
	 * 
	 * @param close
	 *            是否同时关闭（从内存中去掉）
	 */
	public int save(boolean close) {
		return act(Action_Save, close);
	}

	/**
	 * 退回：NEXTNODEID 为退回的节点，为空时退回上一节点
	 */
	public int reject() {
		return act(Action_Reject, false);
	}

	/**
	 * 可以退回的节点，backMsg 为 节点名称~节点ID|...
	 */
	@JSONField(serialize = false)
	public int getRejectNode() {
		return act(Action_Reject, true);
	}

	/**
	 * 跳转到 NEXTNODEID 指定的节点（SELECTAUTHOR 为办理人，为空时取节点定义的人员）
	 */
	public int gotoOtherNode() {
		return act(Action_Goto, false);
	}

	/**
	 * 可以跳转的节点，backMsg 为 节点名称~节点ID|...
	 */
	@JSONField(serialize = false)
	public int getAllNode() {
		return act(Action_Goto, true);
	}

	/**
	 * 加签：SELECTAUTHOR 加入当前节点的办理人
	 */
	public int jiaQian() {
		return act(Action_JiaQian, false);
	}

	/**
	 * 会签：SELECTAUTHOR 会签，全部会签后返回提出人
	 */
	public int huiQian() {
		return act(Action_HuiQian, false);
	}

	/**
	 * 替换当前节点未办理的办理人为 SELECTAUTHOR
	 */
	public int replaceAuthor() {
		return act(Action_Replace, false);
	}

	/**
	 * 终止流转
	 */
	public int stopFlow() {
		return act(Action_End, false);
	}

	/**
	 * 暂停；已暂停时恢复
	 */
	public int pauseFlow() {
		return act(Action_Pause, false);
	}

	/**
	 * 阅知：SELECTAUTHOR 为阅读人
	 */
	public int addReader() {
		return addReader(value("SELECTAUTHOR"));
	}

	/**
	 * 阅知：增加阅读人
	 * 
	 * @param readers
	 *            阅读人（带或不带前缀，以|分隔）
	 */
	public int addReader(String readers) {
		hashMap.put("ADDREADER", readers == null ? "" : readers);
		return act(Action_AddReader, false);
	}

	/**
	 * 拿回：上一节点的办理人在下一节点办理前拿回，或当前节点已办理的人拿回自己的办理
	 */
	@JSONField(serialize = false)
	public int getBackWork() {
		return act(Action_GetBack, false);
	}

	/**
	 * 撤办；已撤办时恢复
	 */
	@JSONField(serialize = false)
	public int getCancelWork() {
		return act(Action_Cancel, false);
	}

	/**
	 * 当前用户标记已阅
	 */
	@JSONField(serialize = false)
	public int getReadedWork() {
		return getReadedWork(userid);
	}

	/**
	 * 指定用户标记已阅
	 */
	public int getReadedWork(String readUserid) {
		hashMap.put("READUSERID", readUserid == null ? userid : readUserid);
		return act(Action_Readed, false);
	}

	/**
	 * 催办当前轨迹未办理的人
	 * 
	 * @param all
	 *            是否催办全部活动轨迹
	 */
	public int reMsg(boolean all) {
		return act(Action_ReMsg, all);
	}

	/**
	 * 转办：当前用户的办理转给 SELECTAUTHOR
	 */
	public int moveTo() {
		return act(Action_Move, false);
	}

	/**
	 * 启动当前节点定义的子流程：1 启动定义的子流程（多个时返回 F_STATUS_NeedSelSubFlow，backMsg 为 名称~流程ID|...），
	 * 3 启动全部子流程
	 */
	public int startSubFlow(int type) {
		hashMap.put("SUBFLOWTYPE", String.valueOf(type));
		hashMap.put("SUBFLOWID", "");
		return act(Action_SubFlow, false);
	}

	/**
	 * 启动指定的子流程
	 */
	public int startSubFlow(String flowId) {
		hashMap.put("SUBFLOWTYPE", "0");
		hashMap.put("SUBFLOWID", flowId == null ? "" : flowId);
		return act(Action_SubFlow, false);
	}

	/**
	 * 执行一个操作：检查实例、加处理锁，失败时恢复操作前的实例
	 */
	private int act(int action, boolean flag) {
		if (workXML == null) {
			if (backMsg.length() == 0) {
				backMsg = StaticVar.getInstance().WF_00007();
			}
			return F_STATUS_OtherError;
		}
		String workid = getWorkID();
		// Only the query forms of submit, reject and goto run without the processing lock; their
		// changes are undone by the snapshot afterwards.
		boolean query = flag && (action == Action_Submit || action == Action_Reject || action == Action_Goto);
		// checkLockedByService also takes the lock when it is free, which is why the finally block
		// releases it.
		if (!query && checkLockedByService(workid)) {
			backMsg = StaticVar.getInstance().WF_00287();
			return F_STATUS_OtherError;
		}
		// The snapshot is put back when the action fails or does not commit, so a failed operation
		// leaves no partial edits in memory.
		Element snapshot = workXML.createCopy();
		// Per-operation state is reset so nothing queued by an earlier failed action is written
		// now.
		msgMap = new LinkedHashMap();
		enteredTracks = new LinkedHashSet<String>();
		removedTasks = new ArrayList<String>();
		statusChanged = false;
		actEntry = null;
		changeNode = false;
		boolean persisted = false;
		int result;
		try {
			backMsg = "";
			// The title is taken from the submitted data before the action, so messages and
			// history built during it use the new title.
			updateTitle();
			int r = checkStatus(action);
			if (r != F_STATUS_Success) {
				return r;
			}
			switch (action) {
			case Action_Submit:
				result = flag ? queryNext() : submit();
				break;
			case Action_Save:
				result = doSave(flag);
				break;
			case Action_Reject:
				// REJECTTYPE 2 uses the overdue-return action name and status; any other value is
				// a plain reject.
				int rejectType = XMLWorkUser.toInt(value("REJECTTYPE"), 1);
				result = flag ? queryReject() : doReject(value("NEXTNODEID"),
						rejectType == 2 ? StaticVar.getInstance().WF_00114() : StaticVar.getInstance().WF_00055(),
						rejectType);
				break;
			case Action_Goto:
				result = flag ? queryAllNode() : doGoto();
				break;
			case Action_JiaQian:
				result = doJiaQian();
				break;
			case Action_HuiQian:
				result = doHuiQian();
				break;
			case Action_Replace:
				result = doReplace();
				break;
			case Action_End:
				result = doStop();
				break;
			case Action_Pause:
				result = doPause();
				break;
			case Action_AddReader:
				result = doAddReader(value("ADDREADER"));
				break;
			case Action_GetBack:
				result = doGetBack();
				break;
			case Action_Cancel:
				result = doCancel();
				break;
			case Action_Readed:
				result = doReaded(value("READUSERID"));
				break;
			case Action_ReMsg:
				result = doReMsg(flag);
				break;
			case Action_Move:
				result = doMove();
				break;
			case Action_SubFlow:
				result = doSubFlow();
				break;
			default:
				backMsg = StaticVar.getInstance().WF_00154().replace("|action|", String.valueOf(action));
				result = F_STATUS_OtherError;
			}
			// Success alone is not enough: persisted follows lastPersisted, which only a committed
			// persist sets, so an action that reports success without saving still restores the
			// snapshot.
			persisted = result == F_STATUS_Success && !query && action != Action_ReMsg ? lastPersisted : false;
			// A reminder commits through createTaskLog rather than persist, so after a successful
			// one the XML is kept as is.
			if (action == Action_ReMsg && result == F_STATUS_Success) {
				persisted = true;
			}
			return result;
		} catch (Exception e) {
			logger.error("流程操作失败", e);
			log._setLog("[Err]" + e.getMessage());
			backMsg = StaticVar.getInstance().WF_00286();
			return F_STATUS_OtherError;
		} finally {
			// lastPersisted is cleared for the next action whatever happened here.
			lastPersisted = false;
			if (!persisted) {
				workXML = snapshot;
			}
			// Queries never took the lock, so only non-queries release it.
			if (!query) {
				unLockByService(workid);
			}
		}
	}

	/** 最近一次 persist 是否成功 */
	private boolean lastPersisted = false;

	/**
	 * 流程状态是否允许此操作
	 */
	private int checkStatus(int action) {
		// Ended flows allow only marking read and adding readers; stopped ones only marking read;
		// paused ones pause, to resume, and read; cancelled ones cancel, to restore, and read.
		int status = getFlowStatus();
		StaticVar sv = StaticVar.getInstance();
		if (status == FlowStatus_End && action != Action_Readed && action != Action_AddReader) {
			backMsg = sv.WF_00211();
			return F_STATUS_FlowEnd;
		}
		if (status == FlowStatus_ErrorEnd && action != Action_Readed) {
			backMsg = sv.WF_00214();
			return F_STATUS_FlowErrorEnd;
		}
		if (status == FlowStatus_Pause && action != Action_Pause && action != Action_Readed) {
			backMsg = sv.WF_00213();
			return F_STATUS_FlowPause;
		}
		if (status == FlowStatus_Cancel && action != Action_Cancel && action != Action_Readed) {
			backMsg = sv.WF_00269();
			return F_STATUS_OtherError;
		}
		return F_STATUS_Success;
	}

	/**
	 * 标题取自提交的数据（TitleName 配置的字段）
	 */
	private void updateTitle() {
		// The configured TitleName is matched upper-cased against the submitted keys; an empty
		// value keeps the old title.
		String title = value(StaticVar.TitleName.toUpperCase());
		if (title.length() > 0) {
			setInstAttr("Title", title);
		}
	}

	private String comments() {
		return value("COMMENTS");
	}

	// ---------------------------------------------------------------------- 提交

	private int queryNext() {
		Element t = curTrack();
		if (t == null) {
			backMsg = StaticVar.getInstance().WF_00272();
			return F_STATUS_OtherError;
		}
		List<NextNode> list = new ArrayList<NextNode>();
		List<XMLRouter> routers = new ArrayList<XMLRouter>();
		// Only nextNodes and selectRouter are filled; no track changes and nothing is saved.
		int r = computeNext(t, value("NEXTNODEID"), value("SELECTAUTHOR"), list, routers);
		nextNodes = list;
		selectRouter = routers.toArray(new XMLRouter[routers.size()]);
		return r;
	}

	private int submit() {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		if (t == null) {
			backMsg = sv.WF_00272();
			return F_STATUS_OtherError;
		}
		String me = me();
		// A user who is not a pending author but a pending co-signer submits the co-sign instead;
		// neither case gives F_STATUS_NoAuthor.
		if (!isPending(t, "Author", "Done", me)) {
			if (isPending(t, "SecondAuthor", "SecondDone", me)) {
				return submitSecond(t);
			}
			backMsg = sv.WF_00129();
			return F_STATUS_NoAuthor;
		}
		Element node = nodeXML(attr(t, "NodeID"));
		if (node == null) {
			backMsg = sv.WF_00183();
			return F_STATUS_OtherError;
		}
		// When the node's SubFlow Wait is '1', any unfinished sub-flow started from this track
		// blocks the submit.
		if ("1".equals(XMLParseUtil.getAttribute(node, "SubFlow", "Wait")) && hasRunningSubFlow(attr(t, "ID"))) {
			backMsg = sv.WF_00212();
			return F_STATUS_SubFlowNoEnd;
		}
		// entry is the user's item in Author, which for an agent holds original~agent; that item,
		// not me, is added to Done.
		String entry = XMLWorkUser.entryOf(users(t, "Author"), me);
		int type = nodeType(node);
		String done = XMLWorkUser.union(users(t, "Done"), "|" + entry + "|");
		// 本节点是否办理完毕
		String stayAuthor = null;
		String stayMsg = null;
		if (type == Node_Parallel) {
			// Parallel node: it passes when the done share reaches DoPass percent, default 100;
			// e.g. 3 authors, 2 done and DoPass 60 give 200 >= 180, so the track leaves the node.
			int total = XMLWorkUser.list(users(t, "Author")).size();
			int count = XMLWorkUser.list(done).size();
			int doPass = XMLWorkUser.toInt(attr(node, "DoPass"), 100);
			boolean passed = count * 100 >= total * doPass;
			RuleInterface rule = XMLHookLoader.getRule();
			if (rule != null) {
				passed = rule.getParallelIsPass(passed, hashMap);
			}
			if (!passed) {
				stayMsg = sv.WF_00276();
			}
		} else if (type == Node_Order) {
			// Order node: if another author follows this one in Order the track stays with that
			// author next; the last in order, or an entry not in Order, leaves the node.
			List<String> order = XMLWorkUser.list(users(t, "Order"));
			int k = order.indexOf(entry);
			if (k > -1 && k + 1 < order.size()) {
				stayAuthor = "|" + order.get(k + 1) + "|";
				stayMsg = sv.WF_00028();
			}
		} else if (type == Node_Progressively) {
			// Stepwise node: the extension names the next approver, those already done are
			// removed, and an empty result leaves the node.
			String nextUser = progressiveNext(t, node, done);
			if (nextUser.length() > 0) {
				stayAuthor = nextUser;
				stayMsg = sv.WF_00291();
			}
		}
		if (stayMsg != null) {
			// 留在本节点
			setUsers(t, "Done", done);
			// Staying: the user is marked done and the save has the current node as its only
			// target.
			markInstanceDone(entry);
			queueTodoDone(t, entry);
			NextNode nn = new NextNode(null, node, attr(t, "NodeID"), attr(t, "NodeName"), type);
			if (stayAuthor != null) {
				// Stepwise nodes add the new approver to the existing authors, while order nodes
				// replace the author with the next in line.
				if (type == Node_Progressively) {
					setUsers(t, "Author", XMLWorkUser.union(users(t, "Author"), stayAuthor));
				} else {
					setUsers(t, "Author", stayAuthor);
				}
				queueAuthorMsg(t, node, stayAuthor);
				nn.authors = stayAuthor;
			} else {
				nn.authors = pending(t);
			}
			nextNodes = new ArrayList<NextNode>();
			nextNodes.add(nn);
			String names = XMLWorkUser.getNames(nn.authors, ",", getFlowIdentifier(), hashMap);
			backMsg = stayMsg.replace("|user|", names);
			return persistAction(sv.WF_00037(), backMsg, t, node);
		}
		// 离开本节点
		List<NextNode> list = new ArrayList<NextNode>();
		List<XMLRouter> routers = new ArrayList<XMLRouter>();
		// Leaving: targets are computed before anything is marked, so a selection or author error
		// returns with the track untouched.
		int r = computeNext(t, value("NEXTNODEID"), value("SELECTAUTHOR"), list, routers);
		nextNodes = list;
		selectRouter = routers.toArray(new XMLRouter[routers.size()]);
		if (r != F_STATUS_Success) {
			return r;
		}
		setUsers(t, "Done", done);
		markInstanceDone(entry);
		queueTodoDone(t, entry);
		// 单一签核：其余办理人的待办视为已办
		String others = XMLWorkUser.remove(users(t, "Author"), done);
		if (others.length() > 0) {
			queueMsg(XMLTodoPub.Send_TodoDone, others, "", attr(t, "ID"), null);
		}
		String fromNodeID = attr(t, "NodeID");
		String fromNodeName = attr(t, "NodeName");
		String fromReceiveTime = attr(t, "ReceiveTime");
		// The first move away from the start node switches the instance from FlowStatus_Start to
		// FlowStatus_Normal.
		if (getFlowStatus() == FlowStatus_Start) {
			setFlowStatus(FlowStatus_Normal);
		}
		// moveOn changes t, which is why the source node id, name and receive time were saved
		// first for the history record.
		moveOn(t, list, 0);
		changeNode = true;
		backMsg = submitMessage(list);
		return persistHistory(sv.WF_00037(), backMsg, fromNodeID, fromNodeName, fromReceiveTime, node);
	}

	private String submitMessage(List<NextNode> list) {
		StaticVar sv = StaticVar.getInstance();
		// An ended flow reports the end message; otherwise one text per target joined with ';',
		// and WF_00020 when the list is empty.
		if (getFlowStatus() == FlowStatus_End) {
			return sv.WF_00034();
		}
		StringBuffer sb = new StringBuffer();
		for (NextNode nn : list) {
			String names = XMLWorkUser.getNames(nn.authors, ",", getFlowIdentifier(), hashMap);
			sb.append(";").append(sv.WF_00033().replace("|node|", nn.nodeName).replace("|user|", names));
		}
		return sb.length() > 0 ? sb.substring(1) : sv.WF_00020();
	}

	/**
	 * 逐级审批的下一办理人（节点的 RobotClassName 为 ProgressivelyInterface 的实现），已办理过的人不再作为下一办理人
	 */
	private String progressiveNext(Element t, Element node, String done) {
		ProgressivelyInterface pi = XMLHookLoader.getProgressively(XMLParseUtil.getTextTrim(node, "RobotClassName"));
		if (pi == null) {
			return "";
		}
		// The extension gets a copy of the request data plus current user, creator, node and
		// instance ids, so putting keys into it does not reach hashMap.
		LinkedHashMap map = new LinkedHashMap(hashMap);
		map.put("CurUserID", me());
		map.put("StartUserID", instAttr("Creator"));
		map.put("NodeID", attr(t, "NodeID"));
		map.put("WorkID", getWorkID());
		String users = XMLWorkUser.expand(pi.getNextUserForProgressively(map), getFlowIdentifier(), hashMap);
		return XMLWorkUser.remove(users, done);
	}

	/**
	 * 会签人提交：全部会签后通知提出人
	 */
	private int submitSecond(Element t) {
		StaticVar sv = StaticVar.getInstance();
		String entry = XMLWorkUser.entryOf(users(t, "SecondAuthor"), me());
		String done = XMLWorkUser.union(users(t, "SecondDone"), "|" + entry + "|");
		setUsers(t, "SecondDone", done);
		markInstanceDone(entry);
		queueTodoDone(t, entry);
		String from = attr(t, "HuiQianFrom");
		String fromName = XMLWorkUser.getNames(from, ",", getFlowIdentifier(), hashMap);
		// When the last co-signer is done the co-sign lists are cleared, the track returns to
		// normal status and the requester in HuiQianFrom is told; the track does not move.
		if (XMLWorkUser.remove(users(t, "SecondAuthor"), done).length() == 0) {
			setUsers(t, "SecondAuthor", "");
			setUsers(t, "SecondDone", "");
			t.addAttribute("FlowStatus", String.valueOf(FlowStatus_Normal));
			queueMsg(Send_ReadMsg, from, sv.WF_00032(), attr(t, "ID"), null);
			backMsg = sv.WF_00030().replace("|user|", fromName);
		} else {
			backMsg = sv.WF_00031();
		}
		return persistAction(sv.WF_00052(), backMsg, t, nodeXML(attr(t, "NodeID")));
	}

	/**
	 * 计算轨迹的下一节点
	 * 
	 * @param sel
	 *            选定的路由（路由ID~节点ID、节点ID或路由ID，多个以|分隔），为空时按条件自动选定
	 * @param selAuthor
	 *            选定的办理人
	 * @param out
	 *            下一节点
	 * @param routersOut
	 *            当前节点的全部路由（可为null）
	 * @return int F_STATUS_*
	 */
	protected int computeNext(Element t, String sel, String selAuthor, List<NextNode> out, List<XMLRouter> routersOut) {
		StaticVar sv = StaticVar.getInstance();
		Element node = nodeXML(attr(t, "NodeID"));
		if (node == null) {
			backMsg = sv.WF_00183();
			return F_STATUS_OtherError;
		}
		// Every router is reported to routersOut, including those whose condition failed, so a
		// caller can show all options.
		List<XMLRouter> routers = getRouters(node);
		if (routersOut != null) {
			routersOut.addAll(routers);
		}
		// A node without routers gives F_STATUS_NoFound, with the same message as a missing start
		// node.
		if (routers.isEmpty()) {
			backMsg = sv.WF_00149();
			return F_STATUS_NoFound;
		}
		List<XMLRouter> passing = new ArrayList<XMLRouter>();
		for (XMLRouter r : routers) {
			if (r.isDone()) {
				passing.add(r);
			}
		}
		List<XMLRouter> chosen = new ArrayList<XMLRouter>();
		// Tokens may be separated by '|' or ','; each token matches the first passing router with
		// that select id, router id or target node id, and a router whose condition failed is
		// never chosen.
		if (sel != null && sel.length() > 0) {
			String[] tokens = sel.split("[|,]");
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i].trim();
				for (XMLRouter r : passing) {
					if ((token.equals(r.getSelectID()) || token.equals(r.getId()) || token.equals(r.getNodeID()))
							&& !chosen.contains(r)) {
						chosen.add(r);
						break;
					}
				}
			}
			// A selection matching no passing router fails instead of falling back to automatic
			// choice.
			if (chosen.isEmpty()) {
				backMsg = sv.WF_00209();
				return F_STATUS_NoFound;
			}
		} else if (passing.isEmpty()) {
			backMsg = sv.WF_00209();
			return F_STATUS_NoFound;
		} else if (passing.size() == 1 || "2".equals(attr(node, "nxtType"))) {
			// Without a selection a single passing router is taken, or all passing routers when
			// the node's nxtType is '2'.
			chosen.addAll(passing);
		} else {
			// Several passing routers otherwise need the user to pick, so F_STATUS_SelectNode is
			// returned and nothing is resolved.
			backMsg = sv.WF_00215();
			return F_STATUS_SelectNode;
		}
		int result = F_STATUS_Success;
		// Each chosen router is marked and resolved on its own path; the combined result is the
		// most serious one, see worse.
		for (XMLRouter r : chosen) {
			r.setSelected(true);
			List<XMLRouter> path = new ArrayList<XMLRouter>();
			path.add(r);
			result = worse(result, resolveTarget(t, r, path, selAuthor, out, 0));
		}
		// The message is set once for the combined result, so a target's own message from
		// resolveTarget may be replaced.
		if (result == F_STATUS_SelectAuthor) {
			backMsg = sv.WF_00216();
		} else if (result == F_STATUS_NoAuthor) {
			backMsg = sv.WF_00210();
		}
		return result;
	}

	private static int worse(int a, int b) {
		// Precedence is OtherError, NoAuthor, NoFound, SelectAuthor; e.g. SelectAuthor with
		// NoAuthor gives NoAuthor, and Success with any other code gives that code.
		int[] order = new int[] { F_STATUS_OtherError, F_STATUS_NoAuthor, F_STATUS_NoFound, F_STATUS_SelectAuthor };
		for (int i = 0; i < order.length; i++) {
			if (a == order[i] || b == order[i]) {
				return order[i];
			}
		}
		return a == F_STATUS_Success ? b : a;
	}

	/**
	 * 节点的路由（按 SortNum 排序），条件成立的路由 isDone 为 true
	 */
	protected List<XMLRouter> getRouters(Element node) {
		List<XMLRouter> result = new ArrayList<XMLRouter>();
		List list = XMLParseUtil.getElements(node, "Transitions/ToRouter/Router");
		RuleInterface rule = XMLHookLoader.getRule();
		for (int i = 0; i < list.size(); i++) {
			Element rXML = (Element) list.get(i);
			String nodeid = attr(rXML, "NodeID");
			Element target = nodeXML(nodeid);
			// Routers pointing to a node missing from the definition are dropped.
			if (target == null) {
				continue;
			}
			XMLRouter r = new XMLRouter();
			r.setId(attr(rXML, "ID"));
			r.setName(attr(rXML, "Name"));
			r.setNodeID(nodeid);
			r.setNodeName(attr(target, "Name"));
			r.setNodeType(nodeType(target));
			r.setSortNum(XMLWorkUser.toInt(XMLParseUtil.getAttribute("1", rXML, "SortNum"), 1));
			String condition = XMLParseUtil.getTextTrim(rXML, "Condition");
			// BCondition is read only when Condition is empty; it is decoded by the access layer
			// and taken as UTF-8 text.
			if (condition.length() == 0 && XMLParseUtil.getTextTrim(rXML, "BCondition").length() > 0) {
				try {
					condition = new String(StaticFun.getXMLAccess().decode(XMLParseUtil.getTextTrim(rXML, "BCondition")),
							"UTF-8").trim();
				} catch (Exception e) {
					condition = "";
				}
			}
			r.setCondition(condition);
			r.setEvent(getEvents(rXML));
			r.setUserXML(rXML);
			// A rule gets the computed result and the condition text and may override the result.
			boolean pass = checkCondition(condition);
			if (rule != null) {
				pass = rule.checkRouter(pass, condition, hashMap);
			}
			r.setDone(pass);
			result.add(r);
		}
		// Sorted with XMLRouter's own ordering, so firstPassing and automatic choices see routers
		// in that order.
		Collections.sort(result);
		return result;
	}

	/**
	 * 路由条件（BeanShell 表达式），变量为流程变量与提交的数据（提交的值优先，数值按数值），work 为本实例；条件为空时成立
	 */
	protected boolean checkCondition(String condition) {
		if (condition == null || condition.trim().length() == 0) {
			return true;
		}
		// Variables are bound in two passes, DataXML first and then submitted Strings, so a
		// non-empty submitted value replaces the flow variable of the same name; names that are
		// not Java identifiers are skipped.
		Interpreter bsh = new Interpreter();
		try {
			Element dataXML = XMLParseUtil.getElement(workXML, "DataXML");
			if (dataXML != null) {
				for (Iterator it = dataXML.elementIterator(); it.hasNext();) {
					Element var = (Element) it.next();
					if (isName(var.getName())) {
						bsh.set(var.getName(), toValue(var.getTextTrim()));
					}
				}
			}
			for (Iterator it = hashMap.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				Object v = hashMap.get(key);
				if (key instanceof String && v instanceof String && ((String) v).length() > 0 && isName((String) key)) {
					bsh.set((String) key, toValue((String) v));
				}
			}
			bsh.set("work", this);
			// Only a Boolean true passes; any other result, or an evaluation error, which is
			// logged, counts as not passing.
			Object result = bsh.eval(condition);
			return Boolean.TRUE.equals(result);
		} catch (Exception e) {
			log._setLog("[Condition]" + condition + ":" + e.getMessage());
			return false;
		}
	}

	private static boolean isName(String name) {
		if (name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			if (!Character.isJavaIdentifierPart(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static Object toValue(String v) {
		// Up to nine digits become an Integer, which cannot overflow int; longer integers and
		// decimals become a Double, e.g. '12' gives 12, '1234567890' and '3.5' give Doubles,
		// anything else stays a String.
		if (v.matches("-?\\d{1,9}")) {
			return Integer.valueOf(v);
		}
		if (v.matches("-?\\d+(\\.\\d+)?")) {
			return Double.valueOf(v);
		}
		return v;
	}

	/**
	 * 路由的目标节点：条件节点按其路由继续，自动跳过（AutoPass）且没有办理人的节点继续向下
	 */
	private int resolveTarget(Element t, XMLRouter r, List<XMLRouter> path, String selAuthor, List<NextNode> out,
			int depth) {
		StaticVar sv = StaticVar.getInstance();
		Element target = nodeXML(r.getNodeID());
		// depth stops chains of condition and auto-pass nodes after MAX_DEPTH steps, e.g.
		// condition nodes that route to each other.
		if (target == null || depth > MAX_DEPTH) {
			backMsg = sv.WF_00149();
			return F_STATUS_OtherError;
		}
		int type = nodeType(target);
		// A condition node is never a target itself: its first passing router is added to the path
		// and followed.
		if (type == Node_Condition) {
			XMLRouter next = firstPassing(target);
			if (next == null) {
				backMsg = sv.WF_00209();
				return F_STATUS_NoFound;
			}
			path.add(next);
			return resolveTarget(t, next, path, selAuthor, out, depth + 1);
		}
		NextNode nn = new NextNode(r, target, r.getNodeID(), attr(target, "Name"), type);
		nn.path = path;
		// A cluster node is recorded with an error result, so the caller sees which target failed.
		if (type == Node_Cluster) {
			backMsg = sv.WF_00293();
			r.setResult(F_STATUS_OtherError);
			out.add(nn);
			return F_STATUS_OtherError;
		}
		// End, merge and robot nodes need no authors; the others take their candidate range from
		// the node and the last router on the path.
		if (type != Node_End && type != Node_Unite && type != Node_Robot) {
			Element authorXML = XMLParseUtil.getElement(target, "Participants/Author");
			nn.range = candidates(target, path.get(path.size() - 1).getUserXML());
			// An explicit SELECTAUTHOR entry wins, then ManualSelect asks for a choice, else the
			// whole range becomes the authors.
			String chosen = selectedAuthors(selAuthor, nn.nodeID);
			if (chosen.length() > 0) {
				nn.authors = chosen;
			} else if ("1".equals(attr(authorXML, "ManualSelect"))) {
				nn.result = F_STATUS_SelectAuthor;
			} else {
				nn.authors = nn.range;
			}
			// No authors: FreeSelect asks the user to pick, AutoPass skips the node through its
			// first passing router, and otherwise the result is NoAuthor.
			if (nn.authors.length() == 0 && nn.result == F_STATUS_Success) {
				if ("1".equals(attr(authorXML, "FreeSelect"))) {
					nn.result = F_STATUS_SelectAuthor;
				} else if ("1".equals(attr(target, "AutoPass"))) {
					XMLRouter next = firstPassing(target);
					if (next != null) {
						path.add(next);
						return resolveTarget(t, next, path, selAuthor, out, depth + 1);
					}
					nn.result = F_STATUS_NoAuthor;
				} else {
					nn.result = F_STATUS_NoAuthor;
				}
			}
			if (nn.authors.length() > 0) {
				// AgentFlag passes the authors through XMLWorkUser.withAgent with the flow and
				// instance context; a rule may then replace the list, which is expanded again.
				if ("1".equals(attr(target, "AgentFlag"))) {
					nn.authors = XMLWorkUser.withAgent(nn.authors, getFlowID(), getFlowName(), getWorkID(),
							getFlowIdentifier(), hashMap);
				}
				RuleInterface rule = XMLHookLoader.getRule();
				if (rule != null) {
					nn.authors = XMLWorkUser.expand(rule.getNextAuthor(nn.authors, hashMap), getFlowIdentifier(),
							hashMap);
				}
				// Co-signers are computed only when there are authors.
				Element secondXML = XMLParseUtil.getElement(target, "Participants/SecondAuthor");
				nn.second = XMLWorkUser.getUsers(secondXML, workXML, hashMap, getFlowIdentifier());
			}
		}
		// The router carries the result so callers can show a status per route.
		r.setResult(nn.result);
		out.add(nn);
		return nn.result;
	}

	private XMLRouter firstPassing(Element node) {
		for (XMLRouter r : getRouters(node)) {
			if (r.isDone()) {
				return r;
			}
		}
		return null;
	}

	/**
	 * 节点定义的人员（含路由上指定的人员与关系人）
	 */
	protected String candidates(Element target, Element routerXML) {
		// Node participants are resolved first, then adjusted by the router's settings with the
		// current user, creator and last handlers of the node as context; routerXML may be null.
		String users = XMLWorkUser.getUsers(XMLParseUtil.getElement(target, "Participants/Author"), workXML, hashMap,
				getFlowIdentifier());
		return XMLWorkUser.getRouterUsers(users, routerXML, me(), instAttr("Creator"), historyDone(attr(target, "ID")),
				hashMap, getFlowIdentifier());
	}

	/**
	 * 节点以前的办理人（最后一次经过时）
	 */
	protected String historyDone(String nodeid) {
		// The last History entry for the node wins, so a node passed twice yields its latest
		// handlers.
		List list = XMLParseUtil.getElements(workXML, "Historys/History", "NodeID", nodeid);
		if (list == null || list.isEmpty()) {
			return "";
		}
		return attr((Element) list.get(list.size() - 1), "Done");
	}

	/**
	 * SELECTAUTHOR 中指定节点的办理人（人员|人员，或 节点=人员|人员&节点=人员）
	 */
	private String selectedAuthors(String selAuthor, String nodeid) {
		if (selAuthor == null || selAuthor.length() == 0) {
			return "";
		}
		// Without '=' the whole value applies to every target; otherwise only this node's part,
		// e.g. 'N1=a&N2=b' gives 'b' for N2 and "" for others.
		if (selAuthor.indexOf("=") == -1) {
			return XMLWorkUser.expand(selAuthor, getFlowIdentifier(), hashMap);
		}
		String[] parts = selAuthor.split("&");
		for (int i = 0; i < parts.length; i++) {
			String[] kv = parts[i].split("=", 2);
			if (kv.length == 2 && kv[0].trim().equals(nodeid)) {
				return XMLWorkUser.expand(kv[1], getFlowIdentifier(), hashMap);
			}
		}
		return "";
	}

	/**
	 * 离开轨迹所在的节点，进入下一节点（多个下一节点时分为多个轨迹）
	 */
	protected void moveOn(Element t, List<NextNode> list, int depth) {
		Element fromNode = nodeXML(attr(t, "NodeID"));
		// History and the out events run before the track changes, so both see the node being
		// left.
		recordHistory(t);
		runEvents(fromNode, StaticVar.NodeEventOut);
		String preNodeID = attr(t, "NodeID");
		String preNodeName = attr(t, "NodeName");
		// Previous handlers are those in Done, or all authors when Done is empty.
		String preAuthor = users(t, "Done").length() > 0 ? users(t, "Done") : users(t, "Author");
		// The old time-limit record is queued for deletion and the id cleared, so persist creates
		// a new record on entry.
		if (attr(t, "TaskID").length() > 0) {
			removedTasks.add(attr(t, "TaskID"));
			t.addAttribute("TaskID", "");
		}
		// One target: the same track moves on and keeps its id.
		if (list.size() == 1) {
			enter(t, list.get(0), preNodeID, preNodeName, preAuthor, depth);
			return;
		}
		// Several targets: the track is removed and one new track per target points back to it and
		// to the root of the split, e.g. t1 going to N1 and N2 gives two tracks with PreTrackID
		// t1.
		String parentID = attr(t, "ID");
		String parentPre = attr(t, "PreTrackID");
		removeTrack(t);
		for (NextNode nn : list) {
			Element nt = newTrack();
			nt.addAttribute("PreTrackID", parentID);
			nt.addAttribute("RootTrackID", parentPre.length() > 0 ? parentPre : parentID);
			enter(nt, nn, preNodeID, preNodeName, preAuthor, depth);
		}
	}

	/**
	 * 轨迹进入节点
	 */
	protected void enter(Element t, NextNode nn, String preNodeID, String preNodeName, String preAuthor, int depth) {
		// Forward events of every router on the path run first, including routers through
		// condition nodes.
		if (nn.path != null) {
			for (XMLRouter r : nn.path) {
				runEvents(r.getUserXML(), StaticVar.RouterEventForward);
			}
		}
		t.addAttribute("NodeID", nn.nodeID);
		t.addAttribute("NodeName", nn.nodeName);
		t.addAttribute("NodeType", String.valueOf(nn.nodeType));
		t.addAttribute("ReceiveTime", StaticFun.getNowTime());
		t.addAttribute("PreNodeID", preNodeID);
		t.addAttribute("PreNodeName", preNodeName);
		t.addAttribute("PreAuthor", preAuthor);
		// RouterID is the last router on the path, used to run back-forward events on a reject; it
		// is "" for rejects, getbacks and jumps, which have no router or path.
		t.addAttribute("RouterID", nn.router == null || nn.path == null ? ""
				: nn.path.get(nn.path.size() - 1).getId());
		t.addAttribute("FlowStatus", String.valueOf(FlowStatus_Normal));
		t.addAttribute("Status", "1");
		t.addAttribute("HuiQianFrom", "");
		// All user lists are cleared so nothing carries over from the previous node.
		setUsers(t, "Author", "");
		setUsers(t, "Done", "");
		setUsers(t, "Order", "");
		setUsers(t, "SecondAuthor", "");
		setUsers(t, "SecondDone", "");
		switch (nn.nodeType) {
		// End node: the track is removed, and afterTrackEnd decides whether the instance ends or a
		// waiting merge proceeds.
		case Node_End:
			runEvents(nn.node, StaticVar.NodeEventIn);
			removeTrack(t);
			afterTrackEnd(depth);
			return;
		// Merge node: the track waits with Status '2' and is merged only when no active track
		// remains.
		case Node_Unite:
			t.addAttribute("Status", "2");
			runEvents(nn.node, StaticVar.NodeEventIn);
			tryMerge(nn.node, depth);
			return;
		// Robot node: the track counts as entered so a time-limit record is made if it stays;
		// runRobot may move it on at once.
		case Node_Robot:
			runEvents(nn.node, StaticVar.NodeEventIn);
			enteredTracks.add(attr(t, "ID"));
			runRobot(t, nn.node, depth);
			return;
		// Reader node: authors become readers, are marked done, and the track moves on
		// automatically.
		case Node_Reader:
			runEvents(nn.node, StaticVar.NodeEventIn);
			addReaders(nn.authors, Send_Read);
			setUsers(t, "Done", nn.authors);
			autoOnward(t, nn, depth);
			return;
		// Everyone node: one track per author, each copying this track's attributes except ID,
		// while the original keeps the first author; e.g. authors a, b, c give three tracks, but
		// the in events run once.
		case Node_Everyone:
			List<String> all = XMLWorkUser.list(nn.authors);
			for (int i = 1; i < all.size(); i++) {
				Element nt = newTrack();
				for (Iterator it = t.attributeIterator(); it.hasNext();) {
					org.dom4j.Attribute a = (org.dom4j.Attribute) it.next();
					if (!a.getName().equals("ID")) {
						nt.addAttribute(a.getName(), a.getValue());
					}
				}
				activate(nt, nn, "|" + all.get(i) + "|");
			}
			runEvents(nn.node, StaticVar.NodeEventIn);
			activate(t, nn, all.isEmpty() ? "" : "|" + all.get(0) + "|");
			return;
		// Order node: the whole list goes to Order and only its first entry becomes author; submit
		// then walks along Order.
		case Node_Order:
			setUsers(t, "Order", nn.authors);
			runEvents(nn.node, StaticVar.NodeEventIn);
			List<String> order = XMLWorkUser.list(nn.authors);
			activate(t, nn, order.isEmpty() ? "" : "|" + order.get(0) + "|");
			return;
		default:
			runEvents(nn.node, StaticVar.NodeEventIn);
			activate(t, nn, nn.authors);
		}
	}

	/**
	 * 轨迹在节点上等待办理：设置办理人、会签人，发送待办与节点阅读消息
	 */
	private void activate(Element t, NextNode nn, String authors) {
		setUsers(t, "Author", authors);
		if (nn.second.length() > 0) {
			setUsers(t, "SecondAuthor", nn.second);
			queueMsg(Send_Todo, nn.second, StaticVar.getInstance().WF_00027(), attr(t, "ID"), nn.node);
		}
		// Marked as entered so persist creates a time-limit record for the track.
		enteredTracks.add(attr(t, "ID"));
		queueAuthorMsg(t, nn.node, authors);
		Element readerXML = XMLParseUtil.getElement(nn.node, "Participants/Reader");
		String readers = XMLWorkUser.getUsers(readerXML, workXML, hashMap, getFlowIdentifier());
		if (readers.length() > 0) {
			String flag = attr(readerXML, "MsgFlag");
			addReaders(readers, flag.length() == 0 ? Send_Read : flag);
		}
	}

	/**
	 * 不需要人工办理的节点（阅办节点、没有办理人的合并节点）按路由继续流转，不能继续时留在本节点由节点的人员办理
	 */
	private void autoOnward(Element t, NextNode nn, int depth) {
		List<NextNode> list = new ArrayList<NextNode>();
		// computeNext writes backMsg on failure; the message is saved and restored so an automatic
		// step cannot replace the user's result text.
		String savedMsg = backMsg;
		int r = depth > MAX_DEPTH ? F_STATUS_OtherError : computeNext(t, "", "", list, null);
		backMsg = savedMsg;
		// A node that cannot route on becomes a normal waiting node for its authors or, if it has
		// none, its candidates.
		if (r == F_STATUS_Success) {
			moveOn(t, list, depth + 1);
		} else {
			String users = nn.authors.length() > 0 ? nn.authors : candidates(nn.node, null);
			setUsers(t, "Done", "");
			activate(t, nn, users);
		}
	}

	/**
	 * 轨迹到达结束节点后：没有活动轨迹时，合并等待中的轨迹，没有等待的轨迹时流程结束
	 */
	private void afterTrackEnd(int depth) {
		// Another active track means the instance continues; otherwise the first track waiting at
		// a merge is merged, and only with none left does the flow end.
		if (!activeTracks().isEmpty()) {
			return;
		}
		for (Element t : tracks()) {
			if ("2".equals(attr(t, "Status"))) {
				tryMerge(nodeXML(attr(t, "NodeID")), depth);
				return;
			}
		}
		endFlow();
	}

	/**
	 * 合并节点：所有活动轨迹都已到达（没有其他活动轨迹）时合并为一个轨迹
	 */
	private void tryMerge(Element unite, int depth) {
		// While any track is still active the merge waits, and backMsg tells the user.
		if (!activeTracks().isEmpty()) {
			backMsg = StaticVar.getInstance().WF_00281();
			return;
		}
		String uniteID = attr(unite, "ID");
		Element keep = null;
		Set<String> done = new LinkedHashSet<String>();
		// Iterates over a copy because removeTrack changes the track list; the first waiting track
		// at this merge is kept, the others removed, and all their PreAuthor values are gathered.
		for (Element t : new ArrayList<Element>(tracks())) {
			if (!"2".equals(attr(t, "Status")) || !uniteID.equals(attr(t, "NodeID"))) {
				continue;
			}
			done.addAll(XMLWorkUser.list(attr(t, "PreAuthor")));
			if (keep == null) {
				keep = t;
			} else {
				removeTrack(t);
			}
		}
		if (keep == null) {
			return;
		}
		// The kept track becomes active with the gathered previous handlers.
		keep.addAttribute("Status", "1");
		keep.addAttribute("PreAuthor", XMLWorkUser.join(done));
		NextNode nn = new NextNode(null, unite, uniteID, attr(unite, "Name"), Node_Unite);
		nn.authors = candidates(unite, null);
		// A merge with no candidates moves on automatically instead of waiting.
		if (nn.authors.length() == 0) {
			autoOnward(keep, nn, depth);
		} else {
			activate(keep, nn, nn.authors);
		}
	}

	/**
	 * 机器人节点：节点的 RobotClassName（RobotInterface）判断可以继续时，按其给出的 NEXTNODEID、SELECTAUTHOR
	 * 继续流转；否则留在本节点等待下次轮询（Robot.MultiRobotSubmit）
	 */
	protected boolean runRobot(Element t, Element node, int depth) {
		RobotInterface robot = XMLHookLoader.getRobot(XMLParseUtil.getTextTrim(node, "RobotClassName"));
		if (robot == null) {
			log._setLog(StaticVar.getInstance().WF_00285());
			return false;
		}
		// The robot gets a copy without NEXTNODEID and SELECTAUTHOR, so values it puts there
		// choose the route and authors.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(hashMap);
		map.remove("NEXTNODEID");
		map.remove("SELECTAUTHOR");
		// A refusal, like a missing class, leaves the track waiting at the robot node for the next
		// poll.
		if (!robot.isContinue(getWorkID(), attr(t, "NodeID"), attr(t, "ID"), map)) {
			log._setLog(StaticVar.getInstance().WF_00283().replace("|nodename|", attr(t, "NodeName")));
			return false;
		}
		List<NextNode> list = new ArrayList<NextNode>();
		String sel = map.get("NEXTNODEID") == null ? "" : map.get("NEXTNODEID").toString();
		String selAuthor = map.get("SELECTAUTHOR") == null ? "" : map.get("SELECTAUTHOR").toString();
		String savedMsg = backMsg;
		// backMsg is saved around the routing so an automatic failure does not replace the user's
		// message.
		int r = depth > MAX_DEPTH ? F_STATUS_OtherError : computeNext(t, sel, selAuthor, list, null);
		backMsg = savedMsg;
		if (r != F_STATUS_Success) {
			return false;
		}
		moveOn(t, list, depth + 1);
		return true;
	}

	/**
	 * 流程结束：流程阅读人收到归档消息，创建者收到结束通知，子流程通知父实例
	 */
	protected void endFlow() {
		StaticVar sv = StaticVar.getInstance();
		// statusChanged makes persist copy the end status to the remaining time-limit records.
		setFlowStatus(FlowStatus_End);
		statusChanged = true;
		setInstAttr("EndTime", StaticFun.getNowTime());
		// Tracks are removed from a copy of the list, which also queues their time-limit records
		// for deletion.
		for (Element t : new ArrayList<Element>(tracks())) {
			removeTrack(t);
		}
		Element readerXML = XMLParseUtil.getElement(workXML, "TypeDeclarations/Participants/Reader");
		String readers = XMLWorkUser.getUsers(readerXML, workXML, hashMap, getFlowIdentifier());
		if (readers.length() > 0) {
			String flag = attr(readerXML, "MsgFlag");
			addReaders(readers, flag.length() == 0 ? Send_Read : flag);
		}
		queueMsg(Send_ReadMsg, instAttr("Creator"),
				sv.WF_00023().replace("|title|", getTitle()).replace("|workid|", getWorkID()), "", null);
		// A sub-flow tells its parent; notifyParent opens and saves the parent on its own.
		notifyParent();
	}

	/**
	 * 离开节点时记下节点与办理人
	 */
	private void recordHistory(Element t) {
		Element h = XMLParseUtil.addElement(XMLParseUtil.getElementAdd(workXML, "Historys"), "History");
		h.addAttribute("TrackID", attr(t, "ID"));
		h.addAttribute("PreTrackID", attr(t, "PreTrackID"));
		h.addAttribute("NodeID", attr(t, "NodeID"));
		h.addAttribute("NodeName", attr(t, "NodeName"));
		h.addAttribute("NodeType", attr(t, "NodeType"));
		// Done falls back to the authors, so doReject can find who handled a node even when nobody
		// was marked done.
		h.addAttribute("Done", users(t, "Done").length() > 0 ? users(t, "Done") : users(t, "Author"));
		h.addAttribute("Time", StaticFun.getNowTime());
	}

	private void markInstanceDone(String entry) {
		setInstText("Done", XMLWorkUser.union(instText("Done"), "|" + entry + "|"));
	}

	/**
	 * 增加阅读人并发送阅读消息
	 */
	protected void addReaders(String readers, String msgFlag) {
		if (readers.length() == 0) {
			return;
		}
		setInstText("Reader", XMLWorkUser.union(instText("Reader"), readers));
		String title = StaticVar.getInstance().WF_00026().replace("|title|", getTitle());
		// MsgFlag may list several types separated by '|'; unknown types are skipped and an empty
		// flag means Send_Read.
		String[] flags = msgFlag.split("\\|");
		for (int i = 0; i < flags.length; i++) {
			String type = toSendType(flags[i].trim(), Send_Read);
			if (type != null) {
				queueMsg(type, readers, title, "", null);
			}
		}
	}

	/**
	 * 新办理人的消息（节点的 Participants/Author@MsgFlag，默认待办）
	 */
	private void queueAuthorMsg(Element t, Element node, String authors) {
		if (authors == null || authors.length() == 0) {
			return;
		}
		String flag = XMLParseUtil.getAttribute(node, "Participants/Author", "MsgFlag");
		if (flag.length() == 0) {
			flag = Send_Todo;
		}
		String title = StaticVar.getInstance().WF_00027().replace("|title|", getTitle());
		String[] flags = flag.split("\\|");
		for (int i = 0; i < flags.length; i++) {
			String type = toSendType(flags[i].trim(), Send_Todo);
			if (type != null) {
				queueMsg(type, authors, title, attr(t, "ID"), node);
			}
		}
	}

	/**
	 * Matches the known send types ignoring case and returns the constant's own spelling; "" gives
	 * the default, other unknown text gives null.
	 */
	private static String toSendType(String flag, String defaultType) {
		String[] types = new String[] { Send_Todo, Send_Read, Send_ReadMsg, Send_Msg, Send_Note, Send_Mail, Send_RTF,
				Send_Done };
		for (int i = 0; i < types.length; i++) {
			if (types[i].equalsIgnoreCase(flag)) {
				return types[i];
			}
		}
		return flag.length() == 0 ? defaultType : null;
	}

	/**
	 * 当前用户办理的项（代办时原办理人与代办人）在轨迹上的待办改为已办，并记下办理的项（办理记录用）
	 */
	private void queueTodoDone(Element t, String entry) {
		// actEntry keeps the acting item; historyData writes it as curSetDoUser only when it has
		// the original~agent form.
		actEntry = entry;
		queueMsg(XMLTodoPub.Send_TodoDone, "|" + (entry == null ? me() : entry) + "|", "", t == null ? "" : attr(t, "ID"),
				null);
	}

	/**
	 * 加入一条待发送的消息
	 * 
	 * @param users
	 *            接收人（人员串）
	 * @param node
	 *            取时限的节点，可为null
	 */
	protected void queueMsg(String type, String users, String title, String trackid, Element node) {
		// An empty receiver list queues nothing; XMLTodoPub.sendTodo also drops the message when
		// messaging is off.
		String plain = XMLWorkUser.plain(users);
		if (plain.length() == 0) {
			return;
		}
		LinkedHashMap todoHM = new LinkedHashMap();
		todoHM.put("SENDTIME", StaticFun.getNowTime());
		todoHM.put("SENDUSERID", userid);
		todoHM.put("SENDUSERNAME", username);
		todoHM.put("SENDUSERDEPTNAME", userdeptname);
		todoHM.put("DATAID", getWorkID());
		todoHM.put("TRACKID", trackid == null ? "" : trackid);
		todoHM.put("MODELID", getFlowID());
		todoHM.put("MODELNAME", getFlowName());
		// IMPORTANCE is read from the submitted field named by UrgencyName when one is configured.
		todoHM.put("IMPORTANCE", StaticVar.UrgencyName.length() == 0 ? "" : value(StaticVar.UrgencyName.toUpperCase()));
		// URL follows StaticVar.UrlRule with |workid|, |flowid| and |trackid| replaced.
		todoHM.put("URL", StaticVar.UrlRule.replace("|workid|", getWorkID()).replace("|flowid|", getFlowID())
				.replace("|trackid|", trackid == null ? "" : trackid));
		// Time limit fields come from the node's LimitSet; without a node the limit is '0'.
		todoHM.put("TIMELIMIT", node == null ? "0" : XMLParseUtil.getAttribute("0", node, "LimitSet", "LimitDate"));
		todoHM.put("LIMITTYPE", node == null ? "" : XMLParseUtil.getAttribute(node, "LimitSet", "LimitType"));
		todoHM.put("TITLE", title);
		todoHM.put("USERID", plain);
		todoHM.put("IDENTIFIER", getFlowIdentifier() == null ? "" : getFlowIdentifier());
		// Messages go to msgMap, not saveMap, so they enter the transaction only when persist runs
		// and vanish with a failed action.
		XMLTodoPub.sendTodo(msgMap, getWorkID(), type, todoHM);
	}

	// ---------------------------------------------------------------------- 保存

	private int doSave(boolean close) {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		// backMsg is set before persist, so a failure message from persist replaces it.
		backMsg = sv.WF_00018();
		int r = persistAction(sv.WF_00017(), sv.WF_00017(), t, t == null ? null : nodeXML(attr(t, "NodeID")));
		// With close the memory copy that persist just remembered is dropped.
		if (r == F_STATUS_Success && close) {
			MEM.remove(getWorkID() + "~" + userid);
		}
		return r;
	}

	// ---------------------------------------------------------------------- 退回、拿回、跳转

	/**
	 * 轨迹所在路径上经过的节点（新的在前）
	 */
	private List<Element> pathHistory(Element t) {
		// Follows PreTrackID links from this track through History entries to collect every track
		// on its path; Set.add failing on a repeated id stops the walk.
		Set<String> trackIDs = new LinkedHashSet<String>();
		trackIDs.add(attr(t, "ID"));
		String pre = attr(t, "PreTrackID");
		List historys = XMLParseUtil.getElements(workXML, "Historys/History");
		while (pre.length() > 0 && trackIDs.add(pre)) {
			String next = "";
			for (int i = 0; i < historys.size(); i++) {
				Element h = (Element) historys.get(i);
				// The last History entry for a track id wins, since the loop does not break.
				if (pre.equals(attr(h, "TrackID"))) {
					next = attr(h, "PreTrackID");
				}
			}
			pre = next;
		}
		List<Element> result = new ArrayList<Element>();
		// Entries come back newest first, so the first match for a node is its latest visit.
		for (int i = historys.size() - 1; i >= 0; i--) {
			Element h = (Element) historys.get(i);
			if (trackIDs.contains(attr(h, "TrackID"))) {
				result.add(h);
			}
		}
		return result;
	}

	private int queryReject() {
		Element t = curTrack();
		if (t == null) {
			backMsg = StaticVar.getInstance().WF_00272();
			return F_STATUS_OtherError;
		}
		Element node = nodeXML(attr(t, "NodeID"));
		// RejectType 'Pre' on the MainDo buttons limits the choice to the previous node; the
		// default 'All' offers every earlier node on the path once, except the current one.
		boolean all = !"Pre".equalsIgnoreCase(XMLParseUtil.getAttribute("All", node, "MainDo/Buttons", "RejectType"));
		Set<String> ids = new LinkedHashSet<String>();
		StringBuffer sb = new StringBuffer();
		for (Element h : pathHistory(t)) {
			String nodeid = attr(h, "NodeID");
			if (nodeid.equals(attr(t, "NodeID")) || !ids.add(nodeid)) {
				continue;
			}
			if (!all && !nodeid.equals(attr(t, "PreNodeID"))) {
				continue;
			}
			sb.append("|").append(attr(h, "NodeName")).append("~").append(nodeid);
		}
		backMsg = sb.length() > 0 ? sb.substring(1) : "";
		return F_STATUS_Success;
	}

	/**
	 * 轨迹回到以前经过的节点，由当时的办理人办理
	 * 
	 * @param target
	 *            节点ID（可为 路由ID~节点ID），为空时为上一节点
	 * @param action
	 *            办理记录的操作名称
	 * @param type
	 *            1 退回，2 超期返回上一节点
	 */
	protected int doReject(String target, String action, int type) {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		if (t == null) {
			backMsg = sv.WF_00272();
			return F_STATUS_OtherError;
		}
		String me = me();
		// Pending authors and managers may reject.
		if (!isPending(t, "Author", "Done", me) && (userType & User_Manager) == 0) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		// A value in router~node form keeps only the part after the last '~'.
		if (target != null && target.indexOf("~") > -1) {
			target = target.substring(target.lastIndexOf("~") + 1);
		}
		if (target == null || target.length() == 0) {
			target = attr(t, "PreNodeID");
		}
		Element targetNode = nodeXML(target);
		if (targetNode == null) {
			backMsg = sv.WF_00282();
			return F_STATUS_OtherError;
		}
		// Authors are the last handlers of the target on this track's path, else its candidates;
		// with neither the reject fails.
		String authors = "";
		for (Element h : pathHistory(t)) {
			if (target.equals(attr(h, "NodeID"))) {
				authors = attr(h, "Done");
				break;
			}
		}
		if (authors.length() == 0) {
			authors = candidates(targetNode, null);
		}
		if (authors.length() == 0) {
			backMsg = sv.WF_00126();
			return F_STATUS_NoAuthor;
		}
		Element fromNode = nodeXML(attr(t, "NodeID"));
		String fromNodeID = attr(t, "NodeID");
		String fromNodeName = attr(t, "NodeName");
		String receiveTime = attr(t, "ReceiveTime");
		// 退回沿来时的路由
		if (target.equals(attr(t, "PreNodeID")) && attr(t, "RouterID").length() > 0) {
			Element preNode = nodeXML(target);
			Element router = XMLParseUtil.getElement(preNode, "Transitions/ToRouter/Router", "ID", attr(t, "RouterID"));
			runEvents(router, StaticVar.RouterEventBackForward);
		}
		// Out events of the node being left run before the track changes.
		runEvents(fromNode, StaticVar.NodeEventOut);
		String entry = XMLWorkUser.entryOf(users(t, "Author"), me);
		queueTodoDone(t, entry);
		String others = XMLWorkUser.remove(pending(t), "|" + me + "|");
		if (others.length() > 0) {
			queueMsg(XMLTodoPub.Send_TodoDone, others, "", attr(t, "ID"), null);
		}
		// The old time-limit record is queued for deletion so entering the target creates a new
		// one.
		if (attr(t, "TaskID").length() > 0) {
			removedTasks.add(attr(t, "TaskID"));
			t.addAttribute("TaskID", "");
		}
		NextNode nn = new NextNode(null, targetNode, target, attr(targetNode, "Name"), nodeType(targetNode));
		nn.authors = authors;
		// The track re-enters the target with the rejecting user's item as previous author, so
		// that user can get the work back.
		enter(t, nn, fromNodeID, fromNodeName, entry == null ? "|" + me + "|" : "|" + entry + "|", 0);
		// Set after enter, overriding the normal status enter writes.
		t.addAttribute("FlowStatus", String.valueOf(type == 1 ? FlowStatus_Reject : FlowStatus_Getback));
		nextNodes = new ArrayList<NextNode>();
		nextNodes.add(nn);
		changeNode = true;
		String names = XMLWorkUser.getNames(authors, ",", getFlowIdentifier(), hashMap);
		String memo = (type == 1 ? sv.WF_00057() : sv.WF_00115()).replace("|node|", nn.nodeName).replace("|user|",
				names);
		backMsg = memo;
		return persistHistory(action, memo, fromNodeID, fromNodeName, receiveTime, fromNode);
	}

	private int queryAllNode() {
		Element t = curTrack();
		String cur = t == null ? "" : attr(t, "NodeID");
		StringBuffer sb = new StringBuffer();
		List nodes = XMLParseUtil.getElements(workXML, "WorkflowProcesses/WorkflowProcess");
		for (int i = 0; i < nodes.size(); i++) {
			Element node = (Element) nodes.get(i);
			int type = nodeType(node);
			// Start, condition and cluster nodes and the current node are never offered.
			if (type == Node_Start || type == Node_Condition || type == Node_Cluster || attr(node, "ID").equals(cur)) {
				continue;
			}
			sb.append("|").append(attr(node, "Name")).append("~").append(attr(node, "ID"));
		}
		backMsg = sb.length() > 0 ? sb.substring(1) : "";
		return F_STATUS_Success;
	}

	private int doGoto() {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		if (t == null) {
			backMsg = sv.WF_00272();
			return F_STATUS_OtherError;
		}
		String me = me();
		if (!isPending(t, "Author", "Done", me) && (userType & User_Manager) == 0) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		String target = value("NEXTNODEID");
		if (target.indexOf("~") > -1) {
			target = target.substring(target.lastIndexOf("~") + 1);
		}
		Element targetNode = nodeXML(target);
		if (targetNode == null) {
			backMsg = sv.WF_00100();
			return F_STATUS_NoFound;
		}
		// The jump uses a router with empty id and name aimed at the target, so resolveTarget
		// computes authors as for a normal route, including condition and auto-pass targets.
		XMLRouter router = new XMLRouter();
		router.setId("");
		router.setName("");
		router.setNodeID(target);
		router.setNodeName(attr(targetNode, "Name"));
		router.setNodeType(nodeType(targetNode));
		List<XMLRouter> path = new ArrayList<XMLRouter>();
		path.add(router);
		List<NextNode> list = new ArrayList<NextNode>();
		int r = resolveTarget(t, router, path, value("SELECTAUTHOR"), list, 0);
		nextNodes = list;
		selectRouter = new XMLRouter[] { router };
		router.setSelected(true);
		// Errors are returned before anything is marked, so the track stays as it was.
		if (r != F_STATUS_Success) {
			if (r == F_STATUS_SelectAuthor) {
				backMsg = sv.WF_00216();
			} else if (r == F_STATUS_NoAuthor) {
				backMsg = sv.WF_00223();
			}
			return r;
		}
		String entry = XMLWorkUser.entryOf(users(t, "Author"), me);
		if (entry != null) {
			setUsers(t, "Done", XMLWorkUser.union(users(t, "Done"), "|" + entry + "|"));
			markInstanceDone(entry);
		}
		queueTodoDone(t, entry);
		String others = XMLWorkUser.remove(pending(t), "|" + me + "|");
		if (others.length() > 0) {
			queueMsg(XMLTodoPub.Send_TodoDone, others, "", attr(t, "ID"), null);
		}
		// Paths are cleared so no router forward events run and RouterID stays empty for a jump.
		for (NextNode nn : list) {
			nn.path = null;
		}
		String fromNodeID = attr(t, "NodeID");
		String fromNodeName = attr(t, "NodeName");
		String receiveTime = attr(t, "ReceiveTime");
		Element fromNode = nodeXML(fromNodeID);
		// A jump away from the start node also switches the instance to normal status.
		if (getFlowStatus() == FlowStatus_Start) {
			setFlowStatus(FlowStatus_Normal);
		}
		moveOn(t, list, 0);
		changeNode = true;
		// The message names only the authors of the first target.
		String names = list.isEmpty() ? "" : XMLWorkUser.getNames(list.get(0).authors, ",", getFlowIdentifier(), hashMap);
		String memo = sv.WF_00066().replace("|node|", attr(targetNode, "Name")).replace("|user|", names);
		backMsg = memo;
		return persistHistory(sv.WF_00062(), memo, fromNodeID, fromNodeName, receiveTime, fromNode);
	}

	private int doGetBack() {
		StaticVar sv = StaticVar.getInstance();
		String me = me();
		// 当前节点已办理的人拿回自己的办理
		Element t = curTrack();
		if (t != null && XMLWorkUser.has(users(t, "Done"), me) && XMLWorkUser.has(users(t, "Author"), me)) {
			String entry = XMLWorkUser.entryOf(users(t, "Done"), me);
			setUsers(t, "Done", XMLWorkUser.remove(users(t, "Done"), "|" + entry + "|"));
			queueAuthorMsg(t, nodeXML(attr(t, "NodeID")), "|" + entry + "|");
			String names = XMLWorkUser.getNames("|" + entry + "|", ",", getFlowIdentifier(), hashMap);
			backMsg = sv.WF_00070().replace("|user|", names);
			return persistAction(sv.WF_00067(), backMsg, t, nodeXML(attr(t, "NodeID")));
		}
		// 上一节点的办理人在下一节点办理前拿回
		Element target = null;
		// Second case: the first active track whose PreAuthor includes the user is pulled back,
		// but only while nobody there has acted.
		for (Element a : activeTracks()) {
			if (XMLWorkUser.has(attr(a, "PreAuthor"), me)) {
				target = a;
				break;
			}
		}
		if (target == null) {
			backMsg = sv.WF_00059();
			return F_STATUS_NoAuthor;
		}
		if (users(target, "Done").length() > 0 || users(target, "SecondDone").length() > 0) {
			backMsg = sv.WF_00060();
			return F_STATUS_OtherError;
		}
		Element preNode = nodeXML(attr(target, "PreNodeID"));
		if (preNode == null) {
			backMsg = sv.WF_00059();
			return F_STATUS_NoAuthor;
		}
		String holders = pending(target);
		queueMsg(XMLTodoPub.Send_TodoDone, holders, "", attr(target, "ID"), null);
		queueMsg(Send_ReadMsg, holders, sv.WF_00069().replace("|title|", getTitle()).replace("|user|", username),
				attr(target, "ID"), null);
		String entry = XMLWorkUser.entryOf(attr(target, "PreAuthor"), me);
		Element fromNode = nodeXML(attr(target, "NodeID"));
		String fromNodeID = attr(target, "NodeID");
		String fromNodeName = attr(target, "NodeName");
		String receiveTime = attr(target, "ReceiveTime");
		if (attr(target, "TaskID").length() > 0) {
			removedTasks.add(attr(target, "TaskID"));
			target.addAttribute("TaskID", "");
		}
		NextNode nn = new NextNode(null, preNode, attr(preNode, "ID"), attr(preNode, "Name"), nodeType(preNode));
		nn.authors = "|" + entry + "|";
		// The track re-enters the previous node with the user's item as only author and an empty
		// previous author; curTrackID then points at it.
		enter(target, nn, fromNodeID, fromNodeName, "", 0);
		target.addAttribute("FlowStatus", String.valueOf(FlowStatus_Getback));
		curTrackID = attr(target, "ID");
		nextNodes = new ArrayList<NextNode>();
		nextNodes.add(nn);
		changeNode = true;
		backMsg = sv.WF_00068().replace("|node|", nn.nodeName).replace("|user|", username);
		return persistHistory(sv.WF_00067(), backMsg, fromNodeID, fromNodeName, receiveTime, fromNode);
	}

	// ---------------------------------------------------------------------- 加签、会签、替换、转办、阅知

	private String selectedUsers() {
		return XMLWorkUser.expand(value("SELECTAUTHOR"), getFlowIdentifier(), hashMap);
	}

	private int doJiaQian() {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		if (t == null || !isPending(t, "Author", "Done", me())) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		// Users already listed as authors are removed from the selection; an empty remainder fails
		// with a message that depends on whether anything was selected.
		String add = XMLWorkUser.remove(selectedUsers(), users(t, "Author"));
		if (add.length() == 0) {
			backMsg = selectedUsers().length() == 0 ? sv.WF_00040() : sv.WF_00137();
			return F_STATUS_OtherError;
		}
		Element node = nodeXML(attr(t, "NodeID"));
		if (nodeType(node) == Node_Order) {
			List<String> order = XMLWorkUser.list(users(t, "Order"));
			int k = order.indexOf(XMLWorkUser.entryOf(users(t, "Author"), me()));
			order.addAll(k + 1, XMLWorkUser.list(add));
			setUsers(t, "Order", XMLWorkUser.join(order));
		} else {
			setUsers(t, "Author", XMLWorkUser.union(users(t, "Author"), add));
			queueAuthorMsg(t, node, add);
		}
		String names = XMLWorkUser.getNames(add, ",", getFlowIdentifier(), hashMap);
		backMsg = sv.WF_00051().replace("|user|", names);
		return persistAction(sv.WF_00049(), backMsg, t, node);
	}

	private int doHuiQian() {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		if (t == null || !isPending(t, "Author", "Done", me())) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		// The user cannot co-sign to themselves; HuiQianFrom keeps the requester's item for
		// submitSecond to notify.
		String add = XMLWorkUser.remove(selectedUsers(), "|" + me() + "|");
		if (add.length() == 0) {
			backMsg = sv.WF_00039();
			return F_STATUS_OtherError;
		}
		setUsers(t, "SecondAuthor", XMLWorkUser.union(users(t, "SecondAuthor"), add));
		t.addAttribute("HuiQianFrom", "|" + XMLWorkUser.entryOf(users(t, "Author"), me()) + "|");
		t.addAttribute("FlowStatus", String.valueOf(FlowStatus_HuiQian));
		Element node = nodeXML(attr(t, "NodeID"));
		queueMsg(Send_Todo, add, sv.WF_00053().replace("|title|", getTitle()), attr(t, "ID"), node);
		String names = XMLWorkUser.getNames(add, ",", getFlowIdentifier(), hashMap);
		backMsg = sv.WF_00054().replace("|user|", names);
		return persistAction(sv.WF_00052(), backMsg, t, node);
	}

	private int doReplace() {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		if (t == null || (!isPending(t, "Author", "Done", me()) && (userType & User_Manager) == 0)) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		String add = selectedUsers();
		if (add.length() == 0) {
			backMsg = sv.WF_00042();
			return F_STATUS_OtherError;
		}
		String old = pending(t);
		Element node = nodeXML(attr(t, "NodeID"));
		queueMsg(XMLTodoPub.Send_TodoDone, old, "", attr(t, "ID"), null);
		if (nodeType(node) == Node_Order) {
			List<String> order = XMLWorkUser.list(XMLWorkUser.remove(users(t, "Order"), old));
			List<String> done = XMLWorkUser.list(users(t, "Done"));
			int k = 0;
			// On an order node the new users go before the first not-done entry, e.g. Order a,b,c
			// with a done and b current, replaced by x, gives Order a,x,c and x as author.
			while (k < order.size() && done.contains(order.get(k))) {
				k++;
			}
			order.addAll(k, XMLWorkUser.list(add));
			setUsers(t, "Order", XMLWorkUser.join(order));
			add = "|" + order.get(k) + "|";
		}
		setUsers(t, "Author", XMLWorkUser.union(XMLWorkUser.remove(users(t, "Author"), old), add));
		queueAuthorMsg(t, node, add);
		String names = XMLWorkUser.getNames(add, ",", getFlowIdentifier(), hashMap);
		backMsg = sv.WF_00047().replace("|user|", names);
		return persistAction(sv.WF_00046(), backMsg, t, node);
	}

	private int doMove() {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		String me = me();
		if (t == null || !isPending(t, "Author", "Done", me)) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		String add = XMLWorkUser.remove(selectedUsers(), users(t, "Author"));
		if (add.length() == 0) {
			backMsg = sv.WF_00041();
			return F_STATUS_OtherError;
		}
		String entry = XMLWorkUser.entryOf(users(t, "Author"), me);
		Element node = nodeXML(attr(t, "NodeID"));
		// On an order node only the first moved-in user becomes author.
		if (nodeType(node) == Node_Order) {
			List<String> order = XMLWorkUser.list(users(t, "Order"));
			int k = order.indexOf(entry);
			order.remove(k);
			order.addAll(k, XMLWorkUser.list(add));
			setUsers(t, "Order", XMLWorkUser.join(order));
			add = "|" + order.get(k) + "|";
		}
		List<String> authors = XMLWorkUser.list(users(t, "Author"));
		int k = authors.indexOf(entry);
		authors.remove(k);
		authors.addAll(k, XMLWorkUser.list(add));
		setUsers(t, "Author", XMLWorkUser.join(authors));
		queueTodoDone(t, entry);
		markInstanceDone(entry);
		queueMsg(Send_Todo, add, sv.WF_00045().replace("|title|", getTitle()), attr(t, "ID"), node);
		String names = XMLWorkUser.getNames(add, ",", getFlowIdentifier(), hashMap);
		backMsg = sv.WF_00043().replace("|user|", names);
		return persistAction(sv.WF_00044(), backMsg, t, node);
	}

	private int doAddReader(String readers) {
		StaticVar sv = StaticVar.getInstance();
		// Anyone with some right may add readers.
		if (userType == User_NoRole) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		String add = XMLWorkUser.expand(readers, getFlowIdentifier(), hashMap);
		if (add.length() == 0) {
			backMsg = sv.WF_00038();
			return F_STATUS_OtherError;
		}
		setInstText("Reader", XMLWorkUser.union(instText("Reader"), add));
		queueMsg(Send_ReadMsg, add, sv.WF_00084().replace("|title|", getTitle()), "", null);
		String names = XMLWorkUser.getNames(add, ",", getFlowIdentifier(), hashMap);
		backMsg = sv.WF_00083().replace("|user|", names);
		Element t = curTrack();
		return persistAction(sv.WF_00082(), backMsg, t, t == null ? null : nodeXML(attr(t, "NodeID")));
	}

	private int doReaded(String readUser) {
		StaticVar sv = StaticVar.getInstance();
		// The reader gets the prefix back through reUserOrg; a user with no rights must already be
		// a reader.
		String readFix = StaticFun.reUserOrg(readUser == null || readUser.length() == 0 ? userid : readUser,
				StaticVar.UserFix);
		if (userType == User_NoRole && !XMLWorkUser.has(instText("Reader"), readFix)) {
			backMsg = sv.WF_00135();
			return F_STATUS_NoAuthor;
		}
		queueMsg(XMLTodoPub.Send_ReadDone, "|" + readFix + "|", "", "", null);
		// When a read record already exists the instance is saved without a new history entry;
		// otherwise the read is recorded with ReadedFlag.
		if (StaticFun.getXMLHistoryInterface().getReadedByUser(getWorkID(), readFix, getFlowIdentifier(),
				getDataIdentifier())) {
			backMsg = sv.WF_00134();
			return persistNoHistory();
		}
		backMsg = sv.WF_00134();
		Element t = curTrack();
		return persistHistory(StaticVar.ReadedFlag, sv.WF_00134(), t == null ? "" : attr(t, "NodeID"),
				t == null ? "" : attr(t, "NodeName"), t == null ? instAttr("Created") : attr(t, "ReceiveTime"),
				t == null ? null : nodeXML(attr(t, "NodeID")));
	}

	// ---------------------------------------------------------------------- 终止、暂停、撤办

	private boolean canManage() {
		Element t = curTrack();
		// Managers, the creator and a pending author of the current track may stop or pause.
		return (userType & (User_Manager | User_Creator)) != 0
				|| (t != null && isPending(t, "Author", "Done", me()));
	}

	private int doStop() {
		StaticVar sv = StaticVar.getInstance();
		if (!canManage()) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		for (Element t : new ArrayList<Element>(tracks())) {
			queueMsg(XMLTodoPub.Send_TodoDone, XMLWorkUser.union(pending(t), users(t, "SecondAuthor")), "",
					attr(t, "ID"), null);
			removeTrack(t);
		}
		setFlowStatus(FlowStatus_ErrorEnd);
		statusChanged = true;
		setInstAttr("EndTime", StaticFun.getNowTime());
		queueMsg(Send_ReadMsg, instAttr("Creator"), sv.WF_00086().replace("|title|", getTitle()), "", null);
		backMsg = sv.WF_00208();
		// The history entry has no node, and its receive time falls back to the creation time.
		return persistAction(sv.WF_00085(), sv.WF_00085(), null, null);
	}

	private int doPause() {
		StaticVar sv = StaticVar.getInstance();
		if (!canManage()) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		// A paused instance is resumed; any other status is paused.
		return changeStatus(getFlowStatus() == FlowStatus_Pause ? FlowStatus_Normal : FlowStatus_Pause) ? F_STATUS_Success
				: F_STATUS_OtherError;
	}

	private int doCancel() {
		StaticVar sv = StaticVar.getInstance();
		// Only managers and the creator may cancel or restore; the track and sub-flow checks apply
		// only when cancelling.
		if ((userType & (User_Manager | User_Creator)) == 0) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		if (getFlowStatus() != FlowStatus_Cancel) {
			if (activeTracks().size() > 1 && !StaticVar.MuiltActiveCancle) {
				backMsg = sv.WF_00279();
				return F_STATUS_OtherError;
			}
			if (hasRunningSubFlow(null)) {
				backMsg = sv.WF_00280().replace("|title|", getTitle()).replace("|workid|", getWorkID());
				return F_STATUS_IsHaveSubFlow;
			}
		}
		return changeStatus(getFlowStatus() == FlowStatus_Cancel ? FlowStatus_Normal : FlowStatus_Cancel)
				? F_STATUS_Success : F_STATUS_OtherError;
	}

	/**
	 * 改变流程状态：暂停（9）、撤办（10）、终止（8）及其恢复（1，恢复为暂停或撤办前的状态）
	 */
	protected boolean changeStatus(int status) {
		StaticVar sv = StaticVar.getInstance();
		int old = getFlowStatus();
		String action;
		String memo;
		String title = getTitle();
		String holders = "";
		// Pending authors of all active tracks are gathered first for the notices.
		for (Element t : activeTracks()) {
			holders = XMLWorkUser.union(holders, pending(t));
		}
		if (status == FlowStatus_Pause || status == FlowStatus_Cancel) {
			// Asking for the status already set returns true without saving.
			if (old == status) {
				backMsg = status == FlowStatus_Pause ? sv.WF_00207() : sv.WF_00198();
				return true;
			}
			// The previous status is kept in OldStatus so a restore can return to it.
			XMLParseUtil.getElementAdd(workXML, "TypeDeclarations/FlowStatus").addAttribute("OldStatus",
					String.valueOf(old));
			setFlowStatus(status);
			if (status == FlowStatus_Pause) {
				action = sv.WF_00078();
				memo = sv.WF_00079().replace("|title|", title);
				queueMsg(Send_ReadMsg, holders, memo, "", null);
				backMsg = sv.WF_00207();
			} else {
				action = sv.WF_00073();
				memo = sv.WF_00076().replace("|title|", title);
				queueMsg(XMLTodoPub.Send_TodoDel, holders, "", "", null);
				backMsg = sv.WF_00198();
			}
		} else if (status == FlowStatus_ErrorEnd) {
			// A request for FlowStatus_ErrorEnd goes to doStop, which checks rights and saves by
			// itself.
			return doStop() == F_STATUS_Success;
		} else {
			// Restoring an instance that is neither paused nor cancelled returns true without
			// saving.
			if (old != FlowStatus_Pause && old != FlowStatus_Cancel) {
				backMsg = sv.WF_00019();
				return true;
			}
			// The restore uses OldStatus, falling back to normal and never restoring into pause or
			// cancel.
			int restore = XMLWorkUser.toInt(
					XMLParseUtil.getAttribute(workXML, "TypeDeclarations/FlowStatus", "OldStatus"), FlowStatus_Normal);
			if (restore == FlowStatus_Pause || restore == FlowStatus_Cancel) {
				restore = FlowStatus_Normal;
			}
			setFlowStatus(restore);
			if (old == FlowStatus_Pause) {
				action = sv.WF_00080();
				memo = sv.WF_00081().replace("|title|", title);
				queueMsg(Send_ReadMsg, holders, memo, "", null);
				backMsg = sv.WF_00206();
			} else {
				action = sv.WF_00074();
				memo = sv.WF_00075().replace("|title|", title);
				for (Element t : activeTracks()) {
					queueAuthorMsg(t, nodeXML(attr(t, "NodeID")), pending(t));
				}
				backMsg = sv.WF_00199();
			}
		}
		// statusChanged lets persist copy the new status to the time-limit records.
		statusChanged = true;
		Element t = curTrack();
		return persistAction(action, memo, t, t == null ? null : nodeXML(attr(t, "NodeID"))) == F_STATUS_Success;
	}

	// ---------------------------------------------------------------------- 催办

	private int doReMsg(boolean all) {
		StaticVar sv = StaticVar.getInstance();
		List<Element> list = new ArrayList<Element>();
		if (all) {
			list.addAll(activeTracks());
		} else if (curTrack() != null) {
			list.add(curTrack());
		}
		StringBuffer sb = new StringBuffer();
		for (Element t : list) {
			// The track's time-limit record is loaded, or built in memory when the track has none,
			// and its author is refreshed to the currently pending users.
			String taskid = attr(t, "TaskID");
			XMLDBTask task = taskid.length() == 0 ? null
					: (XMLDBTask) StaticFun.getXMLAccess().getRsToObj("select * from " + Table_Task + " where id=?",
							list(taskid), XMLDBTask.class, getFlowIdentifier());
			if (task == null) {
				task = buildTask(t, nodeXML(attr(t, "NodeID")));
			}
			task.setAuthor(pending(t));
			// A positive ReMsgNum caps reminders, e.g. limit 3 with 3 sent returns
			// F_STATUS_OverReMsg; tracks before this one were already reminded.
			if (task.getRemsgnum() > 0 && task.getRedonenum() >= task.getRemsgnum()) {
				backMsg = sv.WF_00105().replace("|number1|", String.valueOf(task.getRedonenum())).replace("|number2|",
						String.valueOf(task.getRemsgnum()));
				return F_STATUS_OverReMsg;
			}
			String memo = sv.WF_00107().replace("|user|", username);
			// Each reminder commits on its own through createTaskLog, not through persist.
			sb.append(createTaskLog(task, userid, username, userdeptname, memo, comments(), Send_RTF,
					getFlowIdentifier()));
		}
		// The result depends only on whether any track was handled.
		backMsg = sb.length() > 0 ? sv.WF_00236() : sv.WF_00126();
		return sb.length() > 0 ? F_STATUS_Success : F_STATUS_OtherError;
	}

	private static ArrayList list(String value) {
		ArrayList para = new ArrayList(1);
		para.add(value);
		return para;
	}

	// ---------------------------------------------------------------------- 子流程

	/**
	 * 是否有未结束的子流程（trackid 为 null 时为整个实例）
	 */
	protected boolean hasRunningSubFlow(String trackid) {
		List list = XMLParseUtil.getElements(inst(), "SubFlows/SubFlow");
		for (int i = 0; i < list.size(); i++) {
			Element s = (Element) list.get(i);
			// Any SubFlow entry whose Status is not '1' counts as running.
			if (!"1".equals(attr(s, "Status")) && (trackid == null || trackid.equals(attr(s, "TrackID")))) {
				return true;
			}
		}
		return false;
	}

	private int doSubFlow() {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		if (t == null || !isPending(t, "Author", "Done", me())) {
			backMsg = sv.WF_00125();
			return F_STATUS_NoAuthor;
		}
		Element node = nodeXML(attr(t, "NodeID"));
		List<String[]> defined = new ArrayList<String[]>();
		// Defined sub-flows come from the SubFlow ID attribute, split on '|', ',' or ';' and all
		// named by the SubFlow Name, plus each SubFlow/Flow child with its own name.
		String[] ids = XMLParseUtil.getAttribute(node, "SubFlow", "ID").split("[|,;]");
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].trim().length() > 0) {
				defined.add(new String[] { ids[i].trim(), XMLParseUtil.getAttribute(node, "SubFlow", "Name") });
			}
		}
		List flows = XMLParseUtil.getElements(node, "SubFlow/Flow");
		for (int i = 0; i < flows.size(); i++) {
			Element f = (Element) flows.get(i);
			defined.add(new String[] { attr(f, "ID"), attr(f, "Name") });
		}
		String flowId = value("SUBFLOWID");
		int type = XMLWorkUser.toInt(value("SUBFLOWTYPE"), 1);
		List<String> start = new ArrayList<String>();
		// SUBFLOWID picks one flow; otherwise type 3 or a single definition starts them all, and
		// several definitions return 'name~id|...' for the user to choose.
		if (flowId.length() > 0) {
			start.add(flowId);
		} else if (defined.isEmpty()) {
			backMsg = sv.WF_00100();
			return F_STATUS_OtherError;
		} else if (type == 3 || defined.size() == 1) {
			for (String[] d : defined) {
				start.add(d[0]);
			}
		} else {
			StringBuffer sb = new StringBuffer();
			for (String[] d : defined) {
				sb.append("|").append(d[1]).append("~").append(d[0]);
			}
			backMsg = sb.substring(1);
			return F_STATUS_NeedSelSubFlow;
		}
		// Unless Mulit is '1', a flow already started from this track may not start again.
		boolean mulit = "1".equals(XMLParseUtil.getAttribute(node, "SubFlow", "Mulit"));
		StringBuffer started = new StringBuffer();
		List<XMLWork> children = new ArrayList<XMLWork>();
		for (String id : start) {
			if (!mulit && XMLParseUtil.getElement(inst(), "SubFlows/SubFlow[@TrackID='" + attr(t, "ID") + "']",
					"FlowID", id) != null) {
				backMsg = sv.WF_00249();
				return cancelStarted(children, F_STATUS_OtherError);
			}
			// Each child is a new instance for the current user, saved at once by startAsChild
			// before the parent is saved.
			XMLWork child = new XMLWork(userid, username, userdeptid, userdeptname, usergroup, userrole);
			child.setFlowIdentifier(getFlowIdentifier());
			child.setDataIdentifier(getDataIdentifier());
			int init = child.openWorkFlow(null, id, null);
			if (init != Init_Success) {
				backMsg = sv.WF_00101().replace("|message|", child.getBackMsg());
				return cancelStarted(children, F_STATUS_OtherError);
			}
			if (!child.startAsChild(getWorkID(), attr(t, "ID"))) {
				backMsg = sv.WF_00294();
				return cancelStarted(children, F_STATUS_OtherError);
			}
			children.add(child);
			Element s = XMLParseUtil.addElement(XMLParseUtil.getElementAdd(inst(), "SubFlows"), "SubFlow");
			s.addAttribute("WorkID", child.getWorkID());
			s.addAttribute("FlowID", id);
			s.addAttribute("FlowName", child.getFlowName());
			s.addAttribute("TrackID", attr(t, "ID"));
			s.addAttribute("Status", "0");
			started.append("|").append(child.getWorkID());
		}
		t.addAttribute("FlowStatus", String.valueOf(FlowStatus_SubStart));
		backMsg = started.substring(1);
		// If the parent cannot record the links, cancelStarted cancels every child already saved.
		return cancelStarted(children, persistAction(sv.WF_00102(), sv.WF_00234(), t, node));
	}

	/**
	 * 本实例未能记下子流程时，撤办本次已启动的子流程
	 */
	private static int cancelStarted(List<XMLWork> children, int result) {
		// Only failed results cancel children; a success passes through unchanged.
		if (result != F_STATUS_Success) {
			for (XMLWork child : children) {
				child.changeStatus(FlowStatus_Cancel);
			}
		}
		return result;
	}

	/**
	 * 作为子流程保存新建的实例，启动者收到待办
	 */
	protected boolean startAsChild(String parentWorkID, String parentTrackID) {
		// Parent ids are set before the child's first persist so its row carries ParentWorkID;
		// msgMap is reset because this runs outside act.
		setInstAttr("ParentWorkID", parentWorkID);
		setInstAttr("ParentTrackID", parentTrackID);
		msgMap = new LinkedHashMap();
		Element t = curTrack();
		queueAuthorMsg(t, nodeXML(attr(t, "NodeID")), users(t, "Author"));
		return persistAction(StaticVar.getInstance().WF_00131(), StaticVar.getInstance().WF_00131(), t,
				nodeXML(attr(t, "NodeID"))) == F_STATUS_Success;
	}

	/**
	 * 子流程结束时标记父实例中的子流程
	 */
	private void notifyParent() {
		String parentID = instAttr("ParentWorkID");
		if (parentID.length() == 0) {
			return;
		}
		XMLWork parent = new XMLWork(userid, username, userdeptid, userdeptname, usergroup, userrole);
		parent.setFlowIdentifier(getFlowIdentifier());
		parent.setDataIdentifier(getDataIdentifier());
		// The parent is opened in system mode on the track that started the child.
		if (!parent.loadForSystem(parentID, instAttr("ParentTrackID"))) {
			log._setLog(StaticVar.getInstance().WF_00098());
			return;
		}
		parent.markSubFlowEnd(getWorkID());
	}

	protected void markSubFlowEnd(String childWorkID) {
		// 父实例正在办理时等它办理完，再读取它保存的实例标记子流程
		while (checkLockedByService(getWorkID())) {
			try {
				// Polls every 100 ms while the parent's lock is held; an interrupt keeps the
				// interrupt flag, logs and gives up.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				log._setLog(StaticVar.getInstance().WF_00098());
				return;
			}
		}
		// The check that finally returned false took the lock, which this finally block releases.
		try {
			// The parent is loaded again after waiting, so the mark goes onto the version its last
			// operation saved.
			Element s = loadWork(getWorkID()) != Init_Success ? null
					: XMLParseUtil.getElement(inst(), "SubFlows/SubFlow", "WorkID", childWorkID);
			if (s == null) {
				return;
			}
			s.addAttribute("Status", "1");
			msgMap = new LinkedHashMap();
			if (persistNoHistory() != F_STATUS_Success) {
				log._setLog(StaticVar.getInstance().WF_00098());
			}
		} finally {
			unLockByService(getWorkID());
		}
	}

	// ---------------------------------------------------------------------- 工作移交

	/**
	 * 接收移交：原办理人在当前各轨迹中的办理改由新办理人办理
	 */
	protected int applyHandover(XMLDBHandover handover) {
		StaticVar sv = StaticVar.getInstance();
		// PreservepermissionsType 1 keeps the old user beside the new one, 2 makes an original~new
		// item, other values replace the old user with the new one.
		String oldUser = StaticFun.reUserOrg(handover.getOlduser(), StaticVar.UserFix);
		String newEntry = StaticFun.reUserOrg(handover.getNewUser(), StaticVar.UserFix);
		if (handover.getPreservepermissionsType() == 2) {
			newEntry = oldUser + "~" + StaticFun.reUserOrg(handover.getNewuser(), StaticVar.UserFix);
		}
		String newUsers = handover.getPreservepermissionsType() == 1 ? "|" + oldUser + "|"
				+ StaticFun.reUserOrg(handover.getNewuser(), StaticVar.UserFix) + "|" : "|" + newEntry + "|";
		boolean changed = false;
		// In every active track the old user's not-done item in Author, Order and SecondAuthor is
		// replaced in place by the new items not already present.
		for (Element t : activeTracks()) {
			for (String name : new String[] { "Author", "Order", "SecondAuthor" }) {
				List<String> items = XMLWorkUser.list(users(t, name));
				String entry = XMLWorkUser.entryOf(users(t, name), oldUser);
				if (entry == null || XMLWorkUser.has(users(t, name.startsWith("Second") ? "SecondDone" : "Done"),
						oldUser)) {
					continue;
				}
				int k = items.indexOf(entry);
				items.remove(k);
				items.addAll(k, XMLWorkUser.list(XMLWorkUser.remove(newUsers, XMLWorkUser.join(items))));
				setUsers(t, name, XMLWorkUser.join(items));
				changed = true;
				if (!name.equals("Order")) {
					String add = StaticFun.reUserOrg(handover.getNewuser(), StaticVar.UserFix);
					queueAuthorMsg(t, nodeXML(attr(t, "NodeID")), "|" + add + "|");
					if (handover.getPreservepermissionsType() != 1 && handover.getPreservepermissionsType() != 2) {
						queueMsg(XMLTodoPub.Send_TodoDone, "|" + oldUser + "|", "", attr(t, "ID"), null);
					}
				}
			}
		}
		if (!changed) {
			backMsg = sv.WF_00072();
		}
		// The handover's own delete statements join saveMap and commit with the instance.
		LinkedHashMap rows = new LinkedHashMap();
		handover.getDelSQL(rows);
		saveMap.putAll(rows);
		String memo = sv.WF_00143().replace("|user1|", handover.getOldname() == null ? oldUser : handover.getOldname())
				.replace("|user2|", handover.getNewName() == null ? newEntry : handover.getNewName());
		// backMsg always ends as the handover memo, even when no track changed.
		backMsg = memo;
		Element t = curTrack();
		return persistAction(sv.WF_00142(), memo, t, t == null ? null : nodeXML(attr(t, "NodeID")));
	}

	// ---------------------------------------------------------------------- 机器人

	/**
	 * 后台轮询：当前轨迹在机器人节点上时再次判断能否继续流转
	 */
	protected int submitByRobot() {
		StaticVar sv = StaticVar.getInstance();
		Element t = curTrack();
		// Only a track on a robot node can be retried; lock, snapshot and persist follow the same
		// steps as act.
		Element node = t == null ? null : nodeXML(attr(t, "NodeID"));
		if (node == null || nodeType(node) != Node_Robot) {
			backMsg = sv.WF_00284().replace("|nodename|", t == null ? "" : attr(t, "NodeName"));
			return F_STATUS_OtherError;
		}
		String workid = getWorkID();
		if (checkLockedByService(workid)) {
			backMsg = sv.WF_00287();
			return F_STATUS_OtherError;
		}
		Element snapshot = workXML.createCopy();
		msgMap = new LinkedHashMap();
		boolean persisted = false;
		try {
			String nodeid = attr(t, "NodeID");
			String nodename = attr(t, "NodeName");
			String receiveTime = attr(t, "ReceiveTime");
			if (!runRobot(t, node, 0)) {
				backMsg = sv.WF_00283().replace("|nodename|", nodename);
				return F_STATUS_OtherError;
			}
			changeNode = true;
			backMsg = sv.WF_00020();
			// History records the robot node being left with its own name as memo.
			persisted = persist(sv.WF_00037(), nodename, nodeid, nodename, receiveTime, node);
			return persisted ? F_STATUS_Success : F_STATUS_OtherError;
		} finally {
			lastPersisted = false;
			if (!persisted) {
				workXML = snapshot;
			}
			unLockByService(workid);
		}
	}

	// ====================================================================== 写入数据库

	private int persistNoHistory() {
		// No action name means no history entry.
		return persist(null, null, null, null, null, null) ? F_STATUS_Success : F_STATUS_OtherError;
	}

	/**
	 * 保存实例，办理记录的节点为轨迹所在的节点
	 */
	private int persistAction(String action, String memo, Element t, Element node) {
		return persistHistory(action, memo, t == null ? "" : attr(t, "NodeID"), t == null ? "" : attr(t, "NodeName"),
				t == null ? instAttr("Created") : attr(t, "ReceiveTime"), node);
	}

	private int persistHistory(String action, String memo, String nodeid, String nodename, String receiveTime,
			Element node) {
		return persist(action, memo, nodeid, nodename, receiveTime, node) ? F_STATUS_Success : F_STATUS_OtherError;
	}

	/**
	 * 在一个事务中写入：实例XML、实例、当前办理（TW_Horizon_Author）、用户权限（TW_HORIZON_AUTH）、时限、业务数据关系、
	 * 办理记录、待发送的消息，以及调用者准备的保存语句；成功后启动消息发送
	 * 
	 * @param action
	 *            办理记录的操作，为 null 时不写办理记录
	 */
	protected boolean persist(String action, String memo, String nodeid, String nodename, String receiveTime,
			Element node) {
		String ident = getFlowIdentifier();
		String workid = getWorkID();
		// Version is raised in the XML first, so the XML row, instance row, author, auth and
		// history rows all carry the new number that restore compares against.
		int version = XMLWorkUser.toInt(instAttr("Version"), 0) + 1;
		setInstAttr("Version", String.valueOf(version));
		// A copy of the caller's statements starts the map, so they come first in its order.
		LinkedHashMap map = new LinkedHashMap(saveMap);
		// 实例XML
		XMLData xData = new XMLData();
		xData.setId(instAttr("XMLID"));
		xData.setWorkid(workid);
		xData.setVersion(version);
		xData.getSQL(map, Table_XML);
		ArrayList xmlPara = new ArrayList(2);
		// The XML text is set now and generated again just before commit, after time-limit ids
		// were written into the XML.
		xmlPara.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + workXML.asXML());
		xmlPara.add(instAttr("XMLID"));
		map.put(SQL_XML_UPDATE, xmlPara);
		// 实例
		String allAuthors = "";
		String nodeNames = "";
		// Active tracks give the node and author names stored on the instance row, cut to 500 and
		// 1000 characters.
		for (Element t : activeTracks()) {
			allAuthors = XMLWorkUser.union(allAuthors, pending(t));
			nodeNames += (nodeNames.length() > 0 ? "," : "") + attr(t, "NodeName");
		}
		String authorNames = XMLWorkUser.getNames(allAuthors, ",", ident, hashMap);
		buildDBWork(version).getSQL(map, Table_Work);
		ArrayList nodePara = new ArrayList(4);
		nodePara.add(cut(nodeNames, 500));
		nodePara.add(cut(authorNames, 1000));
		nodePara.add(String.valueOf(getFlowStatus()));
		nodePara.add(workid);
		map.put(SQL_INSTANCE_NODE, nodePara);
		// Unless old history is deleted, a copy of the instance row with a new id goes to the
		// history table.
		if (!StaticVar.isDelOldHistory) {
			XMLDBWork history = buildDBWork(version);
			history.setWorkid(workid);
			history.setId(StaticFun.getXMLAccess().getUNID());
			history.getSQL(map, Table_Work_History);
		}
		// 当前办理
		map.put(SQL_AUTHOR_DEL, list(workid));
		// Author rows are rebuilt: all deleted, then one per track, including tracks waiting at a
		// merge.
		int status = getFlowStatus();
		for (Element t : tracks()) {
			XMLDBAuthor author = new XMLDBAuthor();
			author.setId(workid);
			author.setTrackid(attr(t, "ID"));
			author.setVersion(version);
			// While paused or cancelled, every author row shows the instance status instead of the
			// track's.
			author.setFlowstatus(status == FlowStatus_Pause || status == FlowStatus_Cancel ? status
					: XMLWorkUser.toInt(attr(t, "FlowStatus"), FlowStatus_Normal));
			author.setNodename(attr(t, "NodeName"));
			author.setNodeid(attr(t, "NodeID"));
			String pending = pending(t);
			author.setAuthor(StaticFun.subCharFromBoth(pending));
			author.setSecondauthor(StaticFun.subCharFromBoth(XMLWorkUser.remove(users(t, "SecondAuthor"),
					users(t, "SecondDone"))));
			author.setFunname(nodeTypeName(XMLWorkUser.toInt(attr(t, "NodeType"), Node_Single)));
			author.setAuthorname(cut(XMLWorkUser.getNames(pending, ",", ident, hashMap), 2000));
			author.setEndtime(attr(t, "LimitTime"));
			author.getSQL(map, Table_Author, StaticVar.isDelOldHistory ? "" : Table_Author_History, null);
		}
		// 用户权限
		XMLDBAuth auth = new XMLDBAuth();
		auth.getDeleteSQL(map, "workid=?", list(workid));
		// Rights are rebuilt the same way: pending authors per track with node and track, then
		// done users, readers, managers and the creator; AuthNo keeps this order.
		List<String[]> rights = new ArrayList<String[]>();
		for (Element t : tracks()) {
			for (String u : XMLWorkUser.list(pending(t))) {
				rights.add(new String[] { u, StaticVar.Auth_Author, attr(t, "NodeID"), attr(t, "ID") });
			}
		}
		for (String u : XMLWorkUser.list(instText("Done"))) {
			rights.add(new String[] { u, StaticVar.Auth_Done, "", "" });
		}
		for (String u : XMLWorkUser.list(instText("Reader"))) {
			rights.add(new String[] { u, StaticVar.Auth_Reader, "", "" });
		}
		for (String u : XMLWorkUser.list(instText("Manager"))) {
			rights.add(new String[] { u, StaticVar.Auth_Manager, "", "" });
		}
		rights.add(new String[] { instAttr("Creator"), StaticVar.Auth_Creator, "", "" });
		for (int i = 0; i < rights.size(); i++) {
			String[] right = rights.get(i);
			XMLDBAuth a = new XMLDBAuth();
			a.setId(StaticFun.getXMLAccess().getUNID());
			a.setWorkid(workid);
			a.setNodeid(right[2]);
			a.setTrackid(right[3]);
			a.setStatus(String.valueOf(status));
			a.setVersion(version);
			a.setAuthId(right[0]);
			a.setAuthType(right[1]);
			a.setAuthNo(i);
			a.getSQL(map);
			if (!StaticVar.isDelOldHistory) {
				a.getHistorySQL(map);
			}
		}
		// 时限
		if (!removedTasks.isEmpty()) {
			// Deletes the time-limit records of tracks that left or were removed.
			List rows = new ArrayList();
			for (String taskid : removedTasks) {
				rows.add(list(taskid));
			}
			map.put(SQL_TASK_DEL, rows);
		}
		// New records only for tracks that entered a node in this operation and are still active;
		// the XML gets the record id and limit time.
		for (Element t : activeTracks()) {
			if (enteredTracks.contains(attr(t, "ID")) && attr(t, "TaskID").length() == 0) {
				XMLDBTask task = buildTask(t, nodeXML(attr(t, "NodeID")));
				t.addAttribute("TaskID", task.getId());
				t.addAttribute("LimitTime", task.getNodelimittime() == null ? "" : task.getNodelimittime());
				task.getSQL(map, Table_Task);
			}
		}
		if (statusChanged) {
			ArrayList para = new ArrayList(3);
			para.add(Integer.valueOf(status));
			// Task status is pause while paused, normal while normal, and end for any other
			// status, including cancel.
			para.add(Integer.valueOf(status == FlowStatus_Pause ? Task_Pause
					: (status == FlowStatus_Normal ? Task_Normal : Task_End)));
			para.add(workid);
			map.put(SQL_TASK_STATUS, para);
		}
		// 业务数据关系
		List forms = XMLParseUtil.getElements(workXML, "TypeDeclarations/Forms/Form");
		// One relation row per form that has both a table id and a data id.
		for (int i = 0; i < forms.size(); i++) {
			Element form = (Element) forms.get(i);
			if (attr(form, "TableID").length() == 0 || attr(form, "DataID").length() == 0) {
				continue;
			}
			XMLDBWorkApp app = new XMLDBWorkApp();
			app.setId(StaticFun.getXMLAccess().getUNID());
			app.setWorkid(workid);
			app.setTableid(attr(form, "TableID"));
			app.setFormid(attr(form, "ID"));
			app.setDataid(attr(form, "DataID"));
			app.getSQL(map, Table_WorkApp);
		}
		// 办理记录
		if (action != null) {
			// History is written only when an action name is given.
			StaticFun.getXMLHistoryInterface().saveHistory(map, map,
					historyData(action, memo, nodeid, nodename, receiveTime, node));
		}
		// 消息
		map.putAll(msgMap);
		// 实例XML在权限、时限写入后再次生成（含新的时限ID）
		xmlPara.set(0, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + workXML.asXML());
		// All statements run in one transaction; on failure saveMap stays filled and act puts the
		// snapshot back.
		boolean ok = StaticFun.getXMLAccess().executeMultiUpdate(map, ident);
		StaticFun.printMapSQL(map);
		if (!ok) {
			backMsg = StaticVar.getInstance().WF_00088();
			log._setLog("[Err]" + backMsg);
			return false;
		}
		// After commit the caller's statements and messages are used up and the instance is no
		// longer new.
		saveMap.clear();
		msgMap = new LinkedHashMap();
		isNewWork = false;
		lastPersisted = true;
		// Ended or stopped instances leave memory; others are remembered with the new version.
		if (getFlowStatus() == FlowStatus_End || getFlowStatus() == FlowStatus_ErrorEnd) {
			MEM.remove(workid + "~" + userid);
		} else {
			remember();
		}
		// Sending starts only after the commit, so messages of rolled-back data are never sent.
		StaticFun.getXMLAccess().startThreadForSendMsg(sendIdentifier(ident));
		return true;
	}

	/**
	 * 发送消息的数据源标识：未指定时为缺省数据源（同一数据源只由一个发送线程发送）
	 */
	private static String sendIdentifier(String identifier) {
		// A null or empty identifier means the default database, so every send thread gets a
		// concrete source.
		if (identifier == null || identifier.length() == 0) {
			return DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		}
		return identifier;
	}

	private static String cut(String value, int length) {
		// Null passes through; e.g. 1200 characters cut to 1000 keep the first 1000.
		return value != null && value.length() > length ? value.substring(0, length) : value;
	}

	private static String nodeTypeName(int type) {
		switch (type) {
		case Node_Start:
			return "Start";
		case Node_Parallel:
			return "Parallel";
		case Node_Order:
			return "Order";
		case Node_Everyone:
			return "Everyone";
		case Node_Unite:
			return "Unite";
		case Node_Robot:
			return "Robot";
		case Node_Progressively:
			return "Progressively";
		case Node_Reader:
			return "Reader";
		default:
			return "Single";
		}
	}

	private XMLDBWork buildDBWork(int version) {
		// Builds both the current instance row and its history copy with the new version.
		XMLDBWork w = new XMLDBWork();
		w.setId(getWorkID());
		w.setParentworkid(instAttr("ParentWorkID"));
		w.setFlowid(getFlowID());
		w.setFlowname(getFlowName());
		w.setVersion(version);
		w.setCreator(instAttr("Creator"));
		w.setCreated(instAttr("Created"));
		w.setManager(instText("Manager"));
		w.setDone(instText("Done"));
		w.setReader(instText("Reader"));
		w.setStarttime(instAttr("StartTime"));
		w.setXmlid(instAttr("XMLID"));
		w.setTitle(getTitle());
		w.setYzreader(instText("Reader"));
		w.setYzdone(instText("Done"));
		w.setFlowver(XMLWorkUser.toInt(instAttr("FlowVer"), 1));
		return w;
	}

	/**
	 * 轨迹在节点上的时限记录（节点 LimitSet，流程 TypeDeclarations/LimitSet）
	 */
	private XMLDBTask buildTask(Element t, Element node) {
		XMLDBTask task = new XMLDBTask();
		String receive = attr(t, "ReceiveTime");
		task.setId(StaticFun.getXMLAccess().getUNID());
		task.setFlowid(getFlowID());
		task.setFlowname(getFlowName());
		task.setWorkid(getWorkID());
		task.setNodeid(attr(t, "NodeID"));
		task.setNodename(attr(t, "NodeName"));
		task.setAuthor(StaticFun.subCharFromBoth(pending(t)));
		task.setReceivetime(receive);
		task.setStarttime(instAttr("StartTime"));
		// A LimitDate of 0, the default, gives no due time; otherwise adjustStr computes it from
		// the receive time with the node's LimitType, default '1'.
		int nodeLimit = XMLWorkUser.toInt(XMLParseUtil.getAttribute("0", node, "LimitSet", "LimitDate"), 0);
		String nodeLimitType = XMLParseUtil.getAttribute("1", node, "LimitSet", "LimitType");
		task.setNodelimitdate(nodeLimit);
		task.setNodelimittype(nodeLimitType);
		task.setNodelimittime(nodeLimit > 0 ? StaticFun.getXMLAccess().adjustStr(receive, nodeLimitType, nodeLimit) : "");
		task.setWaringdate(XMLWorkUser.toInt(XMLParseUtil.getAttribute("0", node, "LimitSet", "WaringDate"), 0));
		task.setWaringtype(XMLParseUtil.getAttribute("0", node, "LimitSet", "WaringType"));
		task.setDooverpass(XMLWorkUser.toInt(XMLParseUtil.getTextTrim(node, "LimitSet/DoOverPass"), 0));
		task.setRemsgnum(XMLWorkUser.toInt(XMLParseUtil.getAttribute("0", node, "LimitSet", "ReMsgNum"), 0));
		task.setRedonenum(0);
		task.setStatus(Task_Normal);
		task.setFlowstatus(getFlowStatus());
		task.setDotype(XMLWorkUser.toInt(attr(t, "NodeType"), Node_Single));
		task.setTitle(getTitle());
		// The flow limit is computed the same way from the instance StartTime with Days and
		// DayType.
		int flowLimit = XMLWorkUser.toInt(XMLParseUtil.getAttribute("0", workXML, "TypeDeclarations/LimitSet", "Days"), 0);
		String flowLimitType = XMLParseUtil.getAttribute("1", workXML, "TypeDeclarations/LimitSet", "DayType");
		task.setFlowlimitdate(flowLimit);
		task.setFlowlimittype(flowLimitType);
		task.setFlowlimittime(flowLimit > 0 ? StaticFun.getXMLAccess().adjustStr(instAttr("StartTime"), flowLimitType,
				flowLimit) : "");
		task.setTrackid(attr(t, "ID"));
		return task;
	}

	/**
	 * 办理记录的数据（XMLHistoryInterface.saveHistory）
	 */
	private LinkedHashMap historyData(String action, String memo, String nodeid, String nodename, String receiveTime,
			Element node) {
		LinkedHashMap dataMap = new LinkedHashMap();
		String me = me();
		// curSetDoUser is filled only for agent items of the form original~agent, else "".
		String curSetDoUser = actEntry != null && actEntry.indexOf("~") > -1 ? actEntry : "";
		String memoText = memo == null ? "" : memo;
		// The memo is cut to LogMemoLength characters.
		if (memoText.length() > StaticVar.LogMemoLength) {
			memoText = memoText.substring(0, StaticVar.LogMemoLength);
		}
		dataMap.put("curSetDoUser", curSetDoUser);
		dataMap.put("userid", me);
		dataMap.put("Memo", memoText);
		dataMap.put("flowIdentifier", getFlowIdentifier() == null ? "" : getFlowIdentifier());
		dataMap.put("flowid", getFlowID());
		dataMap.put("flowname", getFlowName());
		dataMap.put("workid", getWorkID());
		dataMap.put("curNodeid", nodeid == null ? "" : nodeid);
		dataMap.put("curNodename", nodename == null ? "" : nodename);
		dataMap.put("username", username);
		dataMap.put("Action", action);
		dataMap.put("comments", comments());
		dataMap.put("sxComments", value("SXCOMMENTS"));
		dataMap.put("title", getTitle());
		dataMap.put("nowtime", StaticFun.getNowTime());
		dataMap.put("limitDate", node == null ? "0" : XMLParseUtil.getAttribute("0", node, "LimitSet", "LimitDate"));
		dataMap.put("flowstatus", String.valueOf(getFlowStatus()));
		// An empty receive time becomes the current time.
		dataMap.put("recivetime", receiveTime == null || receiveTime.length() == 0 ? StaticFun.getNowTime()
				: receiveTime);
		dataMap.put("limitType", node == null ? "1" : XMLParseUtil.getAttribute("1", node, "LimitSet", "LimitType"));
		dataMap.put("limitTime", "");
		dataMap.put("dotime", "");
		return dataMap;
	}

	// ====================================================================== 静态方法

	/**
	 * 实例是否正在被处理；没有时为调用者加上处理锁（超过 LockLimit 分钟的锁视为失效），用 unLockByService 释放
	 * 
	 * @return boolean true 已被其他处理锁定
	 */
	public static boolean checkLockedByService(String workid) {
		if (workid == null || workid.length() == 0) {
			return false;
		}
		// Check and take happen in one synchronized block, so two callers can never both get false
		// for the same id; an empty id is never locked.
		synchronized (LOCKS) {
			String lockTime = LOCKS.get(workid);
			// A lock older than the limit in StaticFun.isLockPass is overwritten as if free.
			if (lockTime != null && !StaticFun.isLockPass(lockTime)) {
				return true;
			}
			LOCKS.put(workid, StaticFun.getNowTime());
			return false;
		}
	}

	/**
	 * 释放处理锁
	 */
	public static void unLockByService(String workid) {
		if (workid == null) {
			return;
		}
		synchronized (LOCKS) {
			LOCKS.remove(workid);
		}
	}

	/**
	 * 实例的业务数据，每行为 [表名, 数据ID]
	 */
	public static List getAppTableAndDataID(ArrayList workids) {
		if (workids == null || workids.isEmpty()) {
			return new ArrayList();
		}
		// One '?' per id, e.g. three ids give 'in (?,?,?)'; the query always uses
		// StaticVar.FlowIndentifier.
		StringBuffer sb = new StringBuffer("select tableid,dataid from " + Table_WorkApp + " where workid in (");
		for (int i = 0; i < workids.size(); i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		sb.append(")");
		List rows = StaticFun.getXMLAccess().getMultiList(sb.toString(), workids, StaticVar.FlowIndentifier);
		return rows == null ? new ArrayList() : rows;
	}

	/**
	 * 催办：记下催办记录、催办次数，向未办理的人发送消息
	 * 
	 * @param task
	 *            时限记录（Author 为接收人）
	 * @param sendUserid
	 *            催办人
	 * @param memo
	 *            催办说明
	 * @param type
	 *            消息类型
	 * @return String 结果说明
	 */
	public static String createTaskLog(XMLDBTask task, String sendUserid, String sendUsername, String sendDeptname,
			String memo, String comments, String type, String identifier) {
		StaticVar sv = StaticVar.getInstance();
		// The count rises first, so the stored count includes this reminder.
		task.setRedonenum(task.getRedonenum() + 1);
		LinkedHashMap saveMap = new LinkedHashMap();
		XMLDBTaskLog taskLog = new XMLDBTaskLog();
		taskLog.setId(StaticFun.getXMLAccess().getUNID());
		taskLog.setWorkid(task.getWorkid());
		taskLog.setNodeid(task.getNodeid());
		taskLog.setNodename(task.getNodename());
		taskLog.setRemsgdate(StaticFun.getNowTime());
		taskLog.setRemsgnode(task.getNodename());
		taskLog.setSender(sendUsername);
		taskLog.setReceiver(task.getAuthor());
		taskLog.setMemo(memo);
		taskLog.setTitle(task.getTitle());
		taskLog.getSQL(saveMap, Table_Task_Log);
		ArrayList para = new ArrayList(3);
		para.add(Integer.valueOf(task.getRedonenum()));
		para.add(Integer.valueOf(task.getStatus()));
		para.add(task.getId());
		saveMap.put(SQL_TASK_REMSG, para);
		LinkedHashMap todoHM = new LinkedHashMap();
		todoHM.put("SENDTIME", StaticFun.getNowTime());
		todoHM.put("SENDUSERID", sendUserid);
		todoHM.put("SENDUSERNAME", sendUsername);
		todoHM.put("SENDUSERDEPTNAME", sendDeptname);
		todoHM.put("DATAID", task.getWorkid());
		todoHM.put("TRACKID", task.getTrackid() == null ? "" : task.getTrackid());
		todoHM.put("MODELID", task.getFlowid());
		todoHM.put("MODELNAME", task.getFlowname());
		todoHM.put("IMPORTANCE", "");
		todoHM.put("URL", StaticVar.UrlRule.replace("|workid|", task.getWorkid()).replace("|flowid|",
				task.getFlowid() == null ? "" : task.getFlowid()));
		todoHM.put("TIMELIMIT", String.valueOf(task.getNodelimitdate()));
		todoHM.put("LIMITTYPE", task.getNodelimittype());
		// The title uses comments when given, else the memo.
		todoHM.put("TITLE", sv.WF_00108().replace("|title|", task.getTitle() == null ? "" : task.getTitle())
				.replace("|comments|", comments == null || comments.length() == 0 ? memo : comments));
		todoHM.put("USERID", XMLWorkUser.plain(StaticFun.addCharInBoth(task.getAuthor() == null ? "" : task.getAuthor())));
		todoHM.put("IDENTIFIER", identifier == null ? "" : identifier);
		XMLTodoPub.sendTodo(saveMap, task.getWorkid(), type, todoHM);
		// Log, counter and message commit together; sending starts only on success.
		boolean ok = StaticFun.getXMLAccess().executeMultiUpdate(saveMap, identifier);
		if (ok) {
			StaticFun.getXMLAccess().startThreadForSendMsg(sendIdentifier(identifier));
		}
		String result = ok ? sv.WF_00092() : sv.WF_00091();
		return result.replace("|memo|", memo).replace("|title|", task.getTitle() == null ? "" : task.getTitle())
				.replace("|workid|", task.getWorkid()).replace("|number|", String.valueOf(task.getRedonenum()));
	}

	/**
	 * 以系统身份改变实例的状态（9 暂停、10 撤办、8 终止、1 恢复）
	 * 
	 * @param user
	 *            操作人的ID、姓名、部门
	 */
	public static boolean changeWorkStatus(String[] user, String workid, int status, String identifier) {
		// user holds id, name and department in that order; the instance is loaded in system mode
		// and changed outside act.
		XMLWork work = new XMLWork(user[0], user[1], user[2]);
		work.setIdentifier(identifier);
		if (!work.loadForSystem(workid, null)) {
			return false;
		}
		// Returns false when the load fails or another operation holds the lock.
		if (checkLockedByService(workid)) {
			return false;
		}
		// msgMap is reset by hand because act, which normally does it, is not used here.
		try {
			((XMLWorkPub) work).msgMap = new LinkedHashMap();
			return work.changeStatus(status);
		} finally {
			unLockByService(workid);
		}
	}

	/**
	 * 工作移交：为各实例记下待接收的移交（新办理人收到通知，接收后生效，见 receiveHandover）
	 * 
	 * @param ids
	 *            实例ID
	 * @param keep
	 *            移交后原办理人是否保留办理权限
	 * @return String 各实例的结果
	 */
	public static String HandoverWork(ArrayList<String> ids, String oldUser, String newUser, boolean keep,
			String identifier) {
		StaticVar sv = StaticVar.getInstance();
		// Names are looked up once and used for every instance.
		String oldFix = StaticFun.reUserOrg(oldUser, StaticVar.UserFix);
		String newFix = StaticFun.reUserOrg(newUser, StaticVar.UserFix);
		HashMap map = new HashMap();
		String oldName = XMLWorkUser.getNames("|" + oldFix + "|", ",", identifier, map);
		String newName = XMLWorkUser.getNames("|" + newFix + "|", ",", identifier, map);
		StringBuffer sb = new StringBuffer();
		for (String workid : ids) {
			LinkedHashMap saveMap = new LinkedHashMap();
			XMLDBHandover handover = new XMLDBHandover();
			handover.setId(StaticFun.getXMLAccess().getUNID());
			handover.setWorkid(workid);
			handover.setOlduser(oldFix);
			handover.setNewuser(newFix);
			handover.setOldname(oldName);
			handover.setNewname(newName);
			// keep is stored as '1' or '0', and the record starts with status '0'.
			handover.setPreservepermissions(keep ? "1" : "0");
			handover.setStatus("0");
			handover.getSQL(saveMap);
			XMLDBWork xWork = XMLFlowPub.getWorkNoXML(workid, identifier);
			LinkedHashMap todoHM = new LinkedHashMap();
			todoHM.put("SENDTIME", StaticFun.getNowTime());
			todoHM.put("SENDUSERID", StaticFun.subUserOrg(oldFix, StaticVar.UserFix));
			todoHM.put("SENDUSERNAME", oldName);
			todoHM.put("SENDUSERDEPTNAME", "");
			todoHM.put("DATAID", workid);
			todoHM.put("TRACKID", "");
			todoHM.put("MODELID", xWork == null ? "" : xWork.getFlowid());
			todoHM.put("MODELNAME", xWork == null ? "" : xWork.getFlowname());
			todoHM.put("IMPORTANCE", "");
			todoHM.put("URL", "");
			todoHM.put("TIMELIMIT", "0");
			todoHM.put("LIMITTYPE", "");
			todoHM.put("TITLE", sv.WF_00143().replace("|user1|", oldName).replace("|user2|", newName)
					+ (xWork == null ? "" : ":" + xWork.getTitle()));
			todoHM.put("USERID", StaticFun.subUserOrg(newFix, StaticVar.UserFix));
			todoHM.put("IDENTIFIER", identifier == null ? "" : identifier);
			XMLTodoPub.sendTodo(saveMap, workid, Send_ReadMsg, todoHM);
			// An instance that does not exist is reported as failed and nothing is written for it.
			boolean ok = xWork != null && StaticFun.getXMLAccess().executeMultiUpdate(saveMap, identifier);
			sb.append((ok ? sv.WF_00171() : sv.WF_00172()).replace("|workid|", workid));
		}
		// One send thread start covers the messages of all instances.
		StaticFun.getXMLAccess().startThreadForSendMsg(sendIdentifier(identifier));
		return sb.toString();
	}

	/**
	 * 接收工作移交
	 * 
	 * @param ids
	 *            移交记录（TW_Horizon_HandoverWork）的ID
	 * @return String 各实例的结果
	 */
	public static String receiveHandover(ArrayList<String> ids, String identifier) {
		StaticVar sv = StaticVar.getInstance();
		StringBuffer sb = new StringBuffer();
		for (String id : ids) {
			// Unknown handover ids are skipped and add nothing to the result.
			XMLDBHandover handover = (XMLDBHandover) StaticFun.getXMLAccess().getRsToObj(SQL_HANDOVER, list(id),
					XMLDBHandover.class, identifier);
			if (handover == null) {
				continue;
			}
			String workid = handover.getWorkid();
			// The work runs as the new user in system mode; an instance that fails to load or is
			// locked is reported as failed.
			XMLWork work = new XMLWork(StaticFun.subUserOrg(handover.getNewuser(), StaticVar.UserFix), "", "");
			work.setIdentifier(identifier);
			boolean ok = false;
			if (work.loadForSystem(workid, null) && !checkLockedByService(workid)) {
				try {
					((XMLWorkPub) work).msgMap = new LinkedHashMap();
					ok = work.applyHandover(handover) == F_STATUS_Success;
				} finally {
					unLockByService(workid);
				}
			}
			sb.append((ok ? sv.WF_00171() : sv.WF_00172()).replace("|workid|", workid));
		}
		return sb.toString();
	}

	// ====================================================================== 内部类

	/**
	 * 下一节点
	 */
	protected static class NextNode {
		XMLRouter router;
		Element node;
		String nodeID;
		String nodeName;
		int nodeType;
		/** 选定的办理人 */
		String authors = "";
		/** 节点定义的人员（人工选择的范围） */
		String range = "";
		/** 会签人 */
		String second = "";
		/**
		 * F_STATUS_* for this target; anything but success makes computeNext fail the submit.
		 */
		int result = F_STATUS_Success;
		/** 经过的路由（含条件节点的路由） */
		List<XMLRouter> path;

		/**
		 * authors, range and second start as "" and path as null; callers fill them after
		 * construction.
		 */
		NextNode(XMLRouter router, Element node, String nodeID, String nodeName, int nodeType) {
			this.router = router;
			this.node = node;
			this.nodeID = nodeID;
			this.nodeName = nodeName;
			this.nodeType = nodeType;
		}
	}

	/**
	 * 内存中保存的实例
	 */
	private static class WorkMem {
		Element xml;
		boolean isNew;
		String curTrackID;
		String username;
		String userdeptid;
		String userdeptname;
		String flowIdentifier;
		String dataIdentifier;
		/**
		 * Version of the XML when remembered, compared with the database in restore.
		 */
		int version;
	}
}
