package com.evtetec.workflow.webservice.client.todo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取已阅信息分页列表
 * 
 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getHaveReadPageListByUseridResponse", propOrder = {
    "_return"
})
public class GetHaveReadPageListByUseridResponse {

    // Named _return because return is reserved in Java; the element name stays return.
    @XmlElement(name = "return")
    protected List<TodoBean> _return;

    // Lazily creates the list so that callers never get null. Additions go straight into this
    // object.
    public List<TodoBean> getReturn() {
        if (_return == null) {
            _return = new ArrayList<TodoBean>();
        }
		return this._return;
    }

}
