/*
 * Serves the manager home page after login. It reads the user, department and tenant values back
 * through the session adapter and collects them under the same keys LoginController writes. It
 * then stores that map again through setSessionInfo before rendering the view.
 */
package com.evtetec.workflow.system.web;

import com.google.common.collect.Maps;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.third.SessionInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.SessionUtil;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("${sys.path}/manager")
public class ManageController extends SuperController {

    @RequestMapping("/index${url.suffix}")
    public String manage() {
        HttpSession session = SessionUtil.getSession();
        SessionInfo sessionInfo = ThirdAdapterFactory.getSessionInfo();
        Map<String, String> map = Maps.newHashMap();
        map.put("HORIZON_SESSION_USER_ID", sessionInfo.getUserId(session));
        map.put("HORIZON_SESSION_USER_NAME", sessionInfo.getUserName(session));
        map.put("HORIZON_SESSION_DEPT_ID", sessionInfo.getDeptId(session));
        map.put("HORIZON_SESSION_DEPT_NAME", sessionInfo.getDeptName(session));
        map.put("HORIZON_SESSION_TENANT_CODE", sessionInfo.getTenantCode(session));
        map.put("HORIZON_SESSION_TENANT_NAME", sessionInfo.getTenantName(session));
        // The tenant identifier comes from getDbIdentifierByTenantCode rather than from a plain
        // getter like the other values.
        map.put("HORIZON_SESSION_TENANT_IDENTIFIER", sessionInfo.getDbIdentifierByTenantCode(session));
        sessionInfo.setSessionInfo(session, map);
        return render("/manager/index");
    }

}
