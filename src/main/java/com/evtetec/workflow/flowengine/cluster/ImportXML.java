/*
 * Receives an instance package sent by another cluster server and stores it locally. receiveXML
 * checks the root element, the Type attribute and the workflow child in that order and stops at
 * the first problem. For an export package it first imports the application data through the
 * package class named by ClassName, then hands the workflow XML to ClusterWork.receive; a sync
 * package skips the application data step. Every outcome is appended to logMsg, which each
 * receiveXML call replaces, so getLogMsg reports only the most recent receive.
 */
package com.evtetec.workflow.flowengine.cluster;

import com.evtetec.workflow.flowengine.impl.PackageApplicationInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.LinkedHashMap;

import org.dom4j.Element;

/**
 * <p>
 * Title: 功能:组态协同--接收其他服务器发来的实例
 * </p>
 * <p>
 * Description: 数据包见 ExportXML.packageWork。流转来的实例（Export）：先导入业务数据（ClassName 的
 * PackageApplicationInterface，业务数据源），再保存实例（办理记录“集群接收”），停在集群节点上的轨迹记入
 * TW_HORIZON_Cluster_Submit 等待自动提交（AutoSubmit）；同步的副本（Sync）只保存实例。
 * </p>
 */
public class ImportXML {

	/**
	 * Written by receiveXML and importAppData, and handed to ExportXML.getPackage so messages from
	 * loading the package class end up in the same log.
	 */
	private StringBuffer logMsg = new StringBuffer();

	public ImportXML() {
	}

	/**
	 * 接收数据包
	 * 
	 * @param xml
	 *            数据包
	 * @param flowIdent
	 *            流程数据源标识
	 * @param dataIdent
	 *            业务数据源标识
	 * @return boolean 是否已保存
	 */
	public boolean receiveXML(String xml, String flowIdent, String dataIdent) {
		logMsg = new StringBuffer();
		Element root = XMLParseUtil.getElementXML(xml);
		if (root == null || !"Cluster".equals(root.getName())) {
			logMsg.append("数据包不是集群实例数据\n");
			return false;
		}
		String type = XMLParseUtil.getAttribute(root, "Type");
		String workid = XMLParseUtil.getAttribute(root, "WorkID");
		String server = XMLParseUtil.getAttribute(root, "Server");
		Element workXML = XMLParseUtil.getElement(root, "workflow");
		if (workXML == null) {
			logMsg.append("数据包中没有实例:").append(workid).append("\n");
			return false;
		}
		// Only the export and sync constants are accepted. The export flag then decides two
		// things: whether application data is imported, and which receive mode ClusterWork uses.
		boolean export = ExportXML.TYPE_EXPORT.equals(type);
		if (!export && !ExportXML.TYPE_SYNC.equals(type)) {
			logMsg.append("数据包类型不明:").append(type).append("\n");
			return false;
		}
		String classname = XMLParseUtil.getAttribute(root, "ClassName");
		Element appData = XMLParseUtil.getElement(root, "AppData");
		// Application data is imported before the instance is saved, so a failed import returns
		// false with no instance written. A package without a ClassName or without an AppData
		// element skips the import and goes straight to saving the instance.
		if (export && classname.length() > 0 && appData != null && !importAppData(classname, appData, dataIdent)) {
			return false;
		}
		// ClusterWork parses the workflow XML again with both data source identifiers; xmlIsNull
		// then means it could not use the XML, and its back message is logged as the reason.
		ClusterWork work = new ClusterWork(workXML.asXML(), flowIdent, dataIdent);
		if (work.xmlIsNull()) {
			logMsg.append(work.getBackMsg()).append("\n");
			return false;
		}
		// The sending server and the package root's TrackID are passed through unchanged; the log
		// line gets the instance id, success or failure, and ClusterWork's message.
		boolean ok = work.receive(export, server, XMLParseUtil.getAttribute(root, "TrackID"));
		logMsg.append(export ? "接收实例:" : "同步实例:").append(workid).append(ok ? " 成功 " : " 失败 ").append(work.getBackMsg())
				.append("\n");
		return ok;
	}

	/**
	 * 以打包类导入业务数据，在业务数据源中执行
	 */
	private boolean importAppData(String classname, Element appData, String dataIdent) {
		PackageApplicationInterface app = ExportXML.getPackage(classname, logMsg);
		if (app == null) {
			return false;
		}
		// The package class adds its statements to saveMap, and they all run in one
		// executeMultiUpdate on the application data source. An empty map means there is nothing
		// to write and counts as success, so the import result alone decides.
		LinkedHashMap saveMap = new LinkedHashMap();
		boolean ok = app.importAppData(saveMap, appData, dataIdent);
		logMsg.append(app.getLogMsg());
		if (ok && !saveMap.isEmpty()) {
			ok = StaticFun.getXMLAccess().executeMultiUpdate(saveMap, dataIdent);
		}
		if (!ok) {
			logMsg.append("业务数据导入失败\n");
		}
		return ok;
	}

	/**
	 * 接收的过程与结果
	 */
	public String getLogMsg() {
		return logMsg.toString();
	}
}
