package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pause complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pause">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="xfb" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}xmlWorkFaceBean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pause", propOrder = {
    "xfb"
})
public class Pause {

    // With field access, JAXB reads and writes this field directly, so logic added to the
    // accessors below does not run during marshalling or unmarshalling.
    protected XmlWorkFaceBean xfb;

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

}
