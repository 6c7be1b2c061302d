/*
 * Static JDBC helper. Each public method resolves a connection through open and binds parameters
 * by position with bind, then does one of three things: runs a single update, reads rows through
 * query with a RowReader (LIST_ROW, MAP_ROW or BeanRow), or runs a Work inside inTransaction.
 * Overloads without an identifier pass null, which open replaces with the thread's or the default
 * identifier. Every call opens and closes its own connection, so only executeMultiUpdate, saveClob
 * and saveObjectData group several statements in one transaction. SQLExceptions are logged, not
 * thrown; each method turns them into its own failure value (false, null, 0 or an empty string).
 */
package com.evtetec.db;

import com.evtetec.datasource.DynamicDataSource;
import com.evtetec.db.module.TableColumn;
import com.evtetec.db.xconnection.ConnectionFactory;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 数据库访问（JDBC）。
 * 参数以 PreparedStatement 的 ? 绑定；不传数据源标识时使用当前线程的数据源（DataSourceContextHolder），
 * 再无则用默认数据源。
 * 查询结果的字段值一律取字符串（ResultSet.getString），Map 的键为小写字段名。
 * 执行出错时记录日志：更新返回 false，查询返回 null。
 * </pre>
 */
public class Access {

	private static final Logger LOGGER = LoggerFactory.getLogger(Access.class);

