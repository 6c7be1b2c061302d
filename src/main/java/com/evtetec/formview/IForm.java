package com.evtetec.formview;

import com.evtetec.formview.form.FormBean;
import com.evtetec.workflow.form.Button;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
* Title: IForm
* Description:表单查看接口类
 */
public interface IForm extends Serializable {
    /**
	 * 
	 * <p> 生成表单内容HTML代码</p>
	 * @return 表单HTML代码串
	 */
	String generationHtml();

    /**
     *
     * <p> 返回表单ID</p>
     * @return 表单ID
     */
    String getFormId();

    /**
	 * 
	 * <p> 返回表单名称</p>
	 * @return 表单名称
	 */
	String getFormName();

	/**
	 * Returns a boolean flag for the form. The shown interfaces give no other detail; the same
	 * method in FormView4FormParseInterface describes it as whether the form can be saved locally.
	 */
	boolean getSaveLocal();

    /**
	 * 
	 * <p> 获取表单操作按钮信息</p>
	 * @param needCheckAuth 是否需要进行按钮权限检查
	 * @return java.lang.String 操作按钮的HTML代码串
	 */
	String getFormButtonHTML(boolean needCheckAuth);

    /**
	 * 
	 * <p> 获取表单操作按钮信息</p>
	 * @param needCheckAuth 是否需要进行按钮权限检查
	 * @return java.util.Map 按钮Map
	 */
	Map<String, Button> getButtonMap(boolean needCheckAuth);

    /**
     *
     * <p> 工单处理系统需要的相关数据及参数</p>
     * @param btnNeedCheckAuth 是否需要进行按钮权限检查
     * @return FormBean
     */
    FormBean getFormBean(boolean btnNeedCheckAuth);

    /**
	 * 
	 * <p> 获取表单模板对应的JSP页面</p>
	 * @param openpath 打开模式
	 * @return java.lang.String 模板路径
	 */
	String getFormTemplatePath(String openpath);

    /**
	 * 
	 * <p>获取表单标识符</p>
	 * @return java.lang.String 标识符
	 */
	String getIdentifier();
    /**
     * 
	 * <p>获取表单数据标识符</p>
	 * @return java.lang.String 标识符
     */
    String getDataIdentifier();

	/**
	 * 
	 * <p> 获取表单默认值</p>
	 * @return 默认值信息Map
	 */
	LinkedHashMap getDefaultMap();

	/**
	 * 
	 * <p> 获取与原表单同布局情况下的打印页面</p>
	 * @param oldformid 原表单ID
	 * @return 原表单同布局情况下的打印页面
	 */
	String printPageHTML(String oldformid);
	
    /**
     * <p> 获取与原表单同布局情况下的打印页面</p>
     * @param oldformid 原表单ID
     * @param xOffset x轴偏移量
     * @param yOffset y轴偏移量
     * @return 原表单同布局情况下的打印页面
     */
	String printPageHTML(String oldformid, int xOffset, int yOffset);
	
	/**
	 * 
	 * <p> 获取与原表单同布局情况下的打印页面</p>
	 * @param oldformid 原表单ID
	 * @param xOffset x轴偏移量
	 * @param yOffset y轴偏移量
	 * @param printstyle 打印样式
	 * @return 原表单同布局情况下的打印页面
	 */
	String printPageHTML(String oldformid, int xOffset, int yOffset,String printstyle);

	/**
	 * 
	 * <p> 返回原始DocType信息</p>
	 * @return 定义返回值
	 */
	String getFormOpenPath();

	/**
	 * 
	 * <p> 返回表单定制方式</p>
	 */
	int getDefineFormType();
}
