package com.evtetec.permission.validate;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 资源访问权限校验。A resource (module, form, view or button id) is granted to org ids (user,
 * dept, group, position or role) by rows of TPR_HORIZON_Resource_Org (RES_ID, ORG_ID). A resource
 * without any grant row is open to everyone, as flows without auth rows are (XMLFlowDef.getFlowList);
 * one with rows is open to the users whose own id or org ids are among them.
 */
public final class ResValidateUtil {

	private ResValidateUtil() {
	}

	/**
	 * 当前用户可用的表单按钮 id
	 */
	public static List getAuthFormButtonList(HttpServletRequest request) {
		return getAuthIds("TF_HORIZON_Form_Button");
	}

	/**
	 * 当前用户可用的视图按钮 id
	 */
	public static List getAuthViewButtonList(HttpServletRequest request) {
		return getAuthIds("tf_horizon_view_button");
	}

	/**
	 * 当前用户能否访问模块资源（表单、视图）
	 */
	public static boolean validateModuleResVisit(HttpServletRequest request, String id) {
		List<Object> para = new ArrayList<Object>();
		para.add(id);
		List<String> granted = firstColumn(Access.getMultiList("SELECT ORG_ID FROM TPR_HORIZON_Resource_Org WHERE RES_ID=?", para,
				HorizonCore.TENANT_IDENTIFIER.value()));
		if (granted.isEmpty()) {
			return true;
		}
		for (String orgId : getUserOrgIds()) {
			if (granted.contains(orgId)) {
				return true;
			}
		}
		return false;
	}

	private static List getAuthIds(String table) {
		List<String> orgIds = getUserOrgIds();
		List<Object> para = new ArrayList<Object>(orgIds);
		StringBuilder sql = new StringBuilder("SELECT B.ID FROM ").append(table).append(" B WHERE NOT EXISTS")
				.append(" (SELECT 1 FROM TPR_HORIZON_Resource_Org R WHERE R.RES_ID=B.ID)");
		if (!orgIds.isEmpty()) {
			sql.append(" OR EXISTS (SELECT 1 FROM TPR_HORIZON_Resource_Org R WHERE R.RES_ID=B.ID AND R.ORG_ID IN (");
			for (int i = 0; i < orgIds.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
			}
			sql.append("))");
		}
		return firstColumn(Access.getMultiList(sql.toString(), para, HorizonCore.TENANT_IDENTIFIER.value()));
	}

	private static List<String> firstColumn(List rows) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; rows != null && i < rows.size(); i++) {
			result.add((String) ((List) rows.get(i)).get(0));
		}
		return result;
	}

	/** The request's user (its session login data, as HorizonCore reads it) and his org ids; none without a login. */
	private static List<String> getUserOrgIds() {
		String userId = HorizonCore.USER_ID.value();
		if (!StringUtil.hasValue(userId)) {
			return new ArrayList<String>();
		}
		String ids = OrganizationCommonFactory.getOrgSelectInstance().getUserAllIdsInfo(userId,
				HorizonCore.TENANT_IDENTIFIER.value());
		return Arrays.asList(ids.split(","));
	}
}
