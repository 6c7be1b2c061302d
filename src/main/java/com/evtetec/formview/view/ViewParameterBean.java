package com.evtetec.formview.view;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/*******************************************************************************
 * 与前台相关的数据都放在ViewParameterBean中
 ******************************************************************************/
public class ViewParameterBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private HttpServletRequest request;			//request
	
	private String viewid;						//视图ID
	private String cat;							//表别名
	private String curpage;						//当前第几页
	private String pagemax;						//每页显示多少
	private String sortFlag; 					//页面上点击的排序字段
	private String strNormalview; 				//页面上点击的是普通视图还是流程视图
    private boolean isnormalview;    //标识是否普通视图属性
    private StringBuffer search;				//页面上查询框的条件
    private ArrayList paralist;		//按钮的参数化
	
	
	/**
	 * @return Returns the paralist.
	 */
	public ArrayList getParalist() {
		return paralist;
	}
	
	/**
	 * @param paralist The paralist to set.
	 */
	public void setParalist(ArrayList paralist) {
		this.paralist = paralist;
	}
	
	/**
	 * @return Returns the request.
	 */
	public HttpServletRequest getRequest() {
		return request;
	}
	
	/**
	 * @param request The request to set.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	
	/**
	 * @return Returns the cat.
	 */
	public String getCat() {
		return cat;
	}
	
	/**
	 * @param cat The cat to set.
	 */
	public void setCat(String cat) {
		this.cat = cat;
	}
	
	/**
	 * @return Returns the curpage.
	 */
	public String getCurpage() {
		return curpage;
	}
	
	/**
	 * @param curpage The curpage to set.
	 */
	public void setCurpage(String curpage) {
		this.curpage = curpage;
	}
	
	/**
	 * @return Returns the pagemax.
	 */
	public String getPagemax() {
		return pagemax;
	}
	
	/**
	 * @param pagemax The pagemax to set.
	 */
	public void setPagemax(String pagemax) {
		this.pagemax = pagemax;
	}
	
	/**
	 * @return Returns the search.
	 */
	public StringBuffer getSearch() {
		return search;
	}
	
	/**
	 * @param search The search to set.
	 */
	public void setSearch(StringBuffer search) {
		this.search = search;
	}
	
	public String getSortFlag() {
		return sortFlag;
	}
	
	public void setSortFlag(String sortFlag) {
		this.sortFlag = sortFlag;
	}
	
	/**
	 * @return Returns the viewid.
	 */
	public String getViewid() {
		return viewid;
	}
	
	/**
	 * @param viewid The viewid to set.
	 */
	public void setViewid(String viewid) {
		this.viewid = viewid;
	}

	public String getStrNormalview() {
		return strNormalview;
	}

	public void setStrNormalview(String strNormalview) {
		this.strNormalview = strNormalview;
	}
}
