package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for open complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "open", propOrder = {
    "xfb"
})
public class Open {

    // With FIELD access, JAXB reads and writes this field directly and bypasses the getter and
    // setter. The field name must stay "xfb" to match propOrder, and a null value is omitted on
    // marshal.
    protected XmlWorkFaceBean xfb;

    /**
     * Gets the value of the xfb property.
     * 
     * @return
     *     possible object is
     *     {@link XmlWorkFaceBean }
     *     
     */
    public XmlWorkFaceBean getXfb() {
        return xfb;
    }

    /**
     * Sets the value of the xfb property.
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
