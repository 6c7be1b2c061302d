/*
 * Collects the caller's user, instance, node and track, plus the chosen next nodes, authors, flow
 * variables and hook class names, then passes them to a new XMLWorkPara-typed action. Both public
 * actions go through run and differ only in the action object and the SUBMITFLAG value. The
 * setters turn null into an empty string, except the two hook class names and the variable map.
 * The last action object is kept, so getWork returns the instance that action opened, or lazily
 * opens one from the stored ids when nothing has run yet.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * Title: 功能:组态协同--提交的简单接口
 * </p>
 * <p>
 * Description: 给出用户、实例、节点、轨迹，以及选定的下一节点（setNextNodeid，路由ID~节点ID）、办理人（setSelectAuthor）、
 * 流程变量（setFlowVarValueMap），取下一节点（Action_GetNextNode）或提交（Action_Submit）
 * </p>
 */
public class XMLWorkFace {

	private String userid = "";
	private String workid = "";
	private String nodeid = "";
	private String trackid = "";
	private String nextNodeid = "";
	private String selectAuthor = "";
	private String classForGetAppSQL = "";
	private String classForGetDelSQL = "";
	/**
	 * Stays null until setFlowVarValueMap is called; a null map means no variables are written
	 * before the action.
	 */
	private LinkedHashMap flowVarMap;
	/**
	 * The most recent action run, or the lazily built one from getWork; each later run replaces
	 * it.
	 */
	private XMLWorkPara action;

	public XMLWorkFace() {
	}

	public XMLWorkFace(String userid, String workid, String nodeid, String trackid) {
		setUserid(userid);
		setWorkid(workid);
		setNodeid(nodeid);
		setTrackid(trackid);
	}

	public void setUserid(String userid) {
		// Each of the id setters turns null into "", so run never passes null ids to XMLWorkPara.
		this.userid = userid == null ? "" : userid;
	}

	public void setWorkid(String workid) {
		this.workid = workid == null ? "" : workid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid == null ? "" : nodeid;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid == null ? "" : trackid;
	}

	/**
	 * 选定的下一节点（路由ID~节点ID，多个以|分隔）
	 */
	public void setNextNodeid(String nextNodeid) {
		this.nextNodeid = nextNodeid == null ? "" : nextNodeid;
	}

	/**
	 * 选定的办理人（人员|人员，或 节点=人员|人员&节点=人员）
	 */
	public void setSelectAuthor(String selectAuthor) {
		this.selectAuthor = selectAuthor == null ? "" : selectAuthor;
	}

	/**
	 * This stores null as given, and XMLWorkPara's own setter later turns it into "".
	 */
	public void setClassForGetAppSQL(String className) {
		this.classForGetAppSQL = className;
	}

	public void setClassFormGetDelSQL(String className) {
		this.classForGetDelSQL = className;
	}

	/**
	 * 操作前写入的流程变量（变量名 → 值）
	 */
	public void setFlowVarValueMap(LinkedHashMap flowVarMap) {
		this.flowVarMap = flowVarMap;
	}

	/**
	 * 取提交后的下一节点与办理人（不保存）
	 */
	public int Action_GetNextNode() {
		// SUBMITFLAG "1" asks for the next node and authors without saving; Action_Submit passes
		// "0".
		return run(new ActionGetNextNode(), "1");
	}

	/**
	 * 提交
	 */
	public int Action_Submit() {
		return run(new ActionSubmit(), "0");
	}

	private int run(XMLWorkPara para, String submitFlag) {
		para.setUserid(userid);
		para.setWorkid(workid);
		para.setNodeid(nodeid);
		para.setTrackid(trackid);
		// These three keys are merged into the action's parameter map with putAll, so they
		// overwrite any earlier values under the same names.
		LinkedHashMap other = new LinkedHashMap();
		other.put("NEXTNODEID", nextNodeid);
		other.put("SELECTAUTHOR", selectAuthor);
		other.put("SUBMITFLAG", submitFlag);
		para.setOtherPara(other);
		para.setClassForGetAppSQL(classForGetAppSQL);
		para.setClassFormGetDelSQL(classForGetDelSQL);
		// The action is remembered before it runs, so getWork reflects this attempt even when
		// doAction fails.
		action = para;
		// para.getWork() opens the instance on first use. Variables are written only when its XML
		// loaded, and null values become "".
		if (flowVarMap != null && !para.getWork().xmlIsNull()) {
			for (Iterator it = flowVarMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				para.getWork().setVarValue(String.valueOf(entry.getKey()),
						entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
			}
		}
		// Returns the F_STATUS_* code from the XMLWorkPara template.
		return para.doAction();
	}

	/**
	 * 最近一次操作的实例；还没有操作时按给出的用户、实例、轨迹打开
	 */
	public XMLWork getWork() {
		if (action == null) {
			// The fallback opens with an empty flow id and then applies the stored track, so it
			// can only reopen an existing instance by workid.
			XMLWorkPara para = new XMLWorkPara(userid, workid, nodeid, "");
			para.setTrackid(trackid);
			action = para;
		}
		return action.getWork();
	}
}
