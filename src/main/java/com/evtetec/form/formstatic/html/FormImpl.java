/*
 * Contract for builders that render a subform into a shared parameter list.
 */
package com.evtetec.form.formstatic.html;

import java.util.ArrayList;

public interface FormImpl {
    // 获得子表单的html
    public void getSubFormHtml(String formId, ArrayList para);
}
