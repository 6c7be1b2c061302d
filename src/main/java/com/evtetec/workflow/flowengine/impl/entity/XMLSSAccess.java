/*
 * Extends the core flow helper and redefines its date, clone, attachment, JSON and message-start
 * methods with the same logic. It relies on inherited helpers such as getDateTime, getStringTime,
 * getUNID, decode and getNowTime for parsing, formatting, ids and Base64. Two behaviours differ
 * from the parent: the time-difference methods answer "0" when either input is null or empty, and
 * starting the message sender prints any exception instead of letting it reach the caller.
 * Attachments are built into a caller-held list with getAttachmentObj and persisted afterwards
 * with saveAttachment.
 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.context.ContextFactory;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.module.StorageAttachment;
import com.evtetec.db.module.StorageBlob;
import com.evtetec.utils.DateUtil;
import com.evtetec.util.DeepCloneObject;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.util.LanguageUtil;
import com.evtetec.workflow.flowengine.pool.TodoService;
import com.evtetec.workflow.flowengine.pub.StaticVar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLSSAccess extends XMLSSCore
{
	public String getInfo(String name)
	{
		return LanguageUtil.getInfo(name, ContextFactory.getContext());
	}
	
	//日期类
	//流程时间调整，输入时间串,返回调整好的时间。days为调整间隔,type调整类型为:Year、Month、D/Day、H/Hour、Minute、Second
	public Date adjust(String date, int days, String type)
	{
		// Parses with the inherited getDateTime, where ten characters or fewer means date only,
		// then delegates to the Date overload.
		Date date1=getDateTime(date);		
		return adjust(date1,days,type);	
	}

	//流程时间调整，输入时间，返回调整好的时间。days为调整间隔,type调整类型为:Year、Month、D/Day、H/Hour、Minute、Second
	public Date adjust(Date date, int days, String type)
	{
		// Type names match case-insensitively in this order. Any other value, such as "Week",
		// falls through and returns the input date unchanged, and a null type throws
		// NullPointerException.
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
	
	//流程时间调整，输入时间，返回调整好的时间，type目前固定为day
	public Date adjust(Date date,String type,int days)
	{
		return DateUtil.addDateDay(date,days);
	}
	
	//流程时间调整，输入时间串strDate,返回调整好的时间, type目前固定为day
	public Date adjustDate(String strDate, String type, int days)
	{
		return adjust(getDateTime(strDate),type,days);				
	}
	
	//流程时间调整，输入时间串strDate,返回调整好的时间字符串, type目前固定为day
	public String adjustStr(String strDate, String type, int days)
	{
		return getStringTime(adjustDate(strDate,type,days));
	}
	
	//比较两个时间，date1是否在date2之后
	public boolean isAfter(Date date1, Date date2)
	{
		return DateUtil.isAfter(date1, date2);
	}
	
	//比较两个时间，date1是否在date2之后
	public boolean isAfter(String date1, String date2)
	{
		return DateUtil.isAfter(getDateTime(date1), getDateTime(date2));
	}

	//比较date1是否超过date2按天调整adjustNum后的时间
	public boolean isOverPass(String date1,String date2,int adjustNum,String adjustType)
	{
		Date nowDate=getDateTime(date1);
		// The deadline is date2 moved by adjustNum days; the answer is whatever DateUtil.isAfter
		// says about date1 against that deadline.
		Date waring=adjust(date2,adjustNum,"D");		
		return isAfter(nowDate,waring);
	}

	//比较date1是否超过date2经adjustNum调整后的时间
	public boolean isOverPass(Date date1,Date date2,int adjustNum,String adjustType)
	{
		Date waring=adjust(date2,adjustNum,adjustType);		
		return isAfter(date1,waring);
	}
	
	/**
	 * 两个时间之间的时间差(天时分)	格式 1970-01-01 08:00:00
	 * */
	public String getTimeDifference(String date1,String date2)
	{
		// Null or empty on either side short-circuits to the string "0" without reaching DateUtil.
		if(date1 == null || date1.length() == 0 || date2 == null || date2.length() == 0)
			return "0";
		
		return DateUtil.getSubtractDHM(date1, date2) ;
	}
	
	//两个时间之间的天数	格式 1970-01-01 08:00:00
	public String getTimeDifferenceDay(String date1,String date2)
	{
		if(date1 == null || date1.length() == 0 || date2 == null || date2.length() == 0)
			return "0";
		
		Date beginDate=getDateTime(date1);
		Date endDate=getDateTime(date2);
		
		// The millisecond difference is truncated to whole seconds; it is negative when date2 is
		// earlier than date1.
		long second = (endDate.getTime()-beginDate.getTime())/1000l;
		
		BigDecimal b1 = new BigDecimal(second);
		BigDecimal b2 = new BigDecimal(Double.toString(24l*60l*60l));
		// Seconds are divided by 86400 and rounded half-up to two places. For example, 129600
		// seconds (36 hours) gives 1.50, printed as "1.5" by Double.toString.
		double  date = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();  
		
		return Double.toString(date);
	}
	
	//两个时间之间的小时数 格式 1970-01-01 08:00:00
	public String getTimeDifferenceHour(String date1,String date2)
	{
		if(date1 == null || date1.length() == 0 || date2 == null || date2.length() == 0)
			return "0";
		
		Date beginDate=getDateTime(date1);
		Date endDate=getDateTime(date2);
		
		long second = (endDate.getTime()-beginDate.getTime())/1000l;

		BigDecimal b1 = new BigDecimal(second);
		BigDecimal b2 = new BigDecimal(Double.toString(60l*60l));
		// Same scheme per 3600 seconds: 5400 seconds gives "1.5", and 5418 seconds gives 1.505,
		// rounded to "1.51".
		double  date = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();  
		
		return Double.toString(date);
	}
	
	//两个时间之间的分钟数	格式 1970-01-01 08:00:00
	public String getTimeDifferenceMin(String date1,String date2)
	{
		if(date1 == null || date1.length() == 0 || date2 == null || date2.length() == 0)
			return "0";
		
		Date beginDate=getDateTime(date1);
		Date endDate=getDateTime(date2);
		
		long second = (endDate.getTime()-beginDate.getTime())/1000l;
		// Long division truncates toward zero, so 119 seconds gives "1" and -90 seconds gives
		// "-1".
		long mint = second/60l;
		return(new Long(mint)).toString();
	}
	
	//保存日志	
	public boolean saveLog(LinkedHashMap lm)
	{					
		return true;
	}
	
	//根据传递参数进行深层克隆
	public Object clone(Serializable targetObj)
	{
		Object resultObj = null;
		try
		{
			// Both checked failures of the deep copy are rethrown wrapped in RuntimeException, so
			// callers get either a copy or an unchecked exception.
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
	
	//构建附件对象并加入待保存列表
	public String getAttachmentObj(ArrayList storeAttList,String dataid,String attStr,String doctype)
	{		
		// attStr is Base64 text; decode turns it into the bytes the blob streams from.
		InputStream in = new ByteArrayInputStream(decode(attStr));
		
		StorageBlob sb=new StorageBlob();
		String sbid = getUNID();
		sb.setContent(in);
		sb.setId(sbid);		
		
		StorageAttachment sat=new StorageAttachment();		
		// Two fresh ids link the pair. The blob's object id points at the attachment, and the
		// attachment points at the owning record dataid and, through its file-content id, at the
		// blob.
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
		
		// Nothing is written here. The attachment only joins the caller's list, and its id is
		// returned so the record can reference it before saveAttachment persists the list.
		storeAttList.add(sat);
		return satid;
	}
	
	public boolean saveAttachment(List attlist)
	{
		return AttachmentUtil.saveAttachment(attlist);
	}
	
	//Map转换成String
	public String SerializableMapToString(LinkedHashMap lhm)
	{		
		return JsonUtil.mapToJson(lhm);
	}
	
	//发送消息队列启动
	public void startThreadForSendMsg(String identifier)
	{
		// A failure to start the sender is printed and swallowed, so the calling flow continues
		// even if the queue did not start.
		try
		{
			TodoService.instance().sendStart(identifier);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
