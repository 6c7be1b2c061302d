/*
 * Lists every node with getAllNode(). isContinue returns clearMemMap()'s result instead of the
 * base false, and application SQL keeps the base default.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionGetGotoNode extends ActionUserBase{

	public ActionGetGotoNode() {
		super();
	}

	public ActionGetGotoNode(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected boolean isContinue(){
		return super.clearMemMap();
	}
	
	@Override
	protected int subAction() {
		return this.getWork().getAllNode();
	}


}
