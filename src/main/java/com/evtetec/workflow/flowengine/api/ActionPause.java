/*
 * Pauses the flow with pauseFlow() and returns its code. isGetAppSQL returns 0, so pausing gathers
 * no application SQL.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionPause extends ActionUserBase{

	public ActionPause() {
		super();
	}

	public ActionPause(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected int subAction() {
		return this.getWork().pauseFlow();
	}

	@Override
	protected int isGetAppSQL() {
		return 0;
	}


}
