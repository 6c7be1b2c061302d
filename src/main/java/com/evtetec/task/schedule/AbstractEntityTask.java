/*
 * Connects the adapter's no-argument execute() to the subclass's execute(String): it settles on
 * one database identifier from the job values and returns the subclass's result unchanged.
 */
package com.evtetec.task.schedule;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.task.api.impl.QuartzHorizonTask;
import com.evtetec.utils.StringUtil;

/**
 * 旧式作业基类：作业内容以数据库标识为参数。
 * 标识取作业参数 identifier，没有时取作业所属的数据库标识，再没有时取默认数据库标识。
 */
public abstract class AbstractEntityTask extends AbstractEntityTaskAdapter {

	public abstract boolean execute(String identifier);

	@Override
	protected boolean execute() {
		String identifier = text(getValue("identifier"));
		if (!StringUtil.hasValue(identifier)) {
			identifier = text(getValue(QuartzHorizonTask.KEY_DB_IDENTIFIER));
		}
		if (!StringUtil.hasValue(identifier)) {
			// This fallback can still be empty before any database is configured, and it is passed
			// on as it is.
			identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		}
		return execute(identifier);
	}

	/**
	 * A null value stays null so hasValue rejects it and the next fallback applies; any other
	 * value is used through toString().
	 */
	private static String text(Object value) {
		return value == null ? null : value.toString();
	}
}
