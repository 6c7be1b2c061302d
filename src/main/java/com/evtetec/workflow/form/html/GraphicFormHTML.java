/*
 * Builds the HTML of a graphic form, in which each field sits in an absolutely positioned div over
 * a background image sized to the form, in two forms: an editable page and a print page.
 * getFormHtml and getPrintHtml read the field list and the div layout and pick a mode parser. They
 * pack the shared buffers and settings into a positional ArrayList and pass it to makeHTML or
 * makePrintHtml, first for the main form and then, through getSubFormHtml or getPrintSubFormHtml,
 * for each sub-form. The two paths lay out that list differently, so each reader must use the same
 * indices as its builder. Divs that carry a SQL statement become XSL-transformed tables through
 * TableSQLOut instead of fields.
 */
package com.evtetec.workflow.form.html;

import com.evtetec.db.Access;
import com.evtetec.util.ResourceUtils;
import com.evtetec.utils.StringUtil;
import com.evtetec.util.xml.transform.XmlXslTransformer;
import com.evtetec.workflow.form.FieldTypeParse;
import com.evtetec.workflow.form.FormBase;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.GraphicForm;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.flowMode;
import com.evtetec.workflow.form.mode.modeParseImpl;
import com.evtetec.workflow.form.mode.readerMode;
import com.evtetec.workflow.form.parse.SubForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图形化表单
 */
public class GraphicFormHTML implements FormImpl {

    /**
     * Shared instance returned by getInstance, created on the first call.
     */
    private static GraphicFormHTML FormHTML = null;

    private GraphicFormHTML() {
    }

    public static GraphicFormHTML getInstance() {
        if (FormHTML == null)
            FormHTML = new GraphicFormHTML();
        return FormHTML;
    }

    /**
     * 获取表单HTML
     *
     * @param formUtil
     * @return
     */
    public String getFormHtml(FormUtil formUtil) {

        List tableRelations = formUtil.getTableRelations();//联动相关字段
        List formFields = formUtil.getFormFields();//表单字段
        List subformids = FormStaticSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier());//子表单id
        // Loads the stored record values for the main table, its fields, sub-forms and linked
        // fields by parent id; FieldTypeParse reads this list later to fill each control.
        List moduleValue = FormStaticSQL.getInstance().getModuleValue(formUtil.getGraphicForm()
                .getTablename(), formUtil.getParentId(), formFields, subformids, tableRelations, formUtil
                .getIdentifier(), DefaultHTML.getInstance().getMiddleDbIdentifier(formUtil));//实例体
        List flowformdivs = FormStaticSQL.getInstance().getFlowFormDivs(formUtil.getFormId(), formUtil.getIdentifier());//divs
        List checkfields = new ArrayList();//必添字段
        StringBuffer showhtml = new StringBuffer();//HTML
        StringBuffer hidehtml = new StringBuffer();//隐藏字段contorl
        StringBuffer script = new StringBuffer();

        // These stay empty outside a flow. In a flow each control-map entry is lower-cased and
        // wrapped in pipes, e.g. "Name|Age" becomes "|name|age|", so a lookup of "|name|" matches
        // whole names only; a missing entry becomes "|null|".
        String checkfield = "";//必添字段
        String editfield = "";//可写字段
        String readfield = "";//可读字段
        String hidefield = "";//隐藏字段

        modeParseImpl mp = null;//字段写入类型判定
        if (formUtil.getControlMap() != null) {
            editfield = "|" + String.valueOf(formUtil.getControlMap().get("edit")).toLowerCase() + "|";
            checkfield = "|" + String.valueOf(formUtil.getControlMap().get("check")).toLowerCase() + "|";
            readfield = "|" + String.valueOf(formUtil.getControlMap().get("read")).toLowerCase() + "|";
            hidefield = "|" + String.valueOf(formUtil.getControlMap().get("hidden")).toLowerCase() + "|";
            // A control map means a flow step and uses flowMode; otherwise userAuth 2 gets
            // readerMode and every other value gets defaultMode.
            mp = flowMode.getInstance();
        } else {
            if (formUtil.getUserAuth() == 2)
                mp = readerMode.getInstance();
            else
                mp = defaultMode.getInstance();
        }

