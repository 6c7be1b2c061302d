/*
 * Produces an XML description of a form for WAP clients, written into one shared StringBuffer.
 * getFormXMLInfo loads the record data and picks a permission mode, then packs the shared state
 * into a positional list. It writes the form id, the table and relation elements, and the fields
 * of the main form and of each subform inside FieldItems. Attachment and comment-field text
 * gathered along the way is appended at the end. makXML and getSubFormHtml read that list by fixed
 * index, so its order must match what they expect.
 */
package com.evtetec.workflow.form.html;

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

/****************************************************************
 * <b>Description	:</b>  获取WAP表单XML内容<br/>
 ****************************************************************/
public class WapXMLInfo implements FormImpl {
    private static WapXMLInfo FormHTML = null;

    public static WapXMLInfo getInstance() {
        if (FormHTML == null) {
            FormHTML = new WapXMLInfo();
        }
        return FormHTML;
    }

    private WapXMLInfo() {
    }

    /**
     * @param sb : StringBuffer
     * @param formUtil : FormUtil
     */
    public void getFormXMLInfo(StringBuffer sb, FormUtil formUtil) {
        //初始化LOG
        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.WapXMLInfo.defaultFormAnalysisStart", formUtil.getRequest()));
        List tableRelations = formUtil.getTableRelations();
        List formFields = formUtil.getFormFields();
        List subformids = FormStaticSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier());
        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.WapXMLInfo.getData", formUtil.getRequest()));
        // One query loads the main record's values; the subform ids and relations are passed to it
        // as well.
        List moduleValue = FormStaticSQL.getInstance().getModuleValue(formUtil.getForm().getTablename(), formUtil.getParentId(), formFields, subformids, tableRelations, formUtil.getIdentifier(), DefaultHTML.getInstance().getMiddleDbIdentifier(formUtil));
        String editfield = "";
        String readfield = "";
        String hidefield = "";

        //附件字段列表
        StringBuffer attlist = new StringBuffer();

        //意见字段列表
        StringBuffer commentField = new StringBuffer();

        //先从控制器里读取权限
        modeParseImpl mp;
        // A control map selects flowMode with its edit/read/hidden lists; otherwise userAuth 2
        // selects readerMode and any other value defaultMode. In the last two cases the three
        // lists stay empty strings.
        if (formUtil.getControlMap() != null) {
            editfield = "|" + String.valueOf(formUtil.getControlMap().get("edit")).toLowerCase() + "|";
            readfield = "|" + String.valueOf(formUtil.getControlMap().get("read")).toLowerCase() + "|";
            hidefield = "|" + String.valueOf(formUtil.getControlMap().get("hidden")).toLowerCase() + "|";
            mp = flowMode.getInstance(); //当前的权限控制
        } else {
            if (formUtil.getUserAuth() == 2) { //只读
                mp = readerMode.getInstance();
            } else {
                mp = defaultMode.getInstance();
            }
        }
        // Index order is fixed: 0 formUtil, 1 values, 2 mode parser, 3 output, 4 attachments, 5
        // comment fields, 6 edit, 7 read, 8 hidden.
        ArrayList subformpara = new ArrayList();
        subformpara.add(formUtil);
        subformpara.add(moduleValue);
        subformpara.add(mp);
        subformpara.add(sb);
        subformpara.add(attlist);
        subformpara.add(commentField);
        subformpara.add(editfield);
        subformpara.add(readfield);
        subformpara.add(hidefield);
        //表单标识
        sb.append("<FormId>").append(formUtil.getFormId()).append("</FormId>");
        sb.append("<TableName>").append(formUtil.getTablename()).append("</TableName>");
        sb.append("<DataId>").append(formUtil.getDataId()).append("</DataId>");
        //关联信息
        if (tableRelations != null && tableRelations.size() != 0) {
            String rid = "";
            String rfield = "";
            String rtable = "";
            int n = tableRelations.size();
            // Every entry is prefixed with ";", e.g. relations to tables t1 and t2 give RFormId
            // ";t1;t2".
            for (int i = 0; i < n; i++) {
                TableRelation tr = (TableRelation) tableRelations.get(i);
                rid += ";" + tr.getTableid();
                rfield += ";" + tr.getRfieldname();
                rtable += ";" + tr.getRtablename();
            }
            sb.append("<RFormId>").append(rid).append("</RFormId>");
            sb.append("<RFieldId>").append(rfield).append("</RFieldId>");
            sb.append("<RTableName>").append(rtable).append("</RTableName>");
        }

