/*
 * Checks that publishing a static form writes JSP pages from the templates, and that the published
 * edit page fills in a record's values at run time. The class setup first defines the leave form.
 * It then copies the webapp's template folder into the test web root, where the publisher reads
 * it, and clears any pages published earlier. Last, it inserts one leave record (SL1) and two
 * static definitions: FTS1 spreads fields over the edit, check, read and hidden lists, and FTS2
 * edits only the title. Each test logs in, publishes through FormViewStaticToolImpl and reads the
 * files back from staticDir. The normal-form test also passes the field lists found in the edit
 * page to StaticAssignValue, the same way the page does.
 */
package com.evtetec.workflow.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.formview.IFormViewStaticTool;
import com.evtetec.formview.impl.FormViewStaticToolImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.util.FileSystemUtils;

/**
 * A static form publishes its JSPs from the templates, and the published page gets its values at
 * run time.
 */
public class FormStaticPublishTest {

	/**
	 * The leave form's id. It names the folder the pages are published to and prefixes every field
	 * name, as in FORM + "_TITLE".
	 */
	private static final String FORM = FormTestSupport.FORM;

	/**
	 * Database identifier from schema(). Every tool and assignValue call is given it.
	 */
	private static String db;

	/**
	 * Folder holding the pages published for FORM. It is emptied in setup, so existence checks see
	 * only this run's files.
	 */
	private static File staticDir;

	@BeforeClass
	public static void define() throws Exception {
		db = FormTestSupport.schema();
		FormTestSupport.defineLeaveForm();
		File templates = new File(FormTestSupport.WEB_ROOT, "horizon/formview/formstatic/template");
		// The old copy is removed before copying, so templates that were deleted from the source
		// tree do not stay in the web root.
		FileSystemUtils.deleteRecursively(templates);
		FileSystemUtils.copyRecursively(new File("src/main/webapp/horizon/formview/formstatic/template"), templates);
		staticDir = new File(FormTestSupport.WEB_ROOT, "horizon/formview/formstatic/staticjsp/" + FORM);
		FileSystemUtils.deleteRecursively(staticDir);
		// Only definitions with FT ids are cleared. FT_LEAVE was just recreated by
		// defineLeaveForm, so inserting SL1 cannot collide. Field lists are pipe-separated, e.g.
		// FTS1 edits FORM_TITLE|FORM_STARTDATE.
		FormTestSupport.sql("delete from TF_HORIZON_FORM_STATIC where ID like 'FT%'",
				"insert into FT_LEAVE (ID,TITLE,DAYS,REMARK) values ('SL1','调休',1,'说明')",
				"insert into TF_HORIZON_FORM_STATIC (ID,FORMID,EDITFIELD,CHECKFIELD,READFIELD,HIDDENFIELD) values"
						+ " ('FTS1','" + FORM + "','" + FORM + "_TITLE|" + FORM + "_STARTDATE','" + FORM + "_TITLE','"
						+ FORM + "_DAYS','" + FORM + "_REMARK'),"
						+ " ('FTS2','" + FORM + "','" + FORM + "_TITLE','','','')");
	}

