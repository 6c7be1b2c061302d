package com.evtetec.workflow.flowengine.pool;

import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 待发送表 TW_HORIZON_TEMPTODO 的一条消息：SENDTYPE 为消息类型，SENDOBJ 为消息内容（JSON）
 */
public class Todo {

	/**
	 * The eight placeholders match, in order, the eight values that getSQL adds, and this text is
	 * also the map key that getSQL uses.
	 */
	private static final String SQL_SUCCESS = "INSERT INTO " + StaticVarBase.Table_Todo_Success
			+ " (ID,WORKID,SENDTYPE,SENDNUM,ACTIONNUM,SENDOBJ,CREATETIME,SENDTIME) VALUES (?,?,?,?,?,?,?,?)";

	private String id;
	private String workid;
	private String sendtype;
	private int sendnum;
	private long actionnum;
	private String sendobj;
	private String createtime;
	/** 本次是否发送成功 */
	private boolean ok = false;

	/**
	 * 消息内容
	 */
	public LinkedHashMap getSendObjMap() {
		// A null or empty sendobj gives a new empty map, so callers can read keys without checking
		// for null.
		if (sendobj == null || sendobj.length() == 0) {
			return new LinkedHashMap();
		}
		return JsonUtil.fromJson(sendobj, LinkedHashMap.class);
	}

	/**
	 * 发送成功后记入 TW_Horizon_Todo_Success 的语句（同一语句的多条消息批量执行）
	 */
	public void getSQL(LinkedHashMap saveMap) {
		List rows = (List) saveMap.get(SQL_SUCCESS);
		if (rows == null) {
			rows = new ArrayList();
			saveMap.put(SQL_SUCCESS, rows);
		}
		ArrayList para = new ArrayList(8);
		para.add(id);
		para.add(workid);
		para.add(sendtype);
		para.add(Integer.valueOf(sendnum));
		para.add(Long.valueOf(actionnum));
		para.add(sendobj);
		para.add(createtime);
		// SENDTIME is the time getSQL runs, while CREATETIME keeps the stored value.
		para.add(StaticFun.getNowTime());
		rows.add(para);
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

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public int getSendnum() {
		return sendnum;
	}

	public void setSendnum(int sendnum) {
		this.sendnum = sendnum;
	}

	public long getActionnum() {
		return actionnum;
	}

	public void setActionnum(long actionnum) {
		this.actionnum = actionnum;
	}

	public String getSendobj() {
		return sendobj;
	}

	public void setSendobj(String sendobj) {
		this.sendobj = sendobj;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
