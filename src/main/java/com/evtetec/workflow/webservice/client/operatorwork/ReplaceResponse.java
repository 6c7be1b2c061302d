package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for replaceResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="replaceResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}workBean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replaceResponse", propOrder = {
    "_return"
})
public class ReplaceResponse {

    // The field is named _return because return is a Java keyword. The annotation keeps the XML
    // element name return. The propOrder entry above must use the field name _return, not the
    // element name.
    @XmlElement(name = "return")
    protected WorkBean _return;

    /**
     * 获取return属性的值。
     * 
     * @return
     *     possible object is
     *     {@link WorkBean }
     *     
     */
    public WorkBean getReturn() {
        // Null when the response had no return element, which the schema allows (minOccurs 0).
        return _return;
    }

    /**
     * 设置return属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link WorkBean }
     *     
     */
    public void setReturn(WorkBean value) {
        // With field access, JAXB sets the field directly when unmarshalling, so logic added here
        // would not run then.
        this._return = value;
    }

}
