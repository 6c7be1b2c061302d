package com.evtetec.third;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 表单信息接口
 * </pre>
 */
public interface Form {

    /**
     * <pre>
     *  根据表单ID获取表单的全部数据，包含字段，字段的类型等
     * </pre>
     *
     * @param formIds
     *            表单ID
     * @param tenantId
     *            租户ID
     * @return 表单JSON数据
     */
    public String getFormAllInfo(List<String> formIds, String tenantId);

    /**
     * 根据表单ID获取表单的基本信息，然后字段信息
     *
     * <pre>
     * 	Row : FFORM_ID FORM_NAME FORM_STATE FORM_REMARK TABLE_NAME
     * 	Field : 用于OGGIS表单信息将
     * </pre>
     *
     * @param formIds
     *            表单ID
     * @param tenantId
     *            租户ID
     * @return 表单JSON数据
     */
    public String getFormInfoByID(List<String> formIds, String tenantId);

    /**
     * <pre>
     * 根据表单ID获取该表单的字段数据
     * </pre>
     *
     * @param formId
     *            表单ID
     * @param tenantId
     *            租户ID
     * @return 表字段列表
     */
    public List<Map<String, Object>> getFieldsByFormID(String formId, String tenantId);

    /**
     * 获取指定租户具有的表单列表
     *
     * <pre>
     * cs
     * 返回结果为:如下格式的列表结构
     *
     * 表单ID/表单名称
     * formId : formName
     *
     *
     * 返回数据
     * 	[{formId, formName}, {formId, formName}, ...]
     *
     * be
     * </pre>
     *
     * @param tenantId
     *            租户CODE
     * @return 租户的表单列表
     */
    public List<List<List<Object>>> getFormList(String tenantId);

    /**
     * <pre>
     * 	根据表单ID，获取表单的字段列表。并且根据流程实例ID，判断在当前流程节点中的读写权限
     * cs
     *
     * 	返回结果为：
     * 	[{id:fieldId, name:fieldName, labelName:labelName, fieldType:type, editType:type, editRole:[{id:deptId, name:deptName},{ id:userId, name:userName}, ...]}, [...]]
     *
     * be
     * </pre>
     *
     * @param formId
     *            表单ID
     * @param instanceId
     *            流程实例ID
     * @return 字段列表
     */
    public List<Map<String, Object>> getFormFieldsAuthByFormId(String formId, String instanceId);
}
