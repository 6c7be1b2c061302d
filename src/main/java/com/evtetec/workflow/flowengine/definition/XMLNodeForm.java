/*
 * Wraps a node's form element: the ID attribute, button text under Buttons, and six field lists
 * stored as text of children under Fields. Each getter and setter pair shares one path, so a value
 * written through a setter is read back by the matching getter.
 */
package com.evtetec.workflow.flowengine.definition;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

public class XMLNodeForm {
    private Element XML;
    public XMLNodeForm(){
    }
    /**
     * Only the first call binds; later calls are ignored.
     */
    public void setXML(Element xml){
        if (this.XML == null) {
            this.XML = xml;
        }
    }
    public String getId(){        
        return XMLParseUtil.getAttribute(XML, "ID");
    }
    public String getFormButton() {
        return XMLParseUtil.getText(XML, "Buttons");
    }
    public void setFormButton(String Button) {
        XMLParseUtil.setText(XML, "Buttons", Button);
    } 
    
    /**
     * Field lists are kept as plain text; any separator inside them is left to the caller, since
     * this class neither splits nor joins them.
     */
    public String getReadFields() {
        return XMLParseUtil.getText(XML, "Fields/ReadFields");
    }
    public void setReadFields(String ReadFields) {
        XMLParseUtil.setText(XML, "Fields/ReadFields", ReadFields);
    }
    
    public String getEditFields() {
        return XMLParseUtil.getText(XML, "Fields/EditFields");
    }
    public void setEditFields(String EditFields) {
        XMLParseUtil.setText(XML, "Fields/EditFields",EditFields);
    }
    
    public String getHideFields() {
        return XMLParseUtil.getText(XML, "Fields/HideFields");
    }
    public void setHideFields(String HideFields) {
        XMLParseUtil.setText(XML, "Fields/HideFields",HideFields);
    }
    
    public String getNoOutFields() {
        return XMLParseUtil.getText(XML, "Fields/NoOutFields");
    }
    public void setNoOutFields(String NoOutFields) {
        XMLParseUtil.setText(XML, "Fields/NoOutFields",NoOutFields);
    }
    
    public String getMustInputFields() {
        return XMLParseUtil.getText(XML, "Fields/MustInputFields");
    }
    public void setMustInputFields(String MustInputFields) {
        XMLParseUtil.setText(XML, "Fields/MustInputFields",MustInputFields);
    }
    
    public String getOtherFields() {
        return XMLParseUtil.getText(XML, "Fields/OtherFields");
    }
    public void setOtherFields(String OtherFields) {
        XMLParseUtil.setText(XML, "Fields/OtherFields",OtherFields);
    }
}
