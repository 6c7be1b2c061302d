/*
 * Adds a fixed reader, then submits the work item. The map's LASTACTION key is 0 during the add
 * and set to 1 before completeJob runs.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.LinkedHashMap;

public class ActionAddReaderAndSubmit extends ActionUserBase {

	public ActionAddReaderAndSubmit() {
		super();
	}

	public ActionAddReaderAndSubmit(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}

	@Override
	protected int subAction() {
		XMLWork myWork=this.getWork();
		LinkedHashMap hm=myWork.getHashMap();
		hm.put("LastAction".toUpperCase(), "0");
		// Adds the literal reader name TestAdmin. The code from this call is dropped, so the
		// result comes from completeJob alone.
		myWork.addReader("TestAdmin");
		hm.put("LastAction".toUpperCase(), "1");
		return this.getWork().completeJob();
	}
}
