/*
 * Saves the current handler assignment of a workflow instance. getSQL and getSQL_Nxt queue a
 * delete of the rows for this instance and track into a caller-owned LinkedHashMap keyed by SQL
 * text. Unless the record is marked ended, they follow it with an insert into the main table and,
 * optionally, a second insert into another table. Author and second author pass through StaticFun
 * helpers when set and can be read back either as stored or reversed. getUpdateSQLForHandover is a
 * fixed-table shortcut to getSQL.
 */
package com.evtetec.workflow.flowengine.xmldb;

import com.evtetec.workflow.flowengine.pub.StaticFun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class XMLDBAuthor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String UNID;

	private String WorkID;

	private int Version;

	private String FunName;

	private int FlowStatus;

	private String NodeName;

	private String NodeID;

	private String Author;

	private String AuthorName;

	private String SecondAuthor;

	private String tenantid;

	private String TrackID;

	private String EndTime;

	/**
	 * When true, the SQL builders queue only the delete, so the instance's rows are removed and
	 * nothing is inserted again.
	 */
	private boolean isEnd = false;
	/**
	 * 流程转交
	 * 
	 */
	public void getUpdateSQLForHandover(LinkedHashMap hashMap) {
		// Deletes from and inserts into TW_Horizon_Author, then adds the insert into
		// TW_Horizon_Author_Version.
		this.getSQL(hashMap, "TW_Horizon_Author", "TW_Horizon_Author_Version",
				null);

	}

	public void getSQL(LinkedHashMap hashMap, String tablename2,
			String tablename1, String WorkIDDef) {

		// The delete goes in first so it comes before the inserts in the map's iteration order,
		// and it is queued even for an ended record.
		this.getDeleteSQL(hashMap, tablename2);
		if (this.isEnd) {
			return;
		}
		String insertSQL = "";
		ArrayList dlst = new ArrayList();
		StringBuffer sb = new StringBuffer();
		insertSQL = "INSERT INTO "
				+tablename2
				+" (ID, ";
		sb.append(insertSQL);
		sb
				.append("WorkID,TrackID,Version,FlowStatus,");
		sb
				.append("NodeName,NodeID,Author,SecondAuthor,FunName,AuthorName,EndTime,tenantid)");
		// The row ID comes from StaticFun.getXMLAccess().getUNID() and is written into the SQL
		// text rather than bound as a parameter; the twelve placeholders follow.
		sb.append(" values('" + StaticFun.getXMLAccess().getUNID() + "',?,?,?,?,?,?,?,?,?,?,?,?)");
		// UNID, not the WorkID field, fills the WorkID column; the list below follows the column
		// order exactly.
		dlst.add(UNID);
		dlst.add(TrackID);
		dlst.add(new Integer(Version));
		dlst.add(new Integer(FlowStatus));
		dlst.add(NodeName);
		dlst.add(NodeID);
		dlst.add(Author);
		dlst.add(SecondAuthor);
		dlst.add(FunName);
		dlst.add(AuthorName);
		dlst.add(EndTime);
		dlst.add(tenantid);
		insertSQL = sb.toString();

		hashMap.put(insertSQL, dlst);

		// tablename1 must be non-null, and an empty string skips the second insert. The second
		// statement gets its own generated ID but shares the same dlst list object with the first.
		if (tablename1.length() > 0) {
			StringBuffer sb1 = new StringBuffer();
			insertSQL = "INSERT INTO "
					+tablename1
					+" (ID, ";
			sb1.append(insertSQL);
			sb1.append("WorkID,TrackID,Version,FlowStatus,");
			sb1
					.append("NodeName,NodeID,Author,SecondAuthor,FunName,AuthorName,EndTime,tenantid)");
			sb1.append(" values('" +StaticFun.getXMLAccess().getUNID() + "',?,?,?,?,?,?,?,?,?,?,?,?)");
			insertSQL = sb1.toString();
			hashMap.put(insertSQL, dlst);
		}
	}

	/**
	 * Same output as getSQL, except the delete statement is written inline in upper case, so its
	 * key text differs from the one getSQL would queue.
	 */
	public void getSQL_Nxt(LinkedHashMap hashMap, String tablename2,
			String tablename1, String WorkIDDef) {
		hashMap.put("DELETE FROM " + tablename2 + " WHERE WORKID='" + UNID
				+ "' AND TRACKID='" + TrackID + "'", null);
		if (this.isEnd) {
			return;
		}
		String insertSQL = "";
		ArrayList dlst = new ArrayList();
		StringBuffer sb = new StringBuffer();
		insertSQL = "INSERT INTO "
			+tablename2
			+" (ID, ";
		sb.append(insertSQL);
		sb
				.append("WorkID,TrackID,Version,FlowStatus,");
		sb
				.append("NodeName,NodeID,Author,SecondAuthor,FunName,AuthorName,EndTime,tenantid)");
		sb.append(" values('" +StaticFun.getXMLAccess().getUNID() + "',?,?,?,?,?,?,?,?,?,?,?,?)");
		dlst.add(UNID);
		dlst.add(TrackID);
		dlst.add(new Integer(Version));
		dlst.add(new Integer(FlowStatus));
		dlst.add(NodeName);
		dlst.add(NodeID);
		dlst.add(Author);
		dlst.add(SecondAuthor);
		dlst.add(FunName);
		dlst.add(AuthorName);
		dlst.add(EndTime);
		dlst.add(tenantid);
		insertSQL = sb.toString();

		hashMap.put(insertSQL, dlst);

		if (tablename1.length() > 0) {
			StringBuffer sb1 = new StringBuffer();
			insertSQL = "INSERT INTO "
					+tablename1
					+" (ID, ";
			sb1.append(insertSQL);
			sb1.append("WorkID,TrackID,Version,FlowStatus,");
			sb1
					.append("NodeName,NodeID,Author,SecondAuthor,FunName,AuthorName,EndTime,tenantid)");
			sb1.append(" values('" +StaticFun.getXMLAccess().getUNID() + "',?,?,?,?,?,?,?,?,?,?,?,?)");
			insertSQL = sb1.toString();
			hashMap.put(insertSQL, dlst);
		}
	}

	private void getDeleteSQL(LinkedHashMap hashMap, String tablename1) {
		hashMap.put("delete from " + tablename1 + " where workid='" + UNID
				+ "' and trackid='" + TrackID + "'", null);
	}

	public void setFunname(String funname) {
		this.FunName = funname;
	}

	public String getFunname() {
		return this.FunName;
	}

	public String getId() {
		return UNID;
	}

	public void setId(String id) {
		this.UNID = id;
	}

	public String getWorkid() {
		return WorkID;
	}

	public void setWorkid(String workid) {
		this.WorkID = workid;
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int ver) {
		this.Version = ver;
	}

	public String getEndtime() {
		return EndTime;
	}

	public void setEndtime(String endtime) {
		this.EndTime = endtime;
	}

	public String getNodename() {
		return NodeName;
	}

	public void setNodename(String nodename) {
		this.NodeName = nodename;
	}

	public String getNodeid() {
		return NodeID;
	}

	public void setNodeid(String nodeid) {
		this.NodeID = nodeid;
	}

	public int getFlowstatus() {
		return FlowStatus;
	}

	public void setFlowstatus(int status) {
		this.FlowStatus = status;
	}

	/**
	 * setAuthor stores Author as transformed by StaticFun.addCharInBoth. This getter returns it
	 * through subCharFromBoth, whereas getAuthor returns the stored form that the SQL writes.
	 */
	public String getAuthorInner() {
		return this.getUserSubSplit(this.Author);
	}

	public String getAuthor() {
		return this.Author;
	}

	public void setAuthor(String author) {
		this.Author = this.getUserAddSplit(author);
	}

	/**
	 * Same stored-versus-inner pairing as getAuthorInner, for SecondAuthor.
	 */
	public String getSecondauthorInner() {
		return this.getUserSubSplit(this.SecondAuthor);
	}

	public String getSecondauthor() {
		return this.SecondAuthor;
	}

	public void setSecondauthor(String author) {
		this.SecondAuthor = this.getUserAddSplit(author);
	}

	public void setAuthorname(String name) {
		this.AuthorName = name;
	}

	public String getAuthorname() {
		return this.AuthorName;
	}

	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	/**
	 * Null, or the text "null" in any case, reads as "". The SQL builders use the raw field, so
	 * this mapping does not affect them.
	 */
	public String getTrackid() {
		if (this.TrackID == null || this.TrackID.equalsIgnoreCase("null")) {
			return "";
		}
		return this.TrackID;
	}

	public void setTrackid(String trackid) {
		this.TrackID = trackid;
	}

	private String getUserAddSplit(String user) {
		return StaticFun.addCharInBoth(user);
	}

	private String getUserSubSplit(String user) {
		return StaticFun.subCharFromBoth(user);
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

}
