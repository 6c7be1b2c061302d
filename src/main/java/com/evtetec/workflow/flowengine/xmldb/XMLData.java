package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @meta entity wrap
 * @meta title XML数据表的返程
 */
public class XMLData {
	/**
	 * @meta title 唯一主键
	 */
	private String ID;
	/**
	 * @meta title 流程实例主键
	 */
	private String WorkID;
	/**
	 * @meta title 流程版本数
	 */
	private int Version;// 表单数据的版本号 每一次表达的保存都加+1。从0开始
	/**
	 * @meta hide
	 */
	private String XML; // 如果表单的大数据文件超过
	/**
	 * @meta hide
	 */
	private String MapXML;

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
	 * 获得插入SQL,供fristfield继承的实体使用，参数包括所有字段值
	 * 
	 * @param pLinkedHashMap
	 * @param pDBURI
	 * @param pDBName
	 */
	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI,
			String pDBName)// 取得新增硬数据库的SQL语句
	{
		ArrayList dlst = new ArrayList();

		dlst.add(WorkID);
		dlst.add(Version);

		// 先删后插：解决重复更新的问题
		pLinkedHashMap.put("delete from " + pDBURI + " where id = '" + ID + "'",
				null);
		pLinkedHashMap.put("INSERT INTO " + pDBURI
				+ "(ID,workid,version) Values('" + ID + "',?,?)", dlst);
	}

	/**
	 * @param ID
	 *            唯一主键
	 */
	public void setId(String ID) {
		this.ID = ID;
	}

	/**
	 * @meta get
	 * 
	 */
	public String getId() {
		return ID;
	}

	/**
	 * @meta get
	 * 
	 */
	public String getXml() {
		return XML;
	}

	public void setXml(String XML) {
		this.XML = XML;
	}

	/**
	 * @meta hide
	 */
	public String getMapxml() {
		return MapXML;
	}

	/**
	 * @meta OVER
	 */
	public void setMapxml(String MapXML) {
		this.MapXML = MapXML;
	}

	/**
	 * @meta hide
	 */
	public int getVersion() {
		return Version;
	}

	public void setVersion(int Version) {
		this.Version = Version;
	}

	/**
	 * 取值，对应实例表的主键；
	 * 
	 */
	public String getWorkid() {
		return WorkID;
	}

	/**
	 * 保存实例流程表主键
	 */
	public void setWorkid(String WorkID) {
		this.WorkID = WorkID;
	}
}