        // Positional parameter list read by makeHTML at indices 0 to 10 and also handed to
        // SubForm; adding or reordering entries breaks the casts there.
        ArrayList subformpara = new ArrayList();
        subformpara.add(formUtil);//FormUtil
        subformpara.add(moduleValue);//实例体
        subformpara.add(showhtml);//html
        subformpara.add(script);//js
        subformpara.add(mp);//字段mode
        subformpara.add(checkfields);//必添字段
        subformpara.add(checkfield);//必填拼写
        subformpara.add(editfield);//可编辑字段字符串
        subformpara.add(readfield);//可读字段字符串
        subformpara.add(hidefield);//隐藏字段字符串
        subformpara.add(hidehtml);//隐藏字段html


        // Outer div sized to the form's width and height with its background image; the field divs
        // added by makeHTML are positioned absolutely inside it.
        showhtml.append("<div align=center style=\"")
                .append("POSITION: relative;text-align:center;margin: 0 auto; background-image:url(" + formUtil.getAppPath() + formUtil.getGraphicForm()
                        .getServerpath() + ");" +
                        "width:" + formUtil.getGraphicForm().getWidth() + "px;height:" + formUtil.getGraphicForm()
                        .getHeight() + "px;background-repeat:no repeat\">");//表单区域
        // Flag 1 marks the main form, so type-34 fields expand into sub-forms here.
        makeHTML(formFields, 1, subformpara, flowformdivs);//主体HTML
        showhtml.append("</div>");//表单区域End

        // Each listed sub-form that loads is rendered into the same buffers. Only sub-forms with a
        // background image get a wrapper div of their own size; the rest add their field divs
        // directly. Ids that fail to load are left out of getSubFormIds.
        if (subformids != null && subformids.size() != 0) {
            String filePath = ResourceUtils.projectPath();
            List lstRealSubFormIds = new ArrayList();
            for (int i = 0, n = subformids.size(); i < n; i++) {
                String subformid = (String) subformids.get(i);
                FormBase form = FormStaticSQL.getInstance().getGraphicForm(subformid, filePath, formUtil.getIdentifier());//对象
                GraphicForm graphForm = (GraphicForm)form;
                if (graphForm != null) {
                    lstRealSubFormIds.add(subformid);
                    if (StringUtil.hasValue(graphForm.getServerpath())) {
                        showhtml.append("<div align=center style=\"")
                                .append("POSITION: relative;text-align:center;margin: 0 auto; background-image:url(" + formUtil.getAppPath() + graphForm
                                        .getServerpath() + ");" +
                                        "width:" + graphForm.getWidth() + "px;height:" + graphForm.getHeight() + "px;" +
                                        "background-repeat:no repeat\">");//表单区域
                    }
                    // getSubFormHtml loads the form again by id, using the overload without the
                    // project path.
                    getSubFormHtml(subformid, subformpara);//子表单HTML
                    if (StringUtil.hasValue(graphForm.getServerpath())) {
                        showhtml.append("</div>");//表单区域End
                    }
                }
            }
            formUtil.getSubFormIds().addAll(lstRealSubFormIds);
        }

