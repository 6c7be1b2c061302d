package com.evtetec.workflow.webservice.client.operatorwork;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for xmlRouterBean complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="xmlRouterBean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="freeSelectUser" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="groupname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nodeID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nodeName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nodeType" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="selectID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="selectNextUserFlag" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="selectUsers" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}userInfo" nillable="true" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlRouterBean", propOrder = { "freeSelectUser", "groupname",
		"id", "name", "nodeID", "nodeName", "nodeType", "selectID",
		"selectNextUserFlag", "selectUsers" })
public class XmlRouterBean {

	// Every field below is bound by name and must be listed under the same name in propOrder.
	// freeSelectUser is primitive, so it is always written and reads back as false when absent.
	protected boolean freeSelectUser;
	protected String groupname;
	protected String id;
	protected String name;
	protected String nodeID;
	protected String nodeName;
	// nodeType and selectNextUserFlag are ints. They are always written and read back as 0 when
	// the element is absent, so 0 cannot signal "not sent".
	protected int nodeType;
	protected String selectID;
	protected int selectNextUserFlag;
	// nillable makes null entries in selectUsers travel as xsi:nil elements instead of being
	// dropped.
	@XmlElement(nillable = true)
	protected List<UserInfo> selectUsers;

	/**
	 * Gets the value of the freeSelectUser property.
	 * 
	 */
	public boolean isFreeSelectUser() {
		return freeSelectUser;
	}

	/**
	 * Sets the value of the freeSelectUser property.
	 * 
	 */
	public void setFreeSelectUser(boolean value) {
		this.freeSelectUser = value;
	}

	/**
	 * Gets the value of the groupname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getGroupname() {
		return groupname;
	}

	/**
	 * Sets the value of the groupname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGroupname(String value) {
		this.groupname = value;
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
	 * Gets the value of the nodeID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNodeID() {
		return nodeID;
	}

	/**
	 * Sets the value of the nodeID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNodeID(String value) {
		this.nodeID = value;
	}

	/**
	 * Gets the value of the nodeName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Sets the value of the nodeName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNodeName(String value) {
		this.nodeName = value;
	}

	/**
	 * Gets the value of the nodeType property.
	 * 
	 */
	public int getNodeType() {
		return nodeType;
	}

	/**
	 * Sets the value of the nodeType property.
	 * 
	 */
	public void setNodeType(int value) {
		this.nodeType = value;
	}

	/**
	 * Gets the value of the selectID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSelectID() {
		return selectID;
	}

	/**
	 * Sets the value of the selectID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSelectID(String value) {
		this.selectID = value;
	}

	/**
	 * Gets the value of the selectNextUserFlag property.
	 * 
	 */
	public int getSelectNextUserFlag() {
		return selectNextUserFlag;
	}

	/**
	 * Sets the value of the selectNextUserFlag property.
	 * 
	 */
	public void setSelectNextUserFlag(int value) {
		this.selectNextUserFlag = value;
	}

	/**
	 * Gets the value of the selectUsers property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the selectUsers property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSelectUsers().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link UserInfo }
	 * 
	 * 
	 */
	public List<UserInfo> getSelectUsers() {
		// Lazily created, so callers never see null. An empty list produces no selectUsers
		// elements, exactly like a null field.
		if (selectUsers == null) {
			selectUsers = new ArrayList<UserInfo>();
		}
		// Live list with no setter; adding or removing here changes what is marshalled.
		return this.selectUsers;
	}

}
