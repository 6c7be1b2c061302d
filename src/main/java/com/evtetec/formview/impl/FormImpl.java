package com.evtetec.formview.impl;

import com.evtetec.formview.form.FormBean;
import com.evtetec.workflow.form.Button;
import com.evtetec.workflow.form.FormUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单处理逻辑
 */
public class FormImpl extends FormUtil {
    private static final long serialVersionUID = 1L;

    /**
     * （非 Javadoc） 生成HTML代码
     *
     * @return
     */
    @Override
    public String generationHtml() {
        return super.generationHtml();
    }

    /**
     * （非 Javadoc） 取表单ID
     *
     * @return
     */
    @Override
    public String getFormId() {
        return super.getFormId();
    }

    /**
     * （非 Javadoc） 取表单名
     *
     * @return
     */
    @Override
    public String getFormName() {
        return super.getFormName();
    }

    /**
     * （非 Javadoc） 取保存至本地
     *
     * @return
     */
    @Override
    public boolean getSaveLocal() {
        return super.getSaveLocal();
    }

    /**
     * 表单中的按钮
     *
     * @param needCheckAuth
     * @return
     */
    @Override
    public String getFormButtonHTML(boolean needCheckAuth) {
        return super.getFormButtonHTML(needCheckAuth);
    }

    /**
     * 表单按钮MAP
     *
     * @param needCheckAuth
     * @return
     */
    @Override
    public Map<String, Button> getButtonMap(boolean needCheckAuth) {
        return super.getFormButtonMap(needCheckAuth);
    }

    /**
     * 封装表单Bean
     *
     * @param btnNeedCheckAuth
     * @return
     */
    @Override
    public FormBean getFormBean(boolean btnNeedCheckAuth) {
        FormBean bean = new FormBean();
        bean.setAttachments(this.attachments);
        bean.setIdentifier(this.identifier);
        bean.setDataidentifier(this.dataidentifier);
        bean.setForm(this.form);
        bean.setControlMap(this.controlMap);
        bean.setDefaultMap(this.defaultMap);
        bean.setDefForm(this.isDefForm);
        bean.setFormFields(this.formFields);
        bean.setFormType(this.formType);
        bean.setInitResult(this.initResult);
        bean.setParentid(this.parentid);
        bean.setParentMap(this.parentMap);
        bean.setReplaceMap(this.replaceMap);
        bean.setStatichtml(this.statichtml);
        bean.setSubFormIds(this.subFormIds);
        bean.setTableRelations(this.tableRelations);
        bean.setUserAuth(this.userAuth);

        return bean;
    }

    /**
     * （非 Javadoc） 取表单出口程序路径
     *
     * @param openpath
     * @return
     */
    @Override
    public String getFormTemplatePath(String openpath) {
        return super.getFormTemplatePath(openpath);
    }

    /**
     * 取数据库名标识符
     *
     * @return
     */
    @Override
    public String getDataIdentifier() {
        return this.dataidentifier;
    }

    /**
     * 取主键值
     *
     * @return
     */
    @Override
    public String getIdentifier() {
        return super.getIdentifier();
    }

    /**
     * （非 Javadoc） 取默认值列表
     *
     * @return
     */
    @Override
    public LinkedHashMap getDefaultMap() {
        return super.getDefaultMap();
    }

    /**
     * （非 Javadoc）单据打印（文单套打）
     *
     * @param oldformid
     * @return
     */
    @Override
    public String printPageHTML(String oldformid) {
        return super.printPageHTML(oldformid);
    }

    /**
     * （非 Javadoc）单据打印（文单套打）
     *
     * @param oldformid
     *            原表单ID(单据套打的对照)
     * @param xOffset
     *            X轴偏移
     * @param yOffset
     *            Y轴偏移
     * @return
     */
    @Override
    public String printPageHTML(String oldformid, int xOffset, int yOffset) {
        return super.printPageHTML(oldformid, xOffset, yOffset);
    }

    /**
     * （非 Javadoc）单据打印（文单套打）
     *
     * @param oldformid
     *            原表单ID(单据套打的对照)
     * @param xOffset
     *            X轴偏移
     * @param yOffset
     *            Y轴偏移
     * @param printstyle
     *            打印模板样式标题
     * @return
     */
    @Override
    public String printPageHTML(String oldformid, int xOffset, int yOffset, String printstyle) {
        return super.printPageHTML(oldformid, xOffset, yOffset, printstyle);
    }

    /**
     * （非 Javadoc） 取表单ACTION
     *
     * @return
     */
    @Override
    public String getFormOpenPath() {
        return this.formOpenPath;
    }

    /**
     * （非 Javadoc） 取表单打开方式定义
     *
     * @return
     */
    @Override
    public int getDefineFormType() {
        return this.formType;
    }
}
