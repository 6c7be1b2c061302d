package com.evtetec.formview.view;

import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.view.Button;
import com.evtetec.workflow.view.View;
import com.evtetec.workflow.view.ViewField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台列表辅助Bean
 */
public class ViewBean implements Serializable {

	private static final long serialVersionUID = 1L;
	// 当前列表
	private View view;
	// 描述列表字段集合
	private List<ViewField> viewfield;
	// 描述列表展示字段集合
	private List<ViewField> viewfielddisplay;
	// 描述列表隐藏字段集合
	private List<ViewField> viewfieldhidden;
	// 查询相关的表名
	private ArrayList<String> tablename = new ArrayList<String>();
	// 查询相关的别名
	private ArrayList<String> asname = new ArrayList<String>();
	// 列表排序标题
	private String sortTitle;
	// 列表总页数
	private int totalpage;
	// 列表总记录数
	private int totalnum;
	// 列表每页显示最大记录数
	private int pagemax;
	// 列表当前页
	private int curpage;
	// 列表脚本
	private String script;
	// 列表HTML宽度
	private String tablewidth;
	// 是否有按钮
	private boolean isHaveButton = false;
	// 是否有checkbox
	private boolean isHaveCheckbox = false;
	// 列表描述字段按表名分组集合
	private LinkedHashMap<String, List<FormField>> tabMap = new LinkedHashMap<String, List<FormField>>();
	// 列表记录值的id checkbox标识
	private String checkboxid;
	// 列表数据库标识
	private String identifier = "";
	// 列表模板路径
	private String viewTemplatePath;
	// 列表含有的按钮
	private List<Button> viewButton;
	//列表查询语句
	private String viewSql;
	//列表查询语句参数
	private List<String> paralist;
	//列表记录
	private List<Map> viewValue;
	
	
	/**
	 * 列表记录
	 * @return
	 */
	public List<Map> getViewValue() {
        return this.viewValue;
    }
	
	
	/**
	 * 列表记录
	 * @param viewValue
	 */
    public void setViewValue(List<Map> viewValue) {
        this.viewValue = viewValue;
    }

    /**
     * 查询参数
     * @return
     */
    public List<String> getParalist() {
        return this.paralist;
    }

    /**
     * 查询参数
     * @param paralist
     */
    public void setParalist(List paralist) {
        this.paralist = paralist;
    }

    /**
     * 列表sql
     * @return
     */
    public String getViewSql() {
        return this.viewSql;
    }

    /**
     * 列表sql
     * @param viewSql
     */
    public void setViewSql(String viewSql) {
        this.viewSql = viewSql;
    }

    /**
     * 当前列表
     * @return
     */
	public View getView() {
		return this.view;
	}

	/**
	 * 当前列表
	 * @param view
	 */
	public void setView(View view) {
		this.view = view;
	}

	/**
	 * 列表字段集合
	 * @return
	 */
	public List<ViewField> getViewfield() {
		return this.viewfield;
	}

	/**
	 * 列表字段集合
	 * @param viewfield
	 */
	public void setViewfield(List<ViewField> viewfield) {
		this.viewfield = viewfield;
	}

	/**
	 * 描述列表展示字段集合
	 * @return
	 */
	public List<ViewField> getViewfielddisplay() {
		return this.viewfielddisplay;
	}

	/**
	 * 描述列表展示字段集合
	 * @param viewfielddisplay
	 */
	public void setViewfielddisplay(List<ViewField> viewfielddisplay) {
		this.viewfielddisplay = viewfielddisplay;
	}

	/**
	 * 描述列表隐藏字段集合
	 * @return
	 */
	public List<ViewField> getViewfieldhidden() {
		return this.viewfieldhidden;
	}

	/**
	 * 描述列表隐藏字段集合
	 * @param viewfieldhidden
	 */
	public void setViewfieldhidden(List<ViewField> viewfieldhidden) {
		this.viewfieldhidden = viewfieldhidden;
	}

	/**
	 * 查询相关的表名
	 * @return
	 */
	public ArrayList<String> getTablename() {
		return this.tablename;
	}

	/**
	 * 查询相关的表名
	 * @param tablename
	 */
	public void setTablename(ArrayList<String> tablename) {
		this.tablename = tablename;
	}

