/*
 * Wraps the single userid input of getHaveReadListByUserid for JAXB, which binds the field
 * directly because access is by field.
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
@XmlType(name = "getHaveReadListByUserid", propOrder = {
    "userid"
})
public class GetHaveReadListByUserid {

    // If this is left null, the userid element is left out of the marshalled request.
    protected String userid;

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

}
