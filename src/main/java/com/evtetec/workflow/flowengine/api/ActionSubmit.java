/*
 * Submits the work item with completeJob() and returns its code. The base isGetAppSQL still
 * gathers application SQL.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionSubmit extends ActionUserBase{

	public ActionSubmit() {
		super();
	}

	public ActionSubmit(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	
	@Override
	protected int subAction() {
		return this.getWork().completeJob();
	}


}
