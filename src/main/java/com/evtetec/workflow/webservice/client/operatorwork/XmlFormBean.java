package com.evtetec.workflow.webservice.client.operatorwork;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for xmlFormBean complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="xmlFormBean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="buttons" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}xmlButtonBean" nillable="true" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dataid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="defaultShow" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="editFields" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="formdata" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="formgroup" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="formtype" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="hideFields" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="iconPos" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="iconpath" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="iconpos" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="isMain" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="isNewFlow" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="mustInputFields" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="noOutFields" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="otherFields" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="readFields" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlFormBean", propOrder = { "buttons", "dataid",
		"defaultShow", "editFields", "formdata", "formgroup", "formtype",
		"hideFields", "iconPos", "iconpath", "iconpos", "id", "isMain",
		"isNewFlow", "mustInputFields", "name", "noOutFields", "otherFields",
		"readFields", "tableId" })
public class XmlFormBean {

	// Field access binds these fields directly, so element names come from the field names and
	// their order from propOrder. A field that is added or renamed here must match in propOrder
	// too, or creating the JAXB context fails. Because buttons is nillable, a null item in the
	// list is written as an empty element marked xsi:nil rather than skipped.
	@XmlElement(nillable = true)
	protected List<XmlButtonBean> buttons;
	// A null string is left out of the output, which matches minOccurs=0 in the schema. An empty
	// string is still written as an empty element.
	protected String dataid;
	// Primitive, so it is always written, and an absent element reads back as false. A missing
	// value and an explicit false cannot be told apart.
	protected boolean defaultShow;
	protected String editFields;
	protected String formdata;
	protected String formgroup;
	protected String formtype;
	protected String hideFields;
	// iconPos (int) and iconpos (string) are separate elements. XML names are case-sensitive, so
	// both are kept and both appear in propOrder. An absent iconPos reads back as 0.
	protected int iconPos;
	protected String iconpath;
	protected String iconpos;
	protected String id;
	// isMain is a string, unlike the boolean isNewFlow, so its text is passed through unchanged
	// and may be null.
	protected String isMain;
	// The element name comes from this field, not from the getter isIsNewFlow. Renaming the field
	// changes the wire format; renaming the accessor does not. An absent element means false.
	protected boolean isNewFlow;
	protected String mustInputFields;
	protected String name;
	protected String noOutFields;
	protected String otherFields;
	protected String readFields;
	protected String tableId;

	/**
	 * Gets the value of the buttons property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the buttons property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getButtons().add(newItem);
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
		// Created on first access, so this never returns null. After unmarshalling a form with no
		// buttons, the field stays null until this call. An empty list marshals the same as null,
		// with no buttons elements.
		if (buttons == null) {
			buttons = new ArrayList<XmlButtonBean>();
		}
		// The stored list itself is returned and there is no setter. To replace its contents, call
		// clear and addAll on this list.
		return this.buttons;
	}

	/**
	 * Gets the value of the dataid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDataid() {
		return dataid;
	}

	/**
	 * Sets the value of the dataid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDataid(String value) {
		this.dataid = value;
	}

	/**
	 * Gets the value of the defaultShow property.
	 * 
	 */
	public boolean isDefaultShow() {
		return defaultShow;
	}

	/**
	 * Sets the value of the defaultShow property.
	 * 
	 */
	public void setDefaultShow(boolean value) {
		this.defaultShow = value;
	}

	/**
	 * Gets the value of the editFields property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEditFields() {
		return editFields;
	}

	/**
	 * Sets the value of the editFields property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEditFields(String value) {
		this.editFields = value;
	}

	/**
	 * Gets the value of the formdata property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFormdata() {
		return formdata;
	}

	/**
	 * Sets the value of the formdata property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFormdata(String value) {
		this.formdata = value;
	}

	/**
	 * Gets the value of the formgroup property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFormgroup() {
		return formgroup;
	}

	/**
	 * Sets the value of the formgroup property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFormgroup(String value) {
		this.formgroup = value;
	}

	/**
	 * Gets the value of the formtype property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFormtype() {
		return formtype;
	}

	/**
	 * Sets the value of the formtype property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFormtype(String value) {
		this.formtype = value;
	}

	/**
	 * Gets the value of the hideFields property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHideFields() {
		return hideFields;
	}

	/**
	 * Sets the value of the hideFields property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHideFields(String value) {
		this.hideFields = value;
	}

	/**
	 * Gets the value of the iconPos property.
	 * 
	 */
	public int getIconPos() {
		return iconPos;
	}

	/**
	 * Sets the value of the iconPos property.
	 * 
	 */
	public void setIconPos(int value) {
		this.iconPos = value;
	}

	/**
	 * Gets the value of the iconpath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIconpath() {
		return iconpath;
	}

	/**
	 * Sets the value of the iconpath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIconpath(String value) {
		this.iconpath = value;
	}

	/**
	 * Gets the value of the iconpos property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIconpos() {
		return iconpos;
	}

	/**
	 * Sets the value of the iconpos property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIconpos(String value) {
		this.iconpos = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the isMain property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIsMain() {
		return isMain;
	}

	/**
	 * Sets the value of the isMain property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIsMain(String value) {
		this.isMain = value;
	}

	/**
	 * Gets the value of the isNewFlow property.
	 * 
	 */
	public boolean isIsNewFlow() {
		return isNewFlow;
	}

	/**
	 * Sets the value of the isNewFlow property.
	 * 
	 */
	public void setIsNewFlow(boolean value) {
		this.isNewFlow = value;
	}

	/**
	 * Gets the value of the mustInputFields property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMustInputFields() {
		return mustInputFields;
	}

	/**
	 * Sets the value of the mustInputFields property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMustInputFields(String value) {
		this.mustInputFields = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the noOutFields property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNoOutFields() {
		return noOutFields;
	}

	/**
	 * Sets the value of the noOutFields property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNoOutFields(String value) {
		this.noOutFields = value;
	}

	/**
	 * Gets the value of the otherFields property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOtherFields() {
		return otherFields;
	}

	/**
	 * Sets the value of the otherFields property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOtherFields(String value) {
		this.otherFields = value;
	}

	/**
	 * Gets the value of the readFields property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReadFields() {
		return readFields;
	}

	/**
	 * Sets the value of the readFields property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReadFields(String value) {
		this.readFields = value;
	}

	/**
	 * Gets the value of the tableId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTableId() {
		return tableId;
	}

	/**
	 * Sets the value of the tableId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTableId(String value) {
		this.tableId = value;
	}

}
