package com.evtetec.formview.impl;

import com.evtetec.formview.IFormViewTool;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.modeParseImpl;
import com.evtetec.workflow.view.View;
import com.evtetec.workflow.view.ViewStaticFun;

import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * 表单视图共享处理（动态类）
 */
public class FormViewToolImpl implements IFormViewTool {
    private static final long serialVersionUID = 1L;

    /**
     * 不可视字符编码（防止编码当HTML解析）
     *
     * @param message
     * @return
     *
     * @see com.evtetec.formview.IFormViewTool#encode(java.lang.String)
     */
    @Override
    public String encode(String message) {
        return FormStaticFun.encode(message);
    }

    /**
     * （非 Javadoc） 取Map中某个KEY对应的VALUE值
     *
     * @param map
     * @param key
     * @return
     *
     * @see com.evtetec.formview.IFormViewTool#getValueFromMap(java.util.LinkedHashMap,
     *      java.lang.String)
     */
    @Override
    public String getValueFromMap(LinkedHashMap map, String key) {
        return FormStaticFun.getValueFromMap(map, key);
    }

    /**
     * （非 Javadoc） 取默认替换值Map
     *
     * @param request
     * @return
     *
     * @see com.evtetec.formview.IFormViewTool#getDefaultReplaceMap(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public LinkedHashMap getDefaultReplaceMap(HttpServletRequest request) {
        return FormStaticFun.getDefaultReplaceMap(request);
    }

    /**
     * 取模式值，见 com.evtetec.workflow.form.mode.defaultMode.getMode
     *
     * @param mode
     * @param key
     * @param edit
     * @param read
     * @param hide
     * @return
     *
     * @see com.evtetec.formview.IFormViewTool#getMode(java.lang.String,
     *      java.lang.String, java.lang.String, java.lang.String,
     *      java.lang.String)
     */
    @Override
    public int getMode(String mode, String key, String edit, String read, String hide) {
        return defaultMode.getInstance().getMode(mode, key, edit, read, hide);
    }

    /**
     * （非 Javadoc） 取Mode类实例
     *
     * @return
     *
     * @see com.evtetec.formview.IFormViewTool#getModeParseImpl()
     */
    @Override
    public modeParseImpl getModeParseImpl() {
        return defaultMode.getInstance();
    }

    /**
     * 取视图对象
     *
     * @param viewid
     * @param dbIdentifier
     *            数据源标识符
     * @return
     *
     * @see com.evtetec.formview.IFormViewTool#getViewObject(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public View getViewObject(String viewid, String dbIdentifier) {
        return ViewStaticFun.getInstance().getViewObject(viewid, dbIdentifier);
    }

    /**
     * 取表单HTML代码
     * 
     * @param unid
     * @param dbIdentifier
     * @return
     * @see com.evtetec.formview.IFormViewTool#getFormHTMLCodeById(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public String getFormHTMLCodeById(String unid, String dbIdentifier) {
        return FormStaticSQL.getInstance().getFormHTMLCodeById(unid, dbIdentifier);
    }

}
