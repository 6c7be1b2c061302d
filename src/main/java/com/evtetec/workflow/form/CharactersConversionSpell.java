/*
 * Builds a pinyin string one char at a time with pinyin4j. A single output format, set up once in
 * a static block, serves every call. The class has only static use and cannot be instantiated.
 */
package com.evtetec.workflow.form;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(全拼), 用于字典项的拼音检索.
 * <p>
 * 每个汉字取其第一个读音(小写, 不带声调, ü 写作 v); 其他字符(字母、数字等)原样保留.
 */
public class CharactersConversionSpell {

	/**
	 * This format is configured only in the static block and is never changed afterwards, so all
	 * calls share it.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private CharactersConversionSpell() {
	}

	/**
	 * 取字符串的全拼(小写), 如 "中国" 得 "zhongguo"
	 */
	public static String getFullSpell(String chs) {
		// Null input gives an empty string rather than an exception.
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] spells = null;
			// Chars below 128 skip the lookup. Chars with no reading come back as null or an empty
			// array, so the char is kept as it is.
			if (c >= 128) {
				try {
					spells = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// The format is fixed, so this exception points to the static setup and not to
					// the input.
					throw new IllegalStateException(e);
				}
			}
			sb.append(spells == null || spells.length == 0 ? String.valueOf(c) : spells[0]);
		}
		return sb.toString();
	}
}
