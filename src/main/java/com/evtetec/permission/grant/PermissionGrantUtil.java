package com.evtetec.permission.grant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.evtetec.db.Access;

/**
 * 释放业务权限
 */
public final class PermissionGrantUtil {

	static final String SQL_RELEASE = "DELETE FROM TPR_HORIZON_Resource_Org WHERE RES_ID=?";

	private PermissionGrantUtil() {
	}

	/**
	 * Removes every grant on the given business ids. The statements already in saveMap run first,
	 * in the same batch.
	 */
	public static boolean releaseBizPermission(String[] dataids, LinkedHashMap<String, List<List<Object>>> saveMap) {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (String dataid : dataids) {
			List<Object> row = new ArrayList<Object>();
			row.add(dataid);
			rows.add(row);
		}
		saveMap.put(SQL_RELEASE, rows);
		return Access.executeMultiUpdate(saveMap);
	}
}
