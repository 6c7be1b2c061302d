/*
 * Holds the form state handed to the work-order side: ids, control, replace and default maps,
 * field definitions, table relations, attachments, sub-form ids and rendered HTML. It is a plain
 * holder: each setter stores the reference it is given and each getter returns that same
 * reference, so maps and lists are shared with whoever filled the bean rather than copied.
 * FormView4FormParseImpl.getFormBean fills every field from the form it describes.
 */
package com.evtetec.formview.form;

import com.evtetec.module.StorageAttachment;
import com.evtetec.workflow.form.Form;
import com.evtetec.workflow.form.FormBase;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.GraphicForm;
import com.evtetec.workflow.form.TableRelation;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
* Title: FormBean
* Description:工单系统需要的表单相关数据及参数
 */
public class FormBean implements Serializable{
    
	private static final long serialVersionUID = 1L;
	private String parentid = null;//上级ID，显示在fieldy中
    private LinkedHashMap<String,String> parentMap = null;//上级的一些状态标识Map
    private String identifier = null;//表单生成的唯一ID
    //数据处理比较耗时的情况下 页面上会支持若干次对方法的调用 在此缓存这个数据
    private String dataidentifier="";//数据的identifier
    
    private LinkedHashMap<String,String> controlMap = null;//用于控制的Map
    private LinkedHashMap<String,String> replaceMap = null;//替换的Map
    private LinkedHashMap<String,String> defaultMap = null;//表单默认值的Map
    private List<TableRelation> tableRelations;//表单与表的对应关系
    private List<FormField> formFields;//表单的域对象
    private Map<String,List<StorageAttachment>> attachments;//附件
    private List<String> subFormIds;//子表IDs
    /**
     * Stays 0 unless set; FormView4FormParseImpl puts its own formType here, the same value its
     * getDefineFormType returns.
     */
    private int formType = 0;//表单类型
    /**
     * Typed as the base class; getDefaultForm and getGraphicForm cast it to the concrete kind the
     * caller expects.
     */
    private FormBase form;//表单对应的form类
    /**
     * Reads as 1 on a bean whose setter was never called.
     */
    private int userAuth = 1;//当前用户对表单的操作权限
    private String initResult = "";//值为INITERROR代表初始化出错
    private boolean isDefForm = true;//是否是默认表单
    private String statichtml;//界面html
    /**
     * Leaves every field at its declared default: null for most, "" for dataidentifier and
     * initResult, 0 for formType, 1 for userAuth and true for isDefForm.
     */
    public FormBean(){
        
    }
    
    public String getParentid() {
        return parentid;
    }
    
    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
    
    public LinkedHashMap<String,String> getParentMap() {
        return parentMap;
    }
    
    public void setParentMap(LinkedHashMap<String,String> parentMap) {
        this.parentMap = parentMap;
    }
    
    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    public LinkedHashMap<String,String> getControlMap() {
        return controlMap;
    }
    
    public void setControlMap(LinkedHashMap<String,String> controlMap) {
        this.controlMap = controlMap;
    }
    
    public LinkedHashMap<String,String> getReplaceMap() {
        return replaceMap;
    }
    
    public void setReplaceMap(LinkedHashMap<String,String> replaceMap) {
        this.replaceMap = replaceMap;
    }
    
    public LinkedHashMap<String,String> getDefaultMap() {
        return defaultMap;
    }
    
    public void setDefaultMap(LinkedHashMap<String,String> defaultMap) {
        this.defaultMap = defaultMap;
    }
    
    public List<TableRelation> getTableRelations() {
        return tableRelations;
    }
    
    public void setTableRelations(List<TableRelation> tableRelations) {
        this.tableRelations = tableRelations;
    }
    
    public List<FormField> getFormFields() {
        return formFields;
    }
    
    public void setFormFields(List<FormField> formFields) {
        this.formFields = formFields;
    }
    
    public Map<String,List<StorageAttachment>> getAttachments() {
        return attachments;
    }
    
    public void setAttachments(Map<String,List<StorageAttachment>> attachments) {
        this.attachments = attachments;
    }
    
    public List<String> getSubFormIds() {
        return subFormIds;
    }

    /**
     * Takes a raw List, so element types are not checked on the way in. A non-String element only
     * shows up as a ClassCastException where items from getSubFormIds are used as String.
     */
    public void setSubFormIds(List subFormIds) {
        this.subFormIds = subFormIds;
    }

    public int getFormType() {
        return formType;
    }
    
    public void setFormType(int formType) {
        this.formType = formType;
    }
    
    public FormBase getForm() {
        return form;
    }
    
    public void setForm(FormBase form) {
        this.form = form;
    }
    
    public int getUserAuth() {
        return userAuth;
    }
    
    public void setUserAuth(int userAuth) {
        this.userAuth = userAuth;
    }
    
    public String getInitResult() {
        return initResult;
    }
    
    public void setInitResult(String initResult) {
        this.initResult = initResult;
    }
    
    public boolean isDefForm() {
        return isDefForm;
    }
    
    public void setDefForm(boolean isDefForm) {
        this.isDefForm = isDefForm;
    }

    public String getStatichtml() {
        return statichtml;
    }

    public void setStatichtml(String statichtml) {
        this.statichtml = statichtml;
    }
    
    /**
     * Casts the stored form, so it throws ClassCastException when form holds another FormBase
     * kind, such as a GraphicForm. It returns null when form was never set, because casting null
     * yields null.
     */
    public Form getDefaultForm(){
        return (Form)form;
    }
    
    /**
     * Mirror of getDefaultForm: it works only when form holds a GraphicForm or is null.
     */
    public GraphicForm getGraphicForm(){
        return (GraphicForm)form;
    }

	public String getDataidentifier() {
		return dataidentifier;
	}

	public void setDataidentifier(String dataidentifier) {
		this.dataidentifier = dataidentifier;
	}
}
