package com.evtetec.formview.impl;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.Form;
import com.evtetec.form.formstatic.vo.FormStaticVO;
import com.evtetec.form.formstatic.vo.GraphicForm;
import com.evtetec.formview.IFormViewStaticTool;

import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 表单视图共享处理（静态类）
 */
public class FormViewStaticToolImpl implements IFormViewStaticTool {

    private static final long serialVersionUID = 1L;

    /**
     * 初始化表单静态化页面对象
     *
     * @param request
     * @param staticid
     *            表单静态化ID
     * @param identifier
     *            表单ID
     * @return
     *
     * @see com.evtetec.formview.IFormViewStaticTool#initStaticForm(javax.servlet.http.HttpServletRequest,
     *      java.lang.String, java.lang.String)
     */
    @Override
    public boolean initStaticForm(HttpServletRequest request, String staticid, String identifier) {
        FormStaticPublish fsp = new FormStaticPublish(request, staticid, identifier);
        return fsp.initStaticForm();
    }

    /**
     * 取当前表单主表字段配置（只取主表，不包含关联表）
     *
     * @param formid
     *            表单ID
     * @param tablename(如果是关联表则进行处理，否则为空)
     * @param fieldMap
     * @param flag
     *            标识(0为<inputtype>标签、1为<writestyle>标签)
     * @param dbIdentifier
     *            数据库Id
     * @param mainFormId
     *            主表的form Id
     * @param isChangKey
     *            分表情况： true主表 false子表关联后，外键将变
     * @see com.evtetec.formview.IFormViewStaticTool#getAllFormFieldObj(java.lang.String,
     *      java.lang.String, java.util.LinkedHashMap, int,
     *      java.lang.String, java.lang.String, boolean)
     */
    @Override
    public void getAllFormFieldObj(String formid, String tablename, LinkedHashMap fieldMap, int flag,
            String dbIdentifier, String mainFormId, boolean isChangKey) {
        FormStaticOperSQL.getInstance().getAllFormFieldObj(formid, tablename, fieldMap, flag, dbIdentifier, mainFormId,
                isChangKey);

    }

    /**
     * 取表单关联子表字段配置
     *
     * @param formid
     * @param dbIdentifier
     *            数据库标识
     * @return （List中每个元素为Field）
     * @see com.evtetec.formview.IFormViewStaticTool#getSubFormList(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public List getSubFormList(String formid, String dbIdentifier) {
        return FormStaticOperSQL.getInstance().getSubFormList(formid, dbIdentifier);
    }

    /**
     * 从数据库取表单的form对象
     *
     * @param formid
     *            表单ID
     * @param dbIdentifier
     *            数据库ID
     * @return
     * @see com.evtetec.formview.IFormViewStaticTool#getDefaultForm(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public Form getDefaultForm(String formid, String dbIdentifier) {
        return FormStaticOperSQL.getInstance().getDefaultForm(formid, dbIdentifier);
    }

    /**
     * 取表单图形信息
     *
     * @param formid
     * @param dbIdentifier
     *            数据库标识
     * @return
     * @see com.evtetec.formview.IFormViewStaticTool#getGraphicForm(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public GraphicForm getGraphicForm(String formid, String dbIdentifier) {
        return FormStaticOperSQL.getInstance().getGraphicForm(formid, dbIdentifier);
    }

    /**
     * 判断表单静态化后的JSP文件是否存在
     *
     * @param id
     *            静态化对象ID
     * @param formid
     *            表单ID
     * @param isFlow
     *            是否为流程（true流程 false共享表单）
     * @param request
     * @return
     * @see com.evtetec.formview.IFormViewStaticTool#isStaticJSPExist(java.lang.String,
     *      java.lang.String, boolean, javax.servlet.http.HttpServletRequest)
     */
    @Override
    public boolean isStaticJSPExist(String id, String formid, boolean isFlow, HttpServletRequest request) {
        return FormStaticTemplateUtil.isStaticJSPExist(id, formid, isFlow, request);
    }

    /**
     * 表单静态化删除配置记录时的回写操作
     *
     * @param id
     *            id多个以逗号隔开
     * @param request
     * @param dbIdentifier
     *            数据库ID
     * @return
     * @see com.evtetec.formview.IFormViewStaticTool#delStaticFormObj(java.lang.String,
     *      javax.servlet.http.HttpServletRequest, java.lang.String)
     */
    @Override
    public boolean delStaticFormObj(String id, HttpServletRequest request, String dbIdentifier) {
        String sql = "delete from TF_HORIZON_FORM_STATIC where id ";

        // 单引号转义，防止拼接SQL时被注入
        id = "'" + id.replace("'", "''").replaceAll(",", "','") + "'";

        String mysql = "";
        if (id.length() > 34)
            mysql += " in (" + id + ")";
        else
            mysql += " = " + id;
        String sqlForms = "select id,formid from TF_HORIZON_FORM_STATIC where id " + mysql;

        List lst = Access.getMultiObject(sqlForms, null, FormStaticVO.class, dbIdentifier);

        boolean isOk = Access.executeUpdate(sql + mysql, null, dbIdentifier);
        // 如果移除记录成功后，删除包含删除记录的表静态化ID的物理JSP文件

        if (isOk && lst != null && lst.size() > 0) {
            for (int i = 0; i < lst.size(); i++) {
                FormStaticVO vo = (FormStaticVO) lst.get(i);
                String staticId = vo.getId();
                String formId = vo.getFormid();

                FormStaticTemplateUtil.delStaticJSPByStaticId(formId, staticId, request);
            }
        }

        return isOk;
    }

}
