package com.evtetec.dict;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.module.Dict;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据字典（TS_HORIZON_Dictionary）
 */
public final class DictUtil {

	private DictUtil() {
	}

	/**
	 * 按 id 取字典；不存在时为 null。A dictionary with a DICT_SQL is dynamic (its items come from that SQL).
	 */
	public static Dict getDictById(String dictId) {
		List<Object> para = new ArrayList<Object>();
		para.add(dictId);
		// The dictionary lives in the current tenant's database, as its items do (FormStaticSQL).
		String identifier = HorizonCore.TENANT_IDENTIFIER.value();
		String sql = "SELECT ACTIVE,DICT_SQL FROM TS_HORIZON_Dictionary WHERE ID=?";
		Map map = Access.getSingleMap(sql, para, identifier);
		if (map == null || map.isEmpty()) {
			return null;
		}
		Dict dict = new Dict();
		Object active = map.get("active");
		dict.setActive(active == null ? 0 : Integer.parseInt(active.toString().trim()));
		Object dictSql = map.get("dict_sql");
		dict.setVariableDic(dictSql != null && StringUtil.hasValue(dictSql.toString()) && !"null".equals(dictSql.toString()));
		return dict;
	}
}
