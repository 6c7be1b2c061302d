package com.evtetec.workflow.system.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.system.entity.SysUser;

import java.util.List;

@HRepository
public interface SystemUserRepository extends CoreRepository<SysUser> {

    /**
     * 校验登录.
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
     * 验证登录名.
     *
     * @param t t
     * @return num
     */
    int checkUserName(SysUser t);

    /**
     * 校验密码.
     *
     * @param user user
     * @return num
     */
    int checkOldPassword(SysUser user);

}
