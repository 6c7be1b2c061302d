/*
 * Builds the page markup for a graphic form, where each field or data table sits in an absolutely
 * positioned layer drawn over a background image. getFormHtml picks a read-only or writable mode
 * parser and packs the shared buffers and field-name lists into one positional list. It then
 * renders the main form's layers, and renders each existing subform the same way through
 * getSubFormHtml. makeHTML walks the layer list, sending field layers to FieldTypeParse and SQL
 * layers through an XSL transform. DefaultHTML.makeFormPage assembles the collected visible
 * markup, hidden markup, script and required fields.
 */
package com.evtetec.form.formstatic.html;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.mode.flowMode;
import com.evtetec.form.formstatic.mode.modeParseImpl;
import com.evtetec.form.formstatic.mode.readerMode;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.form.formstatic.vo.GraphicForm;
import com.evtetec.utils.StringUtil;
import com.evtetec.util.xml.transform.XmlXslTransformer;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * 图形表单
 * 
 */
public class GraphicFormHTML implements FormImpl {
    /**
     * Single shared instance, created on the first getInstance call; the class keeps no other
     * state, so all per-form data travels in the parameter list.
     */
    private static GraphicFormHTML FormHTML = null;

    private GraphicFormHTML() {

    }

    public static GraphicFormHTML getInstance() {
        if (FormHTML == null) {
            FormHTML = new GraphicFormHTML();
        }
        return FormHTML;
    }

