package com.evtetec.workflow.flowengine.pub;

import com.evtetec.workflow.flowengine.fun.XMLWorkStartNewPub;

/**
 * <p>Title: 功能:组态协同--工作流处理类（新建流程实例）</p>
 *
 * <p>Description: 处理启动操作</p>
 */

public class XMLWorkStartNew extends XMLWorkStartNewPub {
  /**
   * 构造函数
   * @param userid String
   * @param username String
   * @param userdeptid String
   * @param userdeptname String
   * @param usergroup String
   * @param userrole String
   */
  public XMLWorkStartNew(String userid, String username, String userdeptid, String userdeptname, String usergroup, String userrole) {
    // Both constructors only hand their arguments to XMLWorkStartNewPub; the three-argument form
    // leaves department ID, group and role to it.
    super(userid, username, userdeptid, userdeptname, usergroup, userrole);
  }

  public XMLWorkStartNew(String userid, String username, String userdeptname) {
      super(userid, username, userdeptname);
    }
}
