/*
 * Builds XML reply strings for a web-facing workflow API: opening a work item, running an action
 * on it, reading its history, fetching an attachment as Base64, paging a to-do list or query
 * results, and checking a login. Each workflow entry point passes the request XML to XMLApi
 * (openwork or doAction) and takes the resulting XMLWork and integer result code. It then calls
 * private writers that append fragments, in a fixed order, to one StringBuffer whose root element
 * the caller opens and closes. The class keeps no state. Database work goes through Access or
 * StaticFun's access helpers, and an optional database identifier picks the connection only when
 * validateIdentifier accepts it.
 */
package com.evtetec.service.web;

import com.evtetec.db.Access;
import com.evtetec.file.AttachmentUtil;
import org.dom4j.Element;
import com.evtetec.module.StorageAttachment;
import com.evtetec.db.module.StorageBlob;
import com.evtetec.module.User;
import com.evtetec.util.encrypt.PasswordEncryptWrap;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.pub.XMLWork;
import com.evtetec.workflow.flowengine.xmldb.XMLButton;
import com.evtetec.workflow.flowengine.xmldb.XMLEvent;
import com.evtetec.workflow.flowengine.xmldb.XMLForm;
import com.evtetec.workflow.flowengine.xmldb.XMLRouter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.encoding.Base64;

public class ApiUtil {

    public ApiUtil() {
    }

    /**
     * Wraps a single stepdes element that holds the current-node step (order 0) from
     * getCurNodeInfo, followed by the history fragment from the history interface. The one-element
     * list carries workid as the bind parameter for the instance query.
     */
    public static String getHistory(String workid, String flowIdentifier, String dataIdentifier) {
        StringBuffer sb = new StringBuffer();
        sb.append("<FlowProcessInfo>");

        List para = new ArrayList(1);
        para.add(workid);
        sb.append("<stepdes>");
        getCurNodeInfo(para, sb, flowIdentifier);
        sb.append(StaticFun.getXMLHistoryInterface().getWapHistoryInfo(workid, flowIdentifier, dataIdentifier));
        sb.append("</stepdes>");
        sb.append("</FlowProcessInfo>");
        return sb.toString();
    }

    /**
     * The identifier argument picks the database: the query runs against it when
     * validateIdentifier accepts it, otherwise against the default connection. Entries 0 and 1 of
     * the returned list are read as nodename and authorname, matching the column order of the
     * select.
     */
    private static void getCurNodeInfo(List para, StringBuffer sb, String dbIdentifier) {
        String sql1 = "select nodename,authorname from TW_HORIZON_Instance where id=?";
        List xdwork = null;
        boolean isdbIdentifier = StaticFun.getXMLAccess().validateIdentifier(dbIdentifier);
        if (isdbIdentifier)
            xdwork = Access.getSingleList("select nodename,authorname from TW_HORIZON_Instance where id=?", para, dbIdentifier);
        else
            xdwork = Access.getSingleList("select nodename,authorname from TW_HORIZON_Instance where id=?", para);
        // A step with two FieldItems is written even when no instance row matches. In that case
        // the author value is left empty and the node value comes from a message template with
        // "|workid|" replaced by the id, so workid "W1" puts "W1" at that placeholder.
        if (xdwork == null || xdwork.size() == 0) {
            sb.append("<StepDes>");
            sb.append(" <StepName>").append(StaticVar.getInstance().WF_00186()).append("</StepName>");
            sb.append(" <StepOrder>0</StepOrder>");
            sb.append(" <FieldItems>");
            sb.append("     <FieldItem>");
            sb.append("         <Name>").append(StaticVar.getInstance().WF_00187()).append("</Name>");
            sb.append("         <Value>").append(StaticVar.getInstance().WF_00188().replace("|workid|", (String) para.get(0))).append("</Value>");
            sb.append("     </FieldItem>");
            sb.append("     <FieldItem>");
            sb.append("         <Name>").append(StaticVar.getInstance().WF_00189()).append("</Name>");
            sb.append("         <Value></Value>");
            sb.append("     </FieldItem>");
            sb.append(" </FieldItems>");
            sb.append("</StepDes>");
        } else {
            sb.append("<StepDes>");
            sb.append(" <StepName>").append(StaticVar.getInstance().WF_00186()).append("</StepName>");
            sb.append(" <StepOrder>0</StepOrder>");
            sb.append(" <FieldItems>");
            sb.append("     <FieldItem>");
            sb.append("         <Name>").append(StaticVar.getInstance().WF_00187()).append("</Name>");
            sb.append("         <Value>").append(xdwork.get(0)).append("</Value>");
            sb.append("     </FieldItem>");
            sb.append("     <FieldItem>");
            sb.append("         <Name>").append(StaticVar.getInstance().WF_00189()).append("</Name>");
            sb.append("         <Value>").append(xdwork.get(1)).append("</Value>");
            sb.append("     </FieldItem>");
            sb.append(" </FieldItems>");
            sb.append("</StepDes>");
        }
    }

