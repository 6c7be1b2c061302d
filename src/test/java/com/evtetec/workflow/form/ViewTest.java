/*
 * Checks a view defined in the view tables. Setup defines view FTV1 over FT_LEAVE, ordered by
 * a.DAYS with two rows per page. It shows TITLE and DAYS, with DAYS displayed through a
 * replacement list, and has one button. Before each test the table is reset to three rows (V1 2
 * days, V2 1 day, V3 3 days), because the delete test removes rows. Tests open the view through
 * open(), then check the list, the paging and the .xls export. They also check the per-user grid
 * columns and the grouped grid sort, and finally delete, recycle and restore rows through the
 * dispatcher and ViewStaticFun.
 */
package com.evtetec.workflow.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.formview.impl.ViewImpl;
import com.evtetec.formview.impl.ViewLigeruiImpl;
import com.evtetec.formview.view.FormView4ViewParseInterface;
import com.evtetec.formview.view.ViewBean;
import com.evtetec.formview.view.ViewParameterBean;
import com.evtetec.workflow.view.ExportExcel;
import com.evtetec.workflow.view.ViewStaticFun;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * A view defined in the tables lists its rows, exports them to .xls, keeps per-user grid columns,
 * and deletes or soft-deletes and restores rows.
 */
public class ViewTest {

	private static String db;

	@BeforeClass
	public static void define() {
		db = FormTestSupport.schema();
		FormTestSupport.defineLeaveForm();
		// LINENUM '2' sets the page size. REPLACETEXTLIST shows stored 1 and 2 as 一天 and 两天. 3 has
		// no entry.
		FormTestSupport.sql("delete from TF_HORIZON_VIEW where ID like 'FT%'", "delete from TF_HORIZON_VIEW_TYPE where ID like 'FT%'",
				"delete from TF_HORIZON_VIEW_FIELD where ID like 'FT%'", "delete from TF_HORIZON_VIEW_BUTTON where ID like 'FT%'",
				"delete from TF_HORIZON_VIEW_LIGERCOLUMN where VIEW_ID like 'FT%'",
				"insert into TF_HORIZON_VIEW (ID,VIEW_NAME,VIEW_FROM,VIEW_ORDER,LINENUM,JSSCRIPT) values ('FTV1','请假列表','FT_LEAVE','a.DAYS','2','')",
				"insert into TF_HORIZON_VIEW_TYPE (ID,VIEWOPEN,TABLEID) values ('FTV1',1,'FTT1')",
				"insert into TF_HORIZON_VIEW_FIELD (ID,VIEWID,FIELDNAME,FIELD_NAME,DISPLAY,FIELDWIDTH,REPLACETEXTLIST,FIELD_ORDER) values"
						+ " ('FTVF1','FTV1','a.TITLE','标题','0','120','',1),"
						+ " ('FTVF2','FTV1','a.DAYS','天数','0','80','[1]=x一天];[2]=x两天]',2)",
				"insert into TF_HORIZON_VIEW_BUTTON (ID,VIEWID,BUTTON_NAME,FUNC,BUTTON_ORDER) values ('FTVB1','FTV1','新建','newDoc()',1)");
	}

	@Before
	public void rows() {
		// Rows are reset before each test, since earlier tests may have deleted or recycled some.
		FormTestSupport.sql("delete from FT_LEAVE",
				"insert into FT_LEAVE (ID,TITLE,DAYS) values ('V1','年假',2),('V2','病假',1),('V3','事假',3)");
	}

	@After
	public void end() {
		FormTestSupport.logout();
	}

	/**
	 * Builds the parameter bean for FTV1 and the given page. viewInit must run before any other
	 * call on the view.
	 */
	private static ViewImpl open(MockHttpServletRequest request, String page) {
		ViewParameterBean bean = new ViewParameterBean();
		bean.setRequest(request);
		bean.setViewid("FTV1");
		bean.setCurpage(page);
		ViewImpl view = new ViewImpl();
		view.viewInit(bean);
		return view;
	}

	@Test
	public void viewListsItsRowsPageByPage() {
		ViewImpl view = open(FormTestSupport.login(db), "1");
		String title = view.getViewTitle();
		assertTrue(title, title.contains("标题") && title.contains("天数"));
		String list = view.getViewList();
		// Three rows at two per page give two pages.
		assertEquals(3, view.getTotalNum());
		assertEquals(2, view.getTotalPage());
		// ordered by days, the days shown through the replacement list
		assertTrue(list, list.indexOf("病假") < list.indexOf("年假"));
		assertTrue(list.contains(">一天<") && list.contains(">两天<"));
		// Each row carries its record id as its value.
		assertTrue(list.contains("value='V2'"));
		assertTrue(list.contains("onclick=\"EEdit(this)\""));
		assertTrue(view.getButton(false).contains("newDoc()"));

		String second = open(FormTestSupport.login(db), "2").getViewList();
		assertTrue(second, second.contains("事假") && !second.contains("年假"));
		// the view bean carries the paging too
		ViewImpl page = open(FormTestSupport.login(db), "2");
		page.getViewTitle();
		ViewBean bean = page.getViewBean(false);
		// Page 2 of 2 with a page size of 2, matching LINENUM.
		assertEquals("2 of 2, 2 a page", bean.getCurpage() + " of " + bean.getTotalpage() + ", " + bean.getPagemax() + " a page");
	}

