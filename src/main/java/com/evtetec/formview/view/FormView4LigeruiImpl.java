/*
 * Adapts ViewUtil's list view to a LigerUI grid: most overrides just delegate to ViewUtil, while
 * the added methods produce the grid's column definitions and its row data. getViewField loads and
 * normalises the view's fields on first use and caches them in viewfield, viewfielddisplay and
 * viewfieldhidden, which every other method here reads. getViewSQLForLiger assembles the SELECT
 * from those fields, the view's from, where, group and order settings, the search text and a
 * wherefield = fieldvalue condition. getViewVauleList adds client sorting, computes the page
 * counts and fetches one page, and getViewDataForLiger turns that page into a
 * {"Rows":[...],"Total":"n"} string. getColumnsJsonByView reads per-user column settings and
 * stores defaults for fields that have none.
 */
package com.evtetec.formview.view;

import com.evtetec.db.Access;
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

public class FormView4LigeruiImpl extends ViewUtil{

    private static final long serialVersionUID = 1L;
    /**
     * With both defaults the condition appended by getViewSQLForLiger reads 1='1', comparing
     * constants rather than filtering a column; wherefield must stay a bare identifier or that
     * method throws.
     */
    protected String wherefield = "1";
    protected String fieldvalue = "1";
	
    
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

    /**
     * Copies ViewUtil's computed pieces and this object's fields into a new ViewBean.
     */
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
        // Called only for its side effects, with its return value discarded; it runs before
        // checkboxid, the totals and the page fields are copied, so moving it below those lines
        // changes which state they capture.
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
    public List getParaList() {
        // Returns the shared parameter list itself, the same list getViewVauleList and
        // getViewCount pass to Access together with the built SQL.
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
       // Always this.identifier, even when the view names its own database; getViewVauleList and
       // getViewCount prefer view.getDbidentifier() when it has a value.
       return this.identifier;
    }

    public String getWherefield() {
        return this.wherefield;
    }

    public void setWherefield(String wherefield) {
        // The value is spliced into SQL as a column name, so it must consist only of letters,
        // digits, underscores and dots by the time getViewSQLForLiger runs.
        this.wherefield = wherefield;
    }

    public String getFieldvalue() {
        return this.fieldvalue;
    }

