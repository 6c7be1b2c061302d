/*
 * Resolves which sub-form a field embeds and hands rendering to FormImpl. getSubFormHtml reads the
 * id from the first data row, falls back to the field's default value, records the id in
 * formUtil's sub-form id list and delegates. getPrintSubFormHtml uses the default value only. If
 * no id is found, each method prints a localized message and renders nothing.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.html.FormImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SubForm {

  private static SubForm singleClass = null;

  private SubForm() {
  }

  public static SubForm getInstance() {
    if (singleClass == null) {
      singleClass = new SubForm();
    }
    return singleClass;
  }

  /**
   * para must hold the FormUtil at index 0 and a list of row maps, or null, at index 1. The row
   * key is BName plus field name in lower case, e.g. BName "T_" and field "Sub1" give "t_sub1".
   */
  @SuppressWarnings({ "rawtypes" })
  public void getSubFormHtml(FormField formField, FormImpl fImpl, ArrayList para) {
    FormUtil formUtil = (FormUtil) para.get(0);
    List module_value = (ArrayList) para.get(1);
    String value = "";
    String key = String.valueOf(formField.getFieldname());
    if (module_value != null && module_value.size() != 0) {
      HashMap map = (HashMap) module_value.get(0);
      // String.valueOf turns a missing key into "null", which the next check maps to empty.
      value = String.valueOf(map.get((formField.getBName() + key).toLowerCase()));
      if (value == null || value.equals("null")) {
        value = "";
      }
    } else {
      value = null;
    }
    if (value == null || value.length() == 0) {
      value = formField.getDefaultvalue();

      if (value == null || value.length() == 0) {

        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.SubForm.subFormIdNull",
            formUtil.getRequest()));
        return;
      }
    }
    // The id is added to the list before fImpl renders the sub-form.
    formUtil.getSubFormIds().add(value);
    fImpl.getSubFormHtml(value, para);
  }

  public void getPrintSubFormHtml(FormField formField, FormImpl fImpl, ArrayList para,
      HttpServletRequest request) {

    String value = formField.getDefaultvalue();

    if (value == null || value.length() == 0) {

      FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.SubForm.subFormIdNull",
          request));
      return;
    }
    fImpl.getPrintSubFormHtml(value, para);
  }
}
