package com.evtetec.formview;

import com.evtetec.workflow.form.FormField;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Validates one field value. A false result means the value is rejected.
 */
public interface IFormSave extends Serializable {
    /**
	 * 
	 * <p> 验证数据域数据</p>
	 * @param controlMap
	 * @param dataMap 代替变量Map
	 * @param formfield 数据域对象
	 * @param value 需要验证的值
	 * @return 验证通过为true，否则为false
	 */
	boolean validateFieldValue(LinkedHashMap controlMap,LinkedHashMap dataMap,FormField formfield, String value);
}
