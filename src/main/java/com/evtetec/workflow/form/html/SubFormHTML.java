/*
 * Renders a subform as an HTML table and appends it to a caller-supplied buffer. getFormHtml loads
 * the subform's fields and the rows linked to the current record. It switches the shared FormUtil
 * to the subform and picks the render mode from the flow permission map. It then hands off to
 * defaultSubFormHTML, which writes a header row, an input-template row, one row per stored record
 * and, in mode 1, the hidden inputs and scripts. The FormUtil is switched back to the main form id
 * at the end, so the two calls to chgFormid must stay paired around the rendering.
 */
package com.evtetec.workflow.form.html;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FieldTypeParse;
import com.evtetec.workflow.form.Form;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.flowMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/******************************************************************************
 * 表单,获取子表HTML实现
 * 
 ******************************************************************************/
public class SubFormHTML {

    private static SubFormHTML FormHTML = null;

    private SubFormHTML() {
    }

    /**
     * 获取单例
     * 
     * @return SubFormHTML
     */
    public static SubFormHTML getInstance() {
        // The instance is created lazily on the first call, and later calls return that same
        // object.
        if (FormHTML == null) {
            FormHTML = new SubFormHTML();
        }
        return FormHTML;
    }

    /**
     * 子表HTML实现
     * 
     * @param showhtml :显示字符串StringBuffer
     * @param formField :
     * @param mode :预览模式
     * @param formUtil :
     * @param subformid :子表标识
     * @param module_value :主表数据
     * @return String
     */
    public String getFormHtml(StringBuffer showhtml, FormField formField, int mode, FormUtil formUtil, String subformid, List module_value) {
        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.SubFormHTML.subFormAnalysisStart", formUtil
                .getRequest()));
        // The return value is always the empty string; the markup goes into showhtml.
        String tablename = FormStaticSQL.getInstance().getTableName(subformid, formUtil.getIdentifier());
        //获取子表字段
        List subformField = FormStaticSQL.getInstance().getTableFieldsByFormId(subformid, tablename, formUtil.getIdentifier());
        // With no subform fields it returns before chgFormid is called, so there is no form id to
        // restore on this path.
        if (subformField == null || subformField.size() == 0) {
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.SubFormHTML.getSubFormField", formUtil.getRequest()));
            return "";
        }
        //主表标识
        String formid = formUtil.getFormId();
        // This must run before defaultSubFormHTML, which reads the subform id back through
        // formUtil.getFormId().
        formUtil.chgFormid(subformid, true);
        String identifier = formUtil.getIdentifier();
        String dataID;
        // Rows for a main-table field are matched on the parent id; otherwise the linking value is
        // taken from the main record's data through the table relations.
        if (formField.isMainTable()) {
            dataID = formUtil.getParentId();
        } else {
            dataID = FormStaticFun.getRelationDataID(formField, formUtil.getTableRelations(), module_value);
        }
        String isDefineRelation = formField.getIsdefrelation();
        String rfieldid = formField.getRfieldid();
        String rfieldname = formField.getRfieldname();
        // Resolves which relation column is passed to the row query. Empty or "0" uses rfieldname,
        // defaulting to PARENTID, and clears rfieldid. Any other value with an empty rfieldid
        // falls back to "0" and PARENTID; otherwise rfieldname is cleared.
        if (StringUtil.hasValue(isDefineRelation)) {
            if (isDefineRelation.equals("0")) { //用户自定义 
                if (!StringUtil.hasValue(rfieldname)) {
                    rfieldname = "PARENTID";
                }
                rfieldid = "";
            } else {
                if (!StringUtil.hasValue(rfieldid)) {
                    isDefineRelation = "0";
                    rfieldname = "PARENTID";
                } else {
                    rfieldname = "";
                }
            }
        } else {
            isDefineRelation = "0";
            rfieldname = "PARENTID";
            rfieldid = "";
        }
        String tmpDb = FormStaticSQL.getTableDbSourceByTablename(tablename, identifier);
        boolean isThirdDb = false;
        // The flag is set only when the table's data source is present and differs from the
        // current identifier; in that case the row query also runs against that source.
        if (StringUtil.hasValue(tmpDb) && !tmpDb.equals(identifier)) {
            //特别处理第三方库的数据获取
            isThirdDb = true;
        }
        if (StringUtil.hasValue(tmpDb)) {
            identifier = tmpDb;
        }
        List moduleValue = FormStaticSQL.getInstance().getSubModuleValue(tablename, dataID, subformField, identifier, rfieldname, isThirdDb);
        // A null result becomes an empty list, so the table still gets its header and template
        // rows but no data rows.
        if (moduleValue == null) {
            moduleValue = new ArrayList(0);
        }
        Form subForm = FormStaticSQL.getInstance().getDefaultForm(subformid, formUtil.getIdentifier());
        showhtml.append("<div id=\"div").append(subformid).append("\">");
        if (formField != null) {
            showhtml.append("<div id=\"subDivTitle\" align=center class=\"sub_title\">").append(subForm.getFormName()).append("</div>");
        }
        // The table id "tbl" plus the subform id, like the wrapping div "div" plus the subform id,
        // identifies this subform in the page.
        showhtml.append("<table id=\"tbl").append(subformid).append("\" ").append("editRow=\"0\" width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\"  " + "class=\"sub_tabl\"  >").append("\n");
        //存在流程权限控制时读取子表权限
        if (formUtil.getControlMap() != null) {
            String checkfield = "";
            String editfield = "";
            String readfield = "";
            String hidefield = "";
            flowMode.getInstance();
            // When a key is absent, String.valueOf of null gives "null", so the value becomes
            // "|null|". The test below therefore treats both "||" and "|null|" as not set.
            editfield = "|" + String.valueOf(formUtil.getControlMap().get("subedit")).toLowerCase() + "|";
            checkfield = "|" + String.valueOf(formUtil.getControlMap().get("subcheck")).toLowerCase() + "|";
            readfield = "|" + String.valueOf(formUtil.getControlMap().get("subread")).toLowerCase() + "|";
            hidefield = "|" + String.valueOf(formUtil.getControlMap().get("subhidden")).toLowerCase() + "|";
            // With subedit set the table is built in the form's mode, with only subread set it is
            // built read-only (mode 0); with neither the default table is built.
            if (!editfield.equals("||") && !editfield.equals("|null|") || !readfield.equals("||") && !readfield.equals("|null|")) {
                defaultSubFormHTML(subformField, showhtml, !editfield.equals("||") && !editfield.equals("|null|") ? mode : 0, formUtil, moduleValue, formid, subForm, tablename);
            } else {
                defaultSubFormHTML(subformField, showhtml, mode, formUtil, moduleValue, formid, subForm, tablename);
            }
        } else {
            defaultSubFormHTML(subformField, showhtml, mode, formUtil, moduleValue, formid, subForm, tablename);
        }
        showhtml.append("</div>");
        formUtil.chgFormid(formid, false);
        return "";
    }

    /**
     * Builds the table body in three phases: it sorts fields into editable and hidden lists, then
     * writes the header and template rows, then writes one row per stored record. In mode 1 it
     * also appends the submit metadata and scripts. subformid comes from formUtil, so the caller
     * must already have switched it to the subform.
     */
    private void defaultSubFormHTML(List subformField, StringBuffer showhtml, int mode, FormUtil formUtil, List moduleValue, String formid, Form form,
            String tablename) {
        // htmlControl collects the template row's input cells while the header cells are written,
        // because both come from the same loop.
        StringBuffer htmlControl = new StringBuffer();
        StringBuffer script = new StringBuffer();
        String subformid = formUtil.getFormId();
        //子表编辑权限
        List editfields = new ArrayList();
        List hidefields = new ArrayList();
        List checkfields = new ArrayList();
        List classNames = new ArrayList();
        //获取子表组件
        int n = subformField.size();
        for (int i = 0; i < n; i++) {
            FormField ff = (FormField) subformField.get(i);
            // A field with no input type is skipped before parseInt, which would throw on an empty
            // string.
            if (ff.getInputtype() == null || ff.getInputtype().length() == 0) {
                continue;
            }
            // Fields of these input types are neither columns nor hidden inputs of the subform
            // table.
            if (Integer.parseInt(ff.getInputtype()) == 16
                    || Integer.parseInt(ff.getInputtype()) == 34
                    || (Integer.parseInt(ff.getInputtype()) == 18)
                    || Integer.parseInt(ff.getInputtype()) == 8
                    || Integer.parseInt(ff.getInputtype()) == 4
                    || Integer.parseInt(ff.getInputtype()) == 14
                    || Integer.parseInt(ff.getInputtype()) == 10
                    || Integer.parseInt(ff.getInputtype()) == 11
                    || Integer.parseInt(ff.getInputtype()) == 12
                    || Integer.parseInt(ff.getInputtype()) == 15) {
                continue;
            }
            // The mode comes from the first three characters of the field's map mode. A result of
            // 1 makes a visible column, 100 a hidden input, and any other value leaves the field
            // out.
            int submode = defaultMode.getInstance().getMode(ff.getMapMode().substring(0, 3), "", "", "", "");
            if (submode == 1) {
                editfields.add(ff);
                // classNames is filled in step with editfields, so index i in the loop below gets
                // the class for the same field. Required fields (allownull "0") are also added to
                // checkfields for the validation script.
                if (ff.getAllownull().equals("0")) {
                    checkfields.add(ff);
                    classNames.add("class=\"btinput\"");
                } else {
                    classNames.add("class=\"MannerInput\"");
                }
            } else if (submode == 100) {
                hidefields.add(ff);
            }
        }
        int tdLen = editfields.size();
        // Width is split evenly in integer percent, e.g. 3 editable fields give 33% each; with
        // none, 100 is used.
        int tdWidth = tdLen > 0 ? 100 / tdLen : 100;
        showhtml.append("<tr>");
        for (int i = 0; i < tdLen; i++) {
            FormField ff = (FormField) editfields.get(i);
            showhtml.append("<td align=\"center\" class=\"sub_title_td\" width=\"").append(tdWidth).append("%\">").append(ff.getFieldName()).append("</td>").append("\n");
            htmlControl.append("<td class=\"sub_input_td\" valign=middle>");
            // Only in mode 1 does the template row get real inputs; FieldHtml writes the control
            // into htmlControl and returns script text, which is collected here.
            if (mode == 1) {
                script.append(FieldTypeParse
                        .FieldHtml(htmlControl, ff, null, formUtil, 1, String.valueOf(classNames.get(i)), ""));
            }
            htmlControl.append("</td>");
        }
        showhtml.append("<td  class=\"sub_title_td\" width=\"50px\"></td></tr>").append("\n");
        showhtml.append("<tr  id='tr'>").append("\n");
        showhtml.append(htmlControl).append("\n");
        showhtml.append("<td  class=\"sub_input_td\" width=\"50px\">");
        if (mode == 1) {
            //初始化隐藏域的数据
            int n1 = hidefields.size();
            for (int i = 0; i < n1; i++) {
                FormField ff = (FormField) hidefields.get(i);
                String subKey = ff.getFieldname() + "";
                // ID is skipped here because the un-suffixed subformid_ID input is written
                // separately just below, so it appears once.
                if (!subKey.equals("ID")) {
                    showhtml.append("<input type=hidden name=\"").append(subformid).append("_").append(subKey).append("\"  value=\"").append("\">");
                }
            }
            showhtml.append("<input type=hidden name=\"").append(subformid).append("_ID").append("\"  value=\"").append("\">");
            // The add-row image calls dynamicData with the subform id; the template row's
            // un-suffixed hidden inputs sit in the same cell.
            showhtml.append("<img src='").append(formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest()))
                    .append("/css/img/form/addline.gif' alt='").append(
                            LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.SubFormHTML.clickAddRow", formUtil.getRequest())).append(
                            "'").append(" onclick=\"dynamicData('").append(subformid).append("',this)\" style=\"cursor:pointer\"></img>");
        }
        showhtml.append("</td></tr>").append("\n");
        int n1 = moduleValue.size();
        for (int j = 0; j < n1; j++) { //已有数据
            HashMap map_value = (HashMap) moduleValue.get(j);
            // The row's record id is read from the "aid" key, with null turned into the empty
            // string.
            String subDataId = StringUtil.null2Empty((String) map_value.get("aid"));
            showhtml.append("<tr>").append("\n");
            int k = editfields.size();
            for (int i = 0; i < k; i++) {
                FormField ff = (FormField) editfields.get(i);
                String subKey = ff.getFieldname() + "";
                // Row values are keyed by the lowercased concatenation of the field's BName and
                // field name.
                String subValue = StringUtil.null2Empty((String) map_value.get((ff.getBName() + subKey).toLowerCase()));
                showhtml.append("<td class=\"sub_data_td\">");
                // j + 2 is the row's index among the table rows, after the header row (0) and the
                // template row (1). The same number suffixes this row's hidden input names.
                FieldTypeParse.SubFieldHtml(showhtml, ff, subValue, formUtil, j + 2);
                if (ff.getSignflag()) { //如果存在数字签名
                    // For signed fields, a failed check appends a localized warning in red after
                    // the value.
                    if (!FormStaticFun.checkSign(subDataId, subKey, subValue)) { //数据被修改过
                        showhtml.append("<font color=red >").append(
                                LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.SubFormHTML.dataModified", formUtil.getRequest()))
                                .append("</font>");
                    }
                }
                showhtml.append("</td>\n");
            }
            showhtml.append("<td  class=\"sub_data_td\" width=\"50px\">");
            if (mode == 1) {
                int m = hidefields.size();
                //初始化隐藏域的数据
                for (int i = 0; i < m; i++) {
                    FormField ff = (FormField) hidefields.get(i);
                    String subKey = ff.getFieldname() + "";
                    if (!subKey.equals("ID")) {
                        String tmpValue = StringUtil.null2Empty((String) map_value.get((ff.getBName() + subKey).toLowerCase()));
                        // Hidden names use the subform id as prefix for main-table fields and the
                        // field's table id otherwise, then get the _j+2 row suffix.
                        if (ff.isMainTable()) {
                            subKey = subformid + "_" + subKey;
                        } else {
                            subKey = ff.getTableid() + "_" + subKey;
                        }
                        showhtml.append("<input type=hidden name=\"").append(subKey).append("_").append(j + 2).append("\"  value=\"").append(escapeAttribute(tmpValue))
                                .append("\">");
                    }
                }
                // When dataId differs from parentId, the row's ID input is left empty rather than
                // carrying the stored record id.
                if (!formUtil.getDataId().equals(formUtil.getParentId())) { //Form表单复制时产生副本
                    subDataId = "";
                }
                showhtml.append("<input type=hidden name=\"").append(subformid).append("_ID").append("_").append(j + 2).append("\"  value=\"")
                        .append(escapeAttribute(subDataId)).append("\">");
                // Each existing row gets delete and edit images bound to deleteTR(this) and
                // update(this).
                showhtml.append("<img src='").append(formUtil.getAppPath()).append("/resource/skins")
                        .append(FormStaticFun.getStylePath(formUtil.getRequest())).append("/css/img/form/delline.gif' alt='").append(
                                LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.SubFormHTML.clickDelRow", formUtil.getRequest())).append(
                                "'").append(" onclick=deleteTR(this)  style=\"cursor:pointer\"></img>").append("&nbsp;&nbsp;<img src='").append(
                                formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest()))
                        .append("/css/img/form/editline.gif' alt='").append(
                                LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.SubFormHTML.clickEditRow", formUtil.getRequest()))
                        .append("'").append(" onclick=update(this) style=\"cursor:pointer\"></img>");
            }
            showhtml.append("</td>").append("</tr>").append("\n");
        }
        showhtml.append("</table>").append("\n");
        if (mode == 1) {
            // These hidden inputs pass the subform id, the main form id (_MID) and the subform
            // table name along with the submitted form.
            showhtml.append("<input type=\"hidden\" name=\"SUBFORMID\" value=\"").append(subformid).append("\">").append("\n");
            showhtml.append("<input type=\"hidden\" name=\"").append(subformid).append("_MID\" value=\"").append(formid).append("\">").append("\n");
            showhtml.append("<input type=\"hidden\" name=\"").append(subformid).append("_TABLENAME\" value=\"").append(tablename).append(
                    "\">").append("\n");
            //设定脚本
            script.append(FormStaticFun.getCheckScript(checkfields, subformid));
            // The script tags wrap only the field scripts and the check script, and only when
            // these are non-empty. The form's own jsscript is appended after the closing tag with
            // default-map values substituted.
            if (script.length() > 0) {
                script.insert(0, "<script>");
                script.append("</script>");
            }
            //添加脚本
            script.append(FormStaticFun.replaceValue(form.getJsscript(), formUtil.getDefaultMap()));
        }
        showhtml.append(script);
    }

    /**
     * Escapes the five characters that can break a quoted HTML attribute; null becomes "". For
     * example, a"b<c becomes a&quot;b&lt;c.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return "";
        }
        // Non-special characters pass through unchanged, so the output is never shorter than the
        // input.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&':
                out.append("&amp;");
                break;
            case '<':
                out.append("&lt;");
                break;
            case '>':
                out.append("&gt;");
                break;
            case '"':
                out.append("&quot;");
                break;
            case '\'':
                out.append("&#39;");
                break;
            default:
                out.append(c);
            }
        }
        return out.toString();
    }
}