    public void setFieldvalue(String fieldvalue) {
        // Stored raw; single quotes are doubled only when getViewSQLForLiger splices it into the
        // statement.
        this.fieldvalue = fieldvalue;
    }
    //--------------------------------------------liger grid view------------------------------------------
    
    
    /**
     * 此函数用于动态构造列参数相关信息（动态展示哪些列，生成所需要的js）
     * 
     * @return
     */
    public String getColumnsJsonByView(String userId,String dbIdentifier) {
        // Builds a comma-joined list of LigerUI column objects, one per view field, from the
        // user's saved width, hide flag and order for that field, creating a default settings row
        // when none is stored.
        String result = "";
        Map resultMap = new HashMap();
        String sql ="select column_width,hideflag,order_no from TF_HORIZON_VIEW_LIGERCOLUMN where view_id = ? and title = ? and userid = ?";
        List colList = this.getViewField();
        List list ;
        List para;
        for(int i =0;i<colList.size();i++){
            para = new ArrayList();
            ViewField vf = (ViewField)colList.get(i);
            String name = vf.getAsname().trim();
            // The field's title is its alias, or the parsed field name when the alias is blank;
            // the same key is used for the lookup and for the inserted row.
            if (name.length() == 0) {
                name = super.parseField(vf.getFieldname());
            }
            para.add(vf.getViewid());
            para.add(name);
            para.add(userId);
            list = Access.getMultiList(sql,para,dbIdentifier);
            if(null!= list && list.size()>0){
                // A stored null in any settings column falls back to the field's own width, its
                // display flag or its position i+1; non-null values must be Strings for these
                // casts.
                String width = ((ArrayList) list.get(0)).get(0)==null?vf.getFieldwidth():(String) ((ArrayList) list.get(0)).get(0);
                String hide =  ((ArrayList) list.get(0)).get(1)==null?vf.getDisplay():(String) ((ArrayList) list.get(0)).get(1);
                String order =  ((ArrayList) list.get(0)).get(2)==null?String.valueOf(i+1):(String) ((ArrayList) list.get(0)).get(2);
                String content = "{ display:'" + vf.getFieldName() + "', name:'" + name + "',width:"+ width + ", minWidth:20,hide:"+hide+",frozen:false,isSort:true, align:'" + vf.getAlign() + "'}";
                // Entries are keyed by order number, so the stored order_no decides placement; two
                // fields with the same order_no leave only the later one under that key.
                resultMap.put(order, content);
            }else{
                String content = "{ display:'" + vf.getFieldName() + "', name:'" + name + "',width:"+ vf.getFieldwidth() + ", minWidth:20,hide:"+vf.getDisplay()+",frozen:false,isSort:true, align:'" + vf.getAlign() + "'}";
                // Without a stored row the field keeps its list position, and a default row with
                // that same position is written so the next call takes the branch above.
                resultMap.put(String.valueOf(i+1), content);
                String inSql = "insert into TF_HORIZON_VIEW_LIGERCOLUMN (id,view_id,userid,title,hideflag,column_width,order_no) values (?,?,?,?,?,?,?)";
                List inpara = new ArrayList();
                inpara.add(Access.getUUID());
                inpara.add( vf.getViewid());
                inpara.add(userId);
                inpara.add(name);
                inpara.add(vf.getDisplay());
                inpara.add(vf.getFieldwidth());
                inpara.add(String.valueOf(i+1));
                Access.executeUpdate(inSql, inpara, dbIdentifier);
            }
        }
        // Joins keys "1" to n in sequence; a number in that range that no field claimed appears as
        // the text null. Example: fields A, B, C stored with orders 2, 1, 3 come out as B, A, C.
        for(int i = 0; i<colList.size();i++){
            result = result+","+resultMap.get(String.valueOf(i+1));
        }
        // Drops the leading comma; with no fields the result is empty and substring(1) throws
        // StringIndexOutOfBoundsException.
        result = result.substring(1);
        return result;
    }
    
    
    /**
     * 获取列表数据以JSON格式
     */
    public String getViewDataForLiger(String sortname,String sortorder) {
        // Rows holds one object per fetched row, keyed by each field's alias or parsed name, and
        // Total carries a separate full count.
        StringBuffer responseData = new StringBuffer(100);
        responseData.append("{\"Rows\":[");
        List ls = this.getViewField();
        ViewField vf;
        HashMap data;
        String fieldname;
        String fieldValue;
        String RowReplaceText;
        // Fetching the page also sets totalnum and totalpage; getViewCount then runs the same SQL
        // again, without paging or client sorting, to produce Total.
        List viewValue= getViewVauleList(sortname,sortorder);
        int iCount = this.getViewCount();
        int m = viewValue.size();
        for (int i = 0; i < m; i++) {
            data = (HashMap)viewValue.get(i);
            responseData.append("{");
            for (int j = 0; j < ls.size(); j++) {
                vf = (ViewField)ls.get(j);
                boolean RowReplaceFlag = false;
                RowReplaceText = "";
                fieldname = vf.getAsname().trim();
                if (fieldname.length() == 0) {
                    fieldname = super.parseField(vf.getFieldname());
                }
                // Rows are looked up by lowercased column name; String.valueOf turns a missing key
                // or SQL NULL into the text "null", which the next check maps to an empty string.
                fieldValue = String.valueOf(data.get(fieldname.toLowerCase()));

                if (fieldValue == null || fieldValue.equals("null")) {
                    fieldValue = "";
                }

                // Replace range 0 swaps the value itself through the replacement list; any other
                // range keeps the value and, when the field has a replacement list, emits the
                // replacement as an extra RowReplace property just before this field.
                if (vf.getReplacerange() == 0) {
                    fieldValue = vf.getReplaceText(fieldValue, this.hashMap);
                } else {
                    if (!"".equals(vf.getReplacetextlist())) {
                        RowReplaceText = vf.getReplaceText(fieldValue,this.hashMap);
                        RowReplaceFlag = true;
                    }
                }
                
                // 设置值修改以及查看的PopWindow
                String dataid = String.valueOf(data.get(getCheckboxId(vf).toLowerCase()));
                // When the field's func yields a non-empty call for this id, the value becomes a
                // link whose onclick runs that call with the encoded id and shows the encoded
                // value in blue.
                if (!"".equals(parseID(vf.getFunc(), dataid))) {
                    fieldValue = "<a href='#nogo'  onclick = "+parseID(vf.getFunc(), StringUtil.encode(dataid))+"><font color = blue>"+StringUtil.encode(fieldValue)+"</font></a>";
                }
            
                
                if(RowReplaceFlag){
                    responseData.append("\"RowReplace\":\""+formatViewData(RowReplaceText)+"\",");
                }
                // Every value passes through formatViewData so quotes and backslashes in data keep
                // the string intact; commas go only between fields and, below, only between rows.
                responseData.append("\"" + fieldname + "\":\""+ formatViewData(fieldValue) +  "\"");
                if(j < ls.size()-1){
                    responseData.append(",");
                }
            }
            responseData.append("}");
            if(i != viewValue.size()-1){
                responseData.append(",");
            }
        }
        // Total is written as a quoted string, not a number.
        responseData.append("],\"Total\":\""+iCount + "\""); 
        responseData.append("}");
        return responseData.toString();
    }
    