    /**
     * Produces the same reply as startFlow: the request is opened as a work item and openWork
     * renders the outcome.
     */
    public static String getWorkInfo(String xml) {
        XMLApi api = new XMLApi(xml);
        int init = api.openwork();
        XMLWork xWork = api.getXMLWork();
        StringBuffer sb = new StringBuffer();
        openWork(xWork, init, sb);
        return sb.toString();
    }

    /**
     * Always writes ResultCode first, and the value of init decides what follows. For 115 the back
     * message is a pipe-separated list of name=id pairs. Each pair becomes a Node element, so
     * "Draft=N1|Review=N2" gives <Node id="N1">Draft</Node><Node id="N2">Review</Node>, and every
     * pair must contain '='.
     */
    private static void openWork(XMLWork xWork, int init, StringBuffer sb) {
        sb.append("<ActionResult>");
        sb.append("<ResultCode>").append(init).append("</ResultCode>");
        if (init == 115) {
            String allnodes = xWork.getBackMsg();
            String node[] = allnodes.split("\\|");
            for (int i = 0; i < node.length; i++) {
                String nid[] = node[i].split("=");
                sb.append("<Node id=\"").append(nid[1]).append("\">").append(nid[0]).append("</Node>");
            }

            sb.append("</ActionResult>");
            return;
        }
        // Because 115 is handled above and returns, this branch takes every other code over 110
        // and writes only the work's back message.
        if (init > 110) {
            sb.append("<ResultInfo>").append(xWork.getBackMsg()).append("</ResultInfo>");
            sb.append("</ActionResult>");
            return;
        }
        // Codes of 110 and below get the full description in this order: status, actions, forms,
        // the current node's outbound events, then the DataXML child of the work's own XML when it
        // exists.
        getWorkStatus(sb, xWork);
        getAction(sb, xWork);
        getFormInfo(sb, xWork);
        XMLEvent events[] = xWork.getCurEvent();
        sb.append(getEventCode(events, StaticVar.NodeEventOut, xWork.getFlowIdentifier()));
        Element XML = xWork._getThisXML();
        Element tmp = XMLParseUtil.getElement(XML, "DataXML");
        if (tmp != null)
            sb.append(tmp.asXML());
        sb.append("</ActionResult>");
    }

    private static void getWorkStatus(StringBuffer sb, XMLWork xWork) {
        sb.append("<WorkStatus>");
        sb.append("<workid>").append(xWork.getWorkID()).append("</workid>");
        sb.append("<CurNodeName>").append(xWork.getCurNodeName()).append("</CurNodeName>");
        sb.append("<CurAuthor>").append(xWork.getCurAllAuthor()).append("</CurAuthor>");
        sb.append("<Status>").append(xWork.getFlowStatusName()).append("</Status>");
        sb.append("<UserType>").append(xWork.getUserTypeName()).append("</UserType>");
        sb.append("</WorkStatus>");
    }

    /**
     * The ArrayOfActionInfo wrapper is written even when no button qualifies. A button is listed
     * only if it is shown, not hidden, has a button type other than 2, and has an id that is not
     * "SubFlow" in any letter case.
     */
    private static void getAction(StringBuffer sb, XMLWork xWork) {
        XMLButton button[] = xWork.getCurButton();
        sb.append("<ArrayOfActionInfo>");
        for (int i = 0; i < button.length; i++)
            if (button[i].getShowflag() && !button[i].getHideflag() && button[i].getButtontype() != 2 && !button[i].getId().equalsIgnoreCase("SubFlow")) {
                sb.append("<ActionInfo>");
                sb.append("<ActionID>").append(button[i].getId()).append("</ActionID>");
                sb.append("<ActionName>").append(button[i].getName()).append("</ActionName>");
                sb.append("</ActionInfo>");
            }

        sb.append("</ArrayOfActionInfo>");
    }

    /**
     * Skips the form whose id equals StaticVar.FlowTrack (ignoring case) and any form whose id
     * starts with "WFStaticHTML". Each remaining form gets a freshly built map of user, work and
     * identifier values, and the form parser appends that form's XML into the same buffer.
     */
    private static void getFormInfo(StringBuffer sb, XMLWork xWork) {
        XMLForm form[] = xWork.getCurForm();
        sb.append("<FormDataInfo>");
        for (int i = 0; i < form.length; i++)
            if (!form[i].getID().equalsIgnoreCase(StaticVar.FlowTrack) && form[i].getID().indexOf("WFStaticHTML") != 0) {
                LinkedHashMap para = new LinkedHashMap();
                para.put("userid", xWork.getCurUserID());
                para.put("workid", xWork.getWorkID());
                para.put("flowIndetifier", xWork.getFlowIdentifier());
                para.put("dataIndetifier", xWork.getDataIdentifier());
                StaticFun.getXMLFormParse().getFormXMLInfo(sb, form[i], para);
            }

        sb.append("</FormDataInfo>");
    }

