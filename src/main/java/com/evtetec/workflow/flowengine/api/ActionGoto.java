/*
 * Moves the work item with gotoOtherNode() and returns its code. isGetAppSQL returns 0, so the
 * jump gathers no application SQL.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionGoto extends ActionUserBase{

	public ActionGoto() {
		super();
	}

	public ActionGoto(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected int subAction() {
		return this.getWork().gotoOtherNode();
	}

	@Override
	protected int isGetAppSQL() {
		return 0;
	}



}
