/*
 * Same as ActionStartSubFlow, except that a missing selectFlowID falls back to startSubFlow(3)
 * instead of 1. When an id is present, startSubFlow(id) runs; application SQL depends on
 * StaticVar.isSaveAppData.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLWork;

public class ActionStartSubFlowTrue extends ActionUserBase{

	public ActionStartSubFlowTrue() {
		super();
	}

	public ActionStartSubFlowTrue(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}

	@Override
	protected int subAction() {
		XMLWork myWork=this.getWork();
		int rtn=0;
		String strFlowID=StaticFun.getValueFromHashMap(myWork.getHashMap(), "selectFlowID");
		// No trim here: " " has length 1, so it goes to startSubFlow(" ") rather than the
		// fallback.
		if (strFlowID==null || strFlowID.length()==0){
			rtn=myWork.startSubFlow(3);
		}else{
			rtn=myWork.startSubFlow(strFlowID);
		}
		return rtn;
	}

	@Override
	protected int isGetAppSQL() {
		if(StaticVar.isSaveAppData){
			return super.executeGetAppSQL();
		}
		else{
			return 0;
		}
	}


}
