/*
 * Signs a caller in from request parameters. It copies the user, department and tenant values into
 * a map under fixed HORIZON_SESSION_* keys and stores that map in the HTTP session through the
 * SessionInfo from ThirdAdapterFactory. It then selects the data source.
 */
package com.evtetec.workflow.rest.service.impl;

import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.third.SessionInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.service.ITokenLoginService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Service;

@Service("wfManager")
public class TokenLoginServiceImpl implements ITokenLoginService {

    @Override
    public void login(RequestParams params, HttpServletRequest request) {
        // getSession() with no argument creates a session when the request has none, so login
        // always has a session to write to.
        HttpSession session = request.getSession();
        SessionInfo sessionInfo = ThirdAdapterFactory.getSessionInfo();
        Map<String, String> sessionMap = Maps.newHashMap();
        sessionMap.put("HORIZON_SESSION_USER_ID", params.getUserid());
        sessionMap.put("HORIZON_SESSION_USER_NAME", params.getUserName());
        sessionMap.put("HORIZON_SESSION_LOGINNAME", params.getLoginName());
        sessionMap.put("HORIZON_SESSION_DEPT_ID", params.getDeptId());
        sessionMap.put("HORIZON_SESSION_DEPT_NAME", params.getDeptName());
        sessionMap.put("HORIZON_SESSION_TENANT_CODE", params.getTenantCode());
        sessionMap.put("HORIZON_SESSION_TENANT_NAME", params.getTenantName());
        sessionMap.put("HORIZON_SESSION_TENANT_IDENTIFIER", params.getIdentifier());
        sessionInfo.setSessionInfo(session, sessionMap);
        // This runs after the session map is stored. The data source type is taken from
        // HorizonCore.TENANT_IDENTIFIER, not from params.
        DataSourceContextHolder.setDataSourceType(HorizonCore.TENANT_IDENTIFIER.value());
    }

}
