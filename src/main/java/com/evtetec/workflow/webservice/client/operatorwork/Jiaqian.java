/*
 * JAXB request wrapper for the jiaqian operation, with the runtime storing the caller's xfb in the
 * field and marshalling it as the single child element.
 */
package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jiaqian", propOrder = {
    "xfb"
})
public class Jiaqian {

    protected XmlWorkFaceBean xfb;

    public XmlWorkFaceBean getXfb() {
        return xfb;
    }

    public void setXfb(XmlWorkFaceBean value) {
        this.xfb = value;
    }

}
