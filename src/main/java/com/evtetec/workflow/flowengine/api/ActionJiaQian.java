/*
 * Runs jiaQian() on the shared work object and returns its code. executeGetAppSQL runs only while
 * StaticVar.isSaveAppData is true; otherwise isGetAppSQL returns 0.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.pub.StaticVar;

public class ActionJiaQian extends ActionUserBase{

	public ActionJiaQian() {
		super();
	}

	public ActionJiaQian(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected int subAction() {
		return this.getWork().jiaQian();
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
