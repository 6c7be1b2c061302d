/*
 * Reads form definitions through the shared FormStaticSQL singleton and turns the results into the
 * static-form value classes. toVo copies each non-static field of the returned object, up through
 * its class chain, into a new instance of the requested subclass, and toVoList does this for each
 * element. Some lookups are passed through unchanged. getAllFormFieldObj and setStaticFormFields
 * give each field the validkey that later matches the static edit, read and hidden lists.
 */
package com.evtetec.form.formstatic.util;

import com.evtetec.form.formstatic.vo.Button;
import com.evtetec.form.formstatic.vo.Form;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.form.formstatic.vo.GraphicForm;
import com.evtetec.form.formstatic.vo.TableRelation;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 表单静态化的数据访问: 读取与动态表单相同(由 {@link FormStaticSQL} 读取), 结果转为静态化的 vo 对象
 */
public class FormStaticOperSQL {

	private static FormStaticOperSQL singleClass = null;

	private FormStaticOperSQL() {
	}

	public static FormStaticOperSQL getInstance() {
		if (singleClass == null) {
			singleClass = new FormStaticOperSQL();
		}
		return singleClass;
	}

	/**
	 * Fetched on each call rather than stored, so this class holds no state apart from its own
	 * instance.
	 */
	private static FormStaticSQL sql() {
		return FormStaticSQL.getInstance();
	}

	public Form getDefaultForm(String formid, String dbIdentifier) {
		return toVo(sql().getDefaultForm(formid, dbIdentifier), Form.class);
	}

	public GraphicForm getGraphicForm(String formid, String dbIdentifier) {
		return toVo(sql().getGraphicForm(formid, dbIdentifier), GraphicForm.class);
	}

	/**
	 * 图形表单, 背景图保存到 serverPath 下
	 */
	public GraphicForm getGraphicForm(String formid, String serverPath, String dbIdentifier) {
		return toVo(sql().getGraphicForm(formid, serverPath, dbIdentifier), GraphicForm.class);
	}

	public List getTableFieldsByFormId(String formid, String tablename, String dbIdentifier) {
		return toVoList(sql().getTableFieldsByFormId(formid, tablename, dbIdentifier), FormField.class);
	}

	public FormField getFormFieldById(String fieldid, String formid, String dbIdentifier) {
		return toVo(sql().getFormFieldById(fieldid, formid, dbIdentifier), FormField.class);
	}

	public List getTableRelationsById(String formid, String dbIdentifier) {
		return toVoList(sql().getTableRelationsById(formid, dbIdentifier), TableRelation.class);
	}

	/**
	 * Returned as-is with no conversion, like the other raw List and String lookups below.
	 */
	public List getSubFormList(String formid, String dbIdentifier) {
		return sql().getSubFormList(formid, dbIdentifier);
	}

	/**
	 * 表单的按钮, formid 为以逗号分隔的表单ID
	 */
	public List getFormButton(String formid, String dbIdentifier) {
		return toVoList(sql().getFormButton(formid, dbIdentifier), Button.class);
	}

	public List getFlowFormDivs(String formid, String dbIdentifier) {
		return sql().getFlowFormDivs(formid, dbIdentifier);
	}

	public String getFormHTMLCode(String formid, String dbIdentifier) {
		return sql().getFormHTMLCode(formid, dbIdentifier);
	}

	public String getFormScript(String formid, String dbIdentifier) {
		return sql().getFormScript(formid, dbIdentifier);
	}

	public String getTableName(String formid, String dbIdentifier) {
		return sql().getTableName(formid, dbIdentifier);
	}

	public List getSubModuleValue(String tablename, String parentdataid, List fields, String dbIdentifier) {
		return sql().getSubModuleValue(tablename, parentdataid, fields, dbIdentifier);
	}

	public List getDictList(LinkedHashMap replaceMap, FormField formField, String dbIdentifier, int defaultType,
			String dictDbIdentifier) {
		return sql().getDictList(replaceMap, formField, dbIdentifier, defaultType, dictDbIdentifier);
	}

	/**
	 * 按用户密级过滤的密级字典
	 */
	public List getDictListSecretLevel(String userId, LinkedHashMap replaceMap, FormField formField,
			String dbIdentifier) {
		// The argument order differs from this method: userId moves to the last position in the
		// FormStaticSQL call.
		return sql().getDictListSecretLevel(replaceMap, formField, dbIdentifier, userId);
	}

