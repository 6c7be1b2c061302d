/*
 * Renders a Word document field as an embedded ActiveX editor plus a hidden remark control, and
 * reports its stored attachment as XML. getWord finds the record's data ID and looks up an
 * existing attachment ID by field name, or makes a fresh UUID when none is found. It returns
 * script that declares the attachment ID, data source and edit flag for word.js. getWordXML
 * derives the data ID and field name the same way to fetch the attachment ID and size.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.db.Access;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.FormUtil;

import java.util.List;

/**
 * <p>Title: 处理Word文档控件</p>
 */
public class Word {
    /**
     * Holds the one shared instance, created lazily by getInstance.
     */
    private static Word singleClass;

    private Word() {
    }

    public static Word getInstance() {
        if (singleClass == null) {
            singleClass = new Word();
        }
        return singleClass;
    }

    /**
     * Print output for this control is empty: neither buffer is touched.
     */
    public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField, FormUtil formUtil, String key) {
    }

    /**
     * Word文档控件
     */
    public String getWord(StringBuffer outHtml, FormField formField, int mode,
                          FormUtil formUtil, String key, String value, String classNme, List module_value) {

        // The form identifier names the data source both for the attachment lookup and for the
        // worddbsource script variable.
        String tmpDbSource = formUtil.getIdentifier();
        String identifier = tmpDbSource;

        StringBuffer script = new StringBuffer();
        // Print mode writes no HTML and returns an empty script.
        if (mode == 100) {
            return "";
        }
        else {

            String width = "97%";
            if(classNme.indexOf("btinput")>0){
                width = "97%";
            }
            outHtml.append("<div id=\"webofficediv\"><table width=\"100%\" border=\"0\" height=\"98%\" cellpadding=\"0\" cellspacing=\"0\" bordercolor=\"#000000\">")
                    .append("<tr>")
                    .append("<td width=\"").append(width).append("\" height=\"100%\">")
                    .append("&nbsp; <object classid=\"clsid:8B23EA28-723C-402F-92C4-59BE0E063499\" id=\"myword\" width=\"").
                    append(width).append("\" height=\"600\" ");
            //增加默认值
            if(formField.getDefaultvalue() != null){
                // A non-null field default is passed to the editor object as a defaultvalue
                // attribute.
                outHtml.append(" defaultvalue=\"" + formField.getDefaultvalue() + "\"");
            }

           // The editor object downloads from the application path; the second object sits inside
           // a hidden div that the WORDID inputs later close.
           outHtml.append(" codeBase=\"").append(formUtil.getAppPath()).append("/resource/downloads/iWebOffice2006.cab#version=9,3,0,0\" >")
                    .append("   </object>")
                    .append("   </td>").append("</tr></table></div>")
                   .append("<div style=\"display:none\">")
                   .append("<OBJECT classid=\"clsid:B851E8B9-CC88-479C-8F58-F1C9E21E3E7B\" ")
                   .append("id=\"HRemark1\" CODEBASE=\"").append(formUtil.getAppPath()).append("/resource/downloads/HRemark.ocx#version =2002,06,30,0\"> </OBJECT>")
               ;
            // Main-table fields use the form's own data ID. Sub-table fields derive it from the
            // table relations and the module values given by the caller.
            String dataid ="";
            if(formField.isMainTable()){
                dataid = formUtil.getDataId();
            }else{
                List tableRelations = formUtil.getTableRelations();
                dataid = FormStaticFun.getRelationDataID(formField, tableRelations, module_value);
            }

            //按去掉key前缀后的字段名查询附件ID
            String wordid = FormStaticSQL.getInstance().getWordAttachID(dataid,key.substring(key.indexOf("_")+1),identifier);

            // With no stored attachment, the script flags a new document and a fresh UUID becomes
            // its ID, so the editor always receives one.
            if(wordid == null || wordid.length() == 0){
                script.append("var isnewword = true;");
                wordid = Access.getUUID();
            }
            else{
                script.append("var isnewword = false;");
            }

            // The emitted script declares isnewword, then calls onloadword(), then declares
            // wordid, wordname (set to the same ID) and worddbsource.
            script.append("onloadword();");
            script.append("var wordid='").append(wordid).append("';\n");
            script.append("var wordname='").append(wordid).append("';\n");
            script.append("var worddbsource='").append(identifier).append("';\n");
            // Editing is enabled only in mode 1; every other non-print mode opens the document
            // read-only.
            if (mode == 1) {
                script.append("var editflag=true;\n");
            }
            else {
                script.append("var editflag=false;\n");
            }

            // WORDID carries the field key and the hidden input named by the key carries the
            // attachment ID, so on submit the key leads to its document.
            outHtml.append("<input type=hidden name=\"WORDID\" value=\"").append(key).append("\">")
                    .append("<input type=hidden name=\"").append(key).append("\" value=\"").append(wordid).append("\">")
                   .append("</div>")
                   .append("<script src=\"").append(formUtil.getAppPath()).append("/horizon/formview/form/js/word.js\"></script>");
        }

        return script.toString();
    }

    /**
     * 获取Word附件信息的XML
     */
    public void getWordXML(StringBuffer sb, FormField formField, FormUtil formUtil, List module_value) {
        // The encryption flag is written to the XML as 1 or 0.
        String encrypt = formField.getEncryptflag() ? "1" : "0";

        String dataid,key;
        // The key is built as formId_fieldname or tableid_fieldname, and its prefix is then
        // stripped at the first underscore; for example, F1_CONTENT queries CONTENT.
        if(formField.isMainTable()){
            dataid = formUtil.getDataId();
            key = formUtil.getFormId()+"_"+formField.getFieldname();
        }else{
            List tableRelations = formUtil.getTableRelations();
            dataid = FormStaticFun.getRelationDataID(formField, tableRelations, module_value);
            key = formField.getTableid() + "_"+formField.getFieldname();
        }

        List list = FormStaticSQL.getInstance().getWordAttachInfo(dataid,key.substring(key.indexOf("_")+1),formUtil.getIdentifier());
        // Only the first result row is read, with the attachment ID in column 0 and the file size
        // in column 1.
        if(list.size()>0){
            List document = (List)list.get(0);
            String wordid = (String)document.get(0);
            String filesize =(String)document.get(1);

            // An empty or null attachment ID writes no AttachmentInfo element at all.
            if (wordid != null && wordid.length() != 0) {
                sb.append("<AttachmentInfo>")
                     .append("<Title>Word</Title>")
                     .append("<ID>").append(wordid).append("</ID>")
                     .append("<Encrypt>").append(encrypt).append("</Encrypt>")
                     .append("<Type>doc</Type>")
                     .append("<Size>").append(filesize).append("</Size>")
                    .append("</AttachmentInfo>");
            }
        }
    }

}
