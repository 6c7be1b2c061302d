/*
 * JAXB response wrapper for jiaqian, whose return element is unmarshalled into _return and handed
 * back by the proxy as the WorkBean result.
 */
package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jiaqianResponse", propOrder = {
    "_return"
})
public class JiaqianResponse {

    // The underscore is there because return is a Java keyword, and @XmlElement keeps the XML name
    // return.
    @XmlElement(name = "return")
    protected WorkBean _return;

    public WorkBean getReturn() {
        return _return;
    }

    public void setReturn(WorkBean value) {
        this._return = value;
    }

}
