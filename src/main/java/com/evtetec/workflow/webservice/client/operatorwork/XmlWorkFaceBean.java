package com.evtetec.workflow.webservice.client.operatorwork;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for xmlWorkFaceBean complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="xmlWorkFaceBean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="allowUnitNext" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cancelFlag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="comments" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dataIdentifier" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="deptname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="flowIdentifier" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="flowVarValueList" type="{http://www.evtetec.com/workflow/webservice/client/operatorwork}flowVar" nillable="true" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="flowid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="msgSendFlag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nextNodeid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nodeid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="otherPara">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="entry" maxOccurs="unbounded" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="secondAuthor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="selectAuthor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="selectSubFlowid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="trackid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="urlApp" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="userid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="username" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
@XmlType(name = "xmlWorkFaceBean", propOrder = { "allowUnitNext", "cancelFlag",
		"comments", "dataIdentifier", "deptname", "flowIdentifier",
		"flowVarValueList", "flowid", "msgSendFlag", "nextNodeid", "nodeid",
		"otherPara", "secondAuthor", "selectAuthor", "selectSubFlowid",
		"trackid", "urlApp", "userid", "username", "workid" })
public class XmlWorkFaceBean {

	// All fields bind by name and are written in propOrder, so a field added or renamed here must
	// be matched there. Null strings are omitted, matching minOccurs=0.
	protected String allowUnitNext;
	protected String cancelFlag;
	protected String comments;
	protected String dataIdentifier;
	protected String deptname;
	protected String flowIdentifier;
	// Null items in flowVarValueList are written as xsi:nil elements rather than skipped.
	@XmlElement(nillable = true)
	protected List<FlowVar> flowVarValueList;
	protected String flowid;
	protected String msgSendFlag;
	protected String nextNodeid;
	protected String nodeid;
	// otherPara is the one element the schema declares without minOccurs=0, so it is mandatory.
	// Leaving it null yields a document that fails schema validation. An OtherPara with no entries
	// still satisfies the schema.
	@XmlElement(required = true)
	protected OtherPara otherPara;
	protected String secondAuthor;
	protected String selectAuthor;
	protected String selectSubFlowid;
	protected String trackid;
	protected String urlApp;
	protected String userid;
	protected String username;
	protected String workid;

	/**
	 * Gets the value of the allowUnitNext property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAllowUnitNext() {
		return allowUnitNext;
	}

	/**
	 * Sets the value of the allowUnitNext property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAllowUnitNext(String value) {
		this.allowUnitNext = value;
	}

	/**
	 * Gets the value of the cancelFlag property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCancelFlag() {
		return cancelFlag;
	}

	/**
	 * Sets the value of the cancelFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCancelFlag(String value) {
		this.cancelFlag = value;
	}

	/**
	 * Gets the value of the comments property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the value of the comments property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setComments(String value) {
		this.comments = value;
	}

	/**
	 * Gets the value of the dataIdentifier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDataIdentifier() {
		return dataIdentifier;
	}

	/**
	 * Sets the value of the dataIdentifier property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDataIdentifier(String value) {
		this.dataIdentifier = value;
	}

	/**
	 * Gets the value of the deptname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDeptname() {
		return deptname;
	}

	/**
	 * Sets the value of the deptname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeptname(String value) {
		this.deptname = value;
	}

	/**
	 * Gets the value of the flowIdentifier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFlowIdentifier() {
		return flowIdentifier;
	}

	/**
	 * Sets the value of the flowIdentifier property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFlowIdentifier(String value) {
		this.flowIdentifier = value;
	}

	/**
	 * Gets the value of the flowVarValueList property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the flowVarValueList property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFlowVarValueList().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link FlowVar }
	 * 
	 * 
	 */
	public List<FlowVar> getFlowVarValueList() {
		// Created on first access, so this never returns null. With no flowVarValueList elements
		// in the XML, the field stays null until this call.
		if (flowVarValueList == null) {
			flowVarValueList = new ArrayList<FlowVar>();
		}
		// The stored list is returned, not a copy; there is no setter, so edit it in place.
		return this.flowVarValueList;
	}

	/**
	 * Gets the value of the flowid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFlowid() {
		return flowid;
	}

	/**
	 * Sets the value of the flowid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFlowid(String value) {
		this.flowid = value;
	}

	/**
	 * Gets the value of the msgSendFlag property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMsgSendFlag() {
		return msgSendFlag;
	}

	/**
	 * Sets the value of the msgSendFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMsgSendFlag(String value) {
		this.msgSendFlag = value;
	}

	/**
	 * Gets the value of the nextNodeid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNextNodeid() {
		return nextNodeid;
	}

	/**
	 * Sets the value of the nextNodeid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNextNodeid(String value) {
		this.nextNodeid = value;
	}

	/**
	 * Gets the value of the nodeid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNodeid() {
		return nodeid;
	}

	/**
	 * Sets the value of the nodeid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNodeid(String value) {
		this.nodeid = value;
	}

	/**
	 * Gets the value of the otherPara property.
	 * 
	 * @return possible object is {@link OtherPara }
	 * 
	 */
	public OtherPara getOtherPara() {
		// Unlike the list properties, this is not created on demand. It returns null until it is
		// set or unmarshalled.
		return otherPara;
	}

	/**
	 * Sets the value of the otherPara property.
	 * 
	 * @param value
	 *            allowed object is {@link OtherPara }
	 * 
	 */
	public void setOtherPara(OtherPara value) {
		// Replaces the whole wrapper; entries held by the previous OtherPara are not carried over.
		this.otherPara = value;
	}

	/**
	 * Gets the value of the secondAuthor property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSecondAuthor() {
		return secondAuthor;
	}

	/**
	 * Sets the value of the secondAuthor property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSecondAuthor(String value) {
		this.secondAuthor = value;
	}

	/**
	 * Gets the value of the selectAuthor property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSelectAuthor() {
		return selectAuthor;
	}

	/**
	 * Sets the value of the selectAuthor property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSelectAuthor(String value) {
		this.selectAuthor = value;
	}

	/**
	 * Gets the value of the selectSubFlowid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSelectSubFlowid() {
		return selectSubFlowid;
	}

	/**
	 * Sets the value of the selectSubFlowid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSelectSubFlowid(String value) {
		this.selectSubFlowid = value;
	}

	/**
	 * Gets the value of the trackid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTrackid() {
		return trackid;
	}

	/**
	 * Sets the value of the trackid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTrackid(String value) {
		this.trackid = value;
	}

	/**
	 * Gets the value of the urlApp property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUrlApp() {
		return urlApp;
	}

	/**
	 * Sets the value of the urlApp property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUrlApp(String value) {
		this.urlApp = value;
	}

	/**
	 * Gets the value of the userid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * Sets the value of the userid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserid(String value) {
		this.userid = value;
	}

	/**
	 * Gets the value of the username property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Sets the value of the username property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUsername(String value) {
		this.username = value;
	}

	/**
	 * Gets the value of the workid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWorkid() {
		return workid;
	}

	/**
	 * Sets the value of the workid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setWorkid(String value) {
		this.workid = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element name="entry" maxOccurs="unbounded" minOccurs="0">
	 *           &lt;complexType>
	 *             &lt;complexContent>
	 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *                 &lt;sequence>
	 *                   &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
	 *                   &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
	 *                 &lt;/sequence>
	 *               &lt;/restriction>
	 *             &lt;/complexContent>
	 *           &lt;/complexType>
	 *         &lt;/element>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "entry" })
	public static class OtherPara {

		// A map carried as a list of key/value entries. Nothing here enforces unique keys, so
		// duplicate keys are all kept and sent in list order.
		protected List<Entry> entry;

		/**
		 * Gets the value of the entry property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the entry property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getEntry().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link Entry }
		 * 
		 * 
		 */
		public List<Entry> getEntry() {
			// Lazily created, so this never returns null. An empty list writes an otherPara
			// element with no entry children.
			if (entry == null) {
				entry = new ArrayList<Entry>();
			}
			// Live list: add one Entry per key here to send a map.
			return this.entry;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
		 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "key", "value" })
		public static class Entry {

			// A null key is omitted, leaving an entry that has a value and no key.
			protected String key;
			// Bound to xs:anyType. On marshalling, the runtime class must be known to the JAXB
			// context; built-ins such as String are, and are written with an xsi:type attribute.
			// On unmarshalling, content without a recognised xsi:type comes back as a DOM Element
			// rather than a String.
			protected Object value;

			/**
			 * Gets the value of the key property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getKey() {
				return key;
			}

			/**
			 * Sets the value of the key property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setKey(String value) {
				this.key = value;
			}

			/**
			 * Gets the value of the value property.
			 * 
			 * @return possible object is {@link Object }
			 * 
			 */
			public Object getValue() {
				// Check the runtime type before casting; the field comment describes what
				// unmarshalling can return.
				return value;
			}

			/**
			 * Sets the value of the value property.
			 * 
			 * @param value
			 *            allowed object is {@link Object }
			 * 
			 */
			public void setValue(Object value) {
				// Any object is accepted here, but marshalling fails later if its class is unknown
				// to the JAXB context.
				this.value = value;
			}

		}

	}

}
