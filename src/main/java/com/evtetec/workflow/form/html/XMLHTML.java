/*
 * Renders a workflow form whose data is stored as XML into an HTML fragment for the page.
 * getFormHtml loads the record's stored data XML and XSL plus the form definition's XML, XSL and
 * HTML template codes, then picks one output path: the stored data shown as raw HTML, an XSL
 * transformation, or a template whose bracketed placeholders are filled from the data XML. Each
 * path adds a FORMTYPE hidden input naming the path it took. For templates, rebuildShowHTML parses
 * each placeholder with buildFiledMap and calls getHTMLValueFromDOM, which sends leaf elements to
 * parseXMLField and elements with children to subNodeHTML as an editable row table. getFormHtml
 * stores its FormUtil in the static fu field, which subNodeHTML reads for image paths, so it must
 * run before any rendering.
 */
package com.evtetec.workflow.form.html;

import com.evtetec.util.LanguageUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.util.xml.transform.XmlXslTransformer;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * XML表单HTML处理类
 */
public class XMLHTML {

    private static final Logger LOGGER = Logger.getLogger(XMLHTML.class);

    /**
     * Single shared instance, created lazily by getInstance and never replaced.
     */
    private static XMLHTML FormHTML = null;

    private static Document doc = null;

    /**
     * Set on every getFormHtml call and read by subNodeHTML for the application path and skin path
     * of the add and delete row images; being static, it is shared by all callers of the single
     * instance.
     */
    private static FormUtil fu = null;

    private XMLHTML() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static XMLHTML getInstance() {
        if (FormHTML == null) {
            FormHTML = new XMLHTML();
        }

        return FormHTML;
    }

    /**
     * 列出新建的XML表单
     *
     * @param formUtil
     * @return
     */
    public String getFormHtml(FormUtil formUtil) {
    	fu=formUtil;
        StringBuffer showhtml = new StringBuffer();
        StringBuffer script = new StringBuffer();
        StringBuffer hidehtml = new StringBuffer();
        // By the casts below, index 2 of the result holds the record's data XML and index 3 holds
        // the XSL stored with the record.
        List moduleValue = FormStaticSQL.getInstance().getModuleValueForXMLForm(formUtil.getDefaultForm().getTablename(), formUtil.getParentId(), formUtil.getIdentifier(),
                DefaultHTML.getInstance().getMiddleDbIdentifier(formUtil));
        // When no stored record is found, a localized failure message is returned in place of the
        // page, so makeFormPage and its hidden inputs are skipped.
        if (moduleValue == null || moduleValue.size() == 0) {
            return LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.getDataFailed", formUtil.getRequest());
        }
        String formid = formUtil.getFormId();
        String dataxml = (String) moduleValue.get(2);
        String dataxsl = (String) moduleValue.get(3);
        // The XML and XSL codes of the form definition decide the branch below, and trim() is
        // called on them directly, so they are expected to be non-null.
        String xml = FormStaticSQL.getInstance().getFormHTMLCode(formid, "XML", formUtil.getIdentifier());
        String xsl = FormStaticSQL.getInstance().getFormHTMLCode(formid, "XSL", formUtil.getIdentifier());
        // order_tag= 0的为表单HTML显示内容
        String html = FormStaticSQL.getInstance().getFormHTMLCode(formid, formUtil.getIdentifier());

        // Branches are checked in order: no XML code means the data is shown as HTML; an XSL code
        // means transform; an HTML template means fill placeholders; otherwise fall back on what
        // the record itself holds.
        if (xml.trim().length() == 0) {// 不包含XML组件
            showhtml.append(dataxml);
            hidehtml.append("<input type=\"hidden\" name=\"FORMTYPE\" value=\"HTMLFORM\">").append("\n"); // HTMLFORM固定格式
        } else if (xsl.trim().length() > 0) {// 包含表单组件和XSL样式文件

            // With getSavexsl() equal to 0, or when the record has no XSL of its own, the form
            // definition's current XSL replaces the stored one.
            if (formUtil.getDefaultForm().getSavexsl() == 0 || dataxsl == null || dataxsl.length() == 0) {
                dataxsl = xsl;
            }
            // A failed transformation yields an empty string, so the page then holds only the
            // hidden inputs and scripts.
            showhtml.append(tracsformXML(dataxsl, dataxml));
            hidehtml.append("<input type=\"hidden\" name=\"FORMTYPE\" value=\"XSLFORM\">").append("\n"); // XSLFORM固定格式
        } else if (html.trim().length() > 0) {// 依据HTML模板和XML字段名称对应列表生成XMLHTML界面
            String mappingxml = "";// 定义的表单顺序配置
            // If the MAPXML lookup throws, the error is logged and mappingxml stays empty, so
            // placeholders read data elements under their own names.
            try {
                mappingxml = FormStaticSQL.getInstance().getFormHTMLCode(formid, "MAPXML", formUtil.getIdentifier());// 应对XML表单转化为HTML表单的情况
            } catch (Exception e) {
                LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.tableError", formUtil.getRequest()));
            }
            rebuildShowHTML(dataxml, html, showhtml, mappingxml, formUtil.getRequest());
            hidehtml.append("<input type=\"hidden\" name=\"FORMTYPE\" value=\"XMLFORM\">").append("\n"); // XMLFORM固定格式

        } else {
            // No template of any kind: the record's stored XSL is applied if present, otherwise
            // the data is output as is.
            if (dataxsl != null && dataxsl.length() != 0) {
                showhtml.append(tracsformXML(dataxsl, dataxml));
                hidehtml.append("<input type=\"hidden\" name=\"FORMTYPE\" value=\"XSLFORM\">").append("\n"); // XSLFORM固定格式
            } else {
                showhtml.append(dataxml);
                hidehtml.append("<input type=\"hidden\" name=\"FORMTYPE\" value=\"HTMLFORM\">").append("\n"); // HTMLFORM固定格式
            }
        }

        // Every branch that gets past the empty-data check ends here, so all of them receive the
        // same hidden identity inputs and scripts.
        return makeFormPage(showhtml, script, hidehtml, formUtil);

    }

