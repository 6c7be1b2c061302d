/*
 * Marks work as read with getReadedWork(). isContinue calls clearMemMap() but returns true
 * whatever that call reports, and application SQL keeps the base default.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionReaded extends ActionUserBase{

	public ActionReaded() {
		super();
	}

	public ActionReaded(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected boolean isContinue(){
		super.clearMemMap();
		return true;
	}

	@Override
	protected int subAction() {
		return this.getWork().getReadedWork();
	}

}
