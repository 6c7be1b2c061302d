/*
 * Holds one form's settings as plain serializable state: identifiers, form data, type, icon
 * position and path, group, a main-form marker, several field-list strings, a button array and two
 * flags. Setters store values and getters return them unchanged, with two exceptions. The icon
 * position falls back to "-1" when unset and can also be read as an int. reset() clears only the
 * button array. No call order is required, except that getIconPos() needs the stored position to
 * be unset or numeric.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.io.Serializable;

public  class XMLForm implements Serializable
{
   /**
    * A fixed value keeps Java's serialization version check stable across recompiles, so
    * incompatible field changes must be handled deliberately.
    */
   private static final long serialVersionUID = 1L;
   private String name;
   private String id;
   private String tableid;
   private String dataid;
   private String formdata;
   private String formtype;
   private String iconpos; //控件在表格中的位置，默认为-1
   private String iconpath;
   private String formgroup;
   private String ismain;      //是否为主表单
   private String readFields;
   private String editFields;
   private String hideFields;
   private String noOutFields;
   private String mustInputFields;
   private String otherFields;
   /**
    * Starts false until setDefaultShow is called.
    */
   private boolean defaultShow = false;
   /**
    * Stored and returned by reference: setButtons does not copy the array, and callers share it.
    * It is null before setButtons and after reset().
    */
   private XMLButton[] buttons;
   /**
    * Starts false. It is read through getIsNewFlow and written through setIsNewFlow.
    */
   private boolean isNewFlow = false;

   public void setName(String name)
   {
       this.name = name;
   }

   public void setID(String id)
   {
       this.id = id;
   }

   /**
    * Although the parameter is named id, this writes tableid and leaves the form's own id
    * untouched.
    */
   public void setTableID(String id)
   {
       tableid = id;
   }

   public String getTableID(){
	   return tableid;
   }
   
   public void setReadFields(String fs)
   {
       readFields = fs;
   }

   public void setEditFields(String es)
   {
       editFields = es;
   }

   public void setHideFields(String gs)
   {
       hideFields = gs;
   }

   public void setNoOutFields(String nos)
   {
       noOutFields = nos;
   }

   public void setMustInputFields(String mis)
   {
       mustInputFields = mis;
   }

   public void setButtons(XMLButton[] bs)
   {
       buttons = bs;
   }

   public void setDataID(String did)
   {
       dataid = did;
   }

   /**
	 * @return Returns the formdata.
	 */
	public String getFormdata() {
		return formdata;
	}
	/**
	 * @param formdata The formdata to set.
	 */
	public void setFormdata(String formdata) {
		this.formdata = formdata;
	}
	/**
	 * @return Returns the iconpath.
	 */
	public String getIconpath() {
		return iconpath;
	}
	/**
	 * @param iconpath The iconpath to set.
	 */
	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}
	
	/**
	 * Null or empty gives "-1". Any other string, even one that is only whitespace, is returned as
	 * stored. Example: "" gives "-1", and "3" gives "3".
	 */
	public String getIconpos() {
		if (iconpos == null || iconpos.length() == 0){
			return "-1";
		}
		return iconpos;
	}
	/**
	 * Parses getIconpos(), so an unset position gives -1. A stored value such as "a" or " 3" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getIconPos() {
		return Integer.parseInt(this.getIconpos());
	}
	/**
	 * @param iconpos The iconpos to set.
	 */
	public void setIconpos(String iconpos) {
		this.iconpos = iconpos;
	}
	/**
	 * @return Returns the formtype.
	 */
	public String getFormtype() {
		return formtype;
	}
	/**
	 * @param formtype The formtype to set.
	 */
	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}
	public void setDefaultShow(boolean defaultShow)
	{
	    this.defaultShow = defaultShow;
	}

	public void setIsNewFlow(boolean isNewFlow)
    {
        this.isNewFlow = isNewFlow;
    }

	public String getName()
	{
	    return name;
	}

	 public String getID()
	{
	    return id;
	}

	/**
	 * @return Returns the formgroup.
	 */
	public String getFormgroup() {
		return formgroup;
	}
	/**
	 * @param formgroup The formgroup to set.
	 */
	public void setFormgroup(String formgroup) {
		this.formgroup = formgroup;
	}
	/**
	 * @return Returns the ismain.
	 */
	public String getIsmain() {
		return ismain;
	}
	/**
	 * @param ismain The ismain to set.
	 */
	public void setIsmain(String ismain) {
		this.ismain = ismain;
	}
	public String getReadFields()
	{
	    return readFields;
	}
	public String getEditFields()
	{
	    return editFields;
	}
	public String getHideFields()
	{
	    return hideFields;
	}
	public String getNoOutFields()
	{
	    return noOutFields;
	}
	public String getMustInputFields()
	{
	    return mustInputFields;
	}
	public XMLButton[] getButtons()
	{
	    return buttons;
	}
	public String getDataID()
	{
	    return dataid;
	}

	public boolean getDefaultShow()
	{
	    return defaultShow;
	}

	public boolean getIsNewFlow()
    {
        return isNewFlow;
    }

	public String getOtherFields() {
		return otherFields;
	}
	public void setOtherFields(String otherFields) {
		this.otherFields = otherFields;
	}
	
	/**
	 * Only the buttons are dropped. Every other field, including the field lists and flags, keeps
	 * its value.
	 */
	public void reset()
	{
	    buttons = null;
	}

}
