/*
 * Builds field permissions and save SQL for simple forms, and manages form records together with
 * their fields. Field rows come from the field service. getFormFields tags each field with an
 * author value (hidden, read, edit or check) and reports the form's tables. getFormSqlAndData and
 * getFormSqlData turn a flat parameter map into INSERT or UPDATE statements paired with their bind
 * values. That map holds FORMID plus the keys formId_ID, formId_DATAID, formId_TABLENAME and
 * formId_TABLE_FIELD. Insert, update and delete keep the form row and its field rows together
 * through the field service.
 */
package com.evtetec.workflow.form.service.impl;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.entity.SimpleFormField;
import com.evtetec.workflow.form.entity.SimpleFormFieldAuth;
import com.evtetec.workflow.form.repository.SimpleFormRepository;
import com.evtetec.workflow.form.service.ISimpleFormDataService;
import com.evtetec.workflow.form.service.ISimpleFormFieldAuthService;
import com.evtetec.workflow.form.service.ISimpleFormFieldService;
import com.evtetec.workflow.form.service.ISimpleFormService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 简单表单服务类（bean horizonForm，流程办理页按此名称取用）
 */
@Service("horizonForm")
public class SimpleFormServiceImpl extends CoreServiceImpl<SimpleFormRepository, SimpleForm> implements
		ISimpleFormService {
	// 字段服务
	@Autowired
	protected ISimpleFormFieldService simpleFormFieldService;
	// 字段权限服务
	@Autowired
	protected ISimpleFormFieldAuthService simpleFormFieldAuthService;
	// 表单数据
	@Autowired
	protected ISimpleFormDataService simpleFormDataService;

	/**
	 * 获取表单数据
	 * 
	 * @param workId
	 *            流程工作id
	 */
	@Override
	public Map<String, String> getFormData(String workId) {
		return simpleFormDataService.getFormData(workId);
	}

	/**
	 * 获取表单字段权限
	 * 
	 * @param formId
	 *            表单id
	 * @param authId
	 *            权限id
	 */
	@Override
	public Map<String, SimpleFormField> getFormFields(String formId, String authId) {
		// Keys are formId_tableId_fieldName. After the branches the map also holds an entry under
		// the bare formId, whose table id is the form's tables joined with ';' and upper-cased.
		Map<String, SimpleFormField> fieldMap = Maps.newHashMap();
		List<String> list = Lists.newArrayList();
		// allreadonly makes every non-ID field read. Any other non-empty authId except alleditable
		// loads a permission record. An empty authId or alleditable makes every non-ID field edit.
		List<SimpleFormField> formFields = getFormField(formId);
		// 判断权限id的值
		if ("allreadonly".equals(authId)) {
			// 权限主键id为allreadonly,设置字段权限成只读
			list = setAllFieldAuth(formFields, fieldMap, "read");
		} else if (StringUtil.hasValue(authId) && !"alleditable".equals(authId)) {
			// When no record is found, setFieldAuthor leaves each field's author untouched, but
			// fields are still mapped and their tables collected.
			SimpleFormFieldAuth fieldAuth = simpleFormFieldAuthService.getId(authId);
			if (null != formFields && !formFields.isEmpty()) {
				for (SimpleFormField formField : formFields) {
					setFieldAuthor(formField, fieldAuth);
					fieldMap.put(
							formField.getFormId() + "_" + formField.getTableId() + "_" + formField.getFieldName(),
							formField);
					// 判断是否有重复的数据表名称
					if (!list.contains(formField.getTableId())) {
						list.add(formField.getTableId());
					}
				}
			}
		} else {
			list = setAllFieldAuth(formFields, fieldMap, "edit");
		}

		// skipNulls drops fields without a table id. Fields in t_a and then t_b give the entry
		// T_A;T_B. With no fields the table id is an empty string.
		String table = Joiner.on(";").skipNulls().join(list);
		SimpleFormField simpleFormField = new SimpleFormField();
		simpleFormField.setTableId(table.toUpperCase());
		fieldMap.put(formId, simpleFormField);
		return fieldMap;
	}

	@Override
	public Map<String, SimpleFormField> getFormFields(String... formIds) {
		// Keyed by field name alone, so when several forms share a field name, the field that
		// comes last wins.
		Map<String, SimpleFormField> fieldMap = Maps.newHashMap();
		List<SimpleFormField> formFields = getFormField(formIds);
		if (null != formFields && !formFields.isEmpty()) {
			for (SimpleFormField formField : formFields) {
				fieldMap.put(formField.getFieldName(), formField);
			}
		}
		return fieldMap;
	}

	@Override
	public Map<String, List<Object>> getFormSqlAndData(Map<String, Object> paraMap) {
		// A linked map, so statements come out in form order and, within a form, in the order of
		// its _TABLENAME list.
		Map<String, List<Object>> result = Maps.newLinkedHashMap();
		String formId = (String) paraMap.get("FORMID");
		if (!StringUtil.hasValue(formId)) {
			return result;
		}
		// Form ids are not trimmed here, unlike in getFormSqlData.
		List<String> formIds = Splitter.on(";").omitEmptyStrings().splitToList(formId);
		// 获取对应表单的数据表和字段
		ListMultimap<String, String> tableAndColumn = getTableAndColumn(formIds);
		for (String formid : formIds) {
			// _ID gives the row id that is bound. _DATAID only decides insert versus update: a
			// missing or empty _DATAID means insert.
			String id = getDataId(paraMap, formid);
			boolean isInsert = isNewData(paraMap, formid);
			List<String> tables = getTables(paraMap, formid);
			for (String table : tables) {
				// tableKey matches the getTableAndColumn keys only when the table name from
				// _TABLENAME is in upper case, because those keys upper-case the stored table id.
				String tableKey = formid + "_" + table;
				List<String> colums = Lists.newArrayList();
				List<Object> contions = getValues(paraMap, tableAndColumn, tableKey, colums);
				// A table with no matching value keys produces no statement.
				if (null == colums || colums.isEmpty()) {
					continue;
				}
				// For table T_A with F1_T_A_NAME=x and an empty _DATAID, this gives INSERT INTO
				// T_A (NAME,ID) VALUES (?,?) with values [x, id]. With _DATAID set, it gives
				// UPDATE T_A SET NAME=? WHERE ID=? with the same values.
				String sql = getSql(table, colums, isInsert, id);
				// 数据id作为最后一个参数绑定
				contions.add(id);
				result.put(sql, contions);
			}
		}
		return result;
	}

	@Override
	public Map<String, Map<String, List<Object>>> getFormSqlData(Map<String, Object> paraMap) {
		// Maps each form's data source to its own SQL-to-bind-values map, so statements are
		// grouped by data source.
		Map<String, Map<String, List<Object>>> result = new HashMap<String, Map<String, List<Object>>>();
		String formIdStr = (String) paraMap.get("FORMID");
		if (!StringUtil.hasValue(formIdStr)) {
			return result;
		}
		List<String> formIds = Splitter.on(";").omitEmptyStrings().trimResults().splitToList(formIdStr);
		if (formIds.isEmpty()) {
			return result;
		}
		// Forms are taken from the loaded records, so an id with no record is skipped. Each form's
		// data source picks which column map is used.
		List<SimpleForm> simpleForms = findListIds(formIds);
		if (simpleForms.isEmpty()) {
			return result;
		}
		// 将数据表，字段放在不同的数据源中
		Map<String, ListMultimap<String, String>> tableAndColumnMap = getTableAndColumnMap(formIds);
		for (SimpleForm simpleForm : simpleForms) {
			String dataSource = simpleForm.getDataSource();
			// Column maps are grouped by each field's data source and looked up here by the form's
			// data source.
			ListMultimap<String, String> tableAndColumn = tableAndColumnMap.get(dataSource);
			String formId = simpleForm.getId();
			Map<String, List<Object>> sqlMap = null;
			if (result.containsKey(dataSource)) {
				sqlMap = result.get(dataSource);
			} else {
				sqlMap = new HashMap<String, List<Object>>();
				result.put(dataSource, sqlMap);
			}
			String dataId = getDataId(paraMap, formId);
			boolean isInsert = isNewData(paraMap, formId);
			List<String> tables = getTables(paraMap, formId);
			for (String table : tables) {
				String tableKey = formId + "_" + table;
				List<String> colums = Lists.newArrayList();
				List<Object> contions = getValues(paraMap, tableAndColumn, tableKey, colums);
				if (colums.isEmpty()) {
					continue;
				}
				String sql = getSql(table, colums, isInsert, dataId);
				// 数据id作为最后一个参数绑定
				contions.add(dataId);
				sqlMap.put(sql, contions);
			}
		}
		return result;
	}

	/**
	 * 插入sql语句
	 * 
	 * @param table数据表名称
	 * @param colums数据表字段
	 * @param id
	 *            数据id
	 * @return sql语句
	 */
	protected String insertSql(String table, List<String> colums, String id) {
		StringBuilder builder = new StringBuilder();
		// The table name is upper-cased and columns are written in list order. ID is appended
		// last, matching the id the callers bind last.
		builder.append("INSERT INTO ").append(table.toUpperCase());
		builder.append(" (");
		builder.append(Joiner.on(",").join(colums)).append(",ID");
		builder.append(") ");
		// insertParam emits one placeholder per column plus one for ID.
		builder.append(insertParam(colums, id));
		return builder.toString();
	}

	/**
	 * 更新sql语句
	 * 
	 * @param table
	 *            数据表名称
	 * @param colums
	 *            数据表字段
	 * @param id
	 *            数据id
	 * @return sql语句
	 */
	protected String updateSql(String table, List<String> colums, String id) {
		StringBuilder builder = new StringBuilder();
		// The id is not embedded in the text; it is the final bind value for WHERE ID=?.
		builder.append("UPDATE ").append(table.toUpperCase());
		builder.append(updateParam(colums));
		builder.append(" WHERE ID=?");
		return builder.toString();
	}

	/**
	 * 获取表单字段对应的数据表和表字段
	 * 
	 * @param formIds
	 *            表单集合
	 * @return 每个数据表对应表字段
	 */
	protected ListMultimap<String, String> getTableAndColumn(List<String> formIds) {
		String[] idArray = formIds.toArray(new String[formIds.size()]);
		ListMultimap<String, String> multimap = LinkedListMultimap.create();
		List<SimpleFormField> formFields = getFormField(idArray);
		for (SimpleFormField formField : formFields) {
			// LinkedListMultimap keeps fields in the order the service returns them, and that
			// becomes the column order of the SQL. A key looks like F1_T_A, with field ids as
			// values.
			String key = formField.getFormId() + "_" + formField.getTableId().toUpperCase();
			multimap.put(key, formField.getFieldId());
		}
		return multimap;
	}

	/**
	 * 获取表单字段对应的数据表和表字段
	 * 
	 * @param formIds
	 *            表单集合
	 * @return 每个数据表对应表字段
	 */
	protected Map<String, ListMultimap<String, String>> getTableAndColumnMap(List<String> formIds) {
		String[] idArray = formIds.toArray(new String[formIds.size()]);
		List<SimpleFormField> formFields = getFormField(idArray);
		// Keeps a separate column map for each field's data source. An empty field list returns an
		// empty map.
		Map<String, ListMultimap<String, String>> allMutilMap = new HashMap<String, ListMultimap<String, String>>();
		if (formFields.isEmpty()) {
			return allMutilMap;
		}
		for (SimpleFormField formField : formFields) {
			// 数据源
			String dataSource = formField.getDataSource();
			String key = formField.getFormId() + "_" + formField.getTableId().toUpperCase();
			ListMultimap<String, String> mutilMap = null;
			if (allMutilMap.containsKey(dataSource)) {
				mutilMap = allMutilMap.get(dataSource);
			} else {
				mutilMap = LinkedListMultimap.create();
				allMutilMap.put(dataSource, mutilMap);
			}
			mutilMap.put(key, formField.getFieldId());
		}
		return allMutilMap;
	}

	/**
	 * 获取对应表的字段值和字段集合
	 * 
	 * @param paraMap
	 *            字段对应的值
	 * @param tableAndColum
	 *            表和字段集合
	 * @param table
	 *            数据表名称
	 * @param colums
	 *            字段集合
	 * @return 字段对应的值
	 */
	protected List<Object> getValues(Map<String, Object> paraMap, ListMultimap<String, String> tableAndColum,
			String table, List<String> colums) {
		// 值的集合
		List<Object> values = Lists.newArrayList();
		// ID is skipped because insertSql and updateSql add it themselves. colums is filled in
		// step with values, so the n-th column binds the n-th value. Only keys present in paraMap
		// are used; a present key with a null value still adds its column.
		if (tableAndColum.containsKey(table)) {
			List<String> list = tableAndColum.get(table);
			for (String fieldName : list) {
				if (Objects.equal(fieldName, "ID")) {
					continue;
				}
				// The value key looks like F1_T_A_NAME.
				String field = table + "_" + fieldName;
				if (paraMap.containsKey(field)) {
					values.add(paraMap.get(field));
					colums.add(fieldName);
				}
			}
		}
		return values;
	}

	/**
	 * 查询指定表单下所有的字段
	 * 
	 * @param formIds
	 *            表单主键
	 * @return 字段集合
	 */
	private List<SimpleFormField> getFormField(String... formIds) {
		// The ids are passed to the field service's findListIds, and its result is returned
		// unchanged.
		List<String> formIdList = Lists.newArrayList(formIds);
		List<SimpleFormField> formFields = simpleFormFieldService.findListIds(formIdList);
		return formFields;
	}

	/**
	 * 设置所有的字段的权限
	 * 
	 * @param fields
	 *            字段权限集合
	 * @param authCode
	 *            权限值
	 * @return 所有的数据表名
	 */
	private List<String> setAllFieldAuth(List<SimpleFormField> fields, Map<String, SimpleFormField> fieldMap,
			String authCode) {
		List<String> list = Lists.newArrayList();
		for (SimpleFormField formField : fields) {
			StringBuilder builder = new StringBuilder();
			String fieldId = formField.getFieldId();
			// The ID field is hidden whatever authCode is. Any code other than edit gives read.
			if ("ID".equalsIgnoreCase(fieldId)) {
				builder.append("hidden");
			} else if (authCode.equals("edit")) {
				builder.append("edit");
			} else {
				builder.append("read");
			}
			formField.setAuthor(builder.toString());
			fieldMap.put(formField.getFormId() + "_" + formField.getTableId() + "_" + formField.getFieldName(),
					formField);
			// 判断是否有重复的数据表名称
			if (!list.contains(formField.getTableId())) {
				// Each table is collected once, in first-seen order.
				list.add(formField.getTableId());
			}
		}
		return list;
	}

	/**
	 * 设置每个字段的权限
	 * 
	 * @param formField
	 *            表单字段对象
	 * @param fieldAuth
	 *            字段权限对象
	 */
	private void setFieldAuthor(SimpleFormField formField, SimpleFormFieldAuth fieldAuth) {
		// With no permission record, the field's author is left as it was.
		if (null != fieldAuth) {
			String edit = Strings.nullToEmpty(fieldAuth.getEditField());
			String read = Strings.nullToEmpty(fieldAuth.getReadField());
			String hidden = Strings.nullToEmpty(fieldAuth.getHiddenField());
			String check = Strings.nullToEmpty(fieldAuth.getCheckField());
			// Each list holds ';'-separated entries of the form formId_tableId_FIELDID. An empty
			// list yields a single empty entry, which never matches because checkField always
			// contains underscores.
			String[] editFields = edit.split(";");
			String[] checkFields = check.split(";");
			String[] readFields = read.split(";");
			String[] hiddenFields = hidden.split(";");

			StringBuilder builder = new StringBuilder();
			String tableId = formField.getTableId();
			String fieldId = formField.getFieldId();
			String formId = formField.getFormId();
			// 确定字段是属于哪个表的字段
			String checkField = formId + "_" + tableId + "_" + fieldId.toUpperCase();
			// Precedence runs: ID is hidden, then edit (check when also in the check list), then
			// read, then hidden, and edit for unlisted fields. For example, F1_t_a_NAME in both
			// the edit and check lists gives check.
			if ("ID".equalsIgnoreCase(fieldId)) {
				builder.append("hidden");
			} else if (contains(editFields, checkField)) {
				if (contains(checkFields, checkField)) {
					builder.append("check");
				} else {
					builder.append("edit");
				}
			} else if (contains(readFields, checkField)) {
				builder.append("read");
			} else if (contains(hiddenFields, checkField)) {
				builder.append("hidden");
			} else {
				builder.append("edit");
			}
			formField.setAuthor(builder.toString());
		}
	}

	/**
	 * 获取sql语句
	 * 
	 * @param tableKey
	 *            表名称
	 * @param colums
	 *            字段
	 * @param isInsert
	 *            是否插入语句
	 * @param id
	 *            表单对应的数据id
	 * @return sql语句
	 */
	private String getSql(String tableKey, List<String> colums, boolean isInsert, String id) {
		String sql;
		if (isInsert) {
			sql = insertSql(tableKey, colums, id);
		} else {
			sql = updateSql(tableKey, colums, id);
		}
		return sql;
	}

	/**
	 * 是否是新增的数据
	 * 
	 * @param paraMap
	 *            数据map
	 * @param formId
	 *            表单主键id
	 * @return 是否是新增的数据
	 */
	private boolean isNewData(Map<String, Object> paraMap, String formId) {
		// A missing or empty value means new data.
		String dataKey = formId + "_DATAID";
		String dataId = (String) paraMap.get(dataKey);
		return !StringUtil.hasValue(dataId);
	}

	/**
	 * 获取数据表
	 * 
	 * @param paraMap
	 *            数据map
	 * @param formId
	 *            表单id
	 * @return 相关的数据表
	 */
	private List<String> getTables(Map<String, Object> paraMap, String formId) {
		String formTable = (String) paraMap.get(formId + "_TABLENAME");
		List<String> tables = Lists.newArrayList();
		if (StringUtil.hasValue(formTable)) {
			// Empty parts are dropped, so T_A;;T_B gives [T_A, T_B]. No value gives an empty list,
			// and the form then gets no statements.
			tables = Splitter.on(";").omitEmptyStrings().splitToList(formTable);
		}
		return tables;
	}

	/**
	 * 获取数据map中数据id
	 * 
	 * @param paraMap
	 *            数据map
	 * @param formId
	 *            表单id
	 * @return 数据id
	 */
	private String getDataId(Map<String, Object> paraMap, String formId) {
		String dataKey = formId + "_ID";
		return (String) paraMap.get(dataKey);
	}

	/**
	 * 更新sql set部分
	 * 
	 * @param clum
	 *            数据表字段
	 * @return 更新sql set部分
	 */
	private String updateParam(List<String> clum) {
		StringBuilder builder = new StringBuilder(" SET ");
		// For [A, B] the joiner writes A=?,B, and the final =? completes SET A=?,B=?.
		Joiner.on("=?,").appendTo(builder, clum.iterator());
		return builder.append("=?").toString();
	}

	/**
	 * 新增sql values部分
	 * 
	 * @param clum
	 *            数据表字段集合
	 * @param id
	 *            数据id
	 * @return 新增sql values部分
	 */
	private String insertParam(List<String> clum, String id) {
		// For two columns this gives VALUES (?,?,?).
		int count = clum != null ? clum.size() : 0;
		StringBuilder builder = new StringBuilder();
		builder.append("VALUES (");
		for (int i = 0; i < count; i++) {
			builder.append("?,");
		}
		builder.append("?");
		builder.append(")");
		return builder.toString();
	}

	/**
	 * 插入
	 * 
	 * @param formInfo
	 *            表单信息
	 */
	@Override
	public String insert(SimpleForm formInfo, List<SimpleFormField> formFields) {
		// The id read after preInsert is the one inserted with the form and handed to the field
		// save. That save first deletes the form's fields and then inserts the list.
		formInfo.preInsert();
		String id = formInfo.getId();
		repository.insert(formInfo);
		simpleFormFieldService.save(formFields, id);
		return id;
	}

	/**
	 * 更新
	 * 
	 * @param formInfo
	 *            表单信息
	 */
	@Override
	public void update(SimpleForm formInfo, List<SimpleFormField> simpleFormFields) {
		formInfo.preUpdate();
		repository.update(formInfo);
		// The field list replaces the form's stored fields entirely.
		simpleFormFieldService.save(simpleFormFields, formInfo.getId());
	}

	/**
	 * 删除表单及字段信息
	 * 
	 * @param formId
	 *            表单主键id
	 */
	@Override
	public void delete(String formId) {
		// The form row is removed first, then its field rows.
		repository.deleteId(formId);
		simpleFormFieldService.deleteByFormId(formId);
	}

	/**
	 * 获取表单分组
	 */
	@Override
	public List<String> findGroups() {
		return repository.findGroups();
	}

	/**
	 * 根据所有分类获取
	 */
	@Override
	public List<Map<String, Object>> findFormTree() {
		List<SimpleForm> simpleForms = repository.findList();
		List<Map<String, Object>> result = Lists.newArrayList();
		if (null == simpleForms || simpleForms.isEmpty()) {
			return result;
		}
		// Forms are grouped by formGroup. Folder order follows the multimap's key set rather than
		// the form list.
		ListMultimap<String, Map<String, String>> multimap = ArrayListMultimap.create();
		for (SimpleForm simpleForm : simpleForms) {
			String group = simpleForm.getFormGroup();
			Map<String, String> childMap = Maps.newHashMap();
			childMap.put("type", "item");
			childMap.put("text", simpleForm.getFormName());
			childMap.put("id", simpleForm.getId());
			multimap.put(group, childMap);
		}
		String def = Hi18n.getVal("base", "noCategory");
		for (String group : multimap.keySet()) {
			Map<String, Object> map = Maps.newHashMap();
			map.put("type", "folder");
			// The group value empty is shown with the localized noCategory text, while group keeps
			// the raw value.
			String text = (group.equals("empty") ? def : group);
			map.put("text", text);
			map.put("group", group);
			Map<String, Object> childMap = Maps.newHashMap();
			// The children are the item maps holding type, text and id.
			childMap.put("children", multimap.get(group));
			map.put("additionalParameters", childMap);
			result.add(map);
		}
		return result;
	}

	/**
	 * 根据数据源获取表
	 * 
	 * @param dataSource
	 *            数据源
	 */
	@Override
	public List<TreeEntity> findTables(String dataSource) {
		List<TreeEntity> list = Lists.newArrayList();
		if (StringUtil.hasValue(dataSource)) {
			List<String> tabsList = Access.getTableNames(dataSource);
			if (tabsList != null && !tabsList.isEmpty()) {
				TreeEntity table;
				for (String tableName : tabsList) {
					table = new TreeEntity();
					// Each table becomes a flat node under the fixed parent id root_node_id. A
					// data source with no value gives an empty list.
					table.setParentId("root_node_id");
					table.setId(tableName);
					table.setName(tableName);
					list.add(table);
				}
			}
		}
		return list;
	}

	@Override
	public int getCountByFormName(SimpleForm form) {
		return repository.getCountByFormName(form);
	}

	/**
	 * 判断指定的字符串是否在字符串数组中
	 * 
	 * @param fields
	 *            字符串集合
	 * @param fieldName
	 *            指定的字符串
	 * @return 是否存在
	 */
	private boolean contains(String[] fields, String fieldName) {
		boolean isContains = false;
		for (String field : fields) {
			// Exact, case-sensitive comparison.
			if (field.equals(fieldName)) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}
}