    /**
     * Returns "" for a null array. An event is kept when its do-type equals the requested type
     * (ignoring case) and its stored code is non-empty, and the code goes inside CDATA. The Events
     * wrapper is added only after at least one event matched, so when nothing matches the caller
     * appends an empty string rather than an empty element. Example: of two events, one inbound
     * with code "x" gives <Events><Event name=".." type=".."><![CDATA[x]]></Event></Events>.
     */
    private static String getEventCode(XMLEvent events[], String type, String identifier) {
        StringBuffer sb = new StringBuffer();
        if (events == null)
            return "";
        for (int i = 0; i < events.length; i++)
            if (events[i].getDoType().equalsIgnoreCase(type)) {
                String code = StaticFun.getXMLAccess().getEventCode(events[i].getID(), identifier);
                if (code.length() > 0)
                    sb.append("<Event name=\"").append(events[i].getName()).append("\" type=\"").append(events[i].getDoType()).append("\"><![CDATA[").append(code).append("]]></Event>");
            }

        if (sb.length() > 0)
            sb.insert(0, "<Events>").append("</Events>");
        return sb.toString();
    }

    /**
     * Runs the requested action first and only then reads the work's parameter map. When that map
     * is null or empty, the reply is just the result code and the work's back message.
     */
    public static String doAction(String xml) {
        StringBuffer sb = new StringBuffer();
        sb.append("<ActionResult>");
        XMLApi api = new XMLApi(xml);
        int result = api.doAction();
        XMLWork xWork = api.getXMLWork();
        LinkedHashMap hashMap = xWork.getHashMap();
        if (hashMap == null || hashMap.isEmpty()) {
            sb.append("<ResultCode>").append(result).append("</ResultCode>");
            sb.append("<ResultInfo>").append(xWork.getBackMsg()).append("</ResultInfo>");
            sb.append("</ActionResult>");
            return sb.toString();
        }
        // Keys in the work's map are looked up in upper case, so this reads "ACTIONNAME", and the
        // later submitflag reads use "SUBMITFLAG".
        String ActionName = (String) hashMap.get("ActionName".toUpperCase());
        // An empty or missing action name yields the result code plus a fixed message. Otherwise
        // the name is compared, ignoring case, against StaticVar.ActionIDs entries. Index 0 goes
        // to submit, 2 to reject and 12 to gotoNode. Index 14 goes to backOut with the work's own
        // message, and the remaining listed indices go to backOut with a fixed success message.
        // For indices 13 and 7 that message depends on whether the flow status is 10 or 9
        // respectively.
        if (ActionName == null || ActionName.length() == 0) {
            sb.append("<ResultCode>").append(result).append("</ResultCode>");
            sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00196()).append("</ResultInfo>");
        } else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[0]))
            submit(result, sb, xWork);
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[1]))
            backOut(result, sb, xWork, StaticVar.getInstance().WF_00197());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[2]))
            reject(result, sb, xWork);
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[13]))
            backOut(result, sb, xWork, xWork.getFlowStatus() == 10 ? StaticVar.getInstance().WF_00198() : StaticVar.getInstance().WF_00199());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[9]))
            backOut(result, sb, xWork, StaticVar.getInstance().WF_00200());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[12]))
            gotoNode(result, sb, xWork);
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[8]))
            backOut(result, sb, xWork, StaticVar.getInstance().WF_00201());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[4]))
            backOut(result, sb, xWork, StaticVar.getInstance().WF_00202());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[3]))
            backOut(result, sb, xWork, StaticVar.getInstance().WF_00203());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[11]))
            backOut(result, sb, xWork, StaticVar.getInstance().WF_00204());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[5]))
            backOut(result, sb, xWork, StaticVar.getInstance().WF_00205());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[7]))
            backOut(result, sb, xWork, xWork.getFlowStatus() == 9 ? StaticVar.getInstance().WF_00207() : StaticVar.getInstance().WF_00206());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[6]))
            backOut(result, sb, xWork, StaticVar.getInstance().WF_00208());
        else
        if (ActionName.equalsIgnoreCase(StaticVar.ActionIDs[14]))
            backOut(result, sb, xWork, xWork.getBackMsg());
        else {
            // An action name that matches none of the listed ids gets the raw result code and back
            // message.
            sb.append("<ResultCode>").append(result).append("</ResultCode>");
            sb.append("<ResultInfo>").append(xWork.getBackMsg()).append("</ResultInfo>");
        }
        sb.append("</ActionResult>");
        return sb.toString();
    }

    /**
     * Result 0 goes to the success writer, 2 asks the client to choose a route, 4 asks it to
     * choose authors and 17 reports the unit case. Every other code is mapped to a message, with
     * the work's back message as the fallback.
     */
    private static void submit(int result, StringBuffer sb, XMLWork xWork) {
        sb.append("<ResultCode>").append(result).append("</ResultCode>");
        switch (result) {
        case 0: // '\0'
            submit_success(sb, xWork);
            break;

        case 2: // '\002'
            submit_selectnode(sb, xWork);
            break;

        case 4: // '\004'
            submit_selectauthor(sb, xWork);
            break;

        case 17: // '\021'
            submit_unit(sb, xWork);
            break;

        default:
            submit_othermsg(sb, result, xWork.getBackMsg());
            break;
        }
    }

    /**
     * Expects the back message to hold two parts separated by '='. The part before it becomes
     * ActiveNode and the part after it becomes ReceivedNode, so "N3=N5" gives N3 and N5.
     */
    private static void submit_unit(StringBuffer sb, XMLWork xWork) {
        sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00281()).append("</ResultInfo>");
        String msg[] = xWork.getBackMsg().split("=");
        sb.append("<ActiveNode>").append(msg[0]).append("</ActiveNode>");
        sb.append("<ReceivedNode>").append(msg[1]).append("</ReceivedNode>");
    }

    /**
     * Writes one RouteDes for each candidate router. The route name falls back to the router's
     * node name when the router's own name is empty. For a router already marked selected, the
     * node's position in the next-node list is looked up and the router's own result code decides
     * the extra detail: 0 lists the preselected authors, 4 describes manual user selection, and
     * anything else is mapped through submit_othermsg with an empty default.
     */
    private static void submit_selectnode(StringBuffer sb, XMLWork xWork) {
        sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00215()).append("</ResultInfo>");
        sb.append("<ArrayOfRouteInfo>");
        XMLRouter tpRouter[] = xWork.getSelectRouter();
        for (int i = 0; i < tpRouter.length; i++) {
            sb.append("<RouteDes>");
            sb.append("\t<routeInfo>");
            sb.append("  \t\t<RouteID>").append(tpRouter[i].getSelectID()).append("</RouteID>").append("  \t\t<RouteName>").append(tpRouter[i].getName().length() <= 0 ? tpRouter[i].getNodeName() : tpRouter[i].getName()).append("</RouteName>");
            sb.append("\t \t<Done>").append(tpRouter[i].isDone()).append("</Done>");
            sb.append("\t</routeInfo>");
            if (tpRouter[i].isSelected()) {
                int pos = xWork.getNextNodePosByNodeID(tpRouter[i].getNodeID());
                int tmpSwitch = tpRouter[i].getResult();
                sb.append("\t <Selected>").append("     <ResultCode>").append(tmpSwitch).append("</ResultCode>").append(" \t<Pos>").append(pos).append("</Pos>");
                switch (tmpSwitch) {
                case 0: // '\0'
                    sb.append("<NextAuthorName>").append(xWork.getNextAuthorName(pos)).append("</NextAuthorName>");
                    sb.append("<selectAuthor>").append(xWork.getNextSelectAuhorID(pos)).append("</selectAuthor>");
                    sb.append("<secondAuthor>").append(xWork.getNextSelectSecondAuhorID(pos)).append("</secondAuthor>");
                    sb.append("<NextNodeID>").append(tpRouter[i].getNodeID()).append("</NextNodeID>");
                    break;

                case 4: // '\004'
                    sb.append("<FreeSelectUser>").append(xWork.isFreeSelectUser(pos)).append("</FreeSelectUser>");
                    sb.append("<SelectNextUserFlag>").append(xWork.getSelectNextUserFlag(pos)).append("</SelectNextUserFlag>");
                    sb.append("<NextNodeName>").append(xWork.getNextNodeName(pos)).append("</NextNodeName>");
                    sb.append("<NextNodeID>").append(tpRouter[i].getNodeID()).append("</NextNodeID>");
                    sb.append("<ManualSelectUser>");
                    // Manual user ids come as one pipe-separated string, and their names are
                    // resolved in a single lookup. Each id then becomes a UserInfo entry. An id
                    // with no name in the map is appended as the text "null", since
                    // StringBuffer.append of a null Object does that.
                    String selAuthorIDs = xWork.getManualSelectUser(pos);
                    if (selAuthorIDs.length() > 0) {
                        LinkedHashMap resultMap = StaticFun.getXMLOrg().searchNameByID(selAuthorIDs, xWork.getFlowIdentifier(), xWork.getHashMap());
                        String tmpArr[] = selAuthorIDs.split("\\|");
                        for (int j = 0; j < tmpArr.length; j++) {
                            sb.append("<UserInfo>");
                            sb.append("  <UserID>").append(tmpArr[j]).append("</UserID>");
                            sb.append("  <UserName>").append(resultMap.get(tmpArr[j])).append("</UserName>");
                            sb.append("</UserInfo>");
                        }

                    }
                    sb.append("</ManualSelectUser>");
                    break;

                default:
                    submit_othermsg(sb, tmpSwitch, "");
                    break;
                }
                sb.append("\t </Selected>");
            }
            sb.append("</RouteDes>");
        }

        sb.append("</ArrayOfRouteInfo>");
    }

    /**
     * Unlike the route list, RouteID is filled only when the next node id contains "~" and is
     * otherwise left as an empty element. The routeUsers attributes carry the free-selection flag
     * and the selection type, and the candidate users follow in the same pipe-separated form as
     * the route writer.
     */
    private static void submit_selectauthor(StringBuffer sb, XMLWork xWork) {
        sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00216()).append("</ResultInfo>");
        sb.append("<RouteDes>");
        sb.append("<routeInfo>");
        sb.append(" <RouteID>");
        String nextNodeid = xWork.getNextNodeID();
        if (nextNodeid.indexOf("~") != -1)
            sb.append(nextNodeid);
        sb.append("</RouteID>");
        sb.append(" <RouteName>").append(xWork.getNextNodeName()).append("</RouteName>");
        sb.append("</routeInfo>");
        sb.append("<routeUsers isFreeSel=\"").append(xWork.isFreeSelectUser()).append("\" seltype=\"").append(xWork.getSelectNextUserFlag()).append("\">");
        String selAuthorIDs = xWork.getManualSelectUser();
        if (selAuthorIDs.length() > 0) {
            LinkedHashMap resultMap = StaticFun.getXMLOrg().searchNameByID(selAuthorIDs, xWork.getFlowIdentifier(), xWork.getHashMap());
            String tmpArr[] = selAuthorIDs.split("\\|");
            for (int i = 0; i < tmpArr.length; i++) {
                sb.append("<UserInfo>");
                sb.append("  <UserID>").append(tmpArr[i]).append("</UserID>");
                sb.append("  <UserName>").append(resultMap.get(tmpArr[i])).append("</UserName>");
                sb.append("</UserInfo>");
            }

        }
        sb.append("</routeUsers>");
        sb.append("</RouteDes>");
    }

    /**
     * Requires a SUBMITFLAG entry in the work's map. The value "0" picks one result template and
     * any other value picks the other. "|node|" is replaced by the next node name. "|user|" is
     * replaced by the next authors joined with "," (for example "Ann,Bob"), except when the next
     * node type is 10, where it is removed.
     */
    private static void submit_success(StringBuffer sb, XMLWork xWork) {
        String submitflag = (String) xWork.getHashMap().get("submitflag".toUpperCase());
        boolean isok = submitflag.equals("0");
        String sTitle = isok ? StaticVar.getInstance().WF_00217() : StaticVar.getInstance().WF_00218();
        sTitle = sTitle.replace("|node|", xWork.getNextNodeName());
        if (xWork.getNextNodeType() != 10)
            sTitle = sTitle.replace("|user|", xWork.getNextAuthor(","));
        else
            sTitle = sTitle.replace("|user|", "");
        sb.append("<ResultInfo>").append(sTitle).append("</ResultInfo>");
        // Inbound events for the next node are written only when changeNode reports a move.
        // ChangeNode is then written as "1" or "0" so the client can tell whether the current node
        // changed.
        boolean changeNode = xWork.changeNode();
        if (changeNode) {
            XMLEvent events[] = xWork.getNextEvents();
            sb.append(getEventCode(events, StaticVar.NodeEventIn, xWork.getFlowIdentifier()));
        }
        sb.append("<ChangeNode>").append(changeNode ? "1" : "0").append("</ChangeNode>");
    }

    /**
     * Result codes 1, 3, 5, 6, 7 and 8 each map to their own fixed message. Any other code shows
     * the supplied default text, which callers pass as either the back message or "".
     */
    private static void submit_othermsg(StringBuffer sb, int result, String defaultmsg) {
        sb.append("<ResultInfo>");
        switch (result) {
        case 1: // '\001'
            sb.append(StaticVar.getInstance().WF_00209());
            break;

        case 3: // '\003'
            sb.append(StaticVar.getInstance().WF_00210());
            break;

        case 5: // '\005'
            sb.append(StaticVar.getInstance().WF_00211());
            break;

        case 6: // '\006'
            sb.append(StaticVar.getInstance().WF_00212());
            break;

        case 7: // '\007'
            sb.append(StaticVar.getInstance().WF_00213());
            break;

        case 8: // '\b'
            sb.append(StaticVar.getInstance().WF_00214());
            break;

        default:
            sb.append(defaultmsg);
            break;
        }
        sb.append("</ResultInfo>");
    }

    /**
     * A positive result shows the back message. Otherwise a SUBMITFLAG of "1" means the client
     * asked for the list of reject targets, and any other value means the reject was carried out.
     */
    private static void reject(int result, StringBuffer sb, XMLWork xWork) {
        sb.append("<ResultCode>").append(result).append("</ResultCode>");
        if (result > 0) {
            sb.append("<ResultInfo>").append(xWork.getBackMsg()).append("</ResultInfo>");
        } else {
            String submitflag = (String) xWork.getHashMap().get("submitflag".toUpperCase());
            boolean isGetNode = submitflag.equals("1");
            if (isGetNode) {
                String rejectNodes = xWork.getBackMsg();
                if (rejectNodes.length() != 0) {
                    sb.append("<ArrayOfRouteInfo>");
                    // Each entry has the form "name~id" and is split at its first "~", so
                    // "Start~N1|Draft~N2" yields RouteID N1 named Start and RouteID N2 named
                    // Draft. Every entry must contain "~" for substring(0, pos) to work.
                    String nodes[] = rejectNodes.split("\\|");
                    for (int i = 0; i < nodes.length; i++) {
                        int pos = nodes[i].indexOf("~");
                        sb.append("<RouteInfo>");
                        sb.append("  <RouteID>").append(nodes[i].substring(pos + 1)).append("</RouteID>").append("  <RouteName>").append(nodes[i].substring(0, pos)).append("</RouteName>").append("</RouteInfo>");
                    }

                    sb.append("</ArrayOfRouteInfo>");
                } else {
                    // An empty target list produces a fixed message instead of an empty
                    // ArrayOfRouteInfo.
                    sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00219()).append("</ResultInfo>");
                }
            } else {
                sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00220()).append("</ResultInfo>");
                // As after a successful submit, inbound events of the next node are added only
                // when the current node changed.
                boolean changeNode = xWork.changeNode();
                if (changeNode) {
                    XMLEvent events[] = xWork.getNextEvents();
                    sb.append(getEventCode(events, StaticVar.NodeEventIn, xWork.getFlowIdentifier()));
                }
                sb.append("<ChangeNode>").append(changeNode ? "1" : "0").append("</ChangeNode>");
            }
        }
    }

    /**
     * Codes over 100 show the back message. Below that threshold, SUBMITFLAG "1" returns the
     * reachable nodes in the same "name~id" pipe format as reject. Otherwise result 0 reports the
     * jump with node-change events, 4 asks for authors, 3 gives a fixed message, and any other
     * code shows the back message.
     */
    private static void gotoNode(int result, StringBuffer sb, XMLWork xWork) {
        sb.append("<ResultCode>").append(result).append("</ResultCode>");
        if (result > 100)
            sb.append("<ResultInfo>").append(xWork.getBackMsg()).append("</ResultInfo>");
        else {
            String submitflag = (String) xWork.getHashMap().get("submitflag".toUpperCase());
            boolean isGetNode = submitflag.equals("1");
            if (isGetNode) {
                String allNodes = xWork.getBackMsg();
                if (allNodes.length() != 0) {
                    sb.append("<ArrayOfRouteInfo>");
                    String nodes[] = allNodes.split("\\|");
                    for (int i = 0; i < nodes.length; i++) {
                        int pos = nodes[i].indexOf("~");
                        sb.append("<RouteInfo>");
                        sb.append("  <RouteID>").append(nodes[i].substring(pos + 1)).append("</RouteID>").append("  <RouteName>").append(nodes[i].substring(0, pos)).append("</RouteName>").append("</RouteInfo>");
                    }

                    sb.append("</ArrayOfRouteInfo>");
                } else {
                    sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00221()).append("</ResultInfo>");
                }
            } else
            if (result == 0) {
                sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00222()).append("</ResultInfo>");
                boolean changeNode = xWork.changeNode();
                if (changeNode) {
                    XMLEvent events[] = xWork.getNextEvents();
                    sb.append(getEventCode(events, StaticVar.NodeEventIn, xWork.getFlowIdentifier()));
                }
                sb.append("<ChangeNode>").append(changeNode ? "1" : "0").append("</ChangeNode>");
            } else
            if (result == 4) {
                // Matches submit_selectauthor except that RouteID always carries the next node id,
                // whether or not it contains "~".
                sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00216()).append("</ResultInfo>");
                sb.append("<RouteDes>");
                sb.append("<routeInfo>");
                sb.append(" <RouteID>").append(xWork.getNextNodeID()).append("</RouteID>");
                sb.append(" <RouteName>").append(xWork.getNextNodeName()).append("</RouteName>");
                sb.append("</routeInfo>");
                sb.append("<routeUsers isFreeSel=\"").append(xWork.isFreeSelectUser()).append("\" seltype=\"").append(xWork.getSelectNextUserFlag()).append("\">");
                String selAuthorIDs = xWork.getManualSelectUser();
                if (selAuthorIDs.length() > 0) {
                    LinkedHashMap resultMap = StaticFun.getXMLOrg().searchNameByID(selAuthorIDs, xWork.getFlowIdentifier(), xWork.getHashMap());
                    String tmpArr[] = selAuthorIDs.split("\\|");
                    for (int i = 0; i < tmpArr.length; i++) {
                        sb.append("<UserInfo>");
                        sb.append("  <UserID>").append(tmpArr[i]).append("</UserID>");
                        sb.append("  <UserName>").append(resultMap.get(tmpArr[i])).append("</UserName>");
                        sb.append("</UserInfo>");
                    }

                }
                sb.append("</routeUsers>");
                sb.append("</RouteDes>");
            } else
            if (result == 3)
                sb.append("<ResultInfo>").append(StaticVar.getInstance().WF_00223()).append("</ResultInfo>");
            else
                sb.append("<ResultInfo>").append(xWork.getBackMsg()).append("</ResultInfo>");
        }
    }

    /**
     * Only result 0 uses the caller's message, which doAction chooses per action. Any other result
     * reports the work's own back message.
     */
    private static void backOut(int result, StringBuffer sb, XMLWork xWork, String backMsg) {
        sb.append("<ResultCode>").append(result).append("</ResultCode>");
        if (result == 0) {
            sb.append("<ResultInfo>").append(backMsg).append("</ResultInfo>");
        } else {
            sb.append("<ResultInfo>").append(xWork.getBackMsg()).append("</ResultInfo>");
        }
    }

    /**
     * Returns null when no attachment is found or when reading its content fails. Otherwise the
     * blob stream is copied in 4096-byte chunks into memory until read returns -1, so the whole
     * attachment is held at once before it is Base64-encoded into one string.
     */
    public static String getAttachment(String id, String dbIdentifier) {
        StorageAttachment sa = null;
        boolean isdb = StaticFun.getXMLAccess().validateIdentifier(dbIdentifier);
        if (isdb)
            sa = AttachmentUtil.getStorageAttachmentAndContent(id, dbIdentifier);
        else
            sa = AttachmentUtil.getStorageAttachmentAndContent(id);
        if (sa == null) {
            return null;
        }
        StorageBlob sb = sa.getStorageBlob();
        InputStream in = sb.getContent();
        byte temp[];
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte buf[] = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1)
                bos.write(buf, 0, n);
            temp = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String result = Base64.encode(temp);
        return result;
    }

    /**
     * A start page below 1 becomes 1 and a page size of exactly 0 becomes 10; negative page sizes
     * pass through unchanged. Only rows with status 1, 2 or 6 for the given real user id are
     * selected.
     */
    public static String getTodoList(String userid, int startpage, int pagenum, String where, String order, String identifier) {
        StringBuffer sb = new StringBuffer();
        if (startpage < 1)
            startpage = 1;
        if (pagenum == 0)
            pagenum = 10;

        String sql = " SELECT B.TITLE,B.SENDUSERNAME,B.DATAID,B.Sendtime,b.modelname,b.status FROM V_HZDRP_SYS_TODO B Where (b.status='1' or b.status='2' or b.status='6') and b.realuserid=? ";
        // A non-empty where text is joined to the query with " and " exactly as given.
        sql = (new StringBuilder(String.valueOf(sql))).append((where == null) || (where.length() == 0) ? "" : (new StringBuilder(" and ")).append(where).toString()).toString();
        // The order text is used only if it matches a comma-separated list of column names, each
        // optionally followed by asc or desc. For example "b.title asc, b.sendtime" is accepted,
        // while "title desc limit 5" fails the match. A null, empty or non-matching value falls
        // back to ordering by send time, newest first.
        sql = (new StringBuilder(String.valueOf(sql))).append((order == null) || (order.length() == 0) || !order.matches("\\s*[\\w.]+(\\s+(?i:asc|desc))?(\\s*,\\s*[\\w.]+(\\s+(?i:asc|desc))?)*\\s*") ? " order by b.sendtime desc" : (new StringBuilder(" order by ")).append(order).toString()).toString();
        ArrayList para = new ArrayList(1);
        para.add(userid);
        // The rows are counted first, and the page is fetched only when the count is positive.
        // With zero rows Result stays null and ArrayOfDoc is written empty.
        int total = StaticFun.getXMLAccess().getRsCount(sql, para, identifier);
        List Result = null;
        if (total > 0)
            Result = StaticFun.getXMLAccess().getPagingMap(sql, para, startpage, pagenum, identifier);
        sb.append("<Result>");
        sb.append("<Page>");
        sb.append("<TotalNum>").append(total).append("</TotalNum>");
        sb.append("<CurPage>").append(startpage).append("</CurPage>");
        sb.append("<PageNum>").append(pagenum).append("</PageNum>");
        // Where and Order echo the caller's raw input, even when the order text was replaced by
        // the default.
        sb.append("<Where>").append(where == null ? "" : where).append("</Where>");
        sb.append("<Order>").append(order == null ? "" : order).append("</Order>");
        sb.append("</Page>");
        sb.append("<ArrayOfDoc>");
        if (Result != null && Result.size() != 0) {
            for (int i = 0; i < Result.size(); i++) {
                // Each row comes back as a map read with lower-case column keys, and its values
                // are cast to String.
                Map tmpMap = (Map) Result.get(i);
                sb.append("<Doc>");
                sb.append("<Title>").append((String) tmpMap.get("title")).append("</Title>");
                sb.append("<SendFrom>").append((String) tmpMap.get("sendusername")).append("</SendFrom>");
                sb.append("<WorkId>").append((String) tmpMap.get("dataid")).append("</WorkId>");
                sb.append("<SendTime>").append((String) tmpMap.get("sendtime")).append("</SendTime>");
                sb.append("<ModelName>").append((String) tmpMap.get("modelname")).append("</ModelName>");
                sb.append("<TodoFlag>").append((String) tmpMap.get("status")).append("</TodoFlag>");
                sb.append("</Doc>");
            }

        }
        sb.append("</ArrayOfDoc>");
        sb.append("</Result>");
        return sb.toString();
    }

    /**
     * Runs the caller's SQL with no bind parameters. An out-of-range start page is corrected as in
     * getTodoList, but a page size of 0 becomes 30. Each row is a list of column values written as
     * Column elements in column order, and the database identifier is echoed in the Page block.
     */
    public static String search(String sql, int startpage, int pagenum, String dbIdentifier) {
        StringBuffer sb = new StringBuffer();
        if (startpage < 1)
            startpage = 1;
        if (pagenum == 0)
            pagenum = 30;
        int total = StaticFun.getXMLAccess().getRsCount(sql, null, dbIdentifier);
        List Result = null;
        if (total > 0)
            Result = StaticFun.getXMLAccess().getPagingList(sql, null, startpage, pagenum, dbIdentifier);
        sb.append("<Result>");
        sb.append("<Page>");
        sb.append("<TotalNum>").append(total).append("</TotalNum>");
        sb.append("<CurPage>").append(startpage).append("</CurPage>");
        sb.append("<PageNum>").append(pagenum).append("</PageNum>");
        sb.append("<dbIdentifier>").append(dbIdentifier).append("</dbIdentifier>");
        sb.append("</Page>");
        sb.append("<ArrayOfDoc>");
        if (Result != null && Result.size() != 0) {
            for (int i = 0; i < Result.size(); i++) {
                List tmpLst = (List) Result.get(i);
                sb.append("<Doc>");
                for (int m = 0; m < tmpLst.size(); m++)
                    sb.append("<Column>").append(tmpLst.get(m)).append("</Column>");

                sb.append("</Doc>");
            }

        }
        sb.append("</ArrayOfDoc>");
        sb.append("</Result>");
        return sb.toString();
    }

    /**
     * Compares the login name and the encrypted form of the password against the user table on the
     * default connection. It returns the matching user's id, or "" when no row matches.
     */
    public static String login(String loginName, String password) {
        String encryptPwd = PasswordEncryptWrap.getEncrypt(password);
        String SQL_USER = "select * from TO_HORIZON_user where login_name=? and password=?";
        List lstConditions = new ArrayList(2);
        lstConditions.add(loginName);
        lstConditions.add(encryptPwd);
        User user = (User) Access.getSingleObject("select * from TO_HORIZON_user where login_name=? and password=?", lstConditions, User.class);
        lstConditions.clear();
        lstConditions = null;
        if (user == null)
            return "";
        else
            return user.getId();
    }

    /**
     * Same path as getWorkInfo: the request XML is opened as work and rendered by openWork.
     */
    public static String startFlow(String xml) {
        XMLApi api = new XMLApi(xml);
        int init = api.openwork();
        XMLWork xWork = api.getXMLWork();
        StringBuffer sb = new StringBuffer();
        openWork(xWork, init, sb);
        return sb.toString();
    }
    /**
     * With back set, the full openWork reply is returned. Without it, only ResultCode is written,
     * plus ResultInfo for codes over 110. This means a 115 node list is not expanded and no work
     * details are written.
     */
    public static String TestStartFlow(String xml,boolean back) {
        XMLApi api = new XMLApi(xml);
        int init = api.openwork();
        StringBuffer  sb = new StringBuffer();
        XMLWork xWork = api.getXMLWork();
        if (back)
            openWork(xWork, init, sb);
        else{
    		sb.append("<ActionResult>");
    		sb.append("<ResultCode>").append(init).append("</ResultCode>");
    		if (init > 110){
    			sb.append("<ResultInfo>").append(xWork.getBackMsg()).append("</ResultInfo>");
    		}
    		sb.append("</ActionResult>");
        }
        return sb.toString();
    }
}
