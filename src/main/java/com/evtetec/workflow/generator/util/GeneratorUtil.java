/*
 * Turns database table metadata and generator settings into the data maps that code templates are
 * filled from. Column lists come from JDBC DatabaseMetaData through getColumnByTableName. Each
 * column name is lower-cased, converted to camel case by getCamel and given a Java type name by
 * getType. getDataMap builds the map for one table and getTemplateData builds it for a
 * 'master;detail' pair. Class names come, in order of preference, from the explicit class name,
 * then the table prefix, then the plain table name. Settings are read from
 * codegenerator_config.properties on the class path and copied into a CodeResource by
 * fromatCodeResource.
 */
package com.evtetec.workflow.generator.util;

import com.google.common.collect.Lists;
import com.evtetec.db.access.def.ExeQuery;
import com.evtetec.exception.extend.DBException;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.generator.model.CodeResource;
import com.evtetec.workflow.generator.model.ColumnData;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;

public class GeneratorUtil {

	private GeneratorUtil() {
	}

	/**
	 * 根据表名获取列信息
	 * 
	 * @param dbIdentifier
	 *            库标识
	 * @param codeResource
	 *            配置数据
	 * @param tableName
	 *            表名
	 */
	public static List<ColumnData> getColumnByTableName(String dbIdentifier, CodeResource codeResource,
			String tableName) {
		List<ColumnData> columnList = new ArrayList<ColumnData>();
		Connection con = null;
		DatabaseMetaData dbmd = null;
		ColumnData cd = null;
		ResultSet resultSet = null;
		try {
			// Each call opens and closes its own connection, so getTemplateData, which calls this
			// four times, opens four connections in turn.
			con = ExeQuery.getConnection(dbIdentifier);
			dbmd = con.getMetaData();
			// 根据表名提取表信息
			resultSet = dbmd.getTables(null, "%", tableName, new String[] { "TABLE" });
			while (resultSet.next()) {
				String table = resultSet.getString("TABLE_NAME");
				// getTables treats the name as a pattern, in which '_' and '%' are wildcards, so
				// other tables can be returned. This exact comparison keeps only the requested
				// one.
				if (table.equals(tableName)) {
					// Columns are queried by the table name as stored. The null schema from
					// getSchema leaves the schema out of the search.
					ResultSet rs = con.getMetaData().getColumns(null, getSchema(con), table, "%");
					try {
						while (rs.next()) {
							cd = new ColumnData();
							getColumnData(codeResource, cd, rs);
							columnList.add(cd);
						}
					} finally {
						// The column result set is closed inside the loop because
						// releaseDbResource only closes the outer table result set.
						rs.close();
					}
				}
			}
		} catch (SQLException e) {
			// The finally block below still runs, so the connection is released before the
			// DBException reaches the caller.
			throw new DBException(e, "0001", "读取表结构信息异常");
		} finally {
			releaseDbResource(con, resultSet);
		}
		// A table that is not found yields an empty list, not an error.
		return columnList;
	}

	private static void getColumnData(CodeResource codeResource, ColumnData cd, ResultSet rs) throws SQLException {

		// Lower-casing comes before camel conversion. For example, 'USER_NAME' becomes
		// 'user_name', then columnName 'userName' and entity name 'UserName'.
		String tableColumnName = rs.getString("COLUMN_NAME").toLowerCase();
		String remarks = rs.getString("REMARKS");
		// A column without REMARKS gets its own lower-cased name as its comment.
		if (!StringUtil.hasValue(remarks)) {
			remarks = tableColumnName;
		}
		String type = getType(rs.getString("TYPE_NAME"));
		String columnName = getCamel(tableColumnName, codeResource);
		String columnNameEntity = columnName.substring(0, 1).toUpperCase()
				+ columnName.substring(1, columnName.length());
		cd.setComment(remarks);
		cd.setTableColumnName(tableColumnName);
		cd.setColumnName(columnName);
		cd.setColumeNameEntity(columnNameEntity);
		cd.setDataType(type);
		cd.setColumnType(rs.getString("TYPE_NAME"));

	}

	private static String getSchema(Connection con) {
		return null;
	}

