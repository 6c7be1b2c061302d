/*
 * Implements Persistence by forwarding each call to the static Access helpers or to
 * DBConfigInfoHelper. Most operations come in pairs, one without tenantId and one that passes the
 * data source identifier straight on. Only a few methods change their arguments. The Clob methods
 * drop the column and run a plain update. updateBlob and getPagingObject without tenantId pass
 * null explicitly. The tenant getPagingObject reorders its paging arguments, and
 * validateIdentifier turns the lookup exception into false.
 */
package com.evtetec.third.adapter;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.third.Persistence;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作适配器：委托 Access 执行。tenantId 为数据源标识，不传时使用当前线程的数据源（再无则用默认数据源）
 */
@SuppressWarnings("unchecked")
public class PersistenceAdapter extends WorkflowBaseAdapther implements Persistence {

	@Override
	public String getUUID() {
		return Access.getUUID();
	}

	/**
	 * Takes the same SQL-to-parameters map type as the inner maps that
	 * IFlowFormService.getFormDataAndSql returns.
	 */
	@Override
	public boolean executeUpdate(Map<String, List<Object>> sqlParams) {
		return Access.executeUpdate(sqlParams);
	}

	@Override
	public boolean executeUpdate(Map<String, List<Object>> sqlParams, String tenantId) {
		return Access.executeUpdate(sqlParams, tenantId);
	}

	@Override
	public boolean executeUpdate(String sql, List<? extends Object> params) {
		return Access.executeUpdate(sql, params);
	}

	@Override
	public boolean executeUpdate(String sql, List<? extends Object> params, String tenantId) {
		return Access.executeUpdate(sql, params, tenantId);
	}

	@Override
	public boolean executeMultiUpdate(Map<String, List<Object>> sqlParams) {
		return Access.executeMultiUpdate(sqlParams);
	}

	/**
	 * This tenant overload accepts any Collection as parameter holder, wider than the List taken
	 * by the overload without tenant.
	 */
	@Override
	public boolean executeMultiUpdate(Map<String, ? extends Collection<?>> sqlParams, String tenantId) {
		return Access.executeMultiUpdate(sqlParams, tenantId);
	}

	/**
	 * 执行带大字段参数的SQL，参数（String 或 byte[]）按顺序绑定到 ?
	 */
	@Override
	public boolean saveClob(String sql, String column, List<? extends Object> params) {
		// column is not used; the call is exactly executeUpdate(sql, params), so String and byte[]
		// values go through the ordinary update.
		return Access.executeUpdate(sql, params);
	}

	@Override
	public boolean saveClob(String sql, String column, List<? extends Object> params, String tenantId) {
		// Same as above on the given data source; column is again ignored.
		return Access.executeUpdate(sql, params, tenantId);
	}

	/**
	 * 更新ID为 where 的记录的二进制字段
	 */
	@Override
	public boolean updateBlob(String tableName, String columnName, InputStream blobValue, String where) {
		// null stands for the "not given" tenant of the class rule, so this is the no-tenant form
		// of the next method.
		return Access.updateBlob(tableName, columnName, blobValue, where, null);
	}

	@Override
	public boolean updateBlob(String tableName, String columnName, InputStream blobValue, String where, String tenantId) {
		return Access.updateBlob(tableName, columnName, blobValue, where, tenantId);
	}

	@Override
	public boolean saveObjectData(Map<String, Object> object) {
		return Access.saveObjectData(object);
	}

	@Override
	public boolean saveObjectData(Map<String, Object> object, String tenantId) {
		return Access.saveObjectData(object, tenantId);
	}

	@Override
	public List<Object> getSingleList(String sql, List<? extends Object> params) {
		return Access.getSingleList(sql, params);
	}

	@Override
	public List<Object> getSingleList(String sql, List<? extends Object> params, String tenantId) {
		return Access.getSingleList(sql, params, tenantId);
	}

	@Override
	public List<List<Object>> getMultiList(String sql, List<? extends Object> params) {
		return Access.getMultiList(sql, params);
	}

	@Override
	public List<List<Object>> getMultiList(String sql, List<? extends Object> params, String tenantId) {
		return Access.getMultiList(sql, params, tenantId);
	}

	/**
	 * Page number and size go to Access in the order they arrive here.
	 */
	@Override
	public List<List<Object>> getPagingList(String sql, List<? extends Object> params, int pageno, int pagesize) {
		return Access.getPagingList(sql, params, pageno, pagesize);
	}

	@Override
	public List<List<Object>> getPagingList(String sql, List<? extends Object> params, int pageno, int pageSize, String tenantId) {
		return Access.getPagingList(sql, params, pageno, pageSize, tenantId);
	}

	@Override
	public Map<String, Object> getSingleMap(String sql, List<? extends Object> params) {
		return Access.getSingleMap(sql, params);
	}

	@Override
	public Map<String, Object> getSingleMap(String sql, List<? extends Object> params, String tenantId) {
		return Access.getSingleMap(sql, params, tenantId);
	}

	@Override
	public List<Map<String, Object>> getMultiMap(String sql, List<? extends Object> params) {
		return Access.getMultiMap(sql, params);
	}

