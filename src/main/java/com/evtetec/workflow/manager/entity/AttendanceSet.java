/*
 * Holds one attendance setting as a mutable bean of eleven String fields, each with a getter and
 * setter that store and return the value unchanged. Nothing here parses, range-checks or
 * cross-validates the values, so any format rule has to be enforced by whoever fills or reads the
 * bean.
 */
package com.evtetec.workflow.manager.entity;

import com.evtetec.core.common.entity.DataEntity;

public class AttendanceSet extends DataEntity {
	/**
	 * Fixed serialization version: changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * minStart, minEnd, hourStart and hourEnd are four independent Strings. Nothing here checks
	 * their format or relates one to another, so start may follow end.
	 */
	private String minEnd;
	private String minStart;
	private String endM;
	private String endY;
	private String workday;
	private String startM;
	private String startY;
	private String hourEnd;
	private String hourStart;
	/**
	 * organId and organName are set separately, and nothing keeps the name consistent with the id.
	 */
	private String organId;
	private String organName;

	public String getMinEnd() {
		return minEnd;
	}

	public void setMinEnd(String minEnd) {
		this.minEnd = minEnd;
	}

	public String getMinStart() {
		return minStart;
	}

	public void setMinStart(String minStart) {
		this.minStart = minStart;
	}

	public String getEndM() {
		return endM;
	}

	public void setEndM(String endM) {
		this.endM = endM;
	}

	public String getEndY() {
		return endY;
	}

	public void setEndY(String endY) {
		this.endY = endY;
	}

	public String getWorkday() {
		return workday;
	}

	public void setWorkday(String workday) {
		this.workday = workday;
	}

	public String getStartM() {
		return startM;
	}

	public void setStartM(String startM) {
		this.startM = startM;
	}

	public String getStartY() {
		return startY;
	}

	public void setStartY(String startY) {
		this.startY = startY;
	}

	public String getHourEnd() {
		return hourEnd;
	}

	public void setHourEnd(String hourEnd) {
		this.hourEnd = hourEnd;
	}

	public String getHourStart() {
		return hourStart;
	}

	public void setHourStart(String hourStart) {
		this.hourStart = hourStart;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

}
