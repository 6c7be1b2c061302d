package com.evtetec.workflow.webservice.client.operatorwork;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for curFlowInfoBean complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="curFlowInfoBean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="buttons" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}xmlButtonBean" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="curAuthor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="flowStatus" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="flowStatusName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="forms" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}xmlFormBean" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="nodeid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nodename" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="trackid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="userType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "curFlowInfoBean", propOrder = {
    "buttons",
    "curAuthor",
    "flowStatus",
    "flowStatusName",
    "forms",
    "nodeid",
    "nodename",
    "trackid",
    "userType"
})
public class CurFlowInfoBean {

    @XmlElement(nillable = true)
    protected List<XmlButtonBean> buttons;
    protected String curAuthor;
    protected int flowStatus;
    protected String flowStatusName;
    @XmlElement(nillable = true)
    protected List<XmlFormBean> forms;
    protected String nodeid;
    protected String nodename;
    protected String trackid;
    protected String userType;

    /**
     * Gets the value of the buttons property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the buttons property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getButtons().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XmlButtonBean }
     * 
     * 
     */
    public List<XmlButtonBean> getButtons() {
        if (buttons == null) {
            buttons = new ArrayList<XmlButtonBean>();
        }
        return this.buttons;
    }

    /**
     * 获取curAuthor属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCurAuthor() {
        return curAuthor;
    }

    /**
     * 设置curAuthor属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCurAuthor(String value) {
        this.curAuthor = value;
    }

    /**
     * 获取flowStatus属性的值。
     * 
     */
    public int getFlowStatus() {
        return flowStatus;
    }

    /**
     * 设置flowStatus属性的值。
     * 
     */
    public void setFlowStatus(int value) {
        this.flowStatus = value;
    }

    /**
     * 获取flowStatusName属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFlowStatusName() {
        return flowStatusName;
    }

    /**
     * 设置flowStatusName属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFlowStatusName(String value) {
        this.flowStatusName = value;
    }

    /**
     * Gets the value of the forms property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the forms property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getForms().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XmlFormBean }
     * 
     * 
     */
    public List<XmlFormBean> getForms() {
        if (forms == null) {
            forms = new ArrayList<XmlFormBean>();
        }
        return this.forms;
    }

    /**
     * 获取nodeid属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeid() {
        return nodeid;
    }

    /**
     * 设置nodeid属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeid(String value) {
        this.nodeid = value;
    }

    /**
     * 获取nodename属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodename() {
        return nodename;
    }

    /**
     * 设置nodename属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodename(String value) {
        this.nodename = value;
    }

    /**
     * 获取trackid属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrackid() {
        return trackid;
    }

    /**
     * 设置trackid属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrackid(String value) {
        this.trackid = value;
    }

    /**
     * 获取userType属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserType() {
        return userType;
    }

    /**
     * 设置userType属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserType(String value) {
        this.userType = value;
    }

}
