/*
 * Holds one work-calendar record as a mutable bean of nine String fields, with accessors that pass
 * values through unchanged. Dates and times stay as text, so no format or ordering is checked
 * here.
 */
package com.evtetec.workflow.manager.entity;

import com.evtetec.core.common.entity.DataEntity;

public class WorkCalendar extends DataEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * These fields have package-private access, so other classes in this package can read or write
	 * them without going through the accessors.
	 */
	String fYear;
	String fMonth;
	String createdate;
	/**
	 * sbegintime, sendtime, xbegintime and xendtime are independent Strings that nothing here
	 * relates to each other.
	 */
	String sbegintime;
	String sendtime;
	String xbegintime;
	String xendtime;
	String unitid;
	/** 工作日（自然日）的具体日期*/
	String fDate;

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	/**
	 * Because of the capitalised accessor names, JavaBeans introspection names these properties
	 * FDate, FMonth and FYear rather than fDate.
	 */
	public String getFDate() {
		return fDate;
	}

	public void setFDate(String date) {
		this.fDate = date;
	}

	public String getFMonth() {
		return fMonth;
	}

	public void setFMonth(String month) {
		this.fMonth = month;
	}

	public String getFYear() {
		return fYear;
	}

	public void setFYear(String year) {
		this.fYear = year;
	}

	public String getSbegintime() {
		return sbegintime;
	}

	public void setSbegintime(String sbegintime) {
		this.sbegintime = sbegintime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getUnitid() {
		return unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	public String getXbegintime() {
		return xbegintime;
	}

	public void setXbegintime(String xbegintime) {
		this.xbegintime = xbegintime;
	}

	public String getXendtime() {
		return xendtime;
	}

	public void setXendtime(String xendtime) {
		this.xendtime = xendtime;
	}
}
