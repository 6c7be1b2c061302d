/*
 * Starts a sub-flow. A selectFlowID from the request map picks the flow by id; without one, the
 * int overload startSubFlow(1) runs. Application SQL is gathered only while
 * StaticVar.isSaveAppData is true.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLWork;

public class ActionStartSubFlow extends ActionUserBase{

	public ActionStartSubFlow() {
		super();
	}

	public ActionStartSubFlow(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}

	@Override
	protected int subAction() {
		XMLWork myWork=this.getWork();
		int rtn=0;
		String strFlowID=StaticFun.getValueFromHashMap(myWork.getHashMap(), "selectFlowID");
		// Only null or empty counts as absent. There is no trim, so a value of spaces is passed on
		// as the flow id.
		if (strFlowID==null || strFlowID.length()==0){
			rtn=myWork.startSubFlow(1);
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
