/*
 * Mutable holder for a list view's display settings, with a plain getter and setter for each field
 * and no checks. A View instance carries one of these through its eview field.
 */
package com.evtetec.workflow.view;

public class EView {
	private int viewopen;		//列表视图状态
	private int viewmodel;		//视图模式
	private String viewrole;
	/**
	 * Stored exactly as given; nothing here splits, trims or checks the comma-separated list.
	 */
	private String viewroleid;		//角色id字符串（多个角色用,隔开）
	/**
	 * Starts at 1 rather than 0, so an EView that never has setViewsort called reports sort type
	 * 1. Every other int field starts at 0.
	 */
	private int viewsort = 1;		//视图排序类型
	private String viewwhereshow;	//视图显示条件的关键字
	private String tableid;			//配置的列表视图的id
	private String formid;

	
	public int getViewopen(){
		return this.viewopen;
	}
	public void setViewopen(int viewopen){
		this.viewopen = viewopen;
	}
	
	public int getViewmodel(){
		return this.viewmodel;
	}
	public void setViewmodel(int viewmodel){
		this.viewmodel = viewmodel;
	}
	
	public String getViewrole(){
		return this.viewrole;
	}
	public void setViewrole(String viewrole){
		this.viewrole = viewrole;
	}
	
	public String getViewroleid(){
		return this.viewroleid;
	}
	public void setViewroleid(String viewroleid){
		this.viewroleid = viewroleid;
	}

	public int getViewsort(){
		return this.viewsort;
	}
	public void setViewsort(int viewsort){
		this.viewsort = viewsort;
	}
	
	public String getViewwhereshow(){
		return this.viewwhereshow;
	}
	public void setViewwhereshow(String viewwhereshow){
		this.viewwhereshow =viewwhereshow;
	}
	
	public String getTableid(){
		return this.tableid;
	}
	public void setTableid(String tableid){
		this.tableid = tableid;
	}
	
	public String getFormid() {
		return formid;
	}
	public void setFormid(String formid) {
		this.formid = formid;
	}
}
