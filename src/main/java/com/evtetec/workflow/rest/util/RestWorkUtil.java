/*
 * Builds workflow parameter objects from a REST request. workParaBeanSet fills a WorkParaBean for
 * starting or opening work, and it looks up the user and department names from the tenant's
 * organization service. getFlowPara fills the bean for a flow action and returns a FlowAction
 * built by getFlowAction from the request's actionData. setFormData and setMessageType add request
 * form values and notification flags to a bean that already exists. One request identifier serves
 * as both the data identifier and the flow identifier.
 */
package com.evtetec.workflow.rest.util;

import com.google.common.base.Joiner;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.support.model.FlowAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class RestWorkUtil {

    private RestWorkUtil() {
    }

    public static WorkParaBean workParaBeanSet(RequestParams params) {
        WorkParaBean workPara = new WorkParaBean();
        workPara.setFlowId((String) params.get("flowId"));
        workPara.setTitle((String) params.get("title"));
        workPara.setWorkId((String) params.get("workId"));
        workPara.setTrackId((String) params.get("trackId"));
        workPara.setOuterConfig((String) params.get("outerConfig"));
        workPara.setSubjection((String) params.get("subjection"));
        workPara.setUserId(params.getUserid());
        workPara.setTenantCode(params.getTenantCode());
        workPara.setDataIdentifier(params.getIdentifier());
        workPara.setFlowIdentifier(params.getIdentifier());
        // The organization adapter is chosen by the request's tenant code. The user is then found
        // by login name within the request identifier.
        Organization organization = ThirdAdapterFactory.instanse(params.getTenantCode()).getOrganizationInstance();
        Map<String, String> mapUser = organization.getUserByLoginName(params.getLoginName(),
                params.getIdentifier());
        // Names come from the organization lookup, not from params, unlike getFlowPara, which
        // copies the user name and department name straight from the request.
        workPara.setUserName(mapUser.get("user_name"));
        workPara.setDeptName(mapUser.get("dept_name"));
        if (null != params.get("otherPara")) {
            // Serialising to JSON and parsing back as a HashMap turns whatever otherPara arrived
            // as into a HashMap, whatever its original type.
            HashMap<String, Object> otherPara = (HashMap<String, Object>) JsonUtil
                    .fromJson(JsonUtil.toJson(params.get("otherPara")), HashMap.class);
            workPara.setOtherPara(otherPara);
        }
        workPara.setBussinessClassForOpenByService((String) params.get("bussinessClassForOpenByService"));
        return workPara;
    }

    /**
     * Copies every request parameter into otherPara. Multi-valued parameters are joined with ";",
     * so values ["a","b"] become "a;b", and a key already in otherPara is overwritten through
     * putOtherPara.
     */
    public static void setFormData(HttpServletRequest req, WorkParaBean workParaBean) {
        Map<String, String[]> dataMap = req.getParameterMap();
        for (Map.Entry<String, String[]> entry : dataMap.entrySet()) {
            String[] values = entry.getValue();
            String value = Joiner.on(";").join(values);
            workParaBean.putOtherPara(entry.getKey(), value);
        }
    }

    /**
     * Sets the same message type for the Author, SecondAuthor and Reader roles. An empty or null
     * type leaves the flag map unchanged.
     */
    public static void setMessageType(WorkParaBean workParaBean, String messageType) {
        if (StringUtil.hasValue(messageType)) {
            workParaBean.putMsgSendFlagMap("Author", messageType);
            workParaBean.putMsgSendFlagMap("SecondAuthor", messageType);
            workParaBean.putMsgSendFlagMap("Reader", messageType);
        }
    }

    /**
     * The FlowAction is built first, from params alone. The bean fields below are then overwritten
     * from the request, so values already in the bean for these keys do not survive.
     */
    public static FlowAction getFlowPara(RequestParams params, WorkParaBean workParaBean) {
        FlowAction flowAction = getFlowAction(params);
        workParaBean.setUserId(params.getUserid());
        workParaBean.setUserName(params.getUserName());
        workParaBean.setDataIdentifier(params.getIdentifier());
        workParaBean.setFlowIdentifier(params.getIdentifier());
        workParaBean.setTenantCode(params.getTenantCode());
        workParaBean.setWorkId((String) params.get("workId"));
        workParaBean.setTrackId((String) params.get("trackId"));
        workParaBean.setDeptName(params.getDeptName());
        workParaBean.setFlowId((String) params.get("flowId"));
        workParaBean.setNodeId((String) params.get("nodeId"));
        workParaBean.setComment((String) params.get("comment"));
        workParaBean.setTitle((String) params.get("title"));
        if (null != params.get("otherPara")) {
            HashMap<String, Object> otherPara = (HashMap<String, Object>) JsonUtil
                    .fromJson(JsonUtil.toJson(params.get("otherPara")), HashMap.class);
            // 表单数据语句（innerForm）只由服务端生成，不取自请求
            otherPara.remove("innerForm");
            workParaBean.setOtherPara(otherPara);
        }
        return flowAction;
    }

    /**
     * actionData is re-serialised to JSON and parsed as a FlowAction. The separate workId,
     * trackId, nodeId, nodeName and authorKey request values then replace any of the same fields
     * inside actionData.
     */
    private static FlowAction getFlowAction(RequestParams params) {
        String authorKey = (String) params.get("authorKey");
        String workId = (String) params.get("workId");
        String trackId = (String) params.get("trackId");
        String nodeId = (String) params.get("nodeId");
        String nodeName = (String) params.get("nodeName");
        String actionData = JsonUtil.toJson(params.get("actionData"));
        FlowAction flowAction = JsonUtil.fromJson(actionData, FlowAction.class);
        flowAction.setAuthorKey(authorKey);
        flowAction.setWorkId(workId);
        flowAction.setTrackId(trackId);
        flowAction.setNodeId(nodeId);
        flowAction.setNodeName(nodeName);
        // A missing operate flag defaults to "1".
        if (!StringUtil.hasValue(flowAction.getOperateFlag())) {
            flowAction.setOperateFlag("1");
        }
        return flowAction;
    }
}
