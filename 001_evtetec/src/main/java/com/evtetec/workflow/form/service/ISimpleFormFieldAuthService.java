package com.evtetec.workflow.form.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.form.entity.FieldAuth;
import com.evtetec.workflow.form.entity.SimpleFormFieldAuth;

/**
 * getFieldAuth is what FlowFieldAuthApiImpl delegates to.
 */
public interface ISimpleFormFieldAuthService extends ICoreService<SimpleFormFieldAuth> {

    /**
     * 根据表单id查询权限对应的字段信息
     *
     * @param formId
     * @return
     */
    FieldAuth getFieldAuth(String formId);
}
