/*
 * Single data-access and utility contract for the engine. It covers date arithmetic and comparison
 * on Date values and date strings, and unique id generation. It also declares SQL execution and
 * query helpers that return lists, maps, counts, paged results or mapped objects, plus Blob/Clob
 * access, logging, event dispatch, attachment storage, encoding, and checks on identifiers and
 * tables. Most database methods take a trailing code string beside the SQL and an ArrayList or
 * List of parameters. The paged queries also take a page size and a page number.
 */
package com.evtetec.workflow.flowengine.impl;

import com.evtetec.workflow.flowengine.work.XMLWorkBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine gets its implementation through XMLInterfaceFactory.getXMLAccess, which instantiates
 * the class named in StaticVar reflectively, so that class needs a public no-argument constructor.
 */
public interface XMLAccessInterface {
	public String getInfo(String str);

	/**
	 * Takes the value to copy as an argument and returns Object, so callers cast the result back;
	 * only Serializable values are accepted.
	 */
	public Object clone(Serializable ser);

	// //////////////////时间处理――开始/////////////////////////////////

	public String getNowTime();

	// 获取当前的日期[日期时间](不带时间)
	public Date getNow();

	// 返回dttm日期，加days天，type有Year Month Day Hour Minute Second
	public Date adjust(String dttm, int days, String type);

	// 返回dt日期，加days天，type有Year Month Day
	public Date adjust(Date dt, int days, String type);

	// 返回dt日期，加days天，type有YEAR MONTH DATE
	public Date adjust(Date dt, String type, int days);

	// 字符串日期加days天，type有YEAR MONTH DATE
	public Date adjustDate(String dt, String type, int days);

	// 返回dttm日期，加days天，type有Year Month Day Hour Minute Second
	public String adjustStr(String dttm, String type, int adjust);

	// 获取dttm1～dttm2的时间差
	public String getTimeDifference(String dttm1, String dttm2);

	// 获取dttm1～dttm2的时间差到天
	public String getTimeDifferenceDay(String dttm1, String dttm2);

	// 获取dttm1～dttm2的时间差到时
	public String getTimeDifferenceHour(String dttm1, String dttm2);

	// 获取dttm1～dttm2的时间差到分钟
	public String getTimeDifferenceMin(String dttm1, String dttm2);

	// 字符串转换为时间类型
	public Date getDateTime(String parser);

	// 比较两个时间的先后
	public boolean isAfter(Date date, Date parser);

	// 比较两个时间字符串的先后
	public boolean isAfter(String dttm1, String dttm2);

	// 时间类型转换为字符串
	public String getStringTime(Date date);

	// 是否超时 date1-date2 > before
	public boolean isOverPass(String date1, String date2, int before,
			String type);

	// 是否超时 date1-date2 > before
	public boolean isOverPass(Date date1, Date date2, int before, String type);

	// 生成唯一标识
	public String getUNID();

	/**
	 * 取得所有表的列表
	 * 
	 * @param code
	 * @return List
	 */
	public List getAllTablesNameList(String code);

	/**
	 * 根据数据库用户名字取得一个用户名拥有的所有表
	 */
	public String getAllTablesNames(String code);

	/**
	 * 执行一个简单Sql 如删除，
	 */
	public boolean exeSql(String sql, String code);

	/**
	 * 执行一个更新，Sql 适用于update/insert
	 */
	public boolean exeSql(String sql, ArrayList params, String code);
	
	/**
	 * 执行一个更新，Sql 适用于update/insert 批量操作用任务调度使用
	 */
	public boolean executeUpdate(LinkedHashMap hmReturn, String tableName);

	/**
	 * 执行一个更新，Sql 适用于update/insert 批量操作用的事件使用
	 */
	public boolean executeMultiUpdate(LinkedHashMap hmReturn, String tableName);

