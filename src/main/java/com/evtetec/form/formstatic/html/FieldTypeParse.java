/*
 * Renders one form field as HTML by turning its numeric input type into a call on the shared
 * ParseFieldHTML renderer. The control name is built first from the form ID or the sub-table ID. A
 * switch then picks the renderer, and every renderer writes its markup into the caller's outHtml
 * buffer. Some renderers also return script text, which is collected and handed back. Several
 * types then append the required-input marker right after the control's markup, through the form
 * publisher.
 */
package com.evtetec.form.formstatic.html;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.util.List;

/**
 * Holds no state; all work happens in the static FieldHtml, which writes into the buffer the
 * caller passes in.
 */
public class FieldTypeParse {

    /**
     * 解析字段类型生成表单数据项HTML
     * 
     * @param outHtml
     *            要输出表单HTML
     * @param formField
     *            某字段
     * @param module_value
     *            返回数据集合
     * @param formUtil
     *            获得表单常量
     * @param mode
     *            权限控制
     * @param classNme
     *            css样式
     * @param tabindex
     *            tab按键参数
     * @return 生成的脚本
     */
    public static String FieldHtml(StringBuffer outHtml, FormField formField, List module_value,
        FormStaticPublish formUtil, int mode, String classNme, String tabindex) {
        // Collects script text only from the renderers that return some; other types leave it
        // empty, so the method may return an empty string.
        StringBuffer script = new StringBuffer();
        boolean signOk = true;// 标识数据表和表间关系表的一致性值
        // String.valueOf turns a null field name into the text "null" rather than failing, so a
        // control name is still built.
        String key = String.valueOf(formField.getFieldname());
        String value = "";
        // 控件名称为表单ID（或子表ID）加字段名
        String fKey;
        // Main-table fields are named after the form and sub-table fields after their table, e.g.
        // field title gives F1_title in form F1 or T2_title in table T2. This keeps same-named
        // fields from different tables apart on the page.
        if (formField.isMainTable()) {
            fKey = formUtil.getFormId() + "_" + key;
        } else {
            fKey = formField.getTableid() + "_" + key;
        }
        // From here key and fKey hold the same name, so type 35 and the default branch, which pass
        // fKey, get the same control name as the rest.
        key = fKey;
        // A null or empty input type writes nothing and returns an empty string; any other value
        // must be a decimal integer, or Integer.parseInt throws NumberFormatException out of this
        // method.
        if (formField.getInputtype() != null && formField.getInputtype().length() != 0) {
            switch (Integer.parseInt(formField.getInputtype())) {
                // Type 50 shares the plain text renderer with type 1.
                case 1:// 文本类型
                case 50:
                    ParseFieldHTML.getInstance().getText(outHtml, formField, mode, formUtil, key, value, classNme,
                        tabindex);
                    break;

                case 2:// 字典显示名称
                    ParseFieldHTML.getInstance()
                        .getDictName(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    // 增加必填标识
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;

                // Date (3) and date-time (7) use separate renderers, and neither contributes
                // script.
                case 3:// 日期控件
                    ParseFieldHTML.getInstance()
                        .getDate(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                case 4:// 文本编辑器
                    ParseFieldHTML.getInstance()
                        .getRichtext(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                // User, department, signature, opinion, team, WPS, reader, author, organisation
                // and custom types are the ones whose renderer result is added to the returned
                // script; the others only write markup.
                case 5:// 用户选择控件Name
                    script.append(ParseFieldHTML.getInstance()
                        .getUserSelectName(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    break;
                case 6:// 部门选择对象控件
                    script.append(ParseFieldHTML.getInstance()
                        .getDetpSelectName(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    break;
                case 7:// 时间日期控件
                    ParseFieldHTML.getInstance()
                        .getDateTime(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                // Besides the shared arguments, the attachment, tracking, forwarding, opinion,
                // team signature, WPS, view and custom renderers, and the flexible attachment and
                // tracking variants, also receive module_value, the returned data list.
                case 8:// 附件上传控件
                    ParseFieldHTML.getInstance().getAttachment(outHtml, formField, mode, formUtil, key, value, classNme,
                        tabindex, module_value);
                    break;
                case 9:// 控件下拉选择对象
                    ParseFieldHTML.getInstance()
                        .getOptionName(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;

                case 10:// 单人签名对象
                    script.append(ParseFieldHTML.getInstance()
                        .getSing(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    // 必填标识
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;
                case 11:// 会签意见对象
                    script.append(ParseFieldHTML.getInstance()
                        .getOpinion(outHtml, formField, mode, formUtil, key, value, classNme, tabindex, module_value));
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;
                // Types 12 and 17 go through the same team signature renderer, and both add the
                // required marker.
                case 12:// 多人签名对象
                    script.append(ParseFieldHTML.getInstance()
                        .getTeamSing(outHtml, formField, mode, formUtil, key, value, classNme, tabindex, module_value));
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;
                // The serial number and keyword renderers take no tabindex, so these controls get
                // none from this method.
                case 13:// 流水号对象
                    ParseFieldHTML.getInstance().getSerial(outHtml, formField, mode, formUtil, key, value, classNme);
                    break;
                case 14:// 关键字对象
                    ParseFieldHTML.getInstance().getKeyWord(outHtml, formField, mode, formUtil, key, value, classNme);
                    break;
                case 15:// 跟踪附件对象
                    ParseFieldHTML.getInstance()
                        .geImage(outHtml, formField, mode, formUtil, key, value, classNme, tabindex, module_value);
                    break;
                case 17:// 团队签名
                    script.append(ParseFieldHTML.getInstance()
                        .getTeamSing(outHtml, formField, mode, formUtil, key, value, classNme, tabindex, module_value));
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;
                case 18:// 呈批件（转发件）
                    ParseFieldHTML.getInstance()
                        .getGWAttach(outHtml, formField, mode, formUtil, key, value, classNme, tabindex, module_value);
                    break;
                case 19:// 固定选项控件显示
                    ParseFieldHTML.getInstance()
                        .getSelectName(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                case 20:// 整型
                    ParseFieldHTML.getInstance()
                        .getNumberInt(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                case 21:// 浮点型
                    ParseFieldHTML.getInstance()
                        .getNumberFloat(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                // The dictionary ID, value and name types (22, 25, 2) and their related-dictionary
                // counterparts (39, 40, 41) all add the required marker after rendering.
                case 22:// 字典Id
                    ParseFieldHTML.getInstance()
                        .getDictID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;
                case 23:// WPS表单类型数据项
                    script.append(ParseFieldHTML.getInstance()
                        .getWord(outHtml, formField, mode, formUtil, key, value, classNme, module_value));
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;
                case 24:// 流程直阅
                    script.append(ParseFieldHTML.getInstance()
                        .getReaderSelectID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    break;
                case 25:// 字典对应值
                    ParseFieldHTML.getInstance()
                        .getDictValue(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;
                case 26:// 下拉选择内容对应所选的值
                    ParseFieldHTML.getInstance()
                        .getOptionValue(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                case 27:// 下拉选择内容对应所选的ID
                    ParseFieldHTML.getInstance()
                        .getOptionID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                case 28:// 固定选择数据显示对应值
                    ParseFieldHTML.getInstance()
                        .getSelectValue(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                case 29:// 固定选择数据显示ID
                    ParseFieldHTML.getInstance()
                        .getSelectID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    break;
                case 30:// 用户选择ID
                    script.append(ParseFieldHTML.getInstance()
                        .getUserSelectID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    break;
                case 31:// 用户选择帐号
                    script.append(ParseFieldHTML.getInstance()
                        .getUserSelectLogin(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    break;
                case 32:// 部门选择对象控件
                    script.append(ParseFieldHTML.getInstance()
                        .getDetpSelectID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    break;
                case 33:// 起草人对象控件
                    script.append(ParseFieldHTML.getInstance()
                        .getAuthorSelectID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    break;
                // Type 34 writes no markup and adds no script.
                case 34:
                    break;
                // The view document renderer gets neither the CSS class nor the tabindex.
                case 35:// view文档名称
                    ParseFieldHTML.getInstance().getViewHtml(outHtml, formField, mode, formUtil, fKey, value,
                        module_value);
                    break;

                case 36:// 密级控件
                    ParseFieldHTML.getInstance()
                        .getSecretLevel(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;

                case 37: // 弹性附件
                    ParseFieldHTML.getInstance().getAttachmentFlex(outHtml, formField, mode, formUtil, key, value,
                        classNme, tabindex, module_value);
                    break;
                case 38:// 弹性跟踪
                    ParseFieldHTML.getInstance()
                        .geImageFlex(outHtml, formField, mode, formUtil, key, value, classNme, tabindex, module_value);
                    break;
                case 39:// 相关字典ID
                    ParseFieldHTML.getInstance()
                        .getRelationDictID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;

                case 40:// 相关字典对应值
                    ParseFieldHTML.getInstance()
                        .getRelationDictValue(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;

                case 41:// 相关字典显示名称
                    ParseFieldHTML.getInstance()
                        .getRelationDictName(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;
                case 42:// 百度编辑器控件
                    ParseFieldHTML.getInstance()
                        .getBaiduEditor(outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
                    FormUtil.addMustInputStyle(outHtml, classNme);
                    break;
                case 51:// 单位选择控件对象
                    script.append(ParseFieldHTML.getInstance()
                        .getOrgSelectID(outHtml, formField, mode, formUtil, key, value, classNme, tabindex));
                    break;

                // Any other numeric type, e.g. 16 or 43, goes to the custom renderer with
                // module_value. Its script is kept and the required marker is appended.
                default:
                    script.append(ParseFieldHTML.getInstance()
                        .getCustom(outHtml, formField, mode, formUtil, fKey, value, classNme, tabindex, module_value));
                    // 必填标示
                    formUtil.addMustInputStyle(outHtml, classNme, key);
                    break;

            }
            if (!signOk) {
                outHtml.append("<font color=red >")
                    .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.FormTableHTML.dataModified",
                        formUtil.getRequest())).append("</font>");
            }
        }
        // Returns only the collected script; the markup has already been written into outHtml.
        return script.toString();
    }
}
