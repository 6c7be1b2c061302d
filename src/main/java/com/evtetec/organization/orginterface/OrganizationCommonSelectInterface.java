package com.evtetec.organization.orginterface;

import com.evtetec.util.tree.Tree;

import java.util.List;
import java.util.Map;

/**
 * 组织机构通用查询接口（人员、部门、群组、岗位、角色）。
 *
 * Ids may carry a one-letter type prefix (U_, D_, S_, G_, P_, R_); it is removed before the
 * lookup. The last String argument, where there is one, is the database identifier (empty means
 * the default database). User maps have the keys id, name, loginName (deptId and deptName where
 * noted); the ...UsersBy...Ids(String[]) methods give HashMaps with id, name, login_name.
 */
public interface OrganizationCommonSelectInterface {

	/** 部门树，根节点 root_node_id */
	Tree getDeptTree(String identifier);

	/** 群组树，根节点 root_node_id */
	Tree getGroupTree(String identifier);

	/** 人员的全部字段（键为驼峰式），没有时为 null */
	Map getUserByID(String userId, String identifier);

	/** 部门所在的顶级部门（单位）：id, deptName；找不到部门时为空 Map */
	Map getRootOrgObject(String deptId, String identifier);

	/** 人员的默认部门：id, deptName；没有部门时为 null */
	Map getDeptByUserID(String userId, String identifier);

	/** 人员本身及其部门、群组、岗位、角色 id，逗号分隔 */
	String getUserAllIdsInfo(String userId, String identifier);

	/** '|' 列表中（U_ 或无前缀）存在的人员，每个 id 后跟 '|' */
	String getAllUserFromUser(String ids, String identifier);

	/** '|' 列表中 D_/S_ 部门的人员，fieldname 非空时为该类部门关系人；'|' 分隔 */
	String getAllUserFromDept(String ids, String fieldname, String identifier);

	/** '|' 列表中 R_ 角色的人员，'|' 分隔 */
	String getAllUserFromRole(String ids, String identifier);

	/** '|' 列表中 G_ 群组的人员，'|' 分隔 */
	String getAllUserFromGroup(String ids, String identifier);

	/** 部门（'|' 分隔）的人员（含兼职），';' 分隔 */
	String getUsersByDeptIdWithPluralismStr(String deptIds, String identifier);

	/** 群组（'|' 分隔）的人员，';' 分隔 */
	String getUsersByGroupId(String groupIds, String identifier);

	/** 部门关系人（TO_HORIZON_DEPT_ADMIN.OPER_TYPE = fieldname）：id */
	List<Map> getRelationUserByDeptId(String deptId, String fieldname, String identifier);

	/** 人员所在部门的关系人，关系 3 为主办人 F：id */
	List<Map> getRelationUserByUserId(String userId, int relation, String identifier);

	/** 角色中的人员 */
	List<Map> getRolesOfUser(String[] roleIds, String identifier);

	/** 岗位中的人员 */
	List<Map> getUsersByPositionIDs(String[] positionIds, String identifier);

	/** 岗位中的人员 */
	List<Map> getUsersByPositionId(String positionId, String identifier);

	/** 部门人员所任岗位：id, positionName */
	List<Map> getPositionsByDeptId(String deptId, String identifier);

	/** 人员：id, name, loginName, deptId, deptName（默认部门） */
	List<Map> getUserByIDs(String[] userIds, String identifier);

	/** 部门：id, nodeName */
	List<Map> getDeptsByIDs(String[] deptIds, String identifier);

	/** 按登录名取人员 */
	List<Map> getUserByLoginNames(String[] loginNames, String identifier);

	/** 角色：id, roleName */
	List<Map> getRoleByIDs(String[] roleIds, String identifier);

	/** 角色：id, roleName；roleIds 为 null 时为全部角色（默认数据库） */
	List<Map> getRoleByIDs(String[] roleIds);

	/** 群组：id, nodeName */
	List<Map> getGroupByIDs(String[] groupIds, String identifier);

	/** 岗位：id, nodeName */
	List<Map> getPositionByIDs(String[] positionIds, String identifier);

	/** 登录名以 letter 开头的人员，每行为 info 所列字段的值 */
	List<List> getUserInfoByLetter(String letter, String info);

	/** 指定人员的 info 所列字段（键为驼峰式） */
	List<Map> getUserInfoByID(String[] userIds, String info);

	/** 姓名或登录名包含 search 的人员的 info 所列字段（键为驼峰式） */
	List<Map> getUserInfoByInfo(String search, String info);

	/** 部门及其全部下级部门的人员 */
	List<Map> getAllUsersByDeptIds(String[] deptIds);

	/** 部门本身的人员 */
	List<Map> getUsersByDeptIds(String[] deptIds);

	/** 群组及其全部下级群组的人员 */
	List<Map> getAllUsersByGroupIds(String[] groupIds);

	/** 群组本身的人员 */
	List<Map> getUsersByGroupIds(String[] groupIds);

	/** 角色的人员 */
	List<Map> getAllUsersByRoleIds(String[] roleIds);

	/** 群组的人员 */
	List<Map> getUsersByGroupID(String groupId);

	/** 部门的人员（含兼职） */
	List<Map> getUsersByDeptIdWithPluralism(String deptId);
}
