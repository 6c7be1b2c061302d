/*
 * Renders a form that has no designer template as a two-column table. getFormHtml writes a title
 * row, lays out every main-form field through makeHTML, and then appends each sub-form's fields
 * through getSubFormHtml into the same table. Hidden fields are gathered in a separate buffer. The
 * mode parser and the pipe-wrapped permission strings, shared through one positional parameter
 * list, decide whether each field is read-only, editable or hidden. makeFormPage, which CustomHTML
 * also calls, closes every page by adding hidden identity and relation inputs, the required-field
 * script and, for graphic forms, the permission lists.
 */
package com.evtetec.form.formstatic.html;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.mode.flowMode;
import com.evtetec.form.formstatic.mode.modeParseImpl;
import com.evtetec.form.formstatic.mode.readerMode;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.form.formstatic.vo.TableRelation;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认表单填充的内容。
 */
public class DefaultHTML implements FormImpl {

    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static DefaultHTML FormHTML = null;

    /**
     * 静态表单解释器
     */
    private DefaultHTML() {}

    public static DefaultHTML getInstance() {
        if (FormHTML == null) {
            FormHTML = new DefaultHTML();
        }

        return FormHTML;
    }

    /**
     * 默认表单内容
     * 
     * @param formUtil
     * @param jspTypeFlag
     * @return
     */
    public String getFormHtml(FormStaticPublish formUtil, String jspTypeFlag) {

        FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
                "com.evtetec.workflow.form.html.DefaultHTML.defaultFormAnalysisStart", formUtil.getRequest()));

        // 关联列表
        List tableRelations = formUtil.getTableRelations();
        // 表单的字段
        List formFields = formUtil.getFormFields();
        // 主表对应的子表
        List subformids = FormStaticOperSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier());

        FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
                "com.evtetec.workflow.form.html.DefaultHTML.getData", formUtil.getRequest()));

        // 检查字段容器
        List checkfields = new ArrayList();
        // 展现部分HTML代码
        StringBuffer showhtml = new StringBuffer();
        // 隐藏部分HTML代码
        StringBuffer hidehtml = new StringBuffer();
        // 检查数据合法性的脚本
        StringBuffer script = new StringBuffer();

        // This table is closed only after all sub-forms have been appended, so the main-form and
        // sub-form rows share one table.
        showhtml.append("<div>").append("\r\n");
        showhtml.append("<table class=\"basicinfo\">").append("\r\n");

        String formName = formUtil.getDefaultForm().getFormName();
        String formNameDisplay = LangUtil.getFormViewMultiLanguageField(formUtil.getFormId(), formName, formName);

        showhtml.append("<tr><th colspan=\"2\">").append(formNameDisplay).append("</th></tr>").append("\r\n");

        String checkfield = ""; // 检查项
        String editfield = ""; // 编辑项
        String readfield = ""; // 可读项
        String hidefield = ""; // 隐藏项

        // 从静态表单对象中取出只读，可编辑，必填项，隐藏项权限信息
        editfield = "|" + (formUtil.getStaticEditFields()).toLowerCase() + "|";
        // Lowercased and pipe-wrapped so that makeHTML's "|key|" lookups match whole entries; e.g.
        // "a|b" becomes "|a|b|".
        checkfield = "|" + (formUtil.getStaticCheckFields()).toLowerCase() + "|";
        readfield = "|" + (formUtil.getStaticReadFields()).toLowerCase() + "|";
        hidefield = "|" + (formUtil.getStaticHiddenFields()).toLowerCase() + "|";

        // 设置权限范围信息
        modeParseImpl mp = null;

        // The "view" page type uses readerMode; any other or missing value uses flowMode.
        if (StringUtil.hasValue(jspTypeFlag) && jspTypeFlag.equals("view")) {
            mp = readerMode.getInstance();
        }else {
            mp = flowMode.getInstance();
        }

        ArrayList subformpara = new ArrayList();
        subformpara.add(formUtil);
        subformpara.add(null);
        subformpara.add(showhtml);
        subformpara.add(script);
        subformpara.add(mp);
        subformpara.add(checkfields);
        subformpara.add(checkfield);
        subformpara.add(editfield);
        subformpara.add(readfield);
        subformpara.add(hidefield);
        // Index 10 holds the hidden-input buffer, which only this class's makeHTML reads;
        // CustomHTML's list ends at index 9.
        subformpara.add(hidehtml);
        makeHTML(formFields, 1, subformpara);

        // The ids are registered on the publish object, and each sub-form is rendered in list
        // order after all main-form rows.
        if (subformids != null && subformids.size() != 0) {
            formUtil.getSubFormIds().addAll(subformids);

            int n = subformids.size();
            for (int i = 0; i < n; i++) {
                String subformid = (String) subformids.get(i);
                getSubFormHtml(subformid, subformpara);
            }
        }
        
        showhtml.append("</table></div>");
        
        // Flag 2 makes makeFormPage take the table name from the default form.
        return makeFormPage(showhtml, script, hidehtml, formUtil, tableRelations, checkfields, 2);
    }

    /**
     * 加入子表内容
     */
    @Override
    public void getSubFormHtml(String formid, ArrayList para) {
        // 表单公共类
        FormStaticPublish formUtil = (FormStaticPublish) para.get(0);
        // An unknown sub-form id is logged and produces no rows.
        FormBase form = FormStaticOperSQL.getInstance().getDefaultForm(formid, formUtil.getIdentifier());
        if (form == null) {
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
                    "com.evtetec.workflow.form.html.DefaultHTML.getSubFormFailed", formUtil.getRequest())
                    + formid);
            return;
        }

        // 字段集合
        List formFields = FormStaticOperSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil.getIdentifier());
        formFields = FormStaticOperSQL.setStaticFormFields(formFields, formUtil.getFormId());
        // Passing the sub-form id lets makeHTML look up field labels under that id instead of
        // under the main form id.
        makeHTML(formFields, 0, para, formid);
    }

    /*
     * 动态生成页面上的所有表单，加入一些基本参数设置
     */
    private void makeHTML(List formFields, int flag, ArrayList para) {
        // Main-form entry: the sub-form id stays empty because flag 1 uses the main form id for
        // labels.
        makeHTML(formFields, flag, para, "");
    }

    private void makeHTML(List formFields, int flag, ArrayList para, String subformid) {
        // 表单公共类
        FormStaticPublish formUtil = (FormStaticPublish) para.get(0);
        List moduleValue = (List) para.get(1);
        // 展现部分HTML代码
        StringBuffer showhtml = (StringBuffer) para.get(2);
        // 检查数据合法性的脚本
        StringBuffer script = (StringBuffer) para.get(3);
        // 模式接口
        modeParseImpl mp = (modeParseImpl) para.get(4);
        // 检查字段容器
        List checkfields = (ArrayList) para.get(5);
        String checkfield = String.valueOf(para.get(6));
        String editfield = String.valueOf(para.get(7));
        String readfield = String.valueOf(para.get(8));
        String hidefield = String.valueOf(para.get(9));
        StringBuffer hidehtml = (StringBuffer) para.get(10);
        int tableindex = 1;
        
        String mlObjectId = "";
        // Labels are looked up under the main form id for flag 1 and under the sub-form id
        // otherwise.
        if (flag == 1) {
            mlObjectId = formUtil.getFormId();
        }else {
            mlObjectId = subformid;
        }
        
        int n = formFields.size();
        for (int i = 0; i < n; i++) {
            FormField ff = (FormField) formFields.get(i);
            if (flag == 0) {
                ff.setBName("a");
            }
            String key = String.valueOf(ff.getFieldname());// 字段名称
            // ID fields are skipped before the mode is read, so they get neither a row nor a
            // hidden input.
            if (key.equals("ID")) {// 表单ID字段不用打印数据。
                continue;
            }
            // 对有权限的字段进行设定
            int mode = mp.getMode(ff.getMapMode().substring(0, 3), ff.getValidkey(), editfield, readfield, hidefield);
            boolean iscolspan = false;
            boolean isWord = false;

            if (ff.getInputtype() != null && ff.getInputtype().length() != 0) {
                int inttype = Integer.parseInt(ff.getInputtype());
                // Input type 23 spans both columns, with no label cell.
                if (inttype == 23) {
                    iscolspan = true;
                    isWord = true;
                }
            }
            
            String fieldNameDisplay = LangUtil.getFormViewMultiLanguageField(mlObjectId, ff.getFieldName(), ff.getFieldName());
            
            if (mode == 100) {//隐藏处理
                // Hidden fields write their markup to hidehtml, and the script text returned for
                // them is not kept.
                FieldTypeParse.FieldHtml(hidehtml, ff, moduleValue, formUtil, mode, "", "");
            }else if (mode == 10) {//只读处理
                mode = 10;

                showhtml.append("  <tr>").append("\r\n");
                // The label cell is 10% wide and the value cell 90%; FieldTypeParse writes the
                // field markup into the open value cell.
                if (iscolspan) {
                    showhtml.append(" <td  colspan=2>");
                }else if (!isWord) {
                    showhtml.append("  <td width=\"10%\" class=\"tdtext\">").append(fieldNameDisplay)
                            .append(":").append("</td>").append("<td width=\"90%\">");
                }else {
                    showhtml.append("  <td  width=\"10%\" class=\"tdtext\">").append(
                            "<td width=\"90%\">");
                }

                script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, "", ""));
                showhtml.append("</td></tr>").append("\r\n");
            }else if (mode == 1) {//编辑状态
                String classNme = "class=\"MannerInput\"";
                // The check list is consulted first, and the input-type test below can undo its
                // result.
                if (checkfield.indexOf("|" + ff.getValidkey().toLowerCase() + "|") != -1) {
                    classNme = "class=\"btinput\"";
                    checkfields.add(ff);
                }

                // 类型 16、18、37、38 的字段不做必填检查
                int iFieldType = (ff.getInputtype() != null && ff.getInputtype().length() != 0)
                        ? Integer.parseInt(ff.getInputtype()) : 0;
                // These four types are taken back out of checkfields, so they never keep the
                // btinput class or get a required check. A missing input type counts as 0 and is
                // not exempt.
                if (iFieldType == 37 || iFieldType == 38 || iFieldType == 18 || iFieldType == 16) {
                    classNme = "class=\"MannerInput\"";

                    checkfields.remove(ff);
                }

                if (iscolspan) {
                    showhtml.append("  <tr><td colspan=2>");
                }else if (!isWord) {
                    showhtml.append("  <tr><td width=\"10%\" class=\"tdtext\">").append(fieldNameDisplay)
                            .append("：").append("</td><td width=\"90%\">");
                }else {
                    showhtml.append("  <td  width=\"10%\" class=\"tdtext\">").append(
                            "<td width=\"90%\">");
                }

                // Post-increment numbers the editable fields 1, 2, 3 in order; each makeHTML call
                // restarts the count, so a sub-form's first editable field also gets "1".
                script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, classNme,
                        (tableindex++) + ""));
                showhtml.append("</td></tr>").append("\r\n");
            }
        }
    }

    /**
     * 动态生成表单页面
     */
    public static String makeFormPage(StringBuffer showhtml, StringBuffer script, StringBuffer hidehtml,
            FormStaticPublish formUtil, List tableRelations, List checkfields, int formflag) {

        // For form id F, these inputs are named FORMID, F_ID (always empty), F_TABLENAME and
        // F_DATAIDENTIFIER.
        hidehtml.append("<input type=\"hidden\" name=\"FORMID\" value=\"")
                .append(formUtil.getFormId()).append("\"/>").append("\n");

        hidehtml.append("<input type=\"hidden\" name=\"")
                .append(formUtil.getFormId()).append("_ID\" value=\"").append("\"/>")
                .append("\n");

        // Flag 1 reads the table name from the graphic form; flags 2 and 3 read it from the
        // default form.
        hidehtml.append("<input type=\"hidden\" name=\"")
                .append(formUtil.getFormId()).append("_TABLENAME\" value=\"")
                .append((formflag == 1) ? formUtil.getGraphicForm().getTablename() : formUtil.getDefaultForm().getTablename())
                .append("\"/>").append("\n");

        hidehtml.append("<input type=\"hidden\" name=\"").append(formUtil.getFormId())
                .append("_DATAIDENTIFIER\" value=\"").append(StringUtil.encode(formUtil.getDataidentifier()))
                .append("\">").append("\n");

        // Each relation adds four inputs. For form F related to table T on field "code", they are
        // RFORMID=T, T_ID="F_CODE", T_TABLENAME holding the related table name, and RFORMID_F=T.
        if (tableRelations != null && tableRelations.size() != 0) {
            int n = tableRelations.size();
            for (int i = 0; i < n; i++) {
                TableRelation tr = (TableRelation) tableRelations.get(i);
                hidehtml.append("<input type=\"hidden\" name=\"RFORMID\" value=\"").append(
                        tr.getTableid()).append("\"/>");
                hidehtml.append("<input type=\"hidden\" name=\"").append(tr.getTableid()).append(
                        "_ID\" value=\"").append(formUtil.getFormId()).append("_").append(
                        tr.getRfieldname().toUpperCase()).append("\"/>").append("\n");
                hidehtml.append("<input type=\"hidden\" name=\"").append(tr.getTableid()).append(
                        "_TABLENAME\" value=\"").append(tr.getRtablename()).append("\"/>").append(
                        "\n");

                hidehtml.append("<input type=\"hidden\" name=\"RFORMID_").append(
                        formUtil.getFormId()).append("\" value=\"").append(tr.getTableid()).append("\"/>");
            }
        }

        // The checks come from the fields collected during rendering, so this must run after every
        // makeHTML and sub-form call has finished.
        script.append(FormStaticOperSQL.getStaticCheckScript(checkfields, formUtil.getFormId()));
        // The script tags are added only when some script exists; the JSP expression below is
        // appended after the closing tag in either case.
        if (script.length() > 0) {
            script.insert(0, "<script>");
            script.append("</script>");
        }

        script.append("<%=assignValue.outPutFormJS()%>");

        // The final page order is visible markup, then hidden inputs, then scripts.
        showhtml.append(hidehtml).append(script);

        // Graphic forms carry four hidden permission lists with each entry's prefix stripped;
        // default forms carry only the check list, unchanged.
        if (!formUtil.isDefForm()) {//图形表单
            showhtml.append("<input type=\"hidden\" value=\"")
                    .append(changeFormFieldContent(formUtil.getStaticReadFields()))
                    .append("\" id=\"mapread\" name=\"mapread\"/>");
            showhtml.append("<input type=\"hidden\" value=\"")
                    .append(changeFormFieldContent(formUtil.getStaticEditFields())).append(
                            "\" id=\"mapedit\" name=\"mapedit\"/>");
            showhtml.append("<input type=\"hidden\" value=\"")
                    .append(changeFormFieldContent(formUtil.getStaticHiddenFields())).append(
                            "\" id=\"maphidden\" name=\"maphidden\"/>");
            showhtml.append("<input type=\"hidden\" value=\"")
                    .append(changeFormFieldContent(formUtil.getStaticCheckFields())).append(
                            "\" id=\"mapcheck\" name=\"mapcheck\"/>");

        }else {//默认表单处理
            showhtml.append("<input type=\"hidden\" value=\"").append(
                    formUtil.getStaticCheckFields()).append("\" id=\"mapcheck\" name=\"mapcheck\"/>");
        }


        // All three branches return the same text.
        if (formflag == 2) {// 默认表单
            return showhtml.toString();
        }else if (formflag == 1) {// 图表表单
            return showhtml.toString();
        }
        return showhtml.toString();
    }

    /**
     * 修改表单字段内容
     * 
     * @param strInitField
     * @return
     */
    private static String changeFormFieldContent(String strInitField) {
        StringBuffer sb = new StringBuffer();
        if (StringUtil.hasValue(strInitField)) {
            // Splits on "|", drops empty entries, removes each entry's text up to and including
            // its first "_", and rejoins with "|" minus the trailing one; e.g. "T_NAME|T_A_B"
            // becomes "NAME|A_B". Input that StringUtil.hasValue rejects is returned unchanged.
            String[] tmp = strInitField.split("\\|");
            if (tmp != null && tmp.length > 0) {
                for (int i = 0; i < tmp.length; i++) {
                    String value = tmp[i];
                    if (StringUtil.hasValue(value)) {
                        String[] tmpArra = value.split("_");
                        int iPosFix = tmpArra[0].length() + 1;
                        sb.append(value.substring(iPosFix)).append("|");
                    }
                }
                String returnValue = sb.toString().substring(0, sb.toString().length() - 1);
                return returnValue;
            }
        }

        return strInitField;
    }
}
