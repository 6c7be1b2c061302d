/*
 * Holds one operation's parameters in an ordered map and runs a fixed template over an XMLWork
 * that is opened lazily. doAction first requires the instance XML to be loaded. Unless isContinue
 * says to skip, it then writes flow variables and gathers the business save and delete statements,
 * stopping at the first non-success code, and finally calls subAction. Subclasses change the
 * behaviour by overriding the isContinue, isGetAppSQL, isGetDelAppSQLForCancel and subAction
 * hooks; by default it gathers save statements, skips delete statements and completes the job. A
 * non-empty hook class name replaces the inherited statement building with the named
 * XMLEventInterface.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.fun.XMLHookLoader;
import com.evtetec.workflow.flowengine.fun.XMLWorkApp;
import com.evtetec.workflow.flowengine.fun.XMLWorkPub;
import com.evtetec.workflow.flowengine.impl.XMLEventInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.LinkedHashMap;

/**
 * <p>
 * Title: 功能:组态协同--Java 接口的操作参数与操作模板
 * </p>
 * <p>
 * Description: 以 setUserid、setWorkid、setNodeid、setTrackid、setOtherPara 给出操作数据，doAction 按模板执行：
 * isContinue 为 false 时先写流程变量、取业务数据的保存语句（isGetAppSQL）和删除语句（isGetDelAppSQLForCancel），
 * 返回值不为 0 时停止；再执行操作（subAction）。子类（Action*）改写这些方法。
 * setClassForGetAppSQL、setClassFormGetDelSQL 给出的类（XMLEventInterface）代替缺省的业务数据处理。
 * </p>
 */
public class XMLWorkPara extends XMLWorkApp {

	/**
	 * Keys include USERID, WORKID, NODEID, TRACKID and FLOWID plus anything from setOtherPara. The
	 * map is handed to the XMLWork constructor on the first getWork.
	 */
	private LinkedHashMap paraMap = new LinkedHashMap();

	/**
	 * Created only once, from paraMap as it stands at the first getWork or doAction, so set all
	 * parameters before either call.
	 */
	private XMLWork work;

	private String classForGetAppSQL = "";

	private String classForGetDelSQL = "";

	public XMLWorkPara() {
		super();
	}

	/**
	 * @param pPerson
	 *            用户ID
	 * @param pTaskID
	 *            实例ID
	 * @param pNodeID
	 *            节点ID
	 * @param pFlowID
	 *            流程ID
	 */
	public XMLWorkPara(String pPerson, String pTaskID, String pNodeID, String pFlowID) {
		super();
		setUserid(pPerson);
		setWorkid(pTaskID);
		setNodeid(pNodeID);
		// FLOWID has no setter of its own and is set only here, turning null into "".
		paraMap.put("FLOWID", pFlowID == null ? "" : pFlowID);
	}

	public void setUserid(String userid) {
		paraMap.put("USERID", userid == null ? "" : userid);
	}

	public void setWorkid(String workid) {
		paraMap.put("WORKID", workid == null ? "" : workid);
	}

	public void setNodeid(String nodeid) {
		paraMap.put("NODEID", nodeid == null ? "" : nodeid);
	}

	public void setTrackid(String trackid) {
		paraMap.put("TRACKID", trackid == null ? "" : trackid);
	}

	/**
	 * 其他操作数据（如 NEXTNODEID、SELECTAUTHOR、COMMENTS、表单字段）
	 */
	public void setOtherPara(LinkedHashMap map) {
		if (map != null) {
			// putAll overwrites existing keys, so a map carrying USERID or WORKID replaces the
			// values set earlier; a null map changes nothing.
			paraMap.putAll(map);
		}
	}

	/**
	 * 取业务数据保存语句的类（XMLEventInterface，doAction(操作数据, 保存语句)）
	 */
	public void setClassForGetAppSQL(String className) {
		classForGetAppSQL = className == null ? "" : className;
	}

	/**
	 * 取业务数据删除语句的类（XMLEventInterface）
	 */
	public void setClassFormGetDelSQL(String className) {
		classForGetDelSQL = className == null ? "" : className;
	}

	/**
	 * 操作的实例（第一次取时按操作数据打开）
	 */
	public XMLWork getWork() {
		if (work == null) {
			work = new XMLWork(null, paraMap);
		}
		return work;
	}

