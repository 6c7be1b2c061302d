/*
 * Tests that form records are written, read back, validated and deleted. Outside a flow, requests
 * go through FormTestSupport.action to the "dynamicdata", "checkrepeat" and "dynamictable"
 * actions, and the reply is checked against the tables. Inside a flow, statement maps are built by
 * FormDataFun, WorkFlowImpl and XMLFormParse, then run with Access.executeMultiUpdate. All tests
 * share db, set once in define together with the leave form definition. Request keys are the form
 * id plus "_" plus a column name, and dynamic-table rows add a "_n" row index.
 */
package com.evtetec.workflow.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.formview.IFormSave;
import com.evtetec.formview.IWorkFlow;
import com.evtetec.formview.impl.FormSaveImpl;
import com.evtetec.formview.impl.WorkFlowImpl;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Form data is saved, reloaded, checked and deleted: outside a flow through the action dispatcher,
 * inside one through the calls the flow engine makes.
 */
public class FormDataSaveTest {

	/**
	 * Every request key below is built by prefixing these ids: FORM for the main record and SUB
	 * for the dynamic-table sub-form.
	 */
	private static final String FORM = FormTestSupport.FORM;

	private static final String SUB = FormTestSupport.SUBFORM;

	/**
	 * Data source identifier from FormTestSupport.schema(), passed to every action and Access
	 * call; set once before any test runs.
	 */
	private static String db;

	@BeforeClass
	public static void define() {
		db = FormTestSupport.schema();
		FormTestSupport.defineLeaveForm();
	}

	@After
	public void end() {
		// Runs after every test, so no test starts with the login a previous one made.
		FormTestSupport.logout();
	}

	/**
	 * First row of the query as a map; the columns come back under lowercase keys ("title" for
	 * TITLE), which is how the assertions read them.
	 */
	private static Map row(String sql) {
		return Access.getSingleMap(sql, null, db);
	}

	@Test
	public void sharedFormSavesMainAndDynamicTableRowsThenUpdates() throws Exception {
		// An empty FORM_ID means a new record. DYFORMID names the sub-form, SUB_MID ties it to the
		// main form, and the _0 and _1 suffixes post two rows, each without an id.
		MockHttpServletResponse response = FormTestSupport.action(db, "dynamicdata", "dbIdentifier", db, "FORMID", FORM,
				FORM + "_ID", "", FORM + "_TABLENAME", "FT_LEAVE", FORM + "_TITLE", "病假", FORM + "_DAYS", "2",
				"DYFORMID", SUB, SUB + "_MID", FORM, SUB + "_TABLENAME", "FT_LEAVE_DAY",
				SUB + "_ID_0", "", SUB + "_DAY_0", "2024-03-01", SUB + "_NOTE_0", "上午",
				SUB + "_ID_1", "", SUB + "_DAY_1", "2024-03-02", SUB + "_NOTE_1", "全天");
		String reply = response.getContentAsString();
		// Passing reply as the message shows the whole JSON if the save failed.
		assertTrue(reply, reply.startsWith("{\"result\":\"success\","));
		// Picks the 32-hex-digit id of the new record out of the JSON; with no match, replaceAll
		// returns the whole reply and the queries below find nothing.
		String dataid = reply.replaceAll(".*\"dataid\":\"([0-9a-f]{32})\".*", "$1");
		Map saved = row("select TITLE,DAYS,CREATOR,MODIFICATOR from FT_LEAVE where ID='" + dataid + "'");
		assertEquals("病假", saved.get("title"));
		assertEquals("2", saved.get("days"));
		// The creator column holds the logged-in user u1, not a posted value.
		assertEquals("u1", saved.get("creator"));
		// Both posted rows are stored under the new record's id.
		assertEquals(2, Access.getRsCount("select ID from FT_LEAVE_DAY where PARENTID='" + dataid + "'", null, db));

		// saved again with its id after opening it: an update, the dynamic table keeps only the rows posted
		FormStaticFun.getDefaultReplaceMap(FormTestSupport.login(db));
		// Posting this row's id as SUB_ID_0 makes it an update of the "全天" row; the "上午" row is
		// not posted, so the save removes it.
		String rowId = (String) row("select ID from FT_LEAVE_DAY where NOTE='全天'").get("id");
		FormTestSupport.action(db, "dynamicdata", "dbIdentifier", db, "FORMID", FORM, FORM + "_ID", dataid,
				FORM + "_TABLENAME", "FT_LEAVE", FORM + "_TITLE", "事假", "DYFORMID", SUB, SUB + "_MID", FORM,
				SUB + "_TABLENAME", "FT_LEAVE_DAY", SUB + "_ID_0", rowId, SUB + "_DAY_0", "2024-03-02", SUB + "_NOTE_0", "下午");
		assertEquals("事假", row("select TITLE from FT_LEAVE where ID='" + dataid + "'").get("title"));
		assertEquals(Arrays.asList("下午"), Access.getSingleList("select NOTE from FT_LEAVE_DAY where PARENTID='" + dataid + "'", null, db));
		// Still exactly one main row, so the second post updated the record rather than inserting
		// a copy.
		assertEquals(1, Access.getRsCount("select ID from FT_LEAVE where ID='" + dataid + "'", null, db));
	}

