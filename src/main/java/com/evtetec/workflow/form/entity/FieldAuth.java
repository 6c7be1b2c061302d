/*
 * Serializable value holder that records, under one named permission, which fields of a form are
 * editable, checked, hidden or read-only. It has no logic: each list is stored and returned by
 * reference through plain accessors, so every caller shares and can change the same list.
 */
package com.evtetec.workflow.form.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 字段权限描述实体类
 */
public class FieldAuth implements Serializable {

    /**
     * Fixed at 1, so stored serialized instances stay readable only while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 表单id
     */
    private String formId;
    private String authName;
    /**
     * Each of the four lists is null until its setter is called, so readers must handle a missing
     * list.
     */
    private List<String> editField;
    private List<String> checkField;
    private List<String> hiddenField;
    private List<String> readField;


    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public List<String> getEditField() {
        return editField;
    }

    public void setEditField(List<String> editField) {
        this.editField = editField;
    }

    public List<String> getCheckField() {
        return checkField;
    }

    public void setCheckField(List<String> checkField) {
        this.checkField = checkField;
    }

    public List<String> getHiddenField() {
        return hiddenField;
    }

    public void setHiddenField(List<String> hiddenField) {
        this.hiddenField = hiddenField;
    }

    public List<String> getReadField() {
        return readField;
    }

    public void setReadField(List<String> readField) {
        this.readField = readField;
    }
}
