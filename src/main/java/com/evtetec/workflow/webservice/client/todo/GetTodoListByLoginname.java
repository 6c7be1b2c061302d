/*
 * Wraps the single loginname input of getTodoListByLoginname for JAXB, which binds the field
 * directly under field access.
 */
package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取待办信息列表
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTodoListByLoginname", propOrder = {
    "loginname"
})
public class GetTodoListByLoginname {

    // If this stays null, no loginname element is written.
    protected String loginname;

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

}
