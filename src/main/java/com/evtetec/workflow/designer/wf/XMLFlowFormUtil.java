/*
 * Reads and writes form field definitions and per-form field permission records through the
 * persistence adapter from ThirdAdapterFactory. A form's field list comes from the form field
 * table, or from the form adapter when that table has no rows for the form. That list is turned
 * into the pipe-delimited field strings set on a permission record when it is loaded. Saving a
 * permission record queues a delete and then an insert by ID in one call, and saving imported
 * fields can first clear the form's existing rows. One lazily created instance is shared by
 * callers.
 */
package com.evtetec.workflow.designer.wf;

import com.evtetec.third.Persistence;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.wf.definition.tools.UUIDFun;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.designer.wf.vo.TableFieldAuthVO;
import com.evtetec.workflow.designer.wf.vo.TableFieldVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMLFlowFormUtil {
	/**
	 * Volatile so that a thread reading a non-null value here sees a fully constructed instance
	 * under double-checked locking.
	 */
	private static volatile XMLFlowFormUtil singleClass = null;

	/**
	 * The outer null check skips the lock once the instance exists. The inner check, made while
	 * holding the lock, stops two threads that both saw null from each creating an instance.
	 */
	public static XMLFlowFormUtil getInstance() {
		if (singleClass == null) {
			synchronized (XMLFlowFormUtil.class) {
				if (singleClass == null) {
					singleClass = new XMLFlowFormUtil();
				}
			}
		}
		return singleClass;
	}

	private XMLFlowFormUtil() {
	}

	/**
	 * Set once when the class is initialised and shared by every method of the single instance.
	 */
	private static Persistence persistenceImpl = ThirdAdapterFactory.getPersistenceInstance();
	// 表字段信息表
	private final String Table_Field = "TW_HZ_FORM_FIELD";

	// 表单权限 表
	private final String Table_FieldAuth = "TW_HZ_FORM_FIELDAUTH";

	/**
	 * 取当前所有表字段权限定义清单
	 * 
	 * @param formid
	 * @param dbIdentifier
	 */
	public List<TableFieldAuthVO> getFormFieldAuthDefineList(String formid, String dbIdentifier) {
		// The form ID is bound as a parameter, and rows come back sorted by permission name.
		String sql = "SELECT * FROM " + Table_FieldAuth + " WHERE FORMID=? ORDER BY AUTH_NAME";
		List<String> para = new ArrayList<String>(1);
		para.add(formid);
		List<TableFieldAuthVO> rList = persistenceImpl.getMultiObject(sql, para, TableFieldAuthVO.class, dbIdentifier);
		return rList;
	}

	/**
	 * 取当前 表单字段 权限清单信息
	 * 
	 * @param id           唯一标识
	 * @param dbIdentifier
	 */
	public TableFieldAuthVO getFormFieldsAuthInfoById(String id, String formId, String dbIdentifier) {
		// With an id, the stored record is loaded and only its all-fields string is rebuilt.
		// Without one, a new record is created for formId; its edit, check and hidden strings are
		// blanked and its read string gets every field key.
		TableFieldAuthVO vo = new TableFieldAuthVO();
		// 新加数据
		boolean isNewData = false;
		if (StringUtil.hasValue(id)) {
			String sqlStatic = "SELECT * FROM " + Table_FieldAuth + " WHERE ID=? ";
			List<Object> lstStaticParam = new ArrayList<Object>(1);
			lstStaticParam.add(id);
			vo = (TableFieldAuthVO) persistenceImpl.getSingleObject(sqlStatic, lstStaticParam, TableFieldAuthVO.class,
					dbIdentifier);
		} else {
			isNewData = true;
			vo.setFormid(formId);
		}

		// This passes the record's own formid, so for an existing record the formId argument plays
		// no part.
		getAllFormFields(vo.getFormid(), isNewData, vo, dbIdentifier);
		return vo;
	}

	private void getAllFormFields(String formid, boolean isNewData, TableFieldAuthVO vo, String identifier) {

		// The LinkedHashMap keeps query order, with keys of the form tableid_fieldid. A repeated
		// pair keeps its first position but holds the later field object.
		Map<String, Object> formFieldMap = new LinkedHashMap<String, Object>();

		List<TableFieldVO> allFieldList = getFieldsByFormID(formid, identifier);
		if (allFieldList != null && !allFieldList.isEmpty()) {
			for (TableFieldVO tmp : allFieldList) {
				formFieldMap.put(tmp.getTableid() + "_" + tmp.getFieldid(), tmp);
			}
		}

		StringBuilder sbAllFormFields = new StringBuilder();
		StringBuilder sbRead = new StringBuilder();
		for (Iterator<String> it1 = formFieldMap.keySet().iterator(); it1.hasNext();) {
			String key = it1.next();
			TableFieldVO ff = (TableFieldVO) formFieldMap.get(key);
			// For example, fields A (named Name) and B (named Code) of table T1 give
			// "|T1_A=Name|T1_B=Code"; the leading pipe is stripped below.
			sbAllFormFields.append("|").append(key).append("=").append(ff.getFieldname());
			if (isNewData) {
				if (!"ID".equals(key)) {
					sbRead.append("|").append(key);
				}
			}
		}
		// substring(1) drops the leading "|", and a form with no fields gives an empty string.
		vo.setAllformfields(sbAllFormFields.length() > 0 ? sbAllFormFields.toString().substring(1) : "");// 表单所有字段

		if (isNewData) {
			vo.setEditfield("");
			vo.setCheckfield("");
			vo.setHiddenfield("");
			vo.setReadfield(sbRead.length() > 0 ? sbRead.toString().substring(1) : "");
		}

	}

	/**
	 * 检查表单权限名称是否已存在
	 * 
	 * @param fieldAuthName 字段权限名
	 * @param formid        表单唯一标识
	 * @param id            当前唯一标识
	 * @param dbIdentifier  数据源别名标识
	 */
	public boolean validFormFieldsAuthRepeat(String fieldAuthName, String formid, String id, String dbIdentifier) {
		// ID!=? leaves out the record being edited, so keeping its own name is not counted as a
		// repeat. The result is true only when another record of the same form already uses the
		// name.
		String sql = "SELECT ID FROM " + Table_FieldAuth + " WHERE FORMID=? AND AUTH_NAME=? AND ID!=?";
		List<Object> lstConditions = new ArrayList<>();
		lstConditions.add(formid);
		lstConditions.add(fieldAuthName);
		lstConditions.add(id);
		return persistenceImpl.getRsCount(sql, lstConditions, dbIdentifier) > 0;
	}

	/**
	 * 保存方法
	 * 
	 * @param vo           表单字段信息
	 * @param dbIdentifier 数据源别名标识
	 */
	public String saveFormFieldDefineInfo(TableFieldAuthVO vo, String dbIdentifier) {
		// Insertion order keeps the delete ahead of the insert, so an existing row with this ID is
		// replaced rather than duplicated. The delete binds the ID as it was received, before any
		// new ID is generated below.
		LinkedHashMap<String, List<Object>> map = new LinkedHashMap<>();
		String delSQL = "DELETE FROM " + Table_FieldAuth + " WHERE ID=?";
		List<Object> delpara = new ArrayList<>(1);
		delpara.add(vo.getId());
		map.put(delSQL, delpara);

		// 插入语句
		String insertSQL = "INSERT INTO " + Table_FieldAuth
				+ "(ID,FORMID,AUTH_NAME,AUTH_CODE,TABLEID,EDITFIELD,CHECKFIELD,READFIELD,HIDDENFIELD,AUTHFLAG) values(?,?,?,?,?,?,?,?,?,?)";

		List<Object> dlst;
		// Any ID that is null or not exactly 32 characters long is replaced with a fresh one from
		// UUIDFun.getUnid().
		if (vo.getId() == null || vo.getId().length() != 32) {
			vo.setId(UUIDFun.getUnid());
		}
		dlst = new ArrayList<>();
		dlst.add(vo.getId());
		dlst.add(vo.getFormid());
		dlst.add(vo.getAuthName());
		dlst.add(vo.getAuthCode());
		dlst.add(vo.getTableid());
		dlst.add(vo.getEditfield());
		dlst.add(vo.getCheckfield());
		dlst.add(vo.getReadfield());
		dlst.add(vo.getHiddenfield());
		dlst.add(vo.getAuthflag());
		map.put(insertSQL, dlst);
		// The saved ID is returned on success and an empty string on failure.
		if (persistenceImpl.executeUpdate(map, dbIdentifier)) {
			return vo.getId();
		} else {
			return "";
		}
	}

	/**
	 * 取当前表的所有字段（含ID字段）
	 * 
	 * @param tableID      表ID,多个数据表时,用";"分开
	 * @param formid       表单ID
	 * @param dbIdentifier
	 */
	public List getAllFieldsByTableID(String tableID, String formid, String dbIdentifier) {
		List<Object> allList = new ArrayList<Object>();
		// Several table IDs may be joined with ";". Empty segments, such as the middle one in
		// "A;;B", are skipped below.
		String[] tables = tableID.split(";");
		for (int i = 0, j = tables.length; i < j; i++) {
			if (!StringUtil.hasValue(tables[i]))
				continue;
			// Each column name from the table's metadata becomes a field entry, with its field ID
			// and field name upper-cased. The empty id marks the entry as new for
			// saveOutFormField.
			Map allfield = persistenceImpl.getTableColumnMsg(tables[i], false, dbIdentifier);
			if (allfield != null) {
				for (Iterator it = allfield.keySet().iterator(); it.hasNext();) {
					String fieldName = (String) it.next();
					TableFieldVO tmpObj = new TableFieldVO();
					tmpObj.setId("");
					tmpObj.setFormid(formid);
					tmpObj.setTableid(tables[i]);
					tmpObj.setFieldid(fieldName.toUpperCase());
					tmpObj.setFieldname(fieldName.toUpperCase());
					allList.add(tmpObj);
				}
			}
		}
		return allList;
	}

	/**
	 * 取当前表单的字段清单
	 * 
	 * @param formid       表单唯一标识
	 * @param identifier
	 */
	public List<TableFieldVO> getFieldsByFormID(String formid, String identifier) {
		String sql = "SELECT * FROM " + Table_Field + " WHERE FORMID=?";
		List<Object> lstConditions = new ArrayList<Object>(1);
		lstConditions.add(formid);
		List<TableFieldVO> list = persistenceImpl.getMultiObject(sql, lstConditions, TableFieldVO.class, identifier);
		// The fallback runs when the field table has no rows for the form. It builds entries from
		// the form adapter's "fieldname", "filed_name" and "id" values and sets no table ID. If
		// both sources are empty, the query result is returned as it came back.
		if (list == null || list.isEmpty()) {
			List<Map<String, Object>> lst = ThirdAdapterFactory.getFormInstance().getFieldsByFormID(formid, identifier);
			if (lst != null && !lst.isEmpty()) {
				list = new ArrayList<TableFieldVO>();
				for (Map<String, Object> map : lst) {
					TableFieldVO vo = new TableFieldVO();
					vo.setFieldid((String) map.get("fieldname"));
					vo.setFieldname((String) map.get("filed_name"));
					vo.setFormid((String) map.get("id"));
					list.add(vo);
				}
			}
		}
		return list;
	}

	/**
	 * 保存外部表单字段
	 * 
	 * @param fieldList
	 * @param formid
	 * @param importFlag
	 * @param dbIdentifier
	 */
	public boolean saveOutFormField(List fieldList, String formid, int importFlag, String dbIdentifier) {
		String intsql = "INSERT INTO " + Table_Field + "(ID,FORMID,FIELDID,FIELDNAME,TABLEID) VALUES(?,?,?,?,?)";
		List<Object> paraList = new ArrayList<Object>();
		if (fieldList != null && !fieldList.isEmpty()) {
			int j = fieldList.size();
			for (int i = 0; i < j; i++) {
				TableFieldVO tmpObj = (TableFieldVO) fieldList.get(i);
				// Only entries whose id is the empty string are inserted, each with a newly
				// generated ID; all other entries are skipped.
				if ("".equals(tmpObj.getId())) {
					List<Object> tmpList = new ArrayList<Object>(5);
					tmpList.add(UUIDFun.getUnid());
					tmpList.add(tmpObj.getFormid());
					tmpList.add(tmpObj.getFieldid());
					tmpList.add(tmpObj.getFieldname());
					tmpList.add(tmpObj.getTableid());
					paraList.add(tmpList);
				}
			}
		}
		LinkedHashMap<String, List<Object>> paraMap = new LinkedHashMap<String, List<Object>>();
		// An importFlag of 1 first deletes all of the form's field rows, so the import replaces
		// them; any other value appends. The delete is added to the map first so that it comes
		// before the insert.
		if (importFlag == 1) {
			String delsql = "DELETE FROM " + Table_Field + " WHERE FORMID=?";
			List<Object> lstConditions = new ArrayList<Object>(1);
			lstConditions.add(formid);
			paraMap.put(delsql, lstConditions);
		}

		// The insert is queued only when there are new rows, so with no delete and no new rows the
		// map passed on is empty.
		if (paraList != null && !paraList.isEmpty()) {
			paraMap.put(intsql, paraList);
		}

		return persistenceImpl.executeMultiUpdate(paraMap, dbIdentifier);
	}

	/**
	 * 更新外部表单字段名称
	 * 
	 * @param id           表单字段表唯一标识
	 * @param fieldname    字段名称
	 * @param dbIdentifier 数据源别名标识
	 */
	public boolean updateOutFormFieldName(String id, String fieldname, String dbIdentifier) {
		// Renames a single field row, matched by its primary key.
		String intsql = "UPDATE " + Table_Field + " SET FIELDNAME=? WHERE ID=?";
		List<Object> paraList = new ArrayList<Object>(2);
		paraList.add(fieldname);
		paraList.add(id);
		LinkedHashMap<String, List<Object>> mapSqlParameters = new LinkedHashMap<String, List<Object>>();
		mapSqlParameters.put(intsql, paraList);
		return persistenceImpl.executeUpdate(mapSqlParameters, dbIdentifier);
	}

}