	/**
	 * Either argument may be null. The result set is closed before the connection, and a close
	 * failure is rethrown as DBException.
	 */
	public static void releaseDbResource(Connection conn, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException sqlEx) {
				throw new DBException(sqlEx, "0001", "关闭数据库查询结果集对象异常");
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException sqlEx) {
				throw new DBException(sqlEx, "0001", "关闭数据库连接对象异常");
			}
		}
	}

	/**
	 * Derives the same names and types as the private overload, but from a query's
	 * ResultSetMetaData by 1-based column index. The comment is left unset.
	 */
	public static ColumnData getColumnData(ResultSetMetaData rsmd, int column, CodeResource codeResource)
			throws SQLException {

		String tableColumnName = rsmd.getColumnName(column).toLowerCase();
		String columnName = getCamel(tableColumnName, codeResource);
		String columnNameEntity = columnName.substring(0, 1).toUpperCase()
				+ columnName.substring(1, columnName.length());
		String type = getType(rsmd.getColumnTypeName(column));
		ColumnData cd = new ColumnData();
		cd.setTableColumnName(tableColumnName);
		cd.setColumnName(columnName);
		cd.setColumeNameEntity(columnNameEntity);
		cd.setDataType(type);
		cd.setColumnType(rsmd.getColumnTypeName(column));
		return cd;
	}

	/**
	 * 转换成驼峰
	 * 
	 * @param columnName
	 *            列名
	 */
	public static String getCamel(String columnName, CodeResource codeResource) {
		String separator = "";
		if (StringUtil.hasValue(codeResource.getSeparator())) {
			separator = codeResource.getSeparator();
		} else {
			separator = "_";
		}
		int len = columnName.length();
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			char c = columnName.charAt(i);
			// Only the first separator character is compared. The separator itself is dropped and
			// the character after it is upper-cased, so 'car_info' gives 'carInfo' and a trailing
			// 'name_' gives 'name'. For 'a__b', the second '_' is the upper-cased character, so
			// the result is 'a_b'.
			if (c == separator.toCharArray()[0]) {
				if (++i < len) {
					sb.append(Character.toUpperCase(columnName.charAt(i)));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 数据库中数据类型转化为java中的数据类型
	 * 
	 * @param dataType
	 *            数据库类型名
	 */
	public static String getType(String dataType) {

		// Checks run in order on substrings, so "datetime" and "timestamp" already match "time",
		// and "tinyint" matches "int". Unmatched types such as varchar stay "String".
		String dbType = dataType.toLowerCase();
		String fieldType = "String";
		if (dbType.contains("time")) {
			fieldType = "Date";
		} else if (dbType.contains("datetime")) {
			fieldType = "Date";
		} else if (dbType.contains("bit")) {
			fieldType = "Boolean";
		} else if (dbType.contains("int")) {
			fieldType = "Integer";
		} else if (dbType.contains("float")) {
			fieldType = "Float";
		} else if (dbType.contains("double")) {
			fieldType = "Double";
		} else if (dbType.contains("number")) {
			// Any type containing 'number' becomes Long whatever its scale, unless an earlier test
			// matched first.
			fieldType = "Long";
		} else if (dbType.contains("date")) {
			fieldType = "Date";
		}
		return fieldType;
	}

	/**
	 * 读取配置文件
	 */
	public static Properties getConfigResource() {
		Properties prop = new Properties();
		try {
			InputStream isConfig = GeneratorUtil.class.getClassLoader()
					.getResourceAsStream("codegenerator_config.properties");
			try {
				// A missing file leaves isConfig null, so load throws; the catch only prints the
				// trace, and empty Properties are returned.
				prop.load(isConfig);
			} finally {
				if (isConfig != null) {
					isConfig.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * 获取数据库配置
	 */
	public static Properties getDataBaseResource() {
		Properties prop = new Properties();
		// The classpath root on disk; the file is read from there.
		String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
		try {
			// The file is read from the class path root on disk. If opening or reading fails, the
			// trace is printed and empty Properties are returned.
			InputStream isDataBase = new FileInputStream(path + "codegenerator_database.properties");
			try {
				prop.load(isDataBase);
			} finally {
				isDataBase.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * 改变默认的配置信息
	 */
	public static CodeResource fromatCodeResource() {
		CodeResource codeResource = new CodeResource();
		String json = JsonUtil.toJson(codeResource);
		Properties properties = (Properties) JsonUtil.fromJson(json, Properties.class);
		Properties configProperties = GeneratorUtil.getConfigResource();
		// Entries converted from the new, empty bean are put over the configuration, so any key
		// they carry replaces the configured value. BeanUtils then copies every key that matches a
		// setter.
		configProperties.putAll(properties);
		try {
			BeanUtils.copyProperties(codeResource, configProperties);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeResource;
	}

	/**
	 * 表名转换为类名 e.g. car_info 转成 CarInfo
	 * 
	 * @param oldName
	 *            表名
	 */
	public static String handlerTableName(String oldName) {
		String newName = "";
		if (oldName.contains("_")) {
			String[] arrays = oldName.split("_");
			for (int i = 0; i < arrays.length; i++) {
				newName = newName + arrays[i].substring(0, 1).toUpperCase()
						+ arrays[i].substring(1, arrays[i].length());
			}
		} else {
			// Only the first letter of each part is changed, so 'car_info' becomes 'CarInfo' but
			// 'CAR_INFO' becomes 'CARINFO'.
			newName = oldName.substring(0, 1).toUpperCase() + oldName.substring(1, oldName.length());
		}
		return newName;
	}

	/**
	 * 获取模板需要的数据
	 * 
	 * @param dbIdentifier
	 *            库标识
	 * @param codeResource
	 *            配置数据
	 */
	public static Map<String, Object> getTemplateData(String dbIdentifier, CodeResource codeResource) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Both halves are required: index 1 is read right after the split.
		String[] tableName = codeResource.getTableName().split(";");
		checkClassName(map, codeResource, tableName);
		List<ColumnData> hostList = getColumnByTableName(dbIdentifier, codeResource, tableName[0]);
		List<ColumnData> followList = getColumnByTableName(dbIdentifier, codeResource, tableName[1]);
		List<String> hostFields = getHostFields(codeResource, hostList);
		// followList ends up holding the detail columns followed by the master columns for
		// 'followColumn'. hostList itself is not changed.
		followList.addAll(hostList);
		map.put("hostId", StringUtil.hasValue(codeResource.getHostId()) ? codeResource.getHostId() : "ID");
		map.put("followId", StringUtil.hasValue(codeResource.getFollowId()) ? codeResource.getFollowId() : "ID");
		map.put("hostfields", hostFields);
		map.put("name", codeResource.getHostFollowId());
		map.put("hostTableName", tableName[0]);
		map.put("followTableName", tableName[1]);
		map.put("time", DateUtil.formatDateTime(new Date(), "yyyy/MM/dd"));
		map.put("author", codeResource.getAuthor());
		// Slash-separated package paths become dotted, so 'com/x/y' becomes 'com.x.y'.
		map.put("codePackage", codeResource.getCodePackage().replace("/", "."));
		map.put("hostColumnDatas", hostList);
		map.put("followColumn", followList);
		// Both detail lists are re-read from the database, so they hold only detail columns,
		// independent of the merged followList.
		map.put("followColumnDatas", getColumnByTableName(dbIdentifier, codeResource, tableName[1]));
		map.put("followColumnData",
				getFollowColumn(codeResource, getColumnByTableName(dbIdentifier, codeResource, tableName[1])));
		// When no prefix or suffix is set, the literal text '${url.prefix}' or '${url.suffix}'
		// goes into the map unchanged.
		map.put("urlPrefix", StringUtil.hasValue(codeResource.getUrlPrefix()) ? codeResource.getUrlPrefix()
				: "${url.prefix}");
		map.put("urlSuffix", StringUtil.hasValue(codeResource.getUrlSuffix()) ? codeResource.getUrlSuffix()
				: "${url.suffix}");
		return map;
	}

	private static void checkClassName(Map<String, Object> map, CodeResource codeResource, String[] tableName) {
		String hostClassName = "hostClassName",followClassName="followClassName",hostLower="hostLower",followLower="followLower";
		if (StringUtil.hasValue(codeResource.getClassName())) {
			String[] className = codeResource.getClassName().split(";");
			map.put(hostClassName, className[0]);
			map.put(followClassName, className[1]);
			map.put(hostLower,getFirstLower(className[0]));
			map.put(followLower,getFirstLower(className[1]));
			
		} else if(StringUtil.hasValue(codeResource.getTablePrefix())){
			// With prefix 't_' and table 't_car_info', 'car_info' remains. getCamel turns it into
			// 'carInfo', giving 'CarInfo' for the class and 'carInfo' for the lower form.
			String tableNameFirst = tableName[0].substring(codeResource.getTablePrefix().length());
			String tableNameSecend = tableName[1].substring(codeResource.getTablePrefix().length());
			map.put(hostClassName, getFirstUpper(getCamel(tableNameFirst, codeResource)));
			map.put(followClassName, getFirstUpper(getCamel(tableNameSecend, codeResource)));
			map.put(hostLower,getFirstLower(getCamel(tableNameFirst, codeResource)));
			map.put(followLower,getFirstLower(getCamel(tableNameSecend, codeResource)));
		}else{
			// No class name or prefix is set, so the names come from the raw table names through
			// handlerTableName.
			map.put(hostClassName, handlerTableName(tableName[0]));
			map.put(followClassName, handlerTableName(tableName[1]));
			map.put(hostLower,getFirstLower(handlerTableName(tableName[0])));
			map.put(followLower,getFirstLower(handlerTableName(tableName[1])));
		}
	}

	/**
	 * 移除主从字段
	 * 
	 * @param codeResource
	 *            配置数据
	 * @param list
	 *            从表列
	 */
	private static List<ColumnData> getFollowColumn(CodeResource codeResource, List<ColumnData> list) {
		List<ColumnData> columnDatas = Lists.newArrayList();
		for (ColumnData columnData : list) {
			// The camel-case column name is compared, ignoring case, with the settings. A followId
			// of 'USERID' drops 'userId', but 'user_id' does not. A null setting removes nothing.
			if (!columnData.getColumnName().equalsIgnoreCase(codeResource.getFollowId())
					&& !columnData.getColumnName().equalsIgnoreCase(codeResource.getHostFollowId())) {
				columnDatas.add(columnData);
			}
		}
		return columnDatas;
	}

	private static List<String> getHostFields(CodeResource codeResource, List<ColumnData> hostList) {
		String hostField = codeResource.getHostFields();
		List<String> hostFieldList = new ArrayList<String>();
		if (StringUtil.hasValue(hostField)) {
			String[] hostFields = hostField.split(";");
			for (String string : hostFields) {
				// For example, 'count(id)' becomes 'count id '.
				hostFieldList.add(string.replace("(", " ").replace(")", " "));
			}
		} else {
			for (ColumnData columnData : hostList) {
				hostFieldList.add(columnData.getTableColumnName());
			}
		}
		return hostFieldList;
	}

	// 首字小写
	private static String getFirstLower(String string) {
		return string.substring(0, 1).toLowerCase() + string.substring(1, string.length());
	}
	
	private static String getFirstUpper(String string) {
		return string.substring(0, 1).toUpperCase() + string.substring(1, string.length());
	}

	/**
	 * 单表模板数据
	 * 
	 * @param dbIdentifier
	 *            库标识
	 * @param className
	 *            类名
	 * @param codeResource
	 *            配置数据
	 */

	public static Map<String, Object> getDataMap(String dbIdentifier, String className, CodeResource codeResource) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("time", DateUtil.formatDateTime(new Date(), "yyyy/MM/dd"));
		map.put("className", className);
		map.put("author", codeResource.getAuthor());
		map.put("lowerName", getFirstLower(className));
		map.put("codePackage", codeResource.getCodePackage().replace("/", "."));
		// The configured table name is used whole, so this path expects a single table without
		// ';'.
		map.put("columnDatas", getColumnByTableName(dbIdentifier, codeResource, codeResource.getTableName()));
		map.put("tableName", codeResource.getTableName());
		// Unlike getTemplateData, no 'ID' default is applied here, so a missing hostId puts null
		// in the map.
		map.put("hostId", codeResource.getHostId());
		map.put("urlPrefix", StringUtil.hasValue(codeResource.getUrlPrefix()) ? codeResource.getUrlPrefix()
				: "${url.prefix}");
		map.put("urlSuffix", StringUtil.hasValue(codeResource.getUrlSuffix()) ? codeResource.getUrlSuffix()
				: "${url.suffix}");
		return map;
	}

	/**
	 * 获取类名
	 * 
	 * @param codeResource
	 *            配置数据
	 */
	public static String getClassName(CodeResource codeResource) {
		String className = "";
		if (StringUtil.hasValue(codeResource.getClassName())) {
			className = codeResource.getClassName();
		} else if (StringUtil.hasValue(codeResource.getTablePrefix())) {
			// The same prefix cut as in checkClassName, applied to the single table name. For
			// example, prefix 't_' and 't_user' give 'User'.
			String tablePrefix = codeResource.getTableName().substring(codeResource.getTablePrefix().length());
			className = getFirstUpper(getCamel(tablePrefix, codeResource));
		} else {
			className = handlerTableName(codeResource.getTableName());
		}
		return className;
	}
}
