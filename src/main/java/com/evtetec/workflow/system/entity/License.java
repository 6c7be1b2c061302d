/*
 * Plain data holder for license attributes built on DataEntity; every field is a String with a
 * matching getter and setter, and there is no validation, parsing or default.
 */
package com.evtetec.workflow.system.entity;

import com.evtetec.core.common.entity.DataEntity;

public class License extends DataEntity{
	/**
	 * Fixed serialization version identifier for this class.
	 */
	private static final long serialVersionUID = 1L;
	private String units1;                           //公司name
	private String appname1;                         //应用名称
	private String product1;                         //产品
	private String multitrack1;                      //多线程-是
	private String ip1;                              //IP
	/**
	 * Counts such as users, flows and instances, and also the port, are kept as text, so callers
	 * must parse them and handle null or non-numeric values themselves.
	 */
	private String users1;                           //用户数
	private String clusters1;                        //集群
	private String flownum1;                         //流程数
	private	String instancenum1;                     //实例
	private	String version1;                         //版本
	/**
	 * Expiration is stored as raw text; no date format is enforced here.
	 */
	private	String expiration1;                      //过期
	private	String multiserver1;                     //多服务器集群
	private	String tenantspace1;                     //多租户空间
	/**
	 * Licensee value, stored and returned unchanged like every other field.
	 */
	private	String licensee1;
	private	String port1;                            //端口
	private	String simple1;                          //简介
	
	/**
	 * Each getter returns the field as last set, or null if its setter was never called.
	 */
	public String getUnits1() {
		return units1;
	}
	/**
	 * Setters assign directly, so null or empty values are accepted and replace earlier ones.
	 */
	public void setUnits1(String units1) {
		this.units1 = units1;
	}
	public String getAppname1() {
		return appname1;
	}
	public void setAppname1(String appname1) {
		this.appname1 = appname1;
	}
	public String getProduct1() {
		return product1;
	}
	public void setProduct1(String product1) {
		this.product1 = product1;
	}
	public String getMultitrack1() {
		return multitrack1;
	}
	public void setMultitrack1(String multitrack1) {
		this.multitrack1 = multitrack1;
	}
	public String getIp1() {
		return ip1;
	}
	public void setIp1(String ip1) {
		this.ip1 = ip1;
	}
	public String getUsers1() {
		return users1;
	}
	public void setUsers1(String users1) {
		this.users1 = users1;
	}
	public String getClusters1() {
		return clusters1;
	}
	public void setClusters1(String clusters1) {
		this.clusters1 = clusters1;
	}
	public String getFlownum1() {
		return flownum1;
	}
	public void setFlownum1(String flownum1) {
		this.flownum1 = flownum1;
	}
	public String getInstancenum1() {
		return instancenum1;
	}
	public void setInstancenum1(String instancenum1) {
		this.instancenum1 = instancenum1;
	}
	public String getVersion1() {
		return version1;
	}
	public void setVersion1(String version1) {
		this.version1 = version1;
	}
	public String getExpiration1() {
		return expiration1;
	}
	public void setExpiration1(String expiration1) {
		this.expiration1 = expiration1;
	}
	public String getMultiserver1() {
		return multiserver1;
	}
	public void setMultiserver1(String multiserver1) {
		this.multiserver1 = multiserver1;
	}
	public String getTenantspace1() {
		return tenantspace1;
	}
	public void setTenantspace1(String tenantspace1) {
		this.tenantspace1 = tenantspace1;
	}
	public String getLicensee1() {
		return licensee1;
	}
	public void setLicensee1(String licensee1) {
		this.licensee1 = licensee1;
	}
	public String getPort1() {
		return port1;
	}
	public void setPort1(String port1) {
		this.port1 = port1;
	}
	/**
	 * Last accessor pair; this class adds no equals, hashCode or toString of its own over these
	 * fields.
	 */
	public String getSimple1() {
		return simple1;
	}
	public void setSimple1(String simple1) {
		this.simple1 = simple1;
	}
	
}
