/*
 * Renders a form definition as an HTML table for editing, and separately as a read-only printable
 * table. getFormHtml loads the stored record values, picks a display mode strategy from the
 * workflow control map or the user's rights, and packs its shared state into an ordered ArrayList
 * that makeHTML and the sub form methods read by index. The main form is rendered first, then each
 * sub form, and makeFormPage then appends hidden key inputs, relation inputs and scripts. The
 * print path works the same way with its own, shorter parameter list and makePrintHtml.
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
import com.evtetec.workflow.form.TableRelation;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.flowMode;
import com.evtetec.workflow.form.mode.modeParseImpl;
import com.evtetec.workflow.form.mode.readerMode;
import com.evtetec.workflow.form.parse.SubForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认表单的实现类.
 */
public class DefaultHTML implements FormImpl {

    /**
     * Single shared renderer, created lazily by getInstance.
     */
    private static DefaultHTML FormHTML;

    private DefaultHTML() {
    }

    /**
     * Returns the shared instance, building it on the first call and handing back that same object
     * afterwards.
     */
    public static DefaultHTML getInstance() {
        if (FormHTML == null) FormHTML = new DefaultHTML();
        return FormHTML;
    }

    /**
     * 根据表单格式化成HTML.
     */
    public String getFormHtml(FormUtil formUtil) {
        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.DefaultHTML.defaultFormAnalysisStart", formUtil.getRequest()));
        // 增加对关联表单的支持.
        List tableRelations = formUtil.getTableRelations();
        // Fields of the main form, in display order; makeHTML walks them in this order.
        List formFields = formUtil.getFormFields();

        // 获得子表单的ID组
        List subformids = FormStaticSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier());
        // 获取表单的关联数据

        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.DefaultHTML.getData", formUtil.getRequest()));
        // Values for the main table, its sub forms and related tables, read through the connection
        // chosen by getMiddleDbIdentifier; every field renderer receives this same list.
        List moduleValue = FormStaticSQL.getInstance().getModuleValue(formUtil.getDefaultForm().getTablename(), formUtil.getParentId(), formFields, subformids, tableRelations, formUtil.getIdentifier(), getMiddleDbIdentifier(formUtil));

        // Collects the fields that get required-field validation; makeFormPage turns them into the
        // check script.
        List checkfields = new ArrayList();
        StringBuffer showhtml = new StringBuffer();
        StringBuffer hidehtml = new StringBuffer();
        StringBuffer script = new StringBuffer();// 脚本
        showhtml.append("<div>");
        showhtml.append("<table class=\"basicinfo\">");

        // 主表单标题
        String formName = formUtil.getDefaultForm().getFormName();
        showhtml.append("<tr><th colspan=\"2\">").append(LangUtil.getOutPutLanguageInfo(formUtil.getFormId(), formName, formName, formUtil.getRequest())).append("</th></tr>");
        // Each list is wrapped in pipes so that a single field can be matched exactly. For
        // example, a check entry of "Name|Age" becomes "|name|age|", and a search for "|age|"
        // finds it. A missing map key yields "|null|".
        String checkfield = "", editfield = "", readfield = "", hidefield = "";
        modeParseImpl mp;
        if (formUtil.getControlMap() != null) {
            editfield += "|" + String.valueOf(formUtil.getControlMap().get("edit")).toLowerCase() + "|";
            checkfield += "|" + String.valueOf(formUtil.getControlMap().get("check")).toLowerCase() + "|";
            readfield += "|" + String.valueOf(formUtil.getControlMap().get("read")).toLowerCase() + "|";
            hidefield += "|" + String.valueOf(formUtil.getControlMap().get("hidden")).toLowerCase() + "|";
            mp = flowMode.getInstance();
        }
        else // 无流程控制时，按用户权限选择只读或默认模式
        {
            // A user right of 2 selects the read-only mode; any other value selects the default
            // mode.
            if (formUtil.getUserAuth() == 2)
                mp = readerMode.getInstance();
            else
                mp = defaultMode.getInstance();
        }

