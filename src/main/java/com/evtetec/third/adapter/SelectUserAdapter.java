/*
 * Builds select-user tree data from the inherited organisation readers. getChildren merges a
 * node's direct child orgs with users gathered recursively to a given depth. getSearch filters the
 * given nodes by name and places matching users under one of those nodes. Users are turned into
 * OrgData nodes by userNode, typed with the inherited USER constant.
 */
package com.evtetec.third.adapter;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.SelectUser;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.List;
import java.util.Set;

/**
 * 选人适配器：按组织数据给出选人树的下级节点与搜索结果，用户以类型为 U 的节点表示
 * （id 为用户id，code 为登录名）
 */
public class SelectUserAdapter extends WorkflowBaseAdapther implements SelectUser {

	@Deprecated
	@Override
	public TreeModel<OrgData> getOrgTree(String treeType) {
		return super.getOrgTree(treeType);
	}

	/**
	 * 节点 parentId（类型 type）的直接下级机构，及其用户：该节点本身的用户，subUserLevel 大于0时
	 * 再加上其下 subUserLevel 层机构中的用户（同一用户只出现一次），用户节点的父节点均为 parentId
	 */
	@Override
	public List<OrgData> getChildren(String parentId, String type, Integer subUserLevel) {
		List<OrgData> datas = Lists.newArrayList();
		List<OrgData> children = findChildrenData(type, parentId);
		if (children != null) {
			datas.addAll(children);
		}
		// User.equals compares ids only, so this set drops repeats while keeping first-seen order;
		// users of parentId itself come before those of deeper orgs.
		Set<User> users = Sets.newLinkedHashSet();
		// Example: subUserLevel 1 collects users of parentId and of each direct child; null or 0
		// collects only parentId's own users.
		collectUsers(type, parentId, subUserLevel == null ? 0 : subUserLevel.intValue(), users);
		for (User user : users) {
			datas.add(userNode(user, parentId));
		}
		return datas;
	}

	/**
	 * 名称包含关键字的机构节点（取自 nodes），以及姓名或登录名匹配关键字、且属于 nodes 中某个机构的用户
	 * （用户节点的父节点为其所属的第一个这样的机构）
	 */
	@Override
	public List<OrgData> getSearch(String kword, List<OrgData> nodes) {
		List<OrgData> result = Lists.newArrayList();
		Set<String> orgIds = Sets.newHashSet();
		for (OrgData node : nodes) {
			orgIds.add(node.getId());
			// Nodes without a name never match, and the test is a case-sensitive substring check.
			if (node.getName() != null && node.getName().contains(kword)) {
				result.add(node);
			}
		}
		List<User> users = getUserLikeParam(kword);
		if (users != null) {
			for (User user : users) {
				// The break puts each user into the result at most once, under the first org in
				// getOrgForUserByUserId order that is among nodes. Users in none of them are left
				// out.
				for (OrgData org : getOrgForUserByUserId(user.getId())) {
					if (orgIds.contains(org.getId())) {
						result.add(userNode(user, org.getId()));
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Depth-first; level counts the layers still to descend, so values of 0 or below stop the
	 * recursion.
	 */
	private void collectUsers(String type, String orgId, int level, Set<User> users) {
		List<User> orgUsers = findUserByOrgId(type, orgId);
		if (orgUsers != null) {
			users.addAll(orgUsers);
		}
		if (level > 0) {
			List<OrgData> children = findChildrenData(type, orgId);
			if (children != null) {
				for (OrgData child : children) {
					collectUsers(type, child.getId(), level - 1, users);
				}
			}
		}
	}

	private OrgData userNode(User user, String parentId) {
		OrgData data = new OrgData();
		data.setId(user.getId());
		data.setName(user.getUserName());
		data.setCode(user.getLoginName());
		data.setParentId(parentId);
		data.setType(USER);
		return data;
	}
}
