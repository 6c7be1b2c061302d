/*
 * Provides the flow engine's shared helper layer: date parsing, shifting and comparison, Base64,
 * ids, attachments, database access, BeanShell event scripts and identifier checks. Almost every
 * database method follows one pattern: validateIdentifier decides whether the call goes to the
 * Access overload taking the identifier or to the one using the default database. As a result, an
 * unknown, empty or "null" identifier routes to the default database. Date strings pass through
 * getDateTime for parsing and getStringTime for formatting. executeEvent combines getEventCode's
 * lookup with a fresh interpreter for each event.
 */
package com.evtetec.workflow.flowengine.impl.entity;

import bsh.EvalError;
import bsh.Interpreter;
import com.evtetec.context.ContextFactory;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.Access;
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
 * 流程核心类
 * */
public class XMLSSCore implements XMLAccessInterface
{
	/**
	 * 获得多语言
	 */
	public String getInfo(String name)
	{
		return LanguageUtil.getInfo(name, ContextFactory.getContext());
	}
	
	public Date adjust(String date, int days, String type)
	{
		Date date1=getDateTime(date);		
		return adjust(date1,days,type);	
	}
	
	public Date adjust(Date date, int days, String type)
	{
		// Tried in the order Year, Month, D/Day, H/Hour, Minute, Second, each case-insensitive; an
		// unmatched type returns the same Date object it was given.
		if(type.equalsIgnoreCase("Year")){
			return DateUtil.addDateYear(date,days);
		}
		if(type.equalsIgnoreCase("Month")){
			return DateUtil.addDateMonth(date,days);
		}
		if(type.equalsIgnoreCase("D") || type.equalsIgnoreCase("Day")){
			return DateUtil.addDateDay(date,days);
		}
		if(type.equalsIgnoreCase("H") || type.equalsIgnoreCase("Hour")){
			return DateUtil.addDateHour(date,days);
		}
		if(type.equalsIgnoreCase("Minute")){
			return DateUtil.addDateMinute(date,days);
		}
		if(type.equalsIgnoreCase("Second")){
			return DateUtil.addDateSecond(date,days);
		}
		return date;
	}
	
	public Date adjust(Date date,String type,int days)
	{
		return DateUtil.addDateDay(date,days);
	}
	
	public Date adjustDate(String strDate, String type, int days)
	{
		return adjust(getDateTime(strDate),type,days);				
	}
	
	public String adjustStr(String strDate, String type, int days)
	{
		return getStringTime(adjustDate(strDate,type,days));
	}
	
	public boolean isAfter(Date date1, Date date2)
	{
		return DateUtil.isAfter(date1, date2);
	}
	
	public boolean isAfter(String date1, String date2)
	{
		return DateUtil.isAfter(getDateTime(date1), getDateTime(date2));
	}

	public boolean isOverPass(String date1,String date2,int adjustNum,String adjustType)
	{
		Date nowDate=getDateTime(date1);
		Date waring=adjust(date2,adjustNum,"D");		
		return isAfter(nowDate,waring);
	}

	public boolean isOverPass(Date date1,Date date2,int adjustNum,String adjustType)
	{
		// Moves date2 by adjustNum in adjustType units using the chain above, so an unknown unit
		// compares date1 against date2 itself.
		Date waring=adjust(date2,adjustNum,adjustType);		
		return isAfter(date1,waring);
	}
	
	public String getTimeDifference(String date1,String date2)
	{
		return DateUtil.getSubtractDHM(date1, date2) ;
	}
	
	public String getTimeDifferenceDay(String date1,String date2)
	{
		Date beginDate=getDateTime(date1);
		Date endDate=getDateTime(date2);
		
		long second = (endDate.getTime()-beginDate.getTime())/1000l;
		
		BigDecimal b1 = new BigDecimal(second);
		BigDecimal b2 = new BigDecimal(Double.toString(24l*60l*60l));
		// Rounded half-up to two decimals of a day before converting to double; for example, 43200
		// seconds gives "0.5".
		double  date = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();  
		
		return Double.toString(date);
	}
	
	public String getTimeDifferenceHour(String date1,String date2)
	{
		Date beginDate=getDateTime(date1);
		Date endDate=getDateTime(date2);
		
		long second = (endDate.getTime()-beginDate.getTime())/1000l;

		BigDecimal b1 = new BigDecimal(second);
		BigDecimal b2 = new BigDecimal(Double.toString(60l*60l));
		double  date = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();  
		
		return Double.toString(date);
	}
	
	public String getTimeDifferenceMin(String date1,String date2)
	{
		Date beginDate=getDateTime(date1);
		Date endDate=getDateTime(date2);
		
		long second = (endDate.getTime()-beginDate.getTime())/1000l;
		long mint = second/60l;
		// Minutes come out whole and truncated, unlike the day and hour variants, which keep two
		// decimals.
		return(new Long(mint)).toString();
	}
	