        // The indices are fixed, and makeHTML and SubForm read them by position: 0 formUtil, 1
        // values, 2 visible HTML, 3 script, 4 mode, 5 check list, 6 to 9 the check, edit, read and
        // hidden strings, 10 hidden HTML. Any reordering must be made in every reader.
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
        subformpara.add(hidehtml);

        // 得到主表单的HTML
        makeHTML(formFields, 1, subformpara);

        // 根据子表单ID解析子表单
        if (subformids != null && subformids.size() != 0) {
            // Registered before makeFormPage runs, because that method appends each registered sub
            // form's script.
            formUtil.getSubFormIds().addAll(subformids); // 设置子表单的ID
            int n = subformids.size();
            for (int i = 0; i < n; i++) {
                String subformid = (String) subformids.get(i);
                getSubFormHtml(subformid, subformpara);
            }
        }

        showhtml.append("</table></div>");
        // The 2 selects the default form table name and script inside makeFormPage.
        return makeFormPage(showhtml, script, hidehtml, formUtil, tableRelations, checkfields, 2);
    }

    /**
     * 根据子表单的ID获得子表单的HTML.
     */
    @Override
    public void getSubFormHtml(String formid, ArrayList para) {
        // Uses the same parameter list as the main form, so the sub form rows and script go into
        // the same buffers.
        FormUtil formUtil = (FormUtil) para.get(0);
        FormBase form = FormStaticSQL.getInstance().getDefaultForm(formid, formUtil.getIdentifier());
        if (form == null)// 如果没有找到对应的子表单，提示有错误
        {
            // An unknown sub form ID is only logged. The form goes on without that section.
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.DefaultHTML.getSubFormFailed", formUtil.getRequest()) + formid);
            return;
        }
        StringBuffer showhtml = (StringBuffer) para.get(2);
        List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil.getIdentifier());
        // 构造子表单的HTML.

        makeHTML(formFields, 0, para, formid);
    }

    /**
     * 构造格式化的HTML.
     */
    private void makeHTML(List formFields, int flag, ArrayList para) {
        // The main form passes an empty sub form ID, because the language lookup then uses the
        // main form ID.
        makeHTML(formFields, flag, para, "");
    }

    /**
     * 构造格式化的HTML.
     */
    private void makeHTML(List formFields, int flag, ArrayList para, String subformid) {
        FormUtil formUtil = (FormUtil) para.get(0);
        List moduleValue = (List) para.get(1);
        StringBuffer showhtml = (StringBuffer) para.get(2);
        StringBuffer script = (StringBuffer) para.get(3);
        modeParseImpl mp = (modeParseImpl) para.get(4);// 模式
        List checkfields = (ArrayList) para.get(5);
        String checkfield = String.valueOf(para.get(6));
        String editfield = String.valueOf(para.get(7));
        String readfield = String.valueOf(para.get(8));
        String hidefield = String.valueOf(para.get(9));
        StringBuffer hidehtml = (StringBuffer) para.get(10);

        // A tab index that is given only to editable (mode 1) fields. It starts again at 1 for
        // each call, so each sub form numbers its own fields from 1.
        int tableindex = 1;

        // Object ID under which field labels are looked up for translation: the main form ID when
        // flag is 1, otherwise the sub form ID.
        String mlObjectId = "";
        if (flag == 1) {
            // 取主表单的默认ID
            mlObjectId = formUtil.getFormId();
        }
        else { // 取子表单的默认ID
            mlObjectId = subformid;
        }

        int n = formFields.size();
        for (int i = 0; i < n; i++) {
            FormField ff = (FormField) formFields.get(i);
            // Fields of a sub form (flag 0) are marked with the value "a" before rendering.
            if (flag == 0) ff.setBName("a"); // 标记为子表单字段
            String key = String.valueOf(ff.getFieldname());
            // The ID key column is never rendered as a row.
            if (key.equals("ID")) continue;
            // The mode is decided from the first three characters of the field's map mode, so that
            // value must hold at least three characters. The result selects the branch below: 100
            // renders the field hidden, 10 renders a plain row, 1 renders a styled, tab-indexed
            // row, and any other value renders nothing.
            int mode = mp.getMode(ff.getMapMode().substring(0, 3), key, editfield, readfield, hidefield);
            boolean iscolspan = false; // 是否跨列显示
            boolean isWord = false;
            if (ff.getInputtype() != null && ff.getInputtype().length() != 0) {
                // The input type must be numeric text when it is present, since it is parsed as an
                // integer.
                int inttype = Integer.parseInt(ff.getInputtype());
                if (inttype == 23) isWord = true;
                // 子表单类型字段只在主表单中处理
                if (inttype == 34) {
                    // A type 34 field embeds a sub form. It is expanded only from the main form,
                    // with this renderer and the shared parameters, so sub forms do not nest
                    // further. On a sub form it is skipped.
                    if (flag == 1) SubForm.getInstance().getSubFormHtml(ff, this, para);
                    continue;
                }
            }
            String fieldNameDisplay = LangUtil.getOutPutLanguageInfo(mlObjectId, ff.getFieldName(), ff.getFieldName(), formUtil.getRequest());

            if (mode == 100) {
                // Hidden fields write into the hidden buffer, and any script they return is
                // discarded.
                FieldTypeParse.FieldHtml(hidehtml, ff, moduleValue, formUtil, mode, "", "");
            }
            else if (mode == 10) {
                showhtml.append("  <tr>").append("\n");
                if (iscolspan) {
                    showhtml.append(" <td  colspan=2>");
                }
                else {
                    if (!isWord) {
                        // A label cell of 10% and a value cell of 90%.
                        showhtml.append("  <td width=\"10%\" class=\"tdtext\">").append(fieldNameDisplay).append(":").append("</td>").append("<td width=\"90%\">");
                    }
                    else {
                        // word类型不显示名称
                        showhtml.append("  <td width=\"10%\" class=\"tdtext\">").append("<td  width=\"90%\">");
                    }
                }
                // The field renderer writes its markup into showhtml and returns script text,
                // which is gathered for the page.
                script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, "", ""));
                showhtml.append("</td></tr>");
            }
            else if (mode == 1) {
                // 必填字段使用btinput样式并加入校验
                String classNme = "class=\"MannerInput\"";
                // Without a workflow control map, a field is required when it does not allow nulls
                // ("0"). With a map, it is required when its lower-cased name is in the check
                // list.
                if (formUtil.getControlMap() == null) {
                    if (ff.getAllownull().equals("0")) {
                        classNme = "class=\"btinput\"";
                        checkfields.add(ff);
                    }
                }
                else {
                    if (checkfield.indexOf("|" + key.toLowerCase() + "|") != -1) {
                        classNme = "class=\"btinput\"";
                        checkfields.add(ff);
                    }
                }

                // As at the top of the loop, a null or empty input type is not parsed; it matches
                // none of the types below.
                int iFieldType = (ff.getInputtype() != null && ff.getInputtype().length() != 0) ? Integer.parseInt(ff.getInputtype()) : -1;
                // 这些类型不使用必填样式，也不做校验
                if (iFieldType == 37 || iFieldType == 38 || iFieldType == 18 || iFieldType == 16) {
                    // These types keep the plain style, and any validation added just above is
                    // withdrawn.
                    classNme = "class=\"MannerInput\"";
                    checkfields.remove(ff);
                }
                showhtml.append("  <tr>").append("\n");
                if (iscolspan) {
                    showhtml.append(" <td colspan=2>");
                }
                else {
                    if (!isWord) {
                        showhtml.append("  <td width=\"10%\" class=\"tdtext\">").append(fieldNameDisplay).append(":").append("</td>").append("<td width=\"90%\">");
                    }
                    else {
                        showhtml.append("  <td width=\"10%\" class=\"tdtext\">").append("<td  width=\"90%\">");
                    }
                }
                // The post-increment hands out the current index and then advances it. For
                // example, the first editable field gets "1" and the next gets "2".
                script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, classNme, tableindex++ + ""));
                showhtml.append("</td></tr>");
            }
        }
    }

    /**
     * 组合成表单.
     *
     * @param showhtml 表单的主体HTML
     * @param script   HTML脚本
     * @param hidehtml HIDE HTML
     * @param formUtil 表单
     * @param checkfields 需要检测的字段
     * @return 表单的HTML
     */

    public static String makeFormPage(StringBuffer showhtml, StringBuffer script, StringBuffer hidehtml, FormUtil formUtil, List tableRelations, List checkfields, int formflag) {
        // Hidden keys are named after the form ID. For form F1 these are FORMID=F1, F1_ID,
        // F1_TABLENAME and F1_DATAIDENTIFIER. The record ID and the data identifier are passed
        // through StringUtil.encode.
        hidehtml.append("<input type=\"hidden\" name=\"FORMID\" value=\"").append(formUtil.getFormId()).append("\">").append("\n");
        hidehtml.append("<input type=\"hidden\" name=\"").append(formUtil.getFormId()).append("_ID\" value=\"").append(StringUtil.encode(formUtil.getDataId())).append("\">").append("\n");
        // A formflag of 1 takes the table from the graphic form. Any other flag takes it from the
        // default form.
        hidehtml.append("<input type=\"hidden\" name=\"").append(formUtil.getFormId()).append("_TABLENAME\" value=\"").append(formflag == 1 ? formUtil.getGraphicForm().getTablename() : formUtil.getDefaultForm().getTablename()).append("\">").append("\n");
        hidehtml.append("<input type=\"hidden\" name=\"").append(formUtil.getFormId()).append("_DATAIDENTIFIER\" value=\"").append(StringUtil.encode(formUtil.getDataidentifier())).append("\">").append("\n");

        // 关联表单

        // 隐藏域：对应关系的表单ID
        if (tableRelations != null && tableRelations.size() != 0) {
            int n = tableRelations.size();
            for (int i = 0; i < n; i++) {
                TableRelation tr = (TableRelation) tableRelations.get(i);

                // 关联表的表单ID
                hidehtml.append("<input type=\"hidden\" name=\"RFORMID\" value=\"").append(tr.getTableid()).append("\">");

                // 关联表中的关联字段的值. 添加formId,多张form的时候,才可以区分出字段,否则字段名是相同的
                hidehtml.append("<input type=\"hidden\" name=\"").append(tr.getTableid()).append("_ID\" value=\"").append(formUtil.getFormId()).append("_").append(tr.getRfieldname().toUpperCase()).append("\">").append("\n");

                // 关联子表的数据源名
                hidehtml.append("<input type=\"hidden\" name=\"").append(tr.getTableid()).append("_TABLENAME\" value=\"").append(tr.getRtablename()).append("\">").append("\n");

                // 关联表的父表ID
                hidehtml.append("<input type=\"hidden\" name=\"RFORMID_").append(formUtil.getFormId()).append("\" value=\"").append(tr.getTableid()).append("\">");

                // 对于添加,需要将关联字段的值赋空.
                if (!formUtil.getDataId().equals(formUtil.getParentId())) // 不等表示是添加操作
                {
                    // Clears the value of the main form's relation field (F1_PID in the example)
                    // in the browser.
                    script.append("$(\"").append(formUtil.getFormId()).append("_").append(tr.getRfieldname().toUpperCase()).append("\").value='';");
                }
            }
        }

        // The check script comes first. The script tag is added only if some script exists at this
        // point, and it also sets IsDocBeingEdited to the user right value.
        script.append(FormStaticFun.getCheckScript(checkfields, formUtil.getFormId()));
        if (script.length() > 0) {
            script.insert(0, "<script>");
            script.append("var IsDocBeingEdited=" + formUtil.getUserAuth() + ";");
            script.append("</script>");
        }
        // 加入默认表单/自由表单的脚本.
        if (formflag == 2 || formflag == 1) script.append(FormStaticFun.replaceValue((formflag == 1 ? formUtil.getGraphicForm().getJsscript() : formUtil.getDefaultForm().getJsscript()), formUtil.getDefaultMap()));
        else
            script.append(formUtil.getDefaultForm().getJsscript());
        // 加入子表单的脚本
        List subFormids = formUtil.getSubFormIds();
        // Includes scripts for the sub forms registered in formUtil, with default values
        // substituted in each one.
        int n = subFormids.size();
        for (int i = 0; i < n; i++) {
            script.append(FormStaticFun.replaceValue(FormStaticSQL.getInstance().getFormScript(String.valueOf(subFormids.get(i)), formUtil.getIdentifier()), formUtil.getDefaultMap()));
        }

        // 完成showhtml
        showhtml.append(hidehtml).append(script);
        
        // Forms that are not default forms also carry the raw control lists in four hidden inputs.
        // This reads the control map directly, so that map must be present.
        if (!formUtil.isDefForm()) {
            
            showhtml.append("<input type=\"hidden\" value=\"" + formUtil.getControlMap().get("read").toString() + "\" id=\"mapread\" name=\"mapread\"/>");
            showhtml.append("<input type=\"hidden\" value=\"" + formUtil.getControlMap().get("edit").toString() + "\" id=\"mapedit\" name=\"mapedit\"/>");
            showhtml.append("<input type=\"hidden\" value=\"" + formUtil.getControlMap().get("hidden").toString() + "\" id=\"maphidden\" name=\"maphidden\"/>");
            showhtml.append("<input type=\"hidden\" value=\"" + formUtil.getControlMap().get("check").toString() + "\" id=\"mapcheck\" name=\"mapcheck\"/>");
        }
        if (formflag == 2 || formflag == 1) return showhtml.toString();
        else
            return FormStaticFun.replaceValue(showhtml.toString(), formUtil.getDefaultMap());
    }

    /**
     * 根据表单格式化成HTML.
     * @param formUtil 对于的表单格式
     * @return 返回格式化好的表单内容
     */
    public String getPrintHtml(FormUtil formUtil, String oldform) {
        // Renders the read-only print version: no stored values are loaded here, no mode is chosen
        // and no validation is added.
        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.DefaultHTML.defaultFormAnalysisStart", formUtil.getRequest()));
        List formFields = formUtil.getFormFields();
        StringBuffer showhtml = new StringBuffer();
        StringBuffer script = new StringBuffer();
        showhtml.append("<div>");
        showhtml.append("<table class=\"basicinfo\">");

        // 主表单标题
        String formName = formUtil.getDefaultForm().getFormName();
        showhtml.append("<tr><th colspan=\"2\">").append(LangUtil.getOutPutLanguageInfo(formUtil.getFormId(), formName, formName, formUtil.getRequest())).append("</th></tr>");

        // The print list layout is 0 formUtil, 1 visible HTML, 2 script, 3 oldform. It is read by
        // makePrintHtml and SubForm in this order.
        ArrayList subformpara = new ArrayList();
        subformpara.add(formUtil);
        subformpara.add(showhtml);
        subformpara.add(script);
        subformpara.add(oldform);

        // 得到主表单的HTML
        makePrintHtml(formFields, 1, subformpara, formUtil.getFormId());

        // 得到子表单的HTML
        List subformids = FormStaticSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier());
        if (subformids != null && subformids.size() != 0) {
            int n = subformids.size();
            for (int i = 0; i < n; i++) {
                String subformid = (String) subformids.get(i);
                getPrintSubFormHtml(subformid, subformpara);
            }
        }
        showhtml.append("</table></div>");
        // The collected print statements are wrapped into a _getValue function that is defined
        // after the table.
        script.insert(0, "<script>function _getValue(){").append("}</script>");
        return showhtml.append(script).toString();
    }

    /**
     * 根据子表单的ID获得子表单的HTML.
     */
    @Override
    public void getPrintSubFormHtml(String formid, ArrayList para) {
        // Looks up the sub form definition. An unknown ID is logged and skipped, just as in the
        // editing path.
        FormUtil formUtil = (FormUtil) para.get(0);
        FormBase form = FormStaticSQL.getInstance().getDefaultForm(formid, formUtil.getIdentifier());
        if (form == null)// 如果没有找到对应的子表单，提示有错误
        {
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.DefaultHTML.getSubFormFailed", formUtil.getRequest()) + formid);
            return;
        }
        StringBuffer showhtml = (StringBuffer) para.get(2);
        List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil.getIdentifier());
        // 构造子表单的HTML.
        makePrintHtml(formFields, 0, para, formid);
    }

    /**
     * 构造格式化的HTML.
     */
    private void makePrintHtml(List formFields, int flag, ArrayList para, String mlObjectId) {
        FormUtil formUtil = (FormUtil) para.get(0);
        StringBuffer showhtml = (StringBuffer) para.get(1);
        StringBuffer script = (StringBuffer) para.get(2);

        String oldform = (String) para.get(3);
        int n = formFields.size();
        for (int i = 0; i < n; i++) {
            FormField ff = (FormField) formFields.get(i);
            String key = String.valueOf(ff.getFieldname());
            if (key.equals("ID")) continue;
            boolean iscolspan = false; // 是否跨列显示
            if (ff.getInputtype() != null && ff.getInputtype().length() != 0) {
                int inttype = Integer.parseInt(ff.getInputtype());
                // Types 23 and 4 are laid out as spanning rows, with the label aligned to the top.
                if (inttype == 23 || inttype == 4) iscolspan = true;
                // 子表单类型字段只在主表单中处理
                if (inttype == 34) {
                    // The print renderer also receives the request. Type 34 fields are expanded
                    // only from the main form.
                    if (flag == 1) SubForm.getInstance().getPrintSubFormHtml(ff, this, para, formUtil.getRequest());
                    continue;
                }
            }

            String fieldNameDisplay = LangUtil.getOutPutLanguageInfo(mlObjectId, ff.getFieldName(), ff.getFieldName(), formUtil.getRequest());
            showhtml.append("  <tr>").append("\n");
            if (iscolspan) // 跨列字段的名称顶端对齐
                showhtml.append(" <td class=\"tdtext\" valign=top>").append(fieldNameDisplay).append("：").append("</td><td  >");
            else
                showhtml.append("<td class=\"tdtext\">").append(fieldNameDisplay).append("：").append("<td>");

            // Writes the field's printed value into showhtml and appends any statements to script,
            // which later forms the _getValue body.
            FieldTypeParse.FieldPrintHTML(showhtml, script, ff, formUtil, oldform);
            showhtml.append("</td></tr>");
        }
    }

    /**
     * 获得数据库中间表的连接
     * @return 数据连接标识，有数据标识时优先使用
     */
    public String getMiddleDbIdentifier(FormUtil formUtil) {
        // Returns the data identifier when it has a value and otherwise falls back to the form's
        // identifier, so record data can come from a different connection than the form
        // definition.
        String dbMiddleIdentifier = formUtil.getIdentifier();
        if (StringUtil.hasValue(formUtil.getDataidentifier())) dbMiddleIdentifier = formUtil.getDataidentifier();

        return dbMiddleIdentifier;
    }
}