	@Test
	public void dynamicTableRowWithoutOneFieldIsSavedInItsOwnColumns() throws Exception {
		// Row 1 omits NOTE. The check is that row 0's note stays on the 2024-04-01 row instead of
		// shifting, and row 1 is still stored.
		String reply = FormTestSupport.action(db, "dynamicdata", "dbIdentifier", db, "FORMID", FORM, FORM + "_ID", "",
				FORM + "_TABLENAME", "FT_LEAVE", FORM + "_TITLE", "婚假", "DYFORMID", SUB, SUB + "_MID", FORM,
				SUB + "_TABLENAME", "FT_LEAVE_DAY", SUB + "_ID_0", "", SUB + "_DAY_0", "2024-04-01", SUB + "_NOTE_0", "上午",
				SUB + "_ID_1", "", SUB + "_DAY_1", "2024-04-02").getContentAsString();
		assertTrue(reply, reply.startsWith("{\"result\":\"success\","));
		String dataid = reply.replaceAll(".*\"dataid\":\"([0-9a-f]{32})\".*", "$1");
		assertEquals("上午", row("select NOTE from FT_LEAVE_DAY where PARENTID='" + dataid + "' and DAY='2024-04-01'").get("note"));
		assertEquals(1, Access.getRsCount("select ID from FT_LEAVE_DAY where PARENTID='" + dataid + "' and DAY='2024-04-02'", null, db));
	}

	@Test
	public void invalidValueIsRefused() throws Exception {
		// No FORM_ID key; an empty title and the non-numeric "x" for DAYS must give result error.
		MockHttpServletResponse response = FormTestSupport.action(db, "dynamicdata", "dbIdentifier", db, "FORMID", FORM,
				FORM + "_TABLENAME", "FT_LEAVE", FORM + "_TITLE", "", FORM + "_DAYS", "x");
		assertTrue(response.getContentAsString(), response.getContentAsString().startsWith("{\"result\":\"error\""));
		// Field FTF4 gets length 0 for the next post only; the finally block puts back 10 so later
		// tests see the usual definition.
		FormTestSupport.sql("update TF_HORIZON_TABLE_FIELD set LENGTH='0' where ID='FTF4'");
		try {
			response = FormTestSupport.action(db, "dynamicdata", "dbIdentifier", db, "FORMID", FORM,
					FORM + "_TABLENAME", "FT_LEAVE", FORM + "_TITLE", "婚假", FORM + "_STARTDATE", "2024");
			assertTrue("a date without a length is still checked", response.getContentAsString().startsWith("{\"result\":\"error\""));
		} finally {
			FormTestSupport.sql("update TF_HORIZON_TABLE_FIELD set LENGTH='10' where ID='FTF4'");
		}

		// validateFieldValue is called directly with a field built by hand; the first two
		// arguments are unused here and passed as null.
		IFormSave check = new FormSaveImpl();
		com.evtetec.workflow.form.FormField field = new com.evtetec.workflow.form.FormField();
		field.setFieldName("天数");
		field.setLength("4");
		// allownull "0" makes the field required, as the empty-value check below shows.
		field.setAllownull("0");
		field.setInputtype("20");
		// Input type "20" accepts integers. With length 4, "一二三" fails because each CJK character
		// counts 2: 3 × 2 = 6 > 4.
		assertTrue(check.validateFieldValue(null, null, field, "12"));
		assertFalse("not an integer", check.validateFieldValue(null, null, field, "1.5"));
		assertFalse("required", check.validateFieldValue(null, null, field, ""));
		assertFalse("a CJK character counts two", check.validateFieldValue(null, null, field, "一二三"));
		// Input type "3" is a date. "2024" is refused as not a date.
		field.setInputtype("3");
		assertFalse("not a date", check.validateFieldValue(null, null, field, "2024"));
		// A length of 10 fits yyyy-MM-dd, so only calendar validity decides: 2024 is a leap year,
		// 2023 is not.
		field.setLength("10");
		assertTrue(check.validateFieldValue(null, null, field, "2024-02-29"));
		assertFalse(check.validateFieldValue(null, null, field, "2023-02-29"));
		// a length of 0 lifts only the length limit
		field.setLength("0");
		assertFalse("required without a length", check.validateFieldValue(null, null, field, ""));
		assertFalse("not a date without a length", check.validateFieldValue(null, null, field, "2024"));
		assertTrue(check.validateFieldValue(null, null, field, "2024-02-29"));
	}