    /**
     * jspTypeFlag "view" selects the read-only parser; anything else, including null, selects the
     * writable one.
     */
    public String getFormHtml(FormStaticPublish formUtil, String jspTypeFlag) {
        List tableRelations = formUtil.getTableRelations();
        List formFields = formUtil.getFormFields();
        List subformids = FormStaticOperSQL.getInstance().getSubFormList(formUtil.getFormId(),
            formUtil.getIdentifier());
        List flowformdivs = FormStaticOperSQL.getInstance().getFlowFormDivs(formUtil.getFormId(),
            formUtil.getIdentifier());
        List checkfields = new ArrayList();
        StringBuffer showhtml = new StringBuffer();
        StringBuffer hidehtml = new StringBuffer();
        StringBuffer script = new StringBuffer();
        // 必填项标签
        String checkfield = "";
        // 可写字段
        String editfield = "";
        // 只读字段
        String readfield = "";
        // 隐藏字段
        String hidefield = "";
        // 设置参数
        editfield = "|" + formUtil.getStaticEditFields().toLowerCase() + "|";
        // Each list is lowercased and wrapped in pipes, e.g. name|title becomes |name|title|. A
        // later indexOf("|title|") then matches whole names only, never a partial one such as tit.
        checkfield = "|" + formUtil.getStaticCheckFields().toLowerCase() + "|";
        readfield = "|" + formUtil.getStaticReadFields().toLowerCase() + "|";
        hidefield = "|" + formUtil.getStaticHiddenFields().toLowerCase() + "|";
        // 获得模式解析对象
        modeParseImpl mp;
        // 如果是只读模式的解析
        if (StringUtil.hasValue(jspTypeFlag) && jspTypeFlag.equals("view")) {
            mp = readerMode.getInstance();
        } else {
            // 可写模式的解析
            mp = flowMode.getInstance();
        }
        // 建立存储表单参数的ArrayList
        ArrayList subformpara = new ArrayList();
        // makeHTML reads these back by position: 0 publisher, 1 module values, 2 visible HTML, 3
        // script, 4 mode parser, 5 required fields, 6 to 9 the required, editable, read-only and
        // hidden name lists, 10 hidden HTML. Inserting or moving an entry breaks every reader.
        subformpara.add(formUtil);
        // Slot 1 holds no module value here, so every field renderer on this page receives a null
        // data list.
        subformpara.add(null);
        subformpara.add(showhtml);
        subformpara.add(script);
        subformpara.add(mp);
        subformpara.add(checkfields);
        subformpara.add(checkfield);
        subformpara.add(editfield);
        subformpara.add(readfield);
        subformpara.add(hidefield);
        subformpara.add(hidehtml);
        // 输出外层大背景
        showhtml.append("<div align=center style=\"");
        // The main background URL is written with a JSP expression for the context path; subform
        // backgrounds below use formUtil.getAppPath() instead.
        showhtml.append("POSITION: relative;text-align:center;margin: 0 auto; background-image:url(<%=request.getContextPath()%>" + formUtil.getGraphicForm().getServerpath() + ");width:" + formUtil.getGraphicForm().getWidth()
            + "px;height:" + formUtil.getGraphicForm().getHeight() + "px;background-repeat:no repeat\">");
        // 生产一张表的
        makeHTML(formFields, 1, subformpara, flowformdivs);
        showhtml.append("</div>");
        // 子表单
        if (subformids == null || subformids.size() == 0) {} else {
            HttpSession session = formUtil.getRequest().getSession();
            // 专业表单path
            String filePath = session.getServletContext().getRealPath("");
            String serverInfo = session.getServletContext().getServerInfo();
            boolean wl =((String)serverInfo).toLowerCase().contains("weblogic");
            // When the server info names WebLogic, the root is taken from the resource URL for /
            // instead. On Windows that URL path has a slash before the drive letter, e.g. /C:/app/
            // becomes C:/app/.
            if (wl) {// weblogic
                try {
                    URL url = session.getServletContext().getResource("/");
                    filePath = url.getPath();
                    String osName = System.getProperty("os.name");
                    if (osName.toLowerCase().indexOf("windows") != -1) {
                        filePath = filePath.substring(1);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            List lstRealSubFormIds = new ArrayList();
            // 有子表
            int n = subformids.size();
            for (int i = 0; i < n; i++) {
                String subformid = (String) subformids.get(i);
                // 获得专业图形表单
                GraphicForm graphForm = FormStaticOperSQL.getInstance().getGraphicForm(subformid, filePath,
                    formUtil.getIdentifier());
                // Subforms whose definition cannot be loaded are skipped and left out of the
                // recorded subform IDs.
                if (graphForm == null) {
                    // 子表不存在或被删除
                } else {
                    lstRealSubFormIds.add(subformid);
                    // A subform with a background image gets its own sized wrapper div; without
                    // one, its layers are written straight into the page.
                    if (StringUtil.hasValue(graphForm.getServerpath())) {
                        showhtml.append("<div align=center style=\"");
                        showhtml
                            .append("POSITION: relative;text-align:center;margin: 0 auto; background-image:url("+formUtil.getAppPath()+ graphForm.getServerpath() + ");width:" + graphForm.getWidth()
                                + "px;height:" + graphForm.getHeight() + "px;background-repeat:no repeat\">");
                        
                    }
                    // Writes into the same shared buffers, so the subform's layers land inside the
                    // wrapper opened above.
                    getSubFormHtml(subformid, subformpara);
                    if (StringUtil.hasValue(graphForm.getServerpath())) {
                        showhtml.append("</div>");
                    }

                }
            }
            // Adds only the subforms that were found to the publisher's existing list.
            formUtil.getSubFormIds().addAll(lstRealSubFormIds);
        }
        return DefaultHTML.makeFormPage(showhtml, script, hidehtml, formUtil, tableRelations, checkfields,1);
    }

    /**
     * 获得子表单的html
     * 
     * @param formid
     * @param para
     */
    public void getSubFormHtml(String formid, ArrayList para) {
        // para must be the positional list built in getFormHtml; slot 0 is read as the publisher.
        FormStaticPublish formUtil = (FormStaticPublish) para.get(0);
        // 获得专业图形表单定义
        FormBase form = FormStaticOperSQL.getInstance().getGraphicForm(formid, formUtil.getIdentifier());
        // A missing definition logs a localized message followed by the ID and renders nothing.
        if (form == null) {
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.GraphicFormHTML.getSubFormFailed",
                formUtil.getRequest()) + formid);
            return;
        }
        // 获得数据项集合
        List formFields = FormStaticOperSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(),
            formUtil.getIdentifier());
        // Fields are loaded by subform and table, then adjusted by setStaticFormFields against the
        // main form's ID before rendering.
        formFields = FormStaticOperSQL.setStaticFormFields(formFields, formUtil.getFormId());
        // 获得布局层集合
        List flowformdivs = FormStaticOperSQL.getInstance().getFlowFormDivs(formid,formUtil.getIdentifier());
        // 生产一个子表单
        makeHTML(formFields, 0, para, flowformdivs);
    }

