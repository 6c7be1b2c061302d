package com.evtetec.workflow.flowengine.impl;

/**
 * The rule text arrives in managerSetting and is checked per flowId and version.
 */
public interface XMLStartRuleInterface {
		/**
		 * 层级管理办理规则，是否可以由起草人直接发送到上级的上级
		 * @param managerSetting 办理规则
		 * @param flowId 
		 * @param version
		 * @return
		 */
	public boolean checkManagerRole(String managerSetting, String flowId, String version);
}
