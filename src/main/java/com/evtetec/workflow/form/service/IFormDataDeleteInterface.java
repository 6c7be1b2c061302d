/*
 * Contract for form providers that build the delete statements for given form and data ids,
 * returned grouped by data source name.
 */
package com.evtetec.workflow.form.service;

import java.util.List;
import java.util.Map;

public interface IFormDataDeleteInterface {

    /**
     * workId删除业务表数据
     * @param formId
     * @param dataId
     * @return
     */
    Map<String,Map<String, List<Object>>> formDataDeleteSql(List<String> formId, List<String> dataId);
}
