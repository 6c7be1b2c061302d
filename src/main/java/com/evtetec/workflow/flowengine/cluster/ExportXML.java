/*
 * Hands out pending cluster tasks one at a time as a [server, package XML] pair and records each
 * send outcome. Its per-round state lives in one shared instance whose public methods are
 * synchronized. A round starts when getFirstData gets a non-null identifier; tasks that fail to
 * package, fail to send or fail to be marked done go on an ignore list, so later calls in that
 * round move on. Calling getFirstData again without reporting the last result leaves that task
 * pending and off the ignore list, so it is returned again. packageWork wraps the stored instance
 * XML and, when a package class is named, the business data that class exports.
 */
package com.evtetec.workflow.flowengine.cluster;

import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.flowengine.fun.XMLFlowPub;
import com.evtetec.workflow.flowengine.impl.PackageApplicationInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWorkApp;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <p>
 * Title: 功能:组态协同--集群节点的实例打包发送
 * </p>
 * <p>
 * Description: 流转到集群节点（类型12）的轨迹停在该节点上，并记入 TW_HORIZON_Cluster_Task（状态 0：等待发送；
 * SERVERNAME 为节点的 Cluster/Url，CLASSNAME 为节点的 Cluster/ClassName）。getFirstData 按 SORTNUM 取第一个等待发送的
 * 任务，返回 [服务器, 数据包XML]；数据包为实例XML，以及 CLASSNAME（PackageApplicationInterface）导出的业务数据。
 * 调用者把数据包发给 服务器/webservice/workflow/receivedata（ImportXML），对方接收后 excuteOK(true)，
 * 否则 IgnoreFirstData()（本轮不再发送），再取下一个，直到返回 null。
 * </p>
 */
public class ExportXML {

	/**
	 * Column indexes used below: 0 ID, 1 WORKID, 2 TRACKID, 3 SERVERNAME, 4 CLASSNAME; SORTNUM
	 * then ID sets the send order.
	 */
	private static final String SQL_TASK = "select ID,WORKID,TRACKID,SERVERNAME,CLASSNAME from "
			+ StaticVarBase.Table_Cluster_Task + " where STATUS='0' order by SORTNUM,ID";
	/**
	 * Only this update moves a task out of the STATUS '0' set that SQL_TASK returns.
	 */
	private static final String SQL_TASK_DONE = "update " + StaticVarBase.Table_Cluster_Task + " set STATUS='1' where ID=?";
	/**
	 * Column order TABLEID, DATAID, FORMID matches the setters in getApps.
	 */
	private static final String SQL_APP = "select TABLEID,DATAID,FORMID from " + StaticVarBase.Table_WorkApp
			+ " where WORKID=?";

	/** 数据包的类型：流转到对方服务器 */
	static final String TYPE_EXPORT = "Export";
	/** 数据包的类型：同步实例的副本 */
	static final String TYPE_SYNC = "Sync";

	/**
	 * One shared instance carries the round state below, so concurrent callers share a single
	 * round.
	 */
	private static final ExportXML instance = new ExportXML();

	/**
	 * Both identifiers are kept between calls, so getFirstData(null, null) reuses the previous
	 * round's data sources.
	 */
	private String flowIdentifier;
	private String dataIdentifier;
	/** 最近一次取出的任务 */
	private String curTaskID;
	/** 本轮不再发送的任务 */
	private List<String> ignoreTasks = new ArrayList<String>();
	/**
	 * Collects messages until getLogMsg takes them out or a new round starts.
	 */
	private StringBuffer logMsg = new StringBuffer();

	private ExportXML() {
	}

	public static ExportXML getInstance() {
		return instance;
	}

