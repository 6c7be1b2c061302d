/*
 * Contract for turning a loaded FormStaticPublish into a flow form's static page.
 */
package com.evtetec.form.formstatic;

/**
 * 流程表单
 */
public interface StaticFlowFormInterface {

	public boolean staticFlowForm(FormStaticPublish staticPublish, int formType, String dbIdentifier);
	
}
