/*
 * Cancels the work item with getCancelWork(). isGetAppSQL returns 0, so no normal application SQL
 * is gathered; it supplies executeGetAppDelSQL's delete SQL instead, where the base class returns
 * 0.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionCancel extends ActionUserBase{

	public ActionCancel() {
		super();
	}

	public ActionCancel(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}

	@Override
	protected int subAction() {
		return this.getWork().getCancelWork();
	}

	@Override
	protected int isGetAppSQL() {
		return 0;
	}
	
	@Override
	protected int isGetDelAppSQLForCancel() {
		return super.executeGetAppDelSQL();
	}
}
