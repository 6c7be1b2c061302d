/*
 * Builds a link for one custom form field that opens gwfile.jsp in a fixed-size popup window. The
 * URL passes the data id as moduleId, the field name as formid and key joined by an underscore,
 * and the identifier. The result is an empty string when the field has no descriptor or its value
 * is blank.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

/**
 * 输出赋值到页面的自定义字段html代码
 *
 */
public class StaticAssignCustomValue {
    
    /**
     * 输出自定义字段html代码
     * @param assignValue StaticAssignValue
     * @param key String
     * @return String
     */
    public static String outPutCustom(StaticAssignValue assignValue, String key) {
        StringBuffer outHtml = new StringBuffer();
        JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key, assignValue.isDefForm);

        if (jsonFlowFields != null) {
            String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
            if (StringUtil.hasValue(strMainKeyValue)) {
                // The identifier parameter is always added here, unlike the attachment builders,
                // which omit it when it is null. With formid "f1" and key "doc" the fieldName is
                // "f1_doc".
                outHtml.append("<a href=\"javascript:void(0);\"").append(" onclick=\"window.open('").
                        append(assignValue.request.getContextPath()).append("/horizon/formview/form").append("/gwfile.jsp?moduleId=").
                        append(assignValue.dataid).append("&fieldName=").append(assignValue.formid).append("_").append(key).append(("&identifier=" + assignValue.identifier)).
                        append("','','width=700 height=740,top=0,left=0,status=yes,titlebar=no,toolbar=no,scrollbars=yes,resizable=no');return false;\">").
                        append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Custom.uploadDocFile",assignValue.request)).append("</a>");
            }
        }
        // The buffer is still empty unless the field's descriptor held a non-blank value.
        return outHtml.toString();
    }
}
