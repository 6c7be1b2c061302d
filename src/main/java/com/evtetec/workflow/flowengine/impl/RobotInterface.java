/*
 * Hook deciding whether a flow run should continue, given user, flow, version and a parameter map.
 */
package com.evtetec.workflow.flowengine.impl;

import java.util.LinkedHashMap;

public interface RobotInterface {
	//判断是否需要继续，可以根据数据的变化去判断
	public boolean isContinue(String userId, String flowId, String version, LinkedHashMap<String, Object> paramMap);
}
