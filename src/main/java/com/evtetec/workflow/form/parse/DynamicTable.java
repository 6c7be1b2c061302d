/*
 * Renders a sub-form as a repeating-row HTML table inside a parent form, with a separate
 * placeholder-only output for printing. getDynamicTable resolves the sub-form id and an optional
 * column-width suffix, loads the sub-form's fields and rows, and normalises the parent-child
 * relation settings. It then delegates to defaultSubFormHTML, which writes the header row, a
 * hidden template row, the data rows and the hidden metadata inputs. The FormUtil's current form
 * id is shared state: it is switched to the sub-form before rendering, read back inside
 * defaultSubFormHTML, and restored to the parent id afterwards. escapeAttribute encodes row values
 * placed in hidden inputs.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FieldTypeParse;
import com.evtetec.workflow.form.Form;
import com.evtetec.workflow.form.FormDataFun;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormFieldDYRelationTable;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.flowMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicTable {
	/**
	 * Lazily created shared instance; the field carries the same name as the class.
	 */
	private static DynamicTable DynamicTable = null;

	/**
	 * Private so that instances are obtained only through getInstance.
	 */
	private DynamicTable() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DynamicTable getInstance() {
		if (DynamicTable == null)
			DynamicTable = new DynamicTable();
		return DynamicTable;
	}

	/**
	 * @Title: getPrintHTML
	 * @Description: 动态表格的打印  动态表格打印只需要输出一个占位符，然后通过js在客户端在取相应的表格数据
	 */
	public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField,
			FormUtil formUtil, String key) {

		// The field's default value holds the sub-form id, used as the placeholder element id.
		String value = formField.getDefaultvalue();

		// With no sub-form id, only a localized message is logged and nothing is appended to
		// either buffer.
		if (value == null || value.length() == 0) {
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DynamicTable.formIdNull", formUtil.getRequest()));
			return;
		} else {
			// Emits an empty span whose id is the sub-form id, plus a client call to getPrintSub
			// with that id and "div"; if the call throws, the given key is shown through _Alert.
			showhtml.append("<span id=\"").append(value).append("\"></span>");
			script.append("try{getPrintSub(\"").append(value).append("\",\"div\");").append(
					"}catch(e){_Alert(\"").append(key).append("\");}\n");
			return;
		}
	}

	/**
	 * 
	 * @Title: getDynamicTable 
	 * @Description: 生成动态表格的html 
	 *        
	 */
	public String getDynamicTable(StringBuffer showhtml, FormField formField, int mode,
			FormUtil formUtil, String key, String subformid, List module_value) {

		// An explicit subformid argument takes precedence; otherwise the field default is used,
		// and if both are empty nothing is appended and "" is returned.
		if (subformid == null || subformid.length() == 0) {
			subformid = formField.getDefaultvalue();
			if (subformid == null || subformid.length() == 0) {
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DynamicTable.formIdNull", formUtil.getRequest()));
				return "";
			}
		}
		String colwidth = "";
		// Longer values carry column widths after a separator: the first 32 characters are the id,
		// index 32 is skipped, and the rest is the width list. For example, a 32-character id
		// followed by "|20,30,45" gives colwidth "20,30,45". A value of exactly 33 characters is
		// kept whole as the id.
		if (subformid.length() > 33) {
			colwidth = subformid.substring(33);
			subformid = subformid.substring(0, 32);
		}

		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.FormTableHTML.subFormAnalysisStart", formUtil.getRequest()));

		// Table name and fields are looked up with the parent's identifier, because the form
		// context has not yet been switched.
		String tablename = FormStaticSQL.getInstance().getTableName(subformid,
				formUtil.getIdentifier());

		List subformField = FormStaticSQL.getInstance().getTableFieldsByFormId(
				subformid, tablename, formUtil.getIdentifier());

		// Returning here leaves formUtil on the parent form, because the switch happens further
		// down.
		if (subformField == null || subformField.size() == 0) {
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.FormTableHTML.getSubFormField", formUtil.getRequest()));
			return "";
		}

		// Parent form id, kept so it can be restored at the end and written out as the sub-form's
		// _MID value.
		String formid = formUtil.getFormId();

		// Switches the context to the sub-form; defaultSubFormHTML reads the sub-form id back
		// through getFormId, so this must happen before it is called.
		formUtil.chgFormid(subformid, true);

		String identifier = formUtil.getIdentifier();

		String dataID = "";
		
		// Main-table fields use the parent id directly; otherwise the linked data id is resolved
		// from module_value through the table relations.
		if (formField.isMainTable()) {
			dataID = formUtil.getParentId();
		} else {
			//通过module_value获取数据id 相对于主表字段而言
			dataID = FormStaticFun.getRelationDataID(formField, formUtil.getTableRelations(),
					module_value);
		}

		// Normalises the relation settings into one of two shapes. With isDefineRelation "0",
		// rfieldid is cleared and rfieldname is kept, or defaults to PARENTID if empty. With any
		// other value and an rfieldid present, rfieldname is cleared. A missing flag, or a missing
		// rfieldid, falls back to "0" with PARENTID.
		String isDefineRelation = formField.getIsdefrelation();
		String rfieldid = formField.getRfieldid();
		String rfieldname = formField.getRfieldname();
		
		
		//是否有父子定义关系
		if (StringUtil.hasValue(isDefineRelation)) {
			//如果没有父子定义关系，按照之前的老逻辑走
			if (isDefineRelation.equals("0")) {
				// An empty branch on purpose: a configured rfieldname is kept as it is.
				if (StringUtil.hasValue(rfieldname)) {
				} else {
					rfieldname = "PARENTID";
				}
				rfieldid = "";
			} else {
				if (StringUtil.hasValue(rfieldid)) {
					rfieldname = "";
				} else {
					//如果没有父子字段，也按照之前的老逻辑走
					isDefineRelation = "0";
					rfieldname = "PARENTID";
				}
			}
		} else {
			//如果没有父子定义关系，按照之前的老逻辑走
			isDefineRelation = "0";
			rfieldname = "PARENTID";
			rfieldid = "";
		}
		
		String tmpDependencyTablename=tablename;
		//获取别表的对应的数据源  如果为别表则为空（则使用当前数据源）
		String tmpDb=FormStaticSQL.getTableDbSourceByTablename(tablename,identifier);
		///是否动态表格指向别表
		boolean isThirdDb=false;
		//如果配置了动态表格指向别表将用于控制数据源是否需要切换
		if(StringUtil.hasValue(tmpDb))
		{
			// isThirdDb is set only when the configured source differs from the current
			// identifier, but identifier is replaced whenever a source is configured, so the row
			// query runs against that source.
			if (!tmpDb.equals(identifier)) {
				isThirdDb=true;
			}
			identifier=tmpDb;
		}
		
		List moduleValue = new ArrayList();
		
		//根据表格对应的父字段（大多数为parentId）来构建sql，然后再获取判断父字段是不是关联子表的其他字段
		//如果是，再根据其他字段（module_value）的getVALUEID()取数据
		if (!StringUtil.hasValue(rfieldid)) {
			// Without a relation field id, rows are loaded by passing the column name rfieldname
			// (PARENTID by default) together with dataID.
			moduleValue = FormStaticSQL.getInstance().getSubModuleValue(tmpDependencyTablename, dataID,
					subformField, identifier, rfieldname,isThirdDb);
		} else {
			FormDataFun.getInstance();
			// The relation field definition is looked up with the form context's identifier, not
			// with the possibly replaced data-source identifier.
			FormFieldDYRelationTable fieldDyTable =  FormDataFun.getRelationFieldVOById(rfieldid,formUtil.getIdentifier());
			moduleValue = FormStaticSQL.getInstance().getSubModuleValue(tmpDependencyTablename, dataID,
					subformField, identifier, fieldDyTable,isThirdDb);
		}
		
		// An empty list lets the size() calls and the row loop below run with zero rows instead of
		// failing.
		if (moduleValue == null) {
			moduleValue = new ArrayList(0);
		}
		
		// The sub-form definition supplies the id used in showMenu calls and the jsscript appended
		// in edit mode.
		Form subForm = FormStaticSQL.getInstance().getDefaultForm(subformid,
				formUtil.getIdentifier());
		showhtml.append("<div id=\"div").append(subformid).append("\">");
		// editRow is the row count plus one; for example, three loaded rows give editRow="4".
		showhtml.append("<table id=\"subTable.").append(subformid).append("\" editRow=\"").append(
				(moduleValue.size()+1)).append("\" width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\"  class=\"sub_tabl\"  >").append("\n");
		
		if (formUtil.getControlMap() != null) {
			String checkfield = "";
			String editfield = "";
			String readfield = "";
			String hidefield = "";
			flowMode.getInstance();
			// Each control-map entry is lowercased and wrapped in pipes; a missing key becomes
			// "|null|" through String.valueOf, so both "||" and "|null|" mean the entry is unset.
			editfield = "|" + String.valueOf(formUtil.getControlMap().get("subedit")).toLowerCase()
					+ "|";
			checkfield = "|" + String.valueOf(formUtil.getControlMap().get("subcheck")).toLowerCase()
					+ "|";
			readfield = "|" + String.valueOf(formUtil.getControlMap().get("subread")).toLowerCase()
					+ "|";
			hidefield = "|" + String.valueOf(formUtil.getControlMap().get("subhidden")).toLowerCase()
					+ "|";
			// With subedit set the table is built in the form's mode, with only subread set it is
			// built read-only (mode 0); with neither the default table is built.
			if ((!editfield.equals("||") && !editfield.equals("|null|"))
					|| (!readfield.equals("||") && !readfield.equals("|null|"))) {
				defaultSubFormHTML(subformField, showhtml, !editfield.equals("||") && !editfield.equals("|null|") ? mode : 0,
						formUtil, moduleValue, formid, subForm, tablename,colwidth,isDefineRelation,rfieldname,rfieldid);
			} else {
				defaultSubFormHTML(subformField, showhtml, mode, formUtil, moduleValue, formid,
						subForm, tablename,colwidth,isDefineRelation,rfieldname,rfieldid);
			}
		} else {
			defaultSubFormHTML(subformField, showhtml, mode, formUtil, moduleValue, formid, subForm,
					tablename,colwidth,isDefineRelation,rfieldname,rfieldid);
		}

		// Closes the wrapper div opened above, after the table and any script have been written.
		showhtml.append("</div>");

		// Restores the parent form context. The result is always "", because all output goes into
		// showhtml.
		formUtil.chgFormid(formid, false);
		return "";
	}
	/**
	 * 
	 * @Title: defaultSubFormHTML
	 * @Description: 按子表单字段生成动态表格的表头、模板行和数据行
	 */
	private void defaultSubFormHTML(List subformField, StringBuffer showhtml, int mode,
			FormUtil formUtil, List moduleValue, String formid, Form subForm, String tablename,String colwidth,String isDefineRelation,String rfieldname,String rfieldid) {
		// Writes the header row, a hidden template row, an optional blank row, one row per loaded
		// record, then in edit mode (mode 1) the hidden metadata inputs and script. htmlControl
		// collects the template cells; script collects the client script.
		StringBuffer htmlControl = new StringBuffer();
		StringBuffer script = new StringBuffer();
		// This is the sub-form id, because the caller switched the form context before calling.
		String subformid = formUtil.getFormId();
		List editfields = new ArrayList();
		List hidefields = new ArrayList();
		List checkfields = new ArrayList();
		List classNames = new ArrayList();
		String addAltInfo = "";
		String delAltInfo = "";
		String errorDataInfo = "";
		String[] tdWidths = new String[subformField.size()];
		//拆分传递的长度
		if(colwidth.indexOf("%")>=0){
			colwidth = colwidth.replaceAll("%", "");
		}
		if(colwidth.indexOf(",")>=0){
			tdWidths = colwidth.split(",");
		}else if(colwidth.indexOf(";")>=0){
			tdWidths = colwidth.split(";");
		}else{
			tdWidths = colwidth.split("\\|");
		}
		
		// 为了国际化
		addAltInfo = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DynamicTable.addRowAlt", formUtil.getRequest());
		delAltInfo = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DynamicTable.delRowAlt", formUtil.getRequest());
		errorDataInfo = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.SubFormHTML.dataModified", formUtil.getRequest());

		// Fields whose input type is one of the listed codes are left out. The mode taken from the
		// first three characters of getMapMode sorts the rest: 1 is editable (required when
		// allownull is "0"), 10 is shown but not editable, 100 is hidden, and any other mode is
		// dropped. classNames stays index-aligned with editfields. A non-numeric input type makes
		// parseInt throw.
		int n = subformField.size();
		// 将不需要显示的列过滤掉
		for (int i = 0; i < n; i++) {
			FormField ff = (FormField) subformField.get(i);
			if (ff.getInputtype() != null && ff.getInputtype().length() != 0
					&& Integer.parseInt(ff.getInputtype()) != 34
					&& Integer.parseInt(ff.getInputtype()) != 18
					&& Integer.parseInt(ff.getInputtype()) != 8
					&& Integer.parseInt(ff.getInputtype()) != 37
					&& Integer.parseInt(ff.getInputtype()) != 38
					&& Integer.parseInt(ff.getInputtype()) != 15
					&& Integer.parseInt(ff.getInputtype()) != 4
					&& Integer.parseInt(ff.getInputtype()) != 14
					&& Integer.parseInt(ff.getInputtype()) != 10
					&& Integer.parseInt(ff.getInputtype()) != 11
					&& Integer.parseInt(ff.getInputtype()) != 12
					&& Integer.parseInt(ff.getInputtype()) != 42
					&& Integer.parseInt(ff.getInputtype()) != 51
					&& Integer.parseInt(ff.getInputtype()) != 23) {
				int submode = defaultMode.getInstance().getMode(
						ff.getMapMode().substring(0, 3), "", "", "", "");
				if (submode == 1) {
					editfields.add(ff);
					if (ff.getAllownull().equals("0")) {
						checkfields.add(ff);
						classNames.add("class=\"btinput\"");
					} else {
						classNames.add("class=\"MannerInput\"");
					}
				} else if (submode == 10) {
					editfields.add(ff);
					classNames.add("class=\"MannerInput\"");
				} else if (submode == 100) {
					hidefields.add(ff);
				}
			}
		}
		int tdLen=editfields.size();
		// Default width splits 95 percent evenly using integer division; for example, 4 columns
		// give 23.
		int tdWidth=tdLen > 0 ? 95/tdLen : 95;

		showhtml.append("<tr>");
		
		for (int i = 0; i < tdLen; i++) {
			FormField ff = (FormField) editfields.get(i);
			ff.setIsDytable("1");
			try{
				// A column whose width entry is missing or not a number keeps the previous
				// tdWidth. For example, widths "30" with three columns give 30, 30, 30, not 30 and
				// then the default.
				tdWidth=Integer.valueOf(tdWidths[i]);
			}catch(Exception e){
				
			}
			String fieldNameDisplay = LangUtil.getOutPutLanguageInfo(subformid, ff.getFieldName(), ff.getFieldName(), formUtil.getRequest());
			// In hidden mode no header or template cells are produced at all.
			if (mode == 100) {
				continue;
			} else {
				showhtml.append("<td align=\"center\" class=\"sub_title_td\" width=\"").append(tdWidth).append("%\">").append(fieldNameDisplay)
						.append("</td>").append("\n");
				htmlControl.append("<td class=\"sub_input_td\" width=\"").append(tdWidth).append("%\"").append(" valign=middle>");
				// Only in edit mode do template cells get input controls; FieldHtml is given no
				// row values here, and the script it returns is collected.
				if (mode == 1) {
					int submode = defaultMode.getInstance().getMode(
							ff.getMapMode().substring(0, 3), "", "", "", "");
					script.append(FieldTypeParse
							.FieldHtml(htmlControl, ff, null, formUtil, submode,
									String.valueOf(classNames.get(i)), ""));
				}
				htmlControl.append("</td>");
			}
		}
		try{
			tdWidth=Integer.valueOf(tdWidths[tdWidths.length-1]);
		}catch(Exception e){
			
		}
		// The add-row icon calls dynamicData with the sub-form id and is shown only in edit mode.
		if (mode == 1) {
			//添加小图标+.gif（可编辑的情况下）
			showhtml.append("<td  class=\"sub_title_td\" align=\"center\" width=\"5%\" ifbutton=\"true\">").append(
					"<img src='").append(formUtil.getAppPath()).append(
					"/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest())).append(
					"/css/img/form/addupload.gif' alt='").append(addAltInfo).append(
					"'").append(" onclick=\"dynamicData('").append(subformid)
					.append("',this)\"").append(
							" style=\"cursor:pointer\"></img></td>");
		}
		showhtml.append("</tr>").append("\n");

		// The template row is hidden with display:none and holds the empty controls; in edit mode
		// it also gets the hidden-field inputs, an empty _ID and a delete icon.
		if (mode == 1) {
			showhtml.append("<tr id='tr' style='display:none' oncontextmenu=showMenu('")
					.append(subForm.getId()).append("',this.rowIndex)>").append("\n");
		} else {
			showhtml.append("<tr id='tr' style='display:none'>").append("\n");
		}
		showhtml.append(htmlControl).append("\n");
		if (mode == 1) {
			showhtml.append("<td  class=\"sub_input_td\" align=\"center\">");
			int n1 = hidefields.size();
			for (int i = 0; i < n1; i++) {
				FormField ff = (FormField) hidefields.get(i);
				String subKey = String.valueOf(ff.getFieldname());
				// ID is skipped here because it is written separately with an empty value.
				if (!subKey.equals("ID")) {
					showhtml.append("<input type=hidden name=\"").append(subformid)
							.append("_").append(subKey).append("\"  value=\"").append(
									ff.getDefaultvalue()).append("\">");
				}
			}
			showhtml.append("<input type=hidden name=\"").append(subformid).append(
					"_ID").append("\"  value=\"").append("").append("\">");
			showhtml.append("<img src='").append(formUtil.getAppPath()).append(
					"/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest())).append(
					"/css/img/form/delline.gif' alt='").append(delAltInfo).append("'")
					.append(" onclick=deleteTR(this,'").append(subformid).append(
							"')  style=\"cursor:pointer\"></img></td>");
		}
		showhtml.append("</tr>").append("\n");

		// With no loaded rows in edit mode, one visible blank row with the same cells as the
		// template is added and marked isEdit when clicked.
		if ((moduleValue == null || moduleValue.size() == 0) && mode == 1) {
			showhtml.append("<tr onclick=this.setAttribute(\"isEdit\",1) oncontextmenu=showMenu('")
					.append(subForm.getId()).append("',this.rowIndex) ").append("id='tr'>").append("\n");
			showhtml.append(htmlControl).append("\n");
			showhtml.append("<td  class=\"sub_input_td\" align=\"center\">");
			int n1 = hidefields.size();
			for (int i = 0; i < n1; i++) {
				FormField ff = (FormField) hidefields.get(i);
				String subKey = String.valueOf(ff.getFieldname());
				if (!subKey.equals("ID")) {
					showhtml.append("<input type=hidden name=\"").append(subformid)
							.append("_").append(subKey).append("\"  value=\"").append(
									ff.getDefaultvalue()).append("\">");
				}
			}
			showhtml.append("<input type=hidden name=\"").append(subformid).append(
					"_ID").append("\"  value=\"").append("").append("\">");
			showhtml.append("<img src='").append(formUtil.getAppPath()).append(
					"/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest())).append(
					"/css/img/form/delline.gif' alt='").append(delAltInfo).append("'")
					.append(" onclick=deleteTR(this,'").append(subformid).append(
							"')  style=\"cursor:pointer\"></img></td>");
			showhtml.append("</tr>").append("\n");
		}

		int n1 = moduleValue.size();
		for (int j = 0; j < n1; j++) {
			HashMap map_value = (HashMap) moduleValue.get(j);
			// The "aid" entry is the row's data id, used for the signature check and the hidden
			// _ID input.
			String subDataId = StringUtil.null2Empty((String) map_value.get("aid"));

			if (mode == 1) {
				showhtml.append("<tr oncontextmenu=showMenu('").append(
						subForm.getId()).append("',this.rowIndex)>").append("\n");
			} else {
				showhtml.append("<tr>").append("\n");
			}

			int k = editfields.size();
			for (int i = 0; i < k; i++) {
				FormField ff = (FormField) editfields.get(i);
				if (ff.getInputtype() != null
						&& ff.getInputtype().length() != 0) {
					String subKey = String.valueOf(ff.getFieldname());

					String subValue = "";
					// Row values are keyed by the lowercased concatenation of the field's BName
					// and field name.
					Object tmp = map_value.get((ff.getBName() + subKey)
							.toLowerCase());
					if (tmp != null) {
						try {
							subValue = tmp + "";
						} catch (Exception e) {

						}
					}

					// Decryption happens before the signature check, so the check sees the plain
					// value.
					if (ff.getEncryptflag()) {
						subValue = FormStaticFun.getUnEncrypt(subValue);
					}

					showhtml.append("<td class=\"sub_data_td\">");
					// FieldHtml receives a one-element list holding only the current row.
					List temValue = new ArrayList();
					temValue.add(moduleValue.get(j));
					
					int submode = defaultMode.getInstance().getMode(
							ff.getMapMode().substring(0, 3), "", "", "", "");
					String singleClassName = String.valueOf(classNames.get(i));
					//只读模式下去掉必填样式
					if (mode == 10) {
						submode = 10;
						String mustInput = "class=\"btinput\"";
						if (singleClassName.equals(mustInput)) {
							singleClassName = "class=\"MannerInput\"";
						}
					}
					FieldTypeParse.FieldHtml(showhtml, ff, temValue, formUtil,
									submode, singleClassName, "");
					// The signature check uses subDataId before it may be blanked further down in
					// the same row.
					if (ff.getSignflag()) {
						if (!FormStaticFun.checkSign(subDataId, subKey, subValue)) {

							showhtml
									.append("<font color=red >").append(
											errorDataInfo).append("</font>");
						}
					}
					showhtml.append("</td>\n");
				}
			}

			if (mode == 1) {
				showhtml.append("<td  class=\"sub_data_td\" align=\"center\">");
				int m = hidefields.size();
				for (int i = 0; i < m; i++) {
					FormField ff = (FormField) hidefields.get(i);
					String subKey = String.valueOf(ff.getFieldname());

					if (!subKey.equals("ID")) {
						// Hidden inputs are suffixed with the row index j and prefixed with the
						// sub-form id for main-table fields, or with the field's table id
						// otherwise; the value is attribute-escaped.
						String tmpValue = StringUtil.null2Empty((String) map_value.get((ff
								.getBName()
								+ subKey).toLowerCase()));
	            		if(ff.isMainTable()){
	            			subKey = subformid + "_" + subKey;
						}else{
							subKey = ff.getTableid() + "_" + subKey;
						}
						showhtml.append("<input type=hidden name=\"")
						.append(subKey).append("_").append(j).append("\"  value=\"")
						.append(escapeAttribute(tmpValue)).append("\">");
					}
				}
				//数据ID与父ID不一致时不回填子数据ID
            	if(!formUtil.getDataId().equals(formUtil.getParentId())){
            		// When the data id differs from the parent id, the row's _ID input is written
            		// empty.
            		subDataId = "";
            	}
				showhtml.append("<input type=hidden name=\"")
						.append(subformid).append(
								"_ID").append("_").append(j).append(
								"\"  value=\"").append(escapeAttribute(subDataId)).append("\">");

				showhtml.append("<img src='").append(formUtil.getAppPath())
						.append("/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest()))
						.append("/css/img/form/delline.gif' alt='")
						.append(delAltInfo).append("'").append(" onclick=deleteTR(this,'").append(subformid)
						.append("')  style=\"cursor:pointer\"></img></td>");
			}
			showhtml.append("</tr>").append("\n");
		}

		showhtml.append("</table>").append("\n");

		// Edit-mode metadata inputs: DYFORMID, the parent form id as _MID, an empty _DELID with an
		// id attribute for client use, the table name, and the three relation values keyed by
		// sub-form id and table name.
		if (mode == 1) {
			showhtml.append("<input type=\"hidden\" name=\"DYFORMID\" value=\"")
					.append(subformid).append("\">").append("\n").append(
							"<input type=\"hidden\" name=\"").append(subformid).append(
							"_MID\" value=\"").append(formid).append("\">").append("\n")
					.append("<input type=\"hidden\" name=\"").append(subformid)
					.append("_DELID\" id=\"").append(subformid).append(
							"_DELID\" value=\"\">").append("\n").append(
							"<input type=\"hidden\" name=\"")
					.append(subformid).append("_TABLENAME\" value=\"").append(
							tablename).append("\">").append("\n").append(
							"<input type=\"hidden\" name=\"")
					.append(subformid).append("_").append(tablename).append(
							"_RFIELDID\" value=\"").append(rfieldid).append("\">")
					.append("\n").append("<input type=\"hidden\" name=\"")
					.append(subformid).append("_").append(tablename).append(
							"_RFIELDNAME\" value=\"").append(rfieldname).append("\">")
					.append("\n").append("<input type=\"hidden\" name=\"")
					.append(subformid).append("_").append(tablename).append(
							"_ISRELATION\" value=\"").append(isDefineRelation)
					.append("\">").append("\n");


			// The script tag is added only when some script exists; reDynTblName runs last inside
			// it.
			script.append(FormStaticFun.getCheckDyTbl(checkfields, subformid));
			if (script.length() > 0) {
				script.insert(0, "<script>");
				script.append("reDynTblName(\"" + subformid + "\")</script>");
			}

			// The sub-form's own jsscript, with default-map values substituted, is appended after
			// the closing script tag as it is.
			script.append(FormStaticFun.replaceValue(subForm.getJsscript(),
					formUtil.getDefaultMap()));

		}
		// Outside edit mode nothing is ever added to script, so this appends an empty buffer.
		showhtml.append(script);
	}

	/**
	 * Ampersands are replaced first so that the entities added afterwards are not encoded again;
	 * for example, a"b& becomes a&quot;b&amp;. A null value gives "".
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
