/*
 * Request bean for getToBeReadListByUseridAndIdentifier. JAXB binds the two fields directly
 * because access is by field, and it writes userid before identifier.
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
@XmlType(name = "getToBeReadListByUseridAndIdentifier", propOrder = {
    "userid",
    "identifier"
})
public class GetToBeReadListByUseridAndIdentifier {

    // A null userid is left out of the marshalled request rather than sent as an empty element.
    protected String userid;
    // identifier is optional in the same way; if it is null, its element is left out.
    protected String identifier;

    /**
     * 获取userid属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserid() {
        return userid;
    }

    /**
     * 设置userid属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserid(String value) {
        // Assigns the value as given; nothing here checks it.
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
