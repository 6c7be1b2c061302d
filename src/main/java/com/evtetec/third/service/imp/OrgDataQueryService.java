/*
 * Forwards every call, with its arguments unchanged, to the builder returned by
 * OrgDataBuilderHolder.getBuilder(). The builder is fetched at each call instead of being held in
 * a field, so the service keeps no state of its own. What comes back for an unknown id, type or
 * empty search, including null or an empty list, is decided entirely by that builder. A few
 * methods map to differently named builder methods, such as getUserLikeParam and
 * getOrgForUserByUserId.
 */
package com.evtetec.third.service.imp;

import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.build.OrgDataBuilderHolder;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.third.service.api.OrgDataQueryApi;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 当前租户的组织数据查询，委托 OrgDataBuilderHolder 的组织数据读取
 */
@Service
public class OrgDataQueryService implements OrgDataQueryApi {

	@Override
	public List<User> findUserByOrgId(String type, String orgId) {
		// Whatever getBuilder returns at the moment of the call answers the query.
		return OrgDataBuilderHolder.getBuilder().findUserByOrgId(type, orgId);
	}

	@Override
	public OrgData getOrgDataById(String type, String orgId) {
		return OrgDataBuilderHolder.getBuilder().getOrgDataById(type, orgId);
	}

	@Override
	public List<OrgData> findChildrenData(String type, String orgId) {
		return OrgDataBuilderHolder.getBuilder().findChildrenData(type, orgId);
	}

	@Override
	public List<OrgData> findChildrenData(String type, String orgId, boolean isAllChild) {
		// isAllChild is passed through as given, and the builder decides how deep the children go.
		return OrgDataBuilderHolder.getBuilder().findChildrenData(type, orgId, isAllChild);
	}

	@Override
	public OrgData getRootNode(String type) {
		return OrgDataBuilderHolder.getBuilder().getRootNode(type);
	}

	@Override
	public List<User> findUserLikeParam(String param, int searchMax) {
		// searchMax is handed over unchanged, and any limit it sets is applied by the builder.
		return OrgDataBuilderHolder.getBuilder().getUserLikeParam(param, searchMax);
	}

	@Override
	public List<User> findUserLikeParam(String param) {
		return OrgDataBuilderHolder.getBuilder().getUserLikeParam(param);
	}

	@Override
	public User getUserById(String id) {
		return OrgDataBuilderHolder.getBuilder().getUserById(id);
	}

	@Override
	public List<User> findAllUser() {
		return OrgDataBuilderHolder.getBuilder().findAllUser();
	}

	@Override
	public User getUserByLoginName(String loginName) {
		return OrgDataBuilderHolder.getBuilder().getUserByLoginName(loginName);
	}

	@Override
	public List<OrgData> findOrgForUserByUserId(String userId) {
		// This overload takes no type, so the builder's type-free variant decides which
		// organisation types are included.
		return OrgDataBuilderHolder.getBuilder().getOrgForUserByUserId(userId);
	}

	@Override
	public List<OrgData> findOrgForUserByUserId(String type, String userId) {
		return OrgDataBuilderHolder.getBuilder().getOrgForUserByUserId(type, userId);
	}

	@Override
	public List<OrgData> findParentToRoot(String type, String orgId) {
		return OrgDataBuilderHolder.getBuilder().findParentToRoot(type, orgId);
	}

	@Override
	public List<OrgData> findOrgData(String type) {
		return OrgDataBuilderHolder.getBuilder().findOrgData(type);
	}

	@Override
	public List<OrgData> findOrgData() {
		return OrgDataBuilderHolder.getBuilder().findOrgData();
	}

	@Override
	public TreeModel<OrgData> getOrgTree(String type) {
		return OrgDataBuilderHolder.getBuilder().getOrgTree(type);
	}
}
