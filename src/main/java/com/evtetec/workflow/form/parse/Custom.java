/*
 * Writes a link that opens gwfile.jsp in a fixed-size popup, passing the current data id as
 * moduleId, formId_key as fieldName and, when set, the page identifier; the link text is a
 * localized upload label.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

public class Custom {
    public static String getCustom(StringBuffer outHtml, FormField formField,
            int mode, FormUtil formUtil, String key, String value,
            String classNme, String tabindex) {
    	String identifier = formUtil.getIdentifier();
        outHtml.append("<a href=\"#\" onclick=\"window.open('").
    				append(formUtil.getAppPath()).
    				append("/horizon/formview/form").
            		append("/gwfile.jsp?moduleId=").append(
                formUtil.getDataId()).append("&fieldName=").append(
                formUtil.getFormId()).append("_").append(key)
                .append(((identifier == null)? "": "&identifier=" + identifier)).
                append(
                "','','width=700 height=740,top=0,left=0,status=yes,titlebar=no,toolbar=no,scrollbars=yes,resizable=no');return false;\">")
                .append(
                        LangUtil
                                .getOutPutLanguageInfo(
                                        "com.evtetec.workflow.form.parse.Custom.uploadDocFile",
                                        formUtil.getRequest())).append("</a>");
        // Every mode gets the same link in outHtml, and the result is always the empty string.
        return "";
    }
}