	@Test
	public void viewExportsAReadableXls() throws Exception {
		ViewImpl view = open(FormTestSupport.login(db), "1");
		view.getViewTitle();
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ExportExcel().exportExcel((FormView4ViewParseInterface) view, "请假", response);
		assertEquals("application/vnd.ms-excel", response.getContentType());
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("请假");
		assertEquals("标题", sheet.getRow(0).getCell(0).getStringCellValue());
		// getLastRowNum is zero-based, so 3 means the header plus all three rows, not just one
		// page.
		assertEquals(3, sheet.getLastRowNum());
		assertEquals("病假", sheet.getRow(1).getCell(0).getStringCellValue());
		// Row 3 is 事假 with DAYS 3, which has no replacement entry.
		assertEquals("the export shows the stored value", "3", sheet.getRow(3).getCell(1).getStringCellValue());
	}

	@Test
	public void gridColumnsAreKeptPerUser() {
		ViewLigeruiImpl grid = new ViewLigeruiImpl();
		ViewParameterBean bean = new ViewParameterBean();
		bean.setRequest(FormTestSupport.login(db));
		bean.setViewid("FTV1");
		grid.viewInit(bean);
		// The first call for u1 stores a column row for each grid column. The hidden ID column
		// plus the two fields makes the three rows counted below. Names are lower-cased without
		// the a. prefix.
		String columns = grid.getColumnsJsonByView("u1", db);
		assertTrue(columns, columns.startsWith("{ display:'ID', name:'id',width:0, minWidth:20,hide:1"));
		assertTrue(columns.contains(",{ display:'标题', name:'title',width:120, minWidth:20,hide:0"));
		assertEquals(3, Access.getRsCount("select ID from TF_HORIZON_VIEW_LIGERCOLUMN where VIEW_ID='FTV1' and USERID='u1'", null, db));
		// Changing the stored width and hide flag changes the next JSON, so the user's saved rows
		// override the view definition.
		FormTestSupport.sql("update TF_HORIZON_VIEW_LIGERCOLUMN set COLUMN_WIDTH='300',HIDEFLAG='1' where TITLE='title'");
		assertTrue(grid.getColumnsJsonByView("u1", db).contains(",{ display:'标题', name:'title',width:300, minWidth:20,hide:1"));
	}

	@Test
	public void gridSortsAGroupedViewByTheChosenColumn() {
		// Groups by all three columns and drops the view order, so the sort comes only from the
		// arguments below. The finally block restores the setup values.
		FormTestSupport.sql("update TF_HORIZON_VIEW set VIEW_ORDER='',VIEW_GROUP='a.ID,a.TITLE,a.DAYS' where ID='FTV1'");
		try {
			ViewLigeruiImpl grid = new ViewLigeruiImpl();
			ViewParameterBean bean = new ViewParameterBean();
			bean.setRequest(FormTestSupport.login(db));
			bean.setViewid("FTV1");
			grid.viewInit(bean);
			String rows = grid.getViewDataForLiger("a.DAYS", "desc");
			// Descending by DAYS puts 事假 (3) before 年假 (2). The JSON ends with the total row
			// count.
			assertTrue(rows, rows.indexOf("事假") >= 0 && rows.indexOf("事假") < rows.indexOf("年假"));
			assertTrue(rows.endsWith("\"Total\":\"3\"}"));
		} finally {
			FormTestSupport.sql("update TF_HORIZON_VIEW set VIEW_ORDER='a.DAYS',VIEW_GROUP='' where ID='FTV1'");
		}
	}

	@Test
	public void rowsAreDeletedOrRecycledAndRestored() throws Exception {
		// Ids are pipe-separated. Deleting V1 and V2 leaves one row.
		String reply = FormTestSupport.action(db, "viewdata", "idsList", "V1|V2", "tablename", "FT_LEAVE", "dbIdentifier", db,
				"viewid", "FTV1").getContentAsString();
		assertTrue(reply, reply.contains("\"result\":\"1\""));
		assertEquals(1, Access.getRsCount("select ID from FT_LEAVE", null, db));

		// With recycle true, V3 is kept and marked with RECYCLE '0' instead of being deleted.
		FormTestSupport.action(db, "viewdata", "idsList", "V3", "tablename", "FT_LEAVE", "dbIdentifier", db, "recycle", "true");
		assertEquals("0", Access.getSingleList("select RECYCLE from FT_LEAVE where ID='V3'", null, db).get(0));
		MockHttpServletRequest request = FormTestSupport.login(db);
		request.addParameter("idsList", "V3");
		request.addParameter("tablename", "FT_LEAVE");
		request.addParameter("dbIdentifier", db);
		// Returns the number of restored rows and resets RECYCLE to an empty string.
		assertEquals(1, ViewStaticFun.getInstance().unDelDefault(request));
		assertEquals("", Access.getSingleList("select RECYCLE from FT_LEAVE where ID='V3'", null, db).get(0));
	}
}
