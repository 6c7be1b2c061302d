package com.evtetec.third.build;

import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.List;

/**
 * Reads cached org data for the current context. The code argument selects the org type as D, G, P
 * or R.
 */
public interface OrgDataBuilder {

	/**
	 * 
	 * 根据org code and id 找出容器中缓存该组下的User
	 * 
	 * @param  code
	 *            org字码 (D、G、P、R)
 	 * @param  id
	 *            dept、group、position、role id
	 * @return List 用户列表
	 */
	public List<User> findUserByOrgId(String code, String id);

	/**
	 * 
	 * 根据org code and id 找出容器中该节点
	 * 
	 * 
	 * @param code
	 *            org字码 不空 (D、G、P、R)
 	 * @param id
	 *            dept、group、position、role id
	 * @return OrgData
	 */
	public OrgData getOrgDataById(String code, String id);

	/**
	 * 
	 *获取第一层子节点
	 * 
	 * 
	 * @param code
	 *            org字码 不空 (D、G、P、R)
	 * @param parentId
	 *            父parentId 不空
 	 * @return List
	 */
	public List<OrgData> findChildrenData(String code, String parentId);

	/**
	 * 
	 * 根据org code and parentId 找出容器中所有的 子节点
	 * 
	 * 
	 * @param code
	 *            org字码 不空 (D、G、P、R)
	 * @param parentId
	 *            父parentId 不空
 	 * @param isRecursion
	 *            是否递归
	 * @return List
	 */
	public List<OrgData> findChildrenData(String code, String parentId, boolean isRecursion);

	/**
	 * 
	 * 根据org code找出根节点
	 * 
	 * @param code
	 *            org字码 (D、G、P、R)
 	 * @return OrgData
	 */
	public OrgData getRootNode(String code);

	/**
	 * 根据loginName、realName、jobNumber、fullName、officePhoneNumber、
	 * 
	 * homePhoneNumber、mobilePhoneNumber
	 * 
	 * 模糊匹配user
	 * 
	 * @param param
 	 * @return List
	 */
	public List<User> getUserLikeParam(String param);

	/**
	 * 根据loginName、realName、jobNumber、fullName、officePhoneNumber、
	 * 
	 * homePhoneNumber、mobilePhoneNumber
	 * 
	 * 模糊匹配user
	 * 
	 * @param param
	 * @param limit
	 *            限制条数
 	 * @return List
	 */
	public List<User> getUserLikeParam(String param, int limit);

	/**
	 * 根据user.id 找出user
	 * 
	 * @param userId
 	 * @return User
	 */
	public User getUserById(String userId);

	/**
	 * 获取全量User
	 * 
 	 * @return List
	 */
	public List<User> findAllUser();

	/**
	 * 根据user的loginName 找出user
	 * 
 	 * @return User
	 */
	public User getUserByLoginName(String loginName);
	/**
	 * @param userId
	 * @return 得到用户所在部门、岗位、群组
	 */
	public List<OrgData> getOrgForUserByUserId(String userId);


	/**
	 * @param type 机构类型 D、G、P、R
	 * @param userId
	 * @return 得到用户所在的该类机构（部门、群组、岗位或角色）
	 */
	public List<OrgData> getOrgForUserByUserId(String type, String userId);
	/**
	 * 查询到根节点的所有上级组织
	 * 
     * @param code
     * @param id
	 * @return List
	 */
	 public List<OrgData> findParentToRoot(String code, String id);
	 
	/**
	 * 根据org code 找出所有的org数据 
	 * 不传查全部
	 * 
	 * @param code
	 *            org code ('D','P,G,R')
 	 * @return List
	 */
	
	public List<OrgData> findOrgData(String code);
	/**
	 * Overload without a code; going by the comment above, it returns org data of all types.
	 */
	public List<OrgData> findOrgData();

	/**
	 * 根据org code 找出tree 
	 * 
	 * @param code
	 *            org code ('D','P,G,R')
 	 * @return TreeModel
	 */
	public TreeModel<OrgData> getOrgTree(String code);

}