	/** 表名、字段名只允许的字符（表名、字段名不能以参数绑定） */
	private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_$.]+");

	private Access() {
	}

	/**
	 * 32位的UUID（不含"-"）
	 */
	public static String getUUID() {
		// Removing the four hyphens from the 36-character canonical UUID text leaves 32 hex
		// characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ------------------------------------------------------------------ 更新

	public static boolean executeUpdate(String sql, List params) {
		return executeUpdate(sql, params, null);
	}

	/**
	 * 执行一条 insert/update/delete 语句
	 */
	public static boolean executeUpdate(String sql, List params, String identifier) {
		// The statement and then the connection are closed when the try ends, even on failure. The
		// update count is discarded, so true only means no SQLException: an update that matches
		// zero rows still returns true.
		try (Connection conn = open(identifier); PreparedStatement ps = conn.prepareStatement(sql)) {
			bind(ps, params);
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			LOGGER.error("执行SQL失败: " + sql, e);
			return false;
		}
	}

	public static boolean executeUpdate(Map sqlParams) {
		return executeUpdate(sqlParams, null);
	}

	/**
	 * 在一个事务中按顺序执行多条SQL（键为SQL，值为参数），任一条失败则全部回退
	 */
	public static boolean executeUpdate(Map sqlParams, String identifier) {
		// The map's iteration order is the execution order. A LinkedHashMap keeps insertion order,
		// while a HashMap runs the statements in hash order.
		return executeMultiUpdate(sqlParams, identifier);
	}

	public static boolean executeMultiUpdate(Map sqlParams) {
		return executeMultiUpdate(sqlParams, null);
	}

	/**
	 * 在一个事务中按顺序执行多条SQL，任一条失败则全部回退。
	 * 键为SQL；值为一组参数（执行一次），或由多组参数组成的 List（批量执行，每组一次），
	 * 值为null或空时不带参数执行一次。
	 */
	public static boolean executeMultiUpdate(final Map sqlParams, String identifier) {
		return inTransaction(identifier, new Work() {
			@Override
			public void run(Connection conn) throws SQLException {
				for (Object o : sqlParams.entrySet()) {
					Map.Entry entry = (Map.Entry) o;
					String sql = (String) entry.getKey();
					// Each value must be a List or null. Any other type throws ClassCastException
					// inside the Work, which inTransaction catches, rolls back and reports as
					// false.
					List params = (List) entry.getValue();
					try (PreparedStatement ps = conn.prepareStatement(sql)) {
						// Batch mode is decided from the first element only. For example,
						// [["a",1],["b",2]] adds two batched executions, while ["a",1] binds once
						// and runs once.
						if (params != null && !params.isEmpty() && params.get(0) instanceof List) {
							for (Object row : params) {
								bind(ps, (List) row);
								ps.addBatch();
							}
							// The per-row counts of executeBatch are not checked. A failure shows
							// only as an SQLException, which rolls back every statement of the
							// map.
							ps.executeBatch();
						} else {
							bind(ps, params);
							ps.executeUpdate();
						}
					}
				}
			}
		});
	}

	// ------------------------------------------------------------------ 查询

	public static List getSingleList(String sql, List params) {
		return getSingleList(sql, params, null);
	}

	/**
	 * 第一行各字段的值，没有数据时为空 List
	 */
	public static List getSingleList(String sql, List params, String identifier) {
		// With max 1, reading stops after the first row. A null from query means failure and is
		// passed on as null, which callers can tell apart from the empty list returned for no
		// rows.
		List rows = query(sql, params, identifier, 0, 1, LIST_ROW);
		if (rows == null) {
			return null;
		}
		return rows.isEmpty() ? new ArrayList() : (List) rows.get(0);
	}

	public static List getMultiList(String sql, List params) {
		return getMultiList(sql, params, null);
	}

	/**
	 * 全部行，每行为各字段值的 List
	 */
	public static List getMultiList(String sql, List params, String identifier) {
		// A max of -1 sets no row limit at all, so every row is read into memory.
		return query(sql, params, identifier, 0, -1, LIST_ROW);
	}

	public static Map getSingleMap(String sql, List params) {
		return getSingleMap(sql, params, null);
	}

	/**
	 * 第一行（小写字段名 → 值），没有数据时为空 Map
	 */
	public static Map getSingleMap(String sql, List params, String identifier) {
		List rows = query(sql, params, identifier, 0, 1, MAP_ROW);
		if (rows == null) {
			return null;
		}
		// A LinkedHashMap keeps the columns in select order, matching the rows built by MAP_ROW.
		return rows.isEmpty() ? new LinkedHashMap() : (Map) rows.get(0);
	}

	public static List getMultiMap(String sql, List params) {
		return getMultiMap(sql, params, null);
	}

	/**
	 * 全部行，每行为 小写字段名 → 值 的 Map
	 */
	public static List getMultiMap(String sql, List params, String identifier) {
		return query(sql, params, identifier, 0, -1, MAP_ROW);
	}

	public static <T> T getSingleObject(String sql, List params, Class<T> type) {
		return getSingleObject(sql, params, type, null);
	}

	/**
	 * 第一行转成的对象（字段按名称对应对象的属性），没有数据时为null
	 */
	public static <T> T getSingleObject(String sql, List params, Class<T> type, String identifier) {
		List<T> rows = query(sql, params, identifier, 0, 1, new BeanRow<T>(type));
		// Here a failure and an empty result both give null, unlike getSingleList and
		// getSingleMap. A new BeanRow scans the class's methods on every call.
		return rows == null || rows.isEmpty() ? null : rows.get(0);
	}

	public static <T> List<T> getMultiObject(String sql, List params, Class<T> type) {
		return getMultiObject(sql, params, type, null);
	}

	/**
	 * 全部行转成的对象
	 */
	public static <T> List<T> getMultiObject(String sql, List params, Class<T> type, String identifier) {
		return query(sql, params, identifier, 0, -1, new BeanRow<T>(type));
	}

	public static List getPagingList(String sql, List params, int pageNo, int pageSize) {
		return getPagingList(sql, params, pageNo, pageSize, null);
	}

	/**
	 * 第 pageNo 页（从1起）的行，每行为各字段值的 List
	 */
	public static List getPagingList(String sql, List params, int pageNo, int pageSize, String identifier) {
		return paging(sql, params, pageNo, pageSize, identifier, LIST_ROW);
	}

	public static List getPagingMap(String sql, List params, int pageNo, int pageSize) {
		return getPagingMap(sql, params, pageNo, pageSize, null);
	}

	/**
	 * 第 pageNo 页（从1起）的行，每行为 小写字段名 → 值 的 Map
	 */
	public static List getPagingMap(String sql, List params, int pageNo, int pageSize, String identifier) {
		return paging(sql, params, pageNo, pageSize, identifier, MAP_ROW);
	}

	/**
	 * 第 pageNo 页（从1起）的行转成的对象
	 */
	public static <T> List<T> getPagingObject(String sql, List params, int pageNo, int pageSize, Class<T> type, String identifier) {
		return paging(sql, params, pageNo, pageSize, identifier, new BeanRow<T>(type));
	}

	public static int getRsCount(String sql, List params) {
		return getRsCount(sql, params, null);
	}

	/**
	 * 查询结果的行数，出错时为0
	 */
	public static int getRsCount(String sql, List params, String identifier) {
		// Wraps the given SQL as a derived table named horizon_rs_count, so sql must be a complete
		// select that the database accepts as a subquery. The count comes back as text through
		// LIST_ROW and is parsed, for example "42" to 42.
		List rows = query("select count(*) from (" + sql + ") horizon_rs_count", params, identifier, 0, 1, LIST_ROW);
		if (rows == null || rows.isEmpty()) {
			return 0;
		}
		return Integer.parseInt((String) ((List) rows.get(0)).get(0));
	}

	// ------------------------------------------------------------------ 表结构

	public static List getTableNames() {
		return getTableNames(null);
	}

	/**
	 * 数据库中全部表的名称
	 */
	public static List getTableNames(String identifier) {
		// getTables uses the connection's catalog, no schema filter, the name pattern "%" and only
		// the type TABLE, so views are left out. Names keep the case the driver reports.
		try (Connection conn = open(identifier);
				ResultSet rs = conn.getMetaData().getTables(conn.getCatalog(), null, "%", new String[] { "TABLE" })) {
			List<String> names = new ArrayList<String>();
			while (rs.next()) {
				names.add(rs.getString("TABLE_NAME"));
			}
			return names;
		} catch (SQLException e) {
			LOGGER.error("读取表名失败", e);
			return null;
		}
	}

	public static Map getTableColumnMsg(String tableName, boolean lowerCase) {
		return getTableColumnMsg(tableName, lowerCase, null);
	}

	/**
	 * 表的各字段：字段名 → TableColumn，按字段顺序。lowerCase 为 true 时字段名转成小写。
	 * 表不存在时为null。
	 */
	public static Map getTableColumnMsg(String tableName, boolean lowerCase, String identifier) {
		// Table names cannot be bound as parameters, so the name is checked before it is put into
		// the SQL. A rejected name returns null without opening a connection, the same result as a
		// missing table.
		if (tableName == null || !NAME.matcher(tableName).matches()) {
			return null;
		}
		// "where 1=0" returns no rows but still yields the full column metadata, so no table data
		// is read.
		try (Connection conn = open(identifier);
				Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("select * from " + tableName + " where 1=0")) {
			ResultSetMetaData meta = rs.getMetaData();
			Map<String, TableColumn> columns = new LinkedHashMap<String, TableColumn>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				String name = meta.getColumnName(i);
				if (lowerCase) {
					name = name.toLowerCase(Locale.ENGLISH);
				}
				// 长度超出 int 的大对象字段（如 LONGTEXT）驱动给出 0 或负数，按不限长度处理
				int size = meta.getPrecision(i);
				columns.put(name, new TableColumn(name, meta.getColumnTypeName(i), size > 0 ? size : Integer.MAX_VALUE));
			}
			return columns;
		} catch (SQLException e) {
			LOGGER.warn("读取表 {} 的字段失败: {}", tableName, e.getMessage());
			return null;
		}
	}

	// ------------------------------------------------------------------ 大字段与对象

	public static String getClobContent(String tableName, String columnName, String where) {
		return getClobContent(tableName, columnName, where, null);
	}

	/**
	 * 按条件取一个大文本字段的内容；没有数据或内容为空时为空串
	 */
	public static String getClobContent(String tableName, String columnName, String where, String identifier) {
		// Reads through getSingleList, so the content is whatever ResultSet.getString returns for
		// the column. A failed query also ends up as an empty string.
		List row = getSingleList("select " + columnName + " from " + tableName + " where " + where, null, identifier);
		if (row == null || row.isEmpty() || row.get(0) == null) {
			return "";
		}
		return (String) row.get(0);
	}

	public static byte[] getBlobContentBytes(String tableName, String columnName, String where) {
		return getBlobContentBytes(tableName, columnName, where, null);
	}

	/**
	 * 按条件取一个二进制字段的内容；没有数据时为null
	 */
	public static byte[] getBlobContentBytes(String tableName, String columnName, String where, String identifier) {
		String sql = "select " + columnName + " from " + tableName + " where " + where;
		try (Connection conn = open(identifier);
				PreparedStatement ps = conn.prepareStatement(sql);
				ResultSet rs = ps.executeQuery()) {
			// Only the first row is read. A row whose column is SQL NULL also gives null, the same
			// as no row.
			return rs.next() ? rs.getBytes(1) : null;
		} catch (SQLException e) {
			LOGGER.error("读取二进制字段失败: " + sql, e);
			return null;
		}
	}

	public static boolean saveClob(String tableName, String columnName, List params) {
		return saveClob(tableName, columnName, params, null);
	}

	/**
	 * 保存大文本字段：params 为 [记录ID, 内容]。记录存在时更新该字段，否则插入只含ID和该字段的记录。
	 */
	public static boolean saveClob(final String tableName, final String columnName, final List params, String identifier) {
		// Both names go straight into the SQL text, which is why they are checked. An invalid name
		// returns false before any connection is opened.
		if (!NAME.matcher(tableName).matches() || !NAME.matcher(columnName).matches()) {
			LOGGER.error("无效的表名或字段名: {}.{}", tableName, columnName);
			return false;
		}
		return inTransaction(identifier, new Work() {
			@Override
			public void run(Connection conn) throws SQLException {
				// The update binds the content first and the id second, the reverse of params, to
				// match "set col=? where id=?". For example, [id7, text] becomes [text, id7]. A
				// params list with fewer than two elements throws here and is rolled back as
				// false.
				List values = new ArrayList(2);
				values.add(params.get(1));
				values.add(params.get(0));
				int updated;
				try (PreparedStatement ps = conn.prepareStatement("update " + tableName + " set " + columnName + "=? where id=?")) {
					bind(ps, values);
					updated = ps.executeUpdate();
				}
				// Zero updated rows means there is no record with that id. The insert then binds
				// params in their given order (id, content) in the same transaction, so the key
				// column must be named id.
				if (updated == 0) {
					try (PreparedStatement ps = conn.prepareStatement("insert into " + tableName + " (id," + columnName + ") values (?,?)")) {
						bind(ps, params);
						ps.executeUpdate();
					}
				}
			}
		});
	}

	/**
	 * 以流的内容更新ID为 id 的记录的二进制字段；流为null时置空
	 */
	public static boolean updateBlob(String tableName, String columnName, InputStream content, String id, String identifier) {
		if (!NAME.matcher(tableName).matches() || !NAME.matcher(columnName).matches()) {
			LOGGER.error("无效的表名或字段名: {}.{}", tableName, columnName);
			return false;
		}
		String sql = "update " + tableName + " set " + columnName + "=? where id=?";
		try (Connection conn = open(identifier); PreparedStatement ps = conn.prepareStatement(sql)) {
			// setNull with Types.BLOB writes SQL NULL. The stream is not closed here; the caller
			// keeps ownership of it.
			if (content == null) {
				ps.setNull(1, Types.BLOB);
			} else {
				ps.setBinaryStream(1, content);
			}
			ps.setString(2, id);
			// The count is not checked, so an id with no record still returns true and nothing is
			// changed.
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			LOGGER.error("更新二进制字段失败: " + sql, e);
			return false;
		}
	}

	public static boolean saveObjectData(Map tableObjects) {
		return saveObjectData(tableObjects, null);
	}

	/**
	 * 在一个事务中保存对象（键为表名，值为对象）：表的字段按名称取对象的属性值；
	 * 表中已有该对象ID的记录时更新，否则插入。
	 */
	public static boolean saveObjectData(final Map tableObjects, String identifier) {
		// All entries share one transaction, so a failure on any table also rolls back the saves
		// already made for earlier entries.
		return inTransaction(identifier, new Work() {
			@Override
			public void run(Connection conn) throws SQLException {
				for (Object o : tableObjects.entrySet()) {
					Map.Entry entry = (Map.Entry) o;
					saveObject(conn, (String) entry.getKey(), entry.getValue());
				}
			}
		});
	}

	private static void saveObject(Connection conn, String tableName, Object bean) throws SQLException {
		if (!NAME.matcher(tableName).matches()) {
			throw new SQLException("无效的表名: " + tableName);
		}
		List<String> columns = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		String idColumn = null;
		Object id = null;
		// In getter mode the properties come from public no-arg get and is methods, inherited ones
		// included, with Object's methods skipped.
		BeanProperties getters = new BeanProperties(bean.getClass(), true);
		// Only table columns that have a matching getter are written. Bean properties with no
		// column are ignored, and columns with no getter are left out of the statement entirely.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("select * from " + tableName + " where 1=0")) {
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				String column = meta.getColumnName(i);
				Method getter = getters.find(column);
				if (getter == null) {
					continue;
				}
				Object value = getters.get(getter, bean);
				// The id column is matched case-insensitively and kept apart. It decides between
				// update and insert, and its value goes last in the update's parameters and first
				// in the insert's.
				if ("id".equalsIgnoreCase(column)) {
					idColumn = column;
					id = value;
				} else {
					columns.add(column);
					values.add(value);
				}
			}
		}
		boolean exists = false;
		// A null id, or no id column with a getter, goes straight to insert without the existence
		// query.
		if (id != null) {
			try (PreparedStatement ps = conn.prepareStatement("select count(*) from " + tableName + " where " + idColumn + "=?")) {
				ps.setObject(1, id);
				try (ResultSet rs = ps.executeQuery()) {
					exists = rs.next() && rs.getInt(1) > 0;
				}
			}
		}
		StringBuilder sql = new StringBuilder();
		if (exists) {
			sql.append("update ").append(tableName).append(" set ");
			for (int i = 0; i < columns.size(); i++) {
				sql.append(i == 0 ? "" : ",").append(columns.get(i)).append("=?");
			}
			sql.append(" where ").append(idColumn).append("=?");
			// For example, columns [name, age] give "update t set name=?,age=? where id=?" with
			// values [name, age, id].
			values.add(id);
		} else {
			if (idColumn != null) {
				// For example, "insert into t (id,name,age) values (?,?,?)". A null id is still
				// bound to the id column, as NULL.
				columns.add(0, idColumn);
				values.add(0, id);
			}
			sql.append("insert into ").append(tableName).append(" (");
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < columns.size(); i++) {
				sql.append(i == 0 ? "" : ",").append(columns.get(i));
				marks.append(i == 0 ? "?" : ",?");
			}
			sql.append(") values (").append(marks).append(")");
		}
		// The check comes after id has been added for inserts. So a bean matching only the id
		// column still inserts that id, while an update with no other columns is skipped without
		// error.
		if (columns.isEmpty()) {
			return;
		}
		try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
			bind(ps, values);
			ps.executeUpdate();
		}
	}

	// ------------------------------------------------------------------ 内部

	/**
	 * 取连接：指定了数据源标识时用该数据源，否则用当前线程的数据源或默认数据源
	 */
	private static Connection open(String identifier) throws SQLException {
		// An explicit identifier wins over the thread's. currentIdentifier throws when there is
		// neither, and callers handle that like any other SQLException.
		if (identifier == null || identifier.length() == 0) {
			identifier = DynamicDataSource.currentIdentifier();
		}
		return ConnectionFactory.getConnection(identifier);
	}

	private static void bind(PreparedStatement ps, List params) throws SQLException {
		if (params == null) {
			return;
		}
		for (int i = 0; i < params.size(); i++) {
			Object value = params.get(i);
			if (value == null) {
				// A null is always bound with type VARCHAR, whatever the column's real type.
				ps.setNull(i + 1, Types.VARCHAR);
			} else if (value instanceof InputStream) {
				ps.setBinaryStream(i + 1, (InputStream) value);
			} else if (value instanceof java.util.Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp)
					&& !(value instanceof java.sql.Time)) {
				// A plain java.util.Date becomes a Timestamp with its milliseconds, so the time of
				// day is kept. The java.sql Date, Time and Timestamp types go to setObject
				// unchanged.
				ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) value).getTime()));
			} else {
				ps.setObject(i + 1, value);
			}
		}
	}

	/**
	 * 执行查询，跳过前 skip 行，最多取 max 行（max 小于0时不限）
	 */
	private static <T> List<T> query(String sql, List params, String identifier, int skip, int max, RowReader<T> reader) {
		try (Connection conn = open(identifier); PreparedStatement ps = conn.prepareStatement(sql)) {
			bind(ps, params);
			if (max > 0) {
				// setMaxRows(skip + max) lets the driver stop after the rows that are needed. For
				// example, skip 20 and max 10 fetch at most 30 rows and keep rows 21 to 30.
				ps.setMaxRows(skip + max);
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				List<T> rows = new ArrayList<T>();
				int index = 0;
				// The size test ends reading once max rows are kept. A negative max reads to the
				// end.
				while (rs.next() && (max < 0 || rows.size() < max)) {
					// index counts every row fetched, so the first skip rows are read and then
					// dropped.
					if (index++ >= skip) {
						rows.add(reader.read(rs, meta));
					}
				}
				return rows;
			}
		} catch (SQLException e) {
			LOGGER.error("执行查询失败: " + sql, e);
			return null;
		}
	}

	/**
	 * 分页查询：MYSQL（含MariaDB、TIDB）在SQL后加 limit ?,?，其他数据库在结果集中跳过前面的行
	 */
	private static <T> List<T> paging(String sql, List params, int pageNo, int pageSize, String identifier, RowReader<T> reader) {
		// A pageNo below 1 is treated as 1. For example, pageNo 3 with pageSize 10 gives start 20.
		int start = (Math.max(pageNo, 1) - 1) * pageSize;
		String type;
		try {
			// The type is looked up with the same identifier resolution as open, so the paging
			// style matches the connection that will run the query.
			type = DBConfigInfoHelper.getDatabaseType(identifier == null || identifier.length() == 0
					? DynamicDataSource.currentIdentifier() : identifier);
		} catch (SQLException e) {
			LOGGER.error("分页查询失败: " + sql, e);
			return null;
		}
		// Only the exact strings MYSQL and TIDB take the limit path; every other value, null
		// included, falls through to paging in the result set.
		if ("MYSQL".equals(type) || "TIDB".equals(type)) {
			// The params are copied so the caller's list is not extended. For example, page 3 of
			// size 10 appends 20 and 10 for "limit ?,?".
			List limited = params == null ? new ArrayList() : new ArrayList(params);
			limited.add(start);
			limited.add(pageSize);
			return query(sql + " limit ?,?", limited, identifier, 0, -1, reader);
		}
		// Other databases fetch and drop the first start rows on the client side, so the cost
		// grows with the page number.
		return query(sql, params, identifier, start, pageSize, reader);
	}

	/**
	 * Builds one result element from the row the cursor is already on; it is called once for each
	 * kept row.
	 */
	private interface RowReader<T> {
		T read(ResultSet rs, ResultSetMetaData meta) throws SQLException;
	}

	/** 一行为各字段值的 List */
	private static final RowReader<List<String>> LIST_ROW = new RowReader<List<String>>() {
		@Override
		public List<String> read(ResultSet rs, ResultSetMetaData meta) throws SQLException {
			// Values come in column order as strings, and SQL NULL stays null.
			int n = meta.getColumnCount();
			List<String> row = new ArrayList<String>(n);
			for (int i = 1; i <= n; i++) {
				row.add(rs.getString(i));
			}
			return row;
		}
	};

	/** 一行为 小写字段名 → 值 的 Map */
	private static final RowReader<Map<String, String>> MAP_ROW = new RowReader<Map<String, String>>() {
		@Override
		public Map<String, String> read(ResultSet rs, ResultSetMetaData meta) throws SQLException {
			int n = meta.getColumnCount();
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 1; i <= n; i++) {
				// Keys come from column labels, so aliases win over names. Labels that differ only
				// in case collapse into one key, and the later column overwrites the earlier one.
				row.put(meta.getColumnLabel(i).toLowerCase(Locale.ENGLISH), rs.getString(i));
			}
			return row;
		}
	};

	/** 一行转成对象：字段值经对应属性的 set 方法写入 */
	private static class BeanRow<T> implements RowReader<T> {

		private final Class<T> type;

		private final BeanProperties setters;

		BeanRow(Class<T> type) {
			this.type = type;
			this.setters = new BeanProperties(type, false);
		}

		@Override
		public T read(ResultSet rs, ResultSetMetaData meta) throws SQLException {
			T bean;
			try {
				// The type needs an accessible no-arg constructor. If it cannot be created, the
				// SQLException ends the whole query, which query logs and turns into null.
				bean = type.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new SQLException("无法创建 " + type.getName(), e);
			}
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				Method setter = setters.find(meta.getColumnLabel(i));
				String value = rs.getString(i);
				// A SQL NULL leaves the property at the value the constructor gave it, and a
				// column with no setter is ignored.
				if (setter != null && value != null) {
					setters.set(setter, bean, value);
				}
			}
			return bean;
		}
	}

	/**
	 * 类的属性访问方法（get/is 或 set），按字段名查找：
	 * 先找字段名转成驼峰后的同名属性（field_name → fieldName），再忽略大小写和下划线查找。
	 */
	private static class BeanProperties {

		/**
		 * Keyed by the property part of the method name as written, for example "UserName" from
		 * getUserName. When two methods give the same key, the last one seen is kept.
		 */
		private final Map<String, Method> exact = new HashMap<String, Method>();

		/**
		 * Keyed by the lowercased property, for example "username"; find uses it when the exact
		 * camel-case lookup fails.
		 */
		private final Map<String, Method> loose = new HashMap<String, Method>();

		BeanProperties(Class<?> type, boolean getters) {
			for (Method method : type.getMethods()) {
				if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
					continue;
				}
				String name = method.getName();
				String property = null;
				// Getter mode takes public no-arg, non-void get and is methods. Setter mode takes
				// one-argument set methods; the return type is not checked.
				if (getters && method.getParameterTypes().length == 0 && method.getReturnType() != void.class) {
					if (name.startsWith("get") && name.length() > 3) {
						property = name.substring(3);
					} else if (name.startsWith("is") && name.length() > 2) {
						property = name.substring(2);
					}
				} else if (!getters && method.getParameterTypes().length == 1 && name.startsWith("set") && name.length() > 3) {
					property = name.substring(3);
				}
				if (property != null) {
					exact.put(property, method);
					String key = property.toLowerCase(Locale.ENGLISH);
					// On a lowercase clash, the method whose property is just the capitalized key
					// wins, so getUsername beats getUserName for "username". Otherwise the first
					// one found stays, which depends on getMethods order.
					if (!loose.containsKey(key) || property.equals(capitalize(key))) {
						loose.put(key, method);
					}
				}
			}
		}

		Method find(String column) {
			// For example, "USER_NAME" lowercases to "user_name" and camel-cases to "UserName",
			// which matches getUserName. A plain "username" gives "Username", so it falls back to
			// the loose key "username".
			String lower = column.toLowerCase(Locale.ENGLISH);
			StringBuilder camel = new StringBuilder();
			boolean upper = true;
			for (char c : lower.toCharArray()) {
				if (c == '_') {
					upper = true;
				} else {
					camel.append(upper ? Character.toUpperCase(c) : c);
					upper = false;
				}
			}
			Method method = exact.get(camel.toString());
			return method != null ? method : loose.get(lower.replace("_", ""));
		}

		Object get(Method getter, Object bean) throws SQLException {
			try {
				return getter.invoke(bean);
			} catch (Exception e) {
				throw new SQLException("读取属性失败: " + getter, e);
			}
		}

		void set(Method setter, Object bean, String value) throws SQLException {
			Class<?> type = setter.getParameterTypes()[0];
			Object converted;
			// Strings and Object are set as they are, even when blank. Every other type skips a
			// blank value and leaves the property unchanged.
			if (type == String.class || type == Object.class) {
				converted = value;
			} else if (value.trim().length() == 0) {
				return;
			} else if (type == int.class || type == Integer.class) {
				// Going through BigDecimal accepts "12.0" or "1E2". The fraction is cut off, so
				// "3.9" gives 3, and intValue keeps only the low 32 bits when the number is too
				// big for an int.
				converted = new BigDecimal(value.trim()).intValue();
			} else if (type == long.class || type == Long.class) {
				converted = new BigDecimal(value.trim()).longValue();
			} else if (type == double.class || type == Double.class) {
				converted = Double.valueOf(value.trim());
			} else if (type == float.class || type == Float.class) {
				converted = Float.valueOf(value.trim());
			} else if (type == boolean.class || type == Boolean.class) {
				// Only "1" and "true" (in any case) give true; values such as "Y" or "yes" give
				// false.
				converted = "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
			} else if (type == BigDecimal.class) {
				converted = new BigDecimal(value.trim());
			} else {
				// Any other parameter type, such as a date, is skipped without an error.
				return;
			}
			try {
				setter.invoke(bean, converted);
			} catch (Exception e) {
				throw new SQLException("写入属性失败: " + setter, e);
			}
		}

		private static String capitalize(String s) {
			return Character.toUpperCase(s.charAt(0)) + s.substring(1);
		}
	}

	private interface Work {
		void run(Connection conn) throws SQLException;
	}

	/**
	 * 在一个事务中执行，失败时回退
	 */
	private static boolean inTransaction(String identifier, Work work) {
		// Autocommit is switched off for the work and restored in finally, before the connection
		// closes, so the connection is released in its original mode.
		try (Connection conn = open(identifier)) {
			boolean autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			try {
				work.run(conn);
				conn.commit();
				return true;
			} catch (SQLException | RuntimeException e) {
				// RuntimeExceptions from the work also roll back. If rollback itself throws, the
				// outer catch logs it and the method returns false.
				conn.rollback();
				LOGGER.error("执行失败，已回退", e);
				return false;
			} finally {
				conn.setAutoCommit(autoCommit);
			}
		} catch (SQLException e) {
			LOGGER.error("执行失败", e);
			return false;
		}
	}
}
