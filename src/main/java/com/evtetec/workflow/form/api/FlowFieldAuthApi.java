/*
 * Public contract for looking up the field permission description of a form by its form id.
 */
package com.evtetec.workflow.form.api;

import com.evtetec.workflow.form.entity.FieldAuth;

public interface FlowFieldAuthApi {
    FieldAuth getFieldAuth(String formId);
}
