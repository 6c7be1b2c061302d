package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for remsg complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="remsg">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="xfb" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}xmlWorkFaceBean" minOccurs="0"/>
 *         &lt;element name="isForceSend" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "remsg", propOrder = {
    "xfb",
    "isForceSend"
})
public class Remsg {

    // With field access, JAXB reads and writes these fields directly in propOrder sequence. Logic
    // added to the accessors does not run during marshalling or unmarshalling.
    protected XmlWorkFaceBean xfb;
    // A primitive, so it is always written, and reads as false when the element is missing. The
    // getter's doubled prefix comes from the field name already starting with is.
    protected boolean isForceSend;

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
     * 获取isForceSend属性的值。
     * 
     */
    public boolean isIsForceSend() {
        return isForceSend;
    }

    /**
     * 设置isForceSend属性的值。
     * 
     */
    public void setIsForceSend(boolean value) {
        this.isForceSend = value;
    }

}