    /**
     * 用XSL样式转换XML数据
     *
     * @param dataxsl
     * @param dataxml
     * @return
     */
    private String tracsformXML(String dataxsl, String dataxml) {
        try {
            // Any exception from the transformer is printed and turned into an empty result, so
            // callers never see a failure.
            return XmlXslTransformer.newInstance().getTransformedString(dataxsl,
                    dataxml.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 依据HTML模板和XML字段名称对应列表生成HTML界面
     *
     * @param xml
     * @param html
     * @param showhtml
     * @param mappingxml 定义的表单顺序配置
     */
    private void rebuildShowHTML(String xml, String html, StringBuffer showhtml, String mappingxml, HttpServletRequest request) {
        // An empty template writes nothing at all, not even the XMLROOT:NAME input.
        if (html.trim().length() == 0)// html为空直接返回
         {
            return;
        }

        // One reader parses both the mapping and the data XML. External entities and external DTD
        // loading are switched off before either parse; if a feature cannot be set, the error is
        // only logged and parsing still goes ahead.
        SAXReader reader = new SAXReader();
        // 禁止加载外部实体和外部DTD
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            LOGGER.error(e);
        }
        StringReader read = new StringReader(xml);
        // 应对XML表单转化为HTML表单的情况
        Element mapRoot = null;
        // Children of the mapping root map placeholder names to data element names. For example,
        // with <map><A>B</A></map>, a placeholder [A] reads element B.
        if (mappingxml.trim().length() > 0) {
            try {
                StringReader readxml = new StringReader(mappingxml);
                Document mapDoc = reader.read(readxml);
                mapRoot = mapDoc.getRootElement();
            } catch (DocumentException e) {
                // A malformed mapping leaves mapRoot null, so every placeholder keeps its own
                // name.
                LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.xmlMapError", request));
                e.printStackTrace();
            }
        }

        try {
            Document doc = reader.read(read);
            if (doc == null) {
                return;
            }
            if (doc.getRootElement() == null) {
                return;
            }

            Element root = doc.getRootElement();
            StringBuffer htmlCode = new StringBuffer();
            htmlCode.append(html);

            int pos_left = 0;
            int pos_right = 0;
            // Each pass finds the first '[' and the first ']' after it, copies the text before the
            // '[', renders the placeholder, then deletes everything through the ']'. Example:
            // "Title: [fieldname=t|inputtype=text] end" gives "Title: ", then the input for t,
            // then " end". With no '[' left, pos_left is -1, the condition fails and the loop
            // stops.
            while (true) {
                pos_left = htmlCode.indexOf("[");
                pos_right = htmlCode.indexOf("]", pos_left);
                if (pos_left >= 0 && pos_right >= 0) {
                    showhtml.append(htmlCode.substring(0, pos_left));

                    String fieldStrname = htmlCode.substring(pos_left + 1, pos_right);
                    LinkedHashMap lhm = buildFiledMap(fieldStrname);
                    String fieldname = FormStaticFun.getValueFromMap(lhm, "fieldname");
                    // A placeholder without a field name, such as [inputtype=text], renders
                    // nothing, but it is still removed from the template.
                    if (fieldname.length() > 0) {

                        // 应对XML表单转化为HTML表单的情况，从定义的表单顺序配置表中读出值放入替代原有值，以便取XML得值
                        if (mapRoot != null) {
                            // Only a direct child of the mapping root counts; when there is no
                            // match, the placeholder name is kept.
                            fieldname = (mapRoot.element(fieldname) == null ? fieldname : mapRoot.element(fieldname).getStringValue());
                            lhm.put("fieldname", fieldname);
                        }

                        // 获得当前字符值
                        String fieldValue = getHTMLValueFromDOM(root, lhm, request);
                        showhtml.append(fieldValue);
                    }
                    // Deleting the consumed prefix means the next search starts at unprocessed
                    // text, so a placeholder is never rendered twice.
                    htmlCode.delete(0, pos_right + 1);
                } else {
                    break;// while(true)的结束点
                }
            }

            // Appends the text after the last placeholder, including any '[' that has no closing
            // ']' after it.
            showhtml.append(htmlCode); // 补上剩余部分

            // The data root's element name is posted back so the saved XML can be rebuilt under
            // the same root.
            showhtml.append("<input name=\"").append("XMLROOT:NAME").append("\" ").append(" type=\"hidden\" value=\"").append(root.getName())
                    .append("\">");
        } catch (DocumentException e) {
            LOGGER.error(e.getMessage(), e);
            showhtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.getDataFailed", request));
        }
    }

    /**
     * 依据拆分后的字符串信息生成Field的信息Map fieldname 对应的XML节点名称 inputtype 显示的样式 :none、text、attachment
     * classname 当为text类型时,CSS样式的名称
     *
     * @param fieldStrname
     * @return
     */
    private LinkedHashMap buildFiledMap(String fieldStrname) {
        // Placeholder text becomes lower-cased keys with values. "title" gives fieldname=title.
        // "inputtype=none" gives only inputtype, with no field name. "fieldname=items|ifadd=true"
        // gives two entries. Values keep their case, and a later duplicate key overwrites an
        // earlier one.
        LinkedHashMap lhm = new LinkedHashMap();

        if (fieldStrname.indexOf("|") == -1) {
            // 非子表的处理
            if (fieldStrname.indexOf("=") == -1) {
                lhm.put("fieldname", fieldStrname); // 只命名字段名称
            } else {
                // The value stops at a second '=': "a=b=c" stores a=b.
                String[] str = fieldStrname.split("=");
                // 针对未扩展功能,直接存储字段名称
                if (str.length > 1) {
                    lhm.put(str[0].toLowerCase(), str[1]);
                } else {
                    // Reached for text like "title=": split drops the trailing empty part, leaving
                    // one element, so it is taken as the field name.
                    lhm.put("fieldname", str[0]);
                }
            }
        }
        // 针对子表取值键值对,为多行多列
        else {
            String[] fields = fieldStrname.split("\\|");
            for (int i = 0, n = fields.length; i < n; i++) {
                // Pairs without '=' are skipped in this branch, so "items|ifadd=true" loses its
                // bare "items" and has no field name.
                String[] colsValue = fields[i].split("=");
                if (colsValue.length > 1) {
                    lhm.put(colsValue[0].toLowerCase(), colsValue[1]);
                }
            }
        }
        return lhm;
    }

    /**
     * 取XML节点的HTML样式字符值
     *
     * @param root
     * @param lhm
     * @return
     */
    private String getHTMLValueFromDOM(Element root, LinkedHashMap lhm, HttpServletRequest request) {
        String fieldname = FormStaticFun.getValueFromMap(lhm, "fieldname");
        // Only direct children of the data root are searched, and the first one with the name is
        // used; a missing element renders as an empty string.
        Element node = root.element(fieldname);
        if (node == null) {
            return "";
        } else {
            // 单个元素节点
            if (node.elements().size() == 0) {
                return parseXMLField(node, lhm, request);
            }
            // 节点包含子节点,子节点个数不为空,默认节点下认为为子表
            else {
                return subNodeHTML(node, lhm, request);
            }
        }
    }

    /**
     * 子表单的HTML代码处理
     *
     * @param node
     * @return
     */
    private String subNodeHTML(Element node, LinkedHashMap lhm, HttpServletRequest request) {
        StringBuffer subhtml = new StringBuffer();

        List childList = node.elements(); // 用于后续循环
        // The caller only comes here when node has children, so index 0 exists. The first row acts
        // as the template: its name labels the table and its children define the columns.
        Element oNode = (Element) childList.get(0);

        // 子表是否允许新增删除行
        boolean ifadd = Boolean.parseBoolean(FormStaticFun.getValueFromMap(lhm, "ifadd"));
        boolean ifdel = Boolean.parseBoolean(FormStaticFun.getValueFromMap(lhm, "ifdel"));

        String strTitle = "";// 用于存储子表中各字段的全称

        // 设置扩展属性情况下的处理
        String strTitleCN = FormStaticFun.getValueFromMap(lhm, "cnname");// 用于存储列表字段中文名称字符串
        // An underscore-separated list picks columns and their order, e.g. "name_qty" shows those
        // two; without it, every child of the first row is shown.
        String subFieldsStr = FormStaticFun.getValueFromMap(lhm, "subfields");// 子表需要显示的某些字段
        String[] sbField = null;

        int tdLen = 0;
        // The hidden inputs name the sub-table element and its row element. The table id is
        // TBL<NODE>:<ROW> in upper case, and rowindex starts at the current row count.
        subhtml.append("<div id=\"div").append(oNode.getName()).append("\">");
        subhtml.append("<input name=\"").append("xmlsubnode:name".toUpperCase()).append("\" ").append(" type=\"hidden\" value=\"").append(
                node.getName()).append("\">");
        subhtml.append("<input name=\"").append(node.getName().toUpperCase()).append(":SUBNODE\"").append(" type=\"hidden\" value=\"")
                .append(oNode.getName()).append("\">");
        subhtml
                .append("<table id=\"tbl")
                .append((node.getName() + ":" + oNode.getName()).toUpperCase())
                .append("\" rowindex=\"")
                .append(childList.size())
                .append(
                        "\"  width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\"  class=\"sub_tabl\"  >")
                .append("\n");
        List subEleList = oNode.elements();
        int subSize = subEleList.size();
        // 处理具体要显示的表列情况
        if (subFieldsStr.length() > 0) {
            sbField = subFieldsStr.split("_");
            tdLen = sbField.length;
        } else {
            tdLen = subSize;
        }
        // With zero columns, no table is output; an HTML-encoded localized error naming the
        // element is returned instead.
        if (tdLen == 0) {
            String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.nodeFormatError", request);
            return StringUtil.encode(LanguageUtil.replace(msg, "name", node.getName()));
        }
        // Integer division: 3 columns give 33 percent each, and 7 give 14.
        int tdWidth = 100 / tdLen;
        List titleLst = new ArrayList();// 子节点名称列表
        String[] cntitle = null; // 中文标题名称数组
        subhtml.append("<tr>");
        // 检查是否存在扩展显示的字段，如果存在直接赋值,否则按循环进行处理
        boolean hascnname = false;
        // Caption names replace the headers only when there are at least as many as the displayed
        // columns; otherwise the column names are used.
        if (strTitleCN.length() > 0 && strTitleCN.split("_").length >= tdLen) {
            cntitle = strTitleCN.split("_");
            hascnname = true;
        }

        // Column names come from the first row only. strTitle collects them as "|name|qty", and
        // the leading bar is cut later to "name|qty".
        for (int i = 0, n = subEleList.size(); i < n; i++) {
            Element tmpNode = (Element) subEleList.get(i);
            String eleName = tmpNode.getName();
            titleLst.add(eleName);
            strTitle += "|" + eleName;
        }
        for (int i = 0; i < tdLen; i++) {
            // 当前节点子节点的值
            String cnname = "";
            // 应对节点字段指定列,重新组装节点
            if (sbField == null) {
                cnname = titleLst.get(i).toString();
            } else {
                cnname = sbField[i];
            }
            if (hascnname) {
                cnname = cntitle[i];
            }
            subhtml.append("<td align=\"center\" class=\"sub_title_td\" width=\"").append(tdWidth).append("%\">").append(cnname).append("</td>");
        }
        // The action column stays in the layout but is hidden when neither adding nor deleting
        // rows is allowed.
        subhtml.append("<td style=\"display:").append(!ifadd && !ifdel ? "none" : "").append("\" class=\"sub_title_td\" >");
        if (ifadd) {
        	// The add button's onclick passes the upper-case NODE:ROW suffix that matches the
        	// table id.
        	subhtml.append("<img src='").append(fu.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath(fu.getRequest())).append("/css/img/form/addline.gif' alt='")
              .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.clickAddRow", request)).append("'").append(" onclick=\"addXmlTR('")
                    .append((node.getName() + ":" + oNode.getName()).toUpperCase()).append("',this)\" style=\"cursor:pointer\"></img>");
        }
        subhtml.append("</td>").append("</tr>").append("\n");
        if (strTitle.length() > 0) strTitle = strTitle.substring(1);

        for (int i = 0, n = childList.size(); i < n; i++) {
            Element subNode = (Element) childList.get(i);

            subhtml.append("<tr>");

            // Tracks which first-row columns this row has not yet written as hidden inputs, and is
            // rebuilt for every row.
            List tmpList = new ArrayList(titleLst);

            // 输出Column具体的值
            for (int j = 0; j < tdLen; j++) {

                // 当前节点子节点的值
                String nodeName = "";

                // 应对节点字段指定列,重新组装节点
                if (sbField == null) {
                    nodeName = titleLst.get(j).toString();
                } else {
                    nodeName = sbField[j];
                }

                // A displayed column missing from this row gives a localized "not exist" cell and
                // no hidden input.
                Element tmpNode = subNode.element(nodeName);

                String className = "sub_data_td";

                if (tmpNode == null) {
                    String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.nodeNotExist", request);
                    subhtml.append("<td class=\"").append(className).append("\">").append(LanguageUtil.replace(msg, "name", nodeName)).append("</td>");
                } else {
                    String nodeValue = tmpNode.getStringValue();

                    String inputtype = null;
                    subhtml.append("<td class=\"").append(className).append("\">");
                    if (inputtype != null && inputtype.equalsIgnoreCase("attachment")) {
                        subhtml.append("<a href=\"#\" onclick=\"openAttach('").append(jsArgument(nodeValue)).append("')\">").append(
                                LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.view", request)).append("</a>");
                    } else {
                        // The value is shown HTML-encoded; the value for posting goes separately
                        // into a hidden input.
                        subhtml.append("<span>").append(StringUtil.encode(nodeValue)).append("</span>");
                    }
                    // remove succeeds only for a first-row column not yet written, so each column
                    // is posted once per row, named NODE:ROW:FIELD_i, e.g. ITEMS:ITEM:QTY_0.
                    if (tmpList.remove(nodeName)) {
                        // 表单元素赋值
                        subhtml.append("<input name=\"").append(node.getName().toUpperCase()).append(":").append(subNode.getName().toUpperCase())
                                .append(":").append(tmpNode.getName().toUpperCase()).append("_" + i).append("\" ").append(
                                        " type=\"hidden\" value=\"").append(attributeValue(nodeValue)).append("\">");
                    }
                    subhtml.append("</td>");
                }
            }

            // Rows get the same action cell visibility as the header: hidden when neither add nor
            // delete is allowed.
            if (!ifdel && !ifadd) {
                subhtml.append("<td style=\"display:none\"  >");
            } else {
                subhtml.append("<td  class=\"sub_data_td\">");
                if (ifdel) {
                    subhtml.append("<img src='").append(fu.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath(fu.getRequest())).append("/css/img/form/delline.gif' alt='")
                    .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.clickDelRow", request)).append("'").append(
                                    " onclick=deleteTR(this)  style=\"cursor:pointer\"></img>");
                }
            }

            // First-row columns that are not displayed are still posted as hidden inputs, so their
            // values come back on save. If a row lacks such an element, the input gets an empty
            // value.
            for (int k = 0, m = tmpList.size(); k < m; k++) {
                String tmpName = tmpList.get(k).toString();
                Element ele = subNode.element(tmpName);
                subhtml.append("<input name=\"").append(node.getName().toUpperCase()).append(":").append(subNode.getName().toUpperCase()).append(":")
                        .append(tmpName.toUpperCase()).append("_" + i).append("\" type=\"hidden\" value=\"").append(attributeValue(ele == null ? null : ele.getStringValue())).append(
                                "\">");
            }
            // The INDEX input carries the row's position and closes the action cell opened above.
            subhtml.append("<input name=\"").append(node.getName().toUpperCase()).append(":").append(subNode.getName().toUpperCase()).append(":INDEX\"")
                    .append(" type=\"hidden\" value=\"").append(i).append("\">").append("</td>");
            subhtml.append("</tr>").append("\n");
        }

        subhtml.append("</table>").append("\n");

        // FIELDS posts every first-row column name joined by '|', not only the displayed ones.
        subhtml
                .append("<input name=\"")
                .append(node.getName().toUpperCase())
                .append(":")
                .append(oNode.getName().toUpperCase())
                .append(":FIELDS\"")
                .append(" type=\"hidden\" value=\"")
                .append(strTitle)
                .append("\">");
        subhtml.append("</div>");

        return subhtml.toString();
    }

    /**
     * 组装XML表单中的显示形式 PS.None:非特殊,text:文本类型,attachment:附件类型
     *
     * @param node
     * @return
     */
    private String parseXMLField(Element node, LinkedHashMap lhm, HttpServletRequest request) {
        StringBuffer bakSB = new StringBuffer();
        // text gives an editable input named XML:<NAME>; attachment gives a view link plus a
        // hidden input; none only displays the value and posts nothing; any other or missing type
        // displays the value and posts it hidden.
        String inputtype = FormStaticFun.getValueFromMap(lhm, "inputtype");

        if (inputtype != null && inputtype.equalsIgnoreCase("text")) {
            bakSB.append("<input name=\"XML:").append(node.getName().toUpperCase()).append("\"").append(" type=\"text\"").append(" value=\"").append(
                    attributeValue(node.getStringValue())).append("\" ").append(" class=\"");// 预先写入表单值和表单补充信息
                    // 输入框加入样式
                    String tmpClass = "";
                    // 如果null和空,赋值默认格式,否则赋值设置格式
                    if (FormStaticFun.getValueFromMap(lhm, "classname").length() == 0) {
                        tmpClass = "MannerInput";
                    } else {
                        tmpClass = FormStaticFun.getValueFromMap(lhm, "classname");
                    }
                    bakSB.append(tmpClass);
                    bakSB.append("\"").append(" style=\"width:95%\"").append(" >\n");                    
            // The XML: input name is upper-cased, so this input keeps the element's original-case
            // name for rebuilding the XML.
            bakSB.append("<input type=\"hidden\" name=\"XMLATTR:").append(node.getName().toUpperCase()).append("_NAME\" value=\"").append(
                            node.getName()).append("\">");// 预先写入表单名称扩展信息                      
        } else if (inputtype != null && inputtype.equalsIgnoreCase("attachment")) {
            // The value is escaped for a JavaScript string inside the onclick attribute, and
            // separately for the hidden input's value attribute.
            bakSB.append("<a href=\"#\" onclick=\"openAttach('").append(jsArgument(node.getStringValue())).append("')\">").append(
                    LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.XMLHTML.view", request)).append("</a>").append(
                    "<input name=\"XML:").append(node.getName().toUpperCase()).append("\" ").append(" type=\"hidden\" value=\"").append(
                    attributeValue(node.getStringValue())).append("\">");// 预先写入表单值和表单补充信息
            bakSB.append("<input type=\"hidden\" name=\"XMLATTR:").append(node.getName().toUpperCase()).append("_NAME\" value=\"").append(
					node.getName()).append("\">");// 预先写入表单名称扩展信息    
        } else if (inputtype != null && inputtype.equalsIgnoreCase("none")) {
            // Display only: no XML: or XMLATTR: input is written, so this field is not posted
            // back.
            bakSB.append("<span>").append(StringUtil.encode(node.getStringValue())).append("</span>");
        } else {
            bakSB.append("<span>").append(StringUtil.encode(node.getStringValue())).append("</span>").append("<input name=\"XML:").append(
                    node.getName().toUpperCase()).append("\" ").append(" type=\"hidden\" value=\"").append(attributeValue(node.getStringValue())).append("\">");// 预先写入表单值和表单补充信息
            bakSB.append("<input type=\"hidden\" name=\"XMLATTR:").append(node.getName().toUpperCase()).append("_NAME\" value=\"").append(
					node.getName()).append("\">");// 预先写入表单名称扩展信息  
        }
        return bakSB.toString();
    }

    // HTML属性值转义
    private static String attributeValue(String value) {
        // Null becomes empty. Example: He said "a<b" becomes He said &quot;a&lt;b&quot;.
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

    // 事件属性中JS字符串参数转义
    private static String jsArgument(String value) {
        // Escapes for a single-quoted JavaScript string first, then for the HTML attribute around
        // it. Example: O'Neil becomes O\'Neil and then O\&#39;Neil; the browser decodes the
        // entity, and the script then sees \'. Angle brackets become \x3C and \x3E, so no tag text
        // remains.
        if (value == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                default: sb.append(c);
            }
        }
        return attributeValue(sb.toString());
    }

    // 对HTML语句进行组装可以直接调用
    private String makeFormPage(StringBuffer showhtml, StringBuffer script, StringBuffer hidehtml, FormUtil formUtil) {
        // Posts the form id, the record id as <formid>_ID and the main table as
        // <formid>_TABLENAME; these are added for every output path.
        hidehtml.append("<input type=\"hidden\" name=\"FORMID\" value=\"").append(formUtil.getFormId()).append("\">").append("\n"); // 表单ID
        hidehtml.append("<input type=\"hidden\" name=\"").append(formUtil.getFormId()).append("_ID\"").append(" value=\"").append(formUtil.getDataId())
                .append("\">").append("\n");
        hidehtml.append("<input type=\"hidden\" name=\"").append(formUtil.getFormId()).append("_TABLENAME\"").append(" value=\"").append(
                formUtil.getDefaultForm().getTablename()).append("\">").append("\n"); // 当前表单的主表名称
        script.append(FormStaticFun.getCheckScript(null, formUtil.getFormId()));
        // The check script is wrapped in a script tag, with IsDocBeingEdited set from the user's
        // rights, only when it is non-empty.
        if (script.length() > 0) {
        	script.insert(0, "<script>");
            script.append("var IsDocBeingEdited=" + formUtil.getUserAuth() + ";");
            script.append("</script>");
        }
        // The form's own script, after its placeholders are replaced from the default map, is
        // appended as is, outside that wrapper.
        script.append(FormStaticFun.replaceValue(formUtil.getDefaultForm().getJsscript(), formUtil.getDefaultMap())); // JS脚本
        // Final order: the visible form, then the hidden inputs, then the scripts.
        showhtml.append(hidehtml).append(script);

        return showhtml.toString();
    }

    /**
     * XML打印表单转化,当前返回空串
     * 
     * @param formUtil
     * @param oldform
     * @return
     */
    public String getPrintHtml(FormUtil formUtil, String oldform) {
    	return "";
    }

}
