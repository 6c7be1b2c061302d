/*
 * Repository for form field records that adds a query for the tables a form uses and two deletes
 * scoped by form id, one of them narrowed further to a given set of tables.
 */
package com.evtetec.workflow.form.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.form.entity.SimpleFormField;

import java.util.List;

@HRepository
public interface SimpleFormFieldRepository extends CoreRepository<SimpleFormField> {

    /**
     * 根据表单id查询表单对应的表
     *
     * @param formId
     * @return
     */
    List<String> findTableList(@Param("formId") String formId);

    /**
     * 根据表单id和表名删除数据
     *
     * @param tableNames
     * @param formId
     */
    void deleteByTable(@Param("array") String[] tableNames, @Param("formId") String formId);

    /**
     * 根据表单id删除数据
     *
     * @param formId
     */
    void deleteByFormId(String formId);
}