        // Hands the three buffers and the required-field list that makeHTML filled to
        // DefaultHTML.makeFormPage for page assembly.
        return DefaultHTML.makeFormPage(showhtml, script, hidehtml, formUtil, tableRelations, checkfields, 1);
    }

    /**
     * 获取子表单HTML
     *
     * @param formid 子表单ID
     * @param para   参数
     */
    @Override
    public void getSubFormHtml(String formid, ArrayList para) {
        FormUtil formUtil = (FormUtil) para.get(0);

        FormBase form = FormStaticSQL.getInstance().getGraphicForm(formid, formUtil.getIdentifier());//表单对象
        // A sub-form that cannot be loaded is logged and adds nothing to the page.
        if (form == null) {
            FormStaticFun.println(LangUtil
                    .getOutPutLanguageInfo("com.evtetec.workflow.form.html.GraphicFormHTML.getSubFormFailed", formUtil
                            .getRequest()) + formid);
            return;
        }

        List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil
                .getIdentifier());//字段
        List flowformdivs = FormStaticSQL.getInstance().getFlowFormDivs(formid, formUtil.getIdentifier());//divs
        // Flag 0 marks a sub-form: its fields get BName "a", and type-34 fields inside it are not
        // expanded, so sub-forms nest one level only.
        makeHTML(formFields, 0, para, flowformdivs);
    }

    /**
     * 生成HTML
     *
     * @param formFields 字段
     * @param flag       判断主表，子表，从表
     * @param para       参数
     */
    private void makeHTML(List formFields, int flag, ArrayList para, List flowformdivs) {

        FormUtil formUtil = (FormUtil) para.get(0);
        List moduleValue = (List) para.get(1);//module表字段
        StringBuffer showhtml = (StringBuffer) para.get(2);//HTML
        StringBuffer script = (StringBuffer) para.get(3);
        modeParseImpl mp = (modeParseImpl) para.get(4);
        List checkfields = (ArrayList) para.get(5);//必填字段容器
        String checkfield = String.valueOf(para.get(6));//必填
        String editfield = String.valueOf(para.get(7));//写入
        String readfield = String.valueOf(para.get(8));//读入
        String hidefield = String.valueOf(para.get(9));//隐藏
        StringBuffer hidehtml = (StringBuffer) para.get(10);//隐藏字段HTML
        // Keyed by field id so each layout div can find its field through its fieldid; a div whose
        // id matches no field is skipped without output.
        LinkedHashMap fieldsMap = (LinkedHashMap) getFieldsMap(formFields);
        // Counts writable controls in this call only, starting at 1 for the main form and again
        // for each sub-form; the first writable field gets "1", the next "2".
        int tableindex = 1;
        // Divs are emitted in the order getFlowFormDivs returns them.
        for (int i = 0, n = flowformdivs.size(); i < n; i++) {
            HashMap map = (HashMap) flowformdivs.get(i);
            String tablesql = (String) map.get("tablesql");
            // A div with SQL renders a query table instead of a field. divtop, divleft and width
            // go through Integer.parseInt, so a non-numeric value throws NumberFormatException;
            // height is copied as it is.
            if (tablesql != null && tablesql.length() != 0) {
                showhtml.append("<div title=\"").append(map.get("divname")).append("\"").append(" style=\"")
                        .append("OVERFLOW: auto; POSITION: absolute")
                        .append(";TOP:").append(Integer.parseInt(String.valueOf(map.get("divtop")))).append("px;")
                        .append("LEFT:").append(Integer.parseInt(String.valueOf(map.get("divleft"))))
                        .append("px;WIDTH:").append(Integer.parseInt(String.valueOf(map.get("width"))))
                        .append("px;HEIGHT:").append(map.get("height")).append("px\">");
                TableSQLOut(showhtml, formUtil, tablesql, map);
                showhtml.append("</div>");
                continue;
            }

            String fieldid = String.valueOf(map.get("fieldid"));//字段ID
            FormField ff = (FormField) fieldsMap.get(fieldid);//当前字段
            if (ff != null) {
                if (flag == 0) {
                    ff.setBName("a");//判断是子表单
                }
                String key = String.valueOf(ff.getFieldname());//对应字段名
                // The ID field writes the raw data id with no wrapper div.
                if (key.equals("ID")) {
                    showhtml.append(formUtil.getDataId());
                    continue;
                }
                // Mode comes from the first three characters of the field's map mode; a map mode
                // shorter than three characters makes substring throw.
                int mode = mp.getMode(ff.getMapMode().substring(0, 3), key, editfield, readfield, hidefield);
                // Type 34 (sub-form field) is delegated to SubForm only from the main form and
                // never gets a div of its own.
                if (Integer.parseInt(ff.getInputtype()) == 34) {
                    if (flag == 1) {
                        SubForm.getInstance().getSubFormHtml(ff, this, para);
                    }
                    continue;
                }

                // Mode 100 (hidden) writes the control into hidehtml instead of a positioned div.
                if (mode == 100) {
                    FieldTypeParse.FieldHtml(hidehtml, ff, moduleValue, formUtil, mode, "", "");
                    continue;
                }
                showhtml.append("<div title=\"").append(map.get("divname")).append("\"").append(" style=\"");
                // A type-1 field counts as a text area when its line count is above 1 or its
                // selecttype is not "0". E.g. txtlinenum "4" gives a text area; "1" with
                // selecttype "2" also does; "1" with selecttype "0" stays single-line.
                boolean isTextArea = false;
                //如果是文本框，且行数为多行，就显示
                if (Integer.parseInt(ff.getInputtype()) == 1) {
                    boolean textarea = false;
                    boolean isNum = false;//默认false
                    int linenum = Integer.parseInt(ff.getTxtlinenum());
                    if (linenum > 1) {
                        textarea = true;
                    } else if (!ff.getSelecttype().equals("0")) {
                        textarea = true;
                        linenum = 3;
                    }
                    if (textarea && !isNum) {
                        isTextArea = true;
                    }
                }
                // Types 19, 28, 29 and 13 get no overflow rule. Text areas and type 42 scroll only
                // vertically, and every other type scrolls both ways.
                if (Integer.parseInt(ff.getInputtype()) != 19
                        && Integer.parseInt(ff.getInputtype()) != 28
                        && Integer.parseInt(ff.getInputtype()) != 29
                        && Integer.parseInt(ff.getInputtype()) != 13
                ) {
                    if (isTextArea || Integer.parseInt(ff.getInputtype()) == 42) {
                        showhtml.append("OVERFLOW-x: hidden;overflow-y:auto;");
                    } else
                        showhtml.append("OVERFLOW: auto;");
                }
                showhtml.append(" POSITION: absolute")
                        .append(";TOP:").append(Integer.parseInt(String.valueOf(map.get("divtop")))).append("px;")
                        .append("LEFT:").append(Integer.parseInt(String.valueOf(map.get("divleft"))))
                        .append("px;WIDTH:").append(Integer.parseInt(String.valueOf(map.get("width"))))
                        .append("px;HEIGHT:").append(map.get("height")).append("px;")
                        .append("text-align:left;");

                // Every field except type 11 and text areas is kept on one line.
                if (Integer.parseInt(ff.getInputtype()) != 11
                        && !isTextArea) {
                    showhtml.append(" white-space:nowrap;");//不换行
                }

                showhtml.append("\">");
                // The div's size is copied onto the field so FieldTypeParse can size the control
                // to fit it.
                ff.setHeight(String.valueOf(map.get("height")));
                ff.setSelfWidth(String.valueOf(map.get("width")));
                // Mode 10 renders read-only with no style class or index. Any mode other than 10
                // or 1 leaves an empty positioned div.
                if (mode == 10) {//只读
                    script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, "", ""));
                } else if (mode == 1) {
                    // Required styling: outside a flow a field is required when allownull is "0";
                    // in a flow it is required when its lower-cased name appears in the
                    // pipe-wrapped check list.
                    String classNme = "class=\"MannerInput\"";
                    if (formUtil.getControlMap() == null) {//不是流程
                        if (ff.getAllownull().equals("0")) {//必填
                            classNme = "class=\"btinput\"";
                            checkfields.add(ff);
                        }
                    } else {//流程
                        if (checkfield.indexOf("|" + key.toLowerCase() + "|") != -1) {
                            classNme = "class=\"btinput\"";
                            checkfields.add(ff);
                        }
                    }
                    int iFieldType = Integer.parseInt(ff.getInputtype());
                    // These four types drop the required style and are taken off the required list
                    // again after the checks above.
                    if(iFieldType==37
                            ||iFieldType== 38
                            ||iFieldType== 18
                            ||iFieldType== 16
                            ) {
                        classNme = "class=\"MannerInput\"";//这些类型不使用必填样式，也不做必填校验
                        checkfields.remove(ff);
                    }
                    // FieldHtml writes the control into showhtml and returns script that is
                    // collected for the page.
                    script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, classNme,
                            (tableindex++) + ""));//可写
                }
                showhtml.append("</div>");//END
            }
        }

    }

    /**
     * 按SQL查询结果经XSL转换生成表格
     */
    private void TableSQLOut(StringBuffer showhtml, FormUtil formUtil, String tablesql, Map map) {
        // The tablestyle entry holds the XSL; without it nothing is rendered and the query is not
        // run.
        String xsl = (String) map.get("tablestyle");
        if (xsl == null || xsl.length() == 0) {
            return;
        }
        // The literal |dataid| in the SQL is replaced with the parent record id before the query
        // runs.
        tablesql = tablesql.replaceAll("\\|dataid\\|", formUtil.getParentId());
        List table = null;
        try {
            if (formUtil.getIdentifier() == null) {
                table = Access.getMultiMap(tablesql, null, formUtil.getIdentifier());

            } else {
                table = Access.getMultiMap(tablesql, null, formUtil.getIdentifier());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (table == null || table.size() == 0) {
            return;
        }
        // Each row becomes a tr element whose children are named after the columns, e.g. a row
        // {NAME=abc} gives <tr><NAME>abc</NAME></tr>. Values pass through StringUtil.encode, and
        // null values become "null".
        StringBuffer tableXML = new StringBuffer();
        tableXML.append("<table>");
        Map tmpMap = null;
        for (int p = 0, q = table.size(); p < q; p++) {
            tmpMap = (Map) table.get(p);
            // Null or empty rows add no tr element.
            if (tmpMap == null || tmpMap.isEmpty())
                continue;
            tableXML.append("<tr>");
            for (Iterator mapIt = tmpMap.keySet().iterator(); mapIt.hasNext(); ) {
                String fieldName = (String) mapIt.next();
                tableXML.append("<").append(fieldName).append(">").
                        append(StringUtil.encode(String.valueOf(tmpMap.get(fieldName)))).append("</").append(fieldName).append(">");
            }
            tableXML.append("</tr>");
        }
        tableXML.append("</table>");
        try {
            // A failed transform is printed and nothing is appended.
            showhtml.append(new String(XmlXslTransformer.newInstance().getTransformedString(xsl, tableXML.toString()).
                    getBytes("UTF-8"), "UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 把字段容器转化成HASHMAP
     *
     * @param result
     * @return
     */
    private LinkedHashMap getFieldsMap(List result) {

        // Key is String.valueOf of the field id; when two fields share an id, the later one
        // replaces the earlier.
        LinkedHashMap hashMap = new LinkedHashMap();
        for (int i = 0, n = result.size(); i < n; i++) {
            FormField ff = (FormField) result.get(i);
            String key = String.valueOf(ff.getId());
            hashMap.put(key, ff);
        }
        return hashMap;
    }

    /**
     * 打印表单
     *
     * @param formUtil
     * @param oldform  原表ID
     * @return
     */
    public String getPrintHtml(FormUtil formUtil, String oldform) {
        FormStaticFun.println(LangUtil
                .getOutPutLanguageInfo("com.evtetec.workflow.form.html.GraphicFormHTML.getTableField", formUtil
                        .getRequest()));
        List formField = formUtil.getFormFields();//字段
        List flowformdivs = FormStaticSQL.getInstance().getFlowFormDivs(formUtil.getFormId(), formUtil.getIdentifier());//divs

        StringBuffer showhtml = new StringBuffer();//HTML
        StringBuffer script = new StringBuffer();//JS
        // The print wrapper gets the background image and fixed size only when printstyle is "0";
        // otherwise it carries no size.
        showhtml.append("<div align=center style=\"")
                .append("POSITION: relative;text-align:center;margin: 0 auto; ");//表单区域
        String editfield = "";//可写字段
        String readfield = "";//可读字段
        String hidefield = "";//隐藏字段
        //显示样式等于0，就要填充背景
        if (formUtil.getGraphicForm().getPrintstyle().equals("0")) {
            showhtml.append("background-image:url(" + formUtil.getAppPath() + formUtil.getGraphicForm().getServerpath() + ");" +
                    "width:" + formUtil.getGraphicForm().getWidth() + "px;height:" + formUtil.getGraphicForm()
                    .getHeight() + "px" +
                    ";background-repeat:no repeat");
        }
        showhtml.append("\">");

        // Outside a flow the print path always uses defaultMode, whatever the user's rights,
        // unlike getFormHtml.
        modeParseImpl mp = null;//字段写入类型判定
        if (formUtil.getControlMap() != null) {
            editfield = "|" + String.valueOf(formUtil.getControlMap().get("edit")).toLowerCase() + "|";
            readfield = "|" + String.valueOf(formUtil.getControlMap().get("read")).toLowerCase() + "|";
            hidefield = "|" + String.valueOf(formUtil.getControlMap().get("hidden")).toLowerCase() + "|";
            mp = flowMode.getInstance();
        } else {
            mp = defaultMode.getInstance();//设计表单
        }

        // Print parameter list, read by makePrintHtml at indices 0 to 7; it has no record values,
        // required-field data or hidden buffer.
        ArrayList subformpara = new ArrayList();
        subformpara.add(formUtil);//FormUtil
        subformpara.add(showhtml);//html
        subformpara.add(script);
        subformpara.add(mp);//字段mode
        subformpara.add(editfield);//可编辑字段字符串
        subformpara.add(readfield);//可读字段字符串
        subformpara.add(hidefield);//隐藏字段字符串
        subformpara.add(oldform);//原表ID

        makePrintHtml(formField, 1, subformpara, flowformdivs);
        showhtml.append("</div>");

        //获取子表单
        List subformids = FormStaticSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier());
        // Unlike getFormHtml, loaded sub-form ids are not recorded in getSubFormIds here.
        if (subformids != null && subformids.size() != 0) {
            String filePath = ResourceUtils.projectPath();
            for (int i = 0, n = subformids.size(); i < n; i++) {
                String subformid = (String) subformids.get(i);
                FormBase form = FormStaticSQL.getInstance().getGraphicForm(subformid, filePath, formUtil.getIdentifier());//对象
                GraphicForm graphForm = (GraphicForm)form;
                if (graphForm == null) {
                    continue;
                }
                //1.有背景的子表单才先加载DIV
                //2.如有背景的子表单定位与父表单相同，故偏移量与父表单偏移量一致
                if (StringUtil.hasValue(graphForm.getServerpath())) {
                    showhtml.append("<div align=center style=\"")
                            .append("POSITION: relative;text-align:center;margin: 0 auto; ");//表单区域

                    //显示样式等于0，就要填充背景
                    if (graphForm.getPrintstyle().equals("0")) {
                        showhtml.append("background-image:url(" + formUtil.getAppPath() + graphForm.getServerpath() + ");" +
                                "width:" + graphForm.getWidth() + "px;height:" + graphForm.getHeight() + "px" +
                                ";background-repeat:no repeat");
                    }
                    showhtml.append("\">");
                }
                getPrintSubFormHtml(subformid, subformpara);//子表单HTML
                if (StringUtil.hasValue(graphForm.getServerpath())) {
                    showhtml.append("</div>");//表单区域End
                }
            }

        }
        // All collected print script goes into one _getValue function placed after the HTML, so
        // the insert runs only after every form and sub-form has added its part.
        script.insert(0, "<script>function _getValue(){").append("}</script>");
        return showhtml.append(script).toString();
    }

    /**
     * Print version of getSubFormHtml: loads the sub-form, its fields and its divs, then renders
     * them with flag 0 so type-34 fields inside are not expanded.
     */
    @Override
    public void getPrintSubFormHtml(String formid, ArrayList para) {

        FormUtil formUtil = (FormUtil) para.get(0);

        FormBase form = FormStaticSQL.getInstance().getGraphicForm(formid, formUtil.getIdentifier());//表单对象
        if (form == null) {
            FormStaticFun.println(LangUtil
                    .getOutPutLanguageInfo("com.evtetec.workflow.form.html.GraphicFormHTML.getSubFormFailed", formUtil
                            .getRequest()) + formid);
            return;
        }

        List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil
                .getIdentifier());//字段
        List flowformdivs = FormStaticSQL.getInstance().getFlowFormDivs(formid, formUtil.getIdentifier());//divs

        makePrintHtml(formFields, 0, para, flowformdivs);
    }

    /**
     * Print rendering of one form's divs. TOP and LEFT add the main graphic form's Y and X
     * offsets, even for sub-form divs; e.g. divtop 120 with a YOffset of 15 gives TOP:135px.
     * Fields in mode 100 or 0 produce no div at all.
     */
    private void makePrintHtml(List formField, int flag, ArrayList para, List flowformdivs) {

        FormUtil formUtil = (FormUtil) para.get(0);

        StringBuffer showhtml = (StringBuffer) para.get(1);//HTML
        StringBuffer script = (StringBuffer) para.get(2);//JS
        modeParseImpl mp = (modeParseImpl) para.get(3);

        String editfield = String.valueOf(para.get(4));//写入
        String readfield = String.valueOf(para.get(5));//读入
        String hidefield = String.valueOf(para.get(6));//隐藏
        String oldform = String.valueOf(para.get(7));//原表ID

        LinkedHashMap fieldsMap = getFieldsMap(formField);

        for (int i = 0, n = flowformdivs.size(); i < n; i++) {
            HashMap map = (HashMap) flowformdivs.get(i);
            String tablesql = (String) map.get("tablesql");
            if (tablesql != null && tablesql.length() != 0) {
                showhtml.append("<div title=\"").append(map.get("divname")).append("\"").append(" style=\"")
                        .append("OVERFLOW: auto; POSITION: absolute")
                        .append(";TOP:").append(Integer.parseInt(String.valueOf(map.get("divtop"))) + formUtil.getGraphicForm()
                                .getYOffset()).append("px;")
                        .append("LEFT:").append(Integer.parseInt(String.valueOf(map.get("divleft"))) + formUtil.getGraphicForm()
                                .getXOffset()).append("px;WIDTH:")
                        .append(Integer.parseInt(String.valueOf(map.get("width")))).append("px;HEIGHT:")
                        .append(map.get("height")).append("px\">");
                TableSQLOut(showhtml, formUtil, tablesql, map);
                showhtml.append("</div>");
                continue;
            }
            String fieldid = String.valueOf(map.get("fieldid"));//字段ID
            FormField ff = (FormField) fieldsMap.get(fieldid);//当前字段
            if (ff != null) {
                // The width is set before the branch, so ID and sub-form fields get it too.
                ff.setSelfWidth(String.valueOf(map.get("width")));//宽度
                String key = String.valueOf(ff.getFieldname());//对应字段名
                if (key.equals("ID")) {
                    showhtml.append(formUtil.getDataId());
                } else if (Integer.parseInt(ff.getInputtype()) == 34) {//子表单
                    if (flag == 1) {
                        SubForm.getInstance().getPrintSubFormHtml(ff, this, para, formUtil.getRequest());
                    }
                } else {
                    int mode = mp.getMode(ff.getMapMode().substring(0, 3), key, editfield, readfield, hidefield);
                    if (mode != 100 && mode != 0) {
                        showhtml.append("<div ").append(" style=\"")//宽 长
                                .append("OVERFLOW: auto; POSITION: absolute")
                                .append(";TOP:").append(Integer.parseInt(String.valueOf(map.get("divtop"))) + formUtil.getGraphicForm()
                                        .getYOffset()).append("px;")
                                .append("LEFT:").append(Integer.parseInt(String.valueOf(map.get("divleft"))) + formUtil.getGraphicForm()
                                        .getXOffset()).append("px;WIDTH:")
                                .append(Integer.parseInt(String.valueOf(map.get("width")))).append("px;HEIGHT:")
                                .append(map.get("height")).append("px\">");
                        FieldTypeParse.FieldPrintHTML(showhtml, script, ff, formUtil, oldform);
                        showhtml.append("</div>");//END
                    }

                }
            }
        }
    }
}
