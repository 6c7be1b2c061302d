package com.evtetec.third;

import java.util.List;
import java.util.Map;

/**
 * 岗位权限接口
 *
 * 权限分类如下
 *
 * 1.表单的数据权限
 * 2.表单的字段权限
 *
 * 流程的流程及节点权限
 * 1.流程的设计权限
 * 2.流程的启动权限
 * 3.流程的管理权限
 * 4.节点的处理权限
 * 5.节点的被控制权限
 *
 */
public interface Authority {

    /**
     * <pre>
     *  获取流程管理员
     * </pre>
     *
     * @param flowId
     *            流程ID
     * @return 管理员
     */
    public String getManager(String flowId);

    /**
     * <pre>
     *  判定用户是否具涉流程的启动权限
     * </pre>
     *
     * @param flowId
     *            流程ID
     * @param userId
     *            用户ID
     * @return 是否具有启动权限
     */
    public boolean isStart(String flowId, String userId);

    /**
     * <pre>
     *  判断用户是否对指定的流程具有流程的控制权限
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param flowId
     *            流程ID
     * @return 是否是管理员
     */
    public boolean isManager(String userId, String flowId);

    /**
     * <pre>
     * 	获取用户具有设计权限的流程列表
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 流程列表
     */
    public List<String> getFlowDesignList(String userId, String tenantId);

    /**
     * <pre>
     *  获取用户具有管理权限的流程列表
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 流程列表
     */
    public List<String> getFlowManageList(String userId, String tenantId);

    /**
     * <pre>
     *  获取用户具有启动权限的流程列表
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 流程列表
     */
    public List<String> getFlowStartList(String userId, String tenantId);

    /**
     * <pre>
     *  进行默认权限的配置，工作流默认的权限共分为以下几类：
     * 	1.设计 Design
     * 	2.启动 Start
     * 	3.管理 Manage
     * 	4.表单 Form
     * </pre>
     *
     * @param bizId
     *            业务对象ID
     * @param category
     *            权限类别
     * @param type
     *            权限类型
     * @param entityId
     *            实体
     * @param entityType
     *            实体类别
     */
    public void authInit(String bizId, String category, String type, Map<String, List<Object>> entityId, String entityType);

    /**
     * <pre>
     *  根据业务ID解除该业务对象相关权限
     * </pre>
     *
     * @param bizIds
     *            业务ID列表
     * @param params
     *            参数列表
     */
    public void releaseBizPermission(String[] bizIds, Map<String, List<List<Object>>> params);

    /**
     * 验证操作者是否具有该租户的权限。单租户不需要验证
     *
     * @param operatorId 操作者ID
     * @param operatorName 操作者姓名
     * @param tenantCode 租户ID
     * @return 是否具有租户的操作权限
     */
    public boolean validateOperatorTenant(String operatorId, String operatorName, String tenantCode);
}
