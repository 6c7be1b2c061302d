package com.evtetec.workflow.webservice.client.todo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getHaveReadListByLoginnameAndIdentifierResponse", propOrder = {
    "_return"
})
public class GetHaveReadListByLoginnameAndIdentifierResponse {

    // The underscore is needed because return is a Java keyword; the annotation maps the field
    // back to the element name.
    @XmlElement(name = "return")
    protected List<TodoBean> _return;


    // Creates an empty list on first call, so a reply with no entries still gives a list and not
    // null. The stored list itself is returned, so adding to it changes this object.
    public List<TodoBean> getReturn() {
        if (_return == null) {
            _return = new ArrayList<TodoBean>();
        }
		return this._return;
    }

}
