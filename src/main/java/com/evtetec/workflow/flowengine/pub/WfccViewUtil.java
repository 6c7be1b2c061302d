/*
 * Builds read-only SQL for paged views over flow definitions, flow instances, tasks, the instance
 * log and external-user configuration, and runs each query through StaticFun.getXMLAccess(). Each
 * view has up to three calls: a TotalNum query handed to getRsCount, a CatList query of distinct
 * category values handed to getMultiList, and a PageList query handed to getPagingMap with curpage
 * and pagemax. getTask and getLog fetch one row by id. Every TotalNum, CatList and PageList query
 * left-joins the flow auth table on flowid and goes through appendUserFilter first. Because of
 * that, bind values start with the user ids, and later filters are appended in the same order as
 * their placeholders. The identifier argument is passed through untouched.
 */
package com.evtetec.workflow.flowengine.pub;

import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;
import com.evtetec.workflow.flowengine.xmldb.XMLDBTask;

import java.util.ArrayList;
import java.util.List;

public class WfccViewUtil
{
	/**
	 * Private, so instances come only from getInstance.
	 */
	private WfccViewUtil()
	{
		
	}
	private static WfccViewUtil singClass;
	/**
	 * Creates the instance on the first call and returns the stored one afterwards. The class
	 * keeps no other state, so each query depends only on its arguments.
	 */
	public static WfccViewUtil getInstance()
	{
		if(singClass == null)
		{
			singClass = new WfccViewUtil();
		}
		return singClass;
	}
	
	//按逗号分隔的用户id追加权限过滤条件，id作为绑定参数返回；无id时返回null
	private static ArrayList appendUserFilter(StringBuilder sql, String alluserid)
	{
		ArrayList para = null;
		// Null or empty input adds no condition and returns null. Callers then create the list
		// themselves only when they add a later filter.
		if(alluserid != null && alluserid.length()!=0)
		{
			// A limit of -1 keeps trailing empty entries, so "u1,u2," yields three ids and binds
			// an empty string as the third value.
			String[] ids = alluserid.split(",", -1);
			para = new ArrayList();
			// Adds one placeholder per id. For "u1,u2" the text becomes and (b.object_id in (?,?)
			// or b.object_id is null) with para [u1, u2]. The is-null branch keeps rows that have
			// no auth row at all, because the left join leaves b empty for them.
			sql.append(" and (b.object_id in (");
			for(int i = 0; i < ids.length; i++)
			{
				if(i > 0)
				{
					sql.append(",");
				}
				sql.append("?");
				para.add(ids[i]);
			}
			sql.append(") or b.object_id is null)");
		}
		return para;
	}
	