	public boolean saveLog(LinkedHashMap lm)
	{					
		return true;
	}
	
	public Object clone(Serializable targetObj)
	{
		Object resultObj = null;
		try
		{
			resultObj = DeepCloneObject.clone(targetObj);
		}
		catch(IOException ioEx)
		{
			throw new RuntimeException(ioEx);
		}	
		catch(ClassNotFoundException cnfEx)
		{
			throw new RuntimeException(cnfEx);
		}
		return resultObj;		
	}
	
	public String getAttachmentObj(ArrayList storeAttList,String dataid,String attStr,String doctype)
	{		
		// Only builds and queues the pair. The attachment gets a fixed table and column name, a
		// display and file name from StaticVar, the given extension as its type, and an insert
		// content mode.
		InputStream in = new ByteArrayInputStream(decode(attStr));
		
		StorageBlob sb=new StorageBlob();
		String sbid = getUNID();
		sb.setContent(in);
		sb.setId(sbid);		
		
		StorageAttachment sat=new StorageAttachment();		
		String satid = getUNID();
		sat.setId(satid);
		sb.setObjectId(satid);
		sat.setObjectId(dataid);
		sat.setActive("1");				
		sat.setSaveType("1");
		sat.setSaveTime(getNowTime());

		sat.setViewFileName(StaticVar.getInstance().WF_00064());
		sat.setFileName(StaticVar.getInstance().WF_00064());
		sat.setExtention(doctype);// .gif等

		sat.setTableName("TA_HORIZON_BLOB");
		sat.setColumnName("BLOB_CONTENT");
		sat.setFileContentId(sbid);
		sat.setContentSaveType("insert");
		sat.setUploadType("4");
		sat.setStorageBlob(sb);
		
		storeAttList.add(sat);
		return satid;
	}
	
	public boolean saveAttachment(List attlist)
	{
		return AttachmentUtil.saveAttachment(attlist);
	}
	
	public String getNowTime()
	{
		return DateUtil.getNow();
	}

	public Date getNow()
	{
		return DateUtil.getNowDate();
	}
	
	//长度超过10按日期时间解析(补足秒)，否则按日期解析
	public Date getDateTime(String strdate)
	{
		// More than ten characters means a time part is present. ":00" is appended and the result
		// cut to 19 characters, so "yyyy-MM-dd HH:mm" gains seconds while a full "yyyy-MM-dd
		// HH:mm:ss" drops the suffix again. Shorter strings parse as date only, and a null string
		// throws NullPointerException.
		if(strdate.length()>10)
		return DateUtil.getDate((strdate+":00").substring(0,19),"yyyy-MM-dd HH:mm:ss");
		else
			return DateUtil.getDate(strdate,"yyyy-MM-dd");
	}
	
	public String getStringTime(java.util.Date date)
	{
		return DateUtil.formatDateTime(date,"yyyy-MM-dd HH:mm:ss");
	}
		
	public String getUNID()
	{
		// Attachment and blob ids made by getAttachmentObj come from here, via Access.getUUID.
		return Access.getUUID() ;
	}
	
	public List getAllTablesNameList(String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getTableNames(identifier);
		else
			return Access.getTableNames();
	}
	
	public String getAllTablesNames(String identifier)
	{
		StringBuffer sb=new StringBuffer();
		List lst=getAllTablesNameList(identifier);
		if(lst==null) return "";
		
		int n=lst.size();
		
		for(int i=0;i<n;i++)
		{
			// Each name is followed by a pipe and the whole string is upper-cased, so ["a","b"]
			// yields "A|B|" with a trailing separator; a null list yields "".
			sb.append((String)lst.get(i)).append("|");
		}
		
		return sb.toString().toUpperCase();
	}		
	
	//执行sql语句update、delete,insert	
	public boolean exeSql(String sql, String identifier)
	{		
		if(this.validateIdentifier(identifier))
			return Access.executeUpdate(sql, new ArrayList(0), identifier);
		return Access.executeUpdate(sql, new ArrayList(0));
	}
	
	//执行sql语句update、delete,insert	
	public boolean exeSql(String sql, ArrayList lst, String identifier)
	{				
		if(this.validateIdentifier(identifier))
			return Access.executeUpdate(sql, lst, identifier);
		return Access.executeUpdate(sql, lst);
	}
	
	//交易处理
	public boolean executeUpdate(LinkedHashMap lm, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.executeUpdate(lm, identifier);
		return Access.executeUpdate(lm);				
	}
	
	//交易处理
	public boolean executeMultiUpdate(LinkedHashMap lm, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.executeMultiUpdate(lm, identifier);
		return Access.executeMultiUpdate(lm);				
	}
	
