/*
 * Looks up the ids of the groups a user created, querying with the tenant identifier from
 * HorizonCore, and joins them into one comma-separated string in ORDER_NO order.
 */
package com.evtetec.authority;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户归属信息
 */
public final class AuthenticationUtil {

	private AuthenticationUtil() {
	}

	/**
	 * 获取用户创建的用户组 id（TO_HORIZON_GROUP.CREATOR），逗号分隔；没有时为空串
	 */
	public static String getOwnerIds(String userId) {
		List<Object> para = new ArrayList<Object>();
		para.add(userId);
		String sql = "SELECT ID FROM TO_HORIZON_GROUP WHERE CREATOR=? ORDER BY ORDER_NO";
		String identifier = HorizonCore.TENANT_IDENTIFIER.value();
		List rows = Access.getMultiList(sql, para, identifier);
		StringBuilder sb = new StringBuilder();
		// A null row list counts as no rows and gives an empty string. Each row is a list whose
		// first column is ID, so rows [[3],[7]] give "3,7".
		for (int i = 0; rows != null && i < rows.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(((List) rows.get(i)).get(0));
		}
		return sb.toString();
	}
}