	@Test
	public void flowSaveAndDeleteThroughTheEngineCalls() {
		// an attachment the form already lists is kept (status 1) by the save
		FormTestSupport.sql("delete from TA_HORIZON_INFO where ID='FTATT1'",
				"insert into TA_HORIZON_INFO (ID,OBJECT_ID,SAVE_TYPE,SAVE_TIME,STATUS,ACTIVE) values ('FTATT1','F1','1','2000-01-01 10:00:00 000','0','1')");
		// The request from login carries FORM_exitAttc listing FTATT1 after a leading comma. The
		// row is inserted with STATUS '0', so status '1' after the save shows it was kept.
		FormTestSupport.login(db).addParameter(FORM + "_exitAttc", ",FTATT1");
		// The values the flow engine passes. MUSTINPUT lists the required column, and IsNewDoc_F1
		// = "1" marks record F1 as new, so the save inserts it.
		LinkedHashMap hashMap = new LinkedHashMap();
		hashMap.put("FORMID", FORM);
		hashMap.put("WORKID", "W1");
		hashMap.put(FORM + "_TABLENAME", "FT_LEAVE");
		hashMap.put(FORM + "_ID", "F1");
		hashMap.put(FORM + "_MUSTINPUT", "TITLE");
		hashMap.put(FORM + "_TITLE", "婚假");
		hashMap.put(FORM + "_STARTDATE", "2024-05-01");
		hashMap.put("IsNewDoc_F1", "1");
		LinkedHashMap saveMap = new LinkedHashMap();
		// getAppSQL only fills saveMap with statements; nothing is written until
		// executeMultiUpdate runs them.
		assertTrue(FormDataFun.getInstance().getAppSQL(saveMap, hashMap, com.evtetec.context.ContextFactory.getContext(), db));
		assertTrue(Access.executeMultiUpdate(saveMap, db));
		assertEquals("婚假", row("select TITLE from FT_LEAVE where ID='F1'").get("title"));
		assertEquals("1", row("select STATUS from TA_HORIZON_INFO where ID='FTATT1'").get("status"));

		// the V7 calls group the statements by data source
		IWorkFlow workFlow = new WorkFlowImpl();
		// Without IsNewDoc_F1, the existing F1 is updated with the new title.
		hashMap.put(FORM + "_TITLE", "产假");
		hashMap.remove("IsNewDoc_F1");
		hashMap.put("FORMID", FORM);
		LinkedHashMap<String, LinkedHashMap> dataMap = new LinkedHashMap<String, LinkedHashMap>();
		// dataMap is keyed by data source, and each value holds the statements for that source.
		assertTrue(workFlow.getAppSQL(hashMap, dataMap, db));
		assertEquals(Arrays.asList(db), new java.util.ArrayList<String>(dataMap.keySet()));
		assertTrue(Access.executeMultiUpdate(dataMap.get(db), db));
		assertEquals("产假", row("select TITLE from FT_LEAVE where ID='F1'").get("title"));

		hashMap.put(FORM + "_TITLE", "");
		// TITLE is listed in MUSTINPUT, so an empty title makes getAppSQL return false; the fresh
		// map is never executed.
		assertFalse("a required field may not be empty", workFlow.getAppSQL(hashMap, new LinkedHashMap(), db));

		// A child row for F1, so the delete has to reach the dynamic table too.
		FormTestSupport.sql("insert into FT_LEAVE_DAY (ID,PARENTID,DAY) values ('FD1','F1','2024-05-01')");
		LinkedHashMap<String, LinkedHashMap> delMap = new LinkedHashMap<String, LinkedHashMap>();
		// delAppData returns the data source it used, and delMap holds the statements under that
		// same key.
		assertEquals(db, workFlow.delAppData("F1", "", FORM, delMap, db));
		assertTrue(Access.executeMultiUpdate(delMap.get(db), db));
		assertEquals(0, Access.getRsCount("select ID from FT_LEAVE where ID='F1'", null, db));
		assertEquals("the dynamic table rows go too", 0, Access.getRsCount("select ID from FT_LEAVE_DAY where PARENTID='F1'", null, db));

		// two JSP forms of one table, each record is inserted and updated
		LinkedHashMap jsp = new LinkedHashMap();
		// Both form ids in one FORMID, separated by ';'. The loop adds each form's keys under its
		// own prefix: form id, record id and title.
		jsp.put("FORMID", "J1;J2");
		for (String[] form : new String[][] { { "J1", "JSP1", "甲" }, { "J2", "JSP2", "乙" } }) {
			jsp.put(form[0] + "_FormType", "JSP");
			jsp.put(form[0] + "_TABLENAME", "FT_LEAVE");
			jsp.put(form[0] + "_ID", form[1]);
			jsp.put(form[0] + "_TITLE", form[2]);
		}
		LinkedHashMap jspSave = new LinkedHashMap();
		assertTrue(new com.evtetec.workflow.flowengine.impl.entity.XMLFormParse().saveJspData(jspSave, jsp, false, db));
		assertTrue(Access.executeMultiUpdate(jspSave, db));
		assertEquals("甲", row("select TITLE from FT_LEAVE where ID='JSP1'").get("title"));
		assertEquals("乙", row("select TITLE from FT_LEAVE where ID='JSP2'").get("title"));
		// Removes the two JSP records so they do not stay in FT_LEAVE for other tests.
		FormTestSupport.sql("delete from FT_LEAVE where ID in ('JSP1','JSP2')");
	}

