/*
 * For each given user id, collects entries for the users of the parent department of that user's
 * department and of every child department of that parent. Each entry has the form fixId + "/D_" +
 * deptId. Entries go into one list in visit order, and duplicates are kept.
 */
package com.evtetec.third.relation;

import com.google.common.collect.Lists;
import com.evtetec.third.adapter.RelationAdapter;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.List;

/**     
 * 上级部门与子部门
 */
public class HigherDeptAndSub extends RelationAdapter{
	
	/**
	 * 上级部门与子部门关系
	 * userId 为Using中的fixId
	 */
	@Override
	public List<String> getRelations(String... userIds) {
		
		//根据Users 查询相应 User所在部门的 上级部门 与子部门 Users
		List<String> idList = Lists.newArrayList();
		
		
		for (String userId : userIds) {//遍历用户
			String deptId = super.getDeptId(userId);
			
			// The returned node and the child list are used without a null check, so a missing
			// department ends the call with a NullPointerException.
			OrgData deptData = super.getOrgDataById("D", deptId);
			String parentId = deptData.getParentId();	
			List<User> tmpUserList = super.findUserByOrgId("D", parentId);
			
			if(tmpUserList != null && !tmpUserList.isEmpty()){
				for(User user:tmpUserList){
					// A user with fixId "u1" in parent "10" gives "u1/D_10".
					String fixId = user.getFixId() + "/" + "D_" + parentId;
					idList.add(fixId);
				}
			}
			
			//上级部门的子级部门
			List<OrgData> datas = super.findChildrenData("D", parentId);
			
			for (OrgData children : datas) {
				String childId = children.getId();
				List<User> tempList = super.findUserByOrgId("D", childId);
				if(tempList != null && !tempList.isEmpty()){
					for(User user:tempList){
						StringBuilder userKey = new StringBuilder();
						// Uses the same fixId + "/D_" + deptId format as the parent entries, with
						// the child's id.
						userKey.append(user.getFixId()).append("/").append("D_").append(childId);
						idList.add(userKey.toString());
					}
				}
			}
			
		}
				
		return idList;
	}

}