	//执行sql语句select，根据传递参数进行多项查询	返回多项查询结果
	public List getMultiList(String sql, ArrayList lst, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getMultiList(sql, lst, identifier);
		return Access.getMultiList(sql, lst);
	}
	
	//执行sql语句select，根据传递参数进行单项查询，返回单项查询结果
	public List getSingleList(String sql, ArrayList lst, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getSingleList(sql, lst, identifier);
		return Access.getSingleList(sql, lst);
	}
	
	//执行sql语句select，根据传递参数进行多项查询	返回多项Map
	public List getMultiMap(String sql, ArrayList lst, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getMultiMap(sql, lst, identifier);
		return Access.getMultiMap(sql, lst);
	}	
	
	public Map getSingleMap(String sql, ArrayList lst, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getSingleMap(sql, lst, identifier);
		return Access.getSingleMap(sql, lst);
	}
	
	//取表字段信息
	public Map getTableField(String tableName, String identifier)
	{
		// The log line is printed before the null-or-empty check, which then returns null without
		// querying.
		StaticFun.println3("获取"+tableName+"字段.....");
		
		if(tableName==null ||tableName.length()==0) return null;
					
		if(this.validateIdentifier(identifier))
			return Access.getTableColumnMsg(tableName,false,identifier);		
		return Access.getTableColumnMsg(tableName,false);
	}
	
	//取记录行数
	public int getRsCount(String sql, ArrayList lst, String identifier)
	{
		int k=0;
		
		if(this.validateIdentifier(identifier))
			k=Access.getRsCount(sql, lst, identifier);
		else
			k=Access.getRsCount(sql, lst);
									
		return k;
	}
	
	//取记录行数
	public int getRsCount(String sql, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getRsCount(sql, null, identifier);
		return Access.getRsCount(sql, null);
	}
	
	public List getPagingMap(String sql, List para, int curpage, int pagemax, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getPagingMap(sql, para, curpage, pagemax, identifier);
		return Access.getPagingMap(sql, para, curpage, pagemax);
	}
	
	public List getPagingList(String sql, List lstConditions, int iPageNum, int iPageSize, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getPagingList(sql, lstConditions, iPageNum, iPageSize, identifier);	
		return Access.getPagingList(sql, lstConditions, iPageNum, iPageSize);	
	}
	
	public boolean saveClob(String tablename,String fieldname, String id, String XML, String identifier)
	{
		ArrayList lst=new ArrayList();
		lst.add(id);
		lst.add(XML);
		if(this.validateIdentifier(identifier))
			return Access.saveClob(tablename, fieldname, lst, identifier);
		return Access.saveClob(tablename, fieldname, lst);
	
	}
	
	public Object getObjectValue(String sql, String identifier)
	{
		List list;
		if(this.validateIdentifier(identifier))
			list = Access.getSingleList(sql, null, identifier);
		else
			list = Access.getSingleList(sql, null);
		
		// Returns element 0 of the list from getSingleList, or null when that list is null or
		// empty.
		if(list == null || list.size() == 0)
			return null;
		else
			return list.get(0);
	}
			
	public Object getRsToObj(String sql, Class obj, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getSingleObject(sql, new ArrayList(0), obj, identifier);
		return Access.getSingleObject(sql, new ArrayList(0), obj);
	}

	public Object getRsToObj(String sql, ArrayList lst, Class obj, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getSingleObject(sql, lst, obj, identifier);
		return Access.getSingleObject(sql, lst, obj);
	}
	
	public List getMultiObject(String sql, ArrayList lst, Class obj, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getMultiObject(sql, lst, obj, identifier);
		return Access.getMultiObject(sql, lst, obj);
	}
	
	public boolean saveObjectToDatabase(Object obj, String tablename, String identifier)
	{
		LinkedHashMap lm=new LinkedHashMap();
		// Wraps the object in a one-entry map keyed by table name, the same shape the map overload
		// below passes to Access.saveObjectData.
		lm.put(tablename,obj);
		if(this.validateIdentifier(identifier))
			return Access.saveObjectData(lm, identifier);		
		return Access.saveObjectData(lm);
	}
	
	public boolean saveObjectToDatabase(LinkedHashMap lm, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.saveObjectData(lm, identifier);
		return Access.saveObjectData(lm);
	}
	
	public byte[] getBlobContentBytes(String tableName, String fieldName, String condition, String identifier)
	{
		if(this.validateIdentifier(identifier))
			return Access.getBlobContentBytes(tableName, fieldName, condition, identifier);
		return Access.getBlobContentBytes(tableName, fieldName, condition);
	}
	
