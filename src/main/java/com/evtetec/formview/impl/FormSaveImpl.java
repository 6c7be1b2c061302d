/*
 * Checks one submitted value against its FormField definition before saving, in a fixed order: a
 * defined input type, then the length limit, then the null rule, then a type check chosen by the
 * numeric input type code. Each failure writes a localized message, prefixed with the field name,
 * to the error log and returns false, so the caller learns only the boolean. Length is measured by
 * the private helper, which counts any character above code 127 twice.
 */
package com.evtetec.formview.impl;

import com.evtetec.formview.IFormSave;
import com.evtetec.util.LanguageUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.JMath;
import com.evtetec.workflow.form.LangUtil;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * 表单数据保存处理
 */
public class FormSaveImpl implements IFormSave {
    private static final long serialVersionUID = 1L;
    /**
     * One static log4j logger shared by all instances; validation failures are reported here at
     * error level, not returned to the caller.
     */
    private static Logger logger = Logger.getLogger(FormSaveImpl.class);

    /**
     * (非 Javadoc) 效验字段值
     *
     * @param hashMap
     * @param dataMap
     * @param formField
     * @param value
     * @return
     *
     * @see com.evtetec.formview.IFormSave#validateFieldValue(java.util.LinkedHashMap,
     *      java.util.LinkedHashMap, com.evtetec.workflow.form.FormField,
     *      java.lang.String)
     */
    @Override
    public boolean validateFieldValue(LinkedHashMap hashMap, LinkedHashMap dataMap, FormField formField, String value) {
        // 输入类型未定义则字段非法
        if (formField.getInputtype() == null || formField.getInputtype().length() == 0) {
            logger.error(formField.getFieldName()
                    + LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.fieldIllegal"));
            return false;
        }

        // The limit must be a numeric string; a non-numeric length throws NumberFormatException
        // out of the method instead of returning false. A limit of 0 turns off the length check
        // below.
        int length_int = Integer.parseInt(formField.getLength());

        // 中文算双字节：逐行效验字段的数据类型、字段长度和是否不能为空
        if (length_int != 0 && getStringLength(value) > Integer.parseInt(formField.getLength())) {
            // With a limit of 4, "abc中" measures 3 + 1 extra = 5 > 4 and fails, while "ab中"
            // measures 4 and passes. The length and value placeholders in the localized text are
            // filled in before logging.
            String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataOverMaxLength");
            msg = LanguageUtil.replace(msg, "length", formField.getLength());
            msg = LanguageUtil.replace(msg, "value", value);
            logger.error(formField.getFieldName() + msg);
            return false;
        }

        // An empty value measures 0 above, so it always passes the length check; value must not be
        // null here, since length() is called on it.
        if (value.length() == 0) {// 值为空
            if (formField.getAllownull().equals("0")) {// 不允许为空
                logger.error(formField.getFieldName()
                        + LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNull"));
                return false;
            } else {
            	// An empty value that is allowed returns early, so the type checks below never see
            	// an empty string.
            	return true;
            }
        }

        // 效验类型
        switch (Integer.parseInt(formField.getInputtype())) {
            // Input type codes: 3 date, 7 date-time, 20 integer, 21 numeric; the parse of the
            // input type throws on a non-numeric code.
            case 3:// 日期型
                if (!JMath.isDate(value)) {
                    String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNotDate");
                    msg = LanguageUtil.replace(msg, "value", value);
                    logger.error(formField.getFieldName() + msg);
                    return false;
                }
                break;
            case 7:// 时间日期型
                if (!JMath.isDateTime(value)) {
                    String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNotDatetime");
                    msg = LanguageUtil.replace(msg, "value", value);
                    logger.error(formField.getFieldName() + msg);
                    return false;
                }
                break;
            case 20:// 整型
                if (!JMath.isInteger(value)) {
                    String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNotInt");
                    msg = LanguageUtil.replace(msg, "value", value);
                    logger.error(formField.getFieldName() + msg);
                    return false;
                }
                break;
            case 21:// 数字型
                if (!JMath.isNumeric(value)) {
                    String msg =
                            LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.dataIsNotNumber");
                    msg = LanguageUtil.replace(msg, "value", value);
                    logger.error(formField.getFieldName() + msg);
                    return false;
                }
                break;
            // Any other input type code accepts the value once the length and null rules have
            // passed.
            default:// 其它正常
                break;
        }// End switch

        return true;
    }

    /**
     * 重新计算字符串串长度（例如：中文算双字节）
     *
     * @param str
     *            字符串
     * @return 字符串长度
     */
    private int getStringLength(String str) {
        if ((str == null) || (str.length() == 0))
            return 0;

        int totalLength = str.length();
        char tmp;

        // The bound is taken before totalLength starts growing, so each char is visited exactly
        // once.
        for (int i = 0, len = totalLength; i < len; i++) {
            tmp = str.charAt(i);

            // Each char above 127 adds one, so a Chinese character counts as 2; a character
            // outside the Basic Multilingual Plane is two chars and counts as 4.
            if (tmp > 127)
                totalLength += 1;
        }

        return totalLength;
    }

}
