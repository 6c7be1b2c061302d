/*
 * Reads, writes and renders the handling log of work instances kept in TW_HORIZON_Instance_Log.
 * getHistory and getWapHistoryInfo render one instance's log as HTML table rows or as StepDes XML.
 * getHistoryForPackage and getHistorySQLFromPackage turn log beans into XML under the alias "log"
 * and rebuild SQL from that XML. saveHistory builds one new log record, queues its insert in
 * flowMap and adds a matching TR row to the history element held in dataMap. The read-marker
 * methods count, or queue deletes of, "已阅" entries, and saveEventLog writes an event error row at
 * once instead of queuing it.
 */
package com.evtetec.workflow.flowengine.impl.example;

import com.evtetec.utils.StringUtil;
import org.dom4j.Element;
import com.evtetec.util.xml.bean.BeanToXml;
import com.evtetec.util.xml.bean.XmlBeanFactory;
import com.evtetec.util.xml.bean.XmlToBean;
import com.evtetec.workflow.flowengine.fun.XMLTodoPub;
import com.evtetec.workflow.flowengine.impl.XMLHistoryInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;
import com.evtetec.workflow.flowengine.xmldb.XMLEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 工作流实例办理历史
 */
public class XMLHistory implements XMLHistoryInterface {
    /**
     * 获取某工作实例办理历史
     *
     * @param workid String
     * @param flowIdentifier String
     * @param dataIdentifier String
     * @return String
     */
    public String getHistory(final String workid,
                             final String flowIdentifier,final String dataIdentifier) {
        // Rows come back in actiontime order, which fixes the sequence numbers shown in the first
        // column.
        String sql = "select * from " + "TW_HORIZON_Instance_Log" +
                     " where workid=? order by actiontime";
        ArrayList para = new ArrayList(1);
        para.add(workid);
        List result = StaticFun.getXMLAccess().getMultiObject(sql, para,
                XMLDBHistory.class, flowIdentifier);
        StringBuffer sb = new StringBuffer();
        // The header row is always written, so when the query gives null the output is that single
        // row.
        sb.append("<tr bgcolor=\"#F6F9FB\" align=\"center\" id=\"idHistoryListHead\" height=\"30\">");
        sb.append("<td width=\"30\">").append(StaticVar.getInstance().WF_00155()).
                append("</td>");
        sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00156()).
                append("</td>");
        sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00157()).
                append("</td>");
        sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00158()).
                append("</td>");
        sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00159()).
                append("</td>");
        sb.append("<td width=\"150\">").append(StaticVar.getInstance().WF_00160()).
                append("</td>");
        sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00161()).
                append("</td>");
        sb.append("<td width=\"50\">").append(StaticVar.getInstance().WF_00162()).
                append("</td>");
        sb.append("<td width=\"20%\">").append(StaticVar.getInstance().WF_00148()).
                append("</td>");
        sb.append("</tr>");
        if (result != null) {
            XMLDBHistory tmpObj;
            for (int i = 0, n = result.size(); i < n; i++) {
                tmpObj = (XMLDBHistory) (result.get(i));
                // The row id is the node id, so several rows of the same node share an id. Only
                // Memo and comments pass through StringUtil.encode; the other cells are written as
                // stored.
                sb.append("<tr id=\"" + tmpObj.getNodeid() + "\">");
                sb.append("<td>").append(i + 1).append("</td>");
                sb.append("<td>").append(tmpObj.getNodename()).append("</td>");
                sb.append("<td>").append(tmpObj.getUsername()).append("</td>");
                sb.append("<td>").append(tmpObj.getActiontime()).append("</td>");
                sb.append("<td>").append(tmpObj.getAction()).append("</td>");
                sb.append("<td>")
                        .append(StringUtil.encode(tmpObj.getMemo()))
                        .append("</td>");
                sb.append("<td>").append(tmpObj.getDotime()).append("</td>");
                sb.append("<td>").append(tmpObj.getLimittime()).append("</td>");
                sb.append("<td>").append(StringUtil.encode(tmpObj.getComments())).append("</td>");
                sb.append("</tr>");
            }
        }
        return sb.toString();
    }

    /**
     * 打包某工作实例办理历史
     *
     * @param sb StringBuffer
     * @param workid ArrayList
     * @param flowIdentifier String
     * @param dataIdentifier String
     */
    public void getHistoryForPackage(final StringBuffer sb,
                                     final ArrayList workid,
                                     final String flowIdentifier,final String dataIdentifier) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("TW_HORIZON_Instance_Log")
                .append(" where workid=? ");
        // The workid list itself serves as the parameter list for the single "workid=?"
        // placeholder.
        List result = StaticFun.getXMLAccess().getMultiObject(sql.toString(),
                workid, XMLDBHistory.class, flowIdentifier);
        // With no rows nothing is appended to sb, not even an empty element.
        if (result == null || result.size() == 0) {
            return;
        }
        BeanToXml beanToXml = XmlBeanFactory.getBeanToXml(result);
        // The "log" alias must match the one getHistorySQLFromPackage registers when it reads the
        // XML back.
        beanToXml.setAlias("log", XMLDBHistory.class);
        sb.append(beanToXml.toXml());
    }

    /**
     * 获取打包的某工作实例办理历史的SQL语句
     *
     * @param flowMap HashMap
     * @param dataMap HashMap
     * @param HistoryXML Element
     * @param flowIdentifier String
     * @param dataIdentifier String
     */
    public void getHistorySQLFromPackage(final LinkedHashMap flowMap,
                                         final LinkedHashMap dataMap,
                                         final Element HistoryXML,
                                         final String flowIdentifier,final String dataIdentifier) {
        // Works the other way from getHistoryForPackage: the element's XML is read back into
        // XMLDBHistory beans, and each bean adds its own statement for the log table to flowMap.
        XmlToBean xmlToBean = XmlBeanFactory.getXmlToBean(HistoryXML.asXML());
        xmlToBean.setAlias("log", XMLDBHistory.class);
        List objs = xmlToBean.toBeanList();
        XMLDBHistory[] xdWorks = new XMLDBHistory[objs.size()];
        objs.toArray(xdWorks);
        for (int i = 0, n = xdWorks.length; i < n; i++) {
            XMLDBHistory tmpDBWork = xdWorks[i];
            tmpDBWork.getSQL(flowMap, "TW_HORIZON_Instance_Log",
                             flowIdentifier);
        }
    }

    /**
     * 保存办理历史
     *
     * @param flowMap  HashMap
     * @param saveMap  HashMap
     * @param dataMap HashMap
     */
    public void saveHistory(final LinkedHashMap flowMap,
                            final LinkedHashMap saveMap,
                            final LinkedHashMap dataMap) {
        String curSetDoUser = StaticFun.getValueFromHashMapByName(dataMap,
                "curSetDoUser");
        String userid = StaticFun.getValueFromHashMapByName(dataMap, "userid");
        //备注
        String Memo = StaticFun.getValueFromHashMapByName(dataMap, "Memo");
        String flowIndentifier = StaticFun.getValueFromHashMapByName(dataMap,
                "flowIdentifier");
        //替换经办人输入的备注信息
        if (curSetDoUser.length() != 0) {
            String[] nowuser = curSetDoUser.split("~");
            if (nowuser.length > 1) {
                if (nowuser[1].equals(userid)) {
                    Memo = StaticVar.getInstance().WF_00140().replace(
                            "|user|",
                            StaticFun.getXMLOrg().getUserInfoByID(nowuser[0],
                            flowIndentifier,dataMap)).
                           replace("|memo|", Memo);
                }
            }
        }
        XMLDBHistory newHistory = new XMLDBHistory();
        //日志ID
        newHistory.setId(StaticFun.getXMLAccess().getUNID());
        //流程ID
        newHistory.setFlowid(StaticFun.getValueFromHashMapByName(dataMap,
                "flowid"));
        //流程名称
        newHistory.setFlowname(StaticFun.getValueFromHashMapByName(dataMap,
                "flowname"));
        //工作ID
        String workid = StaticFun.getValueFromHashMapByName(dataMap, "workid");
        newHistory.setWorkid(workid);
        //步骤ID
        String curNodeid = StaticFun.getValueFromHashMapByName(dataMap,
                "curNodeid");
        newHistory.setNodeid(curNodeid);
        //步骤显示标题
        String curNodename = StaticFun.getValueFromHashMapByName(dataMap,
                "curNodename");
        newHistory.setNodename(curNodename);
        //接收用户ID
        newHistory.setUserid(userid.substring(2));
        //接收用户名称
        String username = StaticFun.getValueFromHashMapByName(dataMap,
                "username");
        newHistory.setUsername(username);
        //办理时间
        newHistory.setActiontime(StaticFun.getNowTime());
        String Action = StaticFun.getValueFromHashMapByName(dataMap, "Action");
        newHistory.setAction(Action);
        newHistory.setMemo(Memo);
        //办理意见
        String comments = StaticFun.getValueFromHashMapByName(dataMap,
                "comments");
        newHistory.setComments(comments);
        //事项办理意见
        String sxComments = StaticFun.getValueFromHashMapByName(dataMap,
                "sxComments");
        newHistory.setSxcomments(sxComments);
        //工作标题
        newHistory.setTitle(StaticFun.getValueFromHashMapByName(dataMap,
                "title"));
        //是否超过限办
        newHistory.setIsover("0");
        newHistory.setDotimemin("0");
        //处理时间
        String nowtime = StaticFun.getValueFromHashMapByName(dataMap, "nowtime");
        // When nowtime is given, the handling time is computed here; otherwise limitTime and
        // dotime are copied from dataMap as they are.
        if (nowtime.length() > 0) {
            String dotime="";
            String starttime = "";
            String limitDate = StaticFun.getValueFromHashMapByName(dataMap,
                    "limitDate");
            // flowstatus, and limitDate further down, go through Integer.parseInt, so both must be
            // integer text on this path.
            int flowstatus = Integer.
                             parseInt(StaticFun.getValueFromHashMapByName(dataMap,
                    "flowstatus"));
            //先判断是否接收节点
            if (flowstatus != 0) {
                //读取工作表工作接收时间
                StaticFun.println("获取接收时间");
                starttime = XMLTodoPub.getTodoReceiveTime(workid, userid, flowIndentifier);
            }
            if (starttime == null || starttime.length() == 0) {
                StaticFun.println("获取待办接收时间...没有获取到...获取节点到达时间");
                starttime = StaticFun.getValueFromHashMapByName(dataMap,
                        "recivetime");
            }
            // Equal start and end times give the WF_00141 text and skip every difference
            // calculation.
            if (starttime.equals(nowtime)) {
                dotime = StaticVar.getInstance().WF_00141();
            } else {
                StaticFun.println("获取接收时间...计算处理时间");
                dotime = StaticFun.getTimeDifference(starttime, nowtime);
                String mint = StaticFun.getXMLAccess().getTimeDifferenceMin(starttime,
                        nowtime);
                newHistory.setDotimemin(mint);
                int ld = Integer.parseInt(limitDate);
                if (ld > 0) {
                    String days = StaticFun.getXMLAccess().getTimeDifferenceDay(
                            starttime, nowtime);
                    // Days are rounded up before the comparison. 2.3 days against a limit of 2
                    // gives 3 > 2, so isover becomes "1"; exactly 2.0 days stays "0". A limit of 0
                    // or less never marks the record as over.
                    int doday = (int) Math.ceil(Double.parseDouble(days));
                    if (doday > ld) {
                        newHistory.setIsover("1");
                    }
                }
            }
            String limitType = StaticFun.getValueFromHashMapByName(dataMap,
                    "limitType");
            // The limit shown is the number followed by the day-type text derived from limitType.
            newHistory.setLimittime(limitDate + StaticFun.getDayType(limitType));
            newHistory.setDotime(dotime);
        } else {
            newHistory.setLimittime(StaticFun.getValueFromHashMapByName(dataMap,
                    "limitTime"));
            newHistory.setDotime(StaticFun.getValueFromHashMapByName(dataMap,
                    "dotime"));
        }
        // The insert is only queued in flowMap; it runs when the caller executes that map.
        newHistory.getSQL(flowMap, "TW_HORIZON_Instance_Log",
                          flowIndentifier);
        // dataMap must carry the "ElementHistorys" element, and the new TR is appended to it so
        // the shown history includes the record just queued.
        Element Historys = (Element) dataMap.get("ElementHistorys");
        Element addHistory;

        addHistory = XMLParseUtil.addElement(Historys, "TR");
        XMLParseUtil.setAttribute(addHistory, "id", curNodeid);
        XMLParseUtil.setAttribute(addHistory, "UID", userid);
        XMLParseUtil.setAttribute(addHistory, "bgcolor", "#FFFFFF");

        //较验是否隐藏办理历史
        boolean showhistory = StaticFun.getValueFromHashMapByName(dataMap,
                "showhistory").equals(
                "true");
        // Any value other than "true" hides the row and marks it draft "1".
        if (showhistory) {
            XMLParseUtil.setAttribute(addHistory, "draft", "0");
        } else {
            XMLParseUtil.setAttribute(addHistory, "style", "display:none");
            XMLParseUtil.setAttribute(addHistory, "draft", "1");
        }
        //版本号
        String version = StaticFun.getValueFromHashMapByName(dataMap,
                "version");
        // Cells are added in a fixed order: version, node, user, time, action, memo, time used,
        // limit and comments. Anything reading the TR depends on that order.
        XMLParseUtil.setText(XMLParseUtil.addElement(addHistory, "TD"), version);
        //办理步骤
        XMLParseUtil.setText(XMLParseUtil.addElement(addHistory, "TD"), curNodename);
        //办理人
        XMLParseUtil.setText(XMLParseUtil.addElement(addHistory, "TD"), username);
        //办理时间
        XMLParseUtil.setText(XMLParseUtil.addElement(addHistory, "TD"), newHistory.getActiontime());
        //办理行为
        XMLParseUtil.setText(XMLParseUtil.addElement(addHistory, "TD"), Action);
        //办理备注
        Element TD = XMLParseUtil.addElement(addHistory, "TD");
        
        // The truncation changes only the shown cell, since the record was already given the full
        // Memo. A truncated TD gets the log id as its id, which ties the cell to its record.
        if (Memo.length() > StaticVar.LogMemoLength) {
            Memo =
                    Memo.substring(0, StaticVar.LogMemoLength) +
                    "... ...<a href=\"#\" onclick=\"getAllMemo(this);return false;\">" +
                    StaticVar.getInstance().WF_00139() + "</a>";
            XMLParseUtil.setAttribute(TD, "id", newHistory.getId());
        }
        XMLParseUtil.setText(TD, Memo);

        //办理用时
        XMLParseUtil.setText(XMLParseUtil.addElement(addHistory, "TD"), newHistory.getDotime());
        //限办时间
        XMLParseUtil.setText(XMLParseUtil.addElement(addHistory, "TD"), newHistory.getLimittime());
        //办理意见
        TD = XMLParseUtil.addElement(addHistory, "TD");
        
        // Non-empty sxComments replaces the shown comments with a DL wrapper, but the stored
        // comments stay as they are. If the result is empty, the WF_00087 text is shown instead.
        if (sxComments.length() > 0) {
            comments = "<DL>" + sxComments + "</DL>";
        }
       
        XMLParseUtil.setText(TD, comments.length() == 0?StaticVar.getInstance().WF_00087():comments);

        newHistory = null;
    }

    /**
     * 获取手机WAP办理历史树简单信息
     *
     * @param workid   工作ID
     * @param flowIdentifier   flowIdentifier
     * @param dataIdentifier   dataIdentifier
     * @return String
     */
    public String getWapHistoryInfo(final String workid,
                                    final String flowIdentifier,
                                    final String dataIdentifier) {
        // Entries whose action equals WF_00017 are left out, and the actiontime order gives the
        // StepOrder numbers.
        String sql2 = "select * from " + "TW_HORIZON_Instance_Log" +
                      " where workid=?" + " and action!='" +
                      StaticVar.getInstance().WF_00017() + "'" +
                      " order by actiontime";
        ArrayList para = new ArrayList(1);
        para.add(workid);
        List historys = StaticFun.getXMLAccess().getMultiObject(sql2, para, XMLDBHistory.class,
                         flowIdentifier);
        // When no entries remain, an empty string is returned rather than an empty element.
        if (historys == null || historys.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        XMLDBHistory history;
        for (int i = 0, n = historys.size(); i < n; i++) {
            history = (XMLDBHistory) historys.get(i);
            sb.append("<StepDes>");
            sb.append(" <StepName>").append(history.getNodename()).append("</StepName>");
            sb.append(" <StepOrder>").append(i + 1).append("</StepOrder>");
            sb.append(" <FieldItems>");
            sb.append("     <FieldItem>");
            sb.append("         <Name>").append(StaticVar.getInstance().WF_00145())
                    .append(
                            "</Name>");
            // The |user|, |time| and |action| placeholders of WF_00146 are filled from the entry;
            // none of these values pass through StringUtil.encode.
            sb.append("         <Value>").append(
                            StaticVar.getInstance().WF_00146().replace("|user|",
                            history.getUsername()).replace("|time|",
                            history.getActiontime()).replace("|action|",
                            history.getAction())).append("</Value>");
            sb.append("     </FieldItem>");
            sb.append("     <FieldItem>");
            sb.append("         <Name>").append(StaticVar.getInstance().WF_00147())
                    .append("</Name>");
            sb.append("         <Value>").append(history.getDotime()).append("</Value>");
            sb.append("     </FieldItem>");
            sb.append("     <FieldItem>");
            sb.append("         <Name>").append(StaticVar.getInstance().WF_00148())
                    .append("</Name>");
            sb.append("         <Value>").append(history.getComments()).append("</Value>");
            sb.append("     </FieldItem>");
            sb.append(" </FieldItems>");
            sb.append("</StepDes>");
        }
        return sb.toString();
    }

    /**
     * 判断某工作某用户是否已经阅读
     * @param workid 工作实例ID
     * @param userid 用户ID
     * @param flowIdentifier flowIdentifier
     * @param dataIdentifier dataIdentifier
     * @return  boolean
     */
    public boolean getReadedByUser(final String workid, final String userid,
                                   final String flowIdentifier,final String dataIdentifier) {
        String readedSQL =
                "SELECT id FROM " + "TW_HORIZON_Instance_Log" +
                " WHERE " + " workid=?" + " AND userid=?" + " AND action=?";
        ArrayList para = new ArrayList(3);
        para.add(workid);
        // A userid that contains UserFix followed by "_" loses its first UserFix.length()+1
        // characters, so "<UserFix>_abc" is matched as "abc"; any other id is used as given.
        // deleteReadedFromLog applies the same rule.
        para.add(userid.indexOf(StaticVar.UserFix + "_") == -1 ? userid :
                 userid.substring(StaticVar.UserFix.length()+1));
        // The work counts as read by the user when at least one log row with action "已阅" exists.
        para.add("已阅");
        int isreaded = StaticFun.getXMLAccess().getRsCount(readedSQL, para, flowIdentifier);
        if (isreaded > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从办理日志中删除已阅数据
     * @param flowMap 返回更新SQL
     * @param dataMap 数据表
     * @param workid 工作实例ID
     * @param userid 用户ID
     */
    public void deleteReadedFromLog(final LinkedHashMap flowMap, final LinkedHashMap dataMap,
                                    final String workid, final String userid) {
        String readedSQL =
                "delete FROM " + "TW_HORIZON_Instance_Log" +
                " WHERE " + " workid=?" + " AND userid=?" + " AND action=?";
        ArrayList para = new ArrayList(3);
        para.add(workid);
        para.add(userid.indexOf(StaticVar.UserFix + "_") == -1 ? userid :
                 userid.substring(StaticVar.UserFix.length() + 1));
        para.add("已阅");
        // The delete is only queued: flowMap maps the SQL text to a list of parameter lists, and
        // each call adds one more row, so markers of several users are removed in one batch.
        ArrayList tmp = (ArrayList) flowMap.get(readedSQL);
        if (tmp == null) {
            tmp = new ArrayList();
            flowMap.put(readedSQL, tmp);
        }
        tmp.add(para);
    }
    
    /**
     * 保存事件日志
     * @param hashMap 参数包
     * @param xEvent 事件空间
     */
    public void saveEventLog(final LinkedHashMap hashMap,XMLEvent xEvent){
        // Unlike the other writers here, this one inserts at once through executeUpdate with its
        // own map instead of adding to a caller's map.
        String sql = "insert into TW_HORIZON_EVENT_ERROR(id,workid,error_time," +
                     "error_type,error_typeid,error_dsp)" +
                     "values(?,?,?,?,?,?)";
        ArrayList para=new ArrayList();
        para.add(StaticFun.getXMLAccess().getUNID());
        String workid=StaticFun.getValueFromHashMap(hashMap, "workid");
        para.add(workid);
        para.add(StaticFun.getNowTime());
        // The action name is stored as error_type, the event's doType as error_typeid and its
        // script as error_dsp.
        para.add(StaticFun.getValueFromHashMap(hashMap, "ActionName"));
        para.add(xEvent.getDoType());
        para.add(xEvent.getScript());
        LinkedHashMap saveMap=new LinkedHashMap();
        saveMap.put(sql, para);
        StaticFun.getXMLAccess().executeUpdate(saveMap,StaticFun.getValueFromHashMap(hashMap,"flowIdentifier"));
    }
}
