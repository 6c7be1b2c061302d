/*
 * Appends an assignValue.outPutCustom scriptlet for the key in every mode, so the field is
 * rendered at page time; always returns an empty string.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

public class Custom {
  public static String getCustom(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    outHtml.append("<%=").append("assignValue.outPutCustom(").append("\"").append(key).append("\")%>");
    return "";
  }


}
