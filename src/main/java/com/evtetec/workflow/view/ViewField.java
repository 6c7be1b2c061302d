package com.evtetec.workflow.view;

import com.evtetec.workflow.form.FormStaticFun;

import java.util.LinkedHashMap;

/**
 * 视图字段
 * 
 */
public class ViewField {
	/**
	 * Holds one column definition of a view.
	 */
	private String id;
	private String viewid;
	/**
	 * Differs from fieldName only in case. ExportExcel reads the source column from this one.
	 */
	private String fieldname;
	private String align;
	private String style;
	/**
	 * ExportExcel uses this one as the column title.
	 */
	private String fieldName;
	private String func;
	private String asname;
	private String note;
	private String orderable;
	private String display;
	private String querytype;
	private String fieldwidth;// 视图中的字段宽度
	private String fieldlength;// 字段的真实长度
	private String ReplaceTextList;
	private String ReplaceRange;// 替换范围
	private String isAdvancedSearch;// 是否是视图高级查询中的一个查询条件
	private String isSimpleSearch;// 是否是视图简单查询中的一个查询条件
	private String[] tmpList;
	private String tablename;

	public String getTableName() {
		return tablename;
	}

	public void setTableName(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * @return the Align
	 */
	public String getAlign() {
		// align must not be null. Codes 0, 1 and 2 map to left, center and right, and any other
		// text is returned as is.
		if (align.equals("0"))
			return "left";
		else if (align.equals("1"))
			return "center";
		else if (align.equals("2"))
			return "right";
		return align;
	}

	/**
	 * @param align
	 *            the Align to set
	 */
	public void setAlign(String align) {
		this.align = align;
	}

	/**
	 * @return the Asname
	 */
	public String getAsname() {
		return asname;
	}

	/**
	 * @param asname
	 *            the Asname to set
	 */
	public void setAsname(String asname) {
		this.asname = asname;
	}

	/**
	 * @return the Display
	 */
	public String getDisplay() {
		return display;
	}

	/**
	 * @param display
	 *            the Display to set
	 */
	public void setDisplay(String display) {
		this.display = display;
	}

	/**
	 * @return the Fieldlength
	 */
	public String getFieldlength() {
		return fieldlength;
	}

	/**
	 * @param fieldlength
	 *            the Fieldlength to set
	 */
	public void setFieldlength(String fieldlength) {
		this.fieldlength = fieldlength;
	}

	/**
	 * @return the Fieldname
	 */
	public String getFieldname() {
		return fieldname;
	}

	/**
	 * @param fieldname
	 *            the Fieldname to set
	 */
	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	/**
	 * @return the FieldName
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @param fieldName
	 *            the FieldName to set
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * 获得是否是高级查询表单
	 * 
	 * @return
	 */
	public String getIsadvancedsearch() {
		// null or empty reads as "0".
		return isAdvancedSearch == null || isAdvancedSearch.length() == 0 ? "0"
				: isAdvancedSearch;
	}

	/**
	 * 是否是高级查询中的一个查询条件
	 * 
	 * @return
	 */
	public boolean isAdvancedSearch() {
		// Any value that is not an integer throws NumberFormatException.
		return Integer.parseInt(getIsadvancedsearch()) == 1 ? true : false;
	}

	/**
	 * @param isAdvancedSearch
	 *            the isadvancedsearch to set
	 */
	public void setIsadvancedsearch(String isAdvancedSearch) {
		this.isAdvancedSearch = isAdvancedSearch;
	}

	/**
	 * @return the Func
	 */
	public String getFunc() {
		return func;
	}

	/**
	 * @param func
	 *            the Func to set
	 */
	public void setFunc(String func) {
		this.func = func;
	}

	/**
	 * @return the Id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the Id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the Note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note
	 *            the Note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return the Orderable
	 */
	public String getOrderable() {
		return orderable;
	}

	/**
	 * @param orderable
	 *            the Orderable to set
	 */
	public void setOrderable(String orderable) {
		this.orderable = orderable;
	}

	/**
	 * @return the Querytype
	 */
	public String getQuerytype() {
		return querytype;
	}

	/**
	 * @param querytype
	 *            the Querytype to set
	 */
	public void setQuerytype(String querytype) {
		this.querytype = querytype;
	}

	/**
	 * @return the Style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @param style
	 *            the Style to set
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * 获得是否是简单查询表单
	 * 
	 * @return
	 */
	public String getIssimplesearch() {
		return isSimpleSearch == null || isSimpleSearch.length() == 0 ? "0"
				: isSimpleSearch;
	}

	public boolean isSimpleSearch() {
		// Any value that is not an integer throws NumberFormatException, and only 1 is true.
		return Integer.parseInt(getIssimplesearch()) == 1 ? true : false;
	}

	/**
	 * @param isSimpleSearch
	 *            the Issimplesearch to set
	 */
	public void setIssimplesearch(String isSimpleSearch) {
		this.isSimpleSearch = isSimpleSearch;
	}

	/**
	 * @return the ViewId
	 */
	public String getViewid() {
		return viewid;
	}

	/**
	 * @param viewid
	 *            the ViewId to set
	 */
	public void setViewid(String viewid) {
		this.viewid = viewid;
	}

	/**
	 * @return the Fieldwidth
	 */
	public String getFieldwidth() {
		return fieldwidth;
	}

	/**
	 * @param fieldwidth
	 *            the Fieldwidth to set
	 */
	public void setFieldwidth(String fieldwidth) {
		this.fieldwidth = fieldwidth;
	}

	public void setReplacetextlist(String ReplaceTextList) {
		this.ReplaceTextList = ReplaceTextList;
	}

	public void setReplacerange(String ReplaceRange) {
		this.ReplaceRange = ReplaceRange;
	}

	public String getReplacetextlist() {
		return ReplaceTextList;
	}

	public int getReplacerange() {
		// ReplaceRange must not be null. Only "1" gives 1, and anything else gives 0.
		return ReplaceRange.equals("1") ? 1 : 0;
	}

	/**
	 * 处理 替换值 ，替换的值为 数据库的值[表单元素名]为数据库保存的值
	 * 
	 * @param value
	 * @param hashMap
	 *            替换列表中默认值所用的数据
	 * @return
	 */
	public String getReplaceText(String value, LinkedHashMap hashMap) {
		// ReplaceTextList must not be null.
		if (ReplaceTextList.length() == 0)
			return value;

		// Parsed only on the first call. The list is overwritten with the substituted text, so the
		// hashMap passed on later calls is ignored.
		if (tmpList == null) {
			Print(ReplaceTextList);
			ReplaceTextList = FormStaticFun.replaceValue(ReplaceTextList,
					hashMap);
			Print("替换默认值操作===="+ReplaceTextList);
			// "[1]=xA];[2]=xB]" splits into "[1]=xA" and "2]=xB]". The loop below restores the "["
			// and the last entry loses its final character.
			tmpList = ReplaceTextList.split("\\];\\[");
			// A list made only of "];[" splits to an empty array. The cache then stays empty and
			// every value is returned unchanged.
			if (tmpList == null || tmpList.length == 0)
				return value;

			int n = tmpList.length;
			for (int i = 1; i < n; i++) {
				tmpList[i] = "[" + tmpList[i];
			}

			tmpList[tmpList.length - 1] = tmpList[tmpList.length - 1]
					.substring(0, tmpList[tmpList.length - 1].length() - 1);

		}

		int n = tmpList.length;
		for (int i = 0; i < n; i++) {
			// The key must match exactly at the start of an entry, brackets included.
			if (tmpList[i].indexOf("[" + value + "]=") == 0) {
				// The result starts one character after the '=', so "[1]=xA" yields "A".
				return tmpList[i].substring(tmpList[i].indexOf("]=") + 3,
						tmpList[i].length());

			}
		}
		return value;
	}

	// 输出用的
	private void Print(String str) {
		FormStaticFun.println(str);
	}
}
