/*
 * Reads and records workflow history rows in TW_HORIZON_Instance_Log and event errors in
 * TW_HORIZON_EVENT_ERROR, with each database call routed by flowIdentifier through
 * StaticFun.getXMLAccess(). Read methods map rows to XMLDBHistory beans and render them as HTML
 * table rows, mobile StepDes XML, or "log" XML elements for a package. getHistorySQLFromPackage
 * reads those "log" elements back into beans and hands each one to getSQL. saveHistory and
 * deleteReadedFromLog only queue work into the caller's flowMap, which the caller must execute
 * later, while saveEventLog runs its insert at once.
 */
package com.evtetec.workflow.flowengine.impl.entity;

import org.dom4j.Element;
import com.evtetec.util.xml.bean.BeanToXml;
import com.evtetec.util.xml.bean.XmlBeanFactory;
import com.evtetec.util.xml.bean.XmlToBean;
import com.evtetec.workflow.flowengine.fun.XMLTodoPub;
import com.evtetec.workflow.flowengine.impl.XMLHistoryInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLHistory implements XMLHistoryInterface {
	/**
	 * Returns a header row and then one row per log record, ordered by actiontime and numbered
	 * from 1; if the query yields null, only the header row is returned.
	 */
	public String getHistory(String workid, String flowIdentifier,String dataIdentifier) {
		String sql = "select * from TW_HORIZON_Instance_Log where workid=? order by actiontime";
		ArrayList para=new ArrayList(1);
		para.add(workid);
		// 执行查询
		List result = StaticFun.getXMLAccess().getMultiObject(sql, para, com.evtetec.workflow.flowengine.xmldb.XMLDBHistory.class,flowIdentifier); 
		StringBuffer sb = new StringBuffer();
		sb.append("<tr bgcolor=\"#F6F9FB\" align=\"center\" id=\"idHistoryListHead\" height=\"30\">");
		sb.append("<td width=\"30\">").append(StaticVar.getInstance().WF_00155()).append("</td>");
		sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00156()).append("</td>");
		sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00157()).append("</td>");
		sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00158()).append("</td>");
		sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00159()).append("</td>");
		sb.append("<td width=\"150\">").append(StaticVar.getInstance().WF_00160()).append("</td>");
		sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00161()).append("</td>");
		sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00162()).append("</td>");
		sb.append("<td width=\"20%\">").append(StaticVar.getInstance().WF_00148()).append("</td>");
		sb.append("</tr>");	
		if (result != null) {
			String draftFalg  = "0";
			for (int i = 0, n = result.size(); i < n; i++) {
				com.evtetec.workflow.flowengine.xmldb.XMLDBHistory tmpObj = (com.evtetec.workflow.flowengine.xmldb.XMLDBHistory) result.get(i);
				// The flag is reset on every record so that one draft row does not mark the rows
				// after it; a row is a draft only when its action equals WF_00017.
				draftFalg = "0";
				if(tmpObj.getAction()!=null&&tmpObj.getAction().equals(StaticVar.getInstance().WF_00017())){
					draftFalg = "1";
				}
				// The node id becomes the row id; escapeXml returns null for a null field, and
				// StringBuffer then appends the text "null".
				sb.append("<tr id=\"").append(escapeXml(tmpObj.getNodeid())).append("\" draft=\""+draftFalg+"\">");
				sb.append("<td>").append(i + 1).append("</td>");
				sb.append("<td>").append(escapeXml(tmpObj.getNodename())).append("</td>");
				sb.append("<td>").append(escapeXml(tmpObj.getUsername())).append("</td>");
				sb.append("<td>").append(escapeXml(tmpObj.getActiontime())).append("</td>");
				sb.append("<td>").append(escapeXml(tmpObj.getAction())).append("</td>");
				// The memo sits inside CDATA rather than being escaped, so cdataContent must split
				// any "]]>" that would otherwise end the section early.
				sb.append("<td><![CDATA[").append(cdataContent(tmpObj.getMemo())).append("]]></td>");
				sb.append("<td>").append(escapeXml(tmpObj.getDotime())).append("</td>");
				sb.append("<td>").append(escapeXml(tmpObj.getLimittime())).append("</td>");
				sb.append("<td>").append(escapeXml(tmpObj.getComments())).append("</td>");
				sb.append("</tr>");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Escapes the five XML special characters one character at a time, for example a<b & 'c'
	 * becomes a&lt;b &amp; &#39;c&#39;; null input gives null.
	 */
	private static String escapeXml(Object value) {
		if (value == null) {
			return null;
		}
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	private static String cdataContent(Object value) {
		if (value == null) {
			return null;
		}
		// For "x]]>y" this yields "x]]]]><![CDATA[>y": the first section ends after "]]" and a new
		// one starts with ">", so a parser joins the text back into "x]]>y".
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}
	
	/**
	 * The workid list is passed as the parameter list for the single placeholder, and the rows are
	 * unordered; nothing is appended to sb when no rows come back.
	 */
	public void getHistoryForPackage(StringBuffer sb,ArrayList workid, String flowIdentifier,String dataIdentifier){
		StringBuilder sql=new StringBuilder();
		sql.append("select * from ").append("TW_HORIZON_Instance_Log").append(" where workid=? ");
		List result=StaticFun.getXMLAccess().getMultiObject(sql.toString(), workid, com.evtetec.workflow.flowengine.xmldb.XMLDBHistory.class,flowIdentifier);
		if(result==null||result.size()==0){
			return;
		}
		BeanToXml beanToXml=XmlBeanFactory.getBeanToXml(result);
		// The "log" alias names each record's element; getHistorySQLFromPackage sets the same
		// alias so it can read these elements back.
		beanToXml.setAlias("log", com.evtetec.workflow.flowengine.xmldb.XMLDBHistory.class);
		sb.append(beanToXml.toXml());
	}
	
	public void getHistorySQLFromPackage(LinkedHashMap flowMap,LinkedHashMap dataMap, Element HistoryXML,String flowIdentifier,String dataIdentifier){
		// Parses the element's XML into XMLDBHistory beans using the same "log" alias that
		// getHistoryForPackage writes.
		XmlToBean xmlToBean = XmlBeanFactory.getXmlToBean(HistoryXML.asXML());
		xmlToBean.setAlias("log", com.evtetec.workflow.flowengine.xmldb.XMLDBHistory.class);
		List objs = xmlToBean.toBeanList();
		com.evtetec.workflow.flowengine.xmldb.XMLDBHistory[] xdWorks = new com.evtetec.workflow.flowengine.xmldb.XMLDBHistory[objs.size()];
		objs.toArray(xdWorks);
		// Each bean gets flowMap, the log table name and flowIdentifier in its getSQL call.
		for (int i = 0, n = xdWorks.length; i < n; i++) {
			com.evtetec.workflow.flowengine.xmldb.XMLDBHistory tmpDBWork = xdWorks[i];
			tmpDBWork.getSQL(flowMap,"TW_HORIZON_Instance_Log",flowIdentifier);
		}
	}
	
	/**
	 * 记录事件记录
	 * @param hashMap
	 */
	public void saveEventLog(LinkedHashMap hashMap,com.evtetec.workflow.flowengine.xmldb.XMLEvent xEvent){
		// Unlike the history writes, this insert is executed immediately through executeUpdate
		// with a one-entry map of SQL to parameters, routed by the flowIdentifier taken from
		// hashMap.
		String sql="insert into TW_HORIZON_EVENT_ERROR(id,workid,error_time,error_type,error_typeid,error_dsp) values (?,?,?,?,?,?)";
		ArrayList para=new ArrayList();
		// Parameters follow the column list: a new id, workid, the current time, ActionName as
		// error_type, the event's do-type as error_typeid and its script as error_dsp.
		para.add(StaticFun.getXMLAccess().getUNID());
		String workid=StaticFun.getValueFromHashMap(hashMap,"workid");
		para.add(workid);
		para.add(StaticFun.getNowTime());
		para.add(StaticFun.getValueFromHashMap(hashMap,"ActionName"));
		para.add(xEvent.getDoType());
		para.add(xEvent.getScript());
		LinkedHashMap saveMap=new LinkedHashMap();
		saveMap.put(sql, para);
		StaticFun.getXMLAccess().executeUpdate(saveMap,StaticFun.getValueFromHashMap(hashMap,"flowIdentifier"));
	}
	
	/**
	 * 保存当前操作意见
	 */
	public void saveHistory(LinkedHashMap flowMap, LinkedHashMap saveMap,LinkedHashMap dataMap) {
		String curSetDoUser=StaticFun.getValueFromHashMapByName(dataMap,"curSetDoUser");
		String userid=StaticFun.getValueFromHashMapByName(dataMap,"userid");
		String Memo=StaticFun.getValueFromHashMapByName(dataMap,"Memo");
		String flowIndentifier=StaticFun.getValueFromHashMapByName(dataMap,"flowIdentifier");
		// curSetDoUser is split on "~"; when its second part equals the current user, e.g. "u1~u2"
		// with userid u2, the memo is rewritten through template WF_00140 with u1's user info as
		// |user| and the original memo as |memo|.
		if(curSetDoUser.length()!=0){
			String[] nowuser=curSetDoUser.split("~");
			if(nowuser.length>1&&nowuser[1].equals(userid)){
				Memo=StaticVar.getInstance().WF_00140().replace("|user|",StaticFun.getXMLOrg().getUserInfoByID(nowuser[0],flowIndentifier,dataMap)).replace("|memo|",Memo);
			}
		}
		com.evtetec.workflow.flowengine.xmldb.XMLDBHistory newHistory = new com.evtetec.workflow.flowengine.xmldb.XMLDBHistory();
		newHistory.setId(StaticFun.getXMLAccess().getUNID());
		newHistory.setFlowid(StaticFun.getValueFromHashMapByName(dataMap,"flowid"));
		newHistory.setFlowname(StaticFun.getValueFromHashMapByName(dataMap,"flowname"));
		String workid = StaticFun.getValueFromHashMapByName(dataMap,"workid");
		newHistory.setWorkid(workid);
		String curNodeid = StaticFun.getValueFromHashMapByName(dataMap,"curNodeid");
		newHistory.setNodeid(curNodeid);
		String curNodename = StaticFun.getValueFromHashMapByName(dataMap,"curNodename");
		newHistory.setNodename(curNodename);
		// A userid containing UserFix followed by "_" loses its first UserFix.length()+1
		// characters, so a prefix P turns "P_jdoe" into "jdoe"; getReadedByUser and
		// deleteReadedFromLog strip ids the same way so their lookups match the stored value.
		newHistory.setUserid((userid.indexOf(StaticVar.UserFix+"_")==-1)?userid:userid.substring(StaticVar.UserFix.length()+1));
		String username=StaticFun.getValueFromHashMapByName(dataMap,"username");
		newHistory.setUsername(username);
		newHistory.setActiontime(StaticFun.getNowTime()); //活动时间
		String Action = StaticFun.getValueFromHashMapByName(dataMap,"Action");
		newHistory.setAction(Action);
		newHistory.setMemo(Memo);
		String comments = StaticFun.getValueFromHashMapByName(dataMap,"comments");
		newHistory.setComments(comments);
		String sxComments = StaticFun.getValueFromHashMapByName(dataMap,"sxComments");
		newHistory.setSxcomments(sxComments);
		newHistory.setTitle(StaticFun.getValueFromHashMapByName(dataMap,"title"));
		// Both defaults stay in place unless the elapsed-time branch below overwrites them.
		newHistory.setIsover("0");
		newHistory.setDotimemin("0");
		String nowtime=StaticFun.getValueFromHashMapByName(dataMap,"nowtime");
		
		// With a nowtime the handling time and overdue state are computed here; without one,
		// limitTime and dotime are copied unchanged from dataMap.
		if(nowtime.length()>0){
			String dotime="";	
			String starttime ="";
			String limitDate=StaticFun.getValueFromHashMapByName(dataMap,"limitDate");
			int flowstatus = Integer.parseInt(StaticFun.getValueFromHashMapByName(dataMap,"flowstatus"));
			if(flowstatus!=0){
				StaticFun.println("获取接收时间");
				starttime = XMLTodoPub.getTodoReceiveTime(workid,userid,flowIndentifier);
			}
			if(starttime==null || starttime.length()==0){
				StaticFun.println("获取待办接收时间...没有获取到...获取节点到达时间");
				starttime=StaticFun.getValueFromHashMapByName(dataMap,"recivetime");
			}
			// Identical start and end times give the fixed text WF_00141, leaving the minute count
			// at "0" and skipping the overdue check.
			if (starttime.equals(nowtime)) {
				dotime = StaticVar.getInstance().WF_00141();
			}
			 else {
				StaticFun.println("获取接收时间...计算处理时间");
				dotime = StaticFun.getTimeDifference(starttime, nowtime);
				String mint = StaticFun.getXMLAccess().getTimeDifferenceMin(starttime,nowtime);
				newHistory.setDotimemin(mint);
				// limitDate must parse as an integer; a value of 0 or less disables the overdue
				// check.
				int ld=Integer.parseInt(limitDate);
				if(ld>0){
					String days=StaticFun.getXMLAccess().getTimeDifferenceDay(starttime,nowtime);
					// Elapsed days are rounded up, so 2.3 days counts as 3; with a limit of 2 the
					// record is marked overdue and CurNodeExtends is set to "true" in dataMap for
					// later steps to read.
					int doday=(int) Math.ceil(Double.parseDouble(days));
				    if(doday>ld){
						newHistory.setIsover("1");
						dataMap.put("CurNodeExtends","true");
				    }
				}
			}
			String limitType=StaticFun.getValueFromHashMapByName(dataMap,"limitType");
			// The stored limit is the limitDate text followed by the day-type suffix that
			// getDayType returns for limitType.
			newHistory.setLimittime(limitDate + StaticFun.getDayType(limitType));
			newHistory.setDotime(dotime);
		}
		else{
			newHistory.setLimittime(StaticFun.getValueFromHashMapByName(dataMap,"limitTime"));
			newHistory.setDotime(StaticFun.getValueFromHashMapByName(dataMap,"dotime"));
		}
		
		// The finished record is handed to getSQL with flowMap and the table name; nothing is
		// executed in this method.
		newHistory.getSQL(flowMap,"TW_HORIZON_Instance_Log");
	}
	
	public String getWapHistoryInfo(String workid,String flowIdentifier,String dataIdentifier){
		// Draft records are excluded by placing the WF_00017 value directly into the SQL text;
		// records come in actiontime order and an empty string is returned when there are none.
		String sql2 = "select * from TW_HORIZON_Instance_Log where workid=? and action!='"+StaticVar.getInstance().WF_00017()+"' order by actiontime";
		ArrayList para=new ArrayList(1);
		para.add(workid);
		List historys=StaticFun.getXMLAccess().getMultiObject(sql2,para,com.evtetec.workflow.flowengine.xmldb.XMLDBHistory.class,flowIdentifier);
		if(historys==null||historys.size()==0){
			return "";
		}
		StringBuffer sb=new StringBuffer();
		for(int i=0,n=historys.size();i<n;i++){
			com.evtetec.workflow.flowengine.xmldb.XMLDBHistory history=(com.evtetec.workflow.flowengine.xmldb.XMLDBHistory)historys.get(i);	
			sb.append("<StepDes>");
			sb.append(" <StepName>").append(escapeXml(history.getNodename())).append("</StepName>");//环节
			sb.append(" <StepOrder>").append(i+1).append("</StepOrder>");//排序
			sb.append(" <FieldItems>");
			sb.append("     <FieldItem>");
			sb.append("         <Name>").append(StaticVar.getInstance().WF_00145()).append("</Name>");
			// Template WF_00146 has its |user|, |time| and |action| placeholders replaced with the
			// record's escaped values.
			sb.append("         <Value>").append(StaticVar.getInstance().WF_00146().replace("|user|", escapeXml(history.getUsername())).replace("|time|", escapeXml(history.getActiontime())).replace("|action|", escapeXml(history.getAction()))).append("</Value>");
			sb.append("     </FieldItem>");
			sb.append("     <FieldItem>");
			sb.append("         <Name>").append(StaticVar.getInstance().WF_00147()).append("</Name>");
			sb.append("         <Value>").append(escapeXml(history.getDotime())).append("</Value>");
			sb.append("     </FieldItem>");
			sb.append("     <FieldItem>");
			sb.append("         <Name>").append(StaticVar.getInstance().WF_00148()).append("</Name>");
			sb.append("         <Value>").append(escapeXml(history.getComments())).append("</Value>");
			sb.append("     </FieldItem>");			
			sb.append(" </FieldItems>");
			sb.append("</StepDes>");
		}
		return sb.toString();
	}
	
	public boolean getReadedByUser(String workid, String userid,String flowIdentifier,String dataIdentifier) {
		String readedSQL="SELECT id FROM TW_HORIZON_Instance_Log WHERE  workid=? AND userid=? AND action=?";
		ArrayList para=new ArrayList(3);
		para.add(workid);
		para.add(userid.indexOf(StaticVar.UserFix+"_")==-1?userid:userid.substring(StaticVar.UserFix.length()+1));
		para.add("已阅");
		// The user counts as having read the work when at least one log row for this work has
		// their stripped id and the action "已阅".
		int isreaded= StaticFun.getXMLAccess().getRsCount(readedSQL, para,flowIdentifier);
		if(isreaded>0){
			return true;
		}else{
			return false;
		}
	}
    //删除已阅log日志
	public void deleteReadedFromLog(LinkedHashMap flowMap, LinkedHashMap dataMap,
			String workid, String userid) {
		
		String readedSQL="delete FROM TW_HORIZON_Instance_Log WHERE  workid=? AND userid=? AND action=?";
		// The delete SQL text is the key in flowMap and its value is a list of parameter lists; an
		// existing list is reused, so repeated calls add to one batch.
		ArrayList tmp=(ArrayList) flowMap.get(readedSQL);
		if(tmp==null){
			tmp=new ArrayList();
			flowMap.put(readedSQL, tmp);
		}
		// userid may name several users separated by commas or pipes, for example "a,b|c" becomes
		// three deletes.
		String[] users = userid.replace(",", "|").split("\\|");
		for (int i=0,n=users.length;i<n;i++ ) {
			ArrayList para=new ArrayList(3);
			para.add(workid);
			String tt = (users[i].indexOf(StaticVar.UserFix+"_")==-1)?users[i]:users[i].substring(StaticVar.UserFix.length()+1);				
			para.add(tt);
			para.add("已阅");
			tmp.add(para);
		}
	}
}
