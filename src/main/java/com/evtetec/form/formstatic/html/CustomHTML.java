/*
 * Fills a designer-written HTML template with rendered fields. getFormHtml collects the permission
 * strings, the mode parser and the output buffers into one positional list. makeHTML then walks
 * the template, replacing each [TABLE.FIELD] tag with that field's markup and each sub-form tag
 * with the sub-form's own template, which getSubFormHtml renders through the same makeHTML and the
 * same shared buffers. getFieldPos decides what a tag refers to, and subFormIsReady limits
 * sub-form tags to ids already registered on the publish object. DefaultHTML.makeFormPage finishes
 * the page.
 */
package com.evtetec.form.formstatic.html;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.mode.flowMode;
import com.evtetec.form.formstatic.mode.modeParseImpl;
import com.evtetec.form.formstatic.mode.readerMode;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义表单和图表表单数据内容填充
 */
public class CustomHTML implements FormImpl {

    private static CustomHTML FormHTML = null;

    /**
     * 静态表单解释器
     */
    private CustomHTML() {}

    public static CustomHTML getInstance() {
        if (FormHTML == null) {
            FormHTML = new CustomHTML();
        }
        return FormHTML;
    }

    /**
     * 自定义表单内容
     * 
     * @param formUtil
     * @param jspTypeFlag
     * @return
     */
    public String getFormHtml(FormStaticPublish formUtil, String jspTypeFlag) {
        // 关联列表
        List tableRelations = formUtil.getTableRelations();
        // 表单的字段
        List formFields = formUtil.getFormFields();
        // 子表
        List subformids = FormStaticOperSQL.getInstance().getSubFormList(formUtil.getFormId(), formUtil.getIdentifier()); // 主表对应的子表
        // 需要加载子表
        if (subformids != null && subformids.size() != 0) {
            // This must happen before makeHTML, because getFieldPos only resolves a sub-form tag
            // whose id is already in this list; any other sub-form tag is copied back to the
            // output as literal text.
            formUtil.getSubFormIds().addAll(subformids);
        }

        FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
                "com.evtetec.workflow.form.html.CustomHTML.getData", formUtil.getRequest()));
        // 检查字段容器
        List checkfields = new ArrayList();
        // 展现部分HTML代码
        StringBuffer showhtml = new StringBuffer();
        // 隐藏部分HTML代码
        StringBuffer hidehtml = new StringBuffer();
        // 检查数据合法性的脚本
        StringBuffer script = new StringBuffer();

        String checkfield = ""; // 检查项
        String editfield = ""; // 编辑项
        String readfield = ""; // 可读项
        String hidefield = ""; // 隐藏项

        // 从静态表单对象中取出只读，可编辑，必填项，隐藏项权限信息
        editfield = "|" + formUtil.getStaticEditFields().toLowerCase() + "|";
        // Lowercased and wrapped in "|" so that a later lookup of "|key|" matches whole entries
        // only; e.g. "name|age" becomes "|name|age|", which contains "|age|" but not "|ag|".
        checkfield = "|" + formUtil.getStaticCheckFields().toLowerCase() + "|";
        readfield = "|" + formUtil.getStaticReadFields().toLowerCase() + "|";
        hidefield = "|" + formUtil.getStaticHiddenFields().toLowerCase() + "|";

        // 设置权限范围信息
        modeParseImpl mp = null;
        if (StringUtil.hasValue(jspTypeFlag) && jspTypeFlag.equals("view")) {
            mp = readerMode.getInstance();
        }else {
            mp = flowMode.getInstance();
        }

        // Positional parameters shared with makeHTML and getSubFormHtml. The order (publish
        // object, module values left null, display buffer, script buffer, mode parser,
        // required-field list, then the check, edit, read and hidden strings) must match the
        // para.get indexes read there.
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

        StringBuffer htmlCode = new StringBuffer();
        htmlCode.append(formUtil.getDefaultForm().getHtmlcode());
        makeHTML(formFields, 1, subformpara, htmlCode);

        // Flag 3 makes makeFormPage take the table name from the default form, as it does for flag
        // 2.
        return DefaultHTML.makeFormPage(showhtml, script, hidehtml, formUtil, tableRelations, checkfields,3);
    }

    /**
     * 子表不新开页面方式。显示链接代码待完善。
     * 
     * @param formid
     * @param para
     */
    @Override
    public void getSubFormHtml(String formid, ArrayList para) {
        
        // 表单公共类
        FormStaticPublish formUtil = (FormStaticPublish) para.get(0);
        
        // A missing sub-form definition is logged and skipped, so its tag leaves nothing in the
        // output.
        FormBase form = FormStaticOperSQL.getInstance().getDefaultForm(formid, formUtil.getIdentifier());
        if (form == null) {
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
                    "com.evtetec.workflow.form.html.CustomHTML.getSubFormFailed", formUtil.getRequest())
                    + formid);
            return;
        }

        StringBuffer htmlCode = new StringBuffer();
        String htmlstr = FormStaticOperSQL.getInstance().getFormHTMLCode(formid, formUtil.getIdentifier());
        if (htmlstr == null || htmlstr.length() == 0) {
            FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
                    "com.evtetec.workflow.form.html.CustomHTML.subFormContentNull", formUtil.getRequest()));
            return;
        }
        htmlCode.append(htmlstr);
        // 字段集合
        List formFields = FormStaticOperSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), formUtil.getIdentifier());
        formFields = FormStaticOperSQL.setStaticFormFields(formFields, formUtil.getFormId());
        // Reuses the caller's list, so the sub-form's markup lands in the shared display buffer at
        // the point where its tag was reached, and its required fields join the same check list.
        makeHTML(formFields, 0, para, htmlCode);
    }

    /**
     * 解析自定义表单的HTML代码
     * 
     * @param formFields
     * @param flag
     * @param para
     * @param htmlCode
     */
    private void makeHTML(List formFields, int flag, ArrayList para, StringBuffer htmlCode) {
        String fieldname = "";
        // 表单公共类
        FormStaticPublish formUtil = (FormStaticPublish) para.get(0);
        // 模块接口对应的值
        List moduleValue = (List) para.get(1);
        // 展现部分HTML代码
        StringBuffer showhtml = (StringBuffer) para.get(2);
        // 检查数据合法性的脚本
        StringBuffer script = (StringBuffer) para.get(3);
        // 模式接口
		modeParseImpl mp = (modeParseImpl)para.get(4);
		// 检查字段容器
        List checkfields = (ArrayList)para.get(5);
		String checkfield = String.valueOf(para.get(6));
		String editfield = String.valueOf(para.get(7));
		String readfield = String.valueOf(para.get(8));
		String hidefield = String.valueOf(para.get(9)); 
        // Tab-order counter. The first ordinary editable field gets "1". A field of type 16, 18,
        // 37 or 38 is given the current value minus one without advancing the counter, e.g. "0" if
        // it comes first.
        int tableindex = 1;
        // Each pass copies the text before the first "[", resolves the text up to the next "]",
        // and deletes through that "]".
        while (true) {
            // [标签
            int pos_left = htmlCode.indexOf("[");
            // ]标签
            int pos_right = htmlCode.indexOf("]", pos_left);
            // 没有打印的内容
            if (pos_left < 0 || pos_right < 0) {
                break;
            }
            //以上是可能存在标签的内容
            showhtml.append(htmlCode.substring(0, pos_left));

            // 字段名称在表单字段中的位置
            fieldname = htmlCode.substring(pos_left + 1, pos_right);
            // For the template "a[T.F]b", pos_left is 1 and pos_right is 5. "a" goes to the
            // output, "T.F" is looked up here, and deleting through index 5 leaves "b", which is
            // appended once no tag remains.
            String fieldPos = getFieldPos(fieldname, formFields, formUtil.getSubFormIds());

            // 子表单
            if (fieldPos.length() == 40) {
                // A result of exactly 40 characters is taken as a sub-form marker, and
                // substring(8) strips the eight-character "SubForm." prefix to leave the id. Any
                // other non-empty result is an index into formFields.
                String subformid = fieldPos.substring(8);
                getSubFormHtml(subformid, para);
            }else if (fieldPos.length() > 0) {
                int pos = Integer.parseInt(fieldPos);
                FormField ff = (FormField) formFields.get(pos);
                if (flag == 0) { // 子表单
                    // Only sub-form fields (flag 0) get "a" set through setBName.
                    ff.setBName("a");
                }
                String key = String.valueOf(ff.getFieldname());//字段名称
				// The mode comes from the first three characters of the map mode, the field's
				// validkey and the three permission strings; only mode 1 gets a class name and a
				// tab index.
				int	mode = mp.getMode(ff.getMapMode().substring(0,3),ff.getValidkey(),editfield,readfield,hidefield);
				if(key.equals("ID")){//表单ID字段不用打印数据。
					showhtml.append("");
					htmlCode.delete(0,pos_right+1);
					continue;
				}
				if(mode ==1){
					String classNme="class=\"MannerInput\"";	
					int  iFieldType = Integer.parseInt(ff.getInputtype());
					if(iFieldType == 16 || iFieldType == 37 || iFieldType == 38 || iFieldType == 18){
					}else{
						// Editable fields named in the check list get the btinput class and are
						// queued for the required-field script built in makeFormPage.
						if(checkfield.indexOf("|"+ff.getValidkey().toLowerCase()+"|")!=-1){
							classNme="class=\"btinput\"";
							checkfields.add(ff);
						}
						tableindex++;
					}
					script.append(FieldTypeParse.FieldHtml(showhtml,ff,moduleValue,formUtil,mode,classNme,(tableindex-1)+""));					
				}else{
					script.append(FieldTypeParse.FieldHtml(showhtml,ff,moduleValue,formUtil,mode,"",""));
				}
				// Removing the rendered field means a second tag for the same field finds no match
				// and is echoed as literal text; getFieldPos searches afresh on each pass, so the
				// shifted indexes are recomputed.
				formFields.remove(pos);
            }else {
                //找不到字段
                showhtml.append("[").append(fieldname).append("]");
            }
            htmlCode.delete(0, pos_right + 1);
        }
        // Whatever follows the last tag is copied unchanged, including a "[" that has no closing
        // "]".
        showhtml.append(htmlCode);
    }

    /**
     * 该子表是否准备好，在静态表单自定义内容中找到该子表标识
     * 
     * @param subformid
     * @param subList
     * @return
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
     * 字段在表单字段集合中的位置 位置<br>
     * <b>function:</b> 字段名称转换成大写，后再与字段集合中的字段对应<br>
     * 
     * @param fieldname[TABLENAME.FIELDNAME]
     *            @param formField 表单字段项 @return
     *            字段在表单字段集合中的位置 位置
     */
    private String getFieldPos(String fieldname, List formField, List subFormids) {
        // 子表
        if (fieldname.indexOf("SubForm.HZ") != -1) {
            // The text after the tag's first eight characters is checked against the ready list,
            // and the whole tag is returned so that makeHTML can strip the same prefix.
            if (subFormIsReady(fieldname.substring(8), subFormids)) {
                return fieldname;
            }

            return "";
        }else if (fieldname.indexOf("sub.form.default.jsp") != -1) {
            //子表不新页面显示，表单ID。方式。
            String param[] = fieldname.split("\\?");
            String subFormid = "";
            // For "sub.form.default.jsp?form=X", the part after "?" is split on "=" and "X"
            // becomes the id; "SubForm.X" is returned only if X is ready.
            if (param[1].indexOf("form") != -1) {
                String formValue[] = param[1].split("=");
                subFormid = formValue[1];
            }
            if (subFormIsReady(subFormid, subFormids)) {
                return "SubForm." + subFormid;
            }
            return "";
        }

        // Ordinary tags are compared, ignoring case, with "TABLENAME.FIELDNAME" of each field. The
        // index of the first match is returned as text, or "" if nothing matches.
        fieldname = fieldname.toUpperCase();
        int n = formField.size();
        for (int i = 0; i < n; i++) {
            FormField ff = (FormField) formField.get(i);
            String key = ff.getTablename() + "." + ff.getFieldname();
            if (key.equalsIgnoreCase(fieldname)) {
                return i + "";
            }
        }
        return "";
    }
}