	/**
	 * 取第一个等待发送的任务
	 * 
	 * @param flowIdent
	 *            流程数据源标识；给出标识时开始新的一轮（清空忽略的任务与日志），为 null 时沿用本轮的标识
	 * @param dataIdent
	 *            业务数据源标识
	 * @return List [服务器, 数据包XML]，没有等待发送的任务时为 null
	 */
	public synchronized List getFirstData(String flowIdent, String dataIdent) {
		// Either identifier being non-null starts a new round, and both are replaced even if one
		// of them is null.
		if (flowIdent != null || dataIdent != null) {
			flowIdentifier = flowIdent;
			dataIdentifier = dataIdent;
			ignoreTasks = new ArrayList<String>();
			logMsg = new StringBuffer();
		}
		// Cleared first, so a report after a null return does nothing.
		curTaskID = null;
		List rows = StaticFun.getXMLAccess().getMultiList(SQL_TASK, null, flowIdentifier);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			List row = (List) rows.get(i);
			String id = (String) row.get(0);
			// Tasks ignored this round are passed over, which lets later tasks be offered.
			if (ignoreTasks.contains(id)) {
				continue;
			}
			String server = (String) row.get(3);
			// The task is logged before packaging, so a failed package still leaves its task line
			// in the log.
			logMsg.append("任务:").append(id).append(" 实例:").append(row.get(1)).append(" 服务器:").append(server)
					.append("\n");
			String xml = packageWork(TYPE_EXPORT, (String) row.get(1), (String) row.get(2), (String) row.get(4),
					flowIdentifier, dataIdentifier, logMsg);
			if (xml == null) {
				// A task that cannot be packaged is ignored for the rest of the round instead of
				// blocking the queue.
				ignoreTasks.add(id);
				continue;
			}
			// Only a task that packaged successfully becomes the current task for excuteOK or
			// IgnoreFirstData.
			curTaskID = id;
			List result = new ArrayList(2);
			result.add(server);
			result.add(xml);
			return result;
		}
		// Returns null when no pending task is left that is not ignored, or when the query returns
		// no rows.
		return null;
	}

	/**
	 * 最近取出的数据包的发送结果：成功时任务完成，否则本轮不再发送
	 */
	public synchronized void excuteOK(boolean ok) {
		// Does nothing without a current task, e.g. after a null getFirstData or a second report
		// for the same task.
		if (curTaskID == null) {
			return;
		}
		if (!ok) {
			IgnoreFirstData();
			return;
		}
		ArrayList para = new ArrayList(1);
		para.add(curTaskID);
		if (StaticFun.getXMLAccess().exeSql(SQL_TASK_DONE, para, flowIdentifier)) {
			logMsg.append("发送完成:").append(curTaskID).append("\n");
		} else {
			logMsg.append("发送完成,但任务状态未能保存:").append(curTaskID).append("\n");
			// The row is still STATUS '0', so it is ignored to stop getFirstData offering the same
			// task again in this round.
			ignoreTasks.add(curTaskID);
		}
		// Cleared, so a repeated excuteOK for the same task has no effect.
		curTaskID = null;
	}

	/**
	 * 最近取出的任务本轮不再发送
	 */
	public synchronized void IgnoreFirstData() {
		// Does nothing when there is no current task.
		if (curTaskID != null) {
			logMsg.append("忽略:").append(curTaskID).append("\n");
			ignoreTasks.add(curTaskID);
			curTaskID = null;
		}
	}

	/**
	 * 取出上次取后的日志
	 */
	public synchronized String getLogMsg() {
		String msg = logMsg.toString();
		// Swaps in a fresh buffer, so each message is returned by only one call.
		logMsg = new StringBuffer();
		return msg;
	}

	/**
	 * 本轮没有发送的任务ID
	 */
	public synchronized List getIgnoreTaskList() {
		// Returns a new list, so callers cannot change the round's ignore list through it.
		return new ArrayList<String>(ignoreTasks);
	}

	/**
	 * 实例的数据包：&lt;Cluster Type WorkID TrackID ClassName Server&gt; 实例XML &lt;AppData&gt;业务数据&lt;/AppData&gt;
	 * &lt;/Cluster&gt;；Server 为本服务器的地址（设置 cluster.server.name），接收方据此同步
	 * 
	 * @return String 实例或业务数据取不到时为 null（原因记入日志）
	 */
	static String packageWork(String type, String workid, String trackid, String classname, String flowIdent,
			String dataIdent, StringBuffer log) {
		// Loads the stored instance and parses its XML; a missing instance or unparsable XML is
		// logged and gives null.
		XMLDBWork work = XMLFlowPub.getWork(workid, flowIdent);
		Element workXML = work == null ? null : XMLParseUtil.getElementXML(work.getXml());
		if (workXML == null) {
			log.append("实例不存在或实例XML无法读取:").append(workid).append("\n");
			return null;
		}
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("Cluster");
		root.addAttribute("Type", type);
		root.addAttribute("WorkID", workid);
		// Null track and class name become empty attributes, so the receiver always finds all
		// attributes present.
		root.addAttribute("TrackID", trackid == null ? "" : trackid);
		root.addAttribute("ClassName", classname == null ? "" : classname);
		// An unset cluster.server.name yields an empty Server attribute.
		String server = HorizonPorps.getConfig("cluster.server.name");
		root.addAttribute("Server", server == null ? "" : server);
		// Adds a detached copy of the parsed instance element rather than the element itself.
		root.add(workXML.createCopy());
		// A blank class name means no AppData element at all. A named class that cannot be loaded
		// makes the whole package null.
		if (classname != null && classname.trim().length() > 0) {
			PackageApplicationInterface app = getPackage(classname, log);
			if (app == null) {
				return null;
			}
			// The exporter gets one XMLDBWorkApp per business-data row of the instance, and its
			// log is appended whatever it returns.
			String data = app.exportAppData(getApps(workid, flowIdent), dataIdent);
			log.append(app.getLogMsg());
			Element appData = root.addElement("AppData");
			// Null or empty exported data leaves an empty AppData element, while data that is not
			// XML makes the package null.
			if (data != null && data.length() > 0) {
				Element dataXML = XMLParseUtil.getElementXML(data);
				if (dataXML == null) {
					log.append("业务数据无法转换为XML:").append(workid).append("\n");
					return null;
				}
				appData.add(dataXML.createCopy());
			}
		}
		return doc.asXML();
	}

	/**
	 * 实例的业务数据（TWR_HORIZON_Instance）
	 */
	private static List getApps(String workid, String flowIdent) {
		// Returns an empty list, never null, when the instance has no business-data rows.
		ArrayList para = new ArrayList(1);
		para.add(workid);
		List rows = StaticFun.getXMLAccess().getMultiList(SQL_APP, para, flowIdent);
		List apps = new ArrayList();
		for (int i = 0; rows != null && i < rows.size(); i++) {
			List row = (List) rows.get(i);
			XMLDBWorkApp app = new XMLDBWorkApp();
			app.setWorkid(workid);
			app.setTableid((String) row.get(0));
			app.setDataid((String) row.get(1));
			app.setFormid((String) row.get(2));
			apps.add(app);
		}
		return apps;
	}

	/**
	 * 集群节点的业务数据打包类（Cluster/ClassName）
	 */
	static PackageApplicationInterface getPackage(String classname, StringBuffer log) {
		try {
			// The name is trimmed and the class is loaded without being initialised; instantiation
			// happens only after the type check passes.
			Class cls = Class.forName(classname.trim(), false, ExportXML.class.getClassLoader());
			if (PackageApplicationInterface.class.isAssignableFrom(cls)) {
				// newInstance needs an accessible no-argument constructor, and any failure falls
				// through to the catch below.
				return (PackageApplicationInterface) cls.newInstance();
			}
			log.append(classname).append(" 不是 PackageApplicationInterface\n");
		} catch (Exception e) {
			// Load and instantiation errors are logged with their message, and the method returns
			// null.
			log.append("无法加载业务数据打包类 ").append(classname).append(":").append(e.getMessage()).append("\n");
		}
		return null;
	}
}
