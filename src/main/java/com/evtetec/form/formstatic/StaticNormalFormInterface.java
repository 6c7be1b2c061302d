package com.evtetec.form.formstatic;

import java.util.List;

//普通表单静态化操作接口类
public interface StaticNormalFormInterface{
	//生成普通表单JSP文件
	public boolean staticNormalForm(FormStaticPublish staticPublish, int formType,String dbIdentifier);
	/**
	 * 根据表单信息、字段信息，表单动作信息等等，拼接静态化表单HTML 内容
	 */
    public String generationStaticHTMLContent(FormStaticPublish staticPublish,String jspTypeFlag);
    /**
	 * 根据表单id生成按钮html内容和form表单的动作，如点击事件和提交方式等
	 */
	public void generateHTMLButton(StringBuffer outHtml,String formId, List subFormids, String btnClassName, String dbIdentifier,StringBuffer sbFormButtons);
	/**
	 * 生成写在JSP模板上的onload脚本
	 */
	public String generationOnloadJs();
}
