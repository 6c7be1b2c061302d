/*
 * Interface whose two methods return void, so any result must come back through the para list or
 * side effects.
 */
package com.evtetec.workflow.form.html;

import java.util.ArrayList;

public interface FormImpl {
	
	/**
	 * 得到子表的html字符串
	 */
	public void getSubFormHtml(String subformId,ArrayList para);
	
	public void getPrintSubFormHtml(String formid,ArrayList para);
}
