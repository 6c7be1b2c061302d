/*
 * Rejects the work item with reject() and returns its code. It keeps the base isGetAppSQL, so
 * application SQL is still gathered.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionReject extends ActionUserBase{

	public ActionReject() {
		super();
	}

	public ActionReject(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected int subAction() {
		return this.getWork().reject();
	}

}