    /**
     * Returns one page of rows for the grid, or null when getViewSQLForLiger produced no SQL.
     */
    public List getViewVauleList(String sortname,String sortorder) {
        StringBuffer sql = new StringBuffer();

        sql= new StringBuffer(getViewSQLForLiger());

        if (sql.length() == 0) {
            return null;
        }
        
        // 排序字段与方向直接拼入SQL，只接受字段名字符及asc/desc
        if(sortname != null && sortorder != null && sortname.matches("[\\p{L}\\p{N}_.]+")
                && (sortorder.equalsIgnoreCase("asc") || sortorder.equalsIgnoreCase("desc"))){
            // Everything from the first lowercase "order by" onward is cut, so the client sort
            // replaces the view's order instead of following it; an invalid name or direction
            // leaves the SQL untouched. Example: a.NAME with DESC ends the SQL with order by
            // a.NAME DESC.
            if(sql.indexOf("order by")!=-1){
                sql = new StringBuffer(sql.substring(0,sql.indexOf("order by")));
            }
            sql.append(" order by "+sortname+" "+sortorder);
        }
        
        // The view's own database identifier, when set, overrides this object's.
        String viewDb = this.identifier;
        if(StringUtil.hasValue(this.view.getDbidentifier())){
            viewDb = this.view.getDbidentifier();
        }
        // The page count rounds up: 45 rows with pagemax 20 give 45/20 = 2, and 2*20 = 40 < 45
        // raises it to 3; getPageMax() must not return 0.
        this.totalnum = Access.getRsCount(sql.toString(), this.paralist,viewDb);
        this.totalpage = this.totalnum / (int) this.getPageMax();
        this.totalpage = this.totalpage * this.pagemax < this.totalnum ? this.totalpage + 1 : this.totalpage;

        Print("\u6267\u884c\uff1a" + sql);
        Print("\u53c2\u6570\uff1a" + paralist);
        // Only the current page, set by curpage and pagemax, is fetched, with the same parameters
        // the count used.
        List viewValue = Access.getPagingMap(sql.toString(), paralist, this.curpage, this.pagemax,viewDb);
        return viewValue;
    }

