/*
 * Stops the flow with stopFlow() and returns its code. isGetAppSQL returns 0, so stopping gathers
 * no application SQL.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionStop extends ActionUserBase{

	public ActionStop() {
		super();
	}

	public ActionStop(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected int subAction() {
		return this.getWork().stopFlow();
	}

	@Override
	protected int isGetAppSQL() {
		return 0;
	}


}
