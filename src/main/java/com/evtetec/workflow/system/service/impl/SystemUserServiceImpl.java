/*
 * Service for system user accounts. It provides the login lookup, a user listing with password
 * fields blanked, and existence checks that turn repository counts into booleans. The old-password
 * check encrypts the given password with DESEDE, as systemLogin does before checkLogin.
 */
package com.evtetec.workflow.system.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.utils.DESEDE;
import com.evtetec.workflow.system.entity.SysUser;
import com.evtetec.workflow.system.repository.SystemUserRepository;
import com.evtetec.workflow.system.service.ISystemUserService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SystemUserServiceImpl extends CoreServiceImpl<SystemUserRepository, SysUser> implements ISystemUserService {

    @Override
    public SysUser checkLogin(String userName, String password) {
        return repository.checkLogin(userName, password);
    }

    @Override
    public List<SysUser> findUserList(SysUser sysUser) {
        List<SysUser> userlist = repository.findUserList(sysUser);
        // Both password fields are set to null on each returned user, so listed users come back
        // without password values.
        for (SysUser user : userlist) {
            user.setPassword(null);
            user.setRepassword(null);
        }
        return userlist;
    }

    @Override
    public boolean checkUserName(SysUser sysUser) {
        int num = repository.checkUserName(sysUser);
        // True means at least one matching user was counted.
        return num > 0;
    }

    @Override
    public boolean checkOldPassword(SysUser sysUser) {
        // Replaces any id the caller sent with the current session user's id, so the check always
        // applies to the logged-in user. The password is then encrypted so it is compared in the
        // same form that login uses.
        sysUser.setId(HorizonCore.USER_ID.value());
        sysUser.setPassword(DESEDE.encryptIt(sysUser.getPassword()));
        int num = repository.checkOldPassword(sysUser);
        return num > 0;
    }

}
