/*
 * Answers whether a user may manage a flow by handing the flow, user and database identifier to
 * the flow-resource permission check.
 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.workflow.flowengine.impl.XMLStartRuleInterface;

public class XMLStartRule implements XMLStartRuleInterface
{
	
	public boolean checkManagerRole(String flowid, String userid, String identifier)
	{	
		return FlowResAuthValidate.authFlowManage(flowid, userid, identifier);
	}
}
