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

public class XMLAccess extends XMLCore {

	@Override
	public String getInfo(String name) {
		// Resolves the key against the language settings of the current context rather than a
		// fixed locale.
		return LanguageUtil.getInfo(name, ContextFactory.getContext());
	}

	/**
	 * 支持的时间增加方式(不区分大小写)<br>
	 * Year 年<br>
	 * Month 月<br>
	 * D / Day 天<br>
	 * H / Hour 小时<br>
	 * Minute 分钟<br>
	 * Second 秒<br>
	 * 其他方式返回原日期
	 */
	@Override
	public Date adjust(String date, int adj,String adjvalue) {
		Date olddate = getDateTime(date);
		return adjust(olddate,adj,adjvalue);
	}

	/**
	 * Unit names are matched case-insensitively, and an unrecognised unit returns dt unchanged:
	 * adj 3 with "Week" yields the input date, while "d" adds 3 days. A null adjvalue throws
	 * NullPointerException.
	 */
	@Override
	public Date adjust(Date dt, int adj, String adjvalue) {
		if (adjvalue.equalsIgnoreCase("Year")) {
			return DateUtil.addDateYear(dt, adj);
		}
		else if (adjvalue.equalsIgnoreCase("Month")) {
			return DateUtil.addDateMonth(dt, adj);
		}
		else if (adjvalue.equalsIgnoreCase("D") || adjvalue.equalsIgnoreCase("Day")) {
			return DateUtil.addDateDay(dt, adj);
		}
		else if (adjvalue.equalsIgnoreCase("H") || adjvalue.equalsIgnoreCase("Hour")) {
			return DateUtil.addDateHour(dt, adj);
		}else if (adjvalue.equalsIgnoreCase("Minute")) {
			return DateUtil.addDateMinute(dt, adj);
		}else if (adjvalue.equalsIgnoreCase("Second")) {
			return DateUtil.addDateSecond(dt, adj);	
		}
		else{			
			return dt;			
		}
	}
	@Override
	public Date adjust(Date datevalue, String field, int value) {
		// Shifts by value days, whatever field holds.
		return DateUtil.addDateDay(datevalue, value);
	}
	@Override
	public Date adjustDate(String datevalue, String field, int value) {
		Date date=getDateTime(datevalue);
		return adjust(date,field,value);
	}
	@Override
	public String adjustStr(String datevalue, String field, int value) {
		Date date=adjustDate(datevalue,field,value);
		return getStringTime(date);
	}
	@Override
	public boolean isAfter(Date date1,Date date2){
		return DateUtil.isAfter(date1, date2);
	}
	@Override
	public boolean isAfter(String date1,String date2){
		return DateUtil.isAfter(getDateTime(date1), getDateTime(date2));
	}

	@Override
	public boolean isOverPass(String limitDate, String startdate, int adj,String adjustType) {
		Date nowDate = getDateTime(limitDate);
		// The string form adds adj days whatever adjustType holds, then reports whether limitDate
		// lies after that warning date.
		Date waring = adjust(startdate,adj,"D");
		return isAfter(nowDate,waring);
	}

	@Override
	public boolean isOverPass(Date limitDate, Date startdate, int adj,String adjustType) {
		// True when limitDate is after startdate shifted by adj units of adjustType.
		Date waring = adjust(startdate, adj,adjustType);
		return isAfter(limitDate, waring);
	}

	@Override
	public String getTimeDifference(String oldDate,String nowDate){
		if(oldDate != null && oldDate.length() != 0 &&
				nowDate != null && nowDate.length() != 0){
			// Both strings must be non-empty; otherwise the difference is reported as "0".
			return DateUtil.getSubtractDHM(oldDate, nowDate);
		}
		return "0";
	}

