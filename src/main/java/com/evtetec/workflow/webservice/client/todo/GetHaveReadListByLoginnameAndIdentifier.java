/*
 * Carries the two inputs of the getHaveReadListByLoginnameAndIdentifier operation for JAXB,
 * loginname first and then identifier, as propOrder sets. With field access, JAXB reads and writes
 * the fields directly, so the getters and setters are used only by Java callers.
 */
package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取已阅信息列表
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getHaveReadListByLoginnameAndIdentifier", propOrder = {
    "loginname",
    "identifier"
})
public class GetHaveReadListByLoginnameAndIdentifier {

    // JAXB leaves out the element for a field that is null.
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