	@Override
	public List<Map<String, Object>> getMultiMap(String sql, List<? extends Object> params, String tenantId) {
		return Access.getMultiMap(sql, params, tenantId);
	}

	@Override
	public List<Map<String, Object>> getPagingMap(String sql, List<? extends Object> params, int pageNO, int pageSize) {
		return Access.getPagingMap(sql, params, pageNO, pageSize);
	}

	@Override
	public List<Map<String, Object>> getPagingMap(String sql, List<? extends Object> params, int pageno, int pageSize, String tenantId) {
		return Access.getPagingMap(sql, params, pageno, pageSize, tenantId);
	}

	@Override
	public <T> T getSingleObject(String sql, List<? extends Object> params, Class<T> returnType) {
		return Access.getSingleObject(sql, params, returnType);
	}

	@Override
	public <T> T getSingleObject(String sql, List<? extends Object> params, Class<T> returnType, String tenantId) {
		return Access.getSingleObject(sql, params, returnType, tenantId);
	}

	@Override
	public <T> List<T> getMultiObject(String sql, List<? extends Object> params, Class<T> returnType) {
		return Access.getMultiObject(sql, params, returnType);
	}

	@Override
	public <T> List<T> getMultiObject(String sql, List<? extends Object> params, Class<T> returnType, String tenantId) {
		return Access.getMultiObject(sql, params, returnType, tenantId);
	}

	@Override
	public <T> List<T> getPagingObject(String sql, List<? extends Object> params, int pageNo, int pageSize, Class<T> returnType) {
		// Passes null as tenantId, so this is the no-tenant case with pageNo before pageSize.
		return Access.getPagingObject(sql, params, pageNo, pageSize, returnType, null);
	}

	/**
	 * 注意参数顺序：页长度在前，页号在后
	 */
	@Override
	public <T> List<T> getPagingObject(String sql, List<? extends Object> params, int pageSize, int pageNo, Class<T> returnType,
			String tenantId) {
		// Swaps back to Access's pageNo, pageSize order. Example: getPagingObject(sql, p, 20, 3,
		// T.class, id) asks Access for page 3 with 20 rows per page.
		return Access.getPagingObject(sql, params, pageNo, pageSize, returnType, tenantId);
	}

	@Override
	public int getRsCount(String sql, List<? extends Object> params) {
		return Access.getRsCount(sql, params);
	}

	@Override
	public int getRsCount(String sql, List<? extends Object> params, String tenantId) {
		return Access.getRsCount(sql, params, tenantId);
	}

	/**
	 * key 为取数的条件（如 ID='x'）
	 */
	@Override
	public String getClobContent(String tableName, String column, String key) {
		return Access.getClobContent(tableName, column, key);
	}

	@Override
	public String getClobContent(String tableName, String column, String key, String tenantId) {
		return Access.getClobContent(tableName, column, key, tenantId);
	}

	/**
	 * key 为取数的条件（如 ID='x'）
	 */
	@Override
	public byte[] getBlobContentBytes(String tableName, String columnName, String key) {
		return Access.getBlobContentBytes(tableName, columnName, key);
	}

	@Override
	public byte[] getBlobContentBytes(String tableName, String columnName, String key, String tenantId) {
		return Access.getBlobContentBytes(tableName, columnName, key, tenantId);
	}

	@Override
	public Map<String, Object> getTableColumnMsg(String tableName) {
		return Access.getTableColumnMsg(tableName, false);
	}

	@Override
	public Map<String, Object> getTableColumnMsg(String tableName, boolean isfrom) {
		return Access.getTableColumnMsg(tableName, isfrom);
	}

	@Override
	public Map<String, Object> getTableColumnMsg(String tableName, boolean isfrom, String tenantId) {
		return Access.getTableColumnMsg(tableName, isfrom, tenantId);
	}

	@Override
	public List<Object> getTableNames() {
		return Access.getTableNames();
	}

	@Override
	public List<Object> getTableNames(String tenantId) {
		return Access.getTableNames(tenantId);
	}

	@Override
	public String getDbType(String tenantId) {
		// An unknown identifier propagates as InvalidIdentifierException, which must be unchecked
		// since validateIdentifier can catch it here without a throws clause.
		return DBConfigInfoHelper.getDatabaseType(tenantId);
	}

	@Override
	public String getDefaultDbType() {
		return DBConfigInfoHelper.getDatabaseType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
	}

	/**
	 * 数据源标识是否已注册
	 */
	@Override
	public boolean validateIdentifier(String tenantId) {
		// Null and empty identifiers are rejected without a lookup.
		if (tenantId == null || tenantId.length() == 0) {
			return false;
		}
		try {
			// The returned type is discarded; only whether the lookup throws matters, and other
			// exception types still propagate.
			DBConfigInfoHelper.getDatabaseType(tenantId);
			return true;
		} catch (InvalidIdentifierException e) {
			return false;
		}
	}

	@Override
	public String getDefaultDatabaseIdentifier() {
		// Can be empty before a database is configured; HorizonTaskInit and OrgDirector test it
		// with hasValue before use.
		return DBConfigInfoHelper.getDefaultDatabaseIdentifier();
	}
}
