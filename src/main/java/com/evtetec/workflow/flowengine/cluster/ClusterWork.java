/*
 * Handles cluster-routed instances under the WF_00110() identity, either opened from the database
 * by id or built from an XML string received from another server. receive stores an incoming
 * instance: a routed instance gets a pending auto-submit row and a receive record, while a sync
 * copy overwrites the local one only when its version is newer. submit moves a track off a cluster
 * node (Node_Cluster) along routes taken from the flow definition, marks the pending row done and
 * queues a sync row. Both paths check the service lock, queue their extra SQL in saveMap and call
 * unLockByService in a finally block.
 */
package com.evtetec.workflow.flowengine.cluster;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLWork;
import com.evtetec.workflow.flowengine.xmldb.XMLClusterSync;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Element;

/**
 * <p>
 * Title: 功能:组态协同--集群中以系统身份处理的工作对象
 * </p>
 * <p>
 * Description: 接收其他服务器发来的实例（ImportXML），以及从集群节点（类型12）继续流转（AutoSubmit）
 * </p>
 */
class ClusterWork extends XMLWork {

	/** 办理记录：接收集群实例 */
	static final String ACTION_RECEIVE = "集群接收";
	/** 办理记录的备注：集群节点自动提交 */
	static final String ACTION_AUTO = "集群自动提交";
	/** 同步的副本比本地的旧 */
	static final String SYNC_OLDER = "副本不比本地的新,未覆盖";

	/** 接收的实例等待自动提交 */
	private static final String SQL_SUBMIT_INSERT = "insert into " + Table_Cluster_Submit
			+ " (ID,WORKID,TRACKID,SERVERNAME,STATUS,RECEIVETIME) values (?,?,?,?,'0',?)";
	/**
	 * Marks one pending auto-submit row as done; submit queues it with the submitID it was given.
	 */
	private static final String SQL_SUBMIT_DONE = "update " + Table_Cluster_Submit + " set STATUS='1' where ID=?";
	/**
	 * Reads the stored VERSION column for one instance, and localVersion compares it with an
	 * incoming copy.
	 */
	private static final String SQL_VERSION = "select VERSION from " + Table_Work + " where ID=?";

	/**
	 * 以系统身份打开数据库中的实例
	 */
	ClusterWork(String identifier) {
		// The same WF_00110() value is used as user id, user name and department.
		super(StaticVar.getInstance().WF_00110(), StaticVar.getInstance().WF_00110(),
				StaticVar.getInstance().WF_00110());
		setIdentifier(identifier);
	}

	/**
	 * 以系统身份处理其他服务器发来的实例XML
	 */
	ClusterWork(String workXML, String flowIdentifier, String dataIdentifier) {
		// The received XML is parsed by the XMLWork constructor, with the parameter map built by
		// para.
		super(workXML, para(flowIdentifier, dataIdentifier));
	}

	private static LinkedHashMap para(String flowIdentifier, String dataIdentifier) {
		LinkedHashMap map = new LinkedHashMap();
		map.put("USERID", StaticVar.getInstance().WF_00110());
		map.put("USERNAME", StaticVar.getInstance().WF_00110());
		map.put("DEPTNAME", StaticVar.getInstance().WF_00110());
		// Null identifiers become "", so the map never carries null data-source names.
		map.put("FLOWIDENTIFIER", flowIdentifier == null ? "" : flowIdentifier);
		map.put("DATAIDENTIFIER", dataIdentifier == null ? "" : dataIdentifier);
		return map;
	}

	/**
	 * 保存收到的实例：export 为 true 时是流转到本服务器的实例（写入办理记录，并等待自动提交），否则为同步的副本
	 * 
	 * @param server
	 *            发送实例的服务器
	 * @param trackid
	 *            停在集群节点上的轨迹
	 */
	boolean receive(boolean export, String server, String trackid) {
		String workid = getWorkID();
		// An empty workid means the XML gave no instance id; WF_00013() is reported and nothing is
		// locked or saved.
		if (workid.length() == 0) {
			setBackMsg(StaticVar.getInstance().WF_00013());
			return false;
		}
		if (checkLockedByService(workid)) {
			setBackMsg(StaticVar.getInstance().WF_00287());
			return false;
		}
		// Every return inside this try, including the early SYNC_OLDER success, passes through the
		// finally that calls unLockByService.
		try {
			if (!export) {
				// 同步的副本不比本地的新（实例已在本地继续流转）时不覆盖
				if (version() <= localVersion(workid)) {
					setBackMsg(SYNC_OLDER);
					return true;
				}
				// With all arguments null, a sync copy is saved without the receive-time node
				// details that the routed path passes.
				return persist(null, null, null, null, null, null);
			}
			Element t = track(trackid);
			// The routed path needs the named track in the received XML; if it is missing,
			// WF_00183() is reported and nothing is queued.
			if (t == null) {
				setBackMsg(StaticVar.getInstance().WF_00183());
				return false;
			}
			String now = StaticFun.getNowTime();
			// The order follows the insert placeholders: ID, WORKID, TRACKID, SERVERNAME and
			// RECEIVETIME, while STATUS is the literal '0'.
			ArrayList para = new ArrayList(5);
			para.add(StaticFun.getXMLAccess().getUNID());
			para.add(workid);
			para.add(trackid);
			para.add(server == null ? "" : server);
			para.add(now);
			// The insert is queued in saveMap keyed by its SQL text rather than run here; a second
			// put with the same text would replace it.
			saveMap.put(SQL_SUBMIT_INSERT, para);
			// The same timestamp is used for the pending row and the receive record, and the node
			// XML is looked up by the track's NodeID.
			return persist(ACTION_RECEIVE, server, attr(t, "NodeID"), attr(t, "NodeName"), now, nodeXML(attr(t, "NodeID")));
		} finally {
			unLockByService(workid);
		}
	}