	//流程函数
	public int getFlow_TotalNum(String alluserid, String typename, String identifier)
	{

	  StringBuilder sql = new StringBuilder();
	  sql.append("select distinct flowid from ").append(StaticVarBase.Table_Flow).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  // A null typename adds no type filter. An empty string selects only flows whose typename is
	  // null or blank, and any other value is bound as an exact match.
	  if(typename != null)
	  {
	  	if(typename.length()==0)
	  	{
	  		sql.append(" and (typename is null or typename='') ");
	  	}
	  	else
	  	{
	  		sql.append(" and typename=?");
	  		// Created here when no user ids were given, so typename is then the only bind value.
	  		if(para == null) para = new ArrayList();
	  		para.add(typename);
	  	}
	  }
	  return StaticFun.getXMLAccess().getRsCount(sql.toString(),para, identifier);
	}
	public List getFlow_CatList(String alluserid, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  sql.append("select distinct typename from ").append(StaticVarBase.Table_Flow).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  return StaticFun.getXMLAccess().getMultiList(sql.toString(), para, identifier);
	}
	public List getFlow_PageList(String alluserid, String typename, int curpage, int pagemax, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  // The quoted constant columns add fixed label text to each row. The correlated subquery
	  // keeps only the row with the highest VERSION for each FlowID, so older versions of a flow
	  // are not listed.
	  sql.append("SELECT distinct a.ID,a.FLOWNAME,FlowID,Version,TYPENAME,'启动' as NewViewField1,'图形' as NewViewField2,'XML' as NewViewField3 ")
	  .append(" FROM "+StaticVarBase.Table_Flow+" a left join "+StaticVarBase.Table_FlowAuth+" b on a.flowid=b.data_id ")
	  .append(" Where (VERSION=(SELECT MAX(VERSION) FROM "+StaticVarBase.Table_Flow+" WHERE FLOWID=A.FlowID))  ");
	
	  ArrayList para = appendUserFilter(sql, alluserid);
	  if(typename != null)
	  {
	  	if(typename.length()==0)
	  	{
	  		sql.append(" and (typename is null or typename='') ");
	  	}
	  	else
	  	{
	  		if(para == null) para = new ArrayList();
	  		sql.append(" and typename=?");
	  		para.add(typename);
	  	}
	  }
	  List viewValue = StaticFun.getXMLAccess().getPagingMap(sql.toString(),para, curpage, pagemax,identifier);
	  return viewValue;
	}
	//实例函数
	public int getInstance_TotalNum(String alluserid, String flowname, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  sql.append("SELECT distinct a.ID from ").append(StaticVarBase.Table_Work).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  // A null or empty flowname adds no filter, so all flows are counted.
	  if(flowname !=null && flowname.length() != 0)
	  {
	  	sql.append(" and flowname=?");
	  	if(para == null) para = new ArrayList();
	  	para.add(flowname);
	  }
	  return StaticFun.getXMLAccess().getRsCount(sql.toString(),para, identifier);
	}
	public List getInstance_CatList(String alluserid, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  sql.append("select distinct flowname from ").append(StaticVarBase.Table_Work).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  return StaticFun.getXMLAccess().getMultiList(sql.toString(), para, identifier);
	}
	public List getInstance_PageList(String alluserid, String flowname, int curpage, int pagemax, String identifier)
	{
		StringBuilder sql = new StringBuilder();
		// The CASE turns the leading characters of FlowStatus into a display label; a value with
		// no matching branch yields null.
		sql.append("SELECT distinct a.ID,Title,Created,NodeName,a.AUTHORNAME,FLowName,")
			.append(" case substr(FlowStatus,0,2) when '0' then '起草' when '1' then '正常' ")
	   .append(" when '2' then '会签' when '3' then '退回' when '4' then '拿回' when '6' then '子流程' ")
	   .append(" when '7' then '结束' when '8' then '异常结束' when '90' then '暂停' when '10' then '撤销' end as status,")
	   .append(" '图形' as NewViewField1,'XML' as NewViewField2,a.VERSION as ver,Version from ").append(StaticVarBase.Table_Work).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
		ArrayList para = appendUserFilter(sql, alluserid);
		if(flowname !=null && flowname.length() != 0)
		{
			sql.append(" and flowname=?");
			if(para == null) para = new ArrayList();
			para.add(flowname);
		}
		// Appended after every filter because ORDER BY has to follow the WHERE conditions.
		sql.append(" order by created");
		return StaticFun.getXMLAccess().getPagingMap(sql.toString(), para, curpage, pagemax, identifier);
	}
	
	
	//待办函数
	public int getTask_TotalNum(String alluserid, String flowname, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  sql.append("SELECT distinct a.ID from ").append(StaticVarBase.Table_Task).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  if(flowname !=null && flowname.length() != 0)
	  {
	  	sql.append(" and flowname=?");
	  	if(para == null) para = new ArrayList();
	  	para.add(flowname);
	  }
	  return StaticFun.getXMLAccess().getRsCount(sql.toString(),para, identifier);
	}
	public List getTask_CatList(String alluserid, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  sql.append("select distinct flowname from ").append(StaticVarBase.Table_Task).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  return StaticFun.getXMLAccess().getMultiList(sql.toString(), para, identifier);
	}
	public List getTask_PageList(String alluserid, String flowname, int curpage, int pagemax, String identifier)
	{
		StringBuilder sql = new StringBuilder();
		// Uses the same status labelling as the instance list, with rows ordered by RECEIVETIME.
		sql.append("SELECT distinct a.ID,Title,WORKID,FLOWNAME,")
			.append(" case substr(FlowStatus,0,2) when '0' then '起草' when '1' then '正常' ")
	   .append(" when '2' then '会签' when '3' then '退回' when '4' then '拿回' when '6' then '子流程' ")
	   .append(" when '7' then '结束' when '8' then '异常结束' when '90' then '暂停' when '10' then '撤销' end as flowstatus,")
		 .append(" RECEIVETIME,NODELIMITDATE from ").append(StaticVarBase.Table_Task).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
		ArrayList para = appendUserFilter(sql, alluserid);
		if(flowname !=null && flowname.length() != 0)
		{
			sql.append(" and flowname=?");
			if(para == null) para = new ArrayList();
			para.add(flowname);
		}
		sql.append(" order by RECEIVETIME");
		return StaticFun.getXMLAccess().getPagingMap(sql.toString(), para, curpage, pagemax, identifier);
	}
	
	public XMLDBTask getTask(final String id)
	{
		// Passes a null identifier to the two-argument form.
		return getTask(id, null);
	}	
	public XMLDBTask getTask(final String id, String identifier)
	{
		// The table name written here equals StaticVarBase.Table_Task. The id is the only bind
		// value, and the result of getRsToObj is cast to XMLDBTask.
		String sql = "select * from TW_HORIZON_Task where id=?";
		ArrayList para = new ArrayList(1);
		para.add(id);
		XMLDBTask task = (XMLDBTask)StaticFun.getXMLAccess().getRsToObj(sql, para, XMLDBTask.class, identifier);
		return task;
	}
	
