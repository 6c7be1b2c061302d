/*
 * Fetches the next node with getNext(). isContinue returns clearMemMap()'s result instead of the
 * base false, and isGetAppSQL returns 0, so no application SQL is gathered.
 */
package com.evtetec.workflow.flowengine.api;

public class ActionGetNextNode extends ActionUserBase{

	public ActionGetNextNode() {
		super();
	}

	public ActionGetNextNode(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}
	
	@Override
	protected boolean isContinue(){
		return super.clearMemMap();
	}
	@Override
	protected int isGetAppSQL() {
		return 0;
	}



	@Override
	protected int subAction() {
		return this.getWork().getNext();
	}

}
