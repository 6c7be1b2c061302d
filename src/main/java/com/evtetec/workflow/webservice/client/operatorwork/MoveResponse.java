/*
 * JAXB response wrapper for move, holding the WorkBean read from the return element, which the
 * proxy returns to the caller.
 */
package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "moveResponse", propOrder = {
    "_return"
})
public class MoveResponse {

    // Prefixed with an underscore since return is a Java keyword, while the annotation keeps the
    // element name return.
    @XmlElement(name = "return")
    protected WorkBean _return;

    public WorkBean getReturn() {
        return _return;
    }

    public void setReturn(WorkBean value) {
        this._return = value;
    }

}
