/*
 * JAXB request wrapper for move, carrying xfb as its single child element, with FIELD access
 * binding the field directly rather than its getter and setter.
 */
package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "move", propOrder = {
    "xfb"
})
public class Move {

    protected XmlWorkFaceBean xfb;

    public XmlWorkFaceBean getXfb() {
        return xfb;
    }

    public void setXfb(XmlWorkFaceBean value) {
        this.xfb = value;
    }

}
