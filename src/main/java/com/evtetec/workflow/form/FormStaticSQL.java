/*
 * Loads form definitions, form HTML, field metadata, dictionary items, authorization rows and
 * business data through the Access helper and the organization select service, each call aimed at
 * the database named by an identifier string. Id-to-name resolution sorts semicolon-separated ids
 * into batches, runs one lookup per batch, and rebuilds the names in input order from one shared
 * map. Business data is read in two steps: field metadata is loaded first with
 * getTableFieldsByFormId, then getModuleValue and getFormFieldForValue turn it into an aliased
 * select list. Several reads accept a second identifier for where the data lives and fall back to
 * the definition identifier when it is empty. Graphic-form background images are read from a blob,
 * decoded from hex, written to disk, and for new files the relative path is stored back.
 */
package com.evtetec.workflow.form;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.dict.DictUtil;
import com.evtetec.module.Dict;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.util.LanguageUtil;
import com.evtetec.util.Tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-call state besides the singleton, so callers share one instance and pass the target
 * database on every call.
 */
public class FormStaticSQL {

	/**
	 * Created lazily by getInstance; the private constructor means code outside the class reaches
	 * the instance only through that method.
	 */
	private static FormStaticSQL singleClass = null;
	
	private FormStaticSQL()
	{
		
	}
	
