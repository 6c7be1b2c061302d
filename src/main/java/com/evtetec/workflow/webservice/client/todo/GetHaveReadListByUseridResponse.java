package com.evtetec.workflow.webservice.client.todo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取已阅信息列表
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getHaveReadListByUseridResponse", propOrder = {
    "_return"
})
public class GetHaveReadListByUseridResponse {

    // Named _return because return is reserved in Java. The XML element stays return through the
    // annotation.
    @XmlElement(name = "return")
    protected List<TodoBean> _return;

    /**
     * Gets the value of the return property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the return property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReturn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TodoBean }
     * 
     * 
     */
    public List<TodoBean> getReturn() {
        // Callers may add to this live list directly, since there is no setter. When no items were
        // received, it starts out empty rather than null.
        if (_return == null) {
            _return = new ArrayList<TodoBean>();
        }
		return this._return;
    }

}
