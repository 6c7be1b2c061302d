package com.evtetec.workflow.flowengine.xmldb;

import java.io.Serializable;

public class XMLDBUserAuth implements Serializable
{
	/**
	 * @meta title 保存流程办理权限的类
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	/**
	 * @meta title 流程主键
	 */
	private String FlowID;
	/**
	 * @meta title 使用的类型，流程类型或节点类型
	 */
	private String UseType;
	/**
	 * @meta title 节点主键
	 */
	private String NodeID;
	/**
	 * @meta title 限定时间
	 */
	private String LimitTime;
	/**
	 * @meta title 流程监控人
	 */
	private String Author;
	/**
	 * @meta title 主办人
	 */
	private String Reader;
	
	/**
	 * @meta get
	 * @meta title 返回唯一主键
	 * @return
	 */
	public String getId()
	{
		return ID;
	}
	
	/**
	 * @meta get;
	 * @meta title 返回流程主键
	 * @return
	 */
	public String getFlowid()
	{
		return FlowID;
	}
	
	/**
	 * @meta get
	 * @meta title 返回使用的类型
	 * @return
	 */
	public String getUsetype()
	{
		return UseType;
	}
	
	/**
	 * @meta get
	 * @meta title 返回节点的主键;
	 * @return
	 */
	public String getNodeid()
	{
		return NodeID;
	}
	
	/**
	 * @meta get
	 * @meta title 返回限定时间
	 * @return
	 */

	public String getLimittime()
	{
		return LimitTime;
	}
	
	
	/**
	 * @meta get
	 * @meta title 返回作者信息，设定的流程监控人；
	 * @return
	 */
	public String getAuthor()
	{
		return Author;
	}
	
	/**
	 * @meta get
	 * @meta title 返回Reader信息
	 * @return
	 */
	public String getReader()
	{
		return Reader;
	}
	
	
	/**
	 * @meta set
	 * @meta title 设定唯一主键
	 * @param ID
	 */
	public void setId(String ID)
	{
		this.ID=ID;
	}
	
	/**
	 * @meta set
	 * @meta title 设定流程主键
	 * @param FlowID
	 */
	public void setFlowid(String FlowID)
	{
		this.FlowID=FlowID;	
	}
	
	/**
	 * @meta set
	 * @meta title 设定使用的类型，为流程级别还是节点级别
	 * @param UseType
	 */
	public void setUsetype(String UseType)
	{
		this.UseType=UseType;
	}
	
	/**
	 * @meta set
	 * @meta title 设定节点主键值
	 * @param NodeID
	 */
	public void setNodeid(String NodeID)
	{
		this.NodeID=NodeID;
	}
	
	/**
	 * @meta set
	 * @meta title 设定限定办理时间信息
	 * @param LimitTime
	 */
	public void setLimittime(String LimitTime)
	{
		this.LimitTime=LimitTime;
	}
	
	/**
	 * @meta set
	 * @meta title 设置流程监控人
	 * @param Author
	 */
	public void setAuthor(String Author)
	{
		this.Author=Author;
	}
	/**
	 * @meta set
	 * @meta title 设置办理人信息
	 * @param Reader
	 */
	public void setReader(String Reader)
	{
		this.Reader=Reader;
	}
	
}
