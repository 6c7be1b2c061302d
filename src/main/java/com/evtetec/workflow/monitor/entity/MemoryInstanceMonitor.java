/*
 * Mutable data holder for one monitoring sample: an id, a timestamp kept as text, three integer
 * counters and a data type string, each passed through a plain getter and setter with no checks or
 * conversion.
 */
package com.evtetec.workflow.monitor.entity;

public class MemoryInstanceMonitor {

	private String id;
    private String datetime;
    /**
     * The three int counters read 0 until a setter runs, so a zero cannot be told apart from a
     * value that was never set.
     */
    private int licensecounter;
    private int activecounter;
    private int totlecounter;
    private String datatype;

    public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getLicensecounter() {
		return licensecounter;
	}

	public void setLicensecounter(int licensecounter) {
		this.licensecounter = licensecounter;
	}

	public int getActivecounter() {
		return activecounter;
	}

	public void setActivecounter(int activecounter) {
		this.activecounter = activecounter;
	}

	public int getTotlecounter() {
		return totlecounter;
	}

	public void setTotlecounter(int totlecounter) {
		this.totlecounter = totlecounter;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
