/*
 * Request bean for the paged getToBeReadPageListByLoginnameAndIdentifier call. JAXB writes
 * loginname, pageNum, pageSize and identifier in that order and binds the fields directly. The
 * accessors are plain and do not validate.
 */
package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取待阅信息分页列表
 * 
 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getToBeReadPageListByLoginnameAndIdentifier", propOrder = {
    "loginname",
    "pageNum",
    "pageSize",
    "identifier"
})
public class GetToBeReadPageListByLoginnameAndIdentifier {

    protected String loginname;
    // The page values are primitives, so they default to 0 and are always sent. For example, a
    // bean given only a loginname marshals pageNum 0 and pageSize 0.
    protected int pageNum;
    protected int pageSize;
    protected String identifier;

    
    public String getLoginname() {
        return loginname;
    }

    
    public void setLoginname(String value) {
        this.loginname = value;
    }

    
    public int getPageNum() {
        return pageNum;
    }

    
    // Stores any int as given, including zero or negative values.
    public void setPageNum(int value) {
        this.pageNum = value;
    }

    
    public int getPageSize() {
        return pageSize;
    }

    
    public void setPageSize(int value) {
        this.pageSize = value;
    }

    
    public String getIdentifier() {
        return identifier;
    }

    
    public void setIdentifier(String value) {
        this.identifier = value;
    }

}
