/*
 * Calls getBackWork() on the shared work object and returns its code. isGetAppSQL returns 0, so no
 * application SQL is gathered.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionGetBack extends ActionUserBase{

	public ActionGetBack() {
		super();
	}

	public ActionGetBack(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected int subAction() {
		return this.getWork().getBackWork();
	}

	@Override
	protected int isGetAppSQL() {
		return 0;
	}

}
