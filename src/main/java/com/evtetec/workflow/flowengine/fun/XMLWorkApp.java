/*
 * Performs one flow action from submitted request data. superAction builds an XMLWork from the
 * map, turns ACTIONNAME into an index of StaticVarBase.ActionIDs, copies submitted values into the
 * flow variables, gathers application data statements into the work's saveMap when the action
 * needs them, and dispatches to the XMLWork method for that index. getAppSQL and getAppDelSQL are
 * protected so a subclass can supply its own save and cancel-delete statements.
 */
package com.evtetec.workflow.flowengine.fun;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * <p>
 * Title: 功能--组态协同--工作流主动操作类
 * </p>
 * <p>
 * Description: 按提交的数据执行一个操作：ACTIONNAME 为操作（StaticVarBase.ActionIDs，不区分大小写），
 * SUBMITFLAG 为 1 时只取下一节点（提交、退回、跳转），WORKID、USERID、TRACKID 指定实例、用户与轨迹。
 * 需要保存业务数据的操作先由 getAppSQL 取得业务数据的保存语句，与流程数据在同一事务中写入。
 * </p>
 */
public class XMLWorkApp implements StaticVarBase {

	private XMLWork work;

	public XMLWorkApp() {
	}

	/**
	 * 执行操作
	 * 
	 * @return int F_STATUS_*，backMsg 见 getWork().getBackMsg()
	 */
	public int superAction(LinkedHashMap hashMap) {
		StaticVar sv = StaticVar.getInstance();
		// With no XML text the work is loaded from the map's WORKID; xmlIsNull then means no
		// instance was obtained, and a message set during the load is kept in preference to the
		// generic one.
		work = new XMLWork(null, hashMap);
		if (work.xmlIsNull()) {
			if (work.getBackMsg().length() == 0) {
				work.setBackMsg(sv.WF_00007());
			}
			return F_STATUS_OtherError;
		}
		String actionName = StaticFun.getValueFromHashMap(hashMap, "ACTIONNAME");
		boolean query = "1".equals(StaticFun.getValueFromHashMap(hashMap, "SUBMITFLAG"));
		int action = -1;
		// Matching ignores case, so 'submit' and 'SUBMIT' select the same index; that index is
		// then compared with the Action_* constants below.
		for (int i = 0; i < ActionIDs.length; i++) {
			if (ActionIDs[i].equalsIgnoreCase(actionName)) {
				action = i;
			}
		}
		if (action == -1) {
			// An empty ACTIONNAME and an unknown one get different messages.
			work.setBackMsg(actionName.length() == 0 ? sv.WF_00153() : sv.WF_00196());
			return F_STATUS_OtherError;
		}
		// Flow variables are filled before application data and before the action runs, so routing
		// conditions evaluated during a submit see the submitted values.
		setFlowVarValue();
		// The && binds tighter than ||: submit, save and reject save application data unless only
		// querying (SUBMITFLAG '1'), while JiaQian, HuiQian, AddReader, Move and SubFlow save it
		// only when StaticVar.isSaveAppData is set.
		boolean appData = !query && (action == Action_Submit || action == Action_Save || action == Action_Reject)
				|| StaticVar.isSaveAppData && (action == Action_JiaQian || action == Action_HuiQian
						|| action == Action_AddReader || action == Action_Move || action == Action_SubFlow);
		// A failure here stops the action before the flow is touched, with the same message as a
		// delete failure.
		if (appData && !getAppSQL(work.getSaveMap(), hashMap)) {
			work.setBackMsg(sv.WF_00089());
			return F_STATUS_OtherError;
		}
		// Delete statements are gathered only when cancelling an instance not yet cancelled;
		// cancelling again restores it, which needs none.
		if (action == Action_Cancel && work.getFlowStatus() != FlowStatus_Cancel
				&& !getAppDelSQL(work.getSaveMap(), hashMap)) {
			work.setBackMsg(sv.WF_00089());
			return F_STATUS_OtherError;
		}
		// Submit, reject and goto have a query form chosen by SUBMITFLAG; any index not listed
		// falls to default and starts a sub-flow.
		switch (action) {
		case Action_Submit:
			return query ? work.getNext() : work.completeJob();
		case Action_Save:
			return work.save(false);
		case Action_Reject:
			return query ? work.getRejectNode() : work.reject();
		case Action_JiaQian:
			return work.jiaQian();
		case Action_HuiQian:
			return work.huiQian();
		case Action_Replace:
			return work.replaceAuthor();
		case Action_End:
			return work.stopFlow();
		case Action_Pause:
			return work.pauseFlow();
		case Action_AddReader:
			return work.addReader();
		case Action_GetBack:
			return work.getBackWork();
		case Action_ReMsg:
			return work.reMsg(false);
		case Action_Move:
			return work.moveTo();
		case Action_Goto:
			return query ? work.getAllNode() : work.gotoOtherNode();
		case Action_Cancel:
			return work.getCancelWork();
		case Action_Readed:
			return work.getReadedWork();
		default:
			String flowId = StaticFun.getValueFromHashMap(hashMap, "SELECTFLOWID");
			// SELECTFLOWID starts that flow; without it type 1 starts the node's defined sub-flow,
			// or asks for a choice when several are defined.
			return flowId.length() > 0 ? work.startSubFlow(flowId) : work.startSubFlow(1);
		}
	}

	public XMLWork getWork() {
		return work;
	}

	/**
	 * 主表单的 {表名, 数据ID, 表单ID, 表单类型}
	 */
	public String[] getFirstTableIDAndDataID() {
		return XMLParseUtil.getFirstTableIDAndDataID(getWork()._getThisXML());
	}

	/**
	 * 提交的数据中与流程变量同名的值写入流程变量
	 */
	protected void setFlowVarValue() {
		XMLWork xWork = getWork();
		if (xWork == null || xWork.xmlIsNull()) {
			return;
		}
		Element dataXML = XMLParseUtil.getElement(xWork._getThisXML(), "DataXML");
		if (dataXML == null) {
			return;
		}
		LinkedHashMap map = xWork.getHashMap();
		// Only DataXML children that already exist are written, each looked up in the map by its
		// upper-cased name.
		for (Iterator it = dataXML.elementIterator(); it.hasNext();) {
			Element var = (Element) it.next();
			// Values that are not Strings are ignored, so those variables keep their old text.
			Object value = map.get(var.getName().toUpperCase());
			if (value instanceof String) {
				var.setText((String) value);
			}
		}
	}

	/**
	 * 业务数据的保存语句（XMLAppInterface.saveAppData）
	 */
	protected boolean getAppSQL(LinkedHashMap saveMap, LinkedHashMap hashMap) {
		return StaticFun.getXMLApp().saveAppData(saveMap, hashMap);
	}

	/**
	 * 撤办时删除业务数据的语句（缺省不删除）
	 */
	protected boolean getAppDelSQL(LinkedHashMap saveMap, LinkedHashMap hashMap) {
		// Returns true so a cancel goes ahead without deleting application data; a subclass adds
		// delete statements to saveMap instead.
		return true;
	}
}