	/**
	 * 从集群节点继续流转（办理人、路由按流程定义自动确定）；成功后等待同步给其他服务器
	 * 
	 * @param submitID
	 *            等待自动提交的记录（TW_HORIZON_Cluster_Submit）
	 * @return int F_STATUS_*
	 */
	int submit(String workid, String trackid, String submitID) {
		StaticVar sv = StaticVar.getInstance();
		// When loading fails, F_STATUS_OtherError is returned with whatever message loadForSystem
		// left.
		if (!loadForSystem(workid, trackid)) {
			return F_STATUS_OtherError;
		}
		Element t = curTrack();
		Element node = t == null ? null : nodeXML(attr(t, "NodeID"));
		// Only a track standing on a cluster-type node may be auto-submitted; otherwise WF_00284()
		// is reported with |nodename| replaced by the track's node name.
		if (node == null || nodeType(node) != Node_Cluster) {
			setBackMsg(sv.WF_00284().replace("|nodename|", t == null ? "" : attr(t, "NodeName")));
			return F_STATUS_OtherError;
		}
		// The lock is checked only after the track passed validation, so an invalid track never
		// touches the lock.
		if (checkLockedByService(workid)) {
			setBackMsg(sv.WF_00287());
			return F_STATUS_OtherError;
		}
		try {
			// The node id, name and receive time are read before moveOn, which may change the
			// current track.
			String nodeid = attr(t, "NodeID");
			String nodename = attr(t, "NodeName");
			String receiveTime = attr(t, "ReceiveTime");
			List<NextNode> list = new ArrayList<NextNode>();
			// Empty route and author choices let computeNext pick them from the flow definition.
			// Any code other than F_STATUS_Success is returned before anything is queued.
			int r = computeNext(t, "", "", list, null);
			if (r != F_STATUS_Success) {
				return r;
			}
			moveOn(t, list, 1);
			ArrayList para = new ArrayList(1);
			para.add(submitID);
			// Marks the pending row done in the same saveMap that persist writes.
			saveMap.put(SQL_SUBMIT_DONE, para);
			XMLClusterSync sync = new XMLClusterSync();
			sync.setId(StaticFun.getXMLAccess().getUNID());
			sync.setWorkid(workid);
			sync.setTrackid(trackid);
			sync.setStatus("0");
			// Records the loaded version plus one, e.g. Version 4 gives 5, so the sync row carries
			// a version one higher than the instance had when it was loaded.
			sync.setVersion(version() + 1);
			sync.getSQL(saveMap, Table_Cluster_Sync, "");
			// The success message is set before persist runs; a false result from persist still
			// turns the return code into F_STATUS_OtherError.
			setBackMsg(sv.WF_00020());
			return persist(sv.WF_00037(), ACTION_AUTO, nodeid, nodename, receiveTime, node) ? F_STATUS_Success
					: F_STATUS_OtherError;
		} finally {
			unLockByService(workid);
		}
	}

	/**
	 * 实例的版本（每次保存加1）
	 */
	private int version() {
		try {
			// Leading and trailing spaces are trimmed before parsing.
			return Integer.parseInt(instAttr("Version").trim());
		} catch (NumberFormatException e) {
			// An unparsable Version counts as 0.
			return 0;
		}
	}

	/**
	 * 本地数据库中实例的版本，没有该实例时为 -1
	 */
	private int localVersion(String workid) {
		ArrayList para = new ArrayList(1);
		para.add(workid);
		// Queried through the flow data-source identifier of this work.
		List row = StaticFun.getXMLAccess().getSingleList(SQL_VERSION, para, getFlowIdentifier());
		// No row, an empty row or a null value all count as -1, which is below any version this
		// class reads.
		if (row == null || row.isEmpty() || row.get(0) == null) {
			return -1;
		}
		try {
			return Integer.parseInt(String.valueOf(row.get(0)).trim());
		} catch (NumberFormatException e) {
			// An unparsable stored VERSION is also -1, so any incoming copy will overwrite it.
			return -1;
		}
	}
}