	/**
	 * 表单全部字段放入 fieldMap, 键为 表单ID_字段名(关联表字段为 表ID_字段名), 并以此为字段的 validkey.
	 * 内嵌子表单(输入类型34)只展开一层; isChangeKey 为 true 时(子表单)主表字段以 mainFormId 为前缀.
	 *
	 * @param flag 1 主表单, 0 子表单
	 */
	public void getAllFormFieldObj(String formid, String tablename, LinkedHashMap fieldMap, int flag,
			String dbIdentifier, String mainFormId, boolean isChangeKey) {
		List formFields = getTableFieldsByFormId(formid, tablename, dbIdentifier);
		if (formFields == null) {
			return;
		}
		// For a main form the prefix is its own formid. Inside an expanded subform, where
		// isChangeKey is true, main-table fields take mainFormId, so they share the main form's
		// key space.
		String keyid = isChangeKey ? mainFormId : formid;
		int n = formFields.size();
		for (int i = 0; i < n; i++) {
			FormField formField = (FormField) formFields.get(i);
			if ("34".equals(formField.getInputtype())) {
				String subformid = formField.getDefaultvalue();
				// The nested call passes flag 0, so a subform's own embedded subforms are not
				// expanded. The default value must be exactly 32 characters to count as a form id,
				// and the same tablename is passed down.
				if (flag == 1 && subformid != null && subformid.length() == 32) {
					getAllFormFieldObj(subformid, tablename, fieldMap, 0, dbIdentifier, mainFormId, true);
				}
			}
			// Fieldname "title" on the main table of form F1 gives the key F1_TITLE, and a
			// relation-table field uses its table id instead. A later field with the same key
			// replaces the earlier entry in fieldMap. The type-34 field itself is added after its
			// subform's fields.
			String key = String.valueOf(formField.getFieldname()).toUpperCase();
			key = (formField.isMainTable() ? keyid : formField.getTableid()) + "_" + key;
			formField.setValidkey(key);
			fieldMap.put(key, formField);
		}
	}

	/**
	 * 静态化表单的数据: 同 {@link FormStaticSQL#getModuleValue}, 数据从 dataDbIdentifier(为空时 dbIdentifier)读取.
	 * mapFormRTable 记下字段标识前缀(小写的表单ID或关联表ID)对应的查询别名, 主表为 a.
	 */
	public List getModuleValue4Static(String tablename, String dataid, List fields, List subforms,
			List tableRelations, String dbIdentifier, String formid, LinkedHashMap<String, String> mapFormRTable,
			String dataDbIdentifier) {
		// Keys are lower-cased, so lookups must lower-case the prefix too. Relation i gets the
		// alias that getChart(i + 1) returns, in list order.
		mapFormRTable.put(String.valueOf(formid).toLowerCase(), "a");
		if (tableRelations != null) {
			int n = tableRelations.size();
			for (int i = 0; i < n; i++) {
				// The cast accepts both the workflow relation class and the static subclass,
				// because the latter extends it.
				com.evtetec.workflow.form.TableRelation tr = (com.evtetec.workflow.form.TableRelation) tableRelations
						.get(i);
				mapFormRTable.put(String.valueOf(tr.getTableid()).toLowerCase(), FormStaticFun.getChart(i + 1));
			}
		}
		return sql().getModuleValue(tablename, dataid, fields, subforms, tableRelations, dbIdentifier,
				dataDbIdentifier);
	}

	/**
	 * 关联表字段所在记录的ID: 主表数据中该关联表的关联字段的值
	 */
	public static String getRelationDataID(String tableid, List relations, List moduleValue) {
		if (relations == null || moduleValue == null || moduleValue.isEmpty()) {
			return "";
		}
		// A field with only tableid set is built so the shared lookup can be reused.
		com.evtetec.workflow.form.FormField ff = new com.evtetec.workflow.form.FormField();
		ff.setTableid(tableid);
		return FormStaticFun.getRelationDataID(ff, relations, moduleValue);
	}

	/**
	 * 必填字段的检查脚本
	 */
	public static String getStaticCheckScript(List fields, String formid) {
		return FormStaticFun.getCheckScript(fields, formid);
	}

	/**
	 * 设置各字段的静态化字段标识 validkey: 主表字段为 表单ID_字段名, 关联表字段为 表ID_字段名
	 */
	public static List setStaticFormFields(List fields, String formid) {
		if (fields == null) {
			return null;
		}
		int n = fields.size();
		for (int i = 0; i < n; i++) {
			FormField ff = (FormField) fields.get(i);
			// Changes the given objects in place and returns the same list; unlike
			// getAllFormFieldObj it never uses mainFormId.
			ff.setValidkey((ff.isMainTable() ? formid : ff.getTableid()) + "_"
					+ String.valueOf(ff.getFieldname()).toUpperCase());
		}
		return fields;
	}

	private static List toVoList(List list, Class type) {
		if (list == null) {
			return null;
		}
		List result = new ArrayList(list.size());
		for (Object obj : list) {
			result.add(toVo(obj, type));
		}
		return result;
	}

	/**
	 * 将动态表单的对象复制为其静态化子类的对象
	 */
	private static <T> T toVo(Object source, Class<T> type) {
		if (source == null) {
			return null;
		}
		try {
			// type needs an accessible no-argument constructor; if it has none, the failure is
			// rethrown below as IllegalStateException.
			T target = type.newInstance();
			// Walks from the source's runtime class up to Object, so inherited private fields are
			// copied too. type must extend each class in that chain, or field.set throws
			// IllegalArgumentException.
			for (Class c = source.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					// setAccessible lets private fields be read and written. Values are assigned
					// by reference, so mutable field objects are shared between the source and the
					// copy.
					field.setAccessible(true);
					field.set(target, field.get(source));
				}
			}
			return target;
		} catch (InstantiationException e) {
			throw new IllegalStateException("无法创建 " + type.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("无法创建 " + type.getName(), e);
		}
	}
}
