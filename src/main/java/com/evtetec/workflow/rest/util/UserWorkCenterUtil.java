/*
 * Checks and converts request maps for agent (delegate) settings and flow listings.
 * getAgentMessage and getCancalAgentMessage build AgentModel objects, with action name "1" for
 * setting an agent and "2" for cancelling one. checkAgentSet validates a new agent setting:
 * required fields first, then date order, then that the agent name matches the organization
 * record, then that the agent is not the current user. The first failed check decides the error
 * code. checkManageAgentSet adds a user requirement on top of these checks, and getFlowModel maps
 * flow definitions to response models.
 */
package com.evtetec.workflow.rest.util;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.FlowModel;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.todo.model.AgentModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserWorkCenterUtil {

    /**
     * Action name for setting an agent.
     */
    private static final String ACTION_NAME_ONE = "1";

    /**
     * Action name for cancelling an agent.
     */
    private static final String ACTION_NAME_TWO = "2";

    private UserWorkCenterUtil() {
    }

    public static AgentModel getAgentMessage(Map<String, Object> params) {
        AgentModel agentModel = new AgentModel();
        String moveTodo = (String) params.get("moveTodo");
        // Any value other than "1" or "0", including null, becomes "1".
        if (!"1".equals(moveTodo) && !"0".equals(moveTodo)) {
            moveTodo = "1";
        }
        agentModel.setMovetodo(moveTodo);
        agentModel.setUserid((String) params.get("userId"));
        agentModel.setUsername((String) params.get("userName"));
        agentModel.setAgentID((String) params.get("agentId"));
        agentModel.setActionName(ACTION_NAME_ONE);
        agentModel.setAgentName((String) params.get("agentName"));
        agentModel.setIds((String) params.get("id"));
        agentModel.setBegindate((String) params.get("startDate"));
        agentModel.setEnddate((String) params.get("endDate"));
        agentModel.setNoticetype((String) params.get("noticeType"));
        return agentModel;
    }

    public static ResponseResult checkAgentSet(Map<String, Object> params) {
        String agentId = (String) params.get("agentId");
        String agentName = (String) params.get("agentName");
        String startDate = (String) params.get("startDate");
        String endDate = (String) params.get("endDate");
        if (!(StringUtil.hasValue(agentId) && StringUtil.hasValue(agentName) && StringUtil
                .hasValue(startDate) && StringUtil.hasValue(endDate))) {
            return ResponseResult.failure(ErrorCode.PARAMERROR);
        }
        if (!checkTime(startDate, endDate)) {
            return ResponseResult.failure(ErrorCode.DATEERROR);
        }
        if (!checkAgentNameAndId(agentName, agentId)) {
            return ResponseResult.failure(ErrorCode.AGENTERROR);
        }
        // All "U_" substrings are removed from the agent id before it is compared with the session
        // user id. For example, agent "U_42" with session user "42" fails with AGENTSETERROR, so a
        // user cannot name themselves as agent.
        boolean flag = !agentId.replace("U_", "").equals(params.get("HORIZON_SESSION_USER_ID"));
        if (!flag) {
            return ResponseResult.failure(ErrorCode.AGENTSETERROR);
        }
        return ResponseResult.success();
    }

    /**
     * The userId and userName check runs only if checkAgentSet passed, so an error from that
     * method takes precedence over PARAMERROR for a missing user.
     */
    public static ResponseResult checkManageAgentSet(Map<String, Object> params) {
        String userId = (String) params.get("userId");
        String userName = (String) params.get("userName");
        ResponseResult result = checkAgentSet(params);
        if (result.isSuccess()) {
            if (!(StringUtil.hasValue(userId) && StringUtil.hasValue(userName))) {
                result = ResponseResult.failure(ErrorCode.PARAMERROR);
            }
        }
        return result;
    }

    /**
     * A cancel request carries only the ids and the action name. moveTodo is fixed at "1" here
     * instead of taken from params.
     */
    public static AgentModel getCancalAgentMessage(Map<String, Object> params) {
        AgentModel agentModel = new AgentModel();
        agentModel.setMovetodo("1");
        agentModel.setActionName(ACTION_NAME_TWO);
        agentModel.setIds((String) params.get("id"));
        return agentModel;
    }

    /**
     * Both values are parsed as yyyy-MM-dd, and a start date equal to the end date is accepted.
     */
    private static boolean checkTime(String startDate, String endDate) {
        Date start = DateUtil.getDate(startDate, "yyyy-MM-dd");
        Date end = DateUtil.getDate(endDate, "yyyy-MM-dd");
        return start.before(end) || start.equals(end);
    }

    /**
     * The organization is taken from the current tenant code, and the name is looked up with the
     * agent id still carrying any "U_" prefix. A display name such as "Name(Dept)" is cut at its
     * first "(" to "Name" before the comparison.
     */
    private static boolean checkAgentNameAndId(String name, String agentid) {
        Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());
        String userName = organization.getNameByIds(agentid, HorizonCore.TENANT_IDENTIFIER.value());
        if (name.contains("(")) {
            name = name.substring(0, name.indexOf('('));
        }
        return userName.equals(name);
    }

    /**
     * Each FlowDef becomes one FlowModel, so an empty input list gives an empty result.
     */
    public static List<FlowModel> getFlowModel(List<FlowDef> flowDefList) {
        List<FlowModel> lists = new ArrayList<>();
        for (FlowDef flowDef : flowDefList) {
            FlowModel flowModel = new FlowModel();
            flowModel.setFlowId(flowDef.getFlowId());
            flowModel.setFlowName(flowDef.getFlowName());
            flowModel.setTypeName(flowDef.getTypeName());
            flowModel.setCreated(flowDef.getCreated());
            flowModel.setVersion(getVersion(flowDef.getVersionFlows()));
            lists.add(flowModel);
        }
        return lists;
    }

    /**
     * Joins the version numbers with ";", for example versions 1 and 2 give "1;2". Returns null
     * when the list is null or empty.
     */
    private static String getVersion(List<FlowDef> flowDefList) {
        String version = null;
        if (flowDefList != null && !flowDefList.isEmpty()) {
            List<String> list = Lists.newArrayList();
            for (FlowDef flowDef : flowDefList) {
                list.add(String.valueOf(flowDef.getVersion()));
            }
            version = Joiner.on(";").skipNulls().join(list);
        }
        return version;
    }
}
