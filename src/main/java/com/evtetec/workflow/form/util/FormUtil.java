/*
 * Lazily created singleton helper that reduces a pipe-separated list of field=value pairs to a
 * pipe-separated list of just the field names, for the read permission setting.
 */
package com.evtetec.workflow.form.util;

import com.evtetec.utils.StringUtil;

/**
 * 表单帮助类
 * @category com.evtetec.workflow.form.util
 */
public class FormUtil {
	
	private static volatile FormUtil singleClass = null;
	
	public static FormUtil getInstance(){
		if(singleClass == null){
			synchronized (FormUtil.class) {
				// Rechecked inside the lock so racing threads build a single instance.
				if(singleClass == null){
					singleClass = new FormUtil();
				}
			}
		}
		return singleClass;
	}
	private FormUtil(){
		
	}
	
	/**
	 * 流程处理人员都可以读取流程表单信息时的权限设置
	 * @param allformfield
	 * @return
	 */
	public String getReadFormFieldsAuth(String allformfield){
		StringBuffer sb = new StringBuffer();
		if(StringUtil.hasValue(allformfield)){
			// For "a=1|b=2" the result is "a|b"; an entry without "=" is kept whole, and input
			// failing StringUtil.hasValue gives "".
			String[] strTmpA =  allformfield.split("\\|");
			if (strTmpA != null && strTmpA.length > 0) {
				for (int i = 0; i < strTmpA.length; i++) {
					String[] strKey = strTmpA[i].split("=");
					sb.append(strKey[0]);
					
					if (i != strTmpA.length - 1)
						sb.append("|");
				} // end for
			}
		}
		return sb.toString();
	}
}
