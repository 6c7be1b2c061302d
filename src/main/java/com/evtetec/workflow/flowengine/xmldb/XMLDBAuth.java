/*
 * Builds batched statements for authorization rows, where each map value is a list of parameter
 * rows. Several XMLDBAuth objects calling getSQL on the same map therefore add rows under one
 * shared INSERT key instead of creating separate entries. getHistorySQL does the same for the
 * version table, and getDeleteSQL groups delete parameters by the caller's where clause.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class XMLDBAuth {
	private String id;

	private String workid;

	private String nodeid;

	private String trackid;

	private String status;

	private int version;

	private String authId;

	private String authType;

	private int authNo;
	
	final String INSERT_SQL1 = "insert into TW_HORIZON_AUTH (id,workid,nodeid,trackid,status,version,auth_id,auth_type,auth_no) values(?,?,?,?,?,?,?,?,?)";
	
	final String INSERT_SQL2 = "insert into TW_HORIZON_AUTH_Version (id,workid,nodeid,trackid,status,version,auth_id,auth_type,auth_no) values(?,?,?,?,?,?,?,?,?)";
	
	final String DELETE_SQL1 = "delete from TW_HORIZON_AUTH where ";

	/**
	 * Creates the row list for INSERT_SQL1 on first use, then appends this object's nine values;
	 * for example, three calls leave one key holding three rows.
	 */
	public void getSQL(LinkedHashMap<String,ArrayList> hashMap) {
		ArrayList p = hashMap.get(INSERT_SQL1);
		if(p == null){
			p = new ArrayList();
			hashMap.put(INSERT_SQL1,p);
		}
		getPara(p);
	}
	
	public void getHistorySQL(LinkedHashMap<String,ArrayList> hashMap)
	{
		ArrayList p = hashMap.get(INSERT_SQL2);
		if(p == null){
			p = new ArrayList();
			hashMap.put(INSERT_SQL2,p);
		}
		getPara(p);
	}
	
	/**
	 * The value order must match the column list shared by INSERT_SQL1 and INSERT_SQL2; version
	 * and authNo are boxed as Integer.
	 */
	private void getPara(ArrayList p)
	{
		ArrayList para = new ArrayList();			
		para.add(id);
		para.add(workid);
		para.add(nodeid);
		para.add(trackid);
		para.add(status);
		para.add(new Integer(version));
		para.add(authId);
		para.add(authType);
		para.add(new Integer(authNo));
		p.add(para);
	}
	/**
	 * The key is DELETE_SQL1 followed by the caller's where text, so its placeholders must match
	 * each para list. Calls with identical where text add their para to the same list.
	 */
	public void getDeleteSQL(LinkedHashMap<String,ArrayList> hashMap,String where,ArrayList para) {
		String key = DELETE_SQL1 + where;
		ArrayList p = hashMap.get(key);
		if(p == null){
			p = new ArrayList();
			hashMap.put(key,p);
		}
		p.add(para);			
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

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public int getAuthNo() {
		return authNo;
	}

	public void setAuthNo(int authNo) {
		this.authNo = authNo;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getTrackid() {
		return trackid;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
