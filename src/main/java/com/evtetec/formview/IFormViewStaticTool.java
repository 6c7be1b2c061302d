package com.evtetec.formview;

import com.evtetec.form.formstatic.vo.Form;
import com.evtetec.form.formstatic.vo.GraphicForm;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p> 静态表单生成接口类 </p>
* Title: IFormViewStaticTool
* Description:静态表单生成接口类
 */
public interface IFormViewStaticTool extends Serializable {

	/**
	 * @param request
	 * @param formid
	 * @param dataid
	 * @return
	 * @重载方法：是不是要替换某个变量 要使用这个方法
	 */
	boolean initStaticForm(HttpServletRequest request, String formid,
			String dataid);

	/**
	 * @param formid
	 * @param dataid
	 * @param fieldmap
	 * @param mode
	 * @param formtype
	 * @param identifier
	 * @param needCheck
	 * @将域对象加入Map
	 */
	void getAllFormFieldObj(String formid, String dataid,
			LinkedHashMap fieldmap, int mode, String formtype,
			String identifier, boolean needCheck);

	/**
	 * @param formid
	 * @param dataid
	 * @return
	 * @获取当前所有的子表
	 */
	List getSubFormList(String formid, String dataid);

	/**
     *
	 * <p> 返回行列属性为0的表单对象</p>
     * @param formid
     * @param dataid
     * @return
     */
    Form getDefaultForm(String formid, String dataid);
    /**
     * Graphic counterpart of getDefaultForm. It takes the same formid and dataid pair.
     */
    GraphicForm getGraphicForm(String formid, String dataid);

    /**
     * @param formid
     * @param dataid
     * @param blnSubForm
     * @param request
     * @return
     * @判断jsp是否存在
     */
    boolean isStaticJSPExist(String formid, String dataid, boolean blnSubForm, HttpServletRequest request);

    /**
     * @param formid
     * @param request
     * @param userid
     * @return
     */
    boolean delStaticFormObj(String formid, HttpServletRequest request, String userid);
}