    /**
     * 获取列表查询SQL
     * 
     * @return
     */
    protected String getViewSQLForLiger() {
        // Builds SELECT [distinct] fields FROM viewFrom, then Where with the view's where in
        // parentheses, cat and search terms, the wherefield condition, then an optional group by
        // and order by.
        StringBuffer sb = new StringBuffer();
        StringBuffer where = new StringBuffer();
        String order = "";
        List field = this.getViewField();
        String desc = "";
        ViewField vf;
        int k = 0;
        int n;
        // sortFlag has the form "n;true|false": n counts displayed fields only (display "0"), k
        // becomes the full-list index of the n-th displayed field, and true means descending.
        // Example: displays 0,1,0 with flag "2;true" match at index 2, giving order by that field
        // desc.
        if (this.sortFlag.length() > 0) {
            String[] sortflag = this.sortFlag.split(";");
            n = field.size();
            for (int i = 0; i < n; i++) {
                vf = (ViewField) field.get(i);
                if (vf.getDisplay().equals("0")) {
                    k++;
                }
                if (sortflag[0].equals("" + k)) {
                    k = i;
                    if (sortflag[1].equalsIgnoreCase("true")){
                        desc = " desc";
                    }
                    break;
                }
            }
        }
        // The order clause is built for field k in this loop but appended only when sortFlag is
        // non-empty.
        n = field.size();
        for (int i = 0; i < n; i++) {
            vf = (ViewField) field.get(i);
            if (k == i){
                order = " order by " + vf.getFieldname()+ desc;
            }
            // A newviewfield selects its title as a string constant under its own name, giving a
            // fixed text column; any other field selects the column, with its alias when one is
            // set.
            if (vf.getFieldname().toLowerCase().indexOf("newviewfield") == 0) {
                sb.append(",'").append(vf.getFieldName()).append("' as ").append(vf.getFieldname());
            } else {
                sb.append(",").append(vf.getFieldname());
                if (vf.getAsname().trim().length() > 0) {
                    sb.append(" as ").append(vf.getAsname());  // 设置别名
                }
            }
        }

        if (sb.length() == 0){return "";}
        // Removes the leading comma; with no fields the method has already returned an empty
        // string.
        sb.deleteCharAt(0);
        sb.insert(0,"SELECT " + (this.getView().getFilteflag().equals("1") ? "distinct " : ""));
        sb.append(" FROM ");
        
        sb.append(this.getView().getViewFrom());
        //获取查询条件
        if (this.getView().getViewWhere().trim().length() > 0) {
            where.append("(").append(this.getView().getViewWhere()).append(")");
        } 
        if (where.length() > 0 && this.cat.length() > 0) {
            where.append(" AND ");
        }
        where.append(this.cat.replaceAll("~", "="));
        // getWhereSearch appends the search conditions into the same buffer, so it must run before
        // the Where prefix is inserted; a ~ in cat stands for = .
        ViewStaticFun.getInstance().getWhereSearch(this.getViewField(),this.search.toString(), where);
        //获取查询条件结束
        if (where.length() > 0){
            where.insert(0, " Where ");
        }
        sb.append(where.toString());
        //添加流程条件查询，条件字段只接受字段名字符，值中的单引号转义后拼入
        if (this.wherefield == null || !this.wherefield.matches("[\\p{L}\\p{N}_.]+")) {
            // The field name must be letters, digits, underscores or dots, and the value has its
            // single quotes doubled (it's becomes it''s); a null value appears as 'null'.
            throw new IllegalArgumentException("wherefield: " + this.wherefield);
        }
        String safeFieldvalue = this.fieldvalue == null ? null : this.fieldvalue.replace("'", "''");
        // where already holds the Where prefix here, so a non-empty buffer means the condition is
        // joined with and.
        if(where.length()>0){
            sb.append(" and "+ this.wherefield+"='"+safeFieldvalue+"' ");
        }else{
            sb.append(" Where "+ this.wherefield+"='"+safeFieldvalue+"' ");
        }
        
        if (this.getView().getViewGroup().length() > 0){
            sb.append(" group by ").append(this.getView().getViewGroup());
        }
        // A client sort flag overrides the view's configured order.
        if (this.sortFlag.length() > 0){
            sb.append(order);
        }else if (this.getView().getViewOrder().length() > 0){
            sb.append(" order by ").append(this.getView().getViewOrder());
        }
        Print(sb.toString());
        // Placeholders are filled from hashMap only after the whole statement is assembled, then
        // rebuildSQLpara yields the SQL that callers run with this.paralist.
        String bakStr = FormStaticFun.replaceValue(sb.toString(), this.hashMap);
        return rebuildSQLpara(bakStr);
    }

    
    /**
     * Loads the fields on the first call only; later calls return the cached list, so changes to
     * the view after that are not seen.
     */
    private List getViewField() {
        String fname;
        if (this.viewfield == null) {
            this.viewfield = ViewStaticFun.getInstance().getViewFieldById(this.viewid, this.identifier);
            EView eview = this.getView().getEview();
            // When the view has an eview, a hidden ID column a.ID is put first, shifting every
            // other field's index by one, including the positions used for sortFlag and column
            // order.
            if(eview != null) {
                ViewField fields = new ViewField();
                fields.setFieldname("a.ID");
                fields.setDisplay("1");
                fields.setAsname("");
                fields.setReplacetextlist("");
                // 表格的列属性: 隐藏的数据ID列
                fields.setViewid(this.viewid);
                fields.setFieldName("ID");
                fields.setAlign("0");
                fields.setFieldwidth("0");
                fields.setReplacerange("0");
                this.viewfield.add(0, fields);
                }
            this.viewfielddisplay = new ArrayList();
            this.viewfieldhidden = new ArrayList();
            int k = 1;
            // tablename and asname are passed here before the loop, which reads them to resolve
            // each field's table.
            ViewStaticFun.getInstance().parseFromTable(this.tablename, this.asname, this.getView());
            String tmpTable = "";
            String tmpField = "";
            int pos ;
            int n = this.viewfield.size();
            for (int j = 0; j < n; j++) {
                ViewField fields = (ViewField) this.viewfield.get(j);
                fname = fields.getFieldname();
                // Each newviewfield gets a running suffix, so two of them become newviewfield1 and
                // newviewfield2.
                if (fields.getFieldname().toLowerCase().indexOf("newviewfield") == 0) {
                    fields.setFieldname(fields.getFieldname() + (k++));
                } else {
                    pos = fname.indexOf(".");
                    // No dot means the first table; a one-character prefix is treated as an alias
                    // and mapped to its table; a longer prefix is treated as a table name, so
                    // orders.amount gets table ORDERS and is rewritten to that table's alias plus
                    // .amount.
                    if (pos == -1) {
                        fields.setTableName(String.valueOf(this.tablename.get(0)).toUpperCase());
                    } else {
                        tmpTable = fname.substring(0, pos).trim();
                        tmpField = fname.substring(pos + 1);
                        if (tmpTable.length() == 1) {
                            fields.setTableName(ViewStaticFun.getInstance().getTableNameByAsName(tmpTable.trim(),this.tablename, this.asname));
                        } else {
                            fields.setTableName(tmpTable.toUpperCase());
                            fields.setFieldname(ViewStaticFun.getInstance().getAsNameByTableName(tmpTable, this.tablename, this.asname) + "." + tmpField);
                        }
                    }
                }
                // 给checkbox赋值
                this.getCheckboxID(fields);

                // Display "0" means shown; any other value puts the field in the hidden list.
                if (fields.getDisplay().equals("0")) {
                    this.viewfielddisplay.add(fields);
                } else {
                    this.viewfieldhidden.add(fields);
                }
            }
        }
        return this.viewfield;
    }
    
    
    /**
     * 获取当前列表总记录数
     * 
     * @return
     */
    public int getViewCount() {
        // Counts rows by loading the full unpaged result of the same SQL and taking its size,
        // independently of the totalnum set in getViewVauleList.
        StringBuffer sql = new StringBuffer();
        
        sql= new StringBuffer(getViewSQLForLiger());
        Print("\u6267\u884c\uff1a" + sql);
        Print("\u53c2\u6570\uff1a" + paralist);
        String viewDb = this.identifier;
        if(StringUtil.hasValue(this.view.getDbidentifier())){
            viewDb = this.view.getDbidentifier();
        }
        List viewValue = Access.getMultiList(sql.toString(), paralist, viewDb);
        return viewValue.size();
    }

    /**
     * 日志打印
     * 
     * @param msg
     */
    private void Print(Object msg) {
        FormStaticFun.println(msg);
    }
    
    
    
    /**
     * Leaves this.checkboxid lowercased as a side effect, so later readers of the field, such as
     * getViewBean, see the lowercased value.
     */
    public String getCheckboxId(ViewField fields){
        this.getCheckboxID(fields);
        this.checkboxid = this.checkboxid.toLowerCase();
        return this.checkboxid; 
    }
    
    /**
     * Backslashes are doubled first so that the backslashes added before quotes are not doubled
     * again; line feeds and carriage returns are removed. Example: a"b\c becomes a\"b\\c. A null
     * argument throws NullPointerException.
     */
    public String formatViewData(String str){
        String result = "";
        String quote = "\"";
        String escapedQuote="\\\\\"";
        String backslash="\\\\"; 
        String escapedBackslash="\\\\\\\\";
        String tab="\t"; 
        String escapedTab="\\t";
      
        str=str.replaceAll(backslash, escapedBackslash); 
        str=str.replaceAll(quote, escapedQuote);
        str=str.replaceAll("\\n", ""); 
        str=str.replaceAll("\\r", "");
        str=str.replaceAll(tab, escapedTab);
        return str;
    }

}
