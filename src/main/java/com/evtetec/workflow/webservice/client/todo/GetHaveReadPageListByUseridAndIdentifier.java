/*
 * Request bean for the paged getHaveReadPageListByUseridAndIdentifier call. JAXB binds the fields
 * directly and writes them in the order userid, pageNum, pageSize, identifier. The setters only
 * assign and do not validate.
 */
package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 获取已阅信息分页列表
 * 
 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getHaveReadPageListByUseridAndIdentifier", propOrder = { "userid", "pageNum", "pageSize",
		"identifier" })
public class GetHaveReadPageListByUseridAndIdentifier {

	// A null userid or identifier is left out of the XML.
	protected String userid;
	// The page values are int primitives, so they default to 0 and are always written. Setting
	// only userid still sends pageNum 0 and pageSize 0.
	protected int pageNum;
	protected int pageSize;
	protected String identifier;

	/**
	 * 获取userid属性的值。
	 * 
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * 设置userid属性的值。
	 * 
	 */
	public void setUserid(String value) {
		this.userid = value;
	}

	/**
	 * 获取pageNum属性的值。
	 * 
	 */
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * 设置pageNum属性的值。
	 * 
	 */
	public void setPageNum(int value) {
		// Stores any int unchanged; there is no lower bound here.
		this.pageNum = value;
	}

	/**
	 * 获取pageSize属性的值。
	 * 
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置pageSize属性的值。
	 * 
	 */
	public void setPageSize(int value) {
		this.pageSize = value;
	}

	/**
	 * 获取identifier属性的值。
	 *
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * 设置identifier属性的值。
	 *
	 */
	public void setIdentifier(String value) {
		this.identifier = value;
	}

}
