/*
 * Persists one flow definition row. getSQL queues, into a caller-owned LinkedHashMap keyed by SQL
 * text, a delete by ID followed by an insert that writes the row again with the current fields.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class XMLDBFlow {
	private String ID;

	private String FlowID;

	private String FlowName;

	private int Version;

	private String Type;
	
	private String Typename;

	private String XML;

	private String MapXML;

	/**
	 * Convenience overload that passes null for WorkIDDef.
	 */
	public void getSQL(LinkedHashMap hashMap, String tablename2) {
		this.getSQL(hashMap, tablename2, null);
	}

	public void getSQL(LinkedHashMap hashMap, String tablename2,
			String WorkIDDef) {
		String insertSQL = "";
		ArrayList dlst = new ArrayList();
		// The delete is queued before the insert, so in the map's insertion order the old row with
		// this ID is removed before the new one is written.
		this.getDeleteSQL(hashMap, tablename2);
		dlst.add(FlowID);
		dlst.add(FlowName);
		dlst.add(new Integer(Version));
		dlst.add(Type);
		dlst.add(XML);
		dlst.add(Typename);

		// ID is written into the SQL text; the six values above bind to FLowID through typename in
		// that order, and MapXML is not among the columns.
		insertSQL = "INSERT INTO "+tablename2+"(ID,FLowID,FlowName,Version,Type,XML,typename) Values('" + ID
				+ "',?,?,?,?,?,?)";

		hashMap.put(insertSQL, dlst);
	}

	private void getDeleteSQL(LinkedHashMap hashMap, String tablename2) {
		hashMap.put("delete from " + tablename2 + " where id='" + ID + "'", null);
	}

	public String getId() {
		return ID;
	}

	public String getFlowid() {
		return this.FlowID;
	}

	public String getFlowname() {
		return this.FlowName;
	}

	public int getVersion() {
		return Version;
	}

	public String getType() {
		return this.Type;
	}

	public String getXml() {
		return this.XML;
	}

	public void setId(String id) {
		this.ID = id;
	}

	public void setFlowid(String flowid) {
		this.FlowID = flowid;
	}

	public void setFlowname(String flowname) {
		this.FlowName = flowname;
	}

	public void setVersion(int v) {
		this.Version = v;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public void setXml(String xml) {
		this.XML = xml;
	}

	
	public String getMapxml() {
		return this.MapXML;
	}

	public void setMapxml(String mapxml) {
		this.MapXML = mapxml;
	}

	public String getTypename() {
		return Typename;
	}

	public void setTypename(String typename) {
		Typename = typename;
	}
}
