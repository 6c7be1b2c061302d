/*
 * Default helper layer for the workflow engine, with three main jobs. It parses, shifts and
 * compares dates written as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss, and it runs database work through
 * Access. It also runs BeanShell event scripts whose code it loads from TS_HORIZON_EVENT.
 * String-based date methods first go through getDateTime, and results go back out through
 * getStringTime. Nearly every database method follows one pattern: when validateIdentifier accepts
 * the identifier, the Access overload for that database is used, and otherwise the
 * default-database overload is used. The class has no fields, so calls share no state and need no
 * order.
 */
package com.evtetec.workflow.flowengine.impl.example;

import bsh.EvalError;
import bsh.Interpreter;
import com.evtetec.db.Access;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.utils.DateUtil;
import com.evtetec.util.DeepCloneObject;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.flowengine.impl.XMLAccessInterface;
import com.evtetec.workflow.flowengine.pool.TodoService;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.work.XMLWorkBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.encoding.Base64;

/**
 * XMLAccessInterface 的默认实现类
 */
public class XMLCore implements XMLAccessInterface {

	public String getInfo(String str) {
		return null;
	}

	/*
	 * 日期按指定类型相加
	 */
	public Date adjust(String DateStr, int lgaddNum, String addType) {
		// Parsing goes through getDateTime, so the same length rules for date-only and date-time
		// strings apply here.
		Date date = this.getDateTime(DateStr);
		return adjust(date, lgaddNum, addType);
	}

	public Date adjust(Date date, int lgaddNum, String addType) {
		// addType is matched ignoring case, and only Year, Month, D/Day, H/Hour, Minute and Second
		// are recognised. Any other value returns the date unshifted, and a null addType throws
		// NullPointerException.
		if (addType.equalsIgnoreCase("Year"))
			return DateUtil.addDateYear(date, lgaddNum);
		else if (addType.equalsIgnoreCase("Month"))
			return DateUtil.addDateMonth(date, lgaddNum);
		else if (addType.equalsIgnoreCase("D")
				|| addType.equalsIgnoreCase("Day"))
			return DateUtil.addDateDay(date, lgaddNum);
		else if (addType.equalsIgnoreCase("H")
				|| addType.equalsIgnoreCase("Hour"))
			return DateUtil.addDateHour(date, lgaddNum);
		else if (addType.equalsIgnoreCase("Minute"))
			return DateUtil.addDateMinute(date, lgaddNum);
		else if (addType.equalsIgnoreCase("Second"))
			return DateUtil.addDateSecond(date, lgaddNum);

		return date;
	}

	public Date adjust(Date date1, String strType, int lgaddNum) {
		// strType is not consulted, so this overload always adds lgaddNum days, and adjustDate and
		// adjustStr step by days as well.
		return DateUtil.addDateDay(date1, lgaddNum);
	}

	public Date adjustDate(String date, String strType, int lgaddNum) {
		return adjust(this.getDateTime(date), strType, lgaddNum);
	}

	public String adjustStr(String date, String strType, int lgaddNum) {
		// The result is always formatted as yyyy-MM-dd HH:mm:ss, even when the input was
		// date-only.
		return this.getStringTime(adjustDate(date, strType, lgaddNum));
	}

	public boolean isAfter(Date date1, Date date2) {
		return DateUtil.isAfter(date1, date2);
	}

	public boolean isAfter(String date1, String date2) {
		return DateUtil.isAfter(this.getDateTime(date1), this
				.getDateTime(date2));
	}

	public boolean isOverPass(String nowdate, String stardate, int waitDay,
			String adjustType) {
		Date nowDate = getDateTime(nowdate);
		// This String overload passes "D" to adjust, so waitDay counts days whatever adjustType
		// holds. The Date overload below passes adjustType through.
		Date waring = adjust(stardate, waitDay, "D");

		return isAfter(nowDate, waring);
	}

	public boolean isOverPass(Date nowDate, Date stardate, int waitDay,
			String adjustType) {
		Date waring = adjust(stardate, waitDay, adjustType);

		return isAfter(nowDate, waring);
	}

	public String getTimeDifference(String start, String end) {
		return DateUtil.getSubtractDHM(start, end);
	}

