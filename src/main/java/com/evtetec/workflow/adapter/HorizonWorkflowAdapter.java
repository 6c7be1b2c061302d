/*
 * Connects the flow engine to the permission module: flow design and management lists, setting up
 * and releasing business permissions, and deciding who manages a flow. The manager lookups take
 * the tenant code from the current context as the database identifier. They read rows from
 * FlowResAuthValidate whose first item is an id and second a type. The identifier and tenantid
 * fields are fallbacks for validateOperatorTenant.
 */
package com.evtetec.workflow.adapter;

import com.evtetec.context.ContextFactory;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.permission.grant.PermissionGrantUtil;
import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.adapter.FlowManageAdapter;
import com.evtetec.utils.StringUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程引擎的工作流适配接口
 */
public class HorizonWorkflowAdapter extends FlowManageAdapter {

    private String identifier = "";
    private String tenantid = "";

    /**
     * 设置identifier
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * 设置tenantid
     */
    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    /**
     * 查询当前用户可以查看的流程
     *
     * @param userid 用户ID，该返回可见流程范围下的流程
     */
    public List<String> getFlowDesignList(String userid, String identifier) {
        return FlowResAuthValidate.getFlowDesignList(userid, identifier);
    }

    /**
     * 查询流程管理员流程 管理员
     */
    public List<String> getFlowManageList(String userid, String identifier) {
        List<String> flowManage=FlowResAuthValidate.getFlowManageList(userid, identifier);
        return flowManage;
    }

    /**
     * 新建业务初始化权限
     *
     * @param userId       用户Id
     * @param dataid       业务数据主键
     * @param resourceType 业务动作类型
     * @param saveMap      初始化数据
     */
    public void authInit(String userId, String dataid, String resourceType, Map<String, List<Object>> saveMap, String identifier) {
        // saveMap is cast to LinkedHashMap, so callers must pass one at runtime or a
        // ClassCastException is thrown. The utility takes resourceType before dataid, the reverse
        // of this method's parameter order.
        AuthInitUtil.authInit(userId, resourceType, dataid, (LinkedHashMap<String, List<Object>>) saveMap, identifier);
    }

    /**
     * 释放业务权限
     */
    public void releaseBizPermission(String[] dataids, Map<String, List<List<Object>>> saveMap) {
        // The entries are copied into a LinkedHashMap, so any Map works, in saveMap's iteration
        // order. saveMap may be null (FlowServiceImpl passes none).
        LinkedHashMap<String, List<List<Object>>> map = new LinkedHashMap<String, List<List<Object>>>();
        if (saveMap != null) map.putAll(saveMap);
        PermissionGrantUtil.releaseBizPermission(dataids, map);
    }

    /**
     * 获取流程管理者信息
     * @param flowId 流程id
     * @return string 管理者id，以分号分隔
     */
    public String getManager(String flowId) {
        // Builds a semicolon-separated list with a prefix chosen by row type. D with verify type 1
        // gives D_, any other D gives S_, P gives P_, G gives G_, and any other type the bare id.
        // For example, rows (a,D,1), (b,D,0) and (c,U,x) give D_a;S_b;c.
        String dbIdentifier = ContextFactory.getContext().getTenantCode();
        List<List<String>> userIds = FlowResAuthValidate.getFlowManageUserIds(flowId, dbIdentifier);
        StringBuilder userIdStr = new StringBuilder();
        if (null != userIds) {
            for (List<String> userId : userIds) {
                String objectType = userId.get(1);
                // String.valueOf turns a missing verify type into the text null, which just fails
                // the 1 test.
                String verifyType = String.valueOf(userId.get(2));
                if ("D".equals(objectType) && "1".equals(verifyType)) {
                    userIdStr.append("D_" + userId.get(0));
                } else if ("D".equals(objectType)) {
                    userIdStr.append("S_" + userId.get(0));
                } else if ("P".equals(objectType)) {
                    userIdStr.append("P_" + userId.get(0));
                } else if ("G".equals(objectType)) {
                    userIdStr.append("G_" + userId.get(0));
                } else {
                    userIdStr.append(userId.get(0));
                }
                userIdStr.append(";");
            }
            // Removes the final separator. With no rows, or null rows, the builder stays empty and
            // an empty string is returned.
            if (userIdStr.length() > 0) {
                userIdStr.deleteCharAt(userIdStr.lastIndexOf(";"));
            }
        }
        return userIdStr.toString();
    }

    /**
     * Any user may start any flow here; both arguments are ignored.
     */
    public boolean isStart(String flowid, String userid) {
        // 默认返回true
        return true;
    }

    /**
     * 当前用户是否是流程管理员
     * @return 用户或其所属组织在流程管理者中时返回true
     */
    public boolean isManager(String flowId, String userid) {
        boolean isManager = false;
        //判断内容：用户的所有组织标识中是否包含流程管理者
        String dbIdentifier = ContextFactory.getContext().getTenantCode();
        Organization organization = ThirdAdapterFactory.getOrganizationInstance(dbIdentifier);
        String allUserId = organization.getAllUserids(userid, dbIdentifier);
        List<List<String>> userIds = FlowResAuthValidate.getFlowManageUserIds(flowId, dbIdentifier);
        // The comma-separated value from getAllUserids is compared as whole tokens with the first
        // item of each manager row, and the loop stops at the first match. An empty value or null
        // rows give false.
        if (StringUtil.hasValue(allUserId) && null != userIds) {
            String[] orgIds = allUserId.split(",");
            List<String> tempList = Arrays.asList(orgIds);
            for (List<String> useridList : userIds) {
                isManager = tempList.contains(useridList.get(0));
                if (isManager) {
                    break;
                }
            }
        }
        return isManager;
    }

    /**
     * 验证操作者（operator）与租户ID
     *
     * @param userId     操作者用户ID
     * @param tenantid   当前租户
     * @param identifier 当前系统标识
     * @return 始终返回true
     */

    public boolean validateOperatorTenant(String userId, String tenantid, String identifier) {
        // A null or empty identifier or tenantid is replaced by the value set through the setters.
        if (identifier == null || "".equals(identifier)) {
            identifier = this.identifier;
        }
        if (tenantid == null || "".equals(tenantid)) {
            tenantid = this.tenantid;
        }
        return true;
    }
}
