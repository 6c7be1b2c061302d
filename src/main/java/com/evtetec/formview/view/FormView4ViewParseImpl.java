/*
 * Presents ViewUtil's list view, with almost every method delegating straight to ViewUtil. Only
 * getViewBean, getParaList and getDbIdentifier do their own work: getViewBean copies ViewUtil's
 * computed output and this object's fields into one ViewBean, and the other two return the
 * parameter list and the database identifier fields directly.
 */
package com.evtetec.formview.view;

import com.evtetec.workflow.view.ViewUtil;

import java.util.List;

/**
 * 列表适配器
 */
public class FormView4ViewParseImpl extends ViewUtil{

	private static final long serialVersionUID = 1L;

	@Override
	public String getAdSearch() {
		return super.getAdSearch();
	}

	@Override
	public String getButton(boolean needCheckAuth) {
		return super.getButton(needCheckAuth);
	}
	
	@Override
	public String getStaticGroup() {
		return super.getStaticGroup();
	}

	@Override
	public String getViewList() {
		return super.getViewList();
	}
	


	@Override
	public String getViewListForPrint() {
        return super.getViewListForPrint();
	}

	@Override
	public String getViewTitle() {
		return super.getViewTitle();
	}

	@Override
	public String getTableWidth() {
		return super.getTableWidth();
	}

	@Override
	public String getViewTemplatePath() {
		return super.getViewTemplatePath();
	}

	@Override
	public ViewBean getViewBean(boolean buttonNeedCheckAuth) {
		ViewBean bean = new ViewBean();
		bean.setView(this.view);
		bean.setIdentifier(this.identifier);
		bean.setScript(super.getScript());
		bean.setSortTitle(super.getSortTitle());
		bean.setHaveCheckbox(this.isHaveCheckbox);
		bean.setTablewidth(super.getTableWidth());
		bean.setViewButton(super.getViewButton(buttonNeedCheckAuth));
		bean.setHaveButton(this.isHaveButton);
		// Runs only for its side effects, its return value discarded; it comes before checkboxid,
		// the totals and the page fields are copied, so reordering changes the state those copies
		// see.
		super.getViewList();
		bean.setCheckboxid(this.checkboxid);
		bean.setTablename(this.tablename);
		bean.setTabMap(this.tabMap);
		bean.setTotalnum(super.getTotalNum());
		bean.setTotalpage(super.getTotalPage());
		bean.setPagemax(super.getPageMax());
		bean.setCurpage(super.getCurPage());
		bean.setViewfield(this.viewfield);
		bean.setViewfielddisplay(this.viewfielddisplay);
		bean.setViewfieldhidden(this.viewfieldhidden);
		bean.setViewTemplatePath(this.viewTemplatePath);
		bean.setViewSql(super.getViewSQL());
		bean.setParalist(this.paralist);
		bean.setViewValue(this.viewValue);
		return bean;
	}
	
	@Override
	public String getSortTitle() {
		return super.getSortTitle();
	}

	@Override
	public String getScript(String apppath) {
		return super.getScript(apppath);
	}

    @Override
    public int getCurPage() {
        return super.getCurPage();
    }
    
	@Override
    public int getTotalNum() {
		return super.getTotalNum();
	}

	@Override
    public int getTotalPage() {
		return super.getTotalPage();
	}
	
    @Override
    public int getPageMax() {
        return super.getPageMax();
    }
	
	@Override
	public List getViewFieldDisplay() {
		return super.getViewFieldDisplay();
	}
	/**
	 * 获取查询参数列表
	 */
	@Override
	public List getParaList(){
	    // Returns the shared list itself, with no copy made here, so callers that modify it change
	    // this object's parameters.
	    return this.paralist;
	}
	/**
	 * 获取列表SQL
	 */
	@Override
	public String getViewSQL() {
	    return super.getViewSQL();
	}

    @Override
    public String getDbIdentifier() {
       // Always this object's identifier field, without consulting the view's own database
       // identifier.
       return  this.identifier;
    }
	
}