	/**
	 * 存储一个对象 obj当前的对象 tablename表名
	 */
	public boolean saveObjectToDatabase(Object obj, String table, String code);

	/**
	 * 存储一个对象 obj当前的对象 tablename表名
	 */
	public boolean saveObjectToDatabase(LinkedHashMap hm, String table);

	/**
	 * 取多值
	 */
	public List getMultiList(String sql, ArrayList params, String code);

	/**
	 * 取单值，sql,params参数
	 */
	public List getSingleList(String sql, ArrayList params, String code);

	/**
	 * 使用Map形式来取列表，sql,params参数
	 */
	public List getMultiMap(String sql, ArrayList params, String code);

	/**
	 * 使用Map形式来取列表，sql,params参数
	 */
	public List getPagingMap(String sql, List params, int perpagerec,
			int pageno, String code);

	/**
	 * 取多值，sql,params参数
	 */
	public List getPagingList(String sql, List params, int perpagerec,
			int pageno, String code);

	/**
	 * 使用Map形式来取对象，sql,params参数
	 */
	public Map getSingleMap(String sql, ArrayList params, String code);

	/**
	 * 取一个表的字段名字，sql,params参数
	 */
	public Map getTableField(String tableName, String code);

	/**
	 * 取纪录数，
	 */
	public int getRsCount(String sql, ArrayList params, String code);

	/**
	 * Count overload with no parameter list, alongside the one taking an ArrayList of parameters.
	 */
	public int getRsCount(String sql, String code);

	/**
	 * 取纪录对应的对象
	 */
	public Object getRsToObj(String sql, Class tmpClass, String code);

	/**
	 * 取纪录对应的对象
	 */
	public Object getRsToObj(String sql, ArrayList params, Class tmpClass,
			String code);

	/**
	 * 取纪录对应的对象
	 */
	public List getMultiObject(String sql, ArrayList params, Class tmpClass,
			String code);

	// 根据sql取对象
	public Object getObjectValue(String sql, String code);

	/**
	 * 获得Clob或Blob内容，流式读取
	 */
	public byte[] getBlobContentBytes(String tableName, String fieldName,
			String where, String code);

	/**
	 * 保存Clob内容，注意不是Blob内容
	 */
	public boolean saveClob(String tableName, String fieldName, String where,
			String memo, String code);

	/**
	 * Takes only a map, with no table name or code argument unlike saveObjectToDatabase, so any
	 * such choice rests with the map contents or the implementation.
	 */
	public boolean saveLog(LinkedHashMap hmReturn);

	/**
	 * Takes the current work object and an event code; getEventCode below yields a code from an
	 * application id and type that can be passed here.
	 */
	public void executeEvent(XMLWorkBase currentAppWork, String eveutCode);

	public String getEventCode(String appId, String appType);

	/**
	 * 查询和应用相关的附件列表
	 * 
	 * @param appID
	 * @param code
	 * @return
	 */
	public String getAttachmentObj(ArrayList al, String keyID, String appID,
			String code);

	/**
	 * decode returns bytes while encode returns a String, so decode(encode(s)) gives bytes, not
	 * the original String, unless converted back.
	 */
	public byte[] decode(String str);

	public String encode(String str);
	
	//保存附件对象
	public boolean saveAttachment(List al);
	//把Map解析为XML
	public String SerializableMapToString(LinkedHashMap dataMap);
	//提交事件启用线程推送
	public void startThreadForSendMsg(String infoXML);
	//验证标识符是否合法
	public boolean validateIdentifier(String name);
	//得到数据库默认Schema，判断指定用户是否存在
	public boolean checkIdentifier(String identifier, String code);
	//判断表是否正常
	public boolean checkTableIsReady(String letter);
	public boolean checkTableIsReady(String code, String letter);
	/**
	 * This and the previous overload both start with a String, so the compiler picks between them
	 * by the second argument: String or List.
	 */
	public boolean checkTableIsReady(String tableName, List columnName);
}
