package com.evtetec.workflow.webservice.client.operatorwork;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for workBean complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="workBean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="backMsg" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="curFlowInfo" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}curFlowInfoBean" minOccurs="0"/>
 *         &lt;element name="haveflows" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}haveFlowBean" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="result" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="selectRouters" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}xmlRouterBean" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="subFlows" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}flowBean" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="workid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workBean", propOrder = {
    "backMsg",
    "curFlowInfo",
    "haveflows",
    "result",
    "selectRouters",
    "subFlows",
    "workid"
})
public class WorkBean {

    // JAXB fills these fields directly and writes elements in propOrder sequence. Every mapped
    // field must appear in propOrder exactly once, so adding or renaming a field means updating
    // that list too.
    protected String backMsg;
    // Null when the element was absent. A null value is left out of the XML when marshalling.
    protected CurFlowInfoBean curFlowInfo;
    // nillable lets the list hold null entries. These are written as elements marked xsi:nil
    // rather than dropped, and may appear when reading a response.
    @XmlElement(nillable = true)
    protected List<HaveFlowBean> haveflows;
    // A primitive that the schema requires, so it is always written. It reads as 0 when the
    // element is absent, so a real 0 and a missing result look the same.
    protected int result;
    @XmlElement(nillable = true)
    protected List<XmlRouterBean> selectRouters;
    @XmlElement(nillable = true)
    protected List<FlowBean> subFlows;
    protected String workid;

    /**
     * 获取backMsg属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBackMsg() {
        return backMsg;
    }

    /**
     * 设置backMsg属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBackMsg(String value) {
        this.backMsg = value;
    }

    /**
     * 获取curFlowInfo属性的值。
     * 
     * @return
     *     possible object is
     *     {@link CurFlowInfoBean }
     *     
     */
    public CurFlowInfoBean getCurFlowInfo() {
        return curFlowInfo;
    }

    /**
     * 设置curFlowInfo属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link CurFlowInfoBean }
     *     
     */
    public void setCurFlowInfo(CurFlowInfoBean value) {
        this.curFlowInfo = value;
    }

    /**
     * Gets the value of the haveflows property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the haveflows property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHaveflows().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HaveFlowBean }
     * 
     * 
     */
    public List<HaveFlowBean> getHaveflows() {
        // Created on first access so callers never get null. An empty list writes no elements, so
        // marshalled output is the same as for an absent list. After this call, the two cases
        // cannot be told apart.
        if (haveflows == null) {
            haveflows = new ArrayList<HaveFlowBean>();
        }
        // Returns the field itself: adding to or removing from this list changes what the bean
        // marshals.
        return this.haveflows;
    }

    /**
     * 获取result属性的值。
     * 
     */
    public int getResult() {
        return result;
    }

    /**
     * 设置result属性的值。
     * 
     */
    public void setResult(int value) {
        this.result = value;
    }

    /**
     * Gets the value of the selectRouters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the selectRouters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSelectRouters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XmlRouterBean }
     * 
     * 
     */
    public List<XmlRouterBean> getSelectRouters() {
        // Created on first access so callers never get null. An empty list and an absent element
        // end up looking the same.
        if (selectRouters == null) {
            selectRouters = new ArrayList<XmlRouterBean>();
        }
        return this.selectRouters;
    }

    /**
     * Gets the value of the subFlows property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the subFlows property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSubFlows().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowBean }
     * 
     * 
     */
    public List<FlowBean> getSubFlows() {
        // Created on first access so callers never get null. An empty list and an absent element
        // end up looking the same.
        if (subFlows == null) {
            subFlows = new ArrayList<FlowBean>();
        }
        return this.subFlows;
    }

    /**
     * 获取workid属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkid() {
        // Null when the element was absent, which the schema allows (minOccurs 0).
        return workid;
    }

    /**
     * 设置workid属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkid(String value) {
        this.workid = value;
    }

}
