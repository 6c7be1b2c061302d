/*
 * Entity for a simple form definition: its name, page path, data source, backing table and group,
 * on top of the common columns of DataEntity. Its inherited id is what AllFormInfoImpl collects to
 * tell simple forms from other forms.
 */
package com.evtetec.workflow.form.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * Identity and common columns come from DataEntity; only the five form-specific properties are
 * declared here.
 */
public class SimpleForm extends DataEntity {

    /**
     * 表单名称
     */
    private String formName;
    /**
     * 表单的路径
     */
    private String formUrl;
    /**
     * 数据源
     */
    private String dataSource;
    /**
     * 表单对应的表
     */
    private String formTable;

    /**
     * 表单组
     */
    private String formGroup;

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getFormTable() {
        return formTable;
    }

    public void setFormTable(String formTable) {
        this.formTable = formTable;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getFormGroup() {
        return formGroup;
    }

    public void setFormGroup(String formGroup) {
        this.formGroup = formGroup;
    }
}
