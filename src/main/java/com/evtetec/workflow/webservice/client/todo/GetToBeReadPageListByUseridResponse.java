package com.evtetec.workflow.webservice.client.todo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取待阅信息分页列表
 * 
 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getToBeReadPageListByUseridResponse", propOrder = {
    "_return"
})
public class GetToBeReadPageListByUseridResponse {

    // Named _return to avoid the Java keyword; the annotation maps it to the return element.
    @XmlElement(name = "return")
    protected List<TodoBean> _return;

    // Creates the list lazily so that callers always get a non-null list backed by this object.
    public List<TodoBean> getReturn() {
        if (_return == null) {
            _return = new ArrayList<TodoBean>();
        }
		return this._return;
    }

}