	/**
	 * 查询相关的别名
	 * @return
	 */
	public ArrayList<String> getAsname() {
		return this.asname;
	}

	/**
	 * 查询相关的别名
	 * @param asname
	 */
	public void setAsname(ArrayList<String> asname) {
		this.asname = asname;
	}

	/**
	 * 列表排序标题
	 * @return
	 */
	public String getSortTitle() {
		return this.sortTitle;
	}

	/**
	 * 列表排序标题
	 * @param sortTitle
	 */
	public void setSortTitle(String sortTitle) {
		this.sortTitle = sortTitle;
	}

	/**
	 * 列表总页数
	 * @return
	 */
	public int getTotalpage() {
		return this.totalpage;
	}

	/**
	 * 列表总页数
	 * @param totalpage
	 */
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	/**
	 * 列表总记录数
	 * @return
	 */
	public int getTotalnum() {
		return this.totalnum;
	}

	/**
	 * 列表总记录数
	 * @param totalnum
	 */
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	/**
	 * 列表脚本
	 * @return
	 */
	public String getScript() {
		return this.script;
	}

	/**
	 * 列表脚本
	 * @param script
	 */
	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * 列表HTML宽度
	 * @return
	 */
	public String getTablewidth() {
		return this.tablewidth;
	}

	/**
	 * 列表HTML宽度
	 * @param tablewidth
	 */
	public void setTablewidth(String tablewidth) {
		this.tablewidth = tablewidth;
	}

	/**
	 * 是否有按钮
	 * @return
	 */
	public boolean isHaveButton() {
		return this.isHaveButton;
	}

	/**
	 * 是否有按钮
	 * @param isHaveButton
	 */
	public void setHaveButton(boolean isHaveButton) {
		this.isHaveButton = isHaveButton;
	}

	/**
	 * 是否有checkbox
	 * @return
	 */
	public boolean isHaveCheckbox() {
		return this.isHaveCheckbox;
	}

	/**
	 * 是否有checkbox
	 * @param isHaveCheckbox
	 */
	public void setHaveCheckbox(boolean isHaveCheckbox) {
		this.isHaveCheckbox = isHaveCheckbox;
	}

	/**
	 * 列表描述字段按表名分组集合
	 * @return
	 */
	public LinkedHashMap<String, List<FormField>> getTabMap() {
		return this.tabMap;
	}

	/**
	 * 列表描述字段按表名分组集合
	 * @param tabMap
	 */
	public void setTabMap(LinkedHashMap<String, List<FormField>> tabMap) {
		this.tabMap = tabMap;
	}

	/**
	 * 列表记录值的id checkbox标识
	 * @return
	 */
	public String getCheckboxid() {
		return this.checkboxid;
	}

	/**
	 * 列表记录值的id checkbox标识
	 * @param checkboxid
	 */
	public void setCheckboxid(String checkboxid) {
		this.checkboxid = checkboxid;
	}

	/**
	 * 列表数据库标识
	 * @return
	 */
	public String getIdentifier() {
		return this.identifier;
	}

	/**
	 * 列表数据库标识
	 * @param identifier
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * 列表模板路径
	 * @return
	 */
	public String getViewTemplatePath() {
		return this.viewTemplatePath;
	}

	/**
	 * 列表模板路径
	 * @param viewTemplatePath
	 */
	public void setViewTemplatePath(String viewTemplatePath) {
		this.viewTemplatePath = viewTemplatePath;
	}

	/**
	 * 列表含有的按钮
	 * @return
	 */
	public List<Button> getViewButton() {
		return this.viewButton;
	}

	/**
	 * 列表含有的按钮
	 * @param viewButton
	 */
	public void setViewButton(List<Button> viewButton) {
		this.viewButton = viewButton;
	}

	/**
	 * 列表每页显示最大记录数量
	 * @return
	 */
    public int getPagemax() {
        return this.pagemax;
    }

    /**
     * 列表每页显示最大记录数量
     * @param pagemax
     */
    public void setPagemax(int pagemax) {
        this.pagemax = pagemax;
    }

    /**
     * 列表当前页
     * @return
     */
    public int getCurpage() {
        return this.curpage;
    }

    /**
     * 列表当前页
     * @param curpage
     */
    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }
}