        sb.append("<FieldItems>");
        makXML(formFields, 1, subformpara);
        //子表处理
        if (subformids != null && subformids.size() != 0) {
            // The subform ids are also added to formUtil's own subform id list.
            formUtil.getSubFormIds().addAll(subformids);
            int n = subformids.size();
            for (int i = 0; i < n; i++) {
                String subformid = (String) subformids.get(i);
                getSubFormHtml(subformid, subformpara);
            }
        }
        sb.append("</FieldItems>");
        //插入附件
        if (attlist.length() > 0) {
            sb.append("<ArrayOfAttachmentInfo>");
            sb.append(attlist);
            sb.append("</ArrayOfAttachmentInfo>");
        }
        if (commentField.length() > 0) {
            // The first character of the collected comment-field text is removed before it is
            // written.
            sb.append("<CommentFieldName>").append(commentField.deleteCharAt(0)).append("</CommentFieldName>");
        }
    }

    /**
     * 子表处理事务
     *
     * @param formid :
     * @param para :
     */
    @Override
    public void getSubFormHtml(String formid, ArrayList para) {
        FormUtil formUtil = (FormUtil) para.get(0);
        FormBase form = FormStaticSQL.getInstance().getDefaultForm(formid, formUtil.getIdentifier());
        // A subform with no form definition is logged and skipped; the remaining subforms are
        // still processed.
        if (form == null) {
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.WapXMLInfo.getSubFormFailed", formUtil.getRequest()) + formid);
            return;
        }
        List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil.getIdentifier());
        // Flag 0 stops type-34 fields inside a subform from being expanded again.
        makXML(formFields, 0, para);
    }

    /**
     * 得到表单XML
     *
     * @param formFields :
     * @param flag : 1为主表,0为子表
     * @param para :公共参数
     */
    private void makXML(List formFields, int flag, ArrayList para) {
        FormUtil formUtil = (FormUtil) para.get(0);
        List moduleValue = (List) para.get(1);
        modeParseImpl mp = (modeParseImpl) para.get(2);
        StringBuffer sb = (StringBuffer) para.get(3);
        StringBuffer attlist = (StringBuffer) para.get(4);
        StringBuffer commentField = (StringBuffer) para.get(5);
        String editfield = String.valueOf(para.get(6));
        String readfield = String.valueOf(para.get(7));
        String hidefield = String.valueOf(para.get(8));
        int n = formFields.size();
        for (int i = 0; i < n; i++) {
            FormField ff = (FormField) formFields.get(i);
            String key = String.valueOf(ff.getFieldname());
            if (key.equals("ID")) {
                continue;
            }
            // The mode is computed before the input-type check, so type-34 fields are routed below
            // whatever their mode is.
            int mode = mp.getMode(ff.getMapMode().substring(0, 3), key, editfield, readfield, hidefield);
            if (ff.getInputtype() != null && ff.getInputtype().length() != 0) {
                int inttype = Integer.parseInt(ff.getInputtype());
                // At main level (flag 1) type-34 fields go to SubForm's handler with this object
                // and the shared list; in subforms they are dropped.
                if (inttype == 34) {
                    if (flag == 1) {
                        SubForm.getInstance().getSubFormHtml(ff, this, para);
                    }
                    continue;
                }
            }
            // Fields whose mode is 100 produce no XML.
            if (mode == 100) {
                continue;
            }
            // FieldXML writes the field to sb and may also add to the attachment and comment-field
            // buffers.
            FieldTypeParse.FieldXML(sb, attlist, commentField, ff, moduleValue, formUtil, mode);
        }
    }

    /**
     * @param formid :
     * @param para :
     */
    @Override
    public void getPrintSubFormHtml(String formid, ArrayList para) {
    }
}
