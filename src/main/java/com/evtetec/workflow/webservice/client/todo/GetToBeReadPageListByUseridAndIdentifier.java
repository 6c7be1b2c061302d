/*
 * Request bean for the paged getToBeReadPageListByUseridAndIdentifier call. Through field access,
 * JAXB writes userid, pageNum, pageSize and identifier in propOrder order without calling the
 * setters.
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
@XmlType(name = "getToBeReadPageListByUseridAndIdentifier", propOrder = {
    "userid",
    "pageNum",
    "pageSize",
    "identifier"
})
public class GetToBeReadPageListByUseridAndIdentifier {

    protected String userid;
    // pageNum and pageSize cannot be left out: as ints they default to 0 and are always
    // marshalled.
    protected int pageNum;
    protected int pageSize;
    // Reference fields that are left null are left out of the request.
    protected String identifier;

    
    public String getUserid() {
        return userid;
    }

    
    public void setUserid(String value) {
        this.userid = value;
    }

    
    public int getPageNum() {
        return pageNum;
    }

    
    // No range check; zero or negative page numbers are stored unchanged.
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
