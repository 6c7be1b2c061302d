/*
 * Persists one cluster task row by adding statements to a caller-owned LinkedHashMap, keyed by SQL
 * text with the parameter list as the value. Because the map keeps insertion order, the delete
 * comes before the insert when the map is iterated.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 集群任务
 */
public class XMLClusterTask {
	private String id;
	private String workid;
	private String trackid;
	private String servername;
	private String classname;
	private String status;
	private int sortnum;

	/**
	 * Deletes by id rather than by workid, so saving the same task again replaces only its own
	 * row. The six values are added in the same order as the placeholder columns, with sortnum
	 * boxed as an Integer.
	 */
	public void getSQL(LinkedHashMap hashMap, String tablename, String WorkIDDef)
	{
		String insertSQL = "INSERT INTO " + tablename + "(id,workid,trackid,servername,classname,status,sortnum) values ('"+id
				+"',?,?,?,?,?,?)";		

		ArrayList dlst = new ArrayList();
		hashMap.put("delete from "+tablename+" WHERE ID='"
				+ id + "'",
				null);
		dlst.add(workid);
		dlst.add(trackid);
		dlst.add(servername);
		dlst.add(classname);
		dlst.add(status);
		dlst.add(new Integer(sortnum));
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
	
	public String getTrackid() {
		return this.trackid;
	}
	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}
	public String getServername() {
		return this.servername;
	}
	public void setServername(String servername) {
		this.servername = servername;
	}
	/**
	 * A null classname is reported as an empty string.
	 */
	public String getClassname() {
		return this.classname==null?"":this.classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getStatus() {
		return this.status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public int getSortnum() {
		return this.sortnum;
	}
	public void setSortnum(int sortnum) {
		this.sortnum = sortnum;
	}

}
