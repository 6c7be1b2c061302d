/*
 * Checks the helpers around the leave form: field-authority definitions derived from field modes,
 * seeding of input types, a default-value event, and small encoding, mode, HTML-code and pinyin
 * helpers. Setup defines the form and inserts two authority rows, FTA8 named B and FTA9 named A,
 * which the ordering and deletion checks use. Tests share the database identifier, and each ends
 * by logging out.
 */
package com.evtetec.workflow.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.formview.IFormViewTool;
import com.evtetec.formview.form.FormParameterBean;
import com.evtetec.formview.impl.FormImpl;
import com.evtetec.formview.impl.FormViewToolImpl;
import com.evtetec.workflow.form.bean.FormFieldsAuthDefineVO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Field authority definitions, input type seeding, form events and the small form/view helpers.
 */
public class FormSupportTest {

	private static final String FORM = FormTestSupport.FORM;

	private static String db;

	@BeforeClass
	public static void define() {
		db = FormTestSupport.schema();
		FormTestSupport.defineLeaveForm();
		// Rows with FT ids are cleared first, so repeated runs start from the same definitions.
		FormTestSupport.sql("delete from TF_HORIZON_WORKFORM_FIELDAUTH where ID like 'FT%'", "delete from TS_HORIZON_EVENT where ID like 'FT%'",
				"insert into TF_HORIZON_WORKFORM_FIELDAUTH (ID,FORMID,AUTH_NAME,EDITFIELD) values ('FTA8','" + FORM + "','B','x'),"
						+ " ('FTA9','" + FORM + "','A','y')");
	}

	@After
	public void end() {
		FormTestSupport.logout();
	}

	@Test
	public void fieldAuthorityDefinitionsFollowTheFieldModes() {
		FormFieldsAuthUtil util = FormFieldsAuthUtil.getInstance();
		// With a null id, the definition is built from the form's field modes. Mode 001 fields go
		// to the edit list, 010 to the read list and 100 to the hidden list. TITLE, the only field
		// with ALLOWNULL '0', is the check field.
		FormFieldsAuthDefineVO vo = util.getFormFieldsAuthInfoById(null, FORM, db);
		assertEquals(FORM + "_TITLE|" + FORM + "_STARTDATE|" + FORM + "_SERIALNO|" + FORM + "_DAYLIST", vo.getEditfield());
		assertEquals(FORM + "_TITLE", vo.getCheckfield());
		assertEquals(FORM + "_DAYS", vo.getReadfield());
		assertEquals(FORM + "_REMARK", vo.getHiddenfield());
		assertEquals("FTT1", vo.getTableid());
		// All fields are listed as name=label pairs, each followed by "|".
		assertTrue(vo.getAllformfields(), vo.getAllformfields().startsWith(FORM + "_TITLE=标题|" + FORM + "_DAYS=天数|"));
		// The "read" flag gives the same field list but no edit list.
		assertEquals(util.getFormFieldsAuthInfoByIdFlag(null, FORM, db, "read").getAllformfields().length(),
				vo.getAllformfields().length());
		assertEquals(null, util.getFormFieldsAuthInfoByIdFlag(null, FORM, db, "read").getEditfield());
		// Drops the labels: "A=x|B=y|" becomes "A|B".
		assertEquals(FORM + "_TITLE|" + FORM + "_DAYS", com.evtetec.workflow.form.util.FormUtil.getInstance()
				.getReadFormFieldsAuth(FORM + "_TITLE=标题|" + FORM + "_DAYS=天数|"));

		// A comes first although its row FTA9 was inserted after FTA8. Both ids are then deleted
		// with one comma-separated string.
		assertEquals("A", util.getFormFieldAuthDefineList(FORM, db).get(0).getAuthName());
		assertTrue(util.delFormFieldsAuthDefineObj("FTA8,FTA9", db));
		assertEquals(0, util.getFormFieldAuthDefineList(FORM, db).size());
	}

	@Test
	public void inputTypesAreSeededOnce() {
		InputType.inputtypetodb(db);
		// The second call adds nothing, so the count stays 32.
		InputType.inputtypetodb(db);
		assertEquals(32, Access.getRsCount("select ID from TF_HORIZON_DISPLAY_TYPE", null, db));
		assertEquals("编号", Access.getSingleList("select NAME from TF_HORIZON_DISPLAY_TYPE where VALUE='13'", null, db).get(0));
	}

	@Test
	public void defaultValueEventReplacesTheDefaults() {
		// The event code maps the |username| placeholder, which is REMARK's default, to new text.
		// A new form has an empty dataid, so length() is 0 and the value becomes 事件值0.
		FormTestSupport.sql("insert into TS_HORIZON_EVENT (ID,EVENTTYPE,OBJID,EVENTCODE) values ('FTE1','DefaultValueReplace','" + FORM
				+ "','hashmap.put(\"|username|\", \"事件值\" + dataid.length());')");
		try {
			FormParameterBean bean = new FormParameterBean();
			bean.setRequest(FormTestSupport.login(db));
			bean.setFormid(FORM);
			FormImpl form = new FormImpl();
			form.formInit(bean);
			assertTrue(form.generationHtml().contains("name=\"" + FORM + "_REMARK\"  value=\"事件值0\""));
		} finally {
			// Removes the event so other tests render the plain default.
			FormTestSupport.sql("delete from TS_HORIZON_EVENT where ID='FTE1'");
		}
	}

	@Test
	public void helpers() {
		IFormViewTool tool = new FormViewToolImpl();
		// <, > and ' become HTML entities.
		assertEquals("&lt;b&gt;&#39;", tool.encode("<b>'"));
		// The mode string is read as a number: "010" gives 10 and "100" gives 100.
		assertEquals(10, tool.getMode("010", "TITLE", "", "", ""));
		assertEquals(100, tool.getModeParseImpl().getMode("100", "x", "", "", ""));
		FormTestSupport.sql("delete from TF_HORIZON_FORM_HTML where ID='FTH9'",
				"insert into TF_HORIZON_FORM_HTML (ID,FORMID,HTMLCODE) values ('FTH9','" + FORM + "','<i>代码</i>')");
		assertEquals("<i>代码</i>", tool.getFormHTMLCodeById("FTH9", db));
		// Chinese characters become toneless pinyin. Spaces, Latin letters and digits pass through
		// unchanged.
		assertEquals("zhongguo beijing", CharactersConversionSpell.getFullSpell("中国 北京"));
		assertEquals("zhangsanA1", CharactersConversionSpell.getFullSpell("张三A1"));
	}
}
