/*
 * Puts date handling, database access, event script execution, Base64 coding and attachment
 * building behind XMLAccessInterface, with no fields, so every call depends only on its arguments
 * and the static helpers. Most database methods first ask validateIdentifier whether the
 * identifier names a configured database. If it does, they call the Access overload that takes an
 * identifier; otherwise they call the overload for the default database. Date strings come in
 * through getDateTime, are shifted with DateUtil in adjust, and go back out through getStringTime.
 * executeEvent uses getEventCode to load script text from TS_HORIZON_EVENT and runs it in a new
 * BeanShell interpreter, with the work object bound as "work".
 */
package com.evtetec.workflow.flowengine.impl.entity;

import bsh.EvalError;
import bsh.Interpreter;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.module.StorageAttachment;
import com.evtetec.db.module.StorageBlob;
import com.evtetec.utils.DateUtil;
import com.evtetec.util.DeepCloneObject;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.util.LanguageUtil;
import com.evtetec.workflow.flowengine.impl.XMLAccessInterface;
import com.evtetec.workflow.flowengine.pool.TodoService;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.work.XMLWorkBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.encoding.Base64;

/**
 * 流程引擎核心功能, 封装各种系统环境
 */
public class XMLCore implements XMLAccessInterface
{ 
	public String getInfo(String name)
	{
		// Message text is resolved against whatever context ContextFactory reports for the current
		// call.
		return LanguageUtil.getInfo(name,ContextFactory.getContext());
	}

	 /**
     * 在日期的基础上,加减天等
     * @param date
     *            java.lang.String 日期字符串
     * @param num
     *            int 数量差值
     * @param adjusttype
     *            java.lang.String 类型 Year Month D/Day H/Hour Minute Second
     * @return java.util.Date 返回加或减后的日期
     */
    public Date adjust(String date,int num,String adjusttype)
    {
    	// Parsing goes through getDateTime, so the string may be either "yyyy-MM-dd" or
    	// "yyyy-MM-dd HH:mm" with optional seconds.
    	Date date1 = getDateTime(date);
    	return adjust(date1, num, adjusttype);
    }

	 /**
     * 在日期的基础上,加减天等
     * @param date
     *            java.util.Date 日期
     * @param num
     *            int 数量差值
     * @param type
     *            java.lang.String 类型 Year Month D/Day H/Hour Minute Second, 其他类型返回原日期
     * @return java.util.Date 返回加或减后的日期
     */
	public Date adjust(Date date,int num,String type)
	{
		// type must not be null. Matching ignores case, so "hour" with num -2 goes back two hours,
		// and an unknown type returns the same Date instance unchanged.
		if (type.equalsIgnoreCase("Year"))
			return DateUtil.addDateYear(date, num);
		else if (type.equalsIgnoreCase("Month"))
			return DateUtil.addDateMonth(date, num);
		else if (type.equalsIgnoreCase("D") || type.equalsIgnoreCase("Day"))
			return DateUtil.addDateDay(date, num);
		else if (type.equalsIgnoreCase("H") || type.equalsIgnoreCase("Hour"))
			return DateUtil.addDateHour(date, num);
		else if (type.equalsIgnoreCase("Minute"))
			return DateUtil.addDateMinute(date, num);
		else if (type.equalsIgnoreCase("Second"))
			return DateUtil.addDateSecond(date, num);
		else
			return date;
	}

	 /**
     * 在日期的基础上,加减天数(type 不参与计算)
     * @param date
     *            java.util.Date 日期
     * @param type
     *            java.lang.String 类型
     * @param parameter
     *            int 天数差值
     * @return java.util.Date 返回加或减后的日期
     */
	public Date adjust(Date date,String type,int parameter)
	{
		// type is never read, so the shift is always in days: parameter 7 adds seven days whether
		// type says "Hour" or "Year".
		return DateUtil.addDateDay(date, parameter);
	}
	
