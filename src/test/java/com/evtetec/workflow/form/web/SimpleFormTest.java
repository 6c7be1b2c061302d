/*
 * Tests the simple form built on business table T_SF_LEAVE in a Spring web context. The context
 * has a root and an mvc level and is rebuilt before the class. Setup recreates the table. The
 * first test drives the designer controllers through MockMvc, covering table and column listing,
 * saving, name checks, the form tree and deletion. The second test uses the services directly: it
 * saves a field authority and checks the resulting field modes. It then has the form produce the
 * SQL a flow runs to save its data, reads the data back by work id, lists the form for the engine
 * and deletes the data through the app interface. The third checks that a form holding only its ID
 * field gives the flow no fields. Data keys take the form formId_TABLE_COLUMN.
 */
package com.evtetec.workflow.form.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.Access;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.wf.WorkflowTestData;
import com.evtetec.wf.expand.impl.IAppInterface;
import com.evtetec.wf.rule.form.FormInfo;
import com.evtetec.workflow.form.entity.FormField;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.entity.SimpleFormField;
import com.evtetec.workflow.form.entity.SimpleFormFieldAuth;
import com.evtetec.workflow.form.service.ISimpleFormFieldAuthService;
import com.evtetec.workflow.form.service.ISimpleFormService;
import com.evtetec.workflow.form.service.impl.AllFormInfoImpl;
import com.evtetec.workflow.form.service.impl.SimpleFormAppImpl;
import com.evtetec.workflow.form.util.FormFieldAuthFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.annotation.DirtiesContext.ClassMode;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 简单表单：在业务表 T_SF_LEAVE 上设计表单（字段、字段权限），流程按字段权限办理并保存、读取、删除表单数据。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The mvc context is a child of the root. The autowired mvcContext is the child, so beans
		// of both levels can be looked up through it.
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class SimpleFormTest {

	// fastjson accepts the unquoted keys and single quotes. ID, REASON and DAYS are given at
	// orders 0 to 2.
	private static final String FIELDS = "[{tableId:'T_SF_LEAVE',fieldId:'ID',fieldName:'编号',dataSource:'system',orderNo:0},"
			+ "{tableId:'T_SF_LEAVE',fieldId:'REASON',fieldName:'事由',dataSource:'system',orderNo:1},"
			+ "{tableId:'T_SF_LEAVE',fieldId:'DAYS',fieldName:'天数',dataSource:'system',orderNo:2}]";

	@Autowired
	private WebApplicationContext mvcContext;

	@BeforeClass
	public static void businessTable() {
		// outside a request the thread has no data source of its own (an earlier test may have left one)
		DataSourceContextHolder.clearDataSourceType();
		// The schemas are created before the table, which is dropped and recreated so each run
		// starts empty.
		TestSchema.create("system", "wf", "manager");
		WorkflowTestData.exec("DROP TABLE IF EXISTS T_SF_LEAVE");
		WorkflowTestData.exec("CREATE TABLE T_SF_LEAVE (ID VARCHAR(64) PRIMARY KEY, REASON VARCHAR(200), DAYS VARCHAR(10))");
	}

	@Test
	public void formWithFieldsIsDesigned() throws Exception {
		// The context filter is added so each request gets the login context a real filter chain
		// would give it.
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
		// Table names come back lower-case.
		assertTrue(body(mvc, get("/horizon/simpleform/dataTable/list.do").param("dataSource", "system")).contains("\"t_sf_leave\""));
		JSONArray columns = JSON.parseObject(body(mvc, get("/horizon/simpleform/field/list.do").param("import", "true")
				.param("formTable", "T_SF_LEAVE").param("dataSource", "system"))).getJSONArray("datas");
		// With import=true and a table, the table's columns are listed. REASON is the second
		// column.
		assertEquals("REASON", columns.getJSONObject(1).getString("fieldId"));

		// A save whose fields lack ID is refused with this message, so no form is made. On
		// success, message carries the new form id.
		assertEquals("{\"success\":\"false\",\"message\":\"T_SF_LEAVE 表中没有ID字段\"}", body(mvc, post("/horizon/simpleform/save.do")
				.param("formName", "请假单").param("formFields", "[{tableId:'T_SF_LEAVE',fieldId:'REASON'}]")));
		String formId = JSON.parseObject(body(mvc, post("/horizon/simpleform/save.do").param("formName", "请假单").param("dataSource", "system")
				.param("formTable", "T_SF_LEAVE").param("formFields", FIELDS))).getString("message");
		// A taken name gives "false" unless the id passed is the form that owns the name.
		assertEquals("false", body(mvc, get("/horizon/simpleform/formName/check.do").param("formName", "请假单")));
		assertEquals("true", body(mvc, get("/horizon/simpleform/formName/check.do").param("formName", "请假单").param("id", formId)));
		// A form saved without a group reports "empty".
		assertEquals("empty", JSON.parseObject(body(mvc, get("/horizon/simpleform/form.do").param("formId", formId))).getString("formGroup"));
		assertTrue(body(mvc, get("/horizon/simpleform/tree.do")).contains("\"id\":\"" + formId + "\""));

		JSONArray fields = JSON.parseObject(body(mvc, get("/horizon/simpleform/field/list.do").param("id", formId))).getJSONArray("datas");
		assertEquals(3, fields.size());
		assertEquals("事由", fields.getJSONObject(1).getString("fieldName"));
		// 导入时已保存的字段带出其名称
		columns = JSON.parseObject(body(mvc, get("/horizon/simpleform/field/list.do").param("import", "true").param("id", formId)
				.param("formTable", "T_SF_LEAVE").param("dataSource", "system"))).getJSONArray("datas");
		// Importing with a form id gives the columns the names already saved.
		assertEquals("天数", columns.getJSONObject(2).getString("fieldName"));

		body(mvc, get("/horizon/simpleform/delete.do").param("formId", formId));
		// Deleting the form removes its field rows.
		assertEquals(0, WorkflowTestData.count("SELECT ID FROM TW_HZ_FORM_FIELD WHERE FORMID = ?", formId));
	}

	@Test
	public void flowUsesTheFieldAuthoritiesAndSavesReadsAndDeletesTheData() {
		ISimpleFormService forms = (ISimpleFormService) mvcContext.getBean("horizonForm");
		SimpleForm form = new SimpleForm();
		form.setFormName("出差单");
		form.setFormGroup("行政");
		form.setDataSource("system");
		form.setFormTable("T_SF_LEAVE");
		String formId = forms.insert(form, JSON.parseArray(FIELDS, SimpleFormField.class));
		SimpleFormFieldAuth auth = new SimpleFormFieldAuth();
		auth.setFormId(formId);
		auth.setAuthName("审批");
		auth.setEditField(formId + "_T_SF_LEAVE_REASON");
		auth.setCheckField(formId + "_T_SF_LEAVE_REASON");
		auth.setReadField(formId + "_T_SF_LEAVE_DAYS");
		mvcContext.getBean(ISimpleFormFieldAuthService.class).save(auth);

		// Keys here use the field label. REASON is both edit and check, so it reports "check".
		// DAYS reports "read". ID is in no list, so it reports "hidden". The key formId alone
		// holds the form's table.
		Map<String, FormField> fields = new HashMap<String, FormField>(forms.getFormFields(formId, auth.getId()));
		assertEquals("check", fields.get(formId + "_T_SF_LEAVE_事由").getAuthor());
		assertEquals("read", fields.get(formId + "_T_SF_LEAVE_天数").getAuthor());
		assertEquals("hidden", fields.get(formId + "_T_SF_LEAVE_编号").getAuthor());
		assertEquals("T_SF_LEAVE", fields.get(formId).getTableId());
		// "allreadonly" in place of an authority id makes every field read-only.
		assertEquals("read", forms.getFormFields(formId, "allreadonly").get(formId + "_T_SF_LEAVE_事由").getAuthor());
		assertEquals(Arrays.asList(formId + "_T_SF_LEAVE_REASON"),
				FormFieldAuthFactory.getFlowFieldAuthManager().getFieldAuth(auth.getId()).getEditField());

		// 流程保存表单数据：表单给出语句，流程在其事务中执行，并记下实例与数据的关联
		Map<String, Object> posted = new HashMap<String, Object>();
		posted.put("FORMID", formId);
		posted.put(formId + "_ID", "sf_d1");
		posted.put(formId + "_TABLENAME", "T_SF_LEAVE");
		posted.put(formId + "_T_SF_LEAVE_REASON", "探亲");
		posted.put(formId + "_T_SF_LEAVE_DAYS", "3");
		// The statements come keyed by data source. Without a _DATAID entry this first save
		// creates row sf_d1, which the instance link below points to.
		assertTrue(Access.executeMultiUpdate(forms.getFormSqlData(posted).get("system"), "system"));
		WorkflowTestData.exec("INSERT INTO TWR_HZ_INSTANCE (ID, WORKID, TABLEID, FORMID, DATAID) VALUES (?, 'sf_w1', 'T_SF_LEAVE', ?, 'sf_d1')",
				formId + "_r", formId);
		// With _DATAID set, the same call now changes DAYS of sf_d1 to 5, as the read by work id
		// confirms.
		posted.put(formId + "_DATAID", "sf_d1");
		posted.put(formId + "_T_SF_LEAVE_DAYS", "5");
		assertTrue(Access.executeMultiUpdate(forms.getFormSqlData(posted).get("system"), "system"));
		Map<String, String> data = forms.getFormData("sf_w1");
		assertEquals("探亲", data.get(formId + "_T_SF_LEAVE_REASON"));
		assertEquals("5", data.get(formId + "_T_SF_LEAVE_DAYS"));

		// 流程引擎可用的表单与字段
		List<FormInfo> infos = new AllFormInfoImpl().loadFormList("system");
		// Simple forms are offered to the engine with form type CUSTOM.
		assertTrue(infos.stream().anyMatch(info -> formId.equals(info.getFormId()) && "CUSTOM".equals(info.getFormType())));
		String resources = new AllFormInfoImpl().getFiledAndActionByFormId(Arrays.asList(formId), "system");
		// Format: ^formId~, then per field key=TABLE.COLUMN&label;.
		assertTrue(resources, resources.startsWith("^" + formId + "~" + formId + "_T_SF_LEAVE_REASON=T_SF_LEAVE.REASON&事由;"));

		// 删除流程实例时删除其表单数据
		IAppInterface app = mvcContext.getBean(SimpleFormAppImpl.class);
		// Deleting instance sf_w1 yields statements that remove its data row. The link row and the
		// form are then removed by hand.
		assertTrue(Access.executeMultiUpdate(app.deleteAppData(new String[] { "sf_w1" }, "system").get("system"), "system"));
		assertNull(WorkflowTestData.value("SELECT ID FROM T_SF_LEAVE WHERE ID = 'sf_d1'"));
		WorkflowTestData.exec("DELETE FROM TWR_HZ_INSTANCE WHERE WORKID = 'sf_w1'");
		forms.delete(formId);
	}

	@Test
	public void aFormWithOnlyItsIdFieldGivesTheFlowNoFields() {
		ISimpleFormService forms = (ISimpleFormService) mvcContext.getBean("horizonForm");
		SimpleForm form = new SimpleForm();
		form.setFormName("空表单");
		form.setDataSource("system");
		form.setFormTable("T_SF_LEAVE");
		// subList(0, 1) keeps only the ID field.
		String formId = forms.insert(form, JSON.parseArray(FIELDS, SimpleFormField.class).subList(0, 1));
		try {
			// Only the ^formId~ header remains, because the ID field is not offered as a flow
			// field.
			assertEquals("^" + formId + "~", new AllFormInfoImpl().getFiledAndActionByFormId(Arrays.asList(formId), "system"));
		} finally {
			forms.delete(formId);
		}
	}

	// Sends the request and returns the response body as text.
	private static String body(MockMvc mvc, MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}
}
