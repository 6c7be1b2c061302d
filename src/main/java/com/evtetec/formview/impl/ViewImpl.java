/*
 * Exposes the inherited ViewUtil view logic through IView. Most methods pass straight to the
 * superclass, while getParaList and getDbIdentifier return inherited fields directly. getViewBean
 * gathers the view's script, sort title, button HTML, paging counts, field lists and SQL into one
 * ViewBean, calling several superclass getters in a set order.
 */
package com.evtetec.formview.impl;

import com.evtetec.formview.IView;
import com.evtetec.formview.view.ViewBean;
import com.evtetec.workflow.view.ViewUtil;

import java.util.List;

/**
 * 视图处理逻辑
 */
public class ViewImpl extends ViewUtil implements IView {

    private static final long serialVersionUID = 1L;

    /**
     * （非 Javadoc） 取视图标题
     *
     * @return
     */
    @Override
    public String getViewTitle() {
        return super.getViewTitle();
    }

    /**
     * 打印视图列表数据
     *
     * @return
     */
    @Override
    public String getViewList() {
        return super.getViewList();
    }

    /**
     * （非 Javadoc） 获得当前视图打印时HTML
     *
     * @return
     */
    @Override
    public String getViewListForPrint() {
        return super.getViewListForPrint();
    }

    /**
     * （非 Javadoc） 取视图分组处理
     *
     * @return
     */
    @Override
    public String getStaticGroup() {
        return super.getStaticGroup();
    }

    /**
     * （非 Javadoc） 取视图按钮显示
     *
     * @param needCheckAuth
     * @return
     */
    @Override
    public String getButton(boolean needCheckAuth) {
        return super.getButton(needCheckAuth);
    }

    /**
     * 取视图高级查询
     *
     * @return
     */
    @Override
    public String getAdSearch() {
        return super.getAdSearch();
    }

    /**
     * 取当前搜索页数
     *
     * @return
     */
    @Override
    public int getCurPage() {
        return super.getCurPage();
    }

    /**
     * 取记录总数
     *
     * @return
     */
    @Override
    public int getTotalNum() {
        return super.getTotalNum();
    }

    /**
     * 取总页数
     *
     * @return
     */
    @Override
    public int getTotalPage() {
        return super.getTotalPage();
    }

    /**
     * 取每页记录数
     *
     * @return
     */
    @Override
    public int getPageMax() {
        return super.getPageMax();
    }

    /**
     * （非 Javadoc） 取表格宽度
     *
     * @return
     */
    @Override
    public String getTableWidth() {
        return super.getTableWidth();
    }

    /**
     * （非 Javadoc） 取视图出口程序路径
     *
     * @return
     */
    @Override
    public String getViewTemplatePath() {
        return super.getViewTemplatePath();
    }

    /**
     * 封装视图Bean
     *
     * @param buttonNeedCheckAuth
     *            是否需要校验按钮权限
     * @return
     */
    @Override
    public ViewBean getViewBean(boolean buttonNeedCheckAuth) {
        // The bean is filled partly from inherited fields read directly and partly from superclass
        // getters.
        ViewBean bean = new ViewBean();
        bean.setView(this.view);
        bean.setIdentifier(this.identifier);
        // Uses the no-argument superclass script getter, not this class's getScript(apppath).
        bean.setScript(super.getScript());
        bean.setSortTitle(super.getSortTitle());
        bean.setHaveCheckbox(this.isHaveCheckbox);
        bean.setTablewidth(super.getTableWidth());
        // buttonNeedCheckAuth affects only the button HTML; the have-button flag below comes from
        // the isHaveButton field.
        bean.setViewButton(super.getViewButton(buttonNeedCheckAuth));
        bean.setHaveButton(this.isHaveButton);
        // The returned HTML is discarded; the call runs before checkboxid, tablename, tabMap and
        // the paging counts are read, so moving it after those lines could change what the bean
        // holds.
        super.getViewList();
        bean.setCheckboxid(this.checkboxid);
        bean.setTablename(this.tablename);
        bean.setTabMap(this.tabMap);
        // The total, page count, page size and current page are read after the list call above,
        // through superclass getters.
        bean.setTotalnum(super.getTotalNum());
        bean.setTotalpage(super.getTotalPage());
        bean.setPagemax(super.getPageMax());
        bean.setCurpage(super.getCurPage());
        bean.setViewfield(this.viewfield);
        bean.setViewfielddisplay(this.viewfielddisplay);
        bean.setViewfieldhidden(this.viewfieldhidden);
        bean.setViewTemplatePath(this.viewTemplatePath);
        // The SQL is taken from the superclass getter, not from a field.
        bean.setViewSql(super.getViewSQL());
        bean.setParalist(this.paralist);
        bean.setViewValue(this.viewValue);
        return bean;
    }

    /**
     * （非 Javadoc） 取视图排序字段
     *
     * @return
     */
    @Override
    public String getSortTitle() {
        return super.getSortTitle();
    }

    /**
     *（非 Javadoc） 取视图脚本
     *
     * @param apppath
     * @return
     */
    @Override
    public String getScript(String apppath) {
        // apppath is passed on unchanged to the superclass.
        return super.getScript(apppath);
    }

    /**
     * （非 Javadoc） 取视图显示字段
     *
     * @return
     */
    @Override
    public List getViewFieldDisplay() {
        return super.getViewFieldDisplay();
    }

    /**
     * （非 Javadoc） 取视图列表语句
     *
     * @return
     *
     * @see com.evtetec.workflow.view.ViewUtil#getViewSQL()
     */
    @Override
    public String getViewSQL() {
        return super.getViewSQL();
    }

    /**
     * （非 Javadoc） 取视图参数列表
     *
     * @return
     */
    @Override
    public List getParaList() {
        // Returns the inherited paralist field, the same field getViewBean places in the bean.
        return this.paralist;
    }

    /**
     * （非 Javadoc） 取数据库标识符
     *
     * @return
     */
    @Override
    public String getDbIdentifier() {
    	// Returns the identifier field, the same value getViewBean stores as the bean's
    	// identifier.
    	return identifier;
    }

}
