package com.evtetec.workflow.system.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.system.entity.SysUser;

import java.util.List;

public interface ISystemUserService extends ICoreService<SysUser> {

    /**
     * 检测登录.
     *
     * @param userName userName
     * @param password password
     * @return user
     */
    SysUser checkLogin(String userName, String password);

    /**
     * 查询用户列表.
     *
     * @param sysUser sysUser
     * @return userlist
     */
    List<SysUser> findUserList(SysUser sysUser);

    /**
     * 系统登录用户名验证.
     *
     * @param sysUser sysUser
     * @return boolean
     */
    boolean checkUserName(SysUser sysUser);

    /**
     * 校验旧密码.
     *
     * @param sysUser sysUser
     * @return boolean
     */
    boolean checkOldPassword(SysUser sysUser);
}
