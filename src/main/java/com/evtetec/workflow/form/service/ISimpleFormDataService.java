package com.evtetec.workflow.form.service;

import java.util.Map;

/**
 * 获取表单值接口
 *
 */
public interface ISimpleFormDataService {

    /**
     * 根据表单uuid获取表单字段的值
     *
     * @param formId  表单id
     * @return
     */
    Map<String, String> getFormData(String formId);

    /**
     * 根据表单uuid获取表单字段的值
     *
     * @param formId  表单id
     * @return
     */
    Map<String, String> formData(String formId);
}