	public void executeEvent(XMLWorkBase xWork, String eventId)
	{
		String eventCode="";
		StaticFun.println3("执行事件:" + eventId);	
		// The script is looked up under the work item's own flow identifier. An empty result means
		// no script, and the method returns before any interpreter is created.
		eventCode=getEventCode(eventId, xWork.getFlowIdentifier());
		if(eventCode.length()==0 ) return ;
		
		// A new interpreter per call means events share no script variables; the script sees the
		// work item under the name "work".
		Interpreter bsh=new Interpreter();
		try
		{
			bsh.set("work", xWork);		
			bsh.eval(eventCode);
		}
		catch (EvalError e)
		{							
			// Evaluation errors are printed and then rethrown unchecked, so a failing script
			// aborts the caller.
			e.printStackTrace();			
			throw new RuntimeException(e);
		}
	}
	
	public String getEventCode(String eventId, String identifier )
	{	
		String eventCode = null;
		// Null, empty and the literal text "null" all mean no event.
		if(eventId == null || eventId.equals("null") || eventId.length() == 0)
			return "";
		
		// 转义单引号，防止拼接条件被注入
		String safeEventId = eventId.replace("'", "''");
		// The id has its single quotes doubled before being embedded in the quoted ID condition;
		// for example, a'b becomes a''b. The identifier chooses which database's event table is
		// read.
		if(this.validateIdentifier(identifier))
			eventCode=Access.getClobContent("TS_HORIZON_EVENT", "EVENTCODE", " ID = '"+safeEventId+"' ", identifier);
		else
			eventCode=Access.getClobContent("TS_HORIZON_EVENT", "EVENTCODE", " ID = '"+safeEventId+"' ");
			
		// A missing or empty CLOB is normalised to "", which executeEvent treats as no script.
		if(eventCode==null || eventCode.length() == 0)
			return "";
		
		return eventCode;
	}

	//解码	
	public byte[] decode(String str)
	{
		return Base64.decode(str);	
	}
	
	//编码	
	public String encode(String str)
	{		
		// getBytes uses the platform default charset, so the Base64 output for non-ASCII text
		// depends on that setting.
		return Base64.encode(str.getBytes());
	}
	
	//Map转换成String
	public String SerializableMapToString(LinkedHashMap lhm)
	{		
		return JsonUtil.mapToJson(lhm);
	}
	
	//发送消息队列启动
	public void startThreadForSendMsg(String identifier)
	{
		TodoService.instance().sendStart(identifier);
	}
	
	/**
	 * 验证identifer的有效性
	 * @param dbIdentifier String
	 * @return boolean 有效true,无效false
	 * */
	public boolean validateIdentifier(String dbIdentifier)
	{
		//验证 identifier 是否有效
		if(dbIdentifier == null || dbIdentifier.length() == 0 
				|| dbIdentifier.equals("null"))
			return false;
		
		// Null, empty or "null" fail at once. Otherwise the identifier is valid when
		// DBConfigInfoHelper reports a database type for it, and an InvalidIdentifierException is
		// printed and turned into false.
		try
		{
			DBConfigInfoHelper.getDatabaseType(dbIdentifier);
			return true;
		}
		catch(InvalidIdentifierException iex)
		{
			iex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 验证identifier cmp
	 * @param identifier1 String
	 * @param identifier2 String
	 * @return boolean
	 * */
	
	public  boolean checkIdentifier(String identifier1, String identifier2)
	{
		// Blank identifiers stand for the default database, so null and the default name compare
		// equal; the comparison ignores case.
		String defaultIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		if(identifier1 == null || identifier1.length() == 0)
			identifier1 = defaultIdentifier;
		if(identifier2 == null || identifier2.length() == 0)
			identifier2 = defaultIdentifier;
		
		return identifier1.equalsIgnoreCase(identifier2);
	}
	
	/**
	 * 验证数据库是否有xx表
	 * @param tablename
	 * @return true有   false没有
	 * */
	public boolean checkTableIsReady(String tablename, String identifier)
	{
		// An unusable identifier falls back to the default database's table list.
		if(this.validateIdentifier(identifier))
		{
			List allTable = Access.getTableNames(identifier);
			return checkTableIsReady(tablename, allTable);
		}
		else
		{
			return checkTableIsReady(tablename);
		}
	}
	
	public boolean checkTableIsReady(String tablename)
	{
		List allTable = Access.getTableNames();
		return checkTableIsReady(tablename, allTable);
	}
	
	public boolean checkTableIsReady(String tablename, List allTable)
	{
		if(allTable == null)
			return false;
		int n = allTable.size();
		for(int i=0; i< n;i++)
		{
			// Matching ignores case. A null list answers false, and a null tablename throws
			// NullPointerException once the list is non-empty.
			if(tablename.equalsIgnoreCase( (String)allTable.get(i)))
				return true;
		}
		
		return false;
	}
	
	
}
