/*
 * Bundles the inputs for opening a form into one object: the servlet request, form and data ids,
 * open flag, work id, user id, field-auth id, generated HTML, and the replace, control and parent
 * maps. It only stores and returns references: nothing is validated or copied, and every field
 * starts as null.
 */
package com.evtetec.formview.form;

import java.io.Serializable;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

public class FormParameterBean implements Serializable{
    
	private static final long serialVersionUID = 1L;
    private  HttpServletRequest request=null;
    /**表单ID*/
    private  String formid=null;
    /**数据ID*/
    private  String dataid=null;
    /**最后消息标志*/
    private  String openflag=null;
    /**替换的Map*/
    private  LinkedHashMap<String,String> replaceMap=null;
    /**控制的Map*/
    LinkedHashMap<String,String> controlMap=null;
    /**父数据的Map*/
    LinkedHashMap<String,String> parentMap=null;
    
    /**工作ID*/
    private  String workid=null;
    /**Html代码*/
    private  String html=null;
    private  String userid=null;

    private  String formFieldsAuthId=null;    
    
    public String getFormFieldsAuthId() {
		return formFieldsAuthId;
	}

	public void setFormFieldsAuthId(String formFieldsAuthId) {
		this.formFieldsAuthId = formFieldsAuthId;
	}

	public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getOpenflag() {
        return openflag;
    }

    public void setOpenflag(String openflag) {
        this.openflag = openflag;
    }

    public LinkedHashMap<String,String> getReplaceMap() {
        return replaceMap;
    }

    public void setReplaceMap(LinkedHashMap<String,String> replaceMap) {
        this.replaceMap = replaceMap;
    }

    /**
     * controlMap and parentMap have no private modifier, so classes in this package can read or
     * replace them directly without going through these accessors.
     */
    public LinkedHashMap<String,String> getControlMap() {
        return controlMap;
    }

    /**
     * Stores the caller's map itself, so a later change made through either reference is seen by
     * both.
     */
    public void setControlMap(LinkedHashMap<String,String> controlMap) {
        this.controlMap = controlMap;
    }

    public LinkedHashMap<String,String> getParentMap() {
        return parentMap;
    }

    public void setParentMap(LinkedHashMap<String,String> parentMap) {
        this.parentMap = parentMap;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
    
}
