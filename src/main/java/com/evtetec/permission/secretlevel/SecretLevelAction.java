/*
 * Writes warn-level log4j entries for accesses refused on secret level, one for a user reading
 * form data and one for a workflow handler; both methods only log, so the caller must refuse the
 * access itself.
 */
package com.evtetec.permission.secretlevel;

import org.apache.log4j.Logger;

/**
 * 密级检查日志：记录人员因密级不足被拒绝的访问。
 */
public final class SecretLevelAction {

	private static final Logger LOGGER = Logger.getLogger(SecretLevelAction.class);

	private SecretLevelAction() {
	}

	/**
	 * 表单数据密级高于人员密级
	 */
	public static void checkUserSecretLevelLog(String identifier, String userId, String formId, String dataId) {
		LOGGER.warn("密级检查: 用户[" + userId + "]密级低于数据密级, 拒绝访问表单[" + formId + "]数据[" + dataId + "], 数据源["
				+ identifier + "]");
	}

	/**
	 * 流程办理人密级低于表单密级
	 */
	public static void checkWorkFlowUserSecretLevelLog(String userId, String userName, String deptName, String workId,
			String trackId, String formId, String dataId) {
		// The form and data part is appended only when formId is non-null; dataId is printed as
		// given, even when it is null.
		LOGGER.warn("密级检查: 用户[" + userId + "/" + userName + "/" + deptName + "]办理流程[" + workId + "]轨迹[" + trackId
				+ "]时办理人密级不足" + (formId == null ? "" : ", 表单[" + formId + "]数据[" + dataId + "]"));
	}
}
