package com.evtetec.formview;

import com.evtetec.workflow.form.mode.modeParseImpl;
import com.evtetec.workflow.view.View;

import java.io.Serializable;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * <p> 表单查看工具接口</p>
* Title: IFormViewTool
* Description:表单显示工具类
 */
public interface IFormViewTool extends Serializable {
	/**
	 * @param value
	 * @return
	 * @中文转码
	 */
	String encode(String value);

	/**
	 * @param dataMap
	 * @param keyName
	 * @return
	 * @从变量的Map中提取一个变量值 如 $user_id$
	 */
	String getValueFromMap(LinkedHashMap dataMap, String keyName);

	/**
	 * @param request
	 * @return 默认的替换变量Map
	 */
	LinkedHashMap getDefaultReplaceMap(HttpServletRequest request);

	/**
	 * @param formid
	 * @param digest
	 * @param userid
	 * @param openflag
	 * @param userRole
	 * @return
	 */
	int getMode(String formid, String digest, String userid, String openflag, String userRole);
	
    /**
	 * 
	 * <p> 获取actionmapping中配置的modeparseimpl</p>
	 * @return modeParseImpl
	 */
	modeParseImpl getModeParseImpl();
	
    /**
	 * 
	 * <p> 返回查看对象</p>
	 * @param key 查看key
	 * @param userid 用户名
	 * @return View 根据ID与用户名取得的view
	 */
	View getViewObject(String key, String userid);
	
	/**
	 * Returns the form's HTML for the given form id and data id. It is looked up by id rather than
	 * through an IForm instance.
	 */
	String getFormHTMLCodeById( String formId,String dataid);
}
