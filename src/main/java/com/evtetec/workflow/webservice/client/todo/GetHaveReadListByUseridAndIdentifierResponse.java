package com.evtetec.workflow.webservice.client.todo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getHaveReadListByUseridAndIdentifierResponse", propOrder = {
    "_return"
})
public class GetHaveReadListByUseridAndIdentifierResponse {

    // Named with an underscore since return is a Java keyword; the annotation restores the XML
    // name.
    @XmlElement(name = "return")
    protected List<TodoBean> _return;

    
    // Fills in an empty list when none was unmarshalled, so callers never see null. The returned
    // list is the live field.
    public List<TodoBean> getReturn() {
        if (_return == null) {
            _return = new ArrayList<TodoBean>();
        }
		return this._return;
    }

}
