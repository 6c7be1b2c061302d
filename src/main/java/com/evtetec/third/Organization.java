package com.evtetec.third;

import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.entity.OrgData;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 	机构人员选择接口
 * </pre>
 */
public interface Organization extends OrgDesigner {

    /**
     * <pre>
     * 	根据ID列表，判断该ID是否存在，返回存在的ID，去除不存在的ID字符串。
     * 	该函数可以用在属性设置的过程中，去除掉不存在的机构人员设置数据
     * </pre>
     *
     * @param ids
     *            机构人员ID列表
     * @param tenantId
     *            租户ID
     * @return 存在的机构人员的ID列表字符串
     */
    public String removeNotExitsOrg(String ids, String tenantId);

    /**
     * <pre>
     * 	获取指定部门下的所有用户，返回用户ID列表
     * </pre>
     *
     * @param dpetId
     *            部门ID
     * @param containSub
     *            是否包含子部门
     * @param tenantId
     *            租户ID
     * @return 用户ID字符串
     */
    public String getAllUserFromDept(String dpetId, boolean containSub, String tenantId);

    /**
     * <pre>
     * 	获取指定部门下的所有用户，返回用户ID列表,根据参数containSub、containDisabled来控制是否包含子部门和禁用状态的用户
     * </pre>
     *
     * @param deptId
     *            部门ID
     * @param containSub
     *            是否包含子部门
     * @param containDisabled
     *            是否包含禁用状态的用户
     * @param tenantId
     *            租户ID
     * @return 用户ID字符串
     */
    public String getAllUserFromDept(String deptId, boolean containSub, boolean containDisabled, String tenantId);

    /**
     * <pre>
     *  获取组下面的所有的用户ID
     * </pre>
     *
     * @param groupId
     *            组ID
     * @param tenantId
     *            租户ID
     * @return 用户ID字符串
     */
    public String getAllUserFromGroup(String groupId, String tenantId);

    /**
     * <pre>
     * 	获取岗位下的所有的用户ID
     * </pre>
     *
     * @param positionId
     *            岗位ID
     * @param tenantId
     *            租户ID
     * @return 用户ID
     */
    public String getAllUserFromPosition(String positionId, String tenantId);

    /**
     * <pre>
     * 	获取与用户属于同一机构的人员ID字符串，可用于动态表单中某一字段与另一字段值相同的情况，只需要根据一个用户字段值确定同一机构中的用户。
     * params :
     * 	comparecode：[dept, group, position]不传默认为 dept
     *  comparevalue: userid 根据什么获取人员的值
     *  userid： 返回的用户数据
     * be
     *
     * cs
     * 	如下情况， 传递表单值来获取人员信息情况
     * 	      userid
     * dept  --> A
     * group --> B           B,dept
     * pos   --> C
     *             C, pos
     * A, B, C
     * be
     * </pre>
     *
     * @param params
     *            参数
     * @param tenantId
     *            租户ID
     * @return 用户ID
     */
    public String getRelationUser(Map<String, Object> params, String tenantId);

    /**
     * <pre>
     * 	根据用户ID列表获取用户ID字符串
     * </pre>
     *
     * @param userIds
     *            userid1;userid2; ...
     * @param tenantId
     *            租户ID
     * @return 用户ID
     */
    public String getAllUserids(String userIds, String tenantId);

    /**
     * <pre>
     *  根据用户ID，查询出与用户关联的所有的机构（包括：部门、组和岗位）
     * </pre>
     *
     * @param userid
     *            用户ID
     * @return 根据用户ID，获取所有的机构数据（包括：部门、组和岗位）
     */
    public List<OrgData> getAllOrgsByUserId(String userid);

    /**
     * <pre>
     *  根据用户ID，获取该用户的所有基本数据。
     * 	userId userName useraccount depart company
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 用户数据
     */
    public Map<String, String> getUserById(String userId, String tenantId);

    /**
     * <pre>
     *  根据部门id（dept_id）获取该部门所有下级部门id列表，并以;分隔（包括自己）
     *
     * 	pDeptId为部门ID，多个部门ID，使用分号进行分割
     * 	返回值，包括父部门、子部门的ID列表
     * </pre>
     *
     * @param pDeptId
     *            多个部门ID，使用分号进行分割
     * @param tenantId
     *            租户ID
     * @return 返回所有的部门，包括父部门和子部门
     */
    public String getSubDeptIdById(String pDeptId, String tenantId);

