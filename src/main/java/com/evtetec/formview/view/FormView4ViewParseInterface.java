package com.evtetec.formview.view;

import java.io.Serializable;
import java.util.List;

public interface FormView4ViewParseInterface extends Serializable {
    
    
	/**
	 * 获取列表标题
	 * @return
	 */
	public String getViewTitle();
	/**
	 * 获取列表内容
	 * @return
	 */
	public String getViewList();
	/**
	 * 获取列表内容，用于打印
	 * @return
	 */
	public String getViewListForPrint();
	/**
	 * 获取静态分组树
	 * @return
	 */
	public String getStaticGroup();
	/**
	 * 获取列表按钮菜单内容
	 * @param needCheckAuth 是否校验按钮权限
	 * @return
	 */
	public String getButton(boolean needCheckAuth);
	
	/**
	 * 获取列表查询内容
	 * @return
	 */
	public String getAdSearch();
	
	/**
	 * 判断是否有查询
	 * @return
	 */
	public boolean getHaveSearch();
	
	/**
	 * 判断是否有按钮
	 * @return
	 */
	public boolean getIsHaveButton();
	
	/**
	 * 获取列表当前页
	 * @return
	 */
	public int getCurPage();
	
	/**
	 * 获取列表总记录
	 * @return
	 */
	public int getTotalNum();
	
	/**
	 * 获取列表总页数
	 * @return
	 */
	public int getTotalPage();
	/**
	 * 获取列表每页最大记录数
	 * @return
	 */
	public int getPageMax();
	
	/**
	 * 取得显示表格宽度
	 * @return
	 */
	public String getTableWidth();
	
	/**
	 * 取得列表模板路径
	 * @return
	 */
	public String getViewTemplatePath();
	
	/**
	 * 取得列表Bean
	 * @param buttonNeedCheckAuth
	 * @return
	 */
	public ViewBean getViewBean(boolean buttonNeedCheckAuth);
	/**
	 * 列表排序标题获取
	 * @return
	 */
	public String getSortTitle() ;
	/**
	 * 列表脚本获取
	 * @return
	 */
	public String getScript(String apppath) ;
	/**
	 * 列表展示字段
	 * @return 列表展示字段list
	 */
	public List getViewFieldDisplay() ;
	/**
	 * 获取列表查询参数List
	 * @return 查询参数list
	 */
	public List getParaList();
	/**
	 * 获取列表SQL
	 * @return sql
	 */
	public String getViewSQL();
	
	/**
	 * 获取数据库标识
	 * @return
	 */
	public String getDbIdentifier();
	
}
