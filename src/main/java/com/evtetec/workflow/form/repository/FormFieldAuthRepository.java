/*
 * Data-access interface for SimpleFormFieldAuth records: it inherits CoreRepository's generic
 * operations and adds two list lookups, one by form ids and one by authorization ids.
 */
package com.evtetec.workflow.form.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.form.entity.SimpleFormFieldAuth;

import java.util.List;

/**
 * findFormAuthByIds takes its ids as one String, unlike the varargs parameter of findListByFormId.
 */
@HRepository
public interface FormFieldAuthRepository extends CoreRepository<SimpleFormFieldAuth> {

    /**
     * 〈查询表单字段授权
     * 〉
     * 
     * @param formId
     *            formId
     * @return SimpleFormFieldAuth
     */
    public List<SimpleFormFieldAuth> findListByFormId(String... formId);

    /**
     * 〈根据id数组查询节点授权关系
     * 〉
     * 
     * @param ids
     *            授权ID数组
     * @return List<SimpleFormFieldAuth> 授权关系
     */
    public List<SimpleFormFieldAuth> findFormAuthByIds(String ids);

}
