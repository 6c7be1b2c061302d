/*
 * Service contract for field permission records: besides the generic operations of ICoreService,
 * it resolves a form's permission summary and loads records from a comma- or semicolon-separated
 * id list.
 */
package com.evtetec.workflow.form.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.form.entity.FieldAuth;
import com.evtetec.workflow.form.entity.SimpleFormFieldAuth;

import java.util.List;

public interface ISimpleFormFieldAuthService extends ICoreService<SimpleFormFieldAuth> {

    /**
     * 根据表单id查询权限对应的字段信息
     *
     * @param formId
     * @return
     */
    FieldAuth getFieldAuth(String formId);

    /**
     * 根据权限id（逗号或分号分隔）查询字段权限
     *
     * @param ids
     * @return
     */
    List<SimpleFormFieldAuth> findFormAuthByIds(String ids);
}
