/*
 * Handles login and logout over JSON; each endpoint returns the URL the browser should go to next.
 * Tenant login checks credentials through the tenant's identity adapter and loads the user through
 * its organization adapter. System login checks an encrypted password against the default
 * database. Both then pass a user map to setSessionInfo, which rotates the session id and stores
 * user, department and tenant values through the session adapter. On a failed check, a semicolon
 * and a localized error message are appended to the URL.
 */
package com.evtetec.workflow.system.web;

import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Identity;
import com.evtetec.third.Organization;
import com.evtetec.third.SessionInfo;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DESEDE;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.system.entity.SysUser;
import com.evtetec.workflow.system.model.UserModel;
import com.evtetec.workflow.system.service.ISystemUserService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${url.prefix}/login")
public class LoginController extends SuperController {

    @Autowired
    private ISystemUserService systemUserService;

    @ResponseBody
    @RequestMapping(value = "/tenant${url.suffix}", method = RequestMethod.POST)
    public String login(@ModelAttribute UserModel user, HttpSession session) {
        String viewSuffix = HorizonPorps.getConfig("view.suffix");
        // A null map means the tenant code was not found. The reply is then the plain tenant index
        // URL, with no error text.
        Map<String, String> mapTenant = getTenantInfoByCode(user.getTenantCode());
        String url = "/index" + viewSuffix;
        if (mapTenant != null) {
            String tenantIdentifier = mapTenant.get("dbidentifierflag");
            // Adapters are obtained per tenant code. The tenant's database identifier is passed
            // along to tell them which database to query.
            Identity iDentity = ThirdAdapterFactory.instanse(user.getTenantCode()).getIdentityInstance();
            boolean isPass = iDentity.checkUserPass(user.getLoginName(), user.getPassword(), tenantIdentifier);
            if (isPass) {
                Organization organization = ThirdAdapterFactory.instanse(user.getTenantCode()).getOrganizationInstance();
                // Tenant fields are added to the map returned by the organization adapter.
                // setSessionInfo also reads user_id, user_name, dept_id and dept_name from this
                // map.
                Map<String, String> mapUser = organization.getUserByLoginName(user.getLoginName(), tenantIdentifier);
                mapUser.put("tenantcode", user.getTenantCode());
                mapUser.put("tenantname", mapTenant.get("tenantname"));
                mapUser.put("dbidentifierflag", tenantIdentifier);
                setSessionInfo(mapUser, true);
                url = HorizonPorps.getSysPath() + "/manager/index" + viewSuffix;
            } else {
                // Example: with a view suffix of .html the reply is /index.html;<localized
                // checkError text>.
                url = url + ";" + Hi18n.getVal("login", "checkError");
            }
        }
        return renderJson(url);
    }


    @ResponseBody
    @RequestMapping(value = "/system${url.suffix}", method = RequestMethod.POST)
    public String systemLogin(@ModelAttribute UserModel user, HttpSession session) {
        String viewSuffix = HorizonPorps.getConfig("view.suffix");
        String initFlag = HorizonPorps.getConfig("initFlag");
        String url = "/index_system" + viewSuffix;
        // System login is allowed only when initFlag is exactly "1"; otherwise the modleError
        // message is appended.
        if (StringUtil.hasValue(initFlag) && initFlag.equals("1")) {
            // System users are looked up in the default database, so routing is switched there
            // first.
            DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
            Map<String, String> mapUser = new HashMap<>();
            // The password is encrypted before the lookup, so checkLogin compares against the
            // encrypted form. A null result means no match.
            user.setPassword(DESEDE.encryptIt(user.getPassword()));
            SysUser sysUser = systemUserService.checkLogin(user.getLoginName(), user.getPassword());
            if (sysUser != null) {
                mapUser.put("user_id", sysUser.getId());
                mapUser.put("user_name", sysUser.getUserName());
                mapUser.put("dbidentifierflag", DBConfigInfoHelper.getDefaultDatabaseIdentifier());
                // No dept or tenant entries are set here, so those session values are stored as
                // null.
                setSessionInfo(mapUser, false);
                url = HorizonPorps.getSysPath() + "/manager/index" + viewSuffix;
            } else {
                url = url + ";" + Hi18n.getVal("login", "checkError");
            }
        } else {
            url = url + ";" + Hi18n.getVal("login", "modleError");
        }
        return renderJson(url);
    }

    private void setSessionInfo(Map<String, String> mapUser, boolean loginSourceFlag) {
        HttpSession session = req.getSession();
        // The session object and its attributes are kept, and only its id changes. As a result,
        // the id issued before login no longer identifies the logged-in session.
        req.changeSessionId();
        // loginSource records which endpoint authenticated the user, and any leftover msg
        // attribute is removed.
        String flag = loginSourceFlag ? "tenant" : "system";
        session.setAttribute("loginSource", flag);
        session.removeAttribute("msg");
        SessionInfo sessionInfo = ThirdAdapterFactory.getSessionInfo();
        Map<String, String> sessionMap = Maps.newHashMap();
        sessionMap.put("HORIZON_SESSION_USER_ID", mapUser.get("user_id"));
        sessionMap.put("HORIZON_SESSION_USER_NAME", mapUser.get("user_name"));
        sessionMap.put("HORIZON_SESSION_DEPT_ID", mapUser.get("dept_id"));
        sessionMap.put("HORIZON_SESSION_DEPT_NAME", mapUser.get("dept_name"));
        sessionMap.put("HORIZON_SESSION_TENANT_CODE", mapUser.get("tenantcode"));
        sessionMap.put("HORIZON_SESSION_TENANT_NAME", mapUser.get("tenantname"));
        sessionMap.put("HORIZON_SESSION_TENANT_IDENTIFIER", mapUser.get("dbidentifierflag"));
        sessionInfo.setSessionInfo(session, sessionMap);
    }

    @RequestMapping("/logout${url.suffix}")
    @ResponseBody
    public String logout(HttpSession session) {
        String tenantCode = HorizonCore.TENANT_CODE.value();
        // A missing tenant code is taken to mean a system login, so the user goes back to the
        // system login page.
        String url = tenantCode == null ? "/index_system" : "/index";
        url = url + viewSuffix;
        // Ends the session, so the next request carries no login data.
        session.invalidate();
        return renderJson(url);
    }

    private static Map<String, String> getTenantInfoByCode(String tenantCode) {
        // The instance returned here is discarded; the call is made before the static
        // getTenantInfo lookup. The map it yields is read for tenantname and dbidentifierflag.
        ThirdAdapterFactory.instanse(tenantCode);
        TenantInfo tenant = ThirdAdapterFactory.getTenantInfo();
        return tenant.getTenantName(tenantCode);
    }


}
