package com.evtetec.workflow.webservice.client.todo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getToBeReadListByLoginnameAndIdentifierResponse", propOrder = {
    "_return"
})
public class GetToBeReadListByLoginnameAndIdentifierResponse {

    // The underscore works around the Java keyword return; the annotation keeps the XML name.
    @XmlElement(name = "return")
    protected List<TodoBean> _return;

    // Creates the list on demand, so a reply with no entries still gives an empty list. The list
    // is the live field.
    public List<TodoBean> getReturn() {
        if (_return == null) {
            _return = new ArrayList<TodoBean>();
        }
		return this._return;
    }

}