    /**
     * 生产html
     * 
     * @param formFields
     * @param flag
     * @param para
     * @param flowformdivs
     */
    private void makeHTML(List formFields, int flag, ArrayList para, List flowformdivs) {
        // The buffers and checkfields list are the caller's own objects, so everything appended
        // here ends up in the final page.
        FormStaticPublish formUtil = (FormStaticPublish) para.get(0);
        List moduleValue = (List) para.get(1);
        StringBuffer showhtml = (StringBuffer) para.get(2);
        StringBuffer script = (StringBuffer) para.get(3);
        modeParseImpl mp = (modeParseImpl) para.get(4);
        List checkfields = (ArrayList) para.get(5);
        String checkfield = String.valueOf(para.get(6));
        String editfield = String.valueOf(para.get(7));
        String readfield = String.valueOf(para.get(8));
        String hidefield = String.valueOf(para.get(9));
        StringBuffer hidehtml = (StringBuffer) para.get(10);
        // 由于防止一张表种取值时的循环查询，而是转换成键值对
        LinkedHashMap fieldsMap = getFieldsMap(formFields);
        // Tab功能按键
        int tableindex = 1;
        FormField ff;
        HashMap map;
        String classNme;
        int n = flowformdivs.size();
        for (int i = 0; i < n; i++) {
            map = (HashMap) flowformdivs.get(i);
            String tablesql = (String) map.get("tablesql");
            if (tablesql == null || tablesql.length() == 0) {
                String fieldid = String.valueOf(map.get("fieldid"));
                ff = (FormField) fieldsMap.get(fieldid);
                if (ff == null) {

                } else {
                    String key;
                    if (flag == 0) {
                        // Subform fields (flag 0) have their BName set to a before rendering.
                        ff.setBName("a");
                    }
                    key = String.valueOf(ff.getFieldname());
                    // A field named exactly ID (case-sensitive) yields no markup.
                    if (key.equals("ID")) {
                        showhtml.append("");
                    } else {
                        // 设置访问控制
                        int mode = mp.getMode(ff.getMapMode().substring(0, 3), ff.getValidkey(), editfield, readfield,
                            hidefield);
                        // Mode 100 renders into the hidden buffer with no layer div, class or
                        // tabindex. Other modes get a positioned div.
                        if (mode == 100) {
                            FieldTypeParse.FieldHtml(hidehtml, ff, moduleValue, formUtil, mode, "", "");
                        } else {
                            showhtml.append("<div title=\"").append(map.get("divname")).append("\"").append(" style=\"");
                            // 判断文本类型是否按多行显示
                            boolean isTextArea = false;
                            // Text fields (type 1) become multi-line when txtlinenum exceeds 1 or
                            // selecttype is anything but 0; e.g. txtlinenum 3 gives a text area,
                            // while 1 with selecttype 0 stays single-line.
                            if (Integer.parseInt(ff.getInputtype()) == 1) {
                                boolean textarea = false;
                                boolean isNum = false;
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

                            // Types 19, 28, 29 and 13 get no overflow rule; text areas and type 42
                            // scroll only vertically; all other types scroll both ways.
                            if (Integer.parseInt(ff.getInputtype()) != 19  && Integer.parseInt(ff.getInputtype()) != 28
                                && Integer.parseInt(ff.getInputtype()) != 29 && Integer.parseInt(ff.getInputtype()) != 13) {
                                if (isTextArea || Integer.parseInt(ff.getInputtype()) == 42) {
                                    showhtml.append("OVERFLOW-x: hidden;overflow-y:auto;");
                                } else {
                                    showhtml.append("OVERFLOW: auto;");
                                }
                            }
                            // Top, left and width are parsed as integers, so a non-numeric stored
                            // value throws NumberFormatException.
                            showhtml.append(" POSITION: absolute").append( ";TOP:")
                                .append(Integer.parseInt(String.valueOf(map.get("divtop")))).append("px;LEFT:")
                                .append(Integer.parseInt(String.valueOf(map.get("divleft")))).append("px;WIDTH:")
                                .append(Integer.parseInt(String.valueOf(map.get("width")))).append("px;HEIGHT:")
                                .append(map.get("height")).append("px;text-align:left;");
                            // Content stays on one line except for type 11 and text areas, which
                            // may wrap.
                            if (Integer.parseInt(ff.getInputtype()) != 11 && !isTextArea) {
                                showhtml.append(" white-space:nowrap;");
                            }
                            showhtml.append("\">");
                            // Copying the layer size onto the field lets its renderer fit the
                            // control to the layer.
                            ff.setHeight(String.valueOf(map.get("height")));
                            ff.setSelfWidth(String.valueOf(map.get("width")));
                            // Mode 10 renders with no class or tabindex, and mode 1 renders an
                            // editable control. Any other mode leaves the div empty.
                            if (mode == 10) {
                                script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, "", ""));
                            } else if (mode == 1) {
                                classNme = "class=\"MannerInput\"";
                                // A field whose lowercased validkey is in the required list gets
                                // the btinput class and is queued for the required-field checks.
                                if (checkfield.indexOf("|" + ff.getValidkey().toLowerCase() + "|") != -1) {
                                    classNme = "class=\"btinput\"";
                                    checkfields.add(ff);
                                }
                                int iFieldType = Integer.parseInt(ff.getInputtype());
                                // Types 37, 38 and 18 are never treated as required: they revert
                                // to MannerInput and are taken off the check list even when listed
                                // as required.
                                if(iFieldType == 37 || iFieldType == 38 || iFieldType==18){
                                    classNme = "class=\"MannerInput\"";
                                    checkfields.remove(ff);
                                }
                                // The post-increment passes the current tab index and advances it
                                // for the next editable field.
                                script.append(FieldTypeParse.FieldHtml(showhtml, ff, moduleValue, formUtil, mode, classNme,
                                    tableindex++ + ""));
                            }

                            showhtml.append("</div>");
                        }
                    }
                }
            } else {
                // Table layers always get the plain scrolling positioned div; its contents come
                // from TableSQLOut and may be empty.
                showhtml.append("<div title=\"").append(map.get("divname")).append("\"").append(" style=\"")
                    .append("OVERFLOW: auto; POSITION: absolute").append(";TOP:")
                    .append(Integer.parseInt(String.valueOf(map.get("divtop")))).append("px;LEFT:")
                    .append(Integer.parseInt(String.valueOf(map.get("divleft")))).append("px;WIDTH:")
                    .append(Integer.parseInt(String.valueOf(map.get("width")))).append("px;HEIGHT:")
                    .append(map.get("height")).append("px\">");
                TableSQLOut(showhtml,formUtil,tablesql,map);
                showhtml.append("</div>");
            }
        }
    }
    
    /**
     * A missing style, a failed or empty query, or a failed transform each leave showhtml
     * unchanged apart from the surrounding div.
     */
    private void TableSQLOut(StringBuffer showhtml,FormStaticPublish formUtil,String tablesql,Map map){
        String xsl = (String)map.get("tablestyle");
        if(xsl == null||xsl.length()==0) return;
        List table = null;
        try {
            // Query errors are printed and then handled like an empty result.
            table = Access.getMultiMap(tablesql, null, formUtil.getIdentifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(table == null || table.size()==0) return;
        StringBuffer tableXML = new StringBuffer();
        tableXML.append("<table>");
        Map tmpMap;
        String fieldName;
        Iterator it;
        int q = table.size();
        // Each non-empty row becomes a tr whose children are elements named after its columns,
        // e.g. a row NAME=x gives <tr><NAME>x</NAME></tr> with the value passed through
        // StringUtil.encode. Null or empty rows are skipped.
        for(int p = 0;p<q;p++){
            tmpMap = (Map)table.get(p);
            if(tmpMap==null||tmpMap.isEmpty()) continue;
            tableXML.append("<tr>");
            it = tmpMap.keySet().iterator();
            while(it.hasNext()){
                fieldName = (String)it.next();
                tableXML.append("<").append(fieldName).append(">").append(StringUtil.encode(String.valueOf(tmpMap.get(fieldName)))).append("</").append(fieldName).append(">");
            }
            tableXML.append("</tr>");
        }
        tableXML.append("</table>");
        try {
            // Any exception during the transform is printed, and nothing is added.
            showhtml.append(new String(XmlXslTransformer.newInstance().getTransformedString(xsl, tableXML.toString()).getBytes("UTF-8"), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps list order; if two fields share an ID, the later one replaces the earlier.
     */
    private LinkedHashMap getFieldsMap(List result) {
        LinkedHashMap hashMap = new LinkedHashMap();
        FormField ff;
        String key;
        int n = result.size();
        for(int i=0;i<n;i++){
            ff = (FormField)result.get(i);
            key = String.valueOf(ff.getId());
            hashMap.put(key, ff);
        }
        return hashMap;
    }
}
