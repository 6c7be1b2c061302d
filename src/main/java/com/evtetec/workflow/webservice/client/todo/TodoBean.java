package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>todoBean complex type的 Java 类。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="todoBean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="donetime" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="importance" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="modelname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="openflag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="realuserid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sendtime" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="senduserdeptname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="senduserid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sendusername" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tduserid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="timelimit" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="title" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="todotype" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="url" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "todoBean", propOrder = {
    "dataid",
    "donetime",
    "id",
    "importance",
    "modelname",
    "openflag",
    "realuserid",
    "sendtime",
    "senduserdeptname",
    "senduserid",
    "sendusername",
    "status",
    "tduserid",
    "timelimit",
    "title",
    "todotype",
    "url"
})
public class TodoBean {

    // Access is by field, so each field maps to an element of the same name, and propOrder fixes
    // their order in the XML. A field added here must also be listed in propOrder, or JAXB rejects
    // the class when it builds its context. Every element is optional, so any getter may return
    // null.
    protected String dataid;
    // donetime, sendtime and timelimit are plain strings. Nothing here parses them or checks a
    // format, so callers receive the text exactly as it arrived and must parse it themselves.
    protected String donetime;
    // id is a string like every other field. Nothing in this class requires it to be present,
    // non-empty or unique.
    protected String id;
    // importance, openflag and status are also held as strings, not numbers or booleans.
    // Comparisons must be string comparisons, and a missing value is null rather than a default.
    protected String importance;
    protected String modelname;
    protected String openflag;
    // realuserid, senduserid and tduserid are three independent elements. Setting one never
    // changes another, and each may be null on its own.
    protected String realuserid;
    protected String sendtime;
    protected String senduserdeptname;
    protected String senduserid;
    protected String sendusername;
    protected String status;
    protected String tduserid;
    protected String timelimit;
    // title is stored as received with no length limit. JAXB escapes XML special characters when
    // marshalling, so the setter needs no escaping.
    protected String title;
    protected String todotype;
    // url is kept as an unparsed string. Nothing here checks that it is well formed or absolute
    // before a caller uses it.
    protected String url;

    /**
     * 获取dataid属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataid() {
        // Null when the response had no dataid element.
        return dataid;
    }

    /**
     * 设置dataid属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataid(String value) {
        // Setters only store the reference, with no trimming or validation. An empty string and
        // null therefore stay distinct on output: an empty element versus an absent one.
        this.dataid = value;
    }

    /**
     * 获取donetime属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDonetime() {
        return donetime;
    }

    /**
     * 设置donetime属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDonetime(String value) {
        this.donetime = value;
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
        // Returns null when the id element was absent.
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
     * 获取importance属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImportance() {
        return importance;
    }

    /**
     * 设置importance属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImportance(String value) {
        this.importance = value;
    }

    /**
     * 获取modelname属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelname() {
        return modelname;
    }

    /**
     * 设置modelname属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelname(String value) {
        this.modelname = value;
    }

    /**
     * 获取openflag属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpenflag() {
        return openflag;
    }

    /**
     * 设置openflag属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOpenflag(String value) {
        this.openflag = value;
    }

    /**
     * 获取realuserid属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRealuserid() {
        return realuserid;
    }

    /**
     * 设置realuserid属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRealuserid(String value) {
        this.realuserid = value;
    }

    /**
     * 获取sendtime属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSendtime() {
        return sendtime;
    }

    /**
     * 设置sendtime属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSendtime(String value) {
        this.sendtime = value;
    }

    /**
     * 获取senduserdeptname属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSenduserdeptname() {
        return senduserdeptname;
    }

    /**
     * 设置senduserdeptname属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSenduserdeptname(String value) {
        this.senduserdeptname = value;
    }

    /**
     * 获取senduserid属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSenduserid() {
        return senduserid;
    }

    /**
     * 设置senduserid属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSenduserid(String value) {
        this.senduserid = value;
    }

    /**
     * 获取sendusername属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSendusername() {
        return sendusername;
    }

    /**
     * 设置sendusername属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSendusername(String value) {
        this.sendusername = value;
    }

    /**
     * 获取status属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        // Returns the raw text of the status element, or null when it was absent.
        return status;
    }

    /**
     * 设置status属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * 获取tduserid属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTduserid() {
        return tduserid;
    }

    /**
     * 设置tduserid属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTduserid(String value) {
        this.tduserid = value;
    }

    /**
     * 获取timelimit属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimelimit() {
        return timelimit;
    }

    /**
     * 设置timelimit属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimelimit(String value) {
        this.timelimit = value;
    }

    /**
     * 获取title属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置title属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * 获取todotype属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTodotype() {
        return todotype;
    }

    /**
     * 设置todotype属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTodotype(String value) {
        this.todotype = value;
    }

    /**
     * 获取url属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置url属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

}
