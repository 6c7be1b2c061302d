/*
 * Saves the work item with save(false). It keeps the base isGetAppSQL, so application SQL is
 * gathered.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionSave extends ActionUserBase {

	public ActionSave() {
		super();
	}

	public ActionSave(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}

	@Override
	protected int subAction() {
		return this.getWork().save(false);
	}
}
