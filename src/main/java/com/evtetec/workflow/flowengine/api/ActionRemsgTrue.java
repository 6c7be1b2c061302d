/*
 * Follows the same steps as ActionRemsg but passes true to reMsg. A new XMLWork is built from the
 * request map, stored in thisWorkFlow and returned by the overridden getWork. Flow variables are
 * then set and the form action defaulted before reMsg runs. The method returns 9 when no flow XML
 * loads or when an exception is caught.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.LinkedHashMap;

public class ActionRemsgTrue extends ActionUserBase {

	private XMLWork thisWorkFlow;

	public ActionRemsgTrue() {
		super();
	}

	public ActionRemsgTrue(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}

	/*
	 * 需要把日志提示信息返回给用户
	 */

	public int doAction(LinkedHashMap pHashMap) {
		try {
			thisWorkFlow = new XMLWork(null, pHashMap);
			// Set before the XML check, so the flag is 0 even on the 9 return.
			pHashMap.put("SUBMITFLAG", "0");
			if (thisWorkFlow._getThisXML() == null) {
				thisWorkFlow.getLog()._setLog("[WF]"
						+ StaticVar.getInstance().WF_00007());
				thisWorkFlow.getLog().printError();
				thisWorkFlow.setBackMsg(StaticVar.getInstance().WF_00007());
				return 9;
			}
			setFlowVarValue();
			String strFA = StaticFun.getValueFromHashMap(pHashMap, "FormAction");
			if (strFA == null || strFA.trim().length() == 0) {
				pHashMap.put("FORMACTION",
						"/xmlwork.action.hz");
			}

			int result = thisWorkFlow.reMsg(true);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Null if the constructor threw on the first call, and then no back message or log is
			// written.
			if (thisWorkFlow != null) {
				thisWorkFlow.setBackMsg(StaticVar.getInstance().WF_00286());
				thisWorkFlow.getLog()._setLog("[Err]The operation fails.");
				thisWorkFlow.getLog().printError();
			}
		}
		return 9;
	}

	@Override
	public XMLWork getWork() {
		return thisWorkFlow;
	}
}