	public static FormStaticSQL getInstance()
	{
		if(singleClass==null)
			singleClass = new FormStaticSQL();
		return singleClass;
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSqlLiteral(String value)
	{
		// Doubles each single quote so the value can sit between quotes in a SQL literal, e.g.
		// O'Neil becomes O''Neil; null comes back as null and string concatenation then writes the
		// text null.
		if(value==null)
			return null;
		return value.replace("'", "''");
	}
	
	public String getUserName(String userids,String dbIdentifier)
	{
		// Ids arrive semicolon-separated with a type prefix such as U_, which getOrgNameBySQL
		// strips up to the first underscore.
		return getOrgNameBySQL(userids,"user",dbIdentifier);
	}
	
	public String getUserNameByLogin(String logins,String dbIdentifier)
	{
		// Login names are passed through whole: the "login" flag disables prefix stripping both in
		// the query and in the result lookup.
		return getOrgNameBySQL(logins,"login",dbIdentifier);
	}
	
	public String getDeptName(String deptids,String dbIdentifier)
	{
		return getOrgNameBySQL(deptids,"dept",dbIdentifier);
	}
	
	
	public String getOrgName(String orgids,String dbIdentifier)
	{
		// An empty string returns null here, while getOrgNameBySQL returns an empty string for the
		// same input.
		if(orgids.length()==0)
			return null;
		String[] arrOrgids = orgids.split(";");
		int n = arrOrgids.length;
		
		//归类数据
		String tmpType = null;
		// Each buffer collects ";" plus id for one prefix type; the leading separator is dropped
		// with substring(1) before the split.
		StringBuffer user = new StringBuffer();
		StringBuffer dept = new StringBuffer();
		StringBuffer role = new StringBuffer();
		StringBuffer group = new StringBuffer();
		StringBuffer position = new StringBuffer();
		
		for(int i=0;i<n;i++)
		{
			// Every id must have at least two characters for the prefix test; ids with an unknown
			// prefix are not queried but still take a slot in the output.
			tmpType = arrOrgids[i].substring(0,2);
			
			if(tmpType.equals("U_"))
			{
				user.append(";").append(arrOrgids[i]);
			}
			else if(tmpType.equals("D_"))
			{
				dept.append(";").append(arrOrgids[i]);
			}
			else if(tmpType.equals("R_"))
			{
				role.append(";").append(arrOrgids[i]);
			}
			else if(tmpType.equals("G_"))
			{
				group.append(";").append(arrOrgids[i]);
			}
			else if(tmpType.equals("P_"))
			{
				position.append(";").append(arrOrgids[i]);
			}
		}
		
		// One map serves all types and is keyed by the bare id, so when two types share the same
		// bare id the later lookup overwrites the earlier name.
		LinkedHashMap hashMap = new LinkedHashMap();
		if(user.length()>0)
		{
			String[] users = user.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,users,"user",dbIdentifier);
		}
		if(dept.length()>0)
		{
			String[] depts = dept.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,depts,"dept",dbIdentifier);
		}
		if(role.length()>0)
		{
			String[] roles = role.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,roles,"role",dbIdentifier);
		}
		if(group.length()>0)
		{
			String[] groups = group.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,groups,"group",dbIdentifier);
		}
		if(position.length()>0)
		{
			String[] positions = position.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,positions,"position",dbIdentifier);
		}
		
		//组合返回
		StringBuffer sb = new StringBuffer();
		// Output follows the input order. The key drops the first two characters, e.g. "D_abc" is
		// looked up as "abc", and an id with no matching row contributes the text "null".
		for(int i=0;i<n;i++)
		{
			sb.append(";").append(String.valueOf(hashMap.get(arrOrgids[i].substring(2))));
		}
		// Removes the separator placed before the first name.
		sb.deleteCharAt(0);
		
		return sb.toString();
	}
	
	public void getOrgNameBySQL(LinkedHashMap hashMap,String[] users,String flag,String dbIdentifier)
	{
		// An empty array returns at once, before the organization service is asked for anything.
		int n = users.length;
		if(n==0) return;
		List para = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			// For "login" the whole string is the key; otherwise the part after the first
			// underscore is used, e.g. "U_123" becomes "123", and a string with no underscore
			// stays whole because indexOf gives -1 and adding 1 gives 0.
			para.add(flag.equals("login")?users[i]:users[i].substring(users[i].indexOf("_")+1));
		}
		OrganizationCommonSelectInterface orgInt = OrganizationCommonFactory.getOrgSelectInstance();
		String[] paras = (String[]) para.toArray(new String[para.size()]);
		List result = null;
		// Names the map key that holds the display name, which differs by type: name, nodeName or
		// roleName.
		String idFlag = "";
		
		if(flag.equals("user"))
		{
			result = orgInt.getUserByIDs(paras,dbIdentifier);
			idFlag = "name";
		}
		else if(flag.equals("dept"))
		{
			result = orgInt.getDeptsByIDs(paras,dbIdentifier);
			idFlag = "nodeName";
		}
		else if(flag.equals("login"))
		{
			result = orgInt.getUserByLoginNames(paras,dbIdentifier);
			idFlag = "name";
		}
		else if(flag.equals("role"))
		{
			result = orgInt.getRoleByIDs(paras,dbIdentifier);
			idFlag = "roleName";
		}
		else if(flag.equals("group"))
		{
			result = orgInt.getGroupByIDs(paras,dbIdentifier);
			idFlag = "nodeName";
		}
		else if(flag.equals("position"))
		{
			result = orgInt.getPositionByIDs(paras,dbIdentifier);
			idFlag = "nodeName";
		}
		
		// An unrecognised flag leaves result null, so the map is left unchanged and every caller
		// lookup yields "null".
		if(result==null || result.size()==0)
		{
			return;
		}
		
		int m = result.size();
		for (int i = 0; i < m; i++) {
			Map tmpLst = (Map) result.get(i);
			// Rows are keyed by "id", or by "loginName" for logins, matching the keys the callers
			// build from their input.
			String tmpID = String.valueOf(tmpLst.get("id"));
			if(flag.equals("login"))
				tmpID = String.valueOf(tmpLst.get("loginName"));
			String tmpName = String.valueOf(tmpLst.get(idFlag));
			// String.valueOf turns a missing name into the text "null" instead of failing.
			hashMap.put(tmpID, tmpName);
		}
	}
	
	
	public String getOrgNameBySQL(String orgids,String flag,String dbIdentifier)
	{
		// Empty input gives an empty string; null input is not checked and fails on length().
		if(orgids.length()==0)
			return "";
		String[] users = orgids.split(";");
		int n = users.length;
		if(n==0) return "";
		
		LinkedHashMap hashMap = new LinkedHashMap();
		getOrgNameBySQL(hashMap,users,flag,dbIdentifier);
		
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<n;i++)
		{
			// The result keeps the input's length and order. For "U_1;U_2" with only user 1 found,
			// it is the first user's name followed by ";null".
			sb.append(";").append(String.valueOf(hashMap.get(flag.equals("login")?users[i]:users[i].substring(users[i].indexOf("_")+1))));
		}
		if(sb.length()>0)
		{
			sb.deleteCharAt(0);
		}
		
		return sb.toString();
	}
	
	public Form getDefaultForm(String formid,String dbIdentifier)
	{
		if(formid==null || formid.length()==0)
			return null;
		
		// Joins the form to its table so the mapped Form also carries tablename; the id is bound
		// as a parameter.
		String mysql = "select t.*,t1.tablename from TF_Horizon_form t,TF_Horizon_table t1 where t.tableid=t1.id and t.id=?";
		List para = new ArrayList(1);
		para.add(formid);
		
		return (Form) Access.getSingleObject(mysql,para,Form.class,dbIdentifier);
	}
	
	public String getFormScript(String formid,String dbIdentifier)
	{
		if(formid==null || formid.length()==0)
			return "";
		
		// The id is looked up in both the ordinary and the graphic form tables; union removes
		// identical rows, so the same script found in both counts once.
		String mysql = "select jsscript from TF_Horizon_form where id=? " +
				" union select jsscript from TF_Horizon_form_graphics " +
				" where id=? ";
		List para = new ArrayList(2);
		para.add(formid);
		para.add(formid);
		
		List list = Access.getSingleList(mysql,para,dbIdentifier);
		// Anything other than exactly one row, including two different scripts, gives an empty
		// string.
		if(list==null || list.size()!=1)
		{
			return "";
		}
		
		String result = (String)list.get(0);
		if(result==null)
			return "";
		
		return result;
	}
	
	/**
	 * 根据表单ID获取表单的HTML代码
	 * @param formid
	 * @param dbIdentifier
	 * @return
	 */
	public String getFormHTMLCode(String formid,String dbIdentifier)
	{
		return getFormHTMLCode(formid, "HTML",dbIdentifier);
	}
	
	/**
	 * 根据表单ID获取表单的HTML代码
	 * @param formid
	 * @param dbIdentifier
	 * @return
	 */
	public String getFormHTMLCode(String formid,String flag,String dbIdentifier)
	{
		// Upper-casing makes the flag match regardless of case; a null flag fails here.
		flag = flag.toUpperCase();
		String db_type = "";
		try {
			// The database type is only logged, but an invalid identifier stops the method and
			// returns an empty string before any query runs.
			db_type = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
			FormStaticFun.println(LanguageUtil
					.getInfo("com.evtetec.workflow.form.FormStaticSQL.dbType")
					+ db_type);
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
			return "";
		}
		
		byte[] html ;
		
		// For "HTML", rows whose data_type is null or empty also match, so untyped rows count as
		// HTML; any other flag needs an exact data_type match.
		if(flag.equals("HTML"))
		{
			// getBlobContentBytes takes a where clause as text, so the values are inlined as
			// quoted literals after escapeSqlLiteral doubles their quotes.
			html = Access.getBlobContentBytes(
					"TF_Horizon_form_html",
					"htmlcode",
					"formid='" + escapeSqlLiteral(formid) + "'"
							+" and (data_type is null " 
							+" or data_type='' or data_type='" + escapeSqlLiteral(flag) + "')",dbIdentifier);
		}
		else
		{
		html =
				Access.getBlobContentBytes("TF_Horizon_form_html", "htmlcode", 
						"formid='"+escapeSqlLiteral(formid)+"' and data_type='" + escapeSqlLiteral(flag) + "'",dbIdentifier);
		}
		
		if (html == null) {
			return "";
		} else {
			// The stored bytes are decoded as UTF-8.
			return new String(html, Charset.forName("UTF-8"));
		}
	}
	
	/**
	 * 根据ID获取表单的HTML代码
	 * @param unid ID
	 * @param dbIdentifier 数据库标识符
	 * @return
	 */
	public String getFormHTMLCodeById(String unid,String dbIdentifier)
	{
		// Looks the row up by its own id, ignoring data_type.
		byte[] html =
				Access.getBlobContentBytes("TF_Horizon_form_html", "htmlcode", 
						"id='"+escapeSqlLiteral(unid)+"'",dbIdentifier);
		if (html == null) {
			return "";
		} else {
			return new String(html, Charset.forName("UTF-8"));
		}
	}
	
	public List getTableRelationsById(String formid,String dbIdentifier)
	{
		// Each row becomes a TableRelation; getModuleValue reads its rtablename and rfieldname to
		// build the left joins.
		String mysql = "select t.* from TFR_HORIZON_Form_Table t where formid=?";
		List para = new ArrayList(1);
		para.add(formid);
		List list = Access.getMultiObject(mysql,para,TableRelation.class,dbIdentifier);
		
		return list;		
	}

	public List getTableFieldsByFormId(String formid,String tablename,String dbIdentifier)
	{
		StringBuffer mysql = new StringBuffer();
		// The main table name is emitted as the constant column maintable on every row; it sits
		// inside a string literal, hence the escaping.
		mysql.append("select t1.map_mode,t2.*,t3.tablename,'")
			.append(escapeSqlLiteral(tablename))
			.append("' as maintable ")
			.append("from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2,TF_HORIZON_TABLE t3 ")
			.append("where t1.fieldid=t2.id and t3.id=t2.tableid and t1.formid=? " +
					" order by t2.field_order");
		List param = new ArrayList(1);
		param.add(formid);
		
		// Base metadata comes from the table field definitions linked to the form, ordered by
		// field_order.
		List result=Access.getMultiObject(mysql.toString(),param,FormField.class,dbIdentifier);
		
		// Form-level overrides, with fieldid aliased to id so that they can be matched against the
		// ids of the base rows.
		String fieldsql = "select t.fieldid as id,t.field_name,t.inputtype,t.note,t.dictid,t.allownull,t.field_order,t.selecttype,"
					+"t.defaultvalue,t.doccoderule,t.onclick,t.onchange,t.onblur,t.allownewvalue,t.signflag,t.encryptflag, t.txtlinenum,"
					+"t.sieraltype,t.doccoderule,t.dictlist   "
					+"from TF_HORIZON_Form_Field t where t.formid=?";
		List formfield =  Access.getMultiObject(fieldsql,param,FormField.class,dbIdentifier);
		
		// With no overrides the base list is returned unchanged.
		if(formfield==null || formfield.size()==0)
		{
			return result;
		}
		
		int n = formfield.size();
		// Each override is matched to the first base row with the same id and copied onto it; an
		// override without a base row is ignored.
		for(int i=0;i<n;i++)
		{
			FormField tmpObj = (FormField) formfield.get(i);
			int m = result.size();
			for(int j=0;j<m;j++)
			{
				FormField chgObj = (FormField) result.get(j);
				if(tmpObj.getId().equals(chgObj.getId()))
				{
					replaceFormField(chgObj,tmpObj);
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The form-specific field row wins; if there is none, the table field definition with that id
	 * is returned, or null.
	 */
	public FormField getFormFieldById(String fieldid,String formid,String dbIdentifier){
		String sql = "select * from TF_HORIZON_Form_Field where formid=? and fieldid=?";
		List para = new ArrayList();
		para.add(formid);
		para.add(fieldid);
    	FormField formField = (FormField) Access.getSingleObject(sql, para, FormField.class, dbIdentifier);
    	if(formField != null){
    		return formField;
    	}
		sql = "select * from TF_Horizon_Table_field where id=?";
		para = new ArrayList();
		para.add(fieldid);
    	formField = (FormField) Access.getSingleObject(sql, para, FormField.class, dbIdentifier);
    	
		return formField;
	}

	/**
	 * Copies the form-level settings onto a base field in place. Values not copied here, such as
	 * tablename and map_mode from the join, keep their base values.
	 */
	private void replaceFormField(FormField chgObj, FormField tmpObj) {
		chgObj.setFieldName(tmpObj.getFieldName());
		chgObj.setInputtype(tmpObj.getInputtype());
		chgObj.setNote(tmpObj.getNote());
		chgObj.setDictid(tmpObj.getDictid());
		chgObj.setAllownull(tmpObj.getAllownull());
		chgObj.setFieldOrder(tmpObj.getFieldOrder());
		chgObj.setSelecttype(tmpObj.getSelecttype());
		chgObj.setDefaultvalue(tmpObj.getDefaultvalue());
		chgObj.setDoccoderule(tmpObj.getDoccoderule());
		chgObj.setOnclick(tmpObj.getOnclick());
		chgObj.setOnchange(tmpObj.getOnchange());
		chgObj.setOnblur(tmpObj.getOnblur());
		chgObj.setAllownewvalue(tmpObj.getAllownewvalue());
		chgObj.setSignflag(tmpObj.getSignFlag());
		chgObj.setEncryptflag(tmpObj.getEncryptFlag());
		chgObj.setTxtlinenum(tmpObj.getTxtlinenum());
		chgObj.setDoccoderule(tmpObj.getDoccoderule());
		
		chgObj.setSieraltype(tmpObj.getSieraltype());
		chgObj.setDictlist(tmpObj.getDictlist());
	}
	
	private void replaceExtendField(FormField chgObj, FormField tmpObj) {
		chgObj.setFieldName(tmpObj.getFieldName());
		chgObj.setDictid(tmpObj.getDictid());
		chgObj.setDefaultvalue(tmpObj.getDefaultvalue());
		chgObj.setDoccoderule(tmpObj.getDoccoderule());
		chgObj.setInputtype(tmpObj.getInputtype());
		chgObj.setSelecttype(tmpObj.getSelecttype());
		chgObj.setAllownewvalue(tmpObj.getAllownewvalue());
	}
	/**
	 * 根据表单ID获取子表单的LIST
	 * @param formid
	 * @param dbIdentifier
	 * @return
	 */
	public List getSubFormList(String formid,String dbIdentifier)
	{
		// No subforms gives null rather than an empty list.
		List result = null;
		ArrayList para = new ArrayList(1);
		para.add(formid);
		String sql = "select subformid from TFR_HORIZON_Form_Sub where formid=?";
		List subforms = Access.getMultiList(sql,para,dbIdentifier);
		if (subforms == null || subforms.size() == 0) {
			return result;
		}	
		
		//组织结果
		result = new ArrayList(subforms.size());
		int n = subforms.size();
		for (int i = 0; i < n; i++) {
			List tmpLst =(List) subforms.get(i);
			// Each row holds one column, subformid, so only that value is kept.
			result.add(tmpLst.get(0));
		}			
		return result;
	}
	

	public List getModuleValue(String tablename,String dataid,List fields,List subforms,List tableRelations,String identifier)
	{
		return getModuleValue(tablename,dataid,fields,subforms,tableRelations,identifier,null);
	}

	/**
	 * 获取表单数据, 表单定义取自identifier, 数据取自dataIdentifier(为空时为identifier)
	 */
	public List getModuleValue(String tablename,String dataid,List fields,List subforms,List tableRelations,String identifier,String dataIdentifier)
	{
		// A missing data id or table name gives null before any SQL is built.
		if(dataid==null || dataid.length()==0 || (tablename==null || tablename.length()==0))
		{
			return null;
		}
		
		StringBuffer mysql = new StringBuffer();
		StringBuffer rsql = new StringBuffer();
		// Maps each lower-cased table name to its alias: the main table is "a", and relation i
		// gets the alias from FormStaticFun.getChart(i+1).
		LinkedHashMap tal = new LinkedHashMap();//关联表名
		tal.put(tablename.toLowerCase(),"a");
		if(tableRelations!=null)
		{
			int n = tableRelations.size();
			for(int i=0;i<n;i++)
			{
				TableRelation tr = (TableRelation) tableRelations.get(i);
				String bname = FormStaticFun.getChart(i+1);
				// If two relations name the same table, the later alias replaces the earlier one
				// in the map, so fields of that table resolve to the later join.
				tal.put(tr.getRtablename().toLowerCase(),bname);
				// Left joins on a.<rfieldname> = alias.id keep the main row even when the related
				// row is missing.
				rsql.append(" left join ").append(tr.getRtablename()).append(" ").append(bname)
					.append(" on a.").append(tr.getRfieldname())
					.append(" =").append(bname).append(".id");
			}
		}
		
		//处理主表字段
		getFormFieldForValue(fields, tablename, mysql, tal,1,identifier);
		
		//处理子表单字段
		if(subforms!=null)
		{
			int n = subforms.size();
			for(int i=0;i<n;i++)
			{
				// String.valueOf turns a null element into the text "null", which passes the
				// emptiness check.
				String subformid = String.valueOf(subforms.get(i));
				if(subformid==null || subformid.length()==0)
					continue;
				// Subform fields are loaded with the main table name as maintable, and their
				// columns are added to the same select.
				List subFields = FormStaticSQL.getInstance().getTableFieldsByFormId(subformid,tablename,identifier);
				getFormFieldForValue(subFields, tablename, mysql, tal,0,identifier);
			}
		}
		
		// If no real field contributed a column, nothing is queried.
		if(mysql.length()==0)
		{
			return null;
		}
		// The select list starts with a comma, so the prefix completes it. For one main-table
		// field title on table T the result is "select a.ID as aID,a.title as atitle from T a
		// where a.id=?".
		mysql.insert(0,"select a.ID as aID").append(" from ").append(tablename).append(" a");
		mysql.append(rsql);
		mysql.append(" where a.id=?");
		
		FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.dataSql"));
		FormStaticFun.println(mysql.toString());
		
		List para = new ArrayList(1);
		para.add(dataid);
		
		List result = null;
		// Data may live in a different database from the definitions; an empty dataIdentifier
		// falls back to identifier.
		String dataDb = getDataIdentifier(identifier,dataIdentifier);
		// An identifier that fails validation gives null without querying.
		if (FormStaticFun.validateIdentifier(dataDb) == true) {
			result = Access.getMultiMap(mysql.toString(), para, dataDb);
		}
		
		return result;

	}

	/**
	 * 获取表单字段对应的数据库字段
	 * @param fields
	 * @param tablename
	 * @param mysql
	 * @param tal 表名-别名 KEY-VALUE表
	 * @param flag  表单类型
	 */
	private void getFormFieldForValue(List fields, String tablename,StringBuffer mysql, LinkedHashMap tal,int flag,String dbIdentifier) {
		FormField ff;
		String bname;
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			ff = (FormField) fields.get(i);
			
			//处理子表单
			
			if(ff.getInputtype().equals("34"))
			{
				if(flag==1)
				{
					String subformid = ff.getDefaultvalue();
					if(subformid==null || subformid.length()!=32)
						continue;
					
					List subFields = FormStaticSQL.getInstance().getTableFieldsByFormId(subformid,tablename,dbIdentifier);
					
					getFormFieldForValue(subFields, tablename, mysql, tal, 0,dbIdentifier);
					
				}
				continue;
			}
			
			// Only fields whose isrealfield is "1" become columns.
			if(!ff.getIsrealfield().equals("1")) continue;
			
			// Finds the alias of the field's table; a table missing from the map gives the alias
			// "null".
			bname = String.valueOf(tal.get(ff.getTablename().toLowerCase()));
			// Stores the alias on the field so callers can find its value under the column alias
			// plus field name.
			ff.setBName(bname);
			// The column alias joins alias and field name with no separator, e.g. b.amount becomes
			// column bamount.
			mysql.append(",").append(bname).append(".").append(ff.getFieldname())
				.append(" as ").append(bname).append(ff.getFieldname());
		}
	}
	
	/**
	 * 获取XML表单的值
	 * @param tablename
	 * @param dataid
	 * @param identifier
	 * @return
	 */
	public List getModuleValueForXMLForm(String tablename,String dataid,String identifier)
	{
		return getModuleValueForXMLForm(tablename,dataid,identifier,null);
	}

	/**
	 * 获取XML表单的值, 数据取自dataIdentifier(为空时为identifier)
	 */
	public List getModuleValueForXMLForm(String tablename,String dataid,String identifier,String dataIdentifier)
	{
		// The data identifier replaces the definition identifier for this query.
		identifier = getDataIdentifier(identifier,dataIdentifier);
		// Returns the first matching row's id, title, xml and xsl values as a list, or null if the
		// identifier does not validate.
		String mysql = "select id,title,xml,xsl from " + tablename + " where id=?";
		ArrayList para = new ArrayList(1);
		para.add(dataid);
		
		List result = null;
		
		if (FormStaticFun.validateIdentifier(identifier) == true) {
			result = Access.getSingleList(mysql, para, identifier);
		}
		
		return result;
	}
	
	public int getFormAuth(String tablename,String dataid,String alluserid)
	{
		return getFormAuth(tablename,dataid,alluserid,null);
	}
	
	/**
	 * 获取用户对于表单的权限
	 * @param tablename
	 * @param dataid
	 * @param alluserid
	 * @param identifier
	 * @return 0=拒绝 1=编辑 2=只读
	 */
	public int getFormAuth(String tablename,String dataid,String alluserid,String identifier)
	{
		return getFormAuth(tablename,dataid,alluserid,identifier,null);
	}

	/**
	 * 获取用户对于表单的权限, 权限表取自dataIdentifier(为空时为identifier)
	 * @return 0=拒绝 1=编辑 2=只读
	 */
	public int getFormAuth(String tablename,String dataid,String alluserid,String identifier,String dataIdentifier)
	{
		// The auth table is read from the data database when one is given.
		identifier = getDataIdentifier(identifier,dataIdentifier);
		/*
		 * 是否有AUTH表
		 */
		if(FormDataFun.getInstance().isHaveAuthTable(tablename,identifier)==false) //没有AUTH表即不限制访问
			return 1;
		
		int auth = 0;
		
		// The auth table name is the business table name plus "_auth".
		String mysql = "select status, OBJECT_ID  from "
				+ tablename
				+ "_auth  "
				+ "where DATA_ID=?";
		ArrayList apara = new ArrayList(1);
		apara.add(dataid);

		List authList = null;
		if ((FormStaticFun.validateIdentifier(identifier))) {
			authList = Access.getMultiList(mysql, apara, identifier);
		} else {
			authList = Access.getMultiList(mysql, apara, identifier);
		}
		
		// An auth table with no rows for this record also grants edit.
		if (authList == null || authList.size() == 0) {
			return 1;
		} else {
			auth = 0;
		}
		
		boolean isHaveReader = false; //是否有只读授权
		boolean isHaveAuthor = false; //是否有编辑授权
		
		int n = authList.size();
		// Status "AUTHOR" rows grant edit; any other status counts as a read grant.
		for (int i = 0; i < n; i++) {
			List tmpList = (List) authList.get(i);
			String status = (String) tmpList.get(0);
			String userid = (String) tmpList.get(1);
			if (status.equals("AUTHOR")) {
				isHaveAuthor = true;
				// Membership is tested by searching for the row's object id inside alluserid; the
				// first author match returns edit at once.
				if (alluserid.indexOf(userid) != -1) {
					return 1;
				}
			} else {
				isHaveReader = true;
				if (alluserid.indexOf(userid) != -1) {
					auth = 2;
				}
			}
		}
		
		// When authors exist, no read rows exist and the user is not an author, the result is
		// read-only. Rows (AUTHOR,u1),(READER,u2) give 2 for "u2" and 0 for "u3"; a lone
		// (AUTHOR,u1) gives 2 for "u3".
		if(isHaveAuthor==true && isHaveReader==false)
		{
			auth = 2;
		}
		
		return auth;
	}
	
	/**
	 * 获取表单授权值
	 * @param tablename
	 * @param dataid
	 * @return 组织ID;组织ID
	 */
	public String getFromAuthValue(String tablename,String dataid,String authtype,String identifier)
	{
		// Joins the rows as type_id pairs separated by ";": rows (U,123) and (D,9) give
		// "U_123;D_9", the shape getOrgName parses.
		String authSQL = "select object_id,object_type  from "
				+ tablename
				+ "_auth  "
				+ "where DATA_ID=? and status=?";
		List paraList = new ArrayList(2);
		paraList.add(dataid);
		// The auth type is upper-cased before it is compared with status.
		paraList.add(authtype.toUpperCase());
		List resList = Access.getMultiMap(authSQL, paraList, identifier);
		StringBuffer resString = new StringBuffer();
		//组织结果
		if(resList!=null && resList.size()>0){		
			int n = resList.size();
			for(int i=0;i<n;i++){
				Map tmpMap = (Map) resList.get(i);
				resString.append(";").append(tmpMap.get("object_type")).append("_").append(tmpMap.get("object_id")); 
			}
			// Removes the leading separator; with no rows the result stays an empty string.
			resString.deleteCharAt(0);
		}		
		
		return resString.toString();	
	}
	
	public String getTableName(String formid,String identifier) {
		String mysql = "select tablename from TF_HORIZON_FORM t,TF_HORIZON_Table t1 where t.tableid=t1.id and t.id=?";
		List param = new ArrayList(1);
		param.add(formid);
		List result = Access.getMultiList(mysql, param, identifier);

		// Returns the first row's table name, or an empty string when the form has no linked
		// table.
		if(result.size() > 0){
			List list= (List) result.get(0);
			return list.get(0).toString();
		}else{
			return "";
		}
	}
	
	public List getSubModuleValue(String tablename,String parentdataid,List fields,String identifier)
	{
		StringBuffer sql = new StringBuffer();
		FormField ff;
		// Builds the same aliased column list as getModuleValue, but every field is placed on
		// alias "a".
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			ff = (FormField) fields.get(i);
			if(!ff.getIsrealfield().equals("1")) continue;
			ff.setBName("a");
			sql.append(",a.").append(ff.getFieldname())
				.append(" as ").append("a").append(ff.getFieldname());
		}
		// The column list starts with a comma, which this prefix completes.
		sql.insert(0,"select a.ID as aID");
		// Left-joining the sort table keeps rows that have no sort entry; the order is sortorder,
		// then id.
		sql.append(" from ").append(tablename)
			.append(" a left join TF_Horizon_DYNAMICTABLE_SORT b on a.id=b.DATAID")
			.append(" where a.parentid=? order by b.sortorder,a.id");//有排序表ID字段
		
		FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.subData")+parentdataid);
		FormStaticFun.println(sql.toString());
		List para = new ArrayList(1);
		para.add(parentdataid);
		
		List result = null;
		if (FormStaticFun.validateIdentifier(identifier) == true) {
			result = Access.getMultiMap(sql.toString(), para, identifier);
		}
		return result;
		
	}
	
	/**
	 * 获取动态表(子表)数据, 子表以 rfieldname 字段关联主表记录
	 * @param isThirdDb 子表在其他数据源时不关联排序表, 按ID排序
	 */
	public List getSubModuleValue(String tablename,String parentdataid,List fields,String identifier,String rfieldname,boolean isThirdDb)
	{
		List para = new ArrayList(1);
		para.add(parentdataid);
		// The link column name is inserted directly into the where clause; only the parent id is
		// bound.
		return getSubModuleValue(tablename,fields," where a."+rfieldname+"=?",para,identifier,isThirdDb);
	}

	/**
	 * 获取动态表(子表)数据, 子表以中间表与主表记录关联
	 * @param isThirdDb 子表在其他数据源时不关联排序表, 按ID排序
	 */
	public List getSubModuleValue(String tablename,String parentdataid,List fields,String identifier,FormFieldDYRelationTable relationTable,boolean isThirdDb)
	{
		List para = new ArrayList(1);
		para.add(parentdataid);
		// Selects child rows whose id appears in the relation table next to the parent id: a.id in
		// (select subrfield from rtable where mrfield = ?).
		String where = " where a.id in (select "+relationTable.getSubrfield()+" from "+relationTable.getRtableName()
				+" where "+relationTable.getMrfield()+"=?)";
		return getSubModuleValue(tablename,fields,where,para,identifier,isThirdDb);
	}

	private List getSubModuleValue(String tablename,List fields,String where,List para,String identifier,boolean isThirdDb)
	{
		// Shared builder for both link styles; the caller supplies the where clause and its
		// parameters.
		StringBuffer sql = new StringBuffer("select a.ID as aID");
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			FormField ff = (FormField) fields.get(i);
			// The comparison is written as "1".equals(...), so a null isrealfield is skipped
			// instead of failing.
			if(!"1".equals(ff.getIsrealfield())) continue;
			ff.setBName("a");
			sql.append(",a.").append(ff.getFieldname()).append(" as a").append(ff.getFieldname());
		}
		sql.append(" from ").append(tablename).append(" a");
		// Rows from another data source are not joined to the sort table, which sits in the form
		// database, and are ordered by id only.
		if(isThirdDb)
		{
			sql.append(where).append(" order by a.id");
		}
		else
		{
			sql.append(" left join TF_Horizon_DYNAMICTABLE_SORT b on a.id=b.DATAID").append(where)
				.append(" order by b.sortorder,a.id");
		}
		FormStaticFun.println(sql.toString());
		// The identifier is checked only after the SQL is built; if it fails, null is returned.
		if (!FormStaticFun.validateIdentifier(identifier)) {
			return null;
		}
		return Access.getMultiMap(sql.toString(), para, identifier);
	}

	/**
	 * 业务表所在的第三方数据源标识(TF_HORIZON_TABLE.dbidentifier, isthirddb='1'), 不是第三方表时为空串
	 */
	public static String getTableDbSourceByTablename(String tablename,String identifier)
	{
		if(tablename==null || tablename.length()==0)
			return "";
		// Upper-casing both sides makes the table-name match case-insensitive; only rows with
		// isthirddb='1' count.
		String mysql = "select dbidentifier from TF_HORIZON_TABLE where upper(tablename)=? and isthirddb='1'";
		List para = new ArrayList(1);
		para.add(tablename.toUpperCase());
		List result = Access.getSingleList(mysql, para, identifier);
		// No row or a null dbidentifier gives an empty string, so callers can test the result for
		// emptiness.
		if(result==null || result.isEmpty() || result.get(0)==null)
			return "";
		return (String) result.get(0);
	}

	/**
	 * 表单字段权限定义(TF_HORIZON_WORKFORM_FIELDAUTH)的字段列表, 键为 edit/check/hidden/read; 没有定义时为空
	 */
	public LinkedHashMap getFormFieldsAuthMapById(String authId,String formid,String identifier)
	{
		LinkedHashMap result = new LinkedHashMap();
		String mysql = "select editfield,checkfield,hiddenfield,readfield from TF_HORIZON_WORKFORM_FIELDAUTH where id=? and formid=?";
		List para = new ArrayList(2);
		para.add(authId);
		para.add(formid);
		// An empty map means no definition exists; otherwise the four column values are stored
		// under short keys in a fixed order.
		Map row = Access.getSingleMap(mysql, para, identifier);
		if(row==null || row.isEmpty())
			return result;
		result.put("edit", row.get("editfield"));
		result.put("check", row.get("checkfield"));
		result.put("hidden", row.get("hiddenfield"));
		result.put("read", row.get("readfield"));
		return result;
	}

	/**
	 * 表单基础信息: 默认表单, 没有时为图形表单
	 */
	public FormBase getForBaseByFormId(String formid,String identifier)
	{
		// The default form is tried first; the graphic form is used only when there is none.
		FormBase form = getDefaultForm(formid, identifier);
		if(form==null)
			form = getGraphicForm(formid, identifier);
		return form;
	}

	/**
	 * 数据所在数据源: dataIdentifier, 为空时为identifier
	 */
	private static String getDataIdentifier(String identifier,String dataIdentifier)
	{
		// Empty or null dataIdentifier falls back to identifier.
		if(dataIdentifier==null || dataIdentifier.length()==0)
			return identifier;
		return dataIdentifier;
	}
	
	public List getFileObject(String moduleId,String identifier)
	{
		if(moduleId==null)
			return null;
		
		// The object id is compared in lower case on both sides; only rows with file content are
		// returned.
		String mysql = "select * from TA_Horizon_info t where lower(object_id)=? and file_content_id is not null";
		List param = new ArrayList(1);
		param.add(moduleId.toLowerCase());
		List result = null;
		if(FormStaticFun.validateIdentifier(identifier))
		{
			result = Access.getMultiMap(mysql, param, identifier);
		}
		else
		{
			// Both branches run the same query, so the identifier check does not change the
			// result.
			result = Access.getMultiMap(mysql,param,identifier);
		}
		return result;
	}
	
	public List getDictValuesById(String dictId,String identifier)
	{
		return getDictValuesById(null,dictId,identifier);
	}
	
	/**
	 * 获取字典项的列表
	 * @param dictId
	 * @param replaceMap
	 * @param identifier
	 * @return
	 */
	public List getDictValuesById(LinkedHashMap replaceMap,String dictId,String identifier)
	{
		return getDictValuesById(replaceMap,dictId,identifier,null);
	}

	/**
	 * 获取字典项的列表, 动态字典的SQL在dictIdentifier(为空时为identifier)中执行
	 */
	public List getDictValuesById(LinkedHashMap replaceMap,String dictId,String identifier,String dictIdentifier)
	{
		FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.getDict")+ dictId);
		// The dictionary header comes from DictUtil, not from the given identifier.
		Dict dict = DictUtil.getDictById(dictId);
		if(dict==null)
		{
			FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.cannotGetDict"));
			return null;
		}
		
		String sql = "";
		// Inactive dictionaries give null, not an empty list.
		if(dict.getActive()!=1)
		{
			return null; //禁用的字典不返回
		}
		/*
		 * 判断该字典是否为动态字典
		 */
		if(!dict.isVariableDic())
		{
			/*
			 * 静态数据字典
			 */
			FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.static"));
			// A static dictionary lists its active child items by parent_id, ordered by order_no.
			sql = "select id,dict_name,dict_value,order_no,dict_pinyin from TS_HORIZON_Dictionary where parent_id=? and active=1 order by order_no";
			List para = new ArrayList(1);
			para.add(dictId);
			return Access.getMultiList(sql, para, identifier);
		}
		else
		{
			/*
			 * 动态数据字典
			 */
			FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.dynamic"));
			// A dynamic dictionary stores its own SQL in dict_sql.
			sql = "select dict_sql from TS_HORIZON_Dictionary where id=? and active=1";

			List para = new ArrayList(1);
			para.add(dictId);
			
			List dictSqlList = Access.getSingleList(sql, para, identifier);

			if(dictSqlList==null || dictSqlList.size()==0)
				return null;
			
			String dictSql =  (String) dictSqlList.get(0);
			FormStaticFun.println(dictSql);
			// Empty SQL, or SQL stored as the text "null", gives null.
			if(dictSql==null || dictSql.length()==0 || dictSql.equals("null"))
			{
				return null;
			}
			
			FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.dynamicDictBefore"));
			FormStaticFun.println(dictSql);
			// Placeholders in the stored SQL are replaced from replaceMap before it runs.
			dictSql = FormStaticFun.replaceValue(dictSql, replaceMap);
			FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.dynamicDictAfter"));
			FormStaticFun.println(dictSql);
			
			// The stored SQL runs without bound parameters, on dictIdentifier or, when that is
			// empty, on identifier.
			return Access.getMultiList(dictSql,null,getDataIdentifier(identifier,dictIdentifier));
		}
	}
	
	public List getDictValuesByIdSecretLevel(String dictId,String identifier,String userId){
		return getDictValuesByIdSecretLevel(null, dictId, identifier,userId);
	}
	
	public List getDictValuesByIdSecretLevel(LinkedHashMap replaceMap,String dictId,String identifier,String userId){
		String secretLevelSql = "select SECRETLEVEL from TP_USER_SECRETLEVEL where USERID = ?";
		List secretLevelPara = new ArrayList(1);
		secretLevelPara.add(userId);
		// The user's secret level is read first; a user with no row gets "0" further down.
		List secretLevelList = Access.getSingleList(secretLevelSql, secretLevelPara, identifier);
		String USER_SECRETLEVEL = null;
		if(secretLevelList != null && secretLevelList.size() != 0){
			USER_SECRETLEVEL = (String)secretLevelList.get(0);
		}
		
		FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.getDict")+ dictId);
		Dict dict = DictUtil.getDictById(dictId);
		if(dict==null)
		{
			FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.cannotGetDict"));
			return null;
		}
		
		String sql = "";
		if(dict.getActive()!=1)
		{
			return null; //禁用的字典不返回
		}
		// Always runs the static child-item query, even for dynamic dictionaries, keeping only
		// items whose dict_value is at most the user's level.
		FormStaticFun.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.static"));
		List para = null;
		if(USER_SECRETLEVEL==null){
			USER_SECRETLEVEL = "0";
		}
		
		sql = "select id,dict_name,dict_value,order_no,dict_pinyin from TS_HORIZON_Dictionary where parent_id=? and active=1 and dict_value<=? order by order_no";
		para = new ArrayList(2);
		para.add(dictId);
		para.add(USER_SECRETLEVEL);
		
		return Access.getMultiList(sql, para, identifier);
	}
	
	/**
	 * 获取字典列表
	 * @param replaceMap
	 * @param formField
	 * @param identifier
	 * @return List/List 0=dictname,1=dictvalue,2=dictname
	 */
	public List getDictList(LinkedHashMap replaceMap,FormField formField,String identifier)
	{
		// The two-argument form calls the full version with 1 and no dictionary identifier.
		return getDictList(replaceMap,formField,identifier,1,null);
	}

	/**
	 * 获取字典列表, 动态字典的SQL在dictIdentifier(为空时为identifier)中执行
	 * @param defaultType 字段保存的字典列: 0=id,1=dictname,2=dictvalue
	 * @return List/List 0=dictname,1=dictvalue,2=dictname
	 */
	public List getDictList(LinkedHashMap replaceMap,FormField formField,String identifier,int defaultType,String dictIdentifier)
	{
		List result = getDictValuesById(replaceMap, formField.getDictid(),identifier,dictIdentifier);
		if(result==null||result.size()==0)
		{
			/*
			 * 判断是否有固定列表值
			 */
			String _tmpValue = formField.getDictlist();
			// When the dictionary gives nothing, the field's fixed dictlist text is used instead.
			if(_tmpValue!=null && _tmpValue.length()!=0)
			{
				result = new ArrayList();
				// Splits on any line ending: \r\n, \n\r, \r or \n.
				String[] _dictItem = _tmpValue.split("\\r\\n|\\n\\r|\\r|\\n");
				int n = _dictItem.length;
				for(int i=0;i<n;i++)
				{
					// Each line is value|name and becomes [name, value, name]. For example
					// "01|Yes" gives ["Yes","01","Yes"], and a line with no bar, such as "x",
					// gives ["x","x","x"].
					String[] _dict = _dictItem[i].split("\\|");
					List dictLst = new ArrayList(3);
					dictLst.add(_dict[_dict.length-1]);
					dictLst.add(_dict[0]);
					dictLst.add(_dict[_dict.length-1]);
					result.add(dictLst);
				}
				return result;
			}
		}
		return result;
	}
	
	/**
	 * 获取按用户密级过滤的字典列表
	 * @param replaceMap
	 * @param formField
	 * @param identifier
	 * @return List/List 0=dictname,1=dictvalue,2=dictname
	 */
	public List getDictListSecretLevel(LinkedHashMap replaceMap,FormField formField,String identifier,String userId)
	{
		// Uses a fixed dictionary id rather than the field's own dictid, filtered by the user's
		// secret level.
		List result = getDictValuesByIdSecretLevel(replaceMap, "HZ67bd0de678f5c6b925150ada122fcc", identifier,userId);
		if(result==null||result.size()==0)
		{
			/*
			 * 判断是否有固定列表值
			 */
			String _tmpValue = formField.getDictlist();
			if(_tmpValue!=null && _tmpValue.length()!=0)
			{
				result = new ArrayList();
				String[] _dictItem = _tmpValue.split("\\r\\n|\\n\\r|\\r|\\n");
				int n = _dictItem.length;
				for(int i=0;i<n;i++)
				{
					String[] _dict = _dictItem[i].split("\\|");
					List dictLst = new ArrayList(3);
					dictLst.add(_dict[_dict.length-1]);
					dictLst.add(_dict[0]);
					dictLst.add(_dict[_dict.length-1]);
					result.add(dictLst);
				}
				return result;
			}
		}
		return result;
	}
	
	/**
	 * 获取表单的按钮
	 * @param formid
	 * @return
	 */
	public List getFormButton(String formid,String identifier)
	{
		StringBuffer mysql = new StringBuffer();
		List param = new ArrayList();

		// Accepts comma-separated form ids and skips empty entries. One id gives "formid = ?";
		// "f1,,f2" gives "formid in (?,?)".
		String[] formids = formid.split(",");
		int n =formids.length;
		for(int i=0;i<n;i++)
		{
			if(formids[i].length()>0)
			{
				param.add(formids[i]);
				mysql.append(",?");
			}
		}
		// Removes the comma placed before the first placeholder.
		mysql.deleteCharAt(0);
		if(param.size()==1)
			mysql.insert(0," = ");
		else
			mysql.insert(0," in (").append(")");
		
		mysql.insert(0,"select * from TF_HORIZON_Form_Button t where formid ");
		mysql.append(" order by button_order");
		
		
		return Access.getMultiObject(mysql.toString(), param, Button.class, identifier);
	}
	
	 /**
     * 获取流程图表单的扩展动态划分区域
     * @param flowformid
     * @param identifier
     * @return
     */
    public List getFlowFormDivs(String flowformid,String identifier)
    {
        // Returns the areas as maps, ordered by FIELDNO.
        String mysql = "SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=? "
                +" ORDER BY FIELDNO";
        List para = new ArrayList(1);
        para.add(flowformid);
        
        return Access.getMultiMap(mysql, para, identifier);
    }
	
	public GraphicForm getGraphicForm(String formid,String path,String identifier)
	{
		if(formid==null || formid.length()==0)
			return null;
        
		GraphicForm gf = getGraphicForm(formid,identifier);
		if(gf==null)
		{
			return null;
		}
		else{
			
			// An empty path returns the form without touching the image file.
			if(path.length()==0)
			{
				return gf;
			}
			
			// With no stored server path, the image is extracted under a new name and that path is
			// saved both on the form and in the database.
			if(gf.getServerpath().length()==0)
			{
				gf.setServerpath(getBackPicPath(path,formid,null,identifier));
			}
			else{
				
				// Backslashes become forward slashes so the stored relative path can be appended
				// to path.
				File f = new File(path.replaceAll("\\\\", "/")+gf.getServerpath());
				if(!f.exists()){
					// When the file is missing it is rewritten under its existing name; the path
					// does not change, so the return value is not needed.
					getBackPicPath(path,formid, gf.getServerpath().substring(gf.getServerpath().lastIndexOf("/")+1),identifier);
				}
				
			}
			return gf;
		}
	}
	
	/**
	 * 
	 * 获取流程表单
	 * 
	 * @param formid
	 * @param identifier
	 * @return
	 */
	public GraphicForm getGraphicForm(String formid,String identifier)
	{
		if(formid==null || formid.length()==0)
			return null;
		
		String mysql = "select * from TF_HORIZON_Form_Graphics t where id=?";
		List para = new ArrayList(1);
		para.add(formid);
		
		// Null when no graphic form has this id.
		GraphicForm gf= (GraphicForm) Access.getSingleObject(mysql,para,GraphicForm.class,identifier);
		if(gf==null)
		{
			return null;
		}
		
		return gf;
		
	}
	
	private String getBackPicPath(String path,String formid,String fileName,String identifier)
	{
			// A new file gets the current time in milliseconds as its name; a given name is reused
			// unless it is empty or the text "null".
			String name = String.valueOf(System.currentTimeMillis());
			if(fileName!=null&&!"".equals(fileName)&&!"null".equals(fileName)){
				name = fileName;
			}
		    String filepath_relatively = "/horizon/formview/form/FlowGraphicForm/"+name;
			String filepath_absolutely = path.replaceAll("\\\\", "/")+filepath_relatively;
			
			//从数据库读取背景图片
		    Connection conn = null;
		    PreparedStatement stmt = null;
		    ResultSet rs = null;
		    InputStream is=null;
		    ByteArrayInputStream bstream = null;
		    ByteArrayOutputStream bostream = new ByteArrayOutputStream();
		    
		    try {
		    	String mysql = "select backpic from TF_HORIZON_Form_Graphics t where id=?";
				
		    	conn = ConnectionFactory.getConnection(identifier);
		    	stmt = conn.prepareStatement(mysql);
				stmt.setString(1,formid);
				rs = stmt.executeQuery();
				
				// Every matching row is appended to the same buffer, so bstream ends up holding
				// all the image bytes read.
				while(rs.next()){
					is = rs.getBinaryStream("backpic");
					
					// An empty image column returns an empty string; the finally block still
					// closes the result set, statement and connection.
					if(is==null)
						return "";
					
					// Copies the blob through a 1,024,000-byte buffer until read returns -1.
					byte[] b1 = new byte[1024000];
					int reader=0;
					while((reader=is.read(b1))>=0){
						bostream.write(b1,0,reader);//转换blob
					}
					byte[] b2 = bostream.toByteArray();//转换blob
					bstream = new ByteArrayInputStream(b2);//转换blob
				}
			} catch (InvalidIdentifierException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try{
					if (rs != null){
						rs.close();
					}
				}catch (SQLException e) {
					 e.printStackTrace();
				}
				try{
					if (stmt != null){
						stmt.close();
					}
				}catch (SQLException e) {
					 e.printStackTrace();
				}
				try{
					if (conn != null){
						conn.close();
					}
				}catch (SQLException e) {
					 e.printStackTrace();
				}
			}
			try {
				// When no row was found bstream stays null, the write throws, and the catch
				// returns an empty string.
				saveHEXStreamToDisk(bstream, filepath_absolutely);
				// Only a newly named file is written back to SERVERPATH; a re-extraction under the
				// existing name leaves the row as it is.
				if(fileName==null||"".equals(fileName)||"null".equals(fileName)){
					String sql = "UPDATE TF_HORIZON_Form_Graphics SET SERVERPATH=? WHERE ID=?";
					ArrayList para = new ArrayList(2);
					para.add(filepath_relatively);
					para.add(formid);
					
					Access.executeUpdate(sql, para, identifier);
				}
				return filepath_relatively;
			}catch(Exception ex) {
				ex.printStackTrace();
				return "";
			}
		}
	/**
	 * 将从Blob字段导出的十六进制字节流还原为正常字节并写入文件
	 * @param hexis 从Blob字段获取到的十六进制字节流
	 * @param filepath 目标文件路径
	 */
	public  void saveHEXStreamToDisk(InputStream hexis, String filepath) throws IOException{
		byte[] tempbyte = new byte[4096];
		int readed;
		int next;
		byte[] buffer;
		byte[] buffer_res;
		//建立新的流，此流具备mark（用于标记）功能
		InputStream inputStream = new BufferedInputStream(hexis);
		File newfile = new File(filepath);
		// The file is opened in append mode, so bytes are added after any content already there.
		OutputStream fo = new BufferedOutputStream(new FileOutputStream(newfile, true));
		try {
     	// Each read takes up to 4096 hex characters; two hex characters make one byte, so 4096
     	// characters become 2048 bytes.
     	while ((readed = inputStream.read(buffer = tempbyte)) >= 0) {
     		// only the bytes read count; a hex pair split between two reads takes the next byte
     		if (readed % 2 != 0 && (next = inputStream.read()) >= 0)
     			buffer[readed++] = (byte) next;
     		// copyOf trims the buffer to the bytes actually read, so leftover bytes from an
     		// earlier read are never decoded.
     		buffer_res = Tools.hexbyte2byte(java.util.Arrays.copyOf(buffer, readed));
     		fo.write(buffer_res, 0, buffer_res.length);
		}
		} finally {
			// The nested finally closes the input even when closing the output throws.
			try {
				fo.close();
			} finally {
				inputStream.close();
			}
		}
	}
	
	/**
	 * 返回业务数据的文件类型附件信息
	 * @param dataid
	 * @param key
	 * @param identifier
	 * @return
	 */
	public List getWordAttachInfo(String dataid,String key,String identifier){
		// Only attachments with extension 'doc' for this record and field are listed, each as its
		// id and file size.
		String sql = "select id,file_size from TA_HORIZON_INFO where object_id =? and field_name=? and extention='doc'";
		List list = null;
		
		List para = new ArrayList(2);
		para.add(dataid);
		para.add(key);
		
		if(FormStaticFun.validateIdentifier(identifier))
			list = Access.getMultiList(sql, para, identifier);
		
		return list;
	}
	
	/**
	 * 返回附件ID
	 * @param dataid
	 * @param key
	 * @param identifier
	 * @return
	 */
	public String getWordAttachID(String dataid,String key,String identifier){
		 List list=this.getWordAttachInfo(dataid,key,identifier);
		 String docid=null;
		 // Takes the id of the first matching attachment, or null when there is none.
		 if(list!=null && list.size()>0){
			 List document=(List)list.get(0);
			 docid=(String)document.get(0);
		 }
		 return docid;
	}
	
	/**
	 * 根据表单ID获取表单的HTML代码
	 * @param formid
	 * @param identifier
	 * @return
	 */
	public String getFormHTMLCodeSelf(String formid,String identifier)
	{
		return getFormHTMLCodeSelf(formid, "HTML",identifier);
	}
	
	/**
	 * 根据表单ID获取表单的HTML代码
	 * @param formid
	 * @param identifier
	 * @return
	 */
	public String getFormHTMLCodeSelf(String formid,String flag,String identifier)
	{
		// Same row selection as getFormHTMLCode, but with bound parameters and read through a
		// direct JDBC connection.
		StringBuffer mysql = new StringBuffer();
		List para = new ArrayList(2);
		flag = flag.toUpperCase();
		mysql.append("select t.* from TF_HORIZON_FORM_HTML t where formid=? ");
		para.add(formid);
			
		if(!flag.equals("HTML"))
		{
			mysql.append("and ( data_type=?)");
			para.add(flag);
		}
		else
		{
			// For "HTML", untyped rows also match, as in getFormHTMLCode.
			mysql.append("and (data_type is null or data_type='' or data_type=?)");
			para.add(flag);
		}
		
		return getFormHTMLCodeSelfSQL(mysql.toString(),para,identifier);
	}
	
	/**
	 * 根据ID获取表单的HTML代码
	 * @param unid ID
	 * @param identifier 数据库标识符
	 * @return
	 */
	public String getFormHTMLCodeSelfById(String unid,String identifier)
	{
		StringBuffer mysql = new StringBuffer();
		List para = new ArrayList(1);
		mysql.append("select t.* from TF_HORIZON_FORM_HTML t where id=? ");
		para.add(unid);
		
		return getFormHTMLCodeSelfSQL(mysql.toString(),para,identifier);
	}
	
	/**
	 * Concatenates the htmlcode blob of every matching row in result order; errors are printed and
	 * whatever was read so far is returned.
	 */
	private String getFormHTMLCodeSelfSQL(String sql,List para,String identifier){
		StringBuffer sb = new StringBuffer();
		
		Connection conn = null;	
		PreparedStatement stmt = null;		
		ResultSet rs = null;  		
		try{
			conn = ConnectionFactory.getConnection(identifier);
			stmt =conn.prepareStatement(sql);
			for(int i=0;i<para.size();i++)
			{
				// All parameters are bound as strings, in list order.
				stmt.setString(i+1,(String)para.get(i));
			}
			System.out.println(LanguageUtil.getInfo("com.evtetec.workflow.form.FormStaticSQL.dbTypeMysql"));
			rs = stmt.executeQuery();
			while(rs.next()){
				Blob blob = rs.getBlob("htmlcode");
				String html = this.convertBlob(blob);
				sb.append(html);
			}
		}catch(InvalidIdentifierException e){
			e.printStackTrace();
		}catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			try{
				if (rs != null){
					rs.close();
				}
			}catch (SQLException e) {
				 e.printStackTrace();
			}
			try{
				if (stmt != null){
					stmt.close();
				}
			}catch (SQLException e) {
				 e.printStackTrace();
			}
			try{
				if (conn != null){
					conn.close();
				}
			}catch (SQLException e) {
				 e.printStackTrace();
			}		
		}
		return sb.toString();
	}
	
	/**
	 * BLOB转换为字符串 
	 * @param blob
	 * @return
	 */
	public String convertBlob(Blob blob) {
     // Reads the blob as UTF-8 text line by line, adding "\n" after each line, so "\r\n" becomes
     // "\n" and non-empty content always ends with a newline.
     StringBuffer temp=new StringBuffer();
     String line="";
     BufferedReader reader = null;
     String encoding = "utf-8";
    	 try {
			// A null blob gives an empty string.
			if (blob != null){
					reader = new BufferedReader(new InputStreamReader(blob.getBinaryStream(), encoding), 1024);
					while ((line = reader.readLine()) != null) {
						temp.append(line).append("\n");
					}
				}
		 }catch(UnsupportedEncodingException e){}
		  catch(IOException e){}
		  catch(SQLException e){}
		  finally{
			line = null;
			try{
				if (reader != null){
					reader.close();
				}
			}catch (IOException e) {
			}
		}
		// Read errors are ignored, so a failure partway through returns the lines read before it.
		return temp.toString();
	}
	
}
