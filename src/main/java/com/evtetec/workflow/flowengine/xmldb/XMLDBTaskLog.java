package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @meta entity wrap
 * @meta title 关于待办箱件流程消息的封装类的实现，实体类
 */
public class XMLDBTaskLog {

	/**
	 * @meta title 唯一主键
	 */
	private String UNID; // 唯一主键

	/**
	 * @meta title 流程实例主键
	 */
	private String WorkID; // 对应实例主键
	private String NodeID; // 对应节点主键
	private String NodeName;
	/**
	 * @meta title 重退时消息件的生存期
	 */
	private String ReMsgDate;
	/**
	 * @meta title 重退时的目标节点
	 */		
	private String ReMsgNode;
	private String Sender;
	private String Receiver;
	/**
	 * @meta title 备注，意见信息	 
	 */	
	private String Memo;
	
	private String title;


	/**
	 * 获取该实体类对应的SQL语句，封装到pLinkedHashMap变量中
	 * 之后，统一由父类连接数据库并提交
	 * 
	 * @param pLinkedHashMap
	 * @param pDBURI
	 */
	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI) {
		getSQL(pLinkedHashMap, pDBURI, null);
	}
	
	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI, String pDBName)
	{
		StringBuffer sbsql = new StringBuffer();
		ArrayList dlst = new ArrayList();

		// 加入删除语句，第二个参数为null
		pLinkedHashMap.put("delete from " + pDBURI + " where id='" + UNID
				+ "'", null);

		sbsql.append("INSERT INTO  ").append(pDBURI).append(" (ID, ");
		sbsql
				.append("WorkID,NodeID,NodeName,ReMsgDate,ReMsgNode,Sender,Receiver,Memo,title) ");
		sbsql.append(" values('").append(UNID).append("',?,?,?,?,?,?,?,?,?)");

		dlst.add(WorkID);
		dlst.add(NodeID);
		dlst.add(NodeName);
		dlst.add(ReMsgDate);
		dlst.add(ReMsgNode);
		dlst.add(Sender);
		dlst.add(Receiver);
		dlst.add(Memo);
		dlst.add(title);

		// 将该条SQL放入到列表中。	
		pLinkedHashMap.put(sbsql.toString(), dlst);
	}
	
	
	/**
	 * @meta set
	 * @param pText
	 */

	public void setTitle(String pText) {
		// 标题
		title = pText;
	}

	/**
	 * @meta get
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @meta get
	 * @meta title 获取对应消息的唯一主键,rawdata:index
	 */
	public String getId() {
		return this.UNID;
	}

	/**
	 * 设置对象的唯一主键
	 * @param UNID
	 */
	public void setId(String UNID) {
		this.UNID = UNID;
	}
	
	/**
	 * @meta get
	 * @meta title 获取对应实例的主键
	 */
	public String getWorkid() {
		return this.WorkID;
	}

	/**
	 * 设置对应实例的主键
	 * @param WorkID
	 */
	public void setWorkid(String WorkID) {
		this.WorkID = WorkID;
	}

	/**
	 * @meta get
	 * @meta title 得到当前流程消息件发出的节点
	 */
	public String getNodeid() {
		return this.NodeID;
	}

	/**
	 * 设置当前流程消息件发出的节点
	 * @param NodeID
	 */
	public void setNodeid(String NodeID){
		this.NodeID = NodeID;
	}
	
	/**
	 * @meta get
	 * @meta title 得到当前流程消息件发出的节点名称
	 */
	public String getNodename() {
		return this.NodeName;
	}

	/**
	 * @meta set
	 * @param NodeName
	 */
	public void setNodename(String NodeName) {
		this.NodeName = NodeName;
	}
	
	/**
	 * @meta get
	 * @meta title 得到重退时的目标节点
	 */
	public String getRemsgnode() {
		return this.ReMsgNode;
	}

	/**
	 * @meta set
	 * @param ReMsgNode
	 */

	public void setRemsgnode(String ReMsgNode) {
		this.ReMsgNode = ReMsgNode;
	}
	
	/**
	 * @meta get
	 * @meta title 得到当前流程消息件生存期
	 */

	public String getRemsgdate() {
		return this.ReMsgDate;
	}

	/**
	 * @meta set
	 */
	public void setRemsgdate(String ReMsgDate) {
		this.ReMsgDate = ReMsgDate;
	}

	/**
	 * @meta get
	 */

	public String getSender() {
		return this.Sender;
	}

	/**
	 * @meta set
	 */
	public void setSender(String Sender) {
		this.Sender = Sender;
	}

	/**
	 * @meta get
	 */
	public String getReceiver() {
		return this.Receiver;
	}

	/**
	 * @meta set
	 */
	public void setReceiver(String Receiver) {
		this.Receiver = Receiver;
	}

	/**
	 * @meta get
	 * @meta title 待办箱件的备注信息，如批语等
	 */
	public String getMemo() {
		return this.Memo;
	}

	/**
	 * @meta set
	 */
	public void setMemo(String Memo) {
		this.Memo = Memo;
	}
}
