/*
 * Static helpers shared across a workflow engine, with no state of their own beyond a logger. They
 * read shared settings from StaticVar: DEBUG flags, lock limit, prefix constants and the User_Auth
 * table. One group forwards to interfaces obtained from XMLInterfaceFactory, including events and
 * date arithmetic through the access interface. Another group works on "|"-separated identifier
 * lists: joining, deduplicating, trimming, subtracting, and adding or stripping "type_" prefixes,
 * with "~" marking sub-items inside one entry. The rest decode user-type bit values, filter
 * message-flag lists, look up upper-cased keys in LinkedHashMaps, round decimals through
 * BigDecimal and dump executed SQL to a gated debug log.
 */
package com.evtetec.workflow.flowengine.pub;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.impl.XMLAccessInterface;
import com.evtetec.workflow.flowengine.impl.XMLAppInterface;
import com.evtetec.workflow.flowengine.impl.XMLExpendInterface;
import com.evtetec.workflow.flowengine.impl.XMLFormInterface;
import com.evtetec.workflow.flowengine.impl.XMLHistoryInterface;
import com.evtetec.workflow.flowengine.impl.XMLInterfaceFactory;
import com.evtetec.workflow.flowengine.impl.XMLOrgInterface;
import com.evtetec.workflow.flowengine.impl.XMLStartRuleInterface;
import com.evtetec.workflow.flowengine.impl.XMLTodoInterface;
import com.evtetec.workflow.flowengine.work.XMLWorkBase;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class StaticFun {
	private static Logger logger=Logger.getLogger(StaticFun.class);

	/**
	 * Each getter forwards to XMLInterfaceFactory on every call and caches nothing here, so
	 * whether callers share one instance is decided by the factory.
	 */
	public static XMLAccessInterface getXMLAccess() {
		return XMLInterfaceFactory.getXMLAccess();
	}

	public static XMLAppInterface getXMLApp() {
		return XMLInterfaceFactory.getXMLApp();
	}

	public static XMLTodoInterface getXMLTodo() {
		return XMLInterfaceFactory.getXMLTodo();
	}

	public static XMLOrgInterface getXMLOrg() {
		return XMLInterfaceFactory.getXMLOrg();
	}

	public static XMLExpendInterface getXMLExpend() {
		return XMLInterfaceFactory.getXMLExpend();
	}

	public static XMLFormInterface getXMLFormParse() {
		return XMLInterfaceFactory.getXMLFormParse();
	}

	public static XMLHistoryInterface getXMLHistoryInterface() {
		return XMLInterfaceFactory.getXMLHistory();
	}

	public static XMLStartRuleInterface getXMLStartRuleInterface() {
		return XMLInterfaceFactory.getXMLStartRule();
	}


	/**
	 * 执行事件语句
	 *
	 * @param xWork
	 *            XMLWork
	 * @param eventID
	 *            String
	 */
	public static void executeEvent(XMLWorkBase xWork, String eventID) {
		// Looks up the access interface fresh for each event and hands over the work object and
		// event id unchanged.
		StaticFun.getXMLAccess().executeEvent(xWork, eventID);
	}

	/**
	 * 输出
	 *
	 * @param out
	 *            String
	 */
	public static void println(String out) {
		// Reads DEBUG[0] without a length check, so DEBUG must hold at least one entry; the
		// numbered variants below guard their index instead.
		if (StaticVar.DEBUG[0]) {
			print(out);
		}
	}

	public static void println1(String out) {
		// The length guard lets a shorter DEBUG array simply switch this level off instead of
		// throwing ArrayIndexOutOfBoundsException.
		if (StaticVar.DEBUG.length < 2) {
			return;
		}
		if (StaticVar.DEBUG[1]) {
			print(out);
		}
	}

	public static void println2(String out) {
		if (StaticVar.DEBUG.length < 3) {
			return;
		}
		if (StaticVar.DEBUG[2]) {
			print(out);
		}
	}

	public static void println3(String out) {
		if (StaticVar.DEBUG.length < 4) {
			return;
		}
		if (StaticVar.DEBUG[3]) {
			print(out);
		}
	}

	private static void print(String out){
		// The "@" and line break put every debug message on its own line after the log4j prefix,
		// at info level whatever the DEBUG slot.
		logger.info("@\n"+out);
	}

	/**
	 * 输出跟踪信息，此信息不受DEBUG的影响
	 *
	 * @param out
	 *            String
	 */
	public static void trace(String out) {
		// Writes straight to standard output, bypassing both log4j and the DEBUG flags.
		System.out.println(out);
	}

	/**
	 * 返回变量名称的格式
	 *
	 * @param name
	 *            String
	 * @return String
	 */
	public static String getUpperName(String name) {
		// Only the text after the first underscore is upper-cased and the prefix keeps its case:
		// "abc_def_g" becomes "abc_DEF_G", "name" becomes "NAME". A null name throws
		// NullPointerException.
		int index = name.indexOf("_");
		if (index > -1) {
			name = name.substring(0, index) + "_"
					+ name.substring(index + 1, name.length()).toUpperCase();
		} else {
			name = name.toUpperCase();
		}
		return name;
	}

	/**
	 * 当前时间的字符串
	 *
	 * @return String
	 */
	public static String getNowTime() {
		return StaticFun.getXMLAccess().getNowTime();
	}

	/**
	 * 当前时间
	 *
	 * @return Date
	 */
	public static Date getNow() {
		return StaticFun.getXMLAccess().getNow();
	}

	/**
	 * 根据date字串，以及数量和类型，调整Date对象
	 *
	 * @param date
	 *            String 字串日期
	 * @param days
	 *            int 数量
	 * @param type
	 *            String 调整类型
	 * @return Date
	 */
	public static Date adjust(String date, int days, String type) {
		return StaticFun.getXMLAccess().adjust(date, days, type);
	}

	/**
	 * 计算从date1 到 date2 的时间差值。
	 *
	 * @param date1
	 *            String
	 * @param date2
	 *            String
	 * @return String
	 */
	public static String getTimeDifference(String date1, String date2) {
		return StaticFun.getXMLAccess().getTimeDifference(date1, date2);
	}

	/**
	 * 判断是否已经超过的锁定的限制
	 *
	 * @param lockTime
	 *            String
	 * @return boolean
	 */
	public static boolean isLockPass(String lockTime) {
		// Adds StaticVar.LockLimit minutes to lockTime through the access interface and returns
		// the negation of isAfter(thatDeadline, now), so the result depends on isAfter's ordering
		// of its two arguments.
		return !(StaticFun.getXMLAccess().isAfter(StaticFun.getXMLAccess()
				.adjust(lockTime, StaticVar.LockLimit, "Minute"),
				StaticFun.getXMLAccess().getNow()));
	}

	/**
	 * 名称转化成大写，并数据加入到hashMap中
	 *
	 * @param hashMap
	 *            LinkedHashMap
	 * @param name
	 *            String
	 * @param value
	 *            String[]
	 */
	public static void setValueToHashMap(LinkedHashMap hashMap, String name,
			String[] value) {
		String uName = StaticFun.getUpperName(name);
		// Array values are joined with ";" and empty strings are skipped; an empty array stores
		// "", while a null array stores null, which getObjFromHashMap later reports the same as a
		// missing key.
		String uValue = (value == null) ? null : StaticFun.join(value, ";");
		hashMap.put(uName, uValue);
	}

	/**
	 * 数组转化为字符串，以|分割，跳过空字符串的项
	 *
	 * @param items
	 *            String[]
	 * @return String
	 */
	public static String join(String[] items) {
		// A null array yields "" rather than an exception; otherwise every item from index 0 is
		// joined with "|".
		if(items == null) return "";
		return join(items, "|", 0);
	}

	/**
	 * 数组转化为字符串，使用分割符，跳过空字符串的项
	 * @param items
	 * @param separator
	 * @return
	 */
	public static String join(String[] items, String separator){
		if(items == null) return "";
		return join(items, separator, 0);
	}

	/**
	 * 数组转化为字符串，以|分割，包含区间
	 *
	 * @param items
	 *            String[]
	 * @param start
	 *            int
	 * @param end
	 *            int
	 * @return String
	 */
	public static String join(String[] items, int start, int end) {
		// end is exclusive and 0 means "to the end": for {"a","","b","c"} with start 1 and end 3,
		// index 1 is skipped as empty and the result is "b".
		if(items == null) return "";
		return join(items, "|", start, end);
	}

	/** 数组转化为字符串，使用分割符 ，包含区间
	 * @param items
	 * @param separator
	 * @param start
	 * @param end
	 * @return
	 */
	private static String join(String[] items, String separator, int start, int end) {
		if(items == null) return "";
		StringBuffer sb = new StringBuffer();
		// Clamping means an explicit end of 0 can never request an empty range, and start is not
		// checked, so a negative start throws.
		if (end == 0 || end > items.length) {
			end = items.length;
		}
		for(int i = start; i< end; i++) {
			// Only empty strings are skipped; a null element passes this test and is appended as
			// the text "null".
			if(! "".equals(items[i])) {
				sb.append(separator).append(items[i]);
			}
		}
		if(sb.length() > 0) {
			// Removes exactly one character, which is the whole leading separator for the
			// one-character separators ("|" and ";") used in this class.
			sb.deleteCharAt(0);
		}

		return sb.toString();
	}

	private static String join(String[] items, String separator, int start) {
		if(items == null) return "";
		// Passes items.length as end, which the four-argument version treats the same as 0.
		return join(items, separator, start, items.length);
	}



	public static String replaceNull(String text,String other) {
		// Returns the items of text that do not appear as whole items in other, both read as "|"
		// lists.
		return replaceNull(text, other, "|");
	}

	public static String[] unique(String[] items) {
		String text = unique(items, "|");
		// Splitting "" yields a one-element array holding "", so an input with no non-empty items
		// comes back as {""}, not as an empty array.
		return text.split("\\|");
	}
	
	/**唯一
	 * 去除重复的 用符号分割的字串
	 * @param text
	 * @return
	 */
	public static String unique(String text) {
		return unique(text, "|");
	}

	public static String[] TrimArray(String text) {
		// String.split drops trailing empty strings but keeps leading and inner ones; the array
		// version then removes those.
		return TrimArray(text.split("\\|"));
	}

	/**修剪数组 清楚空字符串的项
	 * @param items
	 * @return
	 */
	public static String[] TrimArray(String[] items) {
		// Rebuilds a "|" string and splits it again, so an item that itself contains "|" comes
		// back as several items, and an all-empty input yields {""}. A null element throws on
		// length().
		StringBuffer sb = new StringBuffer();
		for(int i = 0, count = items.length; i < count; i++) {
			if (items[i].length() > 0) {
				sb.append("|").append(items[i]);
			}
		}
		if(sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		return sb.toString().split("\\|");
	}

	/**
	 * 删掉另一个String中都包含的字符串
	 *
	 * @param text
	 *            String
	 * @param other
	 *            String
	 * @param separator
	 *            String
	 * @return String
	 */
	private static String replaceNull(String text, String other, String separator) {
		if (text == null)
			text = "";
		if (other == null)
			other = "";

		// An empty other returns text untouched, with no removal of empty items; an empty text
		// returns "".
		if (other.trim().length() == 0) {
			return text;
		}
		if (text.trim().length() == 0) {
			return "";
		}
		String[] textItems = text.split("\\" + separator);
		// Wrapping other in separators lets each item be tested as "|item|", so only whole items
		// match: "ab" is not removed by "abc".
		String wrapped = new StringBuilder().append(separator).append(other)
				.append(separator).toString();
		StringBuffer sb = new StringBuffer();
		// Example: text "a|b|c", other "b|x" gives wrapped "|b|x|"; "|a|" and "|c|" are absent and
		// kept, "|b|" is found and dropped, result "a|c". Duplicates in text are kept.
		for (int i = 0, count = textItems.length; i < count; i++) {
			if (textItems[i].length() > 0) {
				if(wrapped.indexOf(new StringBuilder().append(separator)
						.append(textItems[i]).append(separator).toString()) == -1) {
					sb.append(separator).append(textItems[i]);
				}
			}
		}

		if(sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}

	private static String unique(String text, String separator) {
		// The backslash escapes the separator for the regex split, which "|" needs.
		return unique(text.split("\\" + separator), separator);
	}

	private static String unique(String[] items, String separator) {
		StringBuffer sb = new StringBuffer();
		if(items.length == 0) {
			return "";
		}
		// A single item comes back as is, even when it is empty.
		if(items.length == 1) {
			return items[0];
		}
		int index = 0;
		// Seeds the buffer with the first non-empty item wrapped in separators, so the buffer
		// always starts and ends with a separator and whole-item lookups below work; index ends at
		// least 1 once an item is found.
		for (int i = 0, count = items.length; i < count; i++) {
			if (items[i].length() > 0) {
				sb.append(separator);
				sb.append(items[i]);
				sb.append(separator);
				index = i+1;
				break;
			}
		}

		// index still 0 means every item was empty.
		if(index == 0) {
			return "";
		}
		// Keeps the first occurrence of each item in input order: "a|b|a||c" gives "|a|b|c|" here
		// and "a|b|c" after trimming.
		for(int i = index, count = items.length; i < count; i++) {
			if (items[i].length() > 0) {
				if(sb.indexOf(new StringBuilder().append(separator)
						.append(items[i]).append(separator).toString()) == -1) {
					sb.append(items[i]);
					sb.append(separator);
				}
			}
		}

		if(sb.length() > 1) {
			// The buffer holds at least "|x|" at this point, so both ends lose one separator
			// character.
			sb = sb.deleteCharAt(0);
			sb = sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	
	/**检查字符串user中是否有值在org中
	 * @param user
	 * @param org
	 * @return
	 */
	public static boolean indexOfUser(String user,String org)
	{
		boolean bo=false;
		//------------------------------
		user=user.replace("~", ",");
		user=user.replace("|", ",");
		String[] users=user.split(",");
		//------------------------------
		for(int i=0,n=users.length;i<n;i++)
		{
			// A plain substring test, so an id matches when it is part of a longer id in org, for
			// example "A1" inside "A12".
			if(org.indexOf(users[i])!=-1)
			{
				bo=true;
				return bo;
			}
		}
		//------------------------------
		return bo;
	}
	
	public static boolean indexOf(String alluserid,String org)
	{
		boolean bo=false;
		//------------------------------
		String[] allarr=alluserid.split(",");
		//------------------------------
		for(int i=0,n=allarr.length;i<n;i++)
		{
			if(org.indexOf(allarr[i])!=-1)
			{
				bo=true;
				return bo;
			}
		}
		//------------------------------
		return bo;
	}
	
	public static String getAllIdInOrg(String alluserid,String org)
	{
		// Collects, in input order and with duplicates kept, each comma-separated id that occurs
		// as a substring of org, joined again with commas.
		String[] allarr=alluserid.split(",");
		//------------------------------
		StringBuffer sb=new StringBuffer();
		//------------------------------
		for(int i=0,n=allarr.length;i<n;i++)
		{
			if(org.indexOf(allarr[i])!=-1)
			{
				sb.append(",").append(allarr[i]);
			}
		}
		if(sb.length()>0)
		{
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}

	/**添加指定的类型前缀
	 * @param org
	 * @param type
	 * @return
	 */
	public static String reUserOrg(String org,String type)
	{
		// Null or blank input gives "". Elsewhere an item counts as already prefixed only when its
		// first "_" sits at index type.length() and the text before it equals type ignoring case:
		// with type "U", "u_abc" is kept, "abc" becomes "U_abc" and "UX_abc" becomes "U_UX_abc".
		if(org==null || org.trim().length()==0)
		{
			return "";
		}
		String[] orgs=org.split("\\|");
		if(orgs.length==1)
		{
			if(org.indexOf("_")==type.length() && org.substring(0,org.indexOf("_")).equalsIgnoreCase(type))
			{
				return org;
			}
			else
			{
				return org.length()>0?type+"_"+org:"";
			}
		}
		else
		{
			StringBuffer sb=new StringBuffer();
			//------------------------------
			for(int i=0,n=orgs.length;i<n;i++)
			{
				// In a list, empty items are dropped and every kept item gets the prefix unless it
				// already carries it.
				if(orgs[i].length()!=0)
				{
					sb.append("|");
					//---------------------------------------------------------加前缀
					if(orgs[i].indexOf("_")==type.length() && orgs[i].substring(0,orgs[i].indexOf("_")).equalsIgnoreCase(type))
					{
						
					}
					else
					{
						sb.append(type);
						sb.append("_");
					}
					//---------------------------------------------------------加名称
					sb.append(orgs[i]);
				}
			}
			//------------------------------
			if(sb.length()>0)
			{
				sb=sb.deleteCharAt(0);
			}
			return sb.toString();
		}
	}
	
	public static String reUserOrgD(String org,String type)
	{
		if(org==null || org.trim().length()==0)
		{
			return "";
		}
		StringBuffer sb=new StringBuffer();
		//------------------------------
		String[] orgs=org.split("\\|");
		for(int i=0,n=orgs.length;i<n;i++)
		{
			if(orgs[i].length()!=0)
			{
				// Each "|" item is split again on "~" and every sub-item gets its own prefix, then
				// they are rejoined with "~": with type "D", "a~D_b|c" becomes "D_a~D_b|D_c". A
				// trailing "~" in an item disappears because split drops trailing empties.
				String[] tmpOrgs=orgs[i].split("~");
				sb.append("|");
				for(int j=0,m=tmpOrgs.length;j<m;j++)
				{
					//---------------------------------------------------------加前缀
					if(tmpOrgs[j].indexOf("_")==type.length() && tmpOrgs[j].substring(0,tmpOrgs[j].indexOf("_")).equalsIgnoreCase(type))
					{
						
					}
					else
					{
						sb.append(type);
						sb.append("_");
					}
					//---------------------------------------------------------加名称
					sb.append(tmpOrgs[j]);
					//---------------------------------------------------------加分割符
					if(j<m-1)
					{
						sb.append("~");
					}
				}
			}
		}
		//------------------------------
		if(sb.length()>0)
		{
			sb=sb.deleteCharAt(0);
		}
		return sb.toString();
	}


	/**去除类型前缀
	 * @param org
	 * @param type
	 * @return
	 */
	public static String subUserOrg(String org,String type)
	{
		if(org==null || org.trim().length()==0)
		{
			return "";
		}
		String[] orgs=org.split("\\|");
		
		if(orgs.length==1)
		{

			// Removes "type_" only under the same exact-prefix test reUserOrg uses: with type "U",
			// "U_a|X_b|c" becomes "a|X_b|c".
			if(org.indexOf("_")==type.length() && org.substring(0,org.indexOf("_")).equalsIgnoreCase(type))
			{
				return org.substring(org.indexOf("_")+1);
			}
			else
			{
				return org;
			}
		}
		else
		{
			StringBuffer sb=new StringBuffer();
			//------------------------------
			for(int i=0,n=orgs.length;i<n;i++)
			{
				//------------------------------
				if(orgs[i].length()!=0)
				{
					
					sb.append("|");
					//---------------------------------------------------------去前缀
					if(orgs[i].indexOf("_")==type.length() && orgs[i].substring(0,orgs[i].indexOf("_")).equalsIgnoreCase(type))
					{
						sb.append(orgs[i].substring(orgs[i].indexOf("_")+1));
					}
					else
					{
						sb.append(orgs[i]);
					}
					//---------------------------------------------------------
				}

			}
			//------------------------------
			if(sb.length()>0)
			{
				sb=sb.deleteCharAt(0);
			}
			return sb.toString();
		}
	}
	
	/**把前缀去掉
	 * 例如：
	 * waitdoFW_a|waitdoFW_A~a|owner_Bx|waitdoFW_Cy|todoFW_A
	 * ——》
	 * a|A~a|Bx|Cy|A
	 * @param org
	 * @return
	 */
	public static String subOrg(String org)
	{
		if(org==null || org.trim().length()==0)
		{
			return "";
		}
		String[] orgs=org.split("\\|");
		
		if(orgs.length==1)
		{
			// Cuts everything up to and including the first "_" whatever precedes it, so "a_b_c"
			// becomes "b_c". Within an item only that first prefix goes: "x_A~y_B" becomes
			// "A~y_B".
			if(org.indexOf("_")>-1)
			{
				return org.substring(org.indexOf("_")+1);
			}
			else
			{
				return org;
			}
		}
		else
		{
			StringBuffer sb=new StringBuffer();
			//------------------------------
			for(int i=0,n=orgs.length;i<n;i++)
			{
				//------------------------------
				if(orgs[i].length()!=0)
				{
					
					sb.append("|");
					//---------------------------------------------------------去前缀
					if(orgs[i].indexOf("_")>-1)
					{
						sb.append(orgs[i].substring(orgs[i].indexOf("_")+1));
					}
					else
					{
						sb.append(orgs[i]);
					}
					//---------------------------------------------------------
				}

			}
			//------------------------------
			if(sb.length()>0)
			{
				sb=sb.deleteCharAt(0);
			}
			return sb.toString();
		}
	}

	/**
	 * 根据用户状态，取得所在的栏目
	 *
	 * @param type
	 *            int
	 * @return String
	 */
	public static String getTabByUserType(int type) {
		// Only single-flag values are matched; a combined value such as 3 falls through to "", as
		// do 0 and unlisted values.
		switch (type) {
		case 0:
			return "";
		case 2:
		case 1:
		case 4:
			return "Reader";
		case 16:
			return "Creator";
		case 64:
		case 8:
		case 32:
			return "Done";
		case 128:
		case 512:
			return "SecondDo";
		case 256:
			return "Manager";
		case 1024:
			return "MainDo";
		}
		return "";
	}

	/**识别用户类型并返回对应的字符串
	 * @param userType
	 * @return
	 */
	public static String getUserTypeName(int userType)
	{
		// 0x1 returns the Reader label in parentheses while 0x2 returns it bare. Combined bit
		// values and anything unlisted return a fixed literal.
		switch(userType)
		{
			case 0:
				return StaticVar.getInstance().NoRole();
				
			case 0x1:
				return "("+StaticVar.getInstance().Reader()+")";
				
			case 0x2:
				return StaticVar.getInstance().Reader();
				
			case 0x4:
				return StaticVar.getInstance().Huiqian();
				
			case 0x8:
				return StaticVar.getInstance().Done();
				
			case 0x10:
				return StaticVar.getInstance().Creator();
				
			case 0x20:
				return StaticVar.getInstance().PreDone();
				
			case 0x40:
				return StaticVar.getInstance().CurDone();

			case 0x80:
				return StaticVar.getInstance().SecondDone();
				
			case 0x100:
				return StaticVar.getInstance().Manager();
				
			case 0x200:
				return StaticVar.getInstance().SecondDo();
				
			case 0x400:
				return StaticVar.getInstance().MainDo();
				
				default:
					return "未知";
		}
	}

	/**根据属性取得当前是工作日还是自然日
	 * @param daytype
	 * @return
	 */
	public static String getDayType(String daytype) {
		// Only "0" selects WorkDay; "1" and every other value select NormalDay. A null daytype
		// throws NullPointerException.
		if (daytype.equals("1")) {
			return StaticVar.getInstance().NormalDay();
		} else if (daytype.equals("0")) {
			return StaticVar.getInstance().WorkDay();
		} else {
			return StaticVar.getInstance().NormalDay();
		}
	}

	/**获取XML中的负责人
	 * @param workXML
	 * @param nodename
	 * @return
	 */
	public static StringBuffer getUserFromXML(Element workXML, String nodename) {
		StringBuffer sb = new StringBuffer();
		// Reads five child texts in a fixed order, nodename plus Person, Dept, Group, Role and
		// Position, and prefixes each through reUserOrg with its StaticVar constant ("P" for
		// Position). Missing values become "" and are skipped, and the non-empty parts are joined
		// with "|".
		String tmpUser = reUserOrg(XMLParseUtil.getTextTrim(workXML, nodename
				+ "Person"), StaticVar.UserFix);
		if (tmpUser.length() > 0) {
			sb.append("|");
			sb.append(tmpUser);
		}
		tmpUser = reUserOrg(XMLParseUtil.getTextTrim(workXML, nodename + "Dept"),
				StaticVar.DeptFix);

		if (tmpUser.length() > 0) {
			sb.append("|");
			sb.append(tmpUser);
		}
		tmpUser = reUserOrg(XMLParseUtil.getTextTrim(workXML, nodename + "Group"),
				StaticVar.GroupFix);

		if (tmpUser.length() > 0) {
			sb.append("|");
			sb.append(tmpUser);
		}
		tmpUser = reUserOrg(XMLParseUtil.getTextTrim(workXML, nodename + "Role"),
				StaticVar.RoleFix);

		if (tmpUser.length() > 0) {
			sb.append("|");
			sb.append(tmpUser);
		}

		tmpUser = reUserOrg(XMLParseUtil.getTextTrim(workXML, nodename + "Position"),
				"P");

		if (tmpUser.length() > 0) {
			sb.append("|");
			sb.append(tmpUser);
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		println3("getUserFromXML...." + sb.toString());
		// Returns the buffer itself so callers can keep appending.
		return sb;
	}

	/**
	 * 两端强制加上符号 ||,方便索引
	 * @param User
	 * @return
	 */
	public static String addCharInBoth(String User)
	{
		StringBuffer sb=new StringBuffer();
		//------------------------------
		if(User.length()==0)
		{
			return "";
		}
		//------------------------------
		if(!User.substring(0,1).equals("|"))	// 如果首位没有，就加上
		{	
			sb.append("|");
		}
		//------------------------------
		sb.append(User);
		//------------------------------
		if(!User.substring(User.length()-1).equals("|"))
		{	// 如果尾部没有，就加上
			sb.append("|");
		}
		//------------------------------
		return sb.toString();
	}
	
	/**
	 * 两端抹掉该有的符号 ||
	 * @param User
	 * @return
	 */
	public static String subCharFromBoth(String User)
	{
		//------------------------------
		if(User.length()==0)
		{
			return "";
		}
		//------------------------------
		while(User.length()>0 && User.substring(0,1).equals("|"))	// 如果首位是|，就去掉
		{
			User=User.substring(1);
		}
		//------------------------------
		while(User.length()>0 && User.substring(User.length()-1).equals("|"))
		{	// 如果尾部是|，就去掉
			User=User.substring(0,User.length()-1);
		}
		//------------------------------
		return User;
	}

	/**取得hashMap中某个字符串值
	 * @param hashMap
	 * @param fieldname 传入的需要是区分大小写的
	 * @return
	 */
	public static String getObjFromHashMap(LinkedHashMap hashMap,String fieldname)
	{
		String tmpValue=null;	// 对比的差异是,为null,表示没有这个属性,如果为"",就表示有这个属性,值为""
		if(hashMap==null || hashMap.isEmpty())
		{
			return tmpValue;
		}
		//------------------------------
		Object tmpObj=hashMap.get(StaticFun.getUpperName(fieldname));
		if(tmpObj!=null)
		{
			tmpValue=(String)tmpObj;
		}
		return tmpValue;
	}

	public static String getValueFromHashMap(LinkedHashMap hashMap,String fieldname)
	{
		// Turns the "missing" null into "", so callers lose the missing-versus-empty distinction.
		String tmpValue=StaticFun.getObjFromHashMap(hashMap,fieldname);
		if(tmpValue==null)
		{
			tmpValue="";
		}
		return tmpValue;
	}

	public static String getObjFromHashMapByName(LinkedHashMap hashMap,String fieldname)
	{
		String tmpValue=null;	// 对比的差异是,为null,表示没有这个属性,如果为"",就表示有这个属性,值为""
		if(hashMap==null || hashMap.isEmpty())
		{
			return tmpValue;
		}
		//------------------------------
		Object tmpObj=hashMap.get(fieldname);
		if(tmpObj!=null)
		{
			tmpValue=(String)tmpObj;
		}
		return tmpValue;
	}

	public static String getValueFromHashMapByName(LinkedHashMap hashMap,String fieldname)
	{
		String tmpValue=StaticFun.getObjFromHashMapByName(hashMap,fieldname);
		if(tmpValue==null)
		{
			tmpValue="";
		}
		return tmpValue;
	}

	public static String getVarValueFromXML(Element xml,String varName) {
		// Upper-cases the whole variable name, not through getUpperName, so the element name under
		// DataXML never keeps a lower-case prefix. A missing element or null text gives "".
		Element tmpXML=XMLParseUtil.getElement(xml, "DataXML/"+varName.toUpperCase());
		if(tmpXML==null) return "";
		String value=XMLParseUtil.getTextTrim(tmpXML);
		if(value==null) return "";
		return value;
	}
	/**
	 * 从数组末尾开始查找第一个小于等于limit的数 返回其索引
	 *
	 * @param values
	 *            int[]
	 * @param limit
	 *            int
	 * @return int
	 */
	public static int getMinIndex(int[] values, int limit){
		// Scanning from the end returns the last index whose value is at most limit, which for an
		// ascending array is the largest such value: {1,2,4,8} with limit 6 returns 2. When
		// nothing qualifies it returns 0, the same as a match at index 0.
		for (int i = values.length - 1; i >= 0; --i) {
			if (values[i] <= limit) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 判断某个类型是否出现在用户类型中
	 *
	 * @param userType
	 *            int 用户类型 即权限统计
	 * @param authType
	 *            int 权限类型
	 * @return boolean
	 */
	public static boolean isInUserType(int userType, int authType) {
		// Decomposes userType greedily, subtracting the largest User_Auth entry not above the
		// remainder each time. With a table of 1, 2, 4, 8 and userType 13 it tries 8, then 4
		// (remainder 5), then 1. The do-while checks one entry even when userType starts at 0.
		do {
			int auth = StaticVar.User_Auth[getMinIndex(StaticVar.User_Auth,
					userType)];
			if (auth == authType) {
				return true;
			}
			// 只要看看减掉auth后是否还有剩余，只要继续循环判断 auth 就行了
			userType -= auth;
		} while (userType > 0);
		return false;
	}

	public static int getMaxUserType(int userType) {
		// Returns the largest User_Auth entry not above userType, or User_Auth[0] when none
		// qualifies, as getMinIndex falls back to index 0.
		return StaticVar.User_Auth[getMinIndex(StaticVar.User_Auth, userType)];
	}


	/**
	 * 返回readerMsg中属于authorMsg的标记，删掉authorMsg中不包含的标记（read及其他标记保留）
	 *
	 * @param authorMsg
	 *            String
	 * @param readerMsg
	 *            String
	 * @return String
	 */
	public static String getReadMsgFlag(String authorMsg, String readerMsg) {
		// The leading "|" lets every token, the first included, be removed by replacing "|token".
		String tmpMsg="|"+readerMsg;
		String other = getOtherMsg(readerMsg);
		String[] tmpMsgs=tmpMsg.split("\\|");
		for(int i=0,n=tmpMsgs.length;i<n;i++)
		{
			if(tmpMsgs[i].length()==0)
			{
				continue;
			}
			// "read" in any case and the getOtherMsg remainder of readerMsg are always kept; any
			// other token survives only when it occurs as a substring of authorMsg.
			if(tmpMsgs[i].equalsIgnoreCase("read") || tmpMsgs[i].equalsIgnoreCase(other))
			{
				continue;
			}
			if(authorMsg.indexOf(tmpMsgs[i])==-1)
			{
				tmpMsg=tmpMsg.replace("|"+tmpMsgs[i], "");
			}
		}
		return tmpMsg.length() > 0 ? tmpMsg.substring(1) : "";
	}

	public static boolean checkSendMsg(String all, String check) {
		boolean msgOK = false;
		// A plain substring test with no separator handling.
		if (all.indexOf(check) != -1) {
			msgOK=true;
		}
		return msgOK;
	}

	public static String getOtherMsg(String all) {
		String other="|"+all;
		other = other.replace("|Todo", "");
		other = other.replace("|Read", "");
		other = other.replace("|Mail", "");
		other = other.replace("|Msg", "");
		other = other.replace("|Note", "");
		other = other.replace("|RTF", "");
		if (other.length() > 0) {
			other = other.substring(1);
		}
		return other;
	}

	/**
	 * @param scale 表示表示需要精确到小数点以后几位。
	 * 提供（相对）精确的四舍五入
	 */
	public static double round(double v,int scale){
		if(scale<0){
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Double.toString gives BigDecimal the shortest decimal text, so 2.675 is rounded from
		// exactly 2.675 to 2.68 at scale 2, not from the binary value just below it.
		BigDecimal b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		// Dividing by one only applies the scale with HALF_UP rounding; a negative scale is
		// rejected above.
		return b.divide(one,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
	 * 定精度，以后的数字四舍五入。
	 * @param v1 被除数
	 * @param v2 除数
	 * @param scale 表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double divide(double v1,double v2,int scale)
	{
		// A zero divisor is rejected before the scale is checked, so divide(1, 0, -1) reports the
		// divisor, not the scale.
		if(v2!=0)
		{
			if(scale<0){
				throw new IllegalArgumentException(
						"The scale must be a positive integer or zero");
			}
			BigDecimal b1 = new BigDecimal(Double.toString(v1));
			BigDecimal b2 = new BigDecimal(Double.toString(v2));
			// Example: divide(2, 3, 2) gives 0.67 with HALF_UP, and divide(10, 3, 2) gives 3.33.
			return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		else
		{
			throw new IllegalArgumentException(
			"被除数为0");
		}


	}
	 
    public static void printMapSQL(LinkedHashMap map) {
 
		// Skips building the dump only when level 3 cannot exist; when it exists, println3 still
		// decides on DEBUG[3], so the text is built even if that flag is off.
		if(StaticVar.DEBUG.length < 4) {
			return;
		}
		String sql = "";
		StringBuffer sb = new StringBuffer();
		String enter = "\n\r";
		int sqlIndex = 1;
		sb.append(enter).append("-----成功执行的SQL & Parmeters -----[START]");
		// Keys are SQL strings and values are parameter lists, numbered in the map's insertion
		// order.
		Iterator it = map.keySet().iterator();
		while(it.hasNext()) {
			sql = (String)it.next();
			List rowsParameters = (List)map.get(sql);
			sb.append(enter).append(sqlIndex).append(". SQL语句: ").append(sql);
			sqlIndex ++;
			if(rowsParameters == null || rowsParameters.isEmpty()) {
				sb.append(enter).append("    没有SQL参数。");
				continue;
			}
			Object obj = rowsParameters.get(0);
			// The type of the first element decides the layout for the whole value: a list of
			// lists is treated as one parameter row per execution, anything else as a single row.
			if(obj instanceof List) {
				for(int i = 0, len = rowsParameters.size(); i < len; i++) {
					sb.append(enter).append("    (").append(i+1).append(") SQL参数:");
					List lstParameters = (List)rowsParameters.get(i);
					zuheSqlParameter(sb, lstParameters);
				}
			} else {
				sb.append(enter).append("    (1) SQL参数:");
				zuheSqlParameter(sb, rowsParameters);
			}
		}
		sb.append(enter).append("----- SQL & Parmeters -----[ END ]");
		println3(sb.toString());
	}
    /**
     * Formats one row as " { p1 , p2 }"; null parameters print as "null", and a null or empty row
     * prints a fixed message instead of braces.
     */
    private static void zuheSqlParameter(StringBuffer stringBuffer, List lstParameters) {
    	if(lstParameters == null || lstParameters.isEmpty()) {
    		stringBuffer.append("没有SQL参数。");
    		return;
    	}
		String splitor = " , ";
		stringBuffer.append(" { ").append(lstParameters.get(0));
		for(int i = 1, len = lstParameters.size(); i < len; i++) {
			stringBuffer.append(splitor).append(lstParameters.get(i));
		}
		stringBuffer.append(" }");
	}

}
