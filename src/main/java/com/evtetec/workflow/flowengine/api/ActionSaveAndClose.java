/*
 * Follows the same save path as ActionSave but calls save(true). Application SQL is still gathered
 * through the inherited isGetAppSQL.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionSaveAndClose extends ActionUserBase {

	public ActionSaveAndClose() {
		super();
	}

	public ActionSaveAndClose(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}

	@Override
	protected int subAction() {
		return this.getWork().save(true);
	}
}
