/*
 * Renders stored custom form templates into HTML by replacing each bracketed placeholder with a
 * field widget, a sub form or a print span. getFormHtml and getPrintHtml pack the form context and
 * shared output buffers into a positional list and hand the template to makeHTML or makePrintHtml,
 * which consume it left to right. A placeholder naming a sub form makes the scanner call
 * getSubFormHtml or getPrintSubFormHtml with that same list, so sub form output lands in the
 * shared buffers in template order. getFieldPos classifies each placeholder, and
 * analysisMultiLanuage resolves i18n tags before scanning.
 */
package com.evtetec.workflow.form.html;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FieldTypeParse;
import com.evtetec.workflow.form.FormBase;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.flowMode;
import com.evtetec.workflow.form.mode.modeParseImpl;
import com.evtetec.workflow.form.mode.readerMode;
import com.evtetec.workflow.form.parse.SubForm;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 *  表单管理类 :统一对表单进行操作的出口
 */
public class CustomHTML implements FormImpl {
	private static CustomHTML FormHTML = null;

	private CustomHTML() {
	}

	/**
	 * Lazily creates the single instance on the first call; later calls return that same object.
	 */
	public static CustomHTML getInstance() {
		if (FormHTML == null) {
			FormHTML = new CustomHTML();
		}

		return FormHTML;
	}

	/**
	 * 取中间自定义流程表单页面
	 */
	public String getFormHtml(FormUtil formUtil) {

		List tableRelations = formUtil.getTableRelations();// 表的关联关系
		List formFields = formUtil.getFormFields();
		List subformids = FormStaticSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier());
		if (!(subformids == null || subformids.size() == 0)) {
			formUtil.getSubFormIds().addAll(subformids);
		}
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.CustomHTML.getData", formUtil.getRequest()));
		List moduleValue = FormStaticSQL.getInstance().getModuleValue(formUtil.getDefaultForm().getTablename(), formUtil.getParentId(),
				formFields, subformids, tableRelations, formUtil.getIdentifier(), DefaultHTML.getInstance().getMiddleDbIdentifier(formUtil));
		List checkfields = new ArrayList();
		StringBuffer showhtml = new StringBuffer(); // 存放非在线编辑区域之外的html
		StringBuffer hidehtml = new StringBuffer(); // 放隐藏的数据
		StringBuffer script = new StringBuffer(); // 放数据的脚本，如select的option的data,
		// TEXTAREA等
		String checkfield = "";
		String editfield = "", readfield = "", hidefield = "";
		modeParseImpl mp;
		// Each access list is wrapped in pipes so that makeHTML can test a whole field name with
		// indexOf("|name|"); a missing map entry becomes "|null|" through String.valueOf.
		if (formUtil.getControlMap() != null) {
			editfield = "|" + String.valueOf(formUtil.getControlMap().get("edit")).toLowerCase() + "|";
			checkfield = "|" + String.valueOf(formUtil.getControlMap().get("check")).toLowerCase() + "|";
			readfield = "|" + String.valueOf(formUtil.getControlMap().get("read")).toLowerCase() + "|";
			hidefield = "|" + String.valueOf(formUtil.getControlMap().get("hidden")).toLowerCase() + "|";
			// A control map selects flow mode; otherwise user auth 2 selects reader mode and any
			// other value selects default mode.
			mp = flowMode.getInstance();
		} else {
			if (formUtil.getUserAuth() == 2) {
				mp = readerMode.getInstance();
			} else {
				mp = defaultMode.getInstance();
			}
		}
		// makeHTML reads these ten entries back by index, so their order must stay exactly as
		// added.
		ArrayList subformpara = new ArrayList();
		subformpara.add(formUtil);
		subformpara.add(moduleValue);
		subformpara.add(showhtml);
		subformpara.add(script);
		subformpara.add(mp);
		subformpara.add(checkfields);
		subformpara.add(checkfield);
		subformpara.add(editfield);
		subformpara.add(readfield);
		subformpara.add(hidefield);
		StringBuffer htmlCode = new StringBuffer();
		htmlCode.append(formUtil.getDefaultForm().getHtmlcode());
		// Flag 1 marks the top-level form, which alone may expand input-type-34 sub forms.
		makeHTML(formFields, 1, subformpara, htmlCode, formUtil.getFormId());

