/*
 * Renders serial-number form fields and generates the next number for a numbering rule. getSerial
 * reads the field's rule id and looks up the rule's pattern and length in TF_HORIZON_Number_Format
 * through getSerialNoObject. It then writes HTML for edit (1), read-only (10) or hidden (100)
 * mode. In edit mode a single-line field with no value gets a number from getSerialNo while the
 * page is rendered; the other layout adds an icon whose getBianHao call hands rule, length and
 * rule id to the page. getSerialNo fills the date placeholders, increments or creates the counter
 * row in TF_HORIZON_Number_Max under a lock on the class, and puts the zero-padded count in place
 * of the asterisk.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.db.Access;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.SerialNo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Serial {
	private static Serial singleClass;

	private Serial() {
	}

	/**
	 * Lazily creates the one shared instance; the class keeps no instance fields.
	 */
	public static Serial getInstance() {
		if (singleClass == null) {
			singleClass = new Serial();
		}
		return singleClass;
	}

	/**
	 * 获得打印模式下的html　
	 */
	public void getPrintHTML(StringBuffer showhtml, StringBuffer script,
			FormField formField, FormUtil formUtil, String key) {
		// The span is a placeholder that getPrintText fills on the page; if that call throws,
		// _Alert reports the key.
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		script.append("try{getPrintText(\"").append(key).append(
				"\");}catch(e){_Alert(\"").append(key).append("\");}\n");
	}

	/**
	 * 获得编号字段的html
	 * 
	 * @param outHtml
	 * @param mode
	 * @param key
	 * @param value
	 * @return
	 */
	public String getSerial(StringBuffer outHtml, FormField formField,
			int mode, FormUtil formUtil, String key, String value,
			String classNme) {
		// 得到编号类型
		String bianhaoType = formField.getSieraltype();

		// 如果没有值，则采用事先的赋值
		if (value == null) {
			// Only a null value takes the field default, after replaceValue has filled it from the
			// default map; an empty string passed in is kept as is.
			value = formField.getDefaultvalue();
			if (value != null && value.length() > 0) {
				value = FormStaticFun.replaceValue(value, formUtil
						.getDefaultMap());
			} else
				value = "";
		}

		String serialNo = formField.getDoccoderule();
		String rule = "";
		String slength = "";

		switch (mode) {
		case 1:
			// The rule id may match either the id or the serial_no column, and only the first row
			// is used. With no row, rule and slength stay empty.
			if (serialNo != null && serialNo.length() != 0) {
				List list = getSerialNoObject(serialNo, formUtil.getIdentifier());
				if (list.size() > 0) {
					SerialNo serial = (SerialNo) list.get(0);
					rule = serial.getSerialStyle();
					slength = serial.getSeriallength();
				}
			}

			if (bianhaoType.equals("0")) {
				// 单行的编号
				int formType = formUtil.getDefineFormType();
				String styleMiddle = "default";
				// Form type 2 selects the "default" style set and any other type selects "html".
				// When "btinput" occurs past the first character of classNme, the "m" style
				// variant is used.
				if (formType != 2) {
					styleMiddle = "html";
				}
				String styleName = "formparse_" + styleMiddle + "_serialauto";
				if (classNme.indexOf("btinput") > 0)
					styleName = "formparse_" + styleMiddle + "_serialautom";

				outHtml.append("<INPUT type=text ");
				if (StringUtil.hasValue(formField.getSelfWidth())) {
					// A numeric selfWidth of "200" gives 190px, or 185px with btinput. A
					// non-numeric value makes Integer.parseInt throw NumberFormatException.
					int iDivWidth = Integer.parseInt(formField.getSelfWidth());
					String width = String.valueOf(iDivWidth - 10) + "px";
					if (classNme.indexOf("btinput") > 0) {
						width = String.valueOf(iDivWidth - 15) + "px";
					}
					outHtml.append(" style='width:").append(width).append("' ");
				} else {
					outHtml.append(" class=\"").append(styleName).append("\"");
				}
				outHtml.append(" name=\"").append(key).append("\" ");
				if (value != null && value.length() > 0) {
					outHtml.append(" value=\"").append(FormStaticFun.encode(value));
					outHtml.append("\" readonly>");
				} else {
					// With no value, a new number is generated and stored while the field is
					// rendered, so each such render advances the counter in TF_HORIZON_Number_Max.
					outHtml.append(" value=\"");
					outHtml.append(
							getSerialNo(serialNo, rule, slength, formUtil
									.getIdentifier(), formUtil.getRequest()))
							.append("\" readonly>");
				}

				FormUtil.addMustInputStyle(outHtml, classNme);
			} else {
				int formType = formUtil.getDefineFormType();
				String styleMiddle = "default";
				if (formType != 2) {
					styleMiddle = "html";
				}

				String styleName = "formparse_" + styleMiddle + "_serial";
				if (classNme.indexOf("btinput") > 0)
					styleName = "formparse_" + styleMiddle + "_serialm";
				outHtml
						.append("<table border=0 width=100% cellpadding=0 cellspacing=0  ><tr><td nowrap>");
				// Without the isDytable flag, input and icon share one cell inside spans. With it,
				// the icon moves into a second cell of 1% width.
				if (!StringUtil.hasValue(formField.getIsDytable())) {
					outHtml.append("<span>");
				}
				outHtml.append("<input type=text cellpadding=0 cellspace=0 ");
				if (StringUtil.hasValue(formField.getSelfWidth())) {
					int iDivWidth = Integer.parseInt(formField.getSelfWidth());
					String width = String.valueOf(iDivWidth - 20) + "px";
					if (classNme.indexOf("btinput") > 0) {
						width = String.valueOf(iDivWidth - 30) + "px";
					}
					outHtml.append(" style='width:").append(width).append("' ");
				} else {
					outHtml.append(" class=\"").append(styleName).append("\"");
				}
				// Blur, change and click handlers are written only when their text is non-empty,
				// so these getters must not return null.
				outHtml
						.append(" maxlength=\"").append(
								formField.getLength())
						.append("\" name=\"").append(key).append("\" ")
						.append(" title=\"").append(formField.getNote()).append(
								"\" ").append(
								formField.getOnblur().length() > 0 ? " onblur=\""
										+ formField.getOnblur() + "\" " : "")
						.append(
								formField.getOnchange().length() > 0 ? " onchange=\""
										+ formField.getOnchange() + "\" "
										: "").append(
								formField.getOnclick().length() > 0 ? " onclick=\""
										+ formField.getOnclick() + "\" " : "")
						.append(" value=\"").append(FormStaticFun.encode(value)).append(
								"\" readonly>");

				FormUtil.addMustInputStyle(outHtml, classNme);
				if (!StringUtil.hasValue(formField.getIsDytable())) {
					outHtml.append("</span><span>");
				} else {
					outHtml.append("</td><td nowrap width='1%'>");
				}
				outHtml.append("<img align=\"absmiddle\" src=\"").append(
						formUtil.getAppPath()).append("/resource/skins")
						.append(
								FormStaticFun.getStylePath(formUtil
										.getRequest())).append(
								"/css/img/form/getbianhao.gif\"")
						.append(" onclick=\"getBianHao(this,'").append(rule)
						.append("','").append(slength).append("','").append(
								serialNo).append("');\" ").append(
								" style=\"cursor:pointer\" title=\"").append(
								LangUtil
										.getOutPutLanguageInfo(
												"com.evtetec.workflow.form.parse.Serial.getSerial",
												formUtil.getRequest())).append(
								"\">");

				if (!StringUtil.hasValue(formField.getIsDytable())) {
					outHtml.append("</span>");
				}
				outHtml.append("</td></tr></table>");
			}
			break;
		case 10:
			// Read-only mode shows the value through changReadonlySpanStyle and keeps it in a
			// hidden input. The hidden icon still carries the getBianHao arguments, so page script
			// can request a number.
			formUtil.changReadonlySpanStyle(outHtml, value);

			if (serialNo != null && serialNo.length() != 0) {
				List list = getSerialNoObject(serialNo, formUtil.getIdentifier());
				if (list.size() > 0) {
					SerialNo serial = (SerialNo) list.get(0);
					rule = serial.getSerialStyle();
					slength = serial.getSeriallength();
				}
			}

			outHtml
					.append("<input type=hidden name=\"")
					.append(key)
					.append("\"  value=\"")
					.append(FormStaticFun.encode(value))
					.append("\">")
					.append("<img align=\"absmiddle\" src='' ")
					.append(" onclick=\"getBianHao(this,'")
					.append(rule)
					.append("','")
					.append(slength)
					.append("','")
					.append(serialNo)
					.append("');\" ").append(" style=\"display:none\">");

			break;
		case 100:
			// Hidden mode writes only the encoded value; any other mode appends nothing.
			outHtml.append("<input type=hidden name=\"").append(key).append(
					"\"  value=\"").append(FormStaticFun.encode(value)).append("\">");
			break;
		}

		// Returns an empty script string in every mode; all output goes into outHtml.
		return "";
	}

	private List getSerialNoObject(String serialNo, String dbIdentifier) {
		// The same value is bound to both placeholders, so a rule can be named by its id or by its
		// serial_no.
		String mysql = "select * from TF_HORIZON_Number_Format  where id=? or serial_no=?";
		List para = new ArrayList(2);
		para.add(serialNo);
		para.add(serialNo);
		return Access.getMultiObject(mysql, para, SerialNo.class, dbIdentifier);
	}

	/**
	 * 根据编号规则，自动生成编号值。
	 * 
	 * @param serialno
	 * @param serialkey
	 * @param slength
	 * @param dbIdentifier
	 * @param request
	 * @return
	 */
	public String getSerialNo(String serialno, String serialkey, String slength,
			String dbIdentifier, HttpServletRequest request) {
		String now = DateUtil.getNow();

		// The placeholders are filled from fixed positions of DateUtil.getNow(): {Year} takes the
		// first four characters, {year} the next two, {month} characters 5–6 and {day} characters
		// 8–9.
		serialkey = serialkey.replaceAll("\\{Year\\}", now.substring(0, 4));
		serialkey = serialkey.replaceAll("\\{year\\}", now.substring(2, 4));
		serialkey = serialkey.replaceAll("\\{month\\}", now.substring(5, 7));
		serialkey = serialkey.replaceAll("\\{day\\}", now.substring(8, 10));

		// Reading maxno+1 and writing it back happen inside one lock on Serial.class, so two calls
		// in this JVM cannot both read the same counter before either one writes.
		synchronized (Serial.class) {
			String mysql = "select id,maxno+1 from TF_HORIZON_Number_max  where serialkey=? and (id=? or serialno=?)";
			FormStaticFun.println(LangUtil
					.getOutPutLanguageInfo(
							"com.evtetec.workflow.form.parse.Serial.getSerialSql",
							request));
			FormStaticFun.println(mysql);
			ArrayList para = new ArrayList(2);
			para.add(serialkey);
			para.add(serialno);
			para.add(serialno);

			// The result is read as one row: element 0 is the counter id and element 1 is maxno+1.
			// The counter is keyed by the expanded serial key together with the rule, so a new
			// date in the key starts a new count.
			List lst = Access.getSingleList(mysql, para, dbIdentifier);

			ArrayList upara = new ArrayList();
			String maxno;
			// With no counter row yet, one is inserted with a fresh UUID and maxno 1, and 1
			// becomes the number.
			if (lst == null || lst.size() == 0) {
				upara.add(Access.getUUID());
				upara.add(serialno);
				upara.add(serialkey);
				upara.add("1");
				mysql = "INSERT INTO TF_HORIZON_Number_Max (id,serialno,serialkey,maxno) Values(?,?,?,?)";
				maxno = "1";
			} else {
				// 存在相同规则的编号
				maxno = lst.get(1).toString();
				upara.add(maxno);
				upara.add((String) lst.get(0));
				mysql = "update TF_HORIZON_Number_Max set maxno=? where id=?";
			}

			// If the insert or update fails, the method returns an empty string and the pattern is
			// not used.
			if (Access.executeUpdate(mysql, upara, dbIdentifier)) {
				// 按编号长度左补零
				String tmpZero = "00000000000000000000" + maxno;

				if (StringUtil.hasValue(slength)) {
					tmpZero = tmpZero.substring(tmpZero.length()
							- Integer.parseInt(slength.trim()));
				} else
					tmpZero = maxno;

				// Every asterisk in the expanded key is replaced, so the pattern "A-*" with the
				// padded "0012" yields "A-0012".
				serialkey = serialkey.replaceAll("\\*", tmpZero);
				return serialkey;
			}

			return "";
		}
	}
}
