package com.evtetec.permission.grant;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 业务权限初始化：给新建业务数据的创建人授权（TPR_HORIZON_Resource_Org）。
 */
public final class AuthInitUtil {

	static final String SQL_GRANT = "INSERT INTO TPR_HORIZON_Resource_Org (ID,RES_ID,RES_TYPE,ORG_ID) VALUES (?,?,?,?)";

	private AuthInitUtil() {
	}

	/**
	 * Adds to saveMap (SQL -> parameter rows, executed by the caller) the grant of resourceType on
	 * dataid to userId, unless the identifier's database already holds that grant.
	 */
	public static void authInit(String userId, String resourceType, String dataid,
			LinkedHashMap<String, List<Object>> saveMap, String identifier) {
		List<Object> para = new ArrayList<Object>();
		para.add(dataid);
		para.add(resourceType);
		para.add(userId);
		if (Access.getRsCount("SELECT ID FROM TPR_HORIZON_Resource_Org WHERE RES_ID=? AND RES_TYPE=? AND ORG_ID=?", para,
				identifier) > 0) {
			return;
		}
		para.add(0, Access.getUUID());
		List<Object> rows = saveMap.get(SQL_GRANT);
		if (rows == null) {
			rows = new ArrayList<Object>();
			saveMap.put(SQL_GRANT, rows);
		}
		rows.add(para);
	}
}
