package com.evtetec.third;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 *  根据ID列表获取标准数据信息
 * </pre>
 */
public interface OrgDesigner {

    /**
     * <pre>
     *  根据用户ID列表，查询出用户的CODE信息，姓名信息
     * </pre>
     *
     * @param userIds
     *            用户ID列表
     * @param tenantId
     *            租户ID
     * @return 用户信息Row也包括：{id:u_userid, name:username, userid:userid, account:useraccount}
     */
    public List<Map<String, String>> getUserByIDs(String[] userIds, String tenantId);

    /**
     * <pre>
     *  根据部门ID列表，查询出部门的CODE信息，姓名信息
     * </pre>
     *
     * @param deptIds
     *            部门ID列表
     * @param tenantId
     *            租户ID
     * @return 部门信息Row也包括： {id:d_deptid, name:deptname, deptid:deptid, deptcode:deptcode}
     */
    public List<Map<String, String>> getDeptsByIDs(String[] deptIds, String tenantId);

    /**
     * <pre>
     *  根据组ID列表，查询出组的CODE信息和组的姓名信息
     * </pre>
     *
     * @param groupIds
     *            组ID列表
     * @param tenantId
     *            租户ID
     * @return 组信息Row也包括： {id:d_deptid, name:deptname, groupid:groupid, groupcode:groupcode}
     */
    public List<Map<String, String>> getGroupByIDs(String[] groupIds, String tenantId);

    /**
     * <pre>
     *  根据岗位ID列表，查询出岗位的CODE信息和岗位的姓名信息
     * </pre>
     *
     * @param positionIds
     *            组ID列表
     * @param tenantId
     *            租户ID
     * @return 岗位信息Row也包括：{id:d_positionid, name:positionname, positionid:positionid, positioncode:positioncode}
     */
    public List<Map<String, String>> getPositionByIDs(String[] positionIds, String tenantId);
}
