package com.evtetec.workflow.webservice.client.todo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getToBeReadListByLoginnameResponse", propOrder = {
    "_return"
})
public class GetToBeReadListByLoginnameResponse {

    // Java forbids return as a name, so the field carries an underscore while the element keeps
    // the name return.
    @XmlElement(name = "return")
    protected List<TodoBean> _return;

    // Returns the stored list, creating it first if unmarshalling found no entries, so the result
    // is never null.
    public List<TodoBean> getReturn() {
        if (_return == null) {
            _return = new ArrayList<TodoBean>();
        }
		return this._return;
    }

}
