/*
 * Base for the SQL builders; getInstance picks the builder from the database type.
 */
package com.evtetec.workflow.init.table;

import com.google.common.base.Objects;
import com.evtetec.workflow.init.entity.TableInfo;

public abstract class TableService {
	public abstract String create(TableInfo tableInfo);

	/**
	 * 获取TableService实例
	 *  
	 * @param dbType
	 * @return
	 */
	public static TableService getInstance(String dbType) {
		// Upper-casing makes "mysql" and "MySql8" match; a null dbType throws
		// NullPointerException.
		if (Objects.equal("MYSQL", dbType.toUpperCase()) || Objects.equal("MYSQL8", dbType.toUpperCase()) ) {
			return new TableImpl4MySql(dbType);
		}
		return new TableImpl(dbType);
	}

}
