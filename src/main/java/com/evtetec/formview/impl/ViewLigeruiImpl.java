/*
 * Builds grid data for a configured view. getViewField loads and prepares the view's columns once.
 * getViewSQLForLiger turns those columns and the view's from, where, group and order settings into
 * a SELECT, adding the wherefield/fieldvalue equality filter. getViewVauleList and getViewCount
 * run that SQL against the view's database. getColumnsJsonByView produces per-user column
 * definitions and getViewDataForLiger produces the Rows/Total object, while most other public
 * methods hand straight off to ViewUtil.
 */
package com.evtetec.formview.impl;

import com.evtetec.db.Access;
import com.evtetec.formview.view.ViewBean;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.view.EView;
import com.evtetec.workflow.view.ViewField;
import com.evtetec.workflow.view.ViewStaticFun;
import com.evtetec.workflow.view.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewLigeruiImpl extends ViewUtil{

	private static final long serialVersionUID = 1L;
	/**
	 * Column and value of the equality filter that getViewSQLForLiger appends to every query; with
	 * both left at "1" the appended clause is 1='1'.
	 */
	protected String wherefield = "1";
	protected String fieldvalue = "1";
	
	public String getViewTitle()
	{
		return super.getViewTitle();
	}
	
	public String getViewList()
	{
		return super.getViewList();
	}
	
	public String getViewListForPrint()
	{
		return super.getViewListForPrint();
	}

	public String getStaticGroup()
	{
		return super.getStaticGroup();
	}

	public String getButton(boolean needCheckAuth)
	{
		return super.getButton(needCheckAuth);
	}
	
	public String getAdSearch()
	{
		return super.getAdSearch();
	}
	
	public int getCurPage()
	{
		return super.getCurPage();
	}

	public int getTotalNum()
	{
		return super.getTotalNum();
	}
	
	public int getTotalPage()
	{
		return super.getTotalPage();
	}
	
	public int getPageMax()
	{
		return super.getPageMax();
	}
	
	public String getTableWidth()
	{
		return super.getTableWidth();
	}
	
	public String getViewTemplatePath() {
		return super.getViewTemplatePath();
	}

	/**
	 * Copies inherited view state into a ViewBean; super.getViewList() is called only for its
	 * effect on that state, and it runs before the checkbox id, tab map and paging values are
	 * copied.
	 */
	public ViewBean getViewBean(boolean buttonNeedCheckAuth) {
		ViewBean viewBean = new ViewBean();
		viewBean.setView(view);
		viewBean.setIdentifier(identifier);
		viewBean.setScript(super.getScript());
		viewBean.setSortTitle(super.getSortTitle());
		viewBean.setHaveCheckbox(isHaveCheckbox);
		viewBean.setTablewidth(super.getTableWidth());
		viewBean.setViewButton(super.getViewButton(buttonNeedCheckAuth));
		viewBean.setHaveButton(isHaveButton);
		super.getViewList();
		viewBean.setCheckboxid(checkboxid);
		viewBean.setTablename(tablename);
		viewBean.setTabMap(super.tabMap);
		viewBean.setTotalnum(super.getTotalNum());
		viewBean.setTotalpage(super.getTotalPage());
		viewBean.setPagemax(super.getPageMax());
		viewBean.setCurpage(super.getCurPage());
		viewBean.setViewfield(viewfield);
		viewBean.setViewfielddisplay(viewfielddisplay);
		viewBean.setViewfieldhidden(viewfieldhidden);
		viewBean.setViewTemplatePath(viewTemplatePath);
		viewBean.setViewSql(super.getViewSQL());
		viewBean.setParalist(paralist);
		viewBean.setViewValue(viewValue);
		return viewBean;
	}
	
	public String getSortTitle()
	{
		return super.getSortTitle();
	}

	public String getScript(String apppath)
	{
		return super.getScript(apppath);
	}
	
	public List getViewFieldDisplay(){
		return super.getViewFieldDisplay();
	}
	
	public String getViewSQL(){
		return super.getViewSQL();
	}
	
	public List getParaList(){
		return paralist;
	}
	
	public String getDbIdentifier(){
		return identifier;
	}

	public String getWherefield() {
		return wherefield;
	}

	public void setWherefield(String wherefield) {
		this.wherefield = wherefield;
	}

	public String getFieldvalue() {
		return fieldvalue;
	}

	public void setFieldvalue(String fieldvalue) {
		this.fieldvalue = fieldvalue;
	}

	/**
	 * For each column, reads the user's stored width, hide flag and order by view id, column name
	 * and user id, and returns comma-joined column definitions in stored order. A column the user
	 * has no row for gets its defaults emitted and inserted, so later calls find a row.
	 */
	public String getColumnsJsonByView(String userId, String dbIdentifier){
		String result = "";
		Map resultMap = new HashMap();
		String sql = "select column_width,hideflag,order_no from TF_HORIZON_VIEW_LIGERCOLUMN where view_id = ? and title = ? and userid = ?";
		List colList = getViewField();
		List para;
		for(int i=0;i<colList.size();i++){
			para = new ArrayList();
			ViewField vf = (ViewField)colList.get(i);
			// The column name is the alias when one is set, otherwise the parsed field name; it is
			// also the title key in the settings table.
			String name = vf.getAsname().trim();
			if(name.length()==0)
				name = super.parseField(vf.getFieldname());
			para.add(vf.getViewid());
			para.add(name);
			para.add(userId);
			List list =  Access.getMultiList(sql, para, dbIdentifier);
			if(list!=null&&list.size()>0){
				String width = "";
				// Each stored value falls back on its own: width to the field width, hide to the
				// display flag, order to the 1-based position.
				if(((ArrayList)list.get(0)).get(0)==null){
					width=vf.getFieldwidth();
				}else{
					width=(String)((ArrayList)list.get(0)).get(0);
				}
				String hide = "";
				if(((ArrayList)list.get(0)).get(1)==null){
					hide=vf.getDisplay();
				}else{
					hide=(String)((ArrayList)list.get(0)).get(1);
				}
				String order = "";
				if(((ArrayList)list.get(0)).get(2)==null){
					order=String.valueOf(i+1);
				}else{
					order=(String)((ArrayList)list.get(0)).get(2);
				}
				// Object-literal text with unquoted keys and single-quoted strings; width and hide
				// are inserted as raw values.
				String content="{ display:'"+vf.getFieldName()+"', name:'"+name+"',width:"+width+", minWidth:20,hide:"+hide+",frozen:false,isSort:true, align:'"+vf.getAlign()+"'}";
				// Keyed by order text so the last loop can emit columns in stored order; two
				// columns with the same order leave only the later one.
				resultMap.put(order, content);
			}else{
				String content="{ display:'"+vf.getFieldName()+"', name:'"+name+"',width:"+vf.getFieldwidth()+", minWidth:20,hide:"+vf.getDisplay()+",frozen:false,isSort:true, align:'"+vf.getAlign()+"'}";
				resultMap.put(String.valueOf(i+1), content);
				String inSql = "insert into TF_HORIZON_VIEW_LIGERCOLUMN (id,view_id,userid,title,hideflag,column_width,order_no) values (?,?,?,?,?,?,?)";
				List inpara=new ArrayList();
				inpara.add(Access.getUUID());
				inpara.add(vf.getViewid());
				inpara.add(userId);
				inpara.add(name);
				inpara.add(vf.getDisplay());
				inpara.add(vf.getFieldwidth());
				inpara.add(String.valueOf(i+1));
				Access.executeUpdate(inSql, inpara, dbIdentifier);
			}
		}
		// Walks keys "1" to "n" rather than map order: stored orders A→"2", B→"1" give "B…,A…".
		for(int i=0;i<colList.size();i++){
			result+=","+resultMap.get(String.valueOf(i+1));
		}
		// Drops the leading comma added before the first entry.
		result=result.substring(1);
		return result;
	}

	/**
	 * Emits {"Rows":[...],"Total":"n"}, where Rows hold only the current page but Total comes from
	 * getViewCount, which runs the unpaged query.
	 */
	public String getViewDataForLiger(String sortname, String sortorder){
		StringBuffer responseData = new StringBuffer(100);
		responseData.append("{\"Rows\":[");
        List ls = this.getViewField();
        List viewValue = this.getViewVauleList(sortname, sortorder);
        int iCount = this.getViewCount();
        int m = viewValue.size();
        for (int i = 0; i < m; i++) {
            HashMap data = (HashMap) viewValue.get(i);
            responseData.append("{");
			for (int j = 0; j < ls.size(); j++) {
                ViewField vf = (ViewField) ls.get(j);
                boolean RowReplaceFlag = false;
                String RowReplaceText = "";
                String fieldname = vf.getAsname().trim();
				if (fieldname.length() == 0) {
					fieldname = this.parseField(vf.getFieldname());
				}
				// Row maps are keyed by lower-cased column names; a missing key yields the text
				// "null", which becomes "".
				String fieldValue = String.valueOf(data.get(fieldname.toLowerCase()));
				if (fieldValue == null || fieldValue.equals("null"))
					fieldValue = "";
                // With replacerange 0 the cell value itself is replaced. Otherwise, when a replace
                // list exists, the replaced text goes into a separate RowReplace entry and the
                // cell keeps its raw value.
                if(vf.getReplacerange()==0) {
                	fieldValue = vf.getReplaceText(fieldValue,hashMap);
                } else if(!"".equals(vf.getReplacetextlist())) {
                	RowReplaceText = vf.getReplaceText(fieldValue,hashMap);
                	RowReplaceFlag = true;
                }
				// Sets checkboxid so the row id can be read from the same row map.
				super.getCheckboxID(vf);
                String dataid = String.valueOf(data.get(checkboxid.toLowerCase()));
					
	                // A non-empty handler from parseID wraps the value in a link whose onclick
	                // carries the encoded row id.
	                if (!"".equals(parseID(vf.getFunc(), dataid))) {
						fieldValue = "<a href='#nogo'  onclick = "
								+ this.parseID(vf.getFunc(), StringUtil.encode(dataid))
								+ "><font color = blue>" + StringUtil.encode(fieldValue) + "</font></a>";
					}
				
				if(RowReplaceFlag){

					// Written once per column that has a row replacement, so one row object can
					// hold several RowReplace keys.
					responseData.append("\"RowReplace\""+":"+"\"" + formatViewData(RowReplaceText) + "\",");
				}
				responseData.append("\"" + fieldname + "\":\"" + formatViewData(fieldValue) + "\"");
				if(j<ls.size()-1){
					responseData.append(",");
				}
                
            }
			responseData.append("}");
			if(i != viewValue.size()-1){
				responseData.append(",");
			}
        }
        // Total is written as a quoted string.
        responseData.append("],\"Total\":\"" + iCount + "\"");
        responseData.append("}");
        return responseData.toString();
	}
	
	/**
	 * Builds the view SQL, optionally re-sorts it, stores totalnum and totalpage, then fetches
	 * only page curpage of size pagemax.
	 */
	public List getViewVauleList(String sortname, String sortorder) {
		StringBuffer responseData = new StringBuffer();
		String sql = "";
		sql = getViewSQLForLiger();

		if (sql.length() == 0) {
			return null;
		}
		// sort column and direction are put into the SQL text, so only plain names and asc/desc are accepted
		if (sortname != null&&sortorder!=null
				&& sortname.matches("[\\p{L}\\p{N}_.]+") && sortorder.matches("(?i)asc|desc|")) {
			// Only lowercase "order by" is found, which is how getViewSQLForLiger writes it;
			// everything from there on is cut before the new ordering is added.
			if(sql.indexOf("order by") != -1){
				sql = sql.substring(0, sql.indexOf("order by"));
			}
			sql +=  " order by "+sortname+" "+sortorder;
		}
		// The view's own database identifier, when set, overrides the default one.
		String viewDb=identifier;
		if(StringUtil.hasValue(view.getDbidentifier())) {
			viewDb=view.getDbidentifier();
		}
		totalnum = Access.getRsCount(sql, paralist,viewDb);
		
		// Ceiling division: 45 rows with page max 20 give 45/20=2, and 2*20=40<45 raises it to 3.
		this.totalpage = totalnum / getPageMax();
		this.totalpage = this.totalpage*this.pagemax<this.totalnum?this.totalpage+1:this.totalpage;
		
		Print("执行：" + sql);
		Print("参数：" + paralist);
		List viewValue = Access.getPagingMap(sql, paralist, curpage, pagemax,viewDb);
		return viewValue;
	}
	
	/**
	 * Assembles SELECT, FROM, WHERE, the wherefield filter, GROUP BY and ORDER BY, then fills
	 * values from hashMap.
	 */
	protected String getViewSQLForLiger() {
		StringBuffer sb = new StringBuffer();
		StringBuffer where = new StringBuffer();
		String order = "";
		List field = this.getViewField();
		String desc = "";
		int k = 0;
		int n;
		// sortFlag is "n;true|false", where n counts shown columns (display "0") from 1. For
		// displays [1,0,0] and "2;true", k reaches 2 at i=2, so the third field sorts descending.
		if (sortFlag.length() > 0) {
			String[] sortflag = sortFlag.split(";");
			n = field.size();
			for (int i = 0; i < n; i++) {
				ViewField vf = (ViewField) field.get(i);
				if (vf.getDisplay().equals("0")) {
					k++;
				}
				if (sortflag[0].equals("" + k)) {
					k = i;
					if (sortflag[1].equalsIgnoreCase("true")) {
						desc = " desc";
					}
					break;
				}
			}
		}
		n = field.size();
		for (int i = 0; i < n; i++) {
			ViewField vf = (ViewField) field.get(i);
			if (k == i) {
				order = " order by " + vf.getFieldname() + desc;
			}
			// Columns named newviewfield… select their display name as a string literal aliased by
			// the field name.
			if (vf.getFieldname().toLowerCase().indexOf("newviewfield") == 0) {
				sb.append(",'").append(vf.getFieldName()).append("' as ")
						.append(vf.getFieldname());
			} else {
				sb.append(",").append(vf.getFieldname());
				if (vf.getAsname().trim().length() > 0) {
					sb.append(" as ").append(vf.getAsname());
				}
			}
		}
		if (sb.length() == 0) {
			return "";
		}
		sb.deleteCharAt(0);
		// Distinct is added only when the view's filter flag is "1".
		sb.insert(0, "SELECT " + ((getView().getFilteflag().equals("1")) ? "distinct " : ""));
		sb.append(" FROM ");
		sb.append(getView().getViewFrom());
		if (getView().getViewWhere().trim().length() > 0) {
			where.append("(").append(getView().getViewWhere()).append(")");
		}
		// Combines the view's where clause in parentheses and cat, with "~" turned into "=".
		// getWhereSearch then adds search conditions to the same buffer.
		if (where.length() > 0 && cat.length() > 0) {
			where.append(" AND ");
		}
		where.append(cat.replaceAll("~", "="));
		ViewStaticFun.getInstance().getWhereSearch(this.getViewField(), search.toString(), where);

		if (where.length() > 0) {
			where.insert(0, " Where ");
		}

		sb.append(where.toString());
		// the column name is put into the SQL text, so only plain names are accepted
		if (wherefield != null && !wherefield.matches("[\\p{L}\\p{N}_.]+")) {
			throw new IllegalArgumentException("invalid where field: " + wherefield);
		}
		// quotes in the value are doubled so it stays inside the SQL literal
		String safeFieldvalue = String.valueOf(fieldvalue).replace("'", "''");
		// The where buffer already begins with " Where " here, so the filter is joined with "and";
		// otherwise it opens the clause.
		if (where.length() > 0) {
			sb.append(" and "+wherefield+"='"+safeFieldvalue+"' ");
		}else{
			sb.append(" Where "+wherefield+"='"+safeFieldvalue+"' ");
		}

		if (getView().getViewGroup().length() > 0) {
			sb.append(" group by ").append(getView().getViewGroup());
		}

		// A sortFlag ordering takes precedence over the view's default order.
		if (sortFlag.length() > 0) {
			sb.append(order);
		} else if (getView().getViewOrder().length() > 0) {
			sb.append(" order by ").append(getView().getViewOrder());
		}
		
		Print(sb.toString());
		String bakStr = FormStaticFun
				.replaceValue(sb.toString(), hashMap);
		return rebuildSQLpara(bakStr);
	}
	/**
	 * Built once and cached in viewfield; also fills viewfielddisplay and viewfieldhidden. When
	 * the view has an EView, a hidden a.ID column is put first.
	 */
	private List getViewField()
	{
		if(viewfield==null){
			viewfield  = ViewStaticFun.getInstance().getViewFieldById(viewid,identifier);
			EView eview = this.getView().getEview();
			if(eview!=null){
				ViewField fields=new ViewField();
				fields.setFieldname("a.ID");
				fields.setDisplay("1");
				fields.setAsname("");
				fields.setReplacetextlist("");
				// 表格的列属性: 隐藏的数据ID列
				fields.setViewid(viewid);
				fields.setFieldName("ID");
				fields.setAlign("0");
				fields.setFieldwidth("0");
				fields.setReplacerange("0");
				viewfield.add(0, fields);
			}
		
			viewfielddisplay = new ArrayList();
			viewfieldhidden = new ArrayList();
			int k = 1;
	        int pos;
	        // Runs before the loop, which resolves table names through tablename and asname.
	        ViewStaticFun.getInstance().parseFromTable(tablename,asname,this.getView());
	        String fname = "";
	        String tmpTable = "";
	        String tmpField = "";
	        int n = viewfield.size();
	        for (int j = 0; j < n; j++) {
	        	ViewField fields = viewfield.get(j);
	        	fname = fields.getFieldname();
	            // Numbered in turn, so newviewfield becomes newviewfield1, newviewfield2 and so
	            // on.
	            if (fields.getFieldname().toLowerCase().indexOf("newviewfield") == 0) {
	                fields.setFieldname(fields.getFieldname() + (k++));
	            } else {
	                pos = fname.indexOf(".");
	                // No prefix means the first table. A one-character prefix is taken as an alias
	                // and resolved to its table. A longer one is taken as a table name, e.g.
	                // ORDERS.AMOUNT becomes table ORDERS with field alias.AMOUNT.
	                if (pos == -1) {
	                	fields.setTableName(String.valueOf(tablename.get(0)).toUpperCase());
	                } else {
	                    tmpTable = fname.substring(0, pos).trim();
	                    tmpField = fname.substring(pos + 1);
	                    if (tmpTable.length() == 1)
	                    	fields.setTableName(ViewStaticFun.getInstance().getTableNameByAsName(tmpTable.trim(),tablename,asname));
	                    else
	                    {
	                    	fields.setTableName(tmpTable.toUpperCase());
	                    	fields.setFieldname(ViewStaticFun.getInstance().getAsNameByTableName(tmpTable,tablename,asname) + "." + tmpField);
	                    }
	                }
	            }
	            super.getCheckboxID(fields);
				// Display "0" marks a shown column; every other value counts as hidden.
				if(fields.getDisplay().equals("0")){
					viewfielddisplay.add(fields);
				}else{
					viewfieldhidden.add(fields);
				}
	        }
		}
        return viewfield;
	}
	
	/**
	 * Counts rows by fetching the whole unpaged result and taking its size.
	 */
	public int getViewCount() {
		StringBuffer responseData = new StringBuffer();
		String sql = "";
		sql = getViewSQLForLiger();

		Print("执行：" + sql);
		Print("参数：" + paralist);
		String viewDb=identifier;
		if(StringUtil.hasValue(view.getDbidentifier())) {
			viewDb=view.getDbidentifier();
		}
		List viewValue = Access.getMultiList(sql, paralist, viewDb);
		return viewValue.size();

	}
	
	private void Print(Object msg) {
		FormStaticFun.println(msg);
	}
	
	/**
	 * Escapes text for a double-quoted string. Backslashes are doubled before quotes are escaped,
	 * so the added escapes are not doubled again. Line breaks are removed, e.g. a"b\c becomes
	 * a\"b\\c.
	 */
	public String formatViewData(String value) {
		String result = "";
		String quote = "\"";
		String escapedQuote = "\\\\\"";
		String backslash = "\\\\";
		String doubleBackslash = "\\\\\\\\";
		String tab = "\t";
		String escapedTab = "\\t";
		value = value.replaceAll(backslash, doubleBackslash);
		value = value.replaceAll(quote, escapedQuote);
		value = value.replaceAll("\\n", "");
		value = value.replaceAll("\\r", "");
		value = value.replaceAll(tab, escapedTab);
		
		return value;
	}
}
