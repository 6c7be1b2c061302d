/*
 * Checks the HTML that FormImpl produces after formInit for four kinds of form: the default leave
 * form, a hand-written HTML form, an XML form transformed by XSL, and a graphic form. define
 * inserts leave record L1 and its dynamic-table row, the definitions of the three extra forms,
 * table FT_XMLDOC with record X1, and field authority FTA1. open builds a FormParameterBean with a
 * fresh login for every form it opens. getDefineFormType reports 2, 3, 4 and 1 for these kinds.
 * The last test checks the XML description from wapInit and the print page.
 */
package com.evtetec.workflow.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValueUtil;
import com.evtetec.formview.form.FormParameterBean;
import com.evtetec.formview.impl.FormImpl;

import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A form defined in the tables renders as HTML, per form type and per field mode; its XML
 * description and print page.
 */
public class FormRenderTest {

	private static final String FORM = FormTestSupport.FORM;

	/**
	 * These ids start with FT, so define's "like 'FT%'" deletes clear rows left by an earlier run
	 * before the inserts.
	 */
	private static final String HTML_FORM = "FTHTMLFORM0000000000000000000001";

	private static final String XML_FORM = "FTXMLFORM00000000000000000000001";

	private static final String GRAPHIC_FORM = "FTGRAPHICFORM0000000000000000001";

	private static String db;

	@BeforeClass
	public static void define() {
		db = FormTestSupport.schema();
		FormTestSupport.defineLeaveForm();
		// The title of L1 contains < and >, so the tests can tell encoded output from raw text.
		// SERIALNO is the stored number the form must keep.
		FormTestSupport.sql("insert into FT_LEAVE (ID,TITLE,DAYS,REMARK,STARTDATE,SERIALNO) values"
				+ " ('L1','年假<一>',3,'备注一','2024-01-02','QJ2024-007')",
				"insert into FT_LEAVE_DAY (ID,PARENTID,DAY,NOTE) values ('LD1','L1','2024-01-02','第一天')",
				"delete from TF_HORIZON_FORM_HTML where ID like 'FT%'",
				"delete from TF_HORIZON_FORM_GRAPHICS where ID like 'FT%'",
				"delete from TF_HORIZON_FORM_GRAPHICS_DIV where ID like 'FT%'",
				"delete from TF_HORIZON_WORKFORM_FIELDAUTH where ID like 'FT%'",
				"insert into TF_HORIZON_FORM (ID,TABLEID,FORMNAME,USEHTML,SAVEXSL) values ('" + HTML_FORM + "','FTT1','手工表单','1',0),"
						+ " ('" + XML_FORM + "','FTT3','XML表单','2',0)",
				"insert into TF_HORIZON_FORM_HTML (ID,FORMID,HTMLCODE,DATA_TYPE) values"
						+ " ('FTH1','" + HTML_FORM + "','<p class=\"t\">[FT_LEAVE.TITLE]</p>',null),"
						+ " ('FTH2','" + XML_FORM + "','<root/>','XML'),"
						+ " ('FTH3','" + XML_FORM + "','<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
						+ "<xsl:output method=\"html\"/><xsl:template match=\"/\"><b><xsl:value-of select=\"/root/name\"/></b></xsl:template>"
						+ "</xsl:stylesheet>','XSL')",
				"insert into TFR_HORIZON_FIELD_FORM (ID,FORMID,FIELDID,MAP_MODE) values ('FTM21','" + HTML_FORM + "','FTF1','001'),"
						+ " ('FTM31','" + GRAPHIC_FORM + "','FTF1','001'),('FTM32','" + GRAPHIC_FORM + "','FTF2','010')",
				"insert into TF_HORIZON_TABLE (ID,TABLENAME) values ('FTT3','FT_XMLDOC')",
				"drop table if exists FT_XMLDOC",
				"create table FT_XMLDOC (ID varchar(64) primary key, TITLE varchar(100), XML text, XSL text)",
				"insert into FT_XMLDOC values ('X1','文档','<root><name>李四</name></root>',null)",
				"insert into TF_HORIZON_FORM_GRAPHICS (ID,TABLEID,TABLENAME,FLOWFORMNAME,WIDTH,HEIGHT) values"
						+ " ('" + GRAPHIC_FORM + "','FTT1','FT_LEAVE','图形请假单','600','400')",
				"insert into TF_HORIZON_FORM_GRAPHICS_DIV (ID,FLOWFORMID,FIELDID,FIELDNO,DIVNAME,DIVTOP,DIVLEFT,WIDTH,HEIGHT) values"
						+ " ('FTG1','" + GRAPHIC_FORM + "','FTF1',1,'标题',10,20,200,22),"
						+ " ('FTG2','" + GRAPHIC_FORM + "','FTF2',2,'天数',40,20,100,22)",
				"insert into TF_HORIZON_WORKFORM_FIELDAUTH (ID,FORMID,AUTH_NAME,EDITFIELD,READFIELD,HIDDENFIELD,CHECKFIELD) values"
						+ " ('FTA1','" + FORM + "','办理','" + FORM + "_DAYS','" + FORM + "_TITLE','" + FORM + "_REMARK','')");
	}

