/*
 * Turns instance data packets received from another server into delete-then-insert statement pairs
 * and runs them. unpackageInstanceData converts the engine packet first and the application packet
 * second, so a parse or schema error in either stops the call before any write. It then executes
 * the application batch and after it the engine batch, each with one Access.executeMultiUpdate
 * call on its own data source. If the engine batch fails, the application batch has already been
 * executed. toSql keeps no state and fills the ordered map it is given. An empty string means
 * success throughout.
 */
package com.evtetec.wf.api.mutual;

import org.dom4j.Element;
import com.evtetec.db.Access;
import com.evtetec.wf.api.WorkflowManager;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 接收其他服务器（集群）发来的流程实例数据。
 * <p>
 * 数据包的格式与业务数据打包（flowengine.impl.PackageApplicationInterface 的 AppPackage）相同：
 * &lt;datas&gt;&lt;app table="表名"&gt;&lt;字段名&gt;值&lt;/字段名&gt;...&lt;/app&gt;...&lt;/datas&gt;，每个 app 为一行，
 * 以 ID 字段为主键，已有同 ID 的行先删除再写入。engdata 只能是流程实例的表（TW_HZ_INSTANCE、TW_HZ_TRACK、
 * TW_HZ_WORKLIST、TW_HZ_TASK、TW_HZ_LOG、TWR_HZ_INSTANCE、TWR_HZ_SUBFLOW），appdata 为业务表，
 * 表和字段都须在目标数据源中存在。
 */
public final class HZInstance {

	private static final HZInstance INSTANCE = new HZInstance();

	/**
	 * Engine packets may only name tables in this list. The packet's table name is upper-cased
	 * with Locale.ENGLISH before the lookup, so it matches only when these constants are upper
	 * case.
	 */
	private static final List<String> ENGINE_TABLES = Arrays.asList(WorkflowManager.T_INSTANCE, WorkflowManager.T_TRACK,
			WorkflowManager.T_WORKLIST, WorkflowManager.T_TASK, WorkflowManager.T_LOG, WorkflowManager.T_APP,
			WorkflowManager.T_SUBFLOW);

	private HZInstance() {
	}

	public static HZInstance getInstance() {
		return INSTANCE;
	}

	/**
	 * 写入收到的流程数据与业务数据（各在一个事务中，先业务数据后流程数据）
	 *
	 * @param appdata 业务数据包，可为空
	 * @param engdata 流程数据包
	 * @param flowIdentifier 流程数据的数据源标识
	 * @param dataIdentifier 业务数据的数据源标识
	 * @return 成功时为空串，否则为错误信息
	 */
	public String unpackageInstanceData(String appdata, String engdata, String flowIdentifier, String dataIdentifier) {
		Map<String, List<Object>> engineSql = new LinkedHashMap<String, List<Object>>();
		// The engine packet is converted before the application packet even though it is written
		// last, so a bad engine packet stops the call before anything is saved.
		String error = toSql(engdata, true, flowIdentifier, engineSql);
		if (error.length() > 0) {
			return error;
		}
		// The application packet is optional: null or whitespace-only text skips it.
		if (appdata != null && appdata.trim().length() > 0) {
			Map<String, List<Object>> appSql = new LinkedHashMap<String, List<Object>>();
			error = toSql(appdata, false, dataIdentifier, appSql);
			if (error.length() > 0) {
				return error;
			}
			// A packet with no app elements gives an empty map, which skips the database call and
			// counts as success.
			if (!appSql.isEmpty() && !Access.executeMultiUpdate(appSql, dataIdentifier)) {
				return "业务数据保存失败";
			}
		}
		if (!engineSql.isEmpty() && !Access.executeMultiUpdate(engineSql, flowIdentifier)) {
			return "流程数据保存失败";
		}
		return "";
	}

	/**
	 * 数据包中的每一行转成先删除后插入的语句；有错时返回错误信息，否则为空串
	 */
	@SuppressWarnings("unchecked")
	private static String toSql(String data, boolean engine, String identifier, Map<String, List<Object>> saveMap) {
		Element datas = XMLParseUtil.getElementXML(data);
		if (datas == null) {
			// A null root is reported as a parse error, worded for whichever packet was given.
			return engine ? "流程数据不能解析" : "业务数据不能解析";
		}
		for (Element app : (List<Element>) datas.elements("app")) {
			String table = app.attributeValue("table", "").trim();
			// Column metadata doubles as the existence check: a null result means the table is
			// missing in this data source.
			Map<String, Object> columns = Access.getTableColumnMsg(table, false, identifier);
			if (columns == null || (engine && !ENGINE_TABLES.contains(table.toUpperCase(Locale.ENGLISH)))) {
				// Returning at the first bad row leaves saveMap partly filled, but the caller
				// discards it on any error.
				return "数据表不存在: " + table;
			}
			// Maps each upper-cased column name to its stored spelling, so element names match
			// without regard to case. For example, an element named workid resolves to a stored
			// column WORKID.
			Map<String, String> upper = new LinkedHashMap<String, String>();
			for (String column : columns.keySet()) {
				upper.put(column.toUpperCase(Locale.ENGLISH), column);
			}
			List<String> names = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			Object id = null;
			for (Element field : (List<Element>) app.elements()) {
				String column = upper.get(field.getName().toUpperCase(Locale.ENGLISH));
				if (column == null) {
					return "数据表 " + table + " 没有字段: " + field.getName();
				}
				names.add(column);
				// Empty element text is written as SQL NULL rather than an empty string.
				values.add(field.getText().length() == 0 ? null : field.getText());
				if ("ID".equalsIgnoreCase(column)) {
					id = field.getText();
				}
			}
			// A row with no ID element is rejected, because the ID text is the key for the DELETE
			// below.
			if (id == null) {
				return "数据表 " + table + " 的数据没有ID";
			}
			List<Object> delete = new ArrayList<Object>(1);
			delete.add(id);
			// Removing any row with the same ID first makes the INSERT replace an existing row.
			WorkflowManager.addRow(saveMap, "DELETE FROM " + table + " WHERE ID=?", delete);
			StringBuilder marks = new StringBuilder();
			StringBuilder list = new StringBuilder();
			// Builds the column list and placeholders in step: names [ID, TITLE] give "ID,TITLE"
			// and "?,?".
			for (int i = 0; i < names.size(); i++) {
				list.append(i == 0 ? "" : ",").append(names.get(i));
				marks.append(i == 0 ? "?" : ",?");
			}
			WorkflowManager.addRow(saveMap, "INSERT INTO " + table + " (" + list + ") VALUES (" + marks + ")", values);
		}
		return "";
	}
}
