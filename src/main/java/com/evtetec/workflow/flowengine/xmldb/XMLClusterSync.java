/*
 * Persists one cluster sync record by queuing SQL into a caller-owned ordered map. The map's keys
 * are statements and its values are their parameter lists, or null when a statement has none.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 集群同步类。
 */
public class XMLClusterSync {
	private String id;
	private String workid;
	private String trackid;
	private String status;
	private int version;

	/**
	 * Queues a delete of any row with the same workid and version, then the insert; the
	 * LinkedHashMap keeps that order, and putting an existing key again keeps its first position.
	 * The id is spliced into the insert text, while workid, trackid, status and version fill the
	 * four placeholders in column order.
	 */
	public void getSQL(LinkedHashMap hashMap, String tablename, String WorkIDDef)
	{
		String insertSQL = "INSERT INTO " + tablename + "(id,workid,trackid,status,version) values ('"+id
				+"',?,?,?,?)";		
		ArrayList dlst = new ArrayList();
		hashMap.put("delete from "+tablename+" WHERE workid='"
				+ workid + "' and version=" + version,
				null);
		dlst.add(workid);
		dlst.add(trackid);
		dlst.add(status);
		dlst.add(new Integer(version));
		hashMap.put(insertSQL, dlst);
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWorkid() {
		return workid;
	}
	public void setWorkid(String workid) {
		this.workid = workid;
	}
	public String getStatus() {
		return this.status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public int getVersion() {
		return this.version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public String getTrackid() {
		return trackid;
	}
	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

}
