/*
 * Request bean for getToBeReadListByLoginnameAndIdentifier. Through field access, JAXB writes
 * loginname and then identifier, as propOrder sets, without calling the accessors.
 */
package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取待阅信息列表
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getToBeReadListByLoginnameAndIdentifier", propOrder = {
    "loginname",
    "identifier"
})
public class GetToBeReadListByLoginnameAndIdentifier {

    // If either field is left null, its element is left out of the request.
    protected String loginname;
    protected String identifier;

    /**
     * 获取loginname属性的值。
     * 
     */
    public String getLoginname() {
        return loginname;
    }

    /**
     * 设置loginname属性的值。
     * 
     */
    public void setLoginname(String value) {
        // Stores the value as given; a null or empty string is not checked.
        this.loginname = value;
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
     * 
     */
    public void setIdentifier(String value) {
        this.identifier = value;
    }

}