	@After
	public void end() {
		// Clears the thread's session and context, so the next login starts clean.
		FormTestSupport.logout();
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(staticDir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** the field lists the template got, as the published JSP passes them to assignValue */
	private static String[] fieldLists(String jsp) {
		// Matches lines whose only content is a quoted JSON object followed by "," or ")", i.e.
		// arguments written on their own lines. A line like   "{...}", yields {...}. At most three
		// are taken, in order of appearance. If fewer match, the remaining entries stay null.
		Matcher matcher = Pattern.compile("^\\s*\"(\\{.*\\})\"[,)]", Pattern.MULTILINE).matcher(jsp);
		String[] lists = new String[3];
		for (int i = 0; i < 3 && matcher.find(); i++) {
			lists[i] = matcher.group(1);
		}
		return lists;
	}

	@Test
	public void normalFormPublishesForwardEditAndViewPagesThatFillInTheData() throws Exception {
		MockHttpServletRequest request = FormTestSupport.login(db);
		IFormViewStaticTool tool = new FormViewStaticToolImpl();
		// For a normal form, publishing writes an entry page plus FTS1_edit.jsp and FTS1_view.jsp.
		// The entry page names the edit page.
		assertTrue(tool.initStaticForm(request, "FTS1", db));
		assertTrue(tool.isStaticJSPExist("FTS1", FORM, false, request));
		assertTrue(read("FTS1.jsp").contains("\"FTS1_edit.jsp\""));

		String edit = read("FTS1_edit.jsp");
		// (?s) lets the pattern run across lines, so any bracketed [static...] token left anywhere
		// in the page fails the test.
		assertFalse("all placeholders replaced", edit.matches("(?s).*\\[static[A-Za-z]+\\].*"));
		assertTrue(edit.contains("new StaticAssignValue(request, \"" + FORM + "\", dataid, \"FT_LEAVE\""));
		// TITLE is in the edit list, so it becomes a text input. DAYS is in the read list, so it
		// becomes a read-only span. REMARK is in the hidden list, so it becomes a hidden input.
		// SERIALNO is in no list of FTS1, so it must not appear.
		assertTrue(edit, edit.contains("<INPUT attrbiute_oper=\"edit_text\" type=\"text\"  name=\"" + FORM + "_TITLE\""));
		assertTrue(edit.contains("<span id=\"" + FORM + "_DAYS\" class=\"readonlySpan\"></span>"));
		assertTrue(edit.contains("<input attrbiute_oper=\"hidden_text\" type=\"hidden\" name=\"" + FORM + "_REMARK\""));
		assertFalse(edit.contains(FORM + "_SERIALNO"));
		// The view page shows even the editable title as a read-only span.
		assertTrue(read("FTS1_view.jsp").contains("<span id=\"" + FORM + "_TITLE\" class=\"readonlySpan\"></span>"));

		// run time: the page's assignValue reads the record into the field lists
		String[] lists = fieldLists(edit);
		StaticAssignValue assignValue = new StaticAssignValue(request, FORM, "SL1", "FT_LEAVE", db);
		// The three lists are passed in the order they appear in the page. SL1's TITLE, DAYS and
		// REMARK then show up in the edit, read and hidden field JSON respectively.
		assignValue.assignNormalValue(2, null, null, lists[0], lists[1], lists[2]);
		// "0" because SL1 exists. An empty data id below gives "1".
		assertEquals("0", assignValue.isNewData);
		assertTrue(assignValue.editFields, assignValue.editFields.contains("\"MODULEVALUE\":\"调休\""));
		assertTrue(assignValue.readFields.contains("\"MODULEVALUE\":\"1\""));
		assertTrue(assignValue.hiddenFields.contains("\"MODULEVALUE\":\"说明\""));
		// The button comes from the form's button row, whose function is saveForm().
		assertTrue(assignValue.outPutFormButtons(false).contains("saveForm();this.disabled=false;"));

		StaticAssignValue fresh = new StaticAssignValue(request, FORM, "", "FT_LEAVE", db);
		fresh.assignNormalValue(2, null, null, lists[0], lists[1], lists[2]);
		assertEquals("1", fresh.isNewData);
	}

	@Test
	public void serialRuleWithoutALengthStillNumbersTheRecord() throws Exception {
		MockHttpServletRequest request = FormTestSupport.login(db);
		// FTS3 edits only the serial field. Clearing SERIALLENGTH of rule FTSN1 (style QJ{Year}-*)
		// leaves the rule with no length.
		FormTestSupport.sql("insert into TF_HORIZON_FORM_STATIC (ID,FORMID,EDITFIELD,CHECKFIELD,READFIELD,HIDDENFIELD) values"
				+ " ('FTS3','" + FORM + "','" + FORM + "_SERIALNO','','','')",
				"update TF_HORIZON_NUMBER_FORMAT set SERIALLENGTH='' where ID='FTSN1'");
		try {
			assertTrue(new FormViewStaticToolImpl().initStaticForm(request, "FTS3", db));
			String[] lists = fieldLists(read("FTS3_edit.jsp"));
			StaticAssignValue assignValue = new StaticAssignValue(request, FORM, "", "FT_LEAVE", db);
			assignValue.assignNormalValue(2, null, null, lists[0], lists[1], lists[2]);
			String serial = assignValue.outPutSerialHtml(FORM + "_SERIALNO");
			// Expected form: QJ, four digits, a hyphen, then a number of any length.
			assertTrue(serial, serial.matches("(?s).*value=\"QJ\\d{4}-\\d+\" readonly>.*"));
		} finally {
			// Restores the length of 3 that defineLeaveForm set, so later tests see the original
			// rule.
			FormTestSupport.sql("update TF_HORIZON_NUMBER_FORMAT set SERIALLENGTH='3' where ID='FTSN1'");
		}
	}

	@Test
	public void flowFormPublishesOneFragmentAndDeletingRemovesIt() throws Exception {
		MockHttpServletRequest request = FormTestSupport.login(db);
		IFormViewStaticTool tool = new FormViewStaticToolImpl();
		// ISFLOW '1' makes the form publish as a flow form. The finally block resets the flag even
		// if publishing throws.
		FormTestSupport.sql("update TF_HORIZON_FORM set ISFLOW='1' where ID='" + FORM + "'");
		try {
			assertTrue(tool.initStaticForm(request, "FTS2", db));
		} finally {
			FormTestSupport.sql("update TF_HORIZON_FORM set ISFLOW='0' where ID='" + FORM + "'");
		}
		String flow = read("FTS2.jsp");
		// A flow form produces a single FTS2.jsp fragment that fills values through
		// assignFlowValue rather than assignNormalValue.
		assertTrue(flow.contains("assignValue.assignFlowValue(2, null,"));
		assertTrue(flow.contains("name=\"" + FORM + "_TITLE\""));
		assertTrue(tool.isStaticJSPExist("FTS2", FORM, true, request));

		// Deleting removes both the published file and the definition row, as the next two asserts
		// check.
		assertTrue(tool.delStaticFormObj("FTS2", request, db));
		assertFalse(new File(staticDir, "FTS2.jsp").exists());
		assertEquals(0, Access.getRsCount("select ID from TF_HORIZON_FORM_STATIC where ID='FTS2'", null, db));
	}
}