	@Test
	public void duplicateCheckAndRowOrder() throws Exception {
		// With DUP1 holding this title, the check answers "0" for a new record with the same
		// title. It answers "1" when the id is DUP1 itself or the title differs.
		FormTestSupport.sql("insert into FT_LEAVE (ID,TITLE) values ('DUP1','唯一标题')");
		assertEquals("0", FormTestSupport.action(db, "checkrepeat", "fields", "TITLE", "TITLE", "唯一标题", "tablename",
				"FT_LEAVE", "id", "").getContentAsString());
		assertEquals("1", FormTestSupport.action(db, "checkrepeat", "fields", "TITLE", "TITLE", "唯一标题", "tablename",
				"FT_LEAVE", "id", "DUP1").getContentAsString());
		assertEquals("1", FormTestSupport.action(db, "checkrepeat", "fields", "TITLE", "TITLE", "别的标题", "tablename",
				"FT_LEAVE", "id", "").getContentAsString());

		// Inserted in the order S1, S2, S3. The "dynamictable" action gets the order S3, S1, S2 as
		// ids joined by "_", and answers data 0.
		FormTestSupport.sql("insert into FT_LEAVE_DAY (ID,PARENTID,NOTE) values ('S1','P1','a'),('S2','P1','b'),('S3','P1','c')");
		String reply = FormTestSupport.action(db, "dynamictable", "parentid", "P1", "formid", SUB, "ids", "S3_S1_S2",
				"dbIdentifier", db).getContentAsString();
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Result><data>0</data></Result>", reply);
		// getSubModuleValue returns the rows in the saved order, so S3 comes first and S2 third.
		List rows = FormStaticSQL.getInstance().getSubModuleValue("FT_LEAVE_DAY", "P1",
				FormStaticSQL.getInstance().getTableFieldsByFormId(SUB, "FT_LEAVE_DAY", db), db);
		assertEquals("S3", ((Map) rows.get(0)).get("aid"));
		assertEquals("S2", ((Map) rows.get(2)).get("aid"));
	}
}
