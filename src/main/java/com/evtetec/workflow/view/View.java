/*
 * Mutable record for one configured view: its number and name, the from, where and order text,
 * grouping, script, line count and database identifier, all kept as strings. Every accessor passes
 * its value straight through, except getFilteflag, which substitutes a default. Further display
 * settings sit in a separate EView object reached through getEview.
 */
package com.evtetec.workflow.view;

public class View {
	private String id;
	private String viewNo;
	private String viewName;		//视图名称
	private String viewFrom;
	private String viewWhere;
	private String viewOrder;
	private String filename;
	private String viewCheckbox;
	private String enablequery;
	private String filteflag;
	private String viewGroup;
	/**
	 * Held as text like the rest; nothing here parses it or checks that it is numeric.
	 */
	private String linenum;
	private String jsscript;
	private String grouptype;
	private String groupfield;
	private String dbidentifier;
	

	/**
	 * Null until setEview is called, so calling getEview().getViewsort() on a fresh View throws a
	 * NullPointerException.
	 */
	private EView eview;

	public String getDbidentifier() {
		return dbidentifier;
	}
	public void setDbidentifier(String dbidentifier) {
		this.dbidentifier = dbidentifier;
	}
	public String getGroupfield() {
		return groupfield;
	}
	public void setGroupfield(String groupfield) {
		this.groupfield = groupfield;
	}
	public String getGrouptype() {
		return grouptype;
	}
	public void setGrouptype(String grouptype) {
		this.grouptype = grouptype;
	}
	public String getJsscript() {
		return jsscript;
	}
	public void setJsscript(String jsscript) {
		this.jsscript = jsscript;
	}
	public String getLinenum() {
		return linenum;
	}
	public void setLinenum(String linenum) {
		this.linenum = linenum;
	}
	public String getViewGroup() {
		return viewGroup;
	}
	public void setViewGroup(String viewGroup) {
		this.viewGroup = viewGroup;
	}
	public String getEnablequery() {
		return enablequery;
	}
	public void setEnablequery(String enablequery) {
		this.enablequery = enablequery;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public String getFilteflag() {
		// The null check turns an unset flag into "0", so callers always get a non-null string.
		// The field itself stays null: after setFilteflag(null) this still returns "0", while
		// setFilteflag("1") returns "1".
		return filteflag==null?"0":filteflag;
	}
	public void setFilteflag(String filteflag) {
		this.filteflag = filteflag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getViewCheckbox() {
		return viewCheckbox;
	}
	public void setViewCheckbox(String viewCheckbox) {
		this.viewCheckbox = viewCheckbox;
	}
	public String getViewFrom() {
		return viewFrom;
	}
	public void setViewFrom(String viewFrom) {
		this.viewFrom = viewFrom;
	}
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String getViewNo() {
		return viewNo;
	}
	public void setViewNo(String viewNo) {
		this.viewNo = viewNo;
	}
	public String getViewOrder() {
		return viewOrder;
	}
	public void setViewOrder(String viewOrder) {
		this.viewOrder = viewOrder;
	}
	public String getViewWhere() {
		return viewWhere;
	}
	public void setViewWhere(String viewWhere) {
		this.viewWhere = viewWhere;
	}
	public EView getEview() { 
		return eview;
	}
	public void setEview(EView eview) {
		this.eview = eview;
	}
}
