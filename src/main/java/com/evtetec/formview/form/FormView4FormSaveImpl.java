/*
 * Checks one submitted field value before saving, in this order: the field must have an input
 * type, the value must fit the length limit, an empty value must be allowed, and a non-empty value
 * must match the format its input type calls for. Each failure logs the field name with a
 * localized message and returns false instead of throwing, so the first failing check decides the
 * result.
 */
package com.evtetec.formview.form;

import com.evtetec.util.LanguageUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.JMath;
import com.evtetec.workflow.form.LangUtil;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * 
 * Description:Form类扩展的FormSave类
 */
public class FormView4FormSaveImpl implements FormView4FormSaveInterface {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(FormView4FormSaveImpl.class);

	
	/**
	 * 数据格式校验
	 */
	@Override
	public boolean validateFieldValue(LinkedHashMap hashMap,
			LinkedHashMap dataMap, FormField formField, String value) {
		// A field with no input type fails before its value is examined, because the format switch
		// below parses the input type as a number.
		if (formField.getInputtype() == null
				|| formField.getInputtype().length() == 0) {
			logger
					.error(formField.getFieldName()
							+ LangUtil
									.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.fieldIllegal"));
			return false;
		}
		// A length of 0 means no limit, so only the length check is skipped. The empty-value check
		// and the format checks below still run. A non-numeric length throws NumberFormatException.
		// Length is counted with wide characters as 2. For example, with a limit of 4, "ab" plus
		// two CJK characters counts as 6 and is rejected.
		if (Integer.parseInt(formField.getLength()) != 0
				&& getStringLength(value) > Integer.parseInt(formField.getLength())) {
			String msg = LangUtil
					.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataOverMaxLength");
			msg = LanguageUtil.replace(msg, "length", formField.getLength());
			msg = LanguageUtil.replace(msg, "value", value);
			logger.error(formField.getFieldName() + msg);
			return false;
		}
		// value must not be null at this point, because length() is called on it. An empty value
		// is rejected only when allownull is "0"; with any other setting it is accepted and the
		// format checks are skipped.
		if (value.length() == 0) {
			if (formField.getAllownull().equals("0")) {
				logger
						.error(formField.getFieldName()
								+ LangUtil
										.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNull"));
				return false;
			} 
		} else {
			// 按输入类型校验数据格式
			switch (Integer.parseInt(formField.getInputtype())) {
			case 3:
				if (!JMath.isDate(value)) {
					String msg = LangUtil
							.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNotDate");
					msg = LanguageUtil.replace(msg, "value", value);
					logger.error(formField.getFieldName() + msg);
					return false;
				}
				break;
			case 7:
				if (!JMath.isDateTime(value)) {
					String msg = LangUtil
							.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNotDatetime");
					msg = LanguageUtil.replace(msg, "value", value);
					logger.error(formField.getFieldName() + msg);
					return false;
				}
				break;
			case 20:
				if (!JMath.isInteger(value)) {
					String msg = LangUtil
							.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNotInt");
					msg = LanguageUtil.replace(msg, "value", value);
					logger.error(formField.getFieldName() + msg);
					return false;
				}
				break;

			case 21:
				if (!JMath.isNumeric(value)) {
					String msg = LangUtil
							.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNotNumber");
					msg = LanguageUtil.replace(msg, "value", value);
					logger.error(formField.getFieldName() + msg);
					return false;
				}
				break;
			}
		}
		return true;

	}

	/**
	 * 
	 * <p>
	 *  获取 字符串长度 区分中英文
	 * </p>
	 * 
	 * @param str 需要验证的值
	 * @return length 字符串长度
	 */
	private int getStringLength(String str) {
		if (str == null || str.length() == 0)
			return 0;
		// len keeps the original length as the loop bound while totallen grows by 1 for each char
		// above 127. For example, "é1" gives 2 + 1 = 3. Counting is per UTF-16 char, so a
		// character stored as a surrogate pair counts as 4.
		int i, totallen = str.length(), len = totallen;
		for (i = 0; i < len; i++) {
			if (str.charAt(i) > 127)
				totallen = totallen + 1;
		}
		return totallen;
	}
}
