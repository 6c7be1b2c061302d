/*
 * Request bean for the paged getHaveReadPageListByLoginnameAndIdentifier call. JAXB writes its
 * four fields in propOrder: loginname, pageNum, pageSize, then identifier. Every setter stores its
 * value as given, with no range or null checks.
 */
package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取已阅信息分页列表
 * 
 


 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getHaveReadPageListByLoginnameAndIdentifier", propOrder = {
    "loginname",
    "pageNum",
    "pageSize",
    "identifier"
})
public class GetHaveReadPageListByLoginnameAndIdentifier {

    protected String loginname;
    // pageNum and pageSize are int primitives, so they can never be absent from the XML. A bean
    // whose page setters are never called still sends pageNum 0 and pageSize 0.
    protected int pageNum;
    protected int pageSize;
    // Declared last and listed last in propOrder, so identifier always follows the paging values
    // in the request.
    protected String identifier;

    /**
     * 获取loginname属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLoginname() {
        return loginname;
    }

    /**
     * 设置loginname属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLoginname(String value) {
        this.loginname = value;
    }

    /**
     * 获取pageNum属性的值。
     * 
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * 设置pageNum属性的值。
     * 
     */
    public void setPageNum(int value) {
        // Any int is stored, including zero or negative values; nothing here checks the range.
        this.pageNum = value;
    }

    /**
     * 获取pageSize属性的值。
     * 
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置pageSize属性的值。
     * 
     */
    public void setPageSize(int value) {
        // Zero is accepted and will be sent as is.
        this.pageSize = value;
    }

    /**
     * 获取identifier属性的值。
     * 
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * 设置identifier属性的值。
     *      * 
     */
    public void setIdentifier(String value) {
        this.identifier = value;
    }

}
