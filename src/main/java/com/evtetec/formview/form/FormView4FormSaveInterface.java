/*
 * A serializable contract with one boolean check on a form field's string value.
 */
package com.evtetec.formview.form;

import com.evtetec.workflow.form.FormField;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface FormView4FormSaveInterface extends Serializable{

	
	/**
	 * Both maps are raw types, so implementations must cast their entries themselves.
	 */
	public boolean validateFieldValue(LinkedHashMap hashMap,LinkedHashMap dataMap, FormField formField, String value);
}