    /**
     * <pre>
     *  根据用户ID，获取该用户的所在的所有部门ID，包括当前有效时间段、非有效时间段
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 该用户的所在的所有部门ID，包括当前有效时间段、非有效时间段
     */
    public String getDeptIdByUserid(String userId, String tenantId);

    /**
     * <pre>
     *  根据用户ID，获取该用户的所在的所有组ID，包括当前有效时间段、非有效时间段
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 该用户的所在的所有组ID，包括当前有效时间段、非有效时间段
     */
    public String getGroupIdByUserid(String userId, String tenantId);

    /**
     * <pre>
     *  根据用户ID获取该用户所在的所有岗位ID
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 该用户所在的所有岗位ID
     */
    public String getPositionIdByUserid(String userId, String tenantId);

    /**
     * <pre>
     * 	根据用户ID获取用户所具有的所有角色
     * </pre>
     *
     * @param userId
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 该用户所具有的所有角色
     */
    public String getRoleIdByUserid(String userId, String tenantId);

    /**
     * <pre>
     *  根据ID列表获取对象名称列表，例如传入u_id, d_id，获取到的就是用户名称，部门名称
     * </pre>
     *
     * @param ids
     *            用户ID
     * @param tenantId
     *            租户ID
     * @return 返回对象名称列表，例如传入u_id, d_id，获取到的就是u_name, d_name
     */
    public String getNameByIds(String ids, String tenantId);

    /**
     * <pre>
     *  根据登录名称和租户ID，获取用户信息
     * 	返回结果， username userid userAccount  userSn
     * </pre>
     *
     * @param accountName
     *            用户登录名称
     * @param tenantId
     *            租户ID
     * @return 该用户登录名称下的用户信息
     */
    public Map<String, String> getUserByLoginName(String accountName, String tenantId);

    /**
     * <pre>
     *  构建授权后的树结构
     * </pre>
     *
     * @param root
     *            根节点
     * @param extend
     *            扩展参数
     * @return 树，返回的只是有权限的树模型
     */
    public TreeModel<OrgData> getTreeNodeByAuth(TreeModel<OrgData> root, Boolean extend);

    /**
     * <pre>
     *  构建授权后的树结构
     * </pre>
     *
     * @param nodes
     *            节点
     * @param extend
     *            扩展参数
     * @return 树，返回的只是有权限的树模型
     */
    public List<OrgData> getTreeNodeByAuth(List<OrgData> nodes, Boolean extend);

    /**
     * <pre>
     *  从当前节点开始获取机构数据，并根据条件（需不需要去掉禁用的节点）进行过滤。
     * </pre>
     *
     * @param orgId
     *            机构ID，用于获取子节点
     * @param tenantId
     *            租户ID
     * @param removeDisabled
     *            是否去掉禁用的节点
     * @return 返回所有的机构节点数据
     */
    public List<OrgData> findChildrenData(String orgId, String tenantId, boolean removeDisabled);

    /**
     * <pre>
     * 	从当前节点开始获取机构数据。
     * </pre>
     *
     * @param orgId
     *            机构ID，用于获取子节点
     * @param tenantId
     *            租户ID
     * @return 返回所有的机构节点数据
     */
    public List<OrgData> findChildrenData(String orgId, String tenantId);

    /**
     * <pre>
     * 	获取根节点已经移除根节点的树
     * </pre>
     *
     * @param tenantId
     *            租户ID
     * @return 树模块
     */
    public OrgData getRootNode(String tenantId);

    /**
     * <pre>
     * 	获取某一个机构的节点信息
     * </pre>
     *
     * @param orgId
     *            机构ID
     * @param tenantId
     *            租户ID
     * @return 机构信息
     */
    public OrgData getOrgDataById(String orgId, String tenantId);

    /**
     * 获取，某一个部门下面的特定角色的人员,参数为空，则全部人员都返回
     *
     * @param deptId 部门ID
     * @param roleId 角色ID
     * @param tenantId 租户ID
     * @return 特定内容的值列表
     */
    public String getDeptSpecialUser(String deptId, String roleId, String tenantId);
}
