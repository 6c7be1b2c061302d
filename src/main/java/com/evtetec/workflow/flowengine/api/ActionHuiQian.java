/*
 * Runs huiQian() on the shared work object and returns its code. executeGetAppSQL runs only while
 * StaticVar.isSaveAppData is true; otherwise isGetAppSQL returns 0.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.pub.StaticVar;

public class ActionHuiQian extends ActionUserBase{

	public ActionHuiQian() {
		super();
	}

	public ActionHuiQian(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected int subAction() {
		return this.getWork().huiQian();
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
