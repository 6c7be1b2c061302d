/*
 * Streams a database view to the browser as an .xls download built with Apache POI. Each
 * exportExcel overload stores its view helper in a field, reads header names and rows through the
 * matching private getters, sets the download headers and calls writeNewExcel, which builds one
 * sheet with a header row and one row per record. The two paths differ only in the helper type and
 * where the database identifier comes from. Exceptions inside the response-writing block are
 * printed and not rethrown.
 */
package com.evtetec.workflow.view;

import com.evtetec.db.Access;
import com.evtetec.formview.view.FormView4ViewParseInterface;
import com.evtetec.utils.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportExcel {

	/**
	 * Set by the matching exportExcel overload; the private getters read it, so they may only run
	 * after that assignment.
	 */
	private FormView4ViewParseInterface viewUtil = null;
	private ViewUtil viewUtilThirdDb = null;

	/**
	 * Created per workbook by initStyle, since POI fonts and styles belong to the workbook that
	 * made them.
	 */
	private HSSFFont colTitleFont = null;
	private HSSFCellStyle colTitleStyle = null;
	private HSSFCellStyle contentStyle = null;

	/**
	 * 导出视图数据为excel文件
	 * 
	 * @param viewUtil
	 * @param filename
	 *            导出的excel文件名称
	 * @param response
	 */
	public void exportExcel(FormView4ViewParseInterface viewUtil,
			String filename, HttpServletResponse response) {
		this.viewUtil = viewUtil;
		String[] heads = getViewTitle();
		ArrayList<String[]> contents = getViewList();

		try {

			// Re-reads the GB2312 bytes of the name as ISO-8859-1 so each byte passes into the
			// header unchanged as one character.
			String head = new String(filename.getBytes("GB2312"),
					"ISO-8859-1");
			// reset clears buffered data, status and headers, and throws IllegalStateException if
			// the response is already committed.
			response.reset();
			response.setContentType("application/vnd.ms-excel");

			response.addHeader("Content-Disposition", "attachment; filename="
					+ head + ".xls");

			// The unencoded filename also becomes the sheet name.
			writeNewExcel(heads, contents, filename, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 可导出第三方数据库表 导出视图数据为excel文件
	 * 
	 * @param viewUtil
	 * @param filename
	 *            导出的excel文件名称
	 * @param response
	 */
	public void exportExcel(ViewUtil viewUtil, String filename,
			HttpServletResponse response) {
		// The third-party path keeps its helper in a separate field; getViewTitleThirdDb and
		// getViewListThirdDb read only that one.
		this.viewUtilThirdDb = viewUtil;
		String[] heads = getViewTitleThirdDb();
		ArrayList<String[]> contents = getViewListThirdDb();

		try {

			String head = new String(filename.getBytes("GB2312"),
					"ISO-8859-1");
			response.reset();
			response.setContentType("application/vnd.ms-excel");

			response.addHeader("Content-Disposition", "attachment; filename="
					+ head + ".xls");

			writeNewExcel(heads, contents, filename, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入对应的excel文件，显示视图中包含的数据
	 * 
	 * @param heads
	 *            excel文件的标题头
	 * @param contents
	 *            excel文件的内容
	 * @param filename
	 *            excel文件的名称（用作工作表名称）
	 * @param response
	 * @throws IOException
	 */
	private void writeNewExcel(String[] heads, List contents, String filename,
			HttpServletResponse response) throws IOException {
		OutputStream os = null;
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(filename);

		// Styles must exist before any cell is created, because the loops below assign them.
		initStyle(wb, sheet);

		HSSFRow row = sheet.createRow(0);
		// Every row gets exactly heads.length cells, so each content array must be at least that
		// long; both come from the same display field list.
		int strheadslen = heads.length;
		int contentno = contents.size();

		for (int k = 0; k < strheadslen; k++) {
			HSSFCell cell = row.createCell((short) k);
			cell.setCellValue(new HSSFRichTextString(heads[k]));
			cell.setCellStyle(colTitleStyle);

		}

		int m = 0;

		for (int i = 0; i < contentno; i++) {

			String[] str = (String[]) contents.get(i);

			// Data rows start below the header; m tracks i, so record i lands in sheet row i + 1.
			row = sheet.createRow(m + 1);
			for (int j = 0; j < strheadslen; j++) {

				HSSFCell cell = row.createCell((short) j);

				// Null and the literal text "null" both become empty cells; the array entry itself
				// is overwritten.
				if (str[j] == null || str[j].equals("null"))
					str[j] = "";

				cell.setCellValue(new HSSFRichTextString(str[j]));
				cell.setCellStyle(contentStyle);

			}
			m++;
		} // end for each row;

		// The workbook is built fully in memory, written to the response in one call, then the
		// stream is closed.
		os = response.getOutputStream();
		wb.write(os);
		os.close();
	}

	/**
	 * 初始化excel文件中的内容字体样式
	 * 
	 * @param workBook
	 * @param sheet
	 */
	private void initStyle(HSSFWorkbook workBook, HSSFSheet sheet) {

		// 初始化标题样式
		colTitleFont = workBook.createFont();
		colTitleFont.setBoldweight((short) 700);

		// Both styles set the same border and vertical alignment values and differ only in
		// horizontal alignment and the title's font.
		colTitleStyle = workBook.createCellStyle();
		colTitleStyle.setBorderTop((short) 1);
		colTitleStyle.setBorderBottom((short) 1);
		colTitleStyle.setBorderLeft((short) 1);
		colTitleStyle.setBorderRight((short) 1);
		colTitleStyle.setVerticalAlignment((short) 1);
		colTitleStyle.setAlignment((short) 2);

		colTitleStyle.setFont(colTitleFont);
		// 初始化内容部分样式

		contentStyle = workBook.createCellStyle();
		contentStyle.setBorderTop((short) 1);
		contentStyle.setBorderBottom((short) 1);
		contentStyle.setBorderLeft((short) 1);
		contentStyle.setBorderRight((short) 1);
		contentStyle.setVerticalAlignment((short) 1);
		contentStyle.setAlignment((short) 1);
	}

	private String[] getViewTitle() {
		// Header texts come from getFieldName of each display field in display order; the row
		// builders walk the same list, so columns line up.
		List field = viewUtil.getViewFieldDisplay();
		String[] strHeads = new String[field.size()];
		for (int i = 0; i < field.size(); i++) {
			ViewField vf = (ViewField) field.get(i);
			strHeads[i] = vf.getFieldName();
		}
		return strHeads;
	}

	private String[] getViewTitleThirdDb() {
		List field = viewUtilThirdDb.getViewFieldDisplay();
		String[] strHeads = new String[field.size()];
		for (int i = 0; i < field.size(); i++) {
			ViewField vf = (ViewField) field.get(i);
			strHeads[i] = vf.getFieldName();
		}
		return strHeads;
	}

	private ArrayList<String[]> getViewList() {
		ArrayList<String[]> excellist = new ArrayList<String[]>();
		String sql = viewUtil.getViewSQL();
		// An empty SQL string yields an empty list, so the file holds only the header row.
		if (sql.length() == 0) {
			return excellist;
		}
		String dbIdentifier = viewUtil.getDbIdentifier();
		if (!StringUtil.hasValue(dbIdentifier)) {
		}
		int pagemax = viewUtil.getPageMax();
		int curpage = viewUtil.getCurPage();
		int totalnum = 0;
		// A named database is used only when the identifier has a value and is not the text
		// "null"; otherwise the Access overload without an identifier is called.
		if (StringUtil.hasValue(dbIdentifier)
				&& !dbIdentifier.equals("null")) {
			totalnum = Access.getRsCount(sql, viewUtil.getParaList(),
					dbIdentifier);
		} else {
			totalnum = Access.getRsCount(sql, viewUtil.getParaList());
		}
		// Forcing pagemax to zero sends the query down the getMultiMap branch, so the export holds
		// every matching row, not just the current page.
		pagemax = 0;
		List viewValue = null;

		if (pagemax > 0) {
			int totalpage = totalnum / pagemax;
			totalpage = totalpage * pagemax >= totalnum ? totalpage
					: totalpage + 1;
			if (StringUtil.hasValue(dbIdentifier)
					&& !dbIdentifier.equals("null")) {
				viewValue = Access.getPagingMap(sql, viewUtil.getParaList(),
						curpage, pagemax, dbIdentifier);
			} else {
				viewValue = Access.getPagingMap(sql, viewUtil.getParaList(),
						curpage, pagemax);
			}
		} else {
			if (StringUtil.hasValue(dbIdentifier)
					&& !dbIdentifier.equals("null")) {
				viewValue = Access.getMultiMap(sql, viewUtil.getParaList(),
						dbIdentifier);
			} else {
				viewValue = Access.getMultiMap(sql, viewUtil.getParaList());
			}
		}
		MakeHTMLTableForPrint(excellist, viewValue);
		return excellist;
	}

	private ArrayList<String[]> getViewListThirdDb() {
		ArrayList<String[]> excellist = new ArrayList<String[]>();
		String sql = viewUtilThirdDb.getViewSQL();
		if (sql.length() == 0) {
			return excellist;
		}
		// Unlike getViewList, the identifier is read from the view object held by the helper.
		String dbIdentifier = viewUtilThirdDb.getView().getDbidentifier();
		if (!StringUtil.hasValue(dbIdentifier)) {
		}
		int pagemax = viewUtilThirdDb.getPageMax();
		int curpage = viewUtilThirdDb.getCurPage();
		int totalnum = 0;
		if (StringUtil.hasValue(dbIdentifier)
				&& !dbIdentifier.equals("null")) {
			totalnum = Access.getRsCount(sql, viewUtilThirdDb.getParaList(),
					dbIdentifier);
		} else {
			totalnum = Access.getRsCount(sql, viewUtilThirdDb.getParaList());
		}
		// Same zero override as in getViewList: every matching row is read in one query.
		pagemax = 0;
		List viewValue = null;

		if (pagemax > 0) {
			int totalpage = totalnum / pagemax;
			totalpage = totalpage * pagemax >= totalnum ? totalpage
					: totalpage + 1;
			if (StringUtil.hasValue(dbIdentifier)
					&& !dbIdentifier.equals("null")) {
				viewValue = Access.getPagingMap(sql, viewUtilThirdDb
						.getParaList(), curpage, pagemax, dbIdentifier);
			} else {
				viewValue = Access.getPagingMap(sql, viewUtilThirdDb
						.getParaList(), curpage, pagemax);
			}
		} else {
			if (StringUtil.hasValue(dbIdentifier)
					&& !dbIdentifier.equals("null")) {
				viewValue = Access.getMultiMap(sql, viewUtilThirdDb
						.getParaList(), dbIdentifier);
			} else {
				viewValue = Access
						.getMultiMap(sql, viewUtilThirdDb.getParaList());
			}
		}
		MakeHTMLTableForPrintThirdDb(excellist, viewValue);
		return excellist;
	}

	/**
	 * 将视图数据转换为表格行
	 * 
	 * @param viewValue
	 */
	private void MakeHTMLTableForPrint(ArrayList<String[]> list,
			List viewValue) {
		List fields = viewUtil.getViewFieldDisplay();
		if (viewValue != null) {
			for (int i = 0; i < viewValue.size(); i++) {
				String[] strHeads = new String[fields.size()];
				HashMap data = (HashMap) viewValue.get(i);
				for (int j = 0; j < fields.size(); j++) {
					ViewField field = (ViewField) fields.get(j);
					// The map key is the alias when set, else the column name after its first dot;
					// both are lowercased, so a field "T.Name" with no alias reads key "name".
					String fieldname = field.getAsname().trim();
					if (fieldname.length() == 0)
						fieldname = parseField(field.getFieldname());

					// Appending "" turns a missing key into the text "null", so fieldValue is
					// never null and the check below catches it as "null".
					String fieldValue = data.get(fieldname.toLowerCase())
							+ "";

					if (fieldValue == null || fieldValue.equals("null")
							|| fieldValue.trim().length() == 0)
						fieldValue = "";

					// Fields whose note is "RTF" go through StringUtil.decode, then "<br />"
					// becomes "\r\n" and every "\n" becomes a space, so "a<br />b" ends as "a\r
					// b".
					if (StringUtil.hasValue(field.getNote())
							&& field.getNote().trim().equals("RTF"))
						fieldValue = StringUtil.decode(fieldValue)
								.replace("<br />", "\r\n").replace("\n", " ");
					strHeads[j] = fieldValue;
				}
				list.add(strHeads);
			}
		}
	}

	private void MakeHTMLTableForPrintThirdDb(ArrayList<String[]> list,
			List viewValue) {
		// Same row building as MakeHTMLTableForPrint, with the field list taken from
		// viewUtilThirdDb.
		List fields = viewUtilThirdDb.getViewFieldDisplay();
		if (viewValue != null) {
			for (int i = 0; i < viewValue.size(); i++) {
				String[] strHeads = new String[fields.size()];
				HashMap data = (HashMap) viewValue.get(i);
				for (int j = 0; j < fields.size(); j++) {
					ViewField field = (ViewField) fields.get(j);
					String fieldname = field.getAsname().trim();
					if (fieldname.length() == 0)
						fieldname = parseField(field.getFieldname());

					String fieldValue = data.get(fieldname.toLowerCase())
							+ "";

					if (fieldValue == null || fieldValue.equals("null")
							|| fieldValue.trim().length() == 0)
						fieldValue = "";

					if (StringUtil.hasValue(field.getNote())
							&& field.getNote().trim().equals("RTF"))
						fieldValue = StringUtil.decode(fieldValue)
								.replace("<br />", "\r\n").replace("\n", " ");
					strHeads[j] = fieldValue;
				}
				list.add(strHeads);
			}
		}
	}

	protected String parseField(String field) {
		// Returns the text after the first dot, lowercased: "t.Name" gives "name", "a.b.c" gives
		// "b.c", and a name with no dot is kept whole since indexOf returns -1.
		return field.substring(field.indexOf(".") + 1).toLowerCase();
	}

}