	/**
     * 在日期的基础上,加减天数
     * @param date
     *            java.lang.String 日期字符串
     * @param type
     *            java.lang.String 类型
     * @param parameter
     *            int 天数差值
     * @return java.util.Date 返回加或减后的日期
     */
    public Date adjustDate(String date,String type,int parameter)
    {
    	// This path takes its unit from the days-only overload, not from the type-matching adjust.
    	return adjust(getDateTime(date),type,parameter);
    }

	/**
     * 在日期的基础上,加减天数
     * @param date
     *            java.lang.String 日期字符串
     * @param type
     *            java.lang.String 类型
     * @param parameter
     *            int 天数差值
     * @return java.lang.String 返回加或减后的日期字符串
     */
	public String adjustStr(String date,String type,int parameter) 
	{
		// The result is always formatted with a time part, even when the input string held only a
		// date.
		return getStringTime(adjustDate(date,type,parameter));
	}
	
	// 判断或比较,两个日期前后
	public boolean isAfter(Date date1,Date date2)
	{
		return DateUtil.isAfter(date1, date2);
	}
	
	// 判断或比较,两个日期前后(时间格式:yyyy-MM-dd HH:mm:ss)
	public boolean isAfter(String nowDate,String waring)
	{
		// Both strings are parsed by getDateTime, so date-only and date-time strings can be
		// compared with each other.
		return DateUtil.isAfter(getDateTime(nowDate), getDateTime(waring));
	}
	
	/**
	 * 判断时间超出时限(时限按天计算)
	 * @param nowDate 当前时间
	 * @param receiveDate 开始时间
	 * @param timeLimit 时限
	 * @param limitType 时限类型
	 * @return
	 */
	public boolean isOverPass(String nowDate,String receiveDate,int timeLimit,String limitType) 
	{
		// limitType is not read here. The deadline is receiveDate plus timeLimit days, so
		// timeLimit 3 with limitType "Hour" still means three days.
		Date _nowDate = getDateTime(nowDate);
		Date waring = adjust(receiveDate, timeLimit, "D");
		return isAfter(_nowDate, waring);
	}
	
	/**
	 * 判断时间超出时限
	 * @param _nowDate 当前时间
	 * @param receiveDate 开始时间
	 * @param timeLimit 时限
	 * @param limitType 时限类型
	 * @return
	 */
	public boolean isOverPass(Date _nowDate,Date receiveDate,int timeLimit,String limitType) 
	{
		// The unit comes from limitType through adjust. An unrecognised limitType leaves the
		// deadline equal to receiveDate, so any later time counts as overdue.
		Date waring = adjust(receiveDate, timeLimit, limitType);
		return isAfter(_nowDate, waring);
	}
	
	// 计算两个日期之间的差(X 天X小时X分)
	public String getTimeDifference(String strdate1,String strdate2)
	{
		// The strings go to DateUtil unparsed, and this method does no null or empty check of its
		// own.
		return DateUtil.getSubtractDHM(strdate1, strdate2);
	}
	
