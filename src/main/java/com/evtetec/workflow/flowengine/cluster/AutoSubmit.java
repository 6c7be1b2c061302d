/*
 * Submits, one by one, an instance's tracks still waiting at a cluster node on this server. The
 * pending rows come from the cluster-submit table with STATUS '0', oldest received first. Each row
 * is handed to a fresh ClusterWork, and the status code and message of each attempt are collected
 * into one text.
 */
package com.evtetec.workflow.flowengine.cluster;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 功能:组态协同--接收的实例从集群节点自动提交
 * </p>
 * <p>
 * Description: 其他服务器发来的实例（ImportXML）停在集群节点上，记入 TW_HORIZON_Cluster_Submit（状态 0）；doSubmit 以系统身份
 * 从集群节点按流程定义继续流转，成功后记录完成，并记入 TW_HORIZON_Cluster_Sync 等待同步给发来实例的服务器（SyncXML）
 * </p>
 */
public class AutoSubmit {

	/**
	 * Column 0 is the pending row's ID and column 1 its TRACKID. Ordering by RECEIVETIME and then
	 * ID gives a stable order when receive times are equal.
	 */
	private static final String SQL_SUBMIT = "select ID,TRACKID from " + StaticVarBase.Table_Cluster_Submit
			+ " where WORKID=? and STATUS='0' order by RECEIVETIME,ID";

	/**
	 * An eager singleton with no mutable fields.
	 */
	private static final AutoSubmit instance = new AutoSubmit();

	private AutoSubmit() {
	}

	public static AutoSubmit getInstance() {
		return instance;
	}

	/**
	 * 提交实例在本服务器上等待自动提交的轨迹
	 * 
	 * @param flowIdent
	 *            流程数据源标识
	 * @param workid
	 *            实例ID
	 * @return String 各轨迹的结果（结果代码 F_STATUS_*:消息），没有等待提交的轨迹时为空
	 */
	public String doSubmit(String flowIdent, String workid) {
		ArrayList para = new ArrayList(1);
		para.add(workid);
		List rows = StaticFun.getXMLAccess().getMultiList(SQL_SUBMIT, para, flowIdent);
		StringBuffer sb = new StringBuffer();
		// A null result set skips the loop, so the method returns an empty string.
		for (int i = 0; rows != null && i < rows.size(); i++) {
			List row = (List) rows.get(i);
			// One ClusterWork per row keeps each track's loaded state apart.
			ClusterWork work = new ClusterWork(flowIdent);
			int result = work.submit(workid, (String) row.get(1), (String) row.get(0));
			// Each line is "code:message", e.g. the status code that submit returned, a colon, and
			// that work's back message.
			sb.append(result).append(":").append(work.getBackMsg()).append("\n");
		}
		return sb.toString();
	}
}