	/**
	 * 按模板执行操作
	 * 
	 * @return int F_STATUS_*
	 */
	public int doAction() {
		// isContinue is read before the instance is opened, so a subclass cannot base it on loaded
		// instance data.
		boolean skipApp = isContinue();
		XMLWork xWork = getWork();
		if (xWork == null || xWork.xmlIsNull()) {
			// The generic WF_00007() message is set only when opening left no message of its own,
			// so a more specific failure message is kept.
			if (xWork != null && xWork.getBackMsg().length() == 0) {
				xWork.setBackMsg(StaticVar.getInstance().WF_00007());
			}
			return F_STATUS_OtherError;
		}
		// The order is variables, then save statements, then delete statements. The first code
		// other than F_STATUS_Success is returned at once, and subAction never runs.
		if (!skipApp) {
			setFlowVarValue();
			int result = isGetAppSQL();
			if (result != F_STATUS_Success) {
				return result;
			}
			result = isGetDelAppSQLForCancel();
			if (result != F_STATUS_Success) {
				return result;
			}
		}
		return subAction();
	}

	/**
	 * 取业务数据的保存语句
	 * 
	 * @return int 0 成功
	 */
	protected int executeGetAppSQL() {
		// Both maps come from the same work object, so the statements built here land in the save
		// map that the later operation uses.
		if (getAppSQL(getWork().getSaveMap(), getWork().getHashMap())) {
			return F_STATUS_Success;
		}
		// Any hook or default failure is reported with the single WF_00089() message, whatever the
		// cause.
		getWork().setBackMsg(StaticVar.getInstance().WF_00089());
		return F_STATUS_OtherError;
	}

	/**
	 * 取业务数据的删除语句
	 * 
	 * @return int 0 成功
	 */
	protected int executeGetAppDelSQL() {
		if (getAppDelSQL(getWork().getSaveMap(), getWork().getHashMap())) {
			return F_STATUS_Success;
		}
		getWork().setBackMsg(StaticVar.getInstance().WF_00089());
		return F_STATUS_OtherError;
	}

	/**
	 * 从内存中去掉实例的保存副本，操作按数据库中的实例进行
	 */
	protected boolean clearMemMap() {
		// Uses the WORKID and USERID currently in paraMap, so it must be called after those are
		// set.
		return XMLWorkPub.forget(StaticFun.getValueFromHashMapByName(paraMap, "WORKID"),
				StaticFun.getValueFromHashMapByName(paraMap, "USERID"));
	}

	protected boolean getAppSQL(LinkedHashMap saveMap, LinkedHashMap hashMap) {
		if (classForGetAppSQL.length() > 0) {
			// When a class name is given it fully replaces the inherited statement building. A
			// class that cannot be loaded as an event makes this return false, which
			// executeGetAppSQL turns into F_STATUS_OtherError.
			XMLEventInterface event = XMLHookLoader.getEvent(classForGetAppSQL);
			// The event receives the operation data first and the save map second, the reverse of
			// this method's parameter order.
			return event != null && event.doAction(hashMap, saveMap);
		}
		return super.getAppSQL(saveMap, hashMap);
	}

	protected boolean getAppDelSQL(LinkedHashMap saveMap, LinkedHashMap hashMap) {
		if (classForGetDelSQL.length() > 0) {
			XMLEventInterface event = XMLHookLoader.getEvent(classForGetDelSQL);
			// Same rule as getAppSQL, using the delete-statement class name.
			return event != null && event.doAction(hashMap, saveMap);
		}
		return super.getAppDelSQL(saveMap, hashMap);
	}

	/**
	 * 操作（缺省为提交）
	 */
	protected int subAction() {
		// The default operation is completeJob, which the comment above calls a submit.
		return getWork().completeJob();
	}

	/**
	 * 取业务数据的保存语句（缺省取，返回 0 时继续）
	 */
	protected int isGetAppSQL() {
		return executeGetAppSQL();
	}

	/**
	 * 取业务数据的删除语句（缺省不取）
	 */
	protected int isGetDelAppSQLForCancel() {
		// Returns success without calling executeGetAppDelSQL, so delete statements are gathered
		// only when a subclass overrides this hook.
		return F_STATUS_Success;
	}

	/**
	 * 为 true 时不写流程变量、不取业务数据，直接执行操作
	 */
	protected boolean isContinue() {
		return false;
	}
}