		return DefaultHTML.makeFormPage(showhtml, script, hidehtml, formUtil, tableRelations, checkfields, 3);
	}

	/*
	 * 得到自定义表单的子表单html
	 */
	@Override
	public void getSubFormHtml(String formid, ArrayList para) {
		FormUtil formUtil = (FormUtil) para.get(0);
		FormBase form = FormStaticSQL.getInstance().getDefaultForm(formid, formUtil.getIdentifier());
		// An unknown sub form id is logged and contributes no HTML.
		if (form == null) {
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.CustomHTML.getSubFormFailed", formUtil.getRequest())
					+ formid);
			return;
		}
		StringBuffer htmlCode = new StringBuffer();

		String htmlstr = FormStaticSQL.getInstance().getFormHTMLCode(formid, formUtil.getIdentifier());
		if (htmlstr == null || htmlstr.length() == 0) {
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.CustomHTML.subFormContentNull", formUtil.getRequest()));
		} else {
			htmlstr = analysisMultiLanuage(formid, htmlstr, formUtil.getRequest()).toString();
			htmlCode.append(htmlstr);
			List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil.getIdentifier());
			// Flag 0 renders into the parent's shared buffers, checkfields and mode parser taken
			// from para.
			makeHTML(formFields, 0, para, htmlCode, formid);
		}
	}

	/**
	 * htmlCode => showhtml / script
	 */
	private void makeHTML(List formFields, int flag, ArrayList para, StringBuffer htmlCode, String formId) {
		FormUtil formUtil = (FormUtil) para.get(0);
		List moduleValue = (List) para.get(1);
		StringBuffer showhtml = (StringBuffer) para.get(2);
		StringBuffer script = (StringBuffer) para.get(3);
		modeParseImpl mp = (modeParseImpl) para.get(4);
		List checkfields = (ArrayList) para.get(5);
		String checkfield = String.valueOf(para.get(6));
		String editfield = String.valueOf(para.get(7));
		String readfield = String.valueOf(para.get(8));
		String hidefield = String.valueOf(para.get(9));

		if (StringUtil.hasValue(htmlCode.toString())) {
			// The buffer is replaced by the localized copy, so the caller's buffer is no longer
			// modified after this point.
			htmlCode = analysisMultiLanuage(formId, htmlCode.toString(), formUtil.getRequest());
		}
		// Tab numbering is local to each call, so every sub form restarts its numbering at 1.
		int tableindex = 1;
		while (true) {
			int pos_left = htmlCode.indexOf("[");
			// Only the first "[" and the first "]" after it count; text with no complete pair is
			// copied verbatim at the end.
			int pos_right = htmlCode.indexOf("]", pos_left);
			if ((pos_left < 0) || (pos_right < 0)) {
				break;
			}
			showhtml.append(htmlCode.substring(0, pos_left));
			String fieldname = (String) htmlCode.substring(pos_left + 1, pos_right);
			String fieldPos = getFieldPos(fieldname, formFields, formUtil.getSubFormIds());
			// A ready sub form placeholder comes back unchanged: "SubForm." is 8 characters, so a
			// 40-character name such as "SubForm.HZ…" yields its 32-character id from
			// substring(8).
			if (fieldPos.length() == 40) {
				// 是子表单，得到子表单id
				String subformid = fieldPos.substring(8);
				getSubFormHtml(subformid, para);
			} else if (fieldPos.length() > 0 && fieldPos.matches("\\d+")) {// >0说明在formField中找到值了
				int pos = Integer.parseInt(fieldPos);
				FormField ff = (FormField) formFields.get(pos);
				if (flag == 0) {
					// Fields rendered inside a sub form get the name "a".
					ff.setBName("a");
				}
				String key = String.valueOf(ff.getFieldname());
				// The first three characters of the field's map mode, together with the pipe
				// lists, decide the field's mode.
				int mode = mp.getMode(ff.getMapMode().substring(0, 3), key, editfield, readfield, hidefield);

				// The ID field is not removed from formFields, so every "[table.ID]" placeholder
				// is replaced with the record id.
				if (key.equals("ID")) {
					showhtml.append(formUtil.getDataId());
					htmlCode.delete(0, pos_right + 1);
					continue;
				} else if (Integer.parseInt(ff.getInputtype()) == 34) {
					if (flag == 1) {
						SubForm.getInstance().getSubFormHtml(ff, this, para);
					}
				} else {
					if (mode == 1) {
						String classNme = "class=\"MannerInput\"";

						// 这些输入类型不做必填检查，也不占用 tab 序号
						int iFieldType = Integer.parseInt(ff.getInputtype());
						// Input types 16, 37, 38 and 18 never join checkfields and do not advance
						// the tab index.
						if (iFieldType != 16 && iFieldType != 37 && iFieldType != 38 && iFieldType != 18) {
							if (formUtil.getControlMap() == null) {
								if (ff.getAllownull().equals("0")) {
									classNme = "class=\"btinput\"";
									checkfields.add(ff);
								}
							} else {
								// With a control map, required fields come from its check list
								// instead of the field's allownull flag.
								if (checkfield.indexOf("|" + key.toLowerCase() + "|") != -1) {
									classNme = "class=\"btinput\"";
									checkfields.add(ff);
								}
							}

							tableindex++;
						}
						// The tab index passed is tableindex - 1: the first counted field raises
						// it to 2 and receives "1", while an excluded type before any counted
						// field receives "0".
						script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, classNme, tableindex - 1 + ""));
					} else {
						script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, "", ""));
					}
				}
				// Removing the used field means a second placeholder for the same field is no
				// longer found and is written back literally.
				formFields.remove(pos); // 从formFields中删除已经替换的值
			} else {
				// Unresolved placeholders are restored with their brackets so the text still shows
				// in the page.
				showhtml.append("[").append(fieldname).append("]");
			}
			htmlCode.delete(0, pos_right + 1);// 删除掉替换过的html
		}
		showhtml.append(htmlCode);
	}

	/**
	 * 取打印自定义流程表单页面
	 */
	public String getPrintHtml(FormUtil formUtil, String oldform) {
		List formFields = formUtil.getFormFields();
		List subformlist = FormStaticSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier());
		StringBuffer script = new StringBuffer(); // 存放脚本
		StringBuffer showhtml = new StringBuffer(); // 存放非在线编辑区域之外的html

		// makePrintHtml reads this five-entry layout by index, which differs from the ten-entry
		// edit layout.
		ArrayList subformpara = new ArrayList();
		subformpara.add(formUtil);
		subformpara.add(showhtml);
		subformpara.add(script);
		subformpara.add(subformlist);
		subformpara.add(oldform);

		StringBuffer htmlCode = new StringBuffer();
		htmlCode.append(formUtil.getDefaultForm().getHtmlcode());
		makePrintHtml(formFields, 1, subformpara, htmlCode, formUtil.getFormId());
		// All collected print scripts, including getPrintDiv calls, become the body of a _getValue
		// function appended after the HTML.
		script.insert(0, "<script>" + "function _getValue(){");
		script.append("}</script>");
		return showhtml.append(script).toString();
	}

	/*
	 * 得到自定义打印的子表单html
	 */
	@Override
	public void getPrintSubFormHtml(String formid, ArrayList para) {
		FormUtil formUtil = (FormUtil) para.get(0);
		FormBase form = FormStaticSQL.getInstance().getDefaultForm(formid, formUtil.getIdentifier());
		if (form == null) {
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.CustomHTML.getSubFormFailed", formUtil.getRequest())
					+ formid);
			return;
		}
		StringBuffer htmlCode = new StringBuffer();

		String htmlstr = FormStaticSQL.getInstance().getFormHTMLCode(formid, formUtil.getIdentifier());
		if (htmlstr == null || htmlstr.length() == 0) {
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.CustomHTML.subFormContentNull", formUtil.getRequest()));
		} else {
			// No localization pass here, because makePrintHtml performs it on the buffer it
			// receives.
			htmlCode.append(htmlstr);
			List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil.getIdentifier());
			makePrintHtml(formFields, 0, para, htmlCode, formid);
		}
	}

	private void makePrintHtml(List formFields, int flag, ArrayList para, StringBuffer htmlCode, String mlObjectId) {
		FormUtil formUtil = (FormUtil) para.get(0);
		StringBuffer showhtml = (StringBuffer) para.get(1);
		StringBuffer script = (StringBuffer) para.get(2);
		List subformlist = (List) para.get(3);
		String oldform = (String) para.get(4);
		if (StringUtil.hasValue(htmlCode.toString())) {
			htmlCode = analysisMultiLanuage(mlObjectId, htmlCode.toString(), formUtil.getRequest());
		}
		while (true) {
			int pos_left = htmlCode.indexOf("[");
			int pos_right = htmlCode.indexOf("]", pos_left);
			if (pos_left == -1 || pos_right == -1) {
				break;
			}
			showhtml.append(htmlCode.substring(0, pos_left));
			String fieldname = (String) htmlCode.substring(pos_left + 1, pos_right);
			String fieldPos = getFieldPos(fieldname, formFields, subformlist);
			if (fieldPos.length() == 40) {
				// Inside a sub form (flag 0) a nested sub form placeholder is consumed without
				// output.
				if (flag == 1) { // 是子表单，得到子表单id
					String subformid = fieldPos.substring(8);
					getPrintSubFormHtml(subformid, para);
				}
			} else if (fieldPos.length() == 32) { // DIV
				showhtml.append("<span id=\"").append(fieldPos).append("\"></span>");
				script.append("getPrintDiv(\"").append(fieldPos).append("\",\"div\");\n");
			} else if (fieldPos.length() > 0) {// >0说明在formField中找到值了
				int pos = Integer.parseInt(fieldPos);
				FormField ff = (FormField) formFields.get(pos);
				String key = String.valueOf(ff.getFieldname());
				if (key.equals("ID")) {
					showhtml.append(formUtil.getDataId());
					htmlCode.delete(0, pos_right + 1);
					continue;
				} else if (Integer.parseInt(ff.getInputtype()) == 34) {
					if (flag == 1) {
						SubForm.getInstance().getPrintSubFormHtml(ff, this, para, formUtil.getRequest());
					}
				} else {
					FieldTypeParse.FieldPrintHTML(showhtml, script, ff, formUtil, oldform);
				}
				htmlCode.delete(0, pos_right + 1);// 删除掉替换过的html
				// Deletion and removal happen here, so the loop continues straight to the next
				// placeholder.
				formFields.remove(pos); // 从formFields中删除已经替换的值
				continue;
			} else {
				showhtml.append("[").append(fieldname).append("]");
			}
			htmlCode.delete(0, pos_right + 1);// 删除掉替换过的html
		}
		showhtml.append(htmlCode);
	}

	/**
	 * Linear search of the ready sub form ids by exact string equality; a null list means no sub
	 * form is ready.
	 */
	private boolean subFormIsReady(String subformid, List subList) {
		if (subList == null) {
			return false;
		}
		int n = subList.size();
		for (int i = 0; i < n; i++) {
			String tmp = (String) subList.get(i);
			if (tmp.equals(subformid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 得到所需fieldname在formFields中的位置,如果在当前表单中没有找到则返回""
	 * 
	 * @param fieldname
	 *            (如adsl.equipment_code:用户当前填写的设备型号)
	 * @param formField
	 *            (含所有表单中的字段)
	 * @return 在formFields中的位置(字符串)或子表单标识,没有找到则返回""
	 */
	private String getFieldPos(String fieldname, List formField, List subFormids) {
		String key;
		// 判断自定义流程表单子表单控制
		if (fieldname.indexOf("SubForm.HZ") != -1) {
			if (subFormIsReady(fieldname.substring(8), subFormids)) {
				return fieldname;
			} else {
				return "";
			}
		} else if (fieldname.indexOf("sub.form.default.jsp") != -1) {
			// The id is the text between the first and second "=" of the query part, e.g.
			// "sub.form.default.jsp?formid=ABC" gives "ABC"; a query without "form" gives "".
			String[] param = fieldname.split("\\?");
			String subFormid = "";
			if (param[1].indexOf("form") != -1) {
				String[] formValue = param[1].split("=");

				subFormid = formValue[1];
			}
			return subFormid;
		} else {
			fieldname = fieldname.toUpperCase();
			int n = formField.size();
			// Matches "table.field" case-insensitively and returns the first matching index as a
			// string.
			for (int i = 0; i < n; i++) {
				FormField ff = (FormField) formField.get(i);
				key = String.valueOf(ff.getTablename()) + "." + String.valueOf(ff.getFieldname());
				if (key.equalsIgnoreCase(fieldname)) {

					return i + "";
				}
			}
		}
		return "";
	}

	/**
	 * 解析多语言信息
	 */
	private StringBuffer analysisMultiLanuage(String objectId, String htmlCode, HttpServletRequest request) {
		htmlCode = StringUtil.decode(htmlCode);
		// Splitting on the tag opener removes "<i18n:t" itself; the text before the first tag is
		// kept unless it also holds a key and default value.
		String[] sp = htmlCode.split("<i18n:t");
		String nStr = "";
		for (int x = 0; x < sp.length; x++) {
			String s = sp[x];
			int i = s.indexOf("/>", 0);
			int j = s.indexOf("defaultValue", 0);

			int iKey = s.indexOf("key=");
			int iEnd = s.indexOf("/>");
			// "defultValue".length() + 2 is 13, and "defaultValue=" is 13 characters, so the
			// default value starts right after the equals sign.
			int iDefaultBegin = s.indexOf("defaultValue") + "defultValue".length() + 2;
			if ((i > 0) && (j > 0)) {
				String su = s.substring(0, i + 2);
				// The key is the text between "key=" and "defaultValue", with quotes stripped and
				// trimmed.
				String key = s.substring(iKey + 4, j).replaceAll("\"", "").trim();
				String defaultValue = s.substring(iDefaultBegin, iEnd).replaceAll("\"", "").trim();
				String replaceValue = LangUtil.getOutPutLanguageInfo(objectId, key, defaultValue, request);
				// The tag remainder up to and including "/>" is replaced by the localized text,
				// falling back to the default value, and any text after the tag is kept.
				sp[x] = sp[x].replace(su, replaceValue);
			}
			nStr = nStr + sp[x];
		}
		return new StringBuffer(nStr);
	}
}
