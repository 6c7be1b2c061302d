/*
 * Records a handover of workflow work from one user to another. getSQL appends this handover as a
 * parameter row under one shared insert statement in a caller-owned LinkedHashMap, so several
 * handovers batch together. getDelSQL queues removal of the pending row and appends a success row.
 * getNewUser and getNewName derive combined user and display values from preservepermissions.
 */
package com.evtetec.workflow.flowengine.xmldb;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLDBHandover {

	private String id;

	private String workid;

	private String olduser;

	private String newuser;

	private String oldname;

	private String newname;

	private String preservepermissions;

	private String status;

	private static String sql = "insert into TW_Horizon_HandoverWork(id,workid,olduser,newuser,oldname,newname,preservepermissions,status) values (?,?,?,?,?,?,?,?)";

	private static String sql_Success = "insert into TW_Horizon_Handover_Success(id,workid,olduser,newuser,oldname,newname,preservepermissions,status,dotime) values (?,?,?,?,?,?,?,?,?)";

	/**
	 * 将流程转交的信息持久化到数据库中
	 * 
	 * @param saveMap
	 */
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList para = new ArrayList(8);

		para.add(id);
		para.add(workid);
		para.add(olduser);
		para.add(newuser);
		para.add(oldname);
		para.add(newname);
		para.add(preservepermissions);
		para.add(status);

		// The static insert SQL is the key, so the list is created for the first handover and
		// reused by later ones.
		List all = (List) saveMap.get(sql);
		if (all == null) {
			all = new ArrayList();
			saveMap.put(sql, all);
		}

		all.add(para);
	}

	/**
	 * 删除流程转交信息，并记录转交成功信息
	 * 
	 * @param saveMap
	 */
	public void getDelSQL(LinkedHashMap saveMap) {
		String delSql = "delete from TW_Horizon_HandoverWork where id='" + id
				+ "'";
		saveMap.put(delSql, null);

		ArrayList para = new ArrayList(9);

		para.add(id);
		para.add(workid);
		para.add(olduser);
		para.add(newuser);
		para.add(oldname);
		para.add(newname);
		para.add(preservepermissions);
		// Status is always written as "1" here, whatever the status field holds, and dotime comes
		// from StaticFun.getNowTime().
		para.add("1");
		para.add(StaticFun.getNowTime());

		List all = (List) saveMap.get(sql_Success);
		if (all == null) {
			all = new ArrayList();
			saveMap.put(sql_Success, all);
		}

		all.add(para);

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

	public String getOlduser() {
		return olduser;
	}

	public void setOlduser(String olduser) {
		this.olduser = olduser;
	}

	public String getNewuser() {
		return newuser;
	}

	public void setNewuser(String newuser) {
		this.newuser = newuser;
	}

	public String getOldname() {
		return oldname;
	}

	public void setOldname(String oldname) {
		this.oldname = oldname;
	}

	public String getNewname() {
		return newname;
	}

	public void setNewname(String newname) {
		this.newname = newname;
	}

	/**
	 * Mode 1 joins old and new with "|", mode 2 joins them with "~", and any other mode yields
	 * only newuser. For example, preservepermissions "2" with olduser "a" and newuser "b" gives
	 * "a~b", while an empty value counts as mode 1 and gives "a|b".
	 */
	public String getNewUser() {
		if (getPreservepermissionsType() == 1) {
			return olduser + "|" + newuser;
		} else if (getPreservepermissionsType() == 2) {
			return olduser + "~" + newuser;
		} else {
			return newuser;
		}

	}

	/**
	 * Uses the same modes as getNewUser, but mode 2 joins the names with
	 * StaticVar.getInstance().AgentMsg() instead of "~".
	 */
	public String getNewName() {
		if (getPreservepermissionsType() == 1) {
			return oldname + "|" + newname;
		} else if (getPreservepermissionsType() == 2) {
			return oldname +StaticVar.getInstance().AgentMsg()  + newname;
		} else {
			return newname;
		}
	}

	/**
	 * Null or empty means 1; any other text goes through Integer.parseInt, so a non-numeric value
	 * throws NumberFormatException.
	 */
	public int getPreservepermissionsType() {
		if (preservepermissions == null || preservepermissions.length() == 0) {
			return 1;
		}
		return Integer.parseInt(preservepermissions);
	}

	public String getPreservepermissions() {
		return preservepermissions;
	}

	public void setPreservepermissions(String preservepermissions) {

		this.preservepermissions = preservepermissions;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
