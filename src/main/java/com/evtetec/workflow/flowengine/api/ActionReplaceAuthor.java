/*
 * Replaces the work item's author with replaceAuthor() and returns its code. isGetAppSQL returns
 * 0, so no application SQL is gathered.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionReplaceAuthor extends ActionUserBase{

	public ActionReplaceAuthor() {
		super();
	}

	public ActionReplaceAuthor(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected int subAction() {
		return this.getWork().replaceAuthor();
	}

	@Override
	protected int isGetAppSQL() {
		return 0;
	}


}