	@Override
	public String getTimeDifferenceDay(String date1,String date2){
		if(date1 == null || date1.length() == 0 || date2 == null || date2.length() == 0){
			return "0";
		}
		Date beginDate = getDateTime(date1);
		Date endDate = getDateTime(date2);
		// Whole seconds between the dates; negative when date2 precedes date1.
		long d = (endDate.getTime() - beginDate.getTime())/1000;

		BigDecimal b1 = new BigDecimal(d);
		BigDecimal b2 = new BigDecimal(Double.toString(24 * 60 * 60));
		// Seconds divided by 86400 and rounded half up to two places: 129600 s gives 1.50,
		// returned as "1.5".
		double date= b1.divide(b2, 2,BigDecimal.ROUND_HALF_UP).doubleValue();
		return Double.toString(date);
	}

	@Override
	public String getTimeDifferenceHour(String date1,String date2){
		if(date1 == null || date1.length() == 0 || date2 == null || date2.length() == 0){
			return "0";
		}
		Date beginDate = getDateTime(date1);
		Date endDate = getDateTime(date2);
		long d = (endDate.getTime() - beginDate.getTime())/1000;

		BigDecimal b1 = new BigDecimal(d);
		BigDecimal b2 = new BigDecimal(Double.toString(60 * 60));
		// Same rounding per hour: 5400 s gives 1.50, returned as "1.5".
		double date= b1.divide(b2, 2,BigDecimal.ROUND_HALF_UP).doubleValue();
		return Double.toString(date);
	}
	
	@Override
	public String getTimeDifferenceMin(String date1,String date2){
		if(date1 == null || date1.length() == 0 || date2 == null || date2.length() == 0){
			return "0";
		}
		Date beginDate = getDateTime(date1);
		Date endDate = getDateTime(date2);
		long d = (endDate.getTime() - beginDate.getTime())/1000;

		// Integer division truncates toward zero, so 119 s gives "1" and -119 s gives "-1".
		long mint = d/60;
		return new Long(mint).toString();
	}
	
	@Override
	public boolean saveLog(LinkedHashMap lm) {
		return true;
	}

	@Override
	public Object clone(Serializable targetObj){
		Object resultObj = null;
		try {
			// Checked exceptions from the deep copy are rethrown unchecked, so callers need no
			// throws clause.
			resultObj = DeepCloneObject.clone(targetObj);
		} catch (IOException ioEx) {
			throw new RuntimeException(ioEx);
		} catch (ClassNotFoundException cnfEx) {
			throw new RuntimeException(cnfEx);
		}
		return resultObj;
	}

	@Override
	public String getAttachmentObj(ArrayList storeAttList,String dataid, String attStr, String doctype) {
		// Nothing is persisted here: a blob and an attachment record are built, linked and added
		// to storeAttList for a later save.
		InputStream in = new ByteArrayInputStream(decode(attStr));
		StorageBlob sb = new StorageBlob();
		String sbid = getUNID();
		sb.setContent(in);
		sb.setId(sbid);
		StorageAttachment sat = new StorageAttachment();
		String satid = getUNID();
		sat.setId(satid);
		// Links the blob to the attachment and the attachment to the business record dataid; the
		// attachment also points back at the blob through fileContentId.
		sb.setObjectId(satid);
		sat.setObjectId(dataid);
		sat.setActive("1");
		sat.setSaveType("1");
		sat.setSaveTime(getNowTime());
		sat.setViewFileName(StaticVar.getInstance().WF_00064());
		sat.setFileName(StaticVar.getInstance().WF_00064());
		sat.setExtention(doctype);
		sat.setTableName("TA_HORIZON_BLOB");
		sat.setColumnName("BLOB_CONTENT");
		sat.setFileContentId(sbid);
		sat.setContentSaveType("insert");
		sat.setUploadType("4");
		sat.setStorageBlob(sb);
		storeAttList.add(sat);
		// The caller gets the attachment id, not the blob id.
		return satid;
	}

	@Override
	public boolean saveAttachment(List attlist) {
		return AttachmentUtil.saveAttachment(attlist);
	}

	@Override
	public String SerializableMapToString(LinkedHashMap lhm){ 
		 return JsonUtil.mapToJson(lhm);
	}

	@Override
	public void startThreadForSendMsg(String identifier) {
		try {
			TodoService.instance().sendStart(identifier);
		} catch (Exception e) {
			// Failures are only printed, so the caller cannot tell whether sending started.
			e.printStackTrace();
		}
	}

}
