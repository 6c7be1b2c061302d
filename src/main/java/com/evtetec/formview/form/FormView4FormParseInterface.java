package com.evtetec.formview.form;

import com.evtetec.workflow.form.Button;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Declares the same methods as IForm. When a signature changes in one, change it in the other too,
 * so implementations can be used through either.
 */
public interface FormView4FormParseInterface extends Serializable {
    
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
	 * 
	 * <p> 获取表单是否可以本地保存</p>
	 * @return 是否可以本地保存
	 */
	boolean getSaveLocal();

	/**
	 * 
	 * <p> 获取表单操作按钮信息</p>
	 * @param needCheckAuth 是否需要检查权限
	 * @return java.lang.String 操作按钮的HTML代码串
	 */
	String getFormButtonHTML(boolean needCheckAuth);
    
	/**
	 * 
	 * <p> 获取表单操作按钮信息</p>
	 * @param needCheckAuth 是否需要进行权限检查
	 * @return java.util.Map 按钮Map
	 */
	Map<String,Button> getButtonMap(boolean needCheckAuth);
    
	/**
	 * 
	 * <p> 获得表单的接口数据以及一些表单相关信息</p>
	 * @param btnNeedCheckAuth 按钮是否需要检查权限
	 * @return
	 */
	FormBean getFormBean(boolean btnNeedCheckAuth);

	/**
	 * 
	 * <p> 获取表单模板对应的JSP页面</p>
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
	 * 
	 * <p> 获取与原表单同布局情况下的打印页面</p>
	 * @param oldformid 原表单ID
	 * @return 原表单同布局情况下的打印页面
	 */
	String printPageHTML(String oldformid,int xOffset,int yOffset);
	
	/**
	 * 
	 * <p> 获取与原表单同布局情况下的打印页面</p>
	 * @param oldformid 原表单ID
	 * @param xOffset x轴偏移量
	 * @param yOffset y轴偏移量
	 * @param printstyle 打印样式
	 * @return 原表单同布局情况下的打印页面
	 */
	String printPageHTML(String oldformid,int xOffset,int yOffset,String printstyle);

	/**
	 * 
	 *@内容：返回原始DocType信息
	 */
	String getFormOpenPath();

	/**
	 * 
	 *@内容：返回表单定制方式
	 */
	int getDefineFormType();
}