	@After
	public void end() {
		FormTestSupport.logout();
	}

	private static FormImpl open(String formid, String dataid) {
		return open(formid, dataid, null, null, null);
	}

	/**
	 * Any argument left null keeps the bean's default: no open flag, no control lists and no field
	 * authority.
	 */
	private static FormImpl open(String formid, String dataid, String openflag, LinkedHashMap<String, String> controlMap,
			String fieldsAuthId) {
		FormParameterBean bean = new FormParameterBean();
		bean.setRequest(FormTestSupport.login(db));
		bean.setFormid(formid);
		bean.setDataid(dataid);
		bean.setOpenflag(openflag);
		bean.setControlMap(controlMap);
		bean.setFormFieldsAuthId(fieldsAuthId);
		FormImpl form = new FormImpl();
		form.formInit(bean);
		return form;
	}

	@Test
	public void defaultFormShowsStoredDataInEachFieldMode() {
		FormImpl form = open(FORM, "L1");
		String html = form.generationHtml();
		// 2 is the type reported for the default form built from the field definitions.
		assertEquals(2, form.getDefineFormType());
		// edit: an input with the stored value, encoded, marked required
		assertTrue(html, html.contains("name=\"" + FORM + "_TITLE\" value=\"年假&lt;一&gt;\""));
		assertTrue(html.contains("<span class=\"required\">*</span>"));
		// read-only: the value as text, kept in a hidden input
		assertTrue(html.contains("<span class=\"readonlySpan\">3</span><input type=hidden name=\"" + FORM + "_DAYS\"  value=\"3\">"));
		// hidden: only a hidden input
		assertTrue(html.contains("<input type=hidden name=\"" + FORM + "_REMARK\"  value=\"备注一\">"));
		// the stored serial number is kept, the dynamic table lists its row
		assertTrue(html.contains("value=\"QJ2024-007\""));
		// The note of dynamic-table row LD1 is rendered as an input value.
		assertTrue(html.contains("value=\"第一天\""));
		// The record id travels in its own field, so a save updates L1.
		assertTrue(html.contains("name=\"" + FORM + "_ID\" value=\"L1\""));
		assertTrue(form.getFormButtonHTML(false).contains("saveForm();this.disabled=false;"));
		// a static form's buttons, checked: one granted to others only is left out
		FormTestSupport.sql("create table if not exists TPR_HORIZON_Resource_Org (ID varchar(32), RES_ID varchar(64), RES_TYPE varchar(20), ORG_ID varchar(64))",
				"insert into TPR_HORIZON_Resource_Org (ID,RES_ID,ORG_ID) values ('FTR1','FTB1','u9')");
		try {
			// The grant row ties button FTB1 to u9 alone. With checking on (true), the logged-in
			// user loses the save button; with false it is listed.
			assertFalse(StaticAssignValueUtil.getFormButtons(true, null, FormTestSupport.login(db), FORM, db).toString().contains("saveForm()"));
			assertTrue(StaticAssignValueUtil.getFormButtons(false, null, FormTestSupport.login(db), FORM, db).toString().contains("saveForm()"));
		} finally {
			// Removes the grant whether or not the assertions pass, so later tests see no button
			// rights.
			FormTestSupport.sql("delete from TPR_HORIZON_Resource_Org where ID='FTR1'");
		}
		assertEquals("请假单", form.getFormName());
	}

	@Test
	public void newRecordGetsDefaultsAndANewSerialNumber() {
		// Clears the counter kept for FTSN1, so numbering starts again at 001. Each form opened
		// with an empty dataid takes the next number: 001, then 002, then 3 once the length is
		// blanked.
		FormTestSupport.sql("delete from TF_HORIZON_NUMBER_MAX where SERIALNO='FTSN1'");
		// The first four characters of the current date are the year.
		String year = com.evtetec.utils.DateUtil.getNow().substring(0, 4);
		String html = open(FORM, "").generationHtml();
		assertTrue(html, html.contains("value=\"QJ" + year + "-001\""));
		assertTrue(open(FORM, "").generationHtml().contains("value=\"QJ" + year + "-002\""));
		// the hidden remark defaults to the user name
		assertTrue(html.contains("name=\"" + FORM + "_REMARK\"  value=\"张三\""));
		// a number format without a length puts the counter in unpadded
		FormTestSupport.sql("update TF_HORIZON_NUMBER_FORMAT set SERIALLENGTH='' where ID='FTSN1'");
		try {
			String unpadded = open(FORM, "").generationHtml();
			assertTrue(unpadded, unpadded.contains("value=\"QJ" + year + "-3\""));
		} finally {
			// Puts back the length 3 that the padded numbers above rely on.
			FormTestSupport.sql("update TF_HORIZON_NUMBER_FORMAT set SERIALLENGTH='3' where ID='FTSN1'");
		}
	}

