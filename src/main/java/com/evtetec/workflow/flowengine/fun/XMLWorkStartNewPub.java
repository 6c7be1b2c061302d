/*
 * Builds the work object that starts a new flow instance as the current user, passing that user's
 * identity to XMLWorkPub.
 */
package com.evtetec.workflow.flowengine.fun;

/**
 * <p>
 * Title: 功能:组态协同--工作流处理类（新建流程实例）
 * </p>
 * <p>
 * Description: 以当前用户新建实例（openWorkFlow 只给出流程ID）的工作对象
 * </p>
 */
public class XMLWorkStartNewPub extends XMLWorkPub {

	public XMLWorkStartNewPub(String userid, String username, String userdeptid, String userdeptname, String usergroup,
			String userrole) {
		super(userid, username, userdeptid, userdeptname, usergroup, userrole);
	}

	public XMLWorkStartNewPub(String userid, String username, String userdeptname) {
		// The short form passes an empty department ID, group and role.
		super(userid, username, "", userdeptname, "", "");
	}
}
