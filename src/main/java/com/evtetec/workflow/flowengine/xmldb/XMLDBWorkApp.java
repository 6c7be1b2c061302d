package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class XMLDBWorkApp {
	/**
	 * @meta title 对应实例流程触发表单相关的关联表
	 */
	private String ID;
	/**
	 * @meta title 流程实例主键
	 */
	private String WorkID;
	/**
	 * @meta title 业系统的数据表主键，可能复合适用
	 */
	private String TableID;
	/**
	 * @meta title 表单主键
	 */
	private String FormID;
	/**
	 * @meta title 对应表的数据主键
	 */
	private String DataID;
	/**
	 * @meta title 认证机制，随机码等
	 */
	private String Auth;

	/**
	 * 获取该实体类对应的SQL语句，封装到pLinkedHashMap变量中 之后，统一由父类连接数据库并提交
	 * 
	 * @param pLinkedHashMap
	 * @param pDBURI
	 */
	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI) {
		getSQL(pLinkedHashMap, pDBURI, null);
	}

	/**
	 * 获得插入SQL,供继承的实体使用，参数包括所有字段值
	 * 
	 * @param pLinkedHashMap
	 * @param pDBURI
	 * @param pDBName
	 */
	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI,
			String pDBName)// 取得新增硬数据库的SQL语句
	{
		ArrayList tmpLst = new ArrayList(4);
		tmpLst.add(WorkID);
		tmpLst.add(TableID);
		tmpLst.add(FormID);
		tmpLst.add(DataID);
		ArrayList tmpLst1 = new ArrayList(3);
		tmpLst1.add(WorkID);
		tmpLst1.add(TableID);
		tmpLst1.add(DataID);
		
		pLinkedHashMap.put("delete from " + pDBURI
				+ " where workid=? and tableid=? and formid='" + FormID
				+ "' and dataid=?", tmpLst1);// 删除原有的相应信息
		pLinkedHashMap.put("INSERT INTO " + pDBURI
				+ "(ID,WorkID,TableID,FormID,DataID) Values('" + ID
				+ "',?,?,?,?)", tmpLst);// 增加新信息
	}

	public void setId(String ID) {
		this.ID = ID;
	}

	/**
	 * @meta get
	 * @meta return 指定实例流程的唯一主键
	 */
	public String getId() {
		return this.ID;
	}

	/**
	 * @meta set
	 * @param WorkID
	 */
	public void setWorkid(String WorkID) {
		this.WorkID = WorkID;
	}

	/**
	 * @meta get
	 * @meta return 返回流程实例的主键信息
	 */
	public String getWorkid() {
		return this.WorkID;
	}

	public void setTableid(String TableID) {
		this.TableID = TableID;
	}

	/**
	 * 取出流程触发时关联表的主键
	 * 
	 * @return
	 */
	public String getTableid() {
		return this.TableID;
	}

	/**
	 * @set
	 * @param DataID
	 */
	public void setDataid(String DataID) {
		this.DataID = DataID;
	}

	/**
	 * @meta get
	 * @meta title 返回流程相关的数据主键，目前为=WORK_ID
	 */
	public String getDataid() {
		return this.DataID;
	}

	/**
	 * @set
	 * @param FormID
	 */
	public void setFormid(String FormID) {
		this.FormID = FormID;
	}

	/**
	 * @meta get
	 * @meta title 得到指定的流程实例对应的相关表的表主键信息
	 */
	public String getFormid() {
		return FormID;
	}

	public void setAuth(String Auth) {
		this.Auth = Auth;
	}

	public String getAuth() {
		return this.Auth;
	}

}
