/*
 * Service contract for form field records: it replaces a form's fields by deleting them by form id
 * and then saving a new list for that form, and it looks fields up either by form entity or by
 * form id.
 */
package com.evtetec.workflow.form.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.entity.SimpleFormField;

import java.util.List;

public interface ISimpleFormFieldService extends ICoreService<SimpleFormField> {
    /**
     * 首先根据表单id删除数据
     *
     * @param formId
     */
    void deleteByFormId(String formId);

    /**
     * 数据保存
     *
     * @param list
     * @param formId
     */
    void save(List<SimpleFormField> list, String formId);

    /**
     * Looks fields up from a whole form entity instead of a bare id.
     */
    List<SimpleFormField> findFormField(SimpleForm simpleForm);

    /**
     * 通过表单uuid id获取对应的字段数据
     *
     * @param formId
     * @return
     */
    List<SimpleFormField> findFieldByFormId(String formId);
}