	//计算两个日期之间的差 天 d
	public String getTimeDifferenceDay(String strdate1,String strdate2) 
	{
		java.util.Date beginDate = getDateTime(strdate1);
		java.util.Date endDate = getDateTime(strdate2);
	    // Milliseconds are dropped by the integer division, and the result is negative when
	    // strdate2 is earlier than strdate1.
	    long second = (endDate.getTime() - beginDate.getTime()) / 1000;
	    java.math.BigDecimal b1 = new java.math.BigDecimal(second);
	    java.math.BigDecimal b2 = new java.math.BigDecimal(java.lang.Double.toString(86400.0));
	    // Rounding is half-up to two places, so 100 s gives 0.00115… days, which becomes 0.00 and
	    // is returned as "0.0".
	    double date = b1.divide(b2,2,java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
	    return Double.toString(date);
	}
	
	//计算两个日期之间的差 小时 h
	public String getTimeDifferenceHour(String strdate1,String strdate2) 
	{
		java.util.Date beginDate = getDateTime(strdate1);
		java.util.Date endDate = getDateTime(strdate2);
	    long second = (endDate.getTime() - beginDate.getTime()) / 1000;
	    java.math.BigDecimal b1 = new java.math.BigDecimal(second);
	    java.math.BigDecimal b2 = new java.math.BigDecimal(java.lang.Double.toString(3600.0));
	    // For example, 90 s is 0.025 h, which rounds half-up to 0.03 and is returned as "0.03".
	    double date = b1.divide(b2,2,java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
	    return Double.toString(date);
	}
	
	//计算两个日期之间的差 分钟 m
	public String getTimeDifferenceMin(String strdate1,String strdate2) 
	{
		java.util.Date beginDate = getDateTime(strdate1);
		java.util.Date endDate = getDateTime(strdate2);
	    long second = (endDate.getTime() - beginDate.getTime()) / 1000;
	    // Integer division truncates toward zero, so 179 s gives "2" and -179 s gives "-2".
	    long mint = second / 60;
		return new Long(mint).toString();
	}

	public boolean saveLog(LinkedHashMap logMap)
	{
		// No log is written; logMap is ignored and the call always reports success.
		return true;
	}

	public Object clone(java.io.Serializable targetObj)
	{
		Object resultObj = null;
		try{
			// The copy is made by DeepCloneObject, so targetObj's object graph must be
			// serializable. The checked failures are rethrown unchecked, with the cause kept.
			resultObj = DeepCloneObject.clone(targetObj);
		}catch (java.io.IOException ioEx){
			throw new RuntimeException(ioEx);
		}catch (ClassNotFoundException cnfEx){
			throw new RuntimeException(cnfEx);
		}
		return resultObj;
	}

	public String getAttachmentObj(java.util.ArrayList al,String ID,String inStr,String attType)
	{
		// inStr must be Base64 text. The whole decoded content is held in memory as the blob's
		// stream.
		InputStream file = new ByteArrayInputStream(this.decode(inStr));			
		StorageBlob myStorageBlob=new StorageBlob();
		// Two separate ids are made: the blob's id, and the attachment id that the blob's objectId
		// points back to.
		String sbid=this.getUNID();
		myStorageBlob.setContent(file);
		myStorageBlob.setId(sbid);
		StorageAttachment myStorageAttachment=new StorageAttachment();
		String attid=this.getUNID();
		myStorageAttachment.setId(attid);
		myStorageBlob.setObjectId(attid);
		
		myStorageAttachment.setObjectId(ID);
		myStorageAttachment.setActive("1");
		myStorageAttachment.setSaveType("1");
		myStorageAttachment.setSaveTime(this.getNowTime());
		myStorageAttachment.setViewFileName(StaticVar.getInstance().WF_00064());//原文件名
		myStorageAttachment.setFileName(StaticVar.getInstance().WF_00064());//保存的文件名
		myStorageAttachment.setExtention(attType);//扩展项,包含后缀
		myStorageAttachment.setTableName("TA_HORIZON_BLOB");//保存附件内容块的表
		myStorageAttachment.setColumnName("BLOB_CONTENT");//保存附件内容块的列
		// The attachment records the blob id as its content id, which completes the two-way link
		// between the pair.
		myStorageAttachment.setFileContentId(sbid);
		myStorageAttachment.setContentSaveType("insert");
		myStorageAttachment.setUploadType("4");
		myStorageAttachment.setStorageBlob(myStorageBlob);
		// Nothing is persisted here. The attachment is only appended to al, and the caller is
		// expected to pass that list to saveAttachment.
		al.add(myStorageAttachment);
		// The caller gets the attachment id, not the blob id, to reference the queued attachment.
		return attid;
	}
	
	public boolean saveAttachment(List attlist)
	{
		return AttachmentUtil.saveAttachment(attlist);
	}
	
	// 取系统当前时间,时间格式为:yyyy-MM-dd HH:mm:ss
	public String getNowTime()
	{
		// The result is a formatted string; getNow returns the same instant as a Date.
		return DateUtil.getNow();
	}
	
	// 取系统当前时间
	public Date getNow()
	{
		return DateUtil.getNowDate();
	}
	
	// 时间字符串转换
	public Date getDateTime(String strdate)
	{
		// strdate must not be null. A "yyyy-MM-dd HH:mm" string of 16 characters gets ":00"
		// appended to reach 19 characters. A full 19-character string is cut back to itself, and a
		// string of 10 or fewer characters is parsed as a date only.
		if(strdate.length()>10)
			return DateUtil.getDate((strdate + ":00").substring(0,19),"yyyy-MM-dd HH:mm:ss");
		return DateUtil.getDate(strdate, "yyyy-MM-dd");
	}

	// 时间字符串转换
	public String getStringTime(Date date)
	{
		return DateUtil.formatDateTime(date, "yyyy-MM-dd HH:mm:ss");
	}

	// 取单据ID,标识一条记录（整个数据库唯一标识一条记录）
	public String getUNID()
	{
		// Ids come from Access.getUUID and are used for every new record and attachment built
		// here.
		return Access.getUUID();
	}

	 /**
	  * 获取数据库所有的表名字列表
     *
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
    public List getAllTablesNameList(String identifier)
    {
    	// A blank, "null" or unconfigured identifier silently falls back to the default database
    	// rather than failing.
    	if(this.validateIdentifier(identifier))
    		return Access.getTableNames(identifier);
    	else
    		return Access.getTableNames();
    }

	 /**
	  * 获取数据库所有的表名字(以"|"分隔,大写)
     *
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public String getAllTablesNames(String identifier) 
	{
		StringBuffer sb = new StringBuffer();
		List lst = this.getAllTablesNameList(identifier);
		// A null list gives "", and an empty list also ends as "".
		if(lst == null)return "";
		int n = lst.size();
		for(int i=0;i<n;i++)
		{
			sb.append((String)lst.get(i)).append("|");
		}
		// Every name is followed by "|", so tables a and b give "A|B|". Callers can then search
		// for a name plus "|".
		return sb.toString().toUpperCase();
	}

	 /**
     * 执行一条SQL语句
     *
     * @sql String --将要被执行的SQL语句
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public boolean exeSql(String sql,String identifier) 
	{
		// An empty parameter list is passed, so sql must contain no placeholders.
		if(this.validateIdentifier(identifier))
			return Access.executeUpdate(sql, new ArrayList(0),identifier);
		else
			return Access.executeUpdate(sql, new ArrayList(0));
	}

	 /**
     * 执行一条SQL语句
     *
     * @param sql --将要被执行的SQL语句
     * @param al --条件值(未加将要被执行的SQL语句的条件值)
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public boolean exeSql(String sql,java.util.ArrayList al,String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.executeUpdate(sql, al,identifier);
		else
			return Access.executeUpdate(sql, al);
	}

     /**
     * 执行SQL语句集
     * @param lm --SQL语句集
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public boolean executeUpdate(java.util.LinkedHashMap lm,String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.executeUpdate(lm, identifier);
		else
			return Access.executeUpdate(lm);
	}
	
    /**
     * 执行SQL语句集
     * @param lm --SQL语句集
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public boolean executeMultiUpdate(java.util.LinkedHashMap lm,String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.executeMultiUpdate(lm, identifier);
		else
			return Access.executeMultiUpdate(lm);
	}
	
     /**
     * 获取多条记录（返回多个列）
     *
     * @sql String --一条SQL语句
     * @al java.util.List 条件值(未加将要被执行的SQL语句的条件值)
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public List getMultiList(String sql, java.util.ArrayList al,
			String identifier) 
	{
		if(this.validateIdentifier(identifier))
        	return Access.getMultiList(sql, al, identifier);
		else
			return Access.getMultiList(sql, al);
	}
	
    /**
     * 获取单条记录（返回多个列）
     *
     * @sql String --一条SQL语句
     * @al java.util.List 条件值(未加将要被执行的SQL语句的条件值)
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public List getSingleList(String sql, java.util.ArrayList al,
			String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.getSingleList(sql, al, identifier);
		else
			return Access.getSingleList(sql, al);
	}
	
    /**
     * 获取多条记录（返回多个列）
     *
     * @sql String --一条SQL语句
     * @al java.util.List 条件值(未加将要被执行的SQL语句的条件值)
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public List getMultiMap(String sql, java.util.ArrayList al,
			String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.getMultiMap(sql, al, identifier);
		else
			return Access.getMultiMap(sql, al);
	}
	
    /**
     * 获取单条记录（返回多个列）
     *
     * @sql String --一条SQL语句
     * @al java.util.List 条件值(未加将要被执行的SQL语句的条件值)
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public Map getSingleMap(String sql, java.util.ArrayList al,
			String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.getSingleMap(sql, al, identifier);
		else
			return Access.getSingleMap(sql, al);
	}

	 /**
     * 取指定表的字段
     *
     * @tablename String --表名
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public Map getTableField(String tablename,String identifier) 
	{
		StaticFun.println3("获取" + tablename + "字段.....");
		// The message is printed before the check, and a null or empty table name returns null
		// without touching the database.
		if(tablename == null || tablename.length() == 0)return null;
		if(this.validateIdentifier(identifier))
			return Access.getTableColumnMsg(tablename, false,identifier);
		else
			return Access.getTableColumnMsg(tablename, false);
	}

	 /**
     * 获取记录条数
     *
     * @sql java.lang.String 
     * @al java.util.ArrayList 
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public int getRsCount(String sql,java.util.ArrayList al,String identifier) 
	{
		int k;
		if(this.validateIdentifier(identifier))
			k = Access.getRsCount(sql, al,identifier);
		else
			k = Access.getRsCount(sql, al);
		return k;
	}
	
	public int getRsCount(String sql,String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getRsCount(sql, null,identifier);
		else
			return Access.getRsCount(sql, null);
	}
	
	public List getPagingMap(String sql,java.util.List paramList,int iCurrentPageNum,int iCurrentPageRecordNum,String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.getPagingMap(sql,paramList,iCurrentPageNum,iCurrentPageRecordNum, identifier);
		else
			return Access.getPagingMap(sql,paramList,iCurrentPageNum,iCurrentPageRecordNum);
	}
	 /**
     * 获取分页结果集
     * 
     * @param sql
     *            查询语句
     * @param paramList
     *            条件参数列表
     * @param iCurrentPageNum
     *            当前页码
     * @param iCurrentPageRecordNum
     *            每页记录条数
     *
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     *  
     */
	public List getPagingList(String sql,java.util.List paramList,int iCurrentPageNum,int iCurrentPageRecordNum,String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.getPagingList(sql,paramList,iCurrentPageNum,iCurrentPageRecordNum,identifier);
		else
			return Access.getPagingList(sql,paramList,iCurrentPageNum,iCurrentPageRecordNum);
	}
	
	 /**
     * 插入一条包含大字段的记录
     * @tablename String --表名
     * @columnname String --列名
     * @rid String --记录ID
     * @xmlstr String --大字段内容
     * @identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     */
	public boolean saveClob(String tablename, String columnname, String rid,
			String xmlstr,String identifier) 
	{
		ArrayList al = new ArrayList();
		al.add(rid);
		al.add(xmlstr);
		if(this.validateIdentifier(identifier))
			return Access.saveClob(tablename, columnname, al,identifier);
		else
			return Access.saveClob(tablename, columnname, al);
	}

	//获取单个值,字符串、日期、数字等
	public Object getObjectValue(String sql,String identifier) 
	{
		List list;
		// The query is expected to return one row; only its first column is returned.
		if(this.validateIdentifier(identifier))
			list = Access.getSingleList(sql, null,identifier);
		else
			list = Access.getSingleList(sql, null);

		// A null or empty row yields null, so callers cannot tell a missing row from a null value
		// in the column.
		if(list != null && list.size() != 0)
			return list.get(0);
		else
			return null;
	}
	
	 /**
     * 获取一条记录，返回一个对象 JavaBean、Serializable
     *
     * @param sql 一条查询SQL语句,含where语句；
     * @param beanClass 对象
     * @param identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     * @return beanClass 对象
     */
	public Object getRsToObj(String sql,Class beanClass,String identifier) 
	{
		// An empty parameter list is passed, so the where clause must be written into sql in full.
		if(this.validateIdentifier(identifier))
			return Access.getSingleObject(sql, new ArrayList(0), beanClass, identifier);
		else
			return Access.getSingleObject(sql, new ArrayList(0), beanClass);
	}
	
	 /**
     * 获取一条记录，返回一个对象 JavaBean、Serializable
     *
     * @param sql 一条查询SQL语句,含where语句；
     * @param paraList 条件参数列表
     * @param beanClass 对象
     * @param identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     * @return beanClass 对象
     */
	public Object getRsToObj(String sql,ArrayList paraList,Class beanClass,String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.getSingleObject(sql, paraList, beanClass, identifier);
		else
			return Access.getSingleObject(sql, paraList, beanClass);

	}
	
	 /**
     * 获取多条记录，返回多个对象 JavaBean、Serializable
     *
     * @param sql 一条查询SQL语句,含where语句
     * @param paraList 条件参数列表
     * @param beanClass 对象
     * @param identifier --数据库标识 数据库标识为空时,表示使用默认的数据库;
     * @return List
     */
	public List getMultiObject(String sql,ArrayList paraList,Class beanClass,String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.getMultiObject(sql, paraList, beanClass, identifier);
		else
			return Access.getMultiObject(sql, paraList, beanClass);
	}

	 /**
     * 保存对象到数据库
     */
	public boolean saveObjectToDatabase(Object bean,String tablename,String identifier)
	{
		// The single bean is wrapped in a one-entry map keyed by table name, so it goes through
		// the same saveObjectData path as the map overload.
		LinkedHashMap lm = new LinkedHashMap();
		lm.put(tablename, bean);
		if(this.validateIdentifier(identifier))
			return Access.saveObjectData(lm,identifier);
		else
			return Access.saveObjectData(lm);
	}
	
	 /**
     * 保存对象集合到数据库
     */
	public boolean saveObjectToDatabase(LinkedHashMap dbObjects,String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.saveObjectData(dbObjects,identifier);
		else
			return Access.saveObjectData(dbObjects);
	}

	public byte[] getBlobContentBytes(String tableName, String fieldName,
			String rid, String identifier) 
	{
		if(this.validateIdentifier(identifier))
			return Access.getBlobContentBytes(tableName, fieldName, rid,identifier);
		else
			return Access.getBlobContentBytes(tableName, fieldName, rid);
	}
	
	 /**
     * 执行代码
     */
    public void executeEvent(XMLWorkBase xWork,String eventId) 
    {
    	StaticFun.println3("执行事件:" + eventId);
    	// The flow identifier selects the database the event code is read from.
    	String eventcode = getEventCode(eventId,xWork.getFlowIdentifier());
    	// A missing or empty event does nothing and is not treated as an error.
    	if(eventcode.length() == 0)return;
    	// A new interpreter is made for each event, so nothing one script defines carries over to
    	// the next.
    	Interpreter bsh = new Interpreter();
		try {
			// work is bound before eval so the script can call methods on the current work object.
			bsh.set("work", xWork);
			bsh.eval(eventcode);
		} catch (EvalError e) {
			// Script errors are rethrown unchecked with the event id in the message, which stops
			// the caller's flow step.
			throw new RuntimeException("执行事件失败:" + eventId, e);
		}
    }

	 /**
     * 取代码
     */
    public String getEventCode(String eventName,String identifier) 
    {
    	// A null name, the literal text "null" and an empty name all mean that no event is
    	// configured.
    	if(eventName == null)return "";
    	if(eventName.equals("null"))return "";
    	if(eventName.length() == 0)return "";
    	String eventCode;
    	// 单引号转义,防止拼入条件的ID破坏SQL语句
    	String safeEventName = eventName.replace("'", "''");
    	if(this.validateIdentifier(identifier))
    		eventCode = Access.getClobContent("TS_HORIZON_EVENT", "EVENTCODE", " ID = '" + safeEventName + "' ",identifier);
    	else
    		eventCode = Access.getClobContent("TS_HORIZON_EVENT", "EVENTCODE", " ID = '" + safeEventName + "' ");
    	// A null or empty stored code is normalised to "", which is the value executeEvent checks
    	// for.
    	if(eventCode != null && eventCode.length() != 0)
    		return eventCode;
    	return "";
    }

     /**
     * 将Base64字符串解码成byte[]
     *
     * @param str --Base64字符串
     * @return byte[] --解码后的byte[]
     */
	public byte[] decode(String str)
	{
		return Base64.decode(str);
	}

     /**
     * 将字符串编码成Base64字符串
     *
     * @param str --String
     * @return String --Base64字符串
     */
	public String encode(String str)
	{
		// getBytes uses the platform default charset, so the Base64 output can differ between
		// machines for non-ASCII text.
		return Base64.encode(str.getBytes());
	}

    /**
     * 将LinkedHashMap(含对象）转换成String
     */
	public String SerializableMapToString(LinkedHashMap logMap)
	{
		return JsonUtil.mapToJson(logMap);
	}

	// 启动异步发送消息线程
	public void startThreadForSendMsg(String identifier) 
	{
		// Any exception from sendStart reaches the caller, because nothing is caught here.
		TodoService.instance().sendStart(identifier);
		return ;
	}

	 /**
     * 验证数据库标识
     */
	public boolean validateIdentifier(String thIdentifier)
	{
		// Null, empty and the literal text "null" are rejected before any configuration lookup.
		if(thIdentifier == null || thIdentifier.length() == 0 || thIdentifier.equals("null"))
			return false;
		try
		{
			// The database type lookup works only as a probe. An unknown identifier throws, which
			// is printed and turned into false.
			DBConfigInfoHelper.getDatabaseType(thIdentifier);
		}
		catch(InvalidIdentifierException iiEx)
		{
			iiEx.printStackTrace();
			return false;
		}
		return true;
	}
	
    /**
     * 验证数据库标识是否一致
     */
	public boolean checkIdentifier(String oneIdentifier, String anotherIdentifier)
	{
		// A blank identifier stands for the default database, so null and the default's own name
		// compare equal. The comparison ignores case.
		String deIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		if(oneIdentifier == null || oneIdentifier.length() == 0)
			oneIdentifier = deIdentifier;
		if(anotherIdentifier == null || anotherIdentifier.length() == 0)
			anotherIdentifier = deIdentifier;
		
		return oneIdentifier.equalsIgnoreCase(anotherIdentifier);
	}

    /**
     * 验证表是否存在
     */
	public boolean checkTableIsReady(String tablename,String identifier)
	{
		if(this.validateIdentifier(identifier))
		{
			List allTable = Access.getTableNames(identifier);
			return this.checkTableIsReady(tablename, allTable);
		}
		else
		{
			// An invalid identifier means the table is looked up in the default database.
			return this.checkTableIsReady(tablename);
		}
	}

	public boolean checkTableIsReady(String tablename)
	{
		List allTable = Access.getTableNames();
		return this.checkTableIsReady(tablename, allTable);
	}
	
	public boolean checkTableIsReady(String tablename, List allTable)
	{
		// A null table list means the table is reported missing.
		if(allTable == null)
			return false;
		int n = allTable.size();
		for(int i =0; i < n; i++)
		{
			// Names are compared ignoring case, and tablename must not be null.
			if(tablename.equalsIgnoreCase((String)allTable.get(i)))
				return true;
		}
		return false;
	}
}
