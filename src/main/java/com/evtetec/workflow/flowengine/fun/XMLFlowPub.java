/*
 * Static data access for flow definitions and instances through StaticFun.getXMLAccess, each query
 * taking the data source identifier as its last argument. getWork loads the instance row first and
 * then its XML in a second query keyed by the row's XMLID, while getWorkNoXML stops after the
 * first step. saveFlow writes a definition with the statements the definition object builds, and
 * getFlowManager turns the definition's authority rows into one '|' separated list.
 */
package com.evtetec.workflow.flowengine.fun;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>
 * Title: 功能:组态协同--流程定义与流程实例的读取、保存
 * </p>
 * <p>
 * Description: 流程定义在 TW_HORIZON_Flow_Def（每个版本一行），实例在 TW_HORIZON_Instance，
 * 实例的流程XML在 TW_HORIZON_Instance_XML（以实例的 XMLID 为键）
 * </p>
 */
public class XMLFlowPub {

	/**
	 * Newest version first, so the first row mapped by getFlow is the highest version.
	 */
	private static final String SQL_FLOW = "select * from " + StaticVarBase.Table_Flow
			+ " where flowid=? order by version desc";

	private static final String SQL_FLOW_VER = "select * from " + StaticVarBase.Table_Flow
			+ " where flowid=? and version=?";

	private static final String SQL_WORK = "select * from " + StaticVarBase.Table_Work + " where id=?";

	private static final String SQL_XML = "select XML from " + StaticVarBase.Table_XML + " where id=?";

	/**
	 * Counts only rows whose XML is present, so an XML row that exists without content reports
	 * false.
	 */
	private static final String SQL_XML_CHECK = "select id from " + StaticVarBase.Table_XML
			+ " where id=? and XML is not null";

	private static final String SQL_MANAGER = "select object_id from " + StaticVarBase.Table_FlowAuth
			+ " where data_id=?";

	/**
	 * 取流程定义的当前（最大）版本
	 * 
	 * @return XMLDBFlow,没有时为null
	 */
	public static XMLDBFlow getFlow(String flowid, String identifier) {
		if (flowid == null || flowid.length() == 0) {
			return null;
		}
		ArrayList para = new ArrayList(1);
		para.add(flowid);
		return (XMLDBFlow) StaticFun.getXMLAccess().getRsToObj(SQL_FLOW, para, XMLDBFlow.class, identifier);
	}

	/**
	 * 取流程定义的指定版本
	 * 
	 * @return XMLDBFlow,没有时为null
	 */
	public static XMLDBFlow getFlowByVer(String flowid, String ver, String identifier) {
		if (flowid == null || ver == null) {
			return null;
		}
		ArrayList para = new ArrayList(2);
		para.add(flowid);
		// The version text is trimmed and parsed to an Integer for the numeric column; text that
		// is not a number throws NumberFormatException to the caller instead of returning null.
		para.add(Integer.valueOf(ver.trim()));
		return (XMLDBFlow) StaticFun.getXMLAccess().getRsToObj(SQL_FLOW_VER, para, XMLDBFlow.class, identifier);
	}

	/**
	 * 取流程实例及其流程XML
	 * 
	 * @return XMLDBWork,没有时为null
	 */
	public static XMLDBWork getWork(String workid, String identifier) {
		XMLDBWork xWork = getWorkNoXML(workid, identifier);
		// An instance without XMLID is returned without XML, and a missing XML row also just
		// leaves the XML unset; a caller must check getXml before parsing.
		if (xWork == null || xWork.getXmlid() == null) {
			return xWork;
		}
		ArrayList para = new ArrayList(1);
		para.add(xWork.getXmlid());
		List row = StaticFun.getXMLAccess().getSingleList(SQL_XML, para, identifier);
		if (row != null && !row.isEmpty()) {
			xWork.setXml((String) row.get(0));
		}
		return xWork;
	}

	/**
	 * 只取流程实例记录（不取流程XML）
	 * 
	 * @return XMLDBWork,没有时为null
	 */
	public static XMLDBWork getWorkNoXML(String workid, String identifier) {
		if (workid == null || workid.length() == 0) {
			return null;
		}
		ArrayList para = new ArrayList(1);
		para.add(workid);
		return (XMLDBWork) StaticFun.getXMLAccess().getRsToObj(SQL_WORK, para, XMLDBWork.class, identifier);
	}

	/**
	 * 检查实例的流程XML是否已经写入数据库
	 */
	public static boolean checkXMLData(String xmlid, String identifier) {
		ArrayList para = new ArrayList(1);
		para.add(xmlid);
		return StaticFun.getXMLAccess().getRsCount(SQL_XML_CHECK, para, identifier) > 0;
	}

	/**
	 * 保存流程定义（按ID先删后插）
	 * 
	 * @return 成功时返回流程ID,失败时返回""
	 */
	public static String saveFlow(XMLDBFlow xFlow, String identifier) {
		if (xFlow == null || xFlow.getFlowid() == null || xFlow.getFlowid().length() == 0) {
			return "";
		}
		// A definition without a row id gets a fresh one from getUNID before its statements are
		// built, so the insert always has a key.
		if (xFlow.getId() == null || xFlow.getId().length() == 0) {
			xFlow.setId(StaticFun.getXMLAccess().getUNID());
		}
		LinkedHashMap saveMap = new LinkedHashMap();
		// getSQL adds the definition's statements to saveMap and they run together in one
		// executeMultiUpdate; on failure "" is returned, the same as for invalid input.
		xFlow.getSQL(saveMap, StaticVarBase.Table_Flow);
		if (StaticFun.getXMLAccess().executeMultiUpdate(saveMap, identifier)) {
			return xFlow.getFlowid();
		}
		return "";
	}

	/**
	 * 流程的管理角色（TW_HORIZON_Flow_Auth），以|分隔
	 */
	public static String getFlowManager(String flowid, String identifier) {
		ArrayList para = new ArrayList(1);
		para.add(flowid);
		List rows = StaticFun.getXMLAccess().getMultiList(SQL_MANAGER, para, identifier);
		StringBuffer sb = new StringBuffer();
		if (rows != null) {
			// Empty ids are skipped; each kept id is prefixed with '|' and the first '|' is
			// removed at the end, e.g. rows A, '', B give 'A|B', and no rows give ''.
			for (int i = 0, n = rows.size(); i < n; i++) {
				String id = (String) ((List) rows.get(i)).get(0);
				if (id != null && id.length() > 0) {
					sb.append("|").append(id);
				}
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}
}
