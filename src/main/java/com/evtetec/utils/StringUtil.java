package com.evtetec.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具类.
 * <p>
 * One class for the three names the code uses (com.evtetec.utils, com.evtetec.util and
 * com.evtetec.wf.tools StringUtil).
 */
public final class StringUtil {

	/** script/style blocks, whose content is not text */
	private static final Pattern SCRIPT_STYLE = Pattern.compile(
			"<(script|style)[^>]*>.*?</\\1\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** any other tag, comment or declaration */
	private static final Pattern TAG = Pattern.compile("<!--.*?-->|<[^>]*>", Pattern.DOTALL);

	private StringUtil() {
	}

	/**
	 * 判断字符串是否有值: null、"" 与空白串均无值. The text "null" is a value.
	 * 
	 * @param str
	 * @return
	 */
	public static boolean hasValue(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 判断字符串是否为空(null、"" 或空白串)
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNull(String str) {
		return !hasValue(str);
	}

	/**
	 * null 转为 ""
	 * 
	 * @param str
	 * @return
	 */
	public static String null2Empty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 前端显示编码: &lt; &gt; &amp; &quot; ' % 转为实体. null and blank values are returned as
	 * they are.
	 * 
	 * @param message
	 * @return
	 */
	public static String encode(String message) {
		if (!hasValue(message)) {
			return message;
		}
		StringBuilder result = new StringBuilder(message.length() + 50);
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			switch (c) {
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			case '&':
				result.append("&amp;");
				break;
			case '"':
				result.append("&quot;");
				break;
			case '\'':
				result.append("&#39;");
				break;
			case '%':
				result.append("&#37;");
				break;
			default:
				result.append(c);
				break;
			}
		}
		return result.toString();
	}

	/**
	 * 解码: encode 的逆过程. It runs in one pass, so "&amp;lt;" becomes "&lt;" and not "<".
	 * 
	 * @param message
	 * @return
	 */
	public static String decode(String message) {
		if (message == null || message.indexOf('&') < 0) {
			return message;
		}
		StringBuilder result = new StringBuilder(message.length());
		int i = 0;
		while (i < message.length()) {
			char c = message.charAt(i);
			if (c == '&') {
				String entity = entityAt(message, i);
				if (entity != null) {
					result.append(decodeEntity(entity));
					i += entity.length();
					continue;
				}
			}
			result.append(c);
			i++;
		}
		return result.toString();
	}

	private static final String[] ENTITIES = { "&lt;", "&gt;", "&amp;", "&quot;", "&#39;", "&#37;" };

	private static String entityAt(String message, int index) {
		for (String entity : ENTITIES) {
			if (message.startsWith(entity, index)) {
				return entity;
			}
		}
		return null;
	}

	private static char decodeEntity(String entity) {
		switch (entity.charAt(1)) {
		case 'l':
			return '<';
		case 'g':
			return '>';
		case 'a':
			return '&';
		case 'q':
			return '"';
		default:
			return "&#39;".equals(entity) ? '\'' : '%';
		}
	}

	/**
	 * HTML 转为文本: drops script/style blocks, comments and tags and keeps the text between
	 * them. Entities stay as they are, so the result is still safe to put into a page.
	 * 
	 * @param html
	 * @return
	 */
	public static String convertHtml2String(String html) {
		if (!hasValue(html)) {
			return html;
		}
		String text = SCRIPT_STYLE.matcher(html).replaceAll("");
		text = TAG.matcher(text).replaceAll("");
		// a "<" left without its ">" would still open a tag in the page
		return text.replace("<", "&lt;").replace(">", "&gt;");
	}
}