	public String getTimeDifferenceDay(String start, String end) {
		Date obj1, obj2;
		obj1 = this.getDateTime(start);
		obj2 = this.getDateTime(end);
		// The millisecond gap is cut to whole seconds by integer division, and it is negative when
		// end is earlier than start.
		long mims = (obj2.getTime() - obj1.getTime()) / 1000;
		// D 天
		BigDecimal deC = new BigDecimal(mims);
		BigDecimal v2 = new BigDecimal(Double.toString(24 * 60 * 60));
		// Divides by 86400 at scale 2 with rounding mode 4 (half up). For example, 129600 s gives
		// 1.50, which doubleValue prints as "1.5".
		double date = deC.divide(v2, 2, 4).doubleValue();
		return Double.toString(date);
	}

	public String getTimeDifferenceHour(String start, String end) {
		Date obj1, obj2;
		obj1 = this.getDateTime(start);
		obj2 = this.getDateTime(end);
		long mims = (obj2.getTime() - obj1.getTime()) / 1000;
		// H 小时
		BigDecimal deC = new BigDecimal(mims);
		BigDecimal v2 = new BigDecimal(Double.toString(60 * 60));
		// For example, 5400 s / 3600 gives "1.5", and 100 s gives 0.0277…, which rounds half up to
		// "0.03".
		double date = deC.divide(v2, 2, 4).doubleValue();
		return Double.toString(date);
	}

	public String getTimeDifferenceMin(String start, String end) {
		Date obj1, obj2;
		obj1 = this.getDateTime(start);
		obj2 = this.getDateTime(end);
		long mims = (obj2.getTime() - obj1.getTime()) / 1000;
		// 分钟
		long t = mims / 60;
		return new Long(t).toString();
	}

	/**
	 * 记录日志，默认不做处理，直接返回true
	 */
	public boolean saveLog(LinkedHashMap lm) {
		return true;
	}

	public java.lang.Object clone(java.io.Serializable targetObj) {
		java.lang.Object resultObj = null;
		try {
			// Both checked exceptions from the serialization copy are rethrown as unchecked
			// RuntimeException, with the original as cause.
			resultObj = DeepCloneObject.clone(targetObj);
		} catch (java.io.IOException ioEx) {
			throw new RuntimeException(ioEx);
		} catch (java.lang.ClassNotFoundException cnfEx) {
			throw new RuntimeException(cnfEx);
		}
		return resultObj;
	}

	public String getAttachmentObj(ArrayList storeAttList, String hostid,
			String attStr, String elemkey) {
		return "";
	}

	public boolean saveAttachment(List attlist) {
		return AttachmentUtil.saveAttachment(attlist);
	}

	public String getNowTime() {
		return DateUtil.getNow();
	}

	public Date getNow() {
		return DateUtil.getNowDate();
	}

	public Date getDateTime(String strdate) {
		// A string longer than 10 characters is read as date-time: ":00" is appended and the
		// result is cut to 19 characters. A yyyy-MM-dd HH:mm value therefore gets seconds 00, and
		// a full value keeps its own seconds. Lengths 11 to 15 leave fewer than 19 characters, so
		// substring throws, and a null string throws NullPointerException.
		if (strdate.length() > 10) {
			return DateUtil.getDate((strdate + ":00").substring(0, 19),
					"yyyy-MM-dd HH:mm:ss");
		}
		// Ten characters or fewer are parsed with the date-only pattern.
		return DateUtil.getDate(strdate, "yyyy-MM-dd");
	}

	public String getStringTime(Date date) {
		return DateUtil.formatDateTime(date, "yyyy-MM-dd HH:mm:ss");
	}

