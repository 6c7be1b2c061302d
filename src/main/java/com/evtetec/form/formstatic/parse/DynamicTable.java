/*
 * Builds the HTML for one embedded sub-form grid into a caller-supplied buffer. getDynamicTable
 * resolves the sub-form id and any column widths, then loads the sub-form's table name, fields and
 * stored rows. It switches formUtil to the sub-form id for the duration, and then either just
 * closes the table or hands everything to defaultSubFormHTML. defaultSubFormHTML sorts fields into
 * visible, hidden and required groups. It writes a header row, a hidden template row, an optional
 * blank row and one row per stored record, and in edit mode it then appends hidden bookkeeping
 * inputs and scripts.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.html.FieldTypeParse;
import com.evtetec.form.formstatic.mode.defaultMode;
import com.evtetec.form.formstatic.mode.flowMode;
import com.evtetec.form.formstatic.mode.readerMode;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.Form;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态表格解析类
 */

public class DynamicTable {
    /**
     * The single shared instance, created lazily by getInstance; the class keeps no other state.
     */
    private static DynamicTable DynamicTable;

    private DynamicTable() {
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static DynamicTable getInstance() {
        if (DynamicTable == null) {
            DynamicTable = new DynamicTable();
        }
        return DynamicTable;
    }
    /**
    * 对某一动态表格进行解析
    * @return String
    */

    public String getDynamicTable(StringBuffer showhtml, FormField formField, int mode,
                                  FormStaticPublish formUtil, String key, String subformid,
                                  List module_value, String jspTypeFlag) {
        // The result is written into showhtml and the method always returns an empty string. When
        // no sub-form id is passed, the field's default value supplies it; with neither, a message
        // is logged and nothing is appended.
        if (subformid == null || subformid.length() == 0) {
            subformid = formField.getDefaultvalue();
            if (subformid == null || subformid.length() == 0) {
                FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DynamicTable.formIdNull"));
                return "";
            }
        }

        // 子表单ID之后跟随的是列宽设置
        String colwidth = "";
        // The id string may carry column widths after a fixed 32-character sub-form id. The first
        // 32 characters are the id, the character at index 32 is dropped as a separator, and the
        // rest becomes colwidth. For example, a 32-character id followed by "|20,30" (38
        // characters) gives colwidth "20,30". Only strings longer than 33 characters are split.
        if ( subformid.length() > 33) {
            colwidth = subformid.substring(33);
            subformid = subformid.substring(0, 32);
        }
        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.FormTableHTML.subFormAnalysisStart"));
        String tablename = FormStaticOperSQL.getInstance().getTableName(subformid,
                formUtil.getIdentifier());
        // Returning here when no fields are found leaves showhtml untouched. It also happens
        // before formUtil's form id is switched, so nothing has to be restored.
        List subformField = FormStaticOperSQL.getInstance().getTableFieldsByFormId(subformid,
                tablename, formUtil.getIdentifier());
        if (subformField == null || subformField.size() == 0) {
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.FormTableHTML.getSubFormField"));
            return "";
        }

        String formid = formUtil.getFormId();
        // From here until the restore at the end, formUtil reports the sub-form id.
        // defaultSubFormHTML relies on this when it reads getFormId as the sub-form id, while the
        // main form id is kept in formid and passed along.
        formUtil.chgFormid(subformid, true);

        String identifier = formUtil.getIdentifier();

        String dataID = "";
        List moduleValue = FormStaticOperSQL.getInstance().getSubModuleValue(tablename, dataID,
                subformField, identifier);
		// A null result becomes an empty list, so the row count below and the record loop in
		// defaultSubFormHTML can rely on a non-null list.
		if(moduleValue == null){
			moduleValue = new ArrayList(0);
		}

        Form subform = FormStaticOperSQL.getInstance().getDefaultForm(subformid, formUtil.getIdentifier());
        showhtml.append("<div id=\"div").append(subformid).append("\">");
        // editRow is the stored row count plus one; for example, three stored records give
        // editRow="4".
        showhtml.append(
                "<table id=\"subTable.").append(subformid).append(
                "\" editRow=\"" + (moduleValue.size() + 1) + "\" width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\""
                +
                "  class=\"sub_tabl\"  >").append("\n");
        String checkfield = "";
        String editfield = "";
        String readfield = "";
        String hidefield = "";
        // Each configured field list is lower-cased and wrapped in pipes, so an empty list reads
        // "||" and a literal "null" reads "|null|". The test below treats both as not set;
        // checkfield and hidefield are built the same way but not tested here.
        editfield = "|" + formUtil.getStaticEditFields().toLowerCase() + "|";
        checkfield = "|" + formUtil.getStaticCheckFields().toLowerCase() + "|";
        readfield = "|" + formUtil.getStaticReadFields().toLowerCase() + "|";
        hidefield = "|" + formUtil.getStaticHiddenFields().toLowerCase() + "|";

        if(StringUtil.hasValue(jspTypeFlag) && jspTypeFlag.equals("view"))
        	readerMode.getInstance();
        else
        	flowMode.getInstance();

        // When either the edit or the read field list is set, only the table is closed and no rows
        // are generated; otherwise the full grid is built.
        if ((!editfield.equals("||") && !editfield.equals("|null|"))
                || (!readfield.equals("||") && !readfield.equals("|null|"))) {
            showhtml.append("</table>").append("\n");
        }

        else {
            defaultSubFormHTML(subformField, showhtml, mode, formUtil, moduleValue, formid, subform,
                               tablename, colwidth);
        }

        showhtml.append("</div>");

        // Restores the main form id switched at the start. It must run after the grid is built,
        // because the grid code reads the sub-form id from formUtil.
        formUtil.chgFormid(formid, false);
        return "";
    }

    /**
     * 默认的HTML生成方式
     */
    private void defaultSubFormHTML(List subformField, StringBuffer showhtml, int mode,
                                    FormStaticPublish formUtil, List moduleValue, String formid,
                                    Form subForm,
                                    String tablename,
                                    String colwidth) {
        // htmlControl collects the cells of one blank input row, which is reused for the hidden
        // template row and the optional blank row. script collects script text returned by field
        // rendering, plus validation and form scripts.
        StringBuffer htmlControl = new StringBuffer();
        StringBuffer script = new StringBuffer();
        // formUtil still carries the sub-form id switched in by getDynamicTable, so this is the
        // sub-form id, not the main one.
        String subformid = formUtil.getFormId();
        List editfields = new ArrayList();
        List hidefields = new ArrayList();
        List checkfields = new ArrayList();
        List classNames = new ArrayList();
        String[] tdWidths = new String[subformField.size()];
        // Percent signs are stripped and the width list is split on commas, else semicolons, else
        // pipes; "20%,30%" becomes ["20","30"]. An empty colwidth yields one empty entry, which
        // fails to parse below, so the computed default width is used.
        if(colwidth.indexOf("%")>=0) colwidth = colwidth.replaceAll("%","");
        if(colwidth.indexOf(",")>=0) tdWidths = colwidth.split(",");
        else if(colwidth.indexOf(";")>=0) tdWidths = colwidth.split(";");
        else tdWidths = colwidth.split("\\|");
        int n = subformField.size();
        for (int i = 0; i < n; i++) {
            FormField ff = (FormField) subformField.get(i);
            // Fields without an input type are skipped, and a non-numeric input type makes
            // Integer.parseInt throw. Fields whose type code is one of the listed values get no
            // column and no hidden input.
            if(ff.getInputtype()==null || ff.getInputtype().length()==0 ) continue;
                if (Integer.parseInt(ff.getInputtype()) == 34
                    || Integer.parseInt(ff.getInputtype()) == 18
                    || Integer.parseInt(ff.getInputtype()) == 8
                    || Integer.parseInt(ff.getInputtype()) == 4
                    || Integer.parseInt(ff.getInputtype()) == 14
                    || Integer.parseInt(ff.getInputtype()) == 10
                    || Integer.parseInt(ff.getInputtype()) == 11
                    || Integer.parseInt(ff.getInputtype()) == 12
                    || Integer.parseInt(ff.getInputtype()) == 15
            ) {
                	continue;
                }

            // The first three characters of the field's map mode decide its role. 1 and 10 make
            // visible columns, and only 1 with allownull "0" also joins checkfields with the
            // btinput class. 100 makes a hidden field, and any other result drops the field.
            // classNames stays index-aligned with editfields, which the later loops depend on.
            int submode = defaultMode.getInstance().getMode(ff.getMapMode().substring(0, 3), "", "", "", "");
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

         int tdLen = editfields.size();
         // With no editable column the width is 0. For example, 4 columns give
         // 95/4 = 23, and the fixed 5% action column takes the rest.
         int tdWidth = tdLen == 0 ? 0 : (int)(95/tdLen);
         showhtml.append("<tr>");
         for (int i = 0; i < tdLen; i++) {
             FormField ff = (FormField) editfields.get(i);
             ff.setSelfWidth("92");
             try{
                 // A parseable entry in tdWidths overrides the width for this column; when the
                 // entry is missing or not a number, the previous value is kept. Because tdWidth
                 // is not reset, widths "30" with three columns give all three 30, not 95/3 = 31.
                 tdWidth = Integer.valueOf(tdWidths[i]).intValue();
             }catch(Exception ignore){}
             showhtml.append("<td align=\"center\" class=\"sub_title_td\" width=\"").append(tdWidth).append("%\">").append(
                     ff.getFieldName()).append("</td>").append("\n");
             htmlControl.append("<td class=\"sub_input_td\"" +
                                "" +
                                " width=\"").append(tdWidth).append("%\"").append(
                     " " +
                     "valign=middle>");
             // Only edit mode renders input controls into the template cells; in other modes the
             // cells stay empty.
             if (mode == 1) {
                 int submode = defaultMode.getInstance().getMode(ff.getMapMode().substring(0, 3), "", "", "", "");
                 script.append(FieldTypeParse.FieldHtml(htmlControl, ff, null, formUtil, submode,
                                                        String.valueOf(classNames.get(i)), ""));
             }
             htmlControl.append("</td>");
         }
         try{
             tdWidth = Integer.valueOf(tdWidths[tdWidths.length-1]).intValue();
         }catch(Exception ignore){}
         // In edit mode the header gets a fixed 5% column with the add-row image, whose click
         // handler receives the sub-form id.
         if (mode == 1) {
             showhtml.append("<td  class=\"sub_title_td\" align=\"center\" width=\"5%\">").append(
                     "<img src='").append(formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath((
                             formUtil.getRequest()))).append("/css/img/form/addupload.gif' alt='追加一行'").append(
                     " " +
                     "onclick=\"dynamicData('").append(subformid).append("',this)\" style=\"cursor:pointer\"></img></td>");
         }
         showhtml.append("</tr>").append("\n");
         // The first body row is hidden and holds the blank controls from htmlControl. In edit
         // mode its trailing cell carries the hidden inputs and the delete image built below.
         if (mode == 1) {
             showhtml.append("<tr id='tr' style='display:none' oncontextmenu=showMenu('").append(subForm.getId())
                     .append("',this.rowIndex)>").append("\n");
         } else {
             showhtml.append("<tr id='tr' style='display:none'>").append("\n");
         }
         showhtml.append(htmlControl).append("\n");
         if (mode == 1) {
             showhtml.append("<td  class=\"sub_input_td\" align=\"center\">");
             int n1 = hidefields.size();
             for (int i = 0; i < n1; i++) {
                 FormField ff = (FormField) hidefields.get(i);
                 // Hidden fields other than ID become inputs named subformid_FIELD carrying the
                 // field's default value. The ID input is written afterwards with an empty value.
                 String subKey = String.valueOf(ff.getFieldname());
                 if (!subKey.equals("ID")) {
                     showhtml.append(
                             "<input type=hidden name=\"").append(subformid).append("_").append(subKey).append(
                             "\"  value" +
                             "=\"").append(ff.getDefaultvalue()).append("\">");
                 }
             }
             showhtml.append("<input type=hidden name=\"").append(subformid).append("_ID").append(
                     "\"  value=\"\">");
             showhtml.append(
                     "<img src='").append(formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath((
                             formUtil.getRequest()))).append("/css/img/form/delline.gif' alt='删除此行" +
                                                             "数" +
                                                             "据'").append(
                                                                           " onclick=deleteTR(this)  style=\"cursor:pointer\"></img></td>");
         }
         showhtml.append("</tr>").append("\n");
         // In edit mode with no stored records, one visible blank row is added, built the same way
         // as the hidden template row, so the user starts with an editable line.
         if ( (moduleValue == null || moduleValue.size() == 0) && mode == 1) {
             showhtml.append("<tr onclick=this.setAttribute(\"isEdit\",1) oncontextmenu=showMenu('").append(
                     subForm.getId()).append("',this.rowIndex) id='tr'>").append("\n");
             showhtml.append(htmlControl).append("\n");
             showhtml.append("<td  class=\"sub_input_td\" align=\"center\">");
             int n1 = hidefields.size();
             for (int i = 0; i < n1; i++) {
                 FormField ff = (FormField) hidefields.get(i);
                 String subKey = String.valueOf(ff.getFieldname());
                 if (!subKey.equals("ID")) {
                     showhtml.append(
                             "<input type=hidden name=\"").append(subformid).append("_").append(subKey).append(
                             "\"  value" +
                             "=\"").append(ff.getDefaultvalue()).append("\">");
                 }
             }
             showhtml.append("<input type=hidden name=\"").append(subformid).append("_ID").append(
                     "\"  value=\"\">");

             showhtml.append(
                     "<img src='").append(formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath((
                             formUtil.getRequest()))).append("/css/img/form/delline.gif' alt='删除此行" +
                                                             "数" +
                                                             "据'").append(
                                                                           " onclick=deleteTR(this)  style=\"cursor:pointer\"></img></td>");
             showhtml.append("</tr>").append("\n");

         }

         // Writes one table row per stored record; the record's aid entry is its data id.
         int n1 = moduleValue.size();
         for (int j = 0; j < n1; j++) {
             HashMap map_value = (HashMap) moduleValue.get(j);
             String subDataId = StringUtil.null2Empty((String) map_value.get("aid"));
             if (mode == 1) {
                 showhtml.append("<tr oncontextmenu=showMenu('").append(subForm.getId()).append("',this.rowIndex)>").append(
                         "\n");
             } else {
                 showhtml.append("<tr>").append("\n");
             }
             int k = editfields.size();
             for (int i = 0; i < k; i++) {
                 FormField ff = (FormField) editfields.get(i);
                 if(ff.getInputtype()==null || ff.getInputtype().length()==0 ) continue;
                 String subKey = String.valueOf(ff.getFieldname());
                 String value = "";
                 // Record values are looked up by the lower-cased concatenation of the field's
                 // BName and field name.
                 Object tmp = map_value.get((ff.getBName() + subKey).toLowerCase());
                 if (tmp != null) {
                     try {
                         value = tmp + "";
                     } catch (Exception ignore) {
                     }
                 }
                 if (ff.getEncryptflag()) {
                     value = FormStaticFun.getUnEncrypt(value);
                 }

                 showhtml.append("<td class=\"sub_data_td\">");
                 // FieldHtml receives a one-element list holding only this record, so it renders
                 // this record's value.
                 List temValue = new ArrayList();
                 temValue.add(moduleValue.get(j));
                 int submode = defaultMode.getInstance().getMode(ff.getMapMode().substring(0, 3), "", "", "", "");
                 // Mode 10 forces every cell of stored rows to submode 10, whatever the field's
                 // own map mode gives.
                 if (mode == 10) {
                     submode = 10;
                 }
                 FieldTypeParse.FieldHtml(showhtml, ff, temValue, formUtil, submode, String.valueOf(classNames.get(i)), "");

                 // For signed fields, the value (already decrypted when the field is encrypted) is
                 // checked against the record's data id and field name. A failed check appends a
                 // red warning inside the cell.
                 if (ff.getSignflag()) {
                     if (!FormStaticFun.checkSign(subDataId, subKey, value)) {
                         showhtml.append("<font color=red >数据被篡改！</font>");
                     }
                 }
                 showhtml.append("</td>\n");



             }

             if (mode == 1) {
                 showhtml.append("<td  class=\"sub_data_td\" align=\"center\">");
                 int m = hidefields.size();
                 for (int i = 0; i < m; i++) {
                     FormField ff = (FormField) hidefields.get(i);
                     String subKey = String.valueOf(ff.getFieldname());
                     if (!subKey.equals("ID")) {
                         // Hidden values are escaped before going into the value attribute. Names
                         // carry a row-index suffix: a main-table field is named
                         // subformid_FIELD_j, while other fields are prefixed with their table id.
                         // For example, in row 0 a main-table hidden field STATUS becomes
                         // subformid_STATUS_0.
                         String tmpValue = StringUtil.null2Empty((String) map_value.get((ff.getBName() + subKey).toLowerCase()))
                                  ;
                         if(ff.isMainTable()){
                         	subKey = subformid + "_" + subKey;
                         }else{
                         	subKey = ff.getTableid() + "_" + subKey;
                         }
                         showhtml.append(
                                 "<input type=hidden name=\"").append(subKey).append("_").append(j).append(
                                 "\"  value=\"").append(
                                 escapeAttribute(tmpValue)).append("\">");
                     }
                 }
                 // The record's data id goes into subformid_ID_j, so each stored row carries its
                 // own id.
                 showhtml.append("<input type=hidden name=\"").append(subformid).append("_ID").append("_").append(j).
                         append(
                                 "\"  value=\"").append(escapeAttribute(subDataId)).append("\">");
                 showhtml.append(
                         "<img src='").append(formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath((
                                 formUtil.getRequest()))).append("/css/img/form/delline.gif' alt='删除此行" +
                                                                 "数" +
                                                                 "据'")
                         .append(
                                                                               " onclick=deleteTR(this)  style=\"cursor:pointer\"></img></td>");

             }
             showhtml.append("</tr>").append("\n");
         }
         showhtml.append("</table>").append("\n");
         if (mode == 1) {
             // Edit mode ends with hidden inputs for the sub-form id, the main form id (_MID), an
             // initially empty _DELID and the table name.
             showhtml.append("<input type=\"hidden\" name=\"DYFORMID\" value=\"").append(subformid).append("\">").
                     append(
                             "\n").append("<input type=\"hidden\" name=\"").append(subformid).append("_MID\" value=\"").
                     append(formid).append("\">").append("\n").append(
                             "<input type=\"hidden\" name=\"").append(subformid).append(
                             "_DELID\" id=\"").append(subformid).
                     append("_DELID\" value=\"\">").append("\n").append(
                             "<input type=\"hidden\" name=\"").append(subformid).append("_TABLENAME\" value=\"").append(
                                     tablename).append("\">").append("\n");

             // The script tags and the reDynTblName call are added only when there is script text.
             // The sub-form's own script, with values substituted from formUtil's default map, is
             // appended after that block, outside the added tags.
             script.append(FormStaticFun.getCheckDyTbl(checkfields, subformid));
             if (script.length() > 0) {
                 script.insert(0, "<script>");
                 script.append("reDynTblName(\"" + subformid + "\")</script>");
             }
             script.append(FormStaticFun.replaceValue(subForm.getJsscript(),formUtil.getDefaultMap()));
         }
         showhtml.append(script);
    }

    /**
     * 对写入HTML属性的值进行转义
     */
    private static String escapeAttribute(String value) {
        // Null becomes an empty string, and the five HTML-special characters are replaced by
        // entities; for example, a"b<c becomes a&quot;b&lt;c.
        if (value == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