	@Test
	public void nodeControlListsAndReadOnlyOpeningDecideTheModes() {
		// Node control lists name columns without the form prefix; several names are joined with
		// "|".
		LinkedHashMap<String, String> control = new LinkedHashMap<String, String>();
		control.put("edit", "DAYS");
		control.put("read", "TITLE");
		control.put("hidden", "REMARK");
		control.put("check", "DAYS");
		String flow = open(FORM, "L1", null, control, null).generationHtml();
		assertTrue(flow, flow.contains("name=\"" + FORM + "_DAYS\" value=\"3\""));
		// In read mode the span shows the raw title, while the hidden input holds the encoded
		// value.
		assertTrue(flow.contains("<span class=\"readonlySpan\">年假<一></span><input type=hidden name=\"" + FORM + "_TITLE\"  value=\"年假&lt;一&gt;\">"));
		assertFalse("fields in no list are left out", flow.contains(FORM + "_STARTDATE"));
		// sub-form rights: edit gives the rows with their inputs, read alone the rows only
		control.put("edit", "DAYS|DAYLIST");
		control.put("subedit", "DAY");
		String subEdit = open(FORM, "L1", null, control, null).generationHtml();
		assertTrue(subEdit, subEdit.contains("value=\"第一天\"") && subEdit.contains("name=\"DYFORMID\""));
		control.remove("subedit");
		control.put("subread", "DAY");
		String subRead = open(FORM, "L1", null, control, null).generationHtml();
		assertTrue(subRead, subRead.contains("第一天") && !subRead.contains("name=\"DYFORMID\""));

		// the same lists from a field authority definition (keys prefixed with the form id)
		String byAuth = open(FORM, "L1", null, null, "FTA1").generationHtml();
		assertTrue(byAuth, byAuth.contains("name=\"" + FORM + "_DAYS\" value=\"3\""));
		assertFalse(byAuth.contains(FORM + "_STARTDATE"));

		// The ReadDocument flag makes the fields read-only without any control lists.
		String read = open(FORM, "L1", "ReadDocument", null, null).generationHtml();
		assertTrue(read, read.contains("<span class=\"readonlySpan\">年假<一></span>"));
		assertFalse(read.contains("<INPUT type=\"text\"  name=\"" + FORM + "_TITLE\""));
	}

	@Test
	public void handWrittenXmlAndGraphicFormsRender() {
		FormImpl custom = open(HTML_FORM, "L1");
		String html = custom.generationHtml();
		assertEquals(3, custom.getDefineFormType());
		// The [FT_LEAVE.TITLE] placeholder in the stored HTML is replaced by an input named with
		// the form's own prefix.
		assertTrue(html, html.startsWith("<p class=\"t\"><INPUT type=\"text\"  name=\"" + HTML_FORM + "_TITLE\" value=\"年假&lt;一&gt;\""));

		FormImpl xml = open(XML_FORM, "X1");
		assertEquals(4, xml.getDefineFormType());
		String xmlHtml = xml.generationHtml();
		// The XSL row is applied to the XML column of record X1, turning the name into bold text.
		assertTrue(xmlHtml, xmlHtml.contains("<b>李四</b>"));
		assertTrue(xmlHtml.contains("value=\"XSLFORM\""));

		FormImpl graphic = open(GRAPHIC_FORM, "L1");
		String graphicHtml = graphic.generationHtml();
		assertEquals(1, graphic.getDefineFormType());
		// Each div's top, left, width and height come from its TF_HORIZON_FORM_GRAPHICS_DIV row:
		// 10, 20, 200, 22 for the title.
		assertTrue(graphicHtml, graphicHtml.contains("POSITION: absolute;TOP:10px;LEFT:20px;WIDTH:200px;HEIGHT:22px"));
		assertTrue(graphicHtml.contains("value=\"年假&lt;一&gt;\""));
		// The form area takes the 600 by 400 size of the graphic form definition.
		assertTrue(graphicHtml.contains("width:600px;height:400px"));
		assertEquals("图形请假单", graphic.getFormName());
	}

	@Test
	public void xmlDescriptionAndPrintPage() {
		FormImpl wap = new FormImpl();
		// Built for user u1 without a request; the XML begins with a space.
		wap.wapInit("u1", FORM, "L1", null, db);
		String xml = wap.getFormXMLInfo();
		assertTrue(xml, xml.startsWith(" <InfoRegion><RegionName>请假单</RegionName><FormId>" + FORM + "</FormId>"));
		assertTrue(xml.contains("<TableName>FT_LEAVE</TableName><DataId>L1</DataId>"));
		assertTrue(xml, xml.contains("<Value>年假&lt;一&gt;</Value>"));

		String print = open(FORM, "L1").printPageHTML(FORM);
		// The print page has a _getValue script and an empty span for each field, named like the
		// form inputs.
		assertTrue(print, print.contains("<script>function _getValue(){"));
		assertTrue(print.contains("<span id=\"" + FORM + "_TITLE\"></span>"));
	}
}