	public String getUNID() {
		return Access.getUUID();
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public List getAllTablesNameList(String identifier) {
		// An identifier that is not configured does not fail here. validateIdentifier returns
		// false, so the call quietly runs against the default database, like every other
		// identifier-taking method in this class.
		if (validateIdentifier(identifier)) {
			return Access.getTableNames(identifier);
		} else {
			return Access.getTableNames();
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public String getAllTablesNames(String identifier) {
		StringBuffer sb = new StringBuffer();
		List lst = this.getAllTablesNameList(identifier);
		if (lst == null)
			return "";
		int n = lst.size();
		for (int i = 0; i < n; i++) {
			// Every name, including the last, is followed by "|". For example, ["ab","cd"] gives
			// "AB|CD|", and an empty or null list gives "". A non-String element throws
			// ClassCastException.
			sb.append((String) lst.get(i)).append("|");
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	public boolean exeSql(String sql, String identifier) {
		if (validateIdentifier(identifier)) {
			// An empty parameter list is passed rather than null, unlike getRsCount(sql,
			// identifier), which passes null.
			return Access.executeUpdate(sql, new ArrayList(0), identifier);
		} else {
			return Access.executeUpdate(sql, new ArrayList(0));
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public boolean exeSql(String sql, ArrayList lst, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.executeUpdate(sql, lst, identifier);
		} else {
			return Access.executeUpdate(sql, lst);
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public boolean executeUpdate(LinkedHashMap lm, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.executeUpdate(lm, identifier);
		} else {
			return Access.executeUpdate(lm);
		}

	}

	@SuppressWarnings("unchecked")
	public boolean executeMultiUpdate(LinkedHashMap lm, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.executeMultiUpdate(lm, identifier);
		} else {
			return Access.executeMultiUpdate(lm);
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public List getMultiList(String sql, ArrayList lst, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getMultiList(sql, lst, identifier);
		} else {
			return Access.getMultiList(sql, lst);
		}

	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public List getSingleList(String sql, ArrayList lst, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getSingleList(sql, lst, identifier);
		} else {
			return Access.getSingleList(sql, lst);
		}

	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public List getMultiMap(String sql, ArrayList lst, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getMultiMap(sql, lst, identifier);
		} else {
			return Access.getMultiMap(sql, lst);
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public Map getSingleMap(String sql, ArrayList lst, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getSingleMap(sql, lst, identifier);
		} else {
			return Access.getSingleMap(sql, lst);
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public Map getTableField(String tablename, String identifier) {
		StaticFun.println3("获取" + tablename + "字段.....");
		// The log line is written before this check, and a null or empty table name returns null
		// without touching the database.
		if (tablename == null || tablename.length() == 0) {
			return null;
		}
		if (validateIdentifier(identifier)) {
			return Access.getTableColumnMsg(tablename, false, identifier);
		} else {
			return Access.getTableColumnMsg(tablename, false);
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public int getRsCount(String sql, ArrayList sqllist, String identifier) {
		int k;
		if (validateIdentifier(identifier)) {
			k = Access.getRsCount(sql, sqllist, identifier);
		} else {
			k = Access.getRsCount(sql, sqllist);
		}
		return k;
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	public int getRsCount(String sql, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getRsCount(sql, null, identifier);
		} else {
			return Access.getRsCount(sql, null);
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 */
	@SuppressWarnings("unchecked")
	public List getPagingMap(String sql, List para, int pageNo, int pageSize,
			String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getPagingMap(sql, para, pageNo, pageSize, identifier);
		} else {
			return Access.getPagingMap(sql, para, pageNo, pageSize);
		}
	}

	/**
	 * 分页查询,
	 * 
	 * @param sql                  sql语句
	 * @param lstConditions        参数
	 * @param pagenum              当前页
	 * @param pagesize             页面大小
	 * @param identifier         数据库标识
	 */
	@SuppressWarnings("unchecked")
	public List getPagingList(String sql, List lstConditions, int pagenum,
			int pagesize, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getPagingList(sql, lstConditions, pagenum, pagesize,
					identifier);
		} else {
			return Access.getPagingList(sql, lstConditions, pagenum, pagesize);
		}
	}

	/**
	 * @param identifier   数据库标识,为空或null,将使用默认数据库标识
	 **/
	@SuppressWarnings("unchecked")
	public boolean saveClob(String tablename, String fieldname, String id,
			String XML, String identifier) {
		ArrayList lst = new ArrayList();
		// The parameter list holds id first and XML second, and that is the order Access.saveClob
		// receives.
		lst.add(id);
		lst.add(XML);
		if (validateIdentifier(identifier)) {
			return Access.saveClob(tablename, fieldname, lst, identifier);
		} else {
			return Access.saveClob(tablename, fieldname, lst);
		}
	}

	/**
	 * @param identifier   数据库标识,为空或null,将使用默认数据库标识
	 **/
	@SuppressWarnings("unchecked")
	public java.lang.Object getObjectValue(String sql, String identifier) {
		List list;
		if (validateIdentifier(identifier)) {
			list = Access.getSingleList(sql, null, identifier);
		} else {
			list = Access.getSingleList(sql, null);
		}
		// Returns the first element of the single-row list, or null when the query yields nothing.
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);

	}

	/**
	 * @param identifier   数据库标识,为空或null,将使用默认数据库标识
	 **/
	@SuppressWarnings("unchecked")
	public Object getRsToObj(String strSQL, Class objClass, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getSingleObject(strSQL, new ArrayList(0), objClass,
					identifier);
		} else {
			return Access.getSingleObject(strSQL, new ArrayList(0), objClass);
		}
	}

	/**
	 * @param identifier   数据库标识,为空或null,将使用默认数据库标识
	 **/
	@SuppressWarnings("unchecked")
	public Object getRsToObj(String strSQL, ArrayList lstCondi, Class objClass,
			String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getSingleObject(strSQL, lstCondi, objClass, identifier);
		} else {
			return Access.getSingleObject(strSQL, lstCondi, objClass);
		}
	}

	/**
	 * @param identifier   数据库标识,为空或null,将使用默认数据库标识
	 **/
	@SuppressWarnings("unchecked")
	public List getMultiObject(String strSQL, ArrayList lstCondi,
			Class objClass, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.getMultiObject(strSQL, lstCondi, objClass, identifier);
		} else {
			return Access.getMultiObject(strSQL, lstCondi, objClass);
		}
	}

	/**
	 * @param identifier   数据库标识,为空或null,将使用默认数据库标识
	 **/
	@SuppressWarnings("unchecked")
	public boolean saveObjectToDatabase(java.lang.Object objValue, String tableName, String identifier) {
		LinkedHashMap lm = new LinkedHashMap();
		// The single object is wrapped in a map keyed by table name, the same shape the
		// LinkedHashMap overload passes to Access.saveObjectData.
		lm.put(tableName, objValue);
		if (validateIdentifier(identifier)) {
			return Access.saveObjectData(lm, identifier);
		} else {
			return Access.saveObjectData(lm);
		}
	}
	
	/**
	 * @param identifier   数据库标识,为空或null,将使用默认数据库标识
	 **/
	@SuppressWarnings("unchecked")
	public boolean saveObjectToDatabase(LinkedHashMap lm, String identifier) {
		if (validateIdentifier(identifier)) {
			return Access.saveObjectData(lm, identifier);
		} else {
			return Access.saveObjectData(lm);
		}
	}

	/**
	 * @param identifier 数据库标识,为空或null,将使用默认数据库标识
	 * @return null
	 */
	public byte[] getBlobContentBytes(String tablename, String fieldname,
			String returnStatement, String identifier) {
		return null;
	}

	/**
	 * 执行事件
	 * @param xWork
	 * @param eventId
	 */
	public void executeEvent(XMLWorkBase xWork, String eventId) {
		StaticFun.println3("执行事件:" + eventId);
		String eventCode = getEventCode(eventId, xWork.getFlowIdentifier());
		// An empty code covers several cases: a blank id, the id "null", a missing row or an empty
		// CLOB. In each of them no interpreter is created and nothing runs.
		if (eventCode.length() == 0) {
			return;
		}
		// A fresh interpreter is made per call, so no variables carry over between events. The
		// task is bound as "work" before eval so the script can read it. A script error is thrown
		// on to the caller.
		Interpreter bsh = new Interpreter();
		try {
			bsh.set("work", xWork);
			bsh.eval(eventCode);
		} catch (EvalError e) {
			throw new RuntimeException("执行事件失败:" + eventId, e);
		}
	}
	
	/**
	 * 获取事件列表的Eventcode字段
	 */
	public String getEventCode(String eventId, String identifier) {
		// The literal text "null" is treated the same as a missing id, so a stringified null never
		// reaches the query.
		if (eventId == null || eventId.equals("null")||eventId.length()==0) {
			return "";
		}
		
		// 转义单引号,避免拼接到条件语句中出错
		String safeEventId = eventId.replace("'", "''");
		String eventCode;
		if (validateIdentifier(identifier)) {
			eventCode = Access.getClobContent("TS_HORIZON_EVENT", "EVENTCODE",
					" ID = '" + safeEventId + "' ", identifier);
		} else {
			eventCode = Access.getClobContent("TS_HORIZON_EVENT", "EVENTCODE",
					" ID = '" + safeEventId + "' ");
		}
		// A null CLOB is turned into "", so executeEvent can test length without a null check.
		if (eventCode == null || eventCode.length() == 0)
			return "";
		return eventCode;
	}

	/**
	 * 将LinkedHashMap序列化为字符串
	 * 
	 * @param m1     要序列化的LinkedHashMap
	 * @return String JSON字符串
	 */
	public String SerializableMapToString(LinkedHashMap m1) {
		return JsonUtil.mapToJson(m1);
	}

	/**
	 * 开始发送消息线程
	 * 
	 * @param dbidentifier 数据库标识
	 */
	public void startThreadForSendMsg(String dbidentifier) {
		TodoService.instance().sendStart(dbidentifier);
	}

	public byte[] decode(String unidecodecode) {
		return Base64.decode(unidecodecode);
	}

	public String encode(String unencodecode) {
		// getBytes uses the platform default charset, so non-ASCII text can encode differently
		// under different JVM settings.
		return Base64.encode(unencodecode.getBytes());
	}
	
	/**
	 * 判断数据库标识是否已配置
	 * 
	 * @param identifier 数据库标识
	 * @return 定义过，返回true。否则返回false
	 */
	public boolean validateIdentifier(String identifier) {
		// A blank identifier returns false without any configuration lookup.
		if (identifier == null || identifier.length() == 0) {
			return false;
		}
		try {
			// The database type is looked up only to prove the identifier is configured, and the
			// result is discarded. An unknown identifier throws InvalidIdentifierException, which
			// is printed and turned into false, so callers fall back to the default database.
			DBConfigInfoHelper.getDatabaseType(identifier);
			return true;
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
			return false;
		}	
	}
	
	/**
	 * 判断两个数据库标识是否相同,为空时使用默认数据库标识
	 * @param m_identifier1 数据库标识1
	 * @param m_identifier2 数据库标识2
	 * @return 如果两个数据库标识相同,返回true,否则返回false
	 */
	public boolean checkIdentifier(String m_identifier1, String m_identifier2) {
		// Blank identifiers are replaced by the default before comparing, so an empty value and
		// the default's own name count as equal, and case is ignored.
		String defaultIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		if (m_identifier1 == null || m_identifier1.length() == 0) {
			m_identifier1 = defaultIdentifier;
		}
		if (m_identifier2 == null || m_identifier2.length() == 0) {
			m_identifier2 = defaultIdentifier;
		}
		return m_identifier1.equalsIgnoreCase(m_identifier2);
	}
	
	/**
	 * 判断表是否存在
	 * @param tableName 表名
	 * @param identifier 数据库标识
	 * @return 如果表存在返回true,否则返回false
	 */
	public boolean checkTableIsReady(String tableName, String identifier) {
		if (validateIdentifier(identifier)) {
			List allTable = Access.getTableNames(identifier);
			return checkTableIsReady(tableName, allTable);
		} else {
			return checkTableIsReady(tableName);
		}
	}
	
	/**
	 * 判断表是否存在
	 * @param tableName 表名
	 * @return 如果表存在返回true,否则返回false
	 */
	public boolean checkTableIsReady(String tableName) {
		List allTable = Access.getTableNames();
		return checkTableIsReady(tableName, allTable);
	}
	
	/**
	 * 判断表是否存在
	 * @param tableName 表名
	 * @param allTable 表名列表
	 * @return 如果表存在返回true,否则返回false
	 */
	public boolean checkTableIsReady(String tableName, List allTable) {
		// A null list means false. Otherwise the names are scanned one by one ignoring case, so
		// "abc" matches "ABC", and a null tableName throws NullPointerException.
		if (allTable == null) {
			return false;
		}
		int n = allTable.size();
		for (int i=0;i<n;i++) {
			if (tableName.equalsIgnoreCase((String)allTable.get(i))) {
				return true;
			}
		}
		return false;
	}
}
