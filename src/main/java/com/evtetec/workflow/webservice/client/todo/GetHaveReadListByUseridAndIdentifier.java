/*
 * Request bean for getHaveReadListByUseridAndIdentifier. The propOrder makes JAXB write userid
 * before identifier. With field access, unmarshalling fills the fields without going through the
 * setters.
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
@XmlType(name = "getHaveReadListByUseridAndIdentifier", propOrder = {
    "userid",
    "identifier"
})
public class GetHaveReadListByUseridAndIdentifier {

    // Either value may stay null; JAXB then leaves its element out instead of writing an empty
    // one.
    protected String userid;
    protected String identifier;

    /**
     * 获取userid属性的值。
     * 
     */
    public String getUserid() {
        return userid;
    }

    /**
     * 设置userid属性的值。
     * 
     */
    public void setUserid(String value) {
        this.userid = value;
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
