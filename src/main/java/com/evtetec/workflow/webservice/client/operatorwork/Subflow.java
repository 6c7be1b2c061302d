package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for subflow complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="subflow">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="xfb" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}xmlWorkFaceBean" minOccurs="0"/>
 *         &lt;element name="isMutil" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subflow", propOrder = {
    "xfb",
    "isMutil"
})
public class Subflow {

    // With field access, JAXB reads and writes these fields directly in propOrder sequence. Logic
    // added to the accessors does not run during marshalling or unmarshalling.
    protected XmlWorkFaceBean xfb;
    // A primitive, so it is always written, and reads as false when the element is missing. The
    // getter's doubled prefix comes from the field name already starting with is.
    protected boolean isMutil;

    /**
     * 获取xfb属性的值。
     * 
     * @return
     *     possible object is
     *     {@link XmlWorkFaceBean }
     *     
     */
    public XmlWorkFaceBean getXfb() {
        // Null if the request had no xfb element. A null value is left out of the XML when
        // marshalling.
        return xfb;
    }

    /**
     * 设置xfb属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link XmlWorkFaceBean }
     *     
     */
    public void setXfb(XmlWorkFaceBean value) {
        this.xfb = value;
    }

    /**
     * 获取isMutil属性的值。
     * 
     */
    public boolean isIsMutil() {
        return isMutil;
    }

    /**
     * 设置isMutil属性的值。
     * 
     */
    public void setIsMutil(boolean value) {
        this.isMutil = value;
    }

}
