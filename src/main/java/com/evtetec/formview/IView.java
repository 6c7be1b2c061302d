package com.evtetec.formview;

import com.evtetec.formview.view.ViewBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * <p> 查看接口</p>
* Title: IView
* Description:查看接口
 */

public interface IView extends Serializable {
	/**
	 * 
	 * <p> 获得查看标题</p>
	 * @return 标题
	 */
	public String getViewTitle();

	/**
	 * 
	 * <p> 获取查看记录列表</p>
	 * @return 查看记录列表
	 */
	public String getViewList();

	/**
	 * 
	 *<p>用于打印的列表</p>
	 * @return 用于打印的列表
	 */

	public String getViewListForPrint();

	/**
	 * 
	 * <p> 获取静态分组信息</p>
	 * @return 静态分组信息
	 */
	public String getStaticGroup();

	/**
	 * 
	 * <p> 获取按钮信息</p>
	 * @param filterPriv    是否过滤权限
	 * @return 按钮信息
	 */
	public String getButton(boolean filterPriv);

	/**
	 * 
	 * <p> 获取高级检索</p>
	 * @return 高级检索
	 */
	public String getAdSearch();

	/**
	 * 
	 * <p> 判断该查看是否存在高级检索</p>
	 * @return 是/否
	 */
	public boolean getHaveSearch();

	/**
	 * 
	 * <p> 判断该查看是否存在按钮</p>
	 * @return 是/否
	 */
	public boolean getIsHaveButton();

	/**
	 * 
	 * <p> 获得当前页</p>
	 * @return 当前页
	 */
	public int getCurPage();

	/**
	 * 
	 * <p> 获得查看记录总数</p>
	 * @return 查看记录总数
	 */
	public int getTotalNum();

	/**
	 * 
	 * <p> 获得查看记录总页数</p>
	 * @return 查看记录总页数
	 */
	public int getTotalPage();

	/**
	 * 
	 * <p> 获得单页显示的最大记录条数</p>
	 * @return 单页显示的最大记录条数
	 */
	public int getPageMax();

	/**
	 * 
	 * <p> 获得查看表格宽度</p>
	 * @return width
	 */
	public String getTableWidth();

	/**
	 * 
	 * <p> 查看模板路径</p>
	 * @return 查看模板路径
	 */
	public String getViewTemplatePath();

	/**
	 * 
	 * <p> 返回view对象的内容辅助类，通过处理获得模板所需要的内容</p>
	 * @param filterPriv 是否过滤视图权限
	 * @return ViewBean
	 */
	public ViewBean getViewBean(boolean filterPriv);

	/**
	 * 
	 * <p> 获取视图的排序信息</p>
	 * @return sortName 排序字段,sortOrder 排序顺序与排序类型
	 */
	public String getSortTitle();

	/**
	 * 
	 * <p> 获取对应查询中的js脚本</p>
	 * @param importletNum 第几个queryString内容
	 * @return String java脚本
	 */
	public String getScript(String importletNum);

	/**
	 * 
	 * <p> 获取查看的字段及其显示信息</p>
	 * @return List 列表内容hashmap各项信息包含fieldid&fieldvalue&fieldname
	 */
	public List getViewFieldDisplay();

	/**
	 * Returns the view's SQL as a String.
	 */
	public String getViewSQL();

	/**
	 * Returns an untyped List, so callers must cast its elements themselves.
	 */
	public List getParaList();

	/**
	 * Returns a database identifier string for the view.
	 */
	String getDbIdentifier();

}
