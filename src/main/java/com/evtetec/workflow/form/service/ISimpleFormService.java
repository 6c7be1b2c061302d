package com.evtetec.workflow.form.service;

import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.entity.SimpleFormField;

import java.util.List;
import java.util.Map;

/**
 * A form counts as a simple form in AllFormInfoImpl only if its id is returned by findList() here.
 */
public interface ISimpleFormService extends ICoreService<SimpleForm> {


    /**
     * 根据表单id获取对应表字段保存版本历史字段
     *
     * @param formId
     * @return
     */
    Map<String, String> getFormData(String formId);

    /**
     * 获取表单sql和值
     *
     * @param params
     * @return
     */
    Map<String, List<Object>> getFormSqlAndData(Map<String, Object> params);

    /**
     * 获取表单sql和值 版本历史保存使用
     *
     * @param params
     * @return
     */
    Map<String, Map<String, List<Object>>> getFormSqlData(Map<String, Object> params);

    /**
     * 根据表单uuid获取所有的字段值
     *
     * @param formIds
     * @return
     */
    Map<String, SimpleFormField> getFormFields(String... formIds);

    /**
     * 根据表单uuid 和表名获取所有或主表字段值
     *
     * @param formId 表单uuid
     * @param type   s是主表字段,b是所有表字段,e是扩展表字段(扩展&)
     * @return
     */
    Map<String, SimpleFormField> getFormFields(String formId, String type);

    /**
     * 数据保存
     *
     * @param datas
     */
    String insert(SimpleForm datas, List<SimpleFormField> fields);

    /**
     * 数据更新
     *
     * @param datas
     */
    void update(SimpleForm datas, List<SimpleFormField> fields);

    /**
     * 数据删除
     *
     * @param ids
     */
    void delete(String ids);

    /**
     * 表单树结构
     *
     * @return
     */
    List<Map<String, Object>> findFormTree();

    List<String> findGroups();

    /**
     * 获取表名
     *
     * @param formName 表单名
     * @return
     */
    List<TreeEntity> findTables(String formName);

    /**
     * 根据表单名称查找对应的数量
     *
     * @param simpleForm
     * @return
     */
    int getCountByFormName(SimpleForm simpleForm);
}
