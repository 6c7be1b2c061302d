package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlButtonBean complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="xmlButtonBean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="action" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="buttonId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="buttonNum" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="buttonType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="hideFlag" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="html" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="icon" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="script" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="showFlag" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlButtonBean", propOrder = {
    "action",
    "buttonId",
    "buttonNum",
    "buttonType",
    "hideFlag",
    "html",
    "icon",
    "id",
    "name",
    "script",
    "showFlag"
})
public class XmlButtonBean {

    // JAXB fills these fields directly and writes elements in propOrder sequence. Every mapped
    // field must appear in propOrder exactly once, so adding or renaming a field means updating
    // that list too. Logic added to the accessors does not run during marshalling or
    // unmarshalling.
    protected String action;
    protected String buttonId;
    // buttonNum and buttonType are primitives the schema requires. They are always written and
    // read as 0 when the element is absent, so a real 0 and a missing value look the same.
    protected int buttonNum;
    protected int buttonType;
    // hideFlag and showFlag are separate required elements, each false when absent. Nothing here
    // keeps them opposite, so both may be true or both false.
    protected boolean hideFlag;
    // Null strings such as this one are left out of the XML when marshalling, and read back as
    // null.
    protected String html;
    protected String icon;
    // id and buttonId are independent elements. Setting one never changes the other.
    protected String id;
    protected String name;
    protected String script;
    protected boolean showFlag;

    /**
     * 获取action属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAction() {
        // Null when the element was absent, which the schema allows (minOccurs 0).
        return action;
    }

    /**
     * 设置action属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAction(String value) {
        this.action = value;
    }

    /**
     * 获取buttonId属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getButtonId() {
        return buttonId;
    }

    /**
     * 设置buttonId属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setButtonId(String value) {
        this.buttonId = value;
    }

    /**
     * 获取buttonNum属性的值。
     * 
     */
    public int getButtonNum() {
        // 0 both when the element carried 0 and when it was missing.
        return buttonNum;
    }

    /**
     * 设置buttonNum属性的值。
     * 
     */
    public void setButtonNum(int value) {
        this.buttonNum = value;
    }

    /**
     * 获取buttonType属性的值。
     * 
     */
    public int getButtonType() {
        return buttonType;
    }

    /**
     * 设置buttonType属性的值。
     * 
     */
    public void setButtonType(int value) {
        this.buttonType = value;
    }

    /**
     * 获取hideFlag属性的值。
     * 
     */
    public boolean isHideFlag() {
        // False both when the element carried false and when it was missing.
        return hideFlag;
    }

    /**
     * 设置hideFlag属性的值。
     * 
     */
    public void setHideFlag(boolean value) {
        this.hideFlag = value;
    }

    /**
     * 获取html属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHtml() {
        return html;
    }

    /**
     * 设置html属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHtml(String value) {
        this.html = value;
    }

    /**
     * 获取icon属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 设置icon属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * 获取id属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * 设置id属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * 获取name属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * 设置name属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * 获取script属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScript() {
        return script;
    }

    /**
     * 设置script属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScript(String value) {
        this.script = value;
    }

    /**
     * 获取showFlag属性的值。
     * 
     */
    public boolean isShowFlag() {
        // Read on its own, apart from hideFlag; see the note on the fields.
        return showFlag;
    }

    /**
     * 设置showFlag属性的值。
     * 
     */
    public void setShowFlag(boolean value) {
        this.showFlag = value;
    }

}