	//日志函数
	public int getLog_TotalNum(String alluserid, String flowname, String workid, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  sql.append("SELECT distinct a.ID from ").append(StaticVarBase.Table_Log).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  // A workid takes precedence: when it is given, flowname is ignored and only rows of that
	  // workid are counted.
	  if(workid != null && workid.length()!=0)
	  {
	  	sql.append(" and a.workid=?");
	  	if(para == null) para = new ArrayList();
	  	para.add(workid);
	  }
	  else
	  {
		  if(flowname !=null && flowname.length() != 0)
		  {
		  	sql.append(" and a.flowname=?");
		  	if(para == null) para = new ArrayList();
		  	para.add(flowname);
		  }
	  }
	  return StaticFun.getXMLAccess().getRsCount(sql.toString(),para, identifier);
	}
	public List getLog_CatList(String alluserid, String flowname, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  boolean isNull = false;
	  // A missing flowname makes the query list distinct flow names. With a flowname, it lists the
	  // distinct workid values logged for that flow instead, and adds that flow as a bound filter.
	  if(flowname==null || flowname.length()==0)
	  {
	  	isNull=true;
	  }
	  sql.append("select distinct a.").append(isNull?"flowname":"workid").append(" from ").append(StaticVarBase.Table_Log).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  if(!isNull)
	  {
	  	sql.append(" and a.flowname=?");
	  	if(para == null) para = new ArrayList();
	  	para.add(flowname);
	  }
	  return StaticFun.getXMLAccess().getMultiList(sql.toString(), para, identifier);
	}
	public List getLog_PageList(String alluserid, String flowname, String workid, int curpage, int pagemax, String identifier)
	{
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT distinct a.* from ").append(StaticVarBase.Table_Log).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
		ArrayList para = appendUserFilter(sql, alluserid);
		if(workid !=null && workid.length() != 0)
		{
			sql.append(" and a.workid=?");
			if(para == null) para = new ArrayList();
			para.add(workid);
		}
		else
		{
	  	if(flowname !=null && flowname.length()!=0)
	  	{
	  		sql.append(" and a.flowname=?");
	  		if(para == null) para = new ArrayList();
	  		para.add(flowname);
	  	}
		}
		// Newest entries first.
		sql.append(" order by a.ACTIONTIME desc");
		return StaticFun.getXMLAccess().getPagingMap(sql.toString(), para, curpage, pagemax, identifier);
	}
	
	public XMLDBHistory getLog(final String id)
	{
		return getLog(id, null);
	}	
	public XMLDBHistory getLog(final String id, String identifier)
	{
		// The table name written here equals StaticVarBase.Table_Log, and the result of getRsToObj
		// is cast to XMLDBHistory.
		String sql = "select * from TW_HORIZON_Instance_Log where id=?";
		ArrayList para = new ArrayList(1);
		para.add(id);
		XMLDBHistory task = (XMLDBHistory)StaticFun.getXMLAccess().getRsToObj(sql, para, XMLDBHistory.class, identifier);
		return task;
	}
	
	//拦截工作
	public int getConfig_TotalNum(String alluserid, String flowid, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  // Counts distinct (flowid, usetype) pairs, matching the rows that getConfig_PageList returns
	  // when no usetype is given.
	  sql.append("SELECT distinct a.flowid,a.usetype from ").append(StaticVarBase.Table_Exterior_User).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  
	  if(flowid!= null && flowid.length()!=0)
	  {
	  	sql.append(" and a.flowid=?");
	  	if(para == null) para = new ArrayList();
	  	para.add(flowid);
		}
	  return StaticFun.getXMLAccess().getRsCount(sql.toString(),para, identifier);
	}
	public List getConfig_CatList(String alluserid, String identifier)
	{
	  StringBuilder sql = new StringBuilder();
	  sql.append("select distinct a.flowid from ").append(StaticVarBase.Table_Exterior_User).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
	  ArrayList para = appendUserFilter(sql, alluserid);
	  return StaticFun.getXMLAccess().getMultiList(sql.toString(), para, identifier);
	}
	
	public List getConfig_PageList(String alluserid, String flowid, String usetype, int curpage, int pagemax, String identifier)
	{
		// The select list depends on the filters, so the FROM and WHERE part is built first and
		// the column list is inserted at position 0 afterwards.
		boolean isDistinct = true;
		StringBuilder sql = new StringBuilder();
		sql.append("  from ").append(StaticVarBase.Table_Exterior_User).append("  a left join ").append(StaticVarBase.Table_FlowAuth).append(" b  on a.flowid=b.data_id where 1=1 ");
		ArrayList para = appendUserFilter(sql, alluserid);
		if(flowid !=null && flowid.length() != 0)
		{
			sql.append(" and a.flowid=?");
			if(para == null) para = new ArrayList();
			para.add(flowid);
	  	// usetype is only considered together with flowid, and para is already non-null here
	  	// because flowid was just added. With both set the page returns full rows; otherwise it
	  	// returns distinct (flowid, usetype) pairs.
	  	if(usetype !=null && usetype.length()!=0)
	  	{
	  		sql.append(" and a.usetype=?");
	  		para.add(usetype);
		  	isDistinct = false;
	  	}
		}
		
		if(isDistinct)
		{
			// For example, flowid "f1" with no usetype lists each usetype of f1 once.
			sql.insert(0," select distinct a.flowid,a.usetype ");
		}
		else
		{
			sql.insert(0," select distinct a.* ");
		}
		return StaticFun.getXMLAccess().getPagingMap(sql.toString(), para, curpage, pagemax, identifier);
	}
}
