package com.evtetec.workflow.form.service;

import java.util.List;

/**
 * 易表单标准接口
 *
 */
public interface WorkflowForm {

    /**
     * 获取易表单Form的地址配置列表
     *
     * @return
     */
    String getFormList();


    /**
     * 获取表单的字段和动作资源
     *
     * @param formIds 表单uuid
     * @return String
     */
    String getFormResources(List<String> formIds);

}
