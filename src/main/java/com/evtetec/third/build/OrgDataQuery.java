package com.evtetec.third.build;

import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.List;

/**
 * Every query takes the tenant code explicitly, unlike OrgDataBuilder. Methods come in sets of
 * four, one each for dept, group, position and role.
 */
public interface OrgDataQuery {

	/**
	 * 根据部门查询用户
	 * @param deptId
	 * 				部门id
	 * @return List<User>
	 */
	public List<User> findUserByDeptId(String tenantCode, String deptId);
	
	/**
	 * 根据群组查询用户
	 * @param groupId
	 * 				群组id
	 * @return List<User>
	 */
	public List<User> findUserByGroupId(String tenantCode, String groupId);
	
	/**
	 * 根据岗位查询用户
	 * @param tenantCode
	 * 				租户编码
	 * @param positionId
	 * 				岗位id
	 * @return List<User>
	 */
	public List<User> findUserByPositionId(String tenantCode, String positionId);
	
	/**
	 * 根据角色查询用户
	 * @param roleId
	 * 				角色id
	 * @return List<User>
	 */
	public List<User> findUserByRoleId(String tenantCode, String roleId);
	
	/**
	 * 根据父部门查询子部门信息 
	 * @param parentId
	 * @return List<OrgData>
	 */
	public List<OrgData> findDeptByParentId(String tenantCode, String parentId);
	
	/**
	 * 根据父群组查询子群组信息 
	 * @param parentId
	 * @return List<OrgData>
	 */
	public List<OrgData> findGroupByParentId(String tenantCode, String parentId);
	
	/**
	 * 根据岗位查询子岗位信息 
	 * @param parentId
	 * @return List<OrgData>
	 */
	public List<OrgData> findPositionByParentId(String tenantCode, String parentId);
	
	/**
	 * 根据父角色查询子角色信息 
	 * @param parentId
	 * @return List<OrgData>
	 */
	public List<OrgData> findRoleByParentId(String tenantCode, String parentId);
	
	/**
	 * 根据用户ID查找用户信息
	 * @param userId
	 * @return User
	 */
	public User getUserById(String tenantCode, String userId);

	/**
	 * 取得全部用户信息
	 * @return List<User>
	 */
	public List<User> findAllUser(String tenantCode);

	/**
	 * 根据用户名取得用户信息
	 * @param loginName
	 * @return User
	 */
	public User getUseByLoginName(String tenantCode, String loginName);
	
	/**
	 * @param param
	 * @return 模糊查询，将查询到的结果集合并
	 */
	public List<User> findUserLikeParam(String tenantCode, String param);
	/**
	 * @param param
	 * @return 模糊查询，将查询到的结果集合并
	 */
	public List<User> findUserLikeParam(String tenantCode, String param, int size);
	
	/**
	 * @param userId
	 * @return 得到用户所在部门
	 */
	public List<OrgData> findDeptByUserId(String tenantCode, String userId);
	
	/**
	 * @param userId
	 * @return 得到用户所在群组
	 */
	public List<OrgData> findGroupByUserId(String tenantCode, String userId);
	
	/**
	 * @param userId
	 * @return 得到用户所在岗位
	 */
	public List<OrgData> findPositionByUserId(String tenantCode, String userId);
	
	/**
	 * @param userId
	 * @return 得到用户所在角色
	 */
	public List<OrgData> findRoleByUserId(String tenantCode, String userId);
	
	/**
	 * @return 取得部门的根节点
	 */
	public OrgData getDeptRoot(String tenantCode);
	
	/**
	 * @return 取得群组的根节点
	 */
	public OrgData getGroupRoot(String tenantCode);
	
	/**
	 * @return 取得岗位的根节点
	 */
	public OrgData getPositionRoot(String tenantCode);
	
	/**
	 * @return 取得角色的根节点
	 */
	public OrgData getRoleRoot(String tenantCode);
	/**
	 * @return 根据部门id取得部门信息
	 */
	public OrgData getDeptById(String tenantCode, String deptId);
	/**
	 * @return 根据群组id取得群组信息
	 */
	public OrgData getGroupById(String tenantCode, String groupId);
	/**
	 * @return 根据岗位id取得岗位信息
	 */
	public OrgData getPositionById(String tenantCode, String id);
	/**
	 * @return 根据角色id取得角色信息
	 */
	public OrgData getRoleById(String tenantCode, String id);
}
