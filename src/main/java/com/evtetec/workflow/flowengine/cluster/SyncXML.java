/*
 * Replicates changed instances to the other cluster servers as a singleton whose public methods
 * are synchronized. A caller starts a round with getFirstData(flowIdent, dataIdent), sends every
 * server/package pair it returns, reports with excuteOK or IgnoreFirstData, and asks for the next
 * record with getFirstData(null, null). curSyncID holds the record handed out last, ignoreSyncs
 * holds records skipped for the rest of the round, and logMsg gathers messages until getLogMsg
 * drains it. The order of calls matters: a report applies only to the record from the latest
 * getFirstData.
 */
package com.evtetec.workflow.flowengine.cluster;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 功能:组态协同--集群中实例副本的同步
 * </p>
 * <p>
 * Description: 实例在本服务器上变化后记入 TW_HORIZON_Cluster_Sync（状态 0：等待同步）。getFirstData 按版本取第一个等待同步的
 * 记录，返回 [服务器, 数据包XML, 服务器, 数据包XML, ...]：与该实例交换过的每个服务器（本服务器发往的 TW_HORIZON_Cluster_Task，
 * 发来实例的 TW_HORIZON_Cluster_Submit）各一份当前实例的同步数据包。全部发送成功后 excuteOK(true)，否则 IgnoreFirstData()。
 * </p>
 */
public class SyncXML {

	/**
	 * Pending records come lowest VERSION first, with ID breaking ties, so changes of one instance
	 * are sent in the order they were recorded.
	 */
	private static final String SQL_SYNC = "select ID,WORKID,TRACKID from " + StaticVarBase.Table_Cluster_Sync
			+ " where STATUS='0' order by VERSION,ID";
	private static final String SQL_SYNC_DONE = "update " + StaticVarBase.Table_Cluster_Sync + " set STATUS='1' where ID=?";
	/**
	 * Partner servers are those the instance was sent to with task STATUS '1' plus any that sent
	 * it here; the union drops duplicate rows, and getServers also drops empty names. The WORKID
	 * parameter appears twice, so getServers passes the id twice.
	 */
	private static final String SQL_SERVERS = "select SERVERNAME from " + StaticVarBase.Table_Cluster_Task
			+ " where WORKID=? and STATUS='1' union select SERVERNAME from " + StaticVarBase.Table_Cluster_Submit
			+ " where WORKID=?";

	private static final SyncXML instance = new SyncXML();

	private String flowIdentifier;
	private String dataIdentifier;
	private String curSyncID;
	private List<String> ignoreSyncs = new ArrayList<String>();
	private StringBuffer logMsg = new StringBuffer();

	private SyncXML() {
	}

	public static SyncXML getInstance() {
		return instance;
	}

	/**
	 * 取第一个等待同步的实例
	 * 
	 * @param flowIdent
	 *            流程数据源标识；给出标识时开始新的一轮，为 null 时沿用本轮的标识
	 * @return List 服务器与数据包XML成对排列，没有等待同步的记录时为 null
	 */
	public synchronized List getFirstData(String flowIdent, String dataIdent) {
		// Either identifier being non-null starts a new round, forgetting earlier skips and log
		// text; passing both null continues with the stored identifiers and skip list.
		if (flowIdent != null || dataIdent != null) {
			flowIdentifier = flowIdent;
			dataIdentifier = dataIdent;
			ignoreSyncs = new ArrayList<String>();
			logMsg = new StringBuffer();
		}
		curSyncID = null;
		List rows = StaticFun.getXMLAccess().getMultiList(SQL_SYNC, null, flowIdentifier);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			List row = (List) rows.get(i);
			String id = (String) row.get(0);
			String workid = (String) row.get(1);
			// Records skipped earlier in this round are passed over, so one failing record cannot
			// block the records behind it.
			if (ignoreSyncs.contains(id)) {
				continue;
			}
			List<String> servers = getServers(workid);
			// With no partner server there is nothing to send: the record is marked done right
			// away through excuteOK(true), which also clears curSyncID, and the scan continues.
			if (servers.isEmpty()) {
				logMsg.append("同步:").append(workid).append(" 没有交换过实例的服务器\n");
				curSyncID = id;
				excuteOK(true);
				continue;
			}
			String xml = ExportXML.packageWork(ExportXML.TYPE_SYNC, workid, (String) row.get(2), "", flowIdentifier,
					dataIdentifier, logMsg);
			// A package that cannot be built is skipped for the round; curSyncID is still null
			// here, so a later excuteOK does not touch this record.
			if (xml == null) {
				ignoreSyncs.add(id);
				continue;
			}
			curSyncID = id;
			// The same package text is paired with every partner, e.g. servers A and B give [A,
			// xml, B, xml], four entries.
			List result = new ArrayList(servers.size() * 2);
			for (String server : servers) {
				logMsg.append("同步:").append(workid).append(" 服务器:").append(server).append("\n");
				result.add(server);
				result.add(xml);
			}
			return result;
		}
		return null;
	}

	private List<String> getServers(String workid) {
		ArrayList para = new ArrayList(2);
		para.add(workid);
		para.add(workid);
		List rows = StaticFun.getXMLAccess().getMultiList(SQL_SERVERS, para, flowIdentifier);
		List<String> servers = new ArrayList<String>();
		for (int i = 0; rows != null && i < rows.size(); i++) {
			String server = (String) ((List) rows.get(i)).get(0);
			if (server != null && server.length() > 0 && !servers.contains(server)) {
				servers.add(server);
			}
		}
		return servers;
	}

	/**
	 * 最近取出的同步的结果：成功时记录完成，否则本轮不再同步
	 */
	public synchronized void excuteOK(boolean ok) {
		// Nothing was handed out since the last report, so there is nothing to mark.
		if (curSyncID == null) {
			return;
		}
		if (!ok) {
			IgnoreFirstData();
			return;
		}
		ArrayList para = new ArrayList(1);
		para.add(curSyncID);
		// If the status update fails the record stays at STATUS '0' in the table, so it is added
		// to the skip list; otherwise the next getFirstData would return it again.
		if (!StaticFun.getXMLAccess().exeSql(SQL_SYNC_DONE, para, flowIdentifier)) {
			logMsg.append("同步完成,但记录状态未能保存:").append(curSyncID).append("\n");
			ignoreSyncs.add(curSyncID);
		}
		curSyncID = null;
	}

	public synchronized void IgnoreFirstData() {
		if (curSyncID != null) {
			logMsg.append("忽略:").append(curSyncID).append("\n");
			ignoreSyncs.add(curSyncID);
			curSyncID = null;
		}
	}

	/**
	 * 取出上次取后的日志
	 */
	public synchronized String getLogMsg() {
		// Reading drains the log, so each call sees only the messages written since the previous
		// call.
		String msg = logMsg.toString();
		logMsg = new StringBuffer();
		return msg;
	}

	public synchronized List getIgnoreTaskList() {
		// A copy of the skip list, so the caller cannot change the round by editing it.
		return new ArrayList<String>(ignoreSyncs);
	}
}
