/*
 * Deletes or restores rows shown in workflow views, loads view definitions, and resolves table
 * aliases and fields for view queries. A delete request is split into bind parameters, the table
 * and related-table spec are checked against the database's table and column lists, and an ordered
 * map of SQL statements to parameters is built. The map covers child and related rows, auth rows
 * and attachment records, and runs as one batch. Files on disk are removed only after that batch
 * succeeds. The table-name list from getAllTablesNames is the shared reference for every name
 * check.
 */
package com.evtetec.workflow.view;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.LangUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ViewStaticFun {

	private static ViewStaticFun singleClass;

	/**
	 * Creates the single instance on first call and returns the same object afterwards.
	 */
	public static ViewStaticFun getInstance() {
		if (singleClass == null) {
			singleClass = new ViewStaticFun();
		}
		return singleClass;
	}

	/**
	 * Ends with "object_id " so callers can append a condition such as " =?" or " in (?,?)" built
	 * from their bind values.
	 */
	final String GetAttachIDSQL = "select id from ta_horizon_info where object_id ";

	/**
	 * Reads the delete request from the current context and stores the numeric outcome of
	 * delDefault as the "result" attribute. It also sets log attributes that mark the action as a
	 * view operation of type "3", and always returns "success".
	 */
	public String doAction() {
		Context context = ContextFactory.getContext();
		String ids = context.getParameter("idsList");
		String tableName = context.getParameter("tablename");
		String recycle = context.getParameter("recycle");
		String para = context.getParameter("para");
		
		String dbIdentifier = context.getParameter("dbIdentifier");

		context.setRequestAttribute("result", ""+delDefault(ids, tableName, recycle, para, dbIdentifier, context));

		context.setRequestAttribute("LOG_IS_FORM_VIEW", "true");
		context.setRequestAttribute("LOG_FORM_VIEW_ID", context.getParameter("viewid"));
		context.setRequestAttribute("LOG_FORM_VIEW_TYPE", "view");
		context.setRequestAttribute("LOG_OPERATE_TYPE", "3");
		return "success";
	}

	/**
	 * Same entry point as doAction for callers that hold a servlet request; it returns the code
	 * from delDefault directly.
	 */
	public int delDefault(HttpServletRequest request) {
		String ids = request.getParameter("idsList");
		String tableName = request.getParameter("tablename");
		String recycle = request.getParameter("recycle");
		String para = request.getParameter("para");
		
		String dbIdentifier = request.getParameter("dbIdentifier");

		return delDefault(ids, tableName, recycle, para, dbIdentifier, request);
	}

	/**
	 * Returns 1 on success or when no ids are given, and 2 when validation or the delete batch
	 * fails. It returns 3 when soft delete is asked for but the table has no recycle column, and 0
	 * for any other recycle value. A null ids string throws NullPointerException at the split.
	 */
	private int delDefault(String ids, String tableName, String recycle, String para, String dbIdentifier, HttpServletRequest request) {
		// Ids are '|' separated; empty pieces are skipped, so "a||b|" gives the two bind values
		// "a" and "b".
		String[] idlist = ids.split("\\|");
		List tmpList = new ArrayList();

		StringBuffer sql = new StringBuffer();

		// A view table may live in its own data source; when one is registered for the table,
		// every check and delete below uses it instead of the caller's identifier.
		String viewDbSource = FormStaticSQL.getTableDbSourceByTablename(tableName, dbIdentifier);
		String dAuthDb = dbIdentifier;
		if(StringUtil.hasValue(viewDbSource)){
			dAuthDb = viewDbSource;
		}
		
		int delNum = 0;
		for (int i = 0; i < idlist.length; i++) {
			if (idlist[i].length() != 0) {
				delNum++;
				tmpList.add(idlist[i]);
				sql.append(",?");
			}
		}
		// Nothing to delete is reported as success, before any table check runs.
		if (delNum == 0) {
			return 1;
		}
		// Table and field names are concatenated into SQL, so they must match an existing table
		// and, for the para spec, existing columns before any statement is built.
		if (!isTableName(tableName, dAuthDb)
				|| (para != null && para.length() != 0 && !isRelatedTablePara(para, tableName, dAuthDb))) {
			return 2;
		}
		// Turns ",?,?" into " in (?,?)" for two ids, or ",?" into " =?" for one, so sqlStr can
		// follow "id" or a field name.
		sql.deleteCharAt(0);
		if (delNum > 1) {
			sql.insert(0, " in (").append(")");
		} else {
			sql.insert(0, " =");
		}

		String sqlStr = sql.toString();
		// A null, empty or "false" recycle value means a hard delete; "true" means the soft delete
		// in the later branch.
		if (recycle == null || recycle.length() == 0 || recycle.toLowerCase().equals("false")) {

			List lstDeleteFiles = new ArrayList();
			List listAuthID = new ArrayList();
			LinkedHashMap saveMap = new LinkedHashMap();
			// Keys are SQL strings and values their bind lists; the LinkedHashMap keeps insertion
			// order, so related rows are queued before the main rows. A repeated statement keeps
			// its first position.
			LinkedHashMap map = new LinkedHashMap();
			if (para != null && para.length() != 0) {

				Print(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.paras", request) + para);
				String tmpsql = "";
				String tmpTableName = "";
				String tmpFieldName = "";
				// para format: subtable=field~table;...&rtable=field~table;...
				String paras[] = para.split("&");
				for (int i = 0, n = paras.length; i < n; i++) {
					if (paras[i].trim().length() == 0) {
						continue;
					}

					// An entry without '=' or a value without '~' makes substring throw
					// StringIndexOutOfBoundsException; isRelatedTablePara has already parsed the
					// same string the same way.
					String paramName = paras[i].substring(0, paras[i].indexOf("="));
					String paramValues[] = paras[i].substring(paras[i].indexOf("=") + 1).split(";");

					if (paramName.equalsIgnoreCase("subtable")) {
						for (int j = 0, m = paramValues.length; j < m; j++) {
							if (paramValues[j].trim().length() == 0) {
								continue;
							}
							tmpTableName = paramValues[j].substring(paramValues[j].indexOf("~") + 1);
							tmpFieldName = paramValues[j].substring(0, paramValues[j].indexOf("~"));

							// For a subtable the field is a column of the child table holding the
							// main id, e.g. "pid~ta_child" gives "delete from ta_child where pid
							// in (?,?)".
							tmpsql = "delete from " + tmpTableName + " where " + tmpFieldName + sqlStr;
							map.put(tmpsql, tmpList);

						}
					} else if (paramName.equalsIgnoreCase("rtable")) {
						for (int j = 0, m = paramValues.length; j < m; j++) {
							if (paramValues[j].trim().length() == 0) {
								continue;
							}
							tmpTableName = paramValues[j].substring(paramValues[j].indexOf("~") + 1);
							tmpFieldName = paramValues[j].substring(0, paramValues[j].indexOf("~"));
							// For an rtable the field is a column of the main table that holds the
							// related row's id; its attachment ids must be read now, before the
							// main rows that lead to them are deleted.
							tmpsql = "select id from ta_horizon_info where object_id in(select id from " + tmpTableName + " where id in (select " + tmpFieldName + " from " + tableName + " where id " + sqlStr + "))";
							Print(i + "," + j + LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.delRTable", request) + tmpTableName + "==" + tmpsql);

							List tmpAttID = Access.getMultiList(tmpsql, tmpList, dAuthDb);
							deleteAttachment(map, lstDeleteFiles, tmpAttID, dAuthDb);
							tmpsql = "delete from " + tmpTableName + " where id in( select " + tmpFieldName + " from " + tableName + " where id " + sqlStr + ")";
							map.put(tmpsql, tmpList);
						}
					}

				}
			}

			// The main-table delete is queued after all related deletes.
			map.put("delete from " + tableName + " where id " + sqlStr, tmpList);
			String alltablename = getAllTablesNames(dAuthDb);
			// Names in the list are uppercased and each ends with '|', so "ta_x" is looked up as
			// "TA_X_AUTH|".
			if(alltablename.indexOf((tableName + "_AUTH|").toUpperCase()) > -1){
				map.put("DELETE FROM "+tableName+"_AUTH WHERE DATA_ID " + sqlStr, tmpList);
			}

			// Attachment ids are read from both the view's data source and the caller's database.
			// The main-database ones go into a separate map because that batch runs on another
			// connection.
			List tmpAttID = Access.getMultiList(GetAttachIDSQL + sqlStr, tmpList, dAuthDb);
			deleteAttachment(map, lstDeleteFiles, tmpAttID, dAuthDb);

			List tmpMainDbAttID = Access.getMultiList(GetAttachIDSQL+sqlStr, tmpList, dbIdentifier);
			LinkedHashMap mainDbSaveMap = new LinkedHashMap();
			deleteAttachment(mainDbSaveMap, lstDeleteFiles, tmpMainDbAttID, dbIdentifier);

			// The second batch and the file removals run only when the first batch reports
			// success; on failure nothing is removed from disk.
			boolean result = Access.executeMultiUpdate(map, dAuthDb);
			if (result) {
				Print(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.delDone", request));
				deletePhyAttach(lstDeleteFiles);

				// The result of the main-database batch does not affect the returned code.
				Access.executeMultiUpdate(mainDbSaveMap, dbIdentifier);
				return 1;
			} else
				return 2;
		} else if (recycle.toLowerCase().equals("true")) {
			// Soft delete marks rows with recycle='0' when a column keyed exactly "recycle"
			// exists, reusing the " in (?,?)" or " =?" condition in sql.
			Map map = Access.getTableColumnMsg(tableName, true, dAuthDb);
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				if (iterator.next().equals("recycle")) {
					sql.insert(0, "update " + tableName + " set recycle='0' where id ");
					boolean result = Access.executeUpdate(sql.toString(), tmpList, dAuthDb);
					if (result)
						return 1;
					else
						return 2;
				}
			}
			return 3;
		}

		return 0;
	}

	/**
	 * Follows the same steps and return codes as the request-based overload; the only difference
	 * is that language strings for log messages are looked up through the Context.
	 */
	private int delDefault(String ids, String tableName, String recycle, String para, String dbIdentifier, Context ctx) {
		String[] idlist = ids.split("\\|");
		List tmpList = new ArrayList();

		StringBuffer sql = new StringBuffer();

		int delNum = 0;
		
		String viewDbSource = FormStaticSQL.getTableDbSourceByTablename(tableName, dbIdentifier);
		String dAuthDb = dbIdentifier;
		if(StringUtil.hasValue(viewDbSource)){
			dAuthDb = viewDbSource;
		}
		
		for (int i = 0; i < idlist.length; i++) {
			if (idlist[i].length() != 0) {
				delNum++;
				tmpList.add(idlist[i]);
				sql.append(",?");
			}
		}
		if (delNum == 0) {
			return 1;
		}
		if (!isTableName(tableName, dAuthDb)
				|| (para != null && para.length() != 0 && !isRelatedTablePara(para, tableName, dAuthDb))) {
			return 2;
		}
		sql.deleteCharAt(0);
		if (delNum > 1) {
			sql.insert(0, " in (").append(")");
		} else {
			sql.insert(0, " =");
		}

		String sqlStr = sql.toString();
		if (recycle == null || recycle.length() == 0 || recycle.toLowerCase().equals("false")) {

			List lstDeleteFiles = new ArrayList();

			LinkedHashMap map = new LinkedHashMap();
			if (para != null && para.length() != 0) {

				Print(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.paras",ctx) + para);
				String tmpsql = "";
				String tmpTableName = "";
				String tmpFieldName = "";
				String paras[] = para.split("&");
				for (int i = 0, n = paras.length; i < n; i++) {
					if (paras[i].trim().length() == 0) {
						continue;
					}

					String paramName = paras[i].substring(0, paras[i].indexOf("="));
					String paramValues[] = paras[i].substring(paras[i].indexOf("=") + 1).split(";");

					if (paramName.equalsIgnoreCase("subtable")) {
						for (int j = 0, m = paramValues.length; j < m; j++) {
							if (paramValues[j].trim().length() == 0) {
								continue;
							}
							tmpTableName = paramValues[j].substring(paramValues[j].indexOf("~") + 1);
							tmpFieldName = paramValues[j].substring(0, paramValues[j].indexOf("~"));

							tmpsql = "delete from " + tmpTableName + " where " + tmpFieldName + sqlStr;
							map.put(tmpsql, tmpList);

						}
					} else if (paramName.equalsIgnoreCase("rtable")) {
						for (int j = 0, m = paramValues.length; j < m; j++) {
							if (paramValues[j].trim().length() == 0) {
								continue;
							}
							tmpTableName = paramValues[j].substring(paramValues[j].indexOf("~") + 1);
							tmpFieldName = paramValues[j].substring(0, paramValues[j].indexOf("~"));
							tmpsql = "select id from ta_horizon_info where object_id in(select id from " + tmpTableName + " where id in (select " + tmpFieldName + " from " + tableName + " where id " + sqlStr + "))";
							Print(i + "," + j + LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.delRTable", ctx) + tmpTableName + "==" + tmpsql);

							List tmpAttID = Access.getMultiList(tmpsql, tmpList, dAuthDb);
							deleteAttachment(map, lstDeleteFiles, tmpAttID, dAuthDb);
							tmpsql = "delete from " + tmpTableName + " where id in( select " + tmpFieldName + " from " + tableName + " where id " + sqlStr + ")";
							map.put(tmpsql, tmpList);
						}
					}

				}
			}

			map.put("delete from " + tableName + " where id " + sqlStr, tmpList);
			String alltablename = getAllTablesNames(dAuthDb);
			if(alltablename.indexOf((tableName + "_AUTH|").toUpperCase()) > -1){
				map.put("DELETE FROM "+tableName+"_AUTH WHERE DATA_ID " + sqlStr, tmpList);
			}

			List tmpAttID = Access.getMultiList(GetAttachIDSQL + sqlStr, tmpList, dAuthDb);
			deleteAttachment(map, lstDeleteFiles, tmpAttID, dAuthDb);

			List tmpMainDbAttID = Access.getMultiList(GetAttachIDSQL+sqlStr, tmpList, dbIdentifier);
			LinkedHashMap mainDbSaveMap = new LinkedHashMap();
			deleteAttachment(mainDbSaveMap, lstDeleteFiles, tmpMainDbAttID, dbIdentifier);

			boolean result = Access.executeMultiUpdate(map, dAuthDb);
			if (result) {
				Print(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.delDone", ctx));
				deletePhyAttach(lstDeleteFiles);

				Access.executeMultiUpdate(mainDbSaveMap, dbIdentifier);
				return 1;
			} else
				return 2;
		} else if (recycle.toLowerCase().equals("true")) {
			Map map = Access.getTableColumnMsg(tableName, true, dAuthDb);
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				if (iterator.next().equals("recycle")) {
					sql.insert(0, "update " + tableName + " set recycle='0' where id ");
					boolean result = Access.executeUpdate(sql.toString(), tmpList, dAuthDb);
					if (result)
						return 1;
					else
						return 2;
				}
			}
			return 3;
		}

		return 0;
	}

	/**
	 * The id argument is the condition fragment appended after "object_id" and para holds its bind
	 * values. Ids are read from the given database when the identifier has a value and passes
	 * validation, and from the default connection otherwise.
	 */
	public void deleteAttachForWorkFlow(LinkedHashMap saveMap, List lstDeleteFiles, String id, ArrayList para, String identifier) {

		List tmpAttID = null;

		if(StringUtil.hasValue(identifier) && FormStaticFun.validateIdentifier(identifier)){
			tmpAttID = Access.getMultiList(GetAttachIDSQL + id, para, identifier);
			deleteAttachment(saveMap, lstDeleteFiles, tmpAttID, identifier);
		}else{
			tmpAttID = Access.getMultiList(GetAttachIDSQL + id, para);
			deleteAttachment(saveMap, lstDeleteFiles, tmpAttID, identifier);
		}
	}

	/**
	 * Used as a map key, so every attachment queued into the same map shares one statement with
	 * many bind-parameter lists.
	 */
	final String AttachSQL = "delete from ta_horizon_info where id =? ";

	/**
	 * Each element of attachmentIds is a row list whose first value is an attachment id. Rows that
	 * are found are queued for deletion in mapSqlParameters, and those stored on disk are added to
	 * lstDeleteFiles for deletePhyAttach. Nothing is executed here.
	 */
	public void deleteAttachment(LinkedHashMap mapSqlParameters, List lstDeleteFiles, List attachmentIds, String dbIdentifier) {
		if (attachmentIds == null || attachmentIds.size() == 0) {
			return;
		}

		String sql = "select * from ta_horizon_info where id=?";
		List lstConditions = new ArrayList(1);

		int size = attachmentIds.size();
		StorageAttachment[] sas = new StorageAttachment[size];
		int idx = 0;
		for (int i = 0; i < size; i++) {
			// Blank ids and ids with no stored record are skipped, so sas is filled from index 0
			// and any tail entries stay null.
			String id = (String) ((List) attachmentIds.get(i)).get(0);
			if (id != null && id.trim().length() > 0) {
				lstConditions.add(id);
				Object obj = null;
				// The lookup falls back to the default connection when the identifier is blank or
				// fails validation.
				if(StringUtil.hasValue(dbIdentifier) && FormStaticFun.validateIdentifier(dbIdentifier)){
					obj = Access.getSingleObject(sql, lstConditions, StorageAttachment.class, dbIdentifier);
				}else{
					obj = Access.getSingleObject(sql, lstConditions, StorageAttachment.class);
				}
				// The one-element condition list is reused for each lookup and must be cleared
				// before the next id.
				lstConditions.clear();
				if (obj != null) {
					sas[idx] = (StorageAttachment) obj;
					idx++;
				}
			}
		}

		String sqlDeleteSB = null;
		for (int i = 0; i < size; i++) {
			StorageAttachment sa = sas[i];
			if (sa == null) {
				continue;
			}

			// Every attachment gets its own one-element bind list under the shared AttachSQL key,
			// so one entry can delete many attachment rows.
			List lstDeleteSA = (List) mapSqlParameters.get(AttachSQL);
			if (lstDeleteSA == null) {
				lstDeleteSA = new ArrayList(size);
				mapSqlParameters.put(AttachSQL, lstDeleteSA);
			}
			List lstDelConditionsSA = new ArrayList(1);
			lstDelConditionsSA.add(sa.getId());
			lstDeleteSA.add(lstDelConditionsSA);

			String saveType = sa.getSaveType();
			// Save type "0" means the content is a file on disk; type "1" means it is stored in
			// the table named by the record.
			if ("0".equals(saveType)) {
				lstDeleteFiles.add(sa);
			}
			else if ("1".equals(saveType)) {
				String sbTableName = sa.getTableName();
				if (sbTableName == null || sbTableName.trim().length() == 0) {
					continue;
				}
				sqlDeleteSB = "delete from " + sbTableName + " where object_id=?";
				List lstDeleteSB = (List) mapSqlParameters.get(sqlDeleteSB);
				if (lstDeleteSB == null) {
					// The storage-table delete receives the same bind list object as AttachSQL. It
					// therefore runs with every attachment id queued under AttachSQL in this map,
					// including ids added later.
					mapSqlParameters.put(sqlDeleteSB, lstDeleteSA);
				}
			}

		}
	}

	/**
	 * Each file path is savePath + saveName + "." + extension, with exactly one slash at the join.
	 * For example, "/data/" and "//a" give "/data/a", and "/data" with "a" gives "/data/a".
	 * Missing paths and directories are logged and skipped, and an exception on one file is logged
	 * without stopping the loop.
	 */
	public void deletePhyAttach(List lstDeleteFiles) {
		if (lstDeleteFiles.isEmpty()) {
			return;
		}

		String slash = "/";
		String dot = ".";
		int size = lstDeleteFiles.size();
		for (int i = 0; i < size; i++) {
			StorageAttachment sa = (StorageAttachment) lstDeleteFiles.get(i);
			String savePath = sa.getSavePath();
			String saveName = sa.getSaveName();
			String extention = sa.getExtention();

			if (savePath.endsWith(slash)) {
				while (saveName.startsWith(slash)) {
					saveName = saveName.substring(1);
				}
			} else {
				if (!saveName.startsWith(slash)) {
					saveName = slash + saveName;
				}
			}

			StringBuffer sb = new StringBuffer();
			sb.append(savePath);
			sb.append(saveName);
			if( extention != null && extention.trim().length()>0 ){
				sb.append(dot);
				sb.append( extention.trim() );
			}
			String filePath = sb.toString();
			try {
				File deleteFile = new File(filePath);
				if (!deleteFile.exists()) {
					Print(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.fileNotExist") + filePath);
					continue;
				}
				if (deleteFile.isFile()) {
					deleteFile.delete();
				} else {
					Print(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.toDelNotFile") + filePath);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Print(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewStaticFun.delFailed") + filePath);
			}
		}
	}

	/**
	 * Restores soft-deleted rows by clearing recycle. Two ids give "update T set recycle='' where
	 * id in(?,?)" and one gives "id =(?)". Returns 1 on success and 0 when the table name fails
	 * the check or the update fails.
	 */
	public int unDelDefault(HttpServletRequest request) {
		String ids = request.getParameter("idsList");
		String tableName = request.getParameter("tablename");
		String dbIdentifier = request.getParameter("dbIdentifier");
		String[] idlist = ids.split("\\|");
		StringBuffer sql = new StringBuffer();
		List params = new ArrayList();

		int undelNum = 0;
		for (int i = 0; i < idlist.length; i++) {
			if (idlist[i].length() != 0) {
				undelNum++;
				sql.append(",?");
				params.add(idlist[i]);
			}
		}
		if (undelNum > 0)
			sql.deleteCharAt(0);
		sql.insert(0, "update " + tableName + " set recycle='' where id " + (undelNum > 1 ? "in" : "=") + "(");
		sql.append(")");

		String viewDbSource = FormStaticSQL.getTableDbSourceByTablename(tableName, dbIdentifier);
		if(StringUtil.hasValue(viewDbSource)){
			dbIdentifier = viewDbSource;
		}
		// The check runs after the data source switch, so the name is looked up in the database
		// that will run the update.
		if (!isTableName(tableName, dbIdentifier)) {
			return 0;
		}
		if (Access.executeUpdate(sql.toString(), params, dbIdentifier)) {
			return 1;
		}
		return 0;

	}

	/**
	 * Fills the parallel tablename and asname lists from the view's FROM clause. It returns at
	 * once when tablename already has entries, so the lists act as a per-caller cache.
	 */
	public void parseFromTable(ArrayList tablename, ArrayList asname, View view) {
		if (tablename.size() > 0) {
			return;
		}

		// Splitting on commas and then spaces, "ta_a a, ta_b b" gives the tokens [ta_a, a, ta_b,
		// b].
		String from1[] = view.getViewFrom().split(",");
		String from2[] = null;
		ArrayList tmpList = new ArrayList();
		for (int i = 0, n = from1.length; i < n; i++) {
			if (from1[i].trim().length() != 0) {
				from2 = from1[i].split(" ");
				for (int k = 0, m = from2.length; k < m; k++) {
					if (from2[k].trim().length() > 0) {
						tmpList.add(from2[k].trim());
					}
				}
			}
		}

		// a single-character token is taken as the alias of the preceding table name
		for (int i = 0, n = tmpList.size(); i < n; i++) {
			if (String.valueOf(tmpList.get(i)).length() == 1) {
				int k = i - 1;
				// Tokens are never empty, so this loop stops after checking the token just before
				// the alias. k+1 then points at that token: at i=1 it gives "TA_A" for alias "a".
				while (k >= 0 && String.valueOf(tmpList.get(k--)).length() == 0) {
					;
				}
				if (k >= -1) {
					tablename.add(String.valueOf(tmpList.get(k + 1)).toUpperCase());
					asname.add(String.valueOf(tmpList.get(i)));
				}
			}
		}

		// With no one-letter alias, the whole trimmed FROM text becomes the table name with alias
		// "a". The view's FROM is extended to match, e.g. "ta_x" becomes "ta_x a".
		if (tmpList.size() > 0 && tablename.size() == 0) {
			tablename.add(view.getViewFrom().trim().toUpperCase());
			asname.add("a");
			view.setViewFrom((view.getViewFrom() + " a"));
		}
	}

	/**
	 * Matches case-insensitively against the lists filled by parseFromTable; an unknown table is
	 * returned unchanged.
	 */
	public String getAsNameByTableName(String table, ArrayList tablename, ArrayList asname) {
		for (int i = 0, n = tablename.size(); i < n; i++) {
			if (table.equalsIgnoreCase(String.valueOf(tablename.get(i)))) {
				return String.valueOf(asname.get(i));
			}
		}
		return table;
	}

	/**
	 * Inverse of getAsNameByTableName; an unknown alias is returned unchanged.
	 */
	public String getTableNameByAsName(String as, ArrayList tablename, ArrayList asname) {
		for (int i = 0, n = asname.size(); i < n; i++) {
			if (as.equalsIgnoreCase(String.valueOf(asname.get(i)))) {
				return String.valueOf(tablename.get(i));
			}
		}
		return as;
	}

	/**
	 * Fields come back in FIELD_ORDER, the order the view defines.
	 */
	public List getViewFieldById(String viewid, String dbIdentifier) {
		String mysql = "SELECT * FROM TF_HORIZON_VIEW_FIELD WHERE viewid=? ORDER BY FIELD_ORDER";
		List param = new ArrayList();
		param.add(viewid);

		List result = Access.getMultiObject(mysql, param, ViewField.class, dbIdentifier);
		return result;
	}

	/**
	 * Returns null when no view matches. Otherwise it attaches the view-type row sharing the
	 * view's id and sets that type's form id to the first form or graphics form bound to its
	 * table, or "" when none exists.
	 */
	public View getViewObject(String viewid, String dbIdentifier) {
		String mysql = "SELECT * FROM TF_HORIZON_VIEW WHERE id=?";
		List param = new ArrayList(1);
		param.add(viewid);
		View view = (View) Access.getSingleObject(mysql, param, View.class, dbIdentifier);
		if (view != null) {
			mysql = "select *  from TF_HORIZON_View_type where id=?";
			EView eview = (EView) Access.getSingleObject(mysql, param, EView.class, dbIdentifier);
			if (eview != null) {
				view.setEview(eview);
				mysql = "select id from tf_horizon_form where tableid=? union select id from tf_horizon_form_graphics where tableid=?";
				param = new ArrayList(2);
				param.add(eview.getTableid());
				param.add(eview.getTableid());
				List tmpID = Access.getSingleList(mysql, param, dbIdentifier);
				String formid = (tmpID == null || tmpID.isEmpty()) ? "" : StringUtil.null2Empty((String) tmpID.get(0));
				eview.setFormid(formid);
			}
		}
		return view;
	}

	/**
	 * Returns the first template path joined through the view's FILENAME column, or "" when there
	 * is no row.
	 */
	public String getViewTemplatePath(String viewid, String dbIdentifier) {
		String sql = "select t.TEMPLATE_PATH from TF_HORIZON_VIEW v,TF_HORIZON_TEMPLATE t where v.FILENAME = t.id and v.id = ?";
		List param = new ArrayList(1);
		param.add(viewid);
		List lis = Access.getSingleList(sql, param, dbIdentifier);
		if (!lis.isEmpty()) {
			return lis.get(0).toString();
		} else {
			return "";
		}
	}

	/**
	 * Appends the search text in parentheses, joined to existing text with " AND "; blank search
	 * text leaves sb unchanged.
	 */
	public void getWhereSearch(List list, String search, StringBuffer sb) {
		if (search.trim().length() == 0) {
			return;
		}
		if (sb.length() > 0) {
			sb.append(" AND ");
		}
		sb.append("(").append(search).append(")");
	}

	/**
	 * Loads every field definition of one table by name, together with the table name.
	 */
	final String sql = "select t.*,t1.tablename from tf_horizon_table_field t,tf_horizon_table t1 where t.tableid=t1.id and t1.tablename=?";

	/**
	 * tabMap caches field lists per table name; a missing or empty entry triggers a fresh query.
	 * The field name is matched case-insensitively, and null is returned when it is not found.
	 */
	public FormField getTableField(LinkedHashMap tabMap, String tablename, String fieldname, String dbIdentifier) {
		List tablefield = (List) tabMap.get(tablename);
		if (tablefield == null || tablefield.size() == 0) {
			List param = new ArrayList(1);
			param.add(tablename);
			tablefield = Access.getMultiObject(sql, param, FormField.class, dbIdentifier);
			tabMap.put(tablename, tablefield);
		}

		for (int i = 0, n = tablefield.size(); i < n; i++) {
			FormField tmpField = (FormField) tablefield.get(i);
			if (tmpField.getFieldname().equalsIgnoreCase(fieldname))
				return tmpField;
		}

		return null;
	}

	/**
	 * A '|' in the name is rejected so it cannot match across two list entries. Wrapping in '|'
	 * makes the match exact: "TB" is looked up as "|TB|" in "|TA_A|TB|".
	 */
	private static boolean isTableName(String name, String identifier) {
		if (name == null || name.length() == 0 || name.indexOf('|') > -1) {
			return false;
		}
		return ("|" + getAllTablesNames(identifier)).indexOf("|" + name.toUpperCase() + "|") > -1;
	}

	/**
	 * Returns true only when the field matches a column key of the table, ignoring case; a null
	 * column map counts as no match.
	 */
	private static boolean isColumnName(String table, String field, String identifier) {
		if (field == null || field.length() == 0) {
			return false;
		}
		Map columns = Access.getTableColumnMsg(table, true, identifier);
		if (columns == null) {
			return false;
		}
		for (Iterator it = columns.keySet().iterator(); it.hasNext();) {
			if (field.equalsIgnoreCase(String.valueOf(it.next()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts the spec only when every listed table exists and each field is a column of the table
	 * it is read from. For subtable that is the listed child table, for rtable the main table.
	 * Entries with other parameter names are ignored.
	 */
	private static boolean isRelatedTablePara(String para, String tableName, String identifier) {
		String paras[] = para.split("&");
		for (int i = 0, n = paras.length; i < n; i++) {
			if (paras[i].trim().length() == 0) {
				continue;
			}
			String paramName = paras[i].substring(0, paras[i].indexOf("="));
			String paramValues[] = paras[i].substring(paras[i].indexOf("=") + 1).split(";");
			boolean subtable = paramName.equalsIgnoreCase("subtable");
			if (!subtable && !paramName.equalsIgnoreCase("rtable")) {
				continue;
			}
			for (int j = 0, m = paramValues.length; j < m; j++) {
				if (paramValues[j].trim().length() == 0) {
					continue;
				}
				String tName = paramValues[j].substring(paramValues[j].indexOf("~") + 1);
				String fName = paramValues[j].substring(0, paramValues[j].indexOf("~"));
				if (!isTableName(tName, identifier) || !isColumnName(subtable ? tName : tableName, fName, identifier)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Sends log output through FormStaticFun.println.
	 */
	private void Print(Object msg) {
		FormStaticFun.println(msg);
	}

	/**
	 * Builds an uppercase "NAME1|NAME2|" string in which every name ends with '|', or returns ""
	 * when the database returns no list.
	 */
	public static String getAllTablesNames(String identifier) {
		StringBuffer sb = new StringBuffer();
		List lst = Access.getTableNames(identifier);
		if(lst == null ){
			return "";
		}
		int n = lst.size();
		for (int i = 0; i < n; i++) {
			sb.append((String) lst.get(i)).append("|");
		}
		return sb.toString().toUpperCase();
	}

}
