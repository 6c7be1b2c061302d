/*
 * Runs a flow whose nodes carry a form-engine leave form, a graphic form and a simple form, and
 * checks that each can be opened and saved through the handling page. installSchema builds a
 * separate form schema and fills it. setUp then saves the simple form through its design page and
 * saves the flow definition, once per class run, because the simple form's id must first be
 * written into the flow XML. Each test logs in with its own session, opens the page with
 * support/open.do and reads the model, saves through action.do or easyaction.do, and then checks
 * the stored rows.
 */
package com.evtetec.workflow.support.web;

import static com.evtetec.wf.WorkflowTestData.count;
import static com.evtetec.wf.WorkflowTestData.exec;
import static com.evtetec.wf.WorkflowTestData.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.workflow.designer.wf.WorkFlow;
import com.evtetec.workflow.form.FormTestSupport;
import com.evtetec.workflow.form.entity.FormField;
import com.evtetec.workflow.support.model.FlowResult;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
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
 * 流程中的表单（流程 support/form-flow.xml）：表单引擎的请假单在新实例中保存时取新的数据ID并与实例关联，重新打开时显示；图形表单同样显示、保存；
 * 简单表单不交给表单引擎，其字段与保存的数据在办理页中。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class FlowFormTest {

	// Flow id that the saved definition is expected to return.
	private static final String FLOW = "H22_FORMS";

	private static final String FORM = FormTestSupport.FORM;

	// Id of the graphic form row inserted in installSchema; the FT prefix lets its delete
	// statements remove it on the next run.
	private static final String GRAPHIC = "FTGRAPHICFORM0000000000000000001";

	private static String db;

	// Static, so the design save and flow save happen on the first test only, not on every test.
	private static String simpleForm;

	@Autowired
	private WebApplicationContext mvcContext;

	private MockMvc mvc;

	@BeforeClass
	public static void installSchema() {
		// Clears any data source chosen earlier so the schema work starts from the default source.
		DataSourceContextHolder.clearDataSourceType();
		// db names the form schema; system and wf are installed into it too, and the flow is later
		// saved into it.
		db = FormTestSupport.schema();
		TestSchema.create("manager", "engine");
		TestSchema.install(TestSchema.dataSource(db), "system");
		TestSchema.install(TestSchema.dataSource(db), "wf");
		FormTestSupport.defineLeaveForm();
		// Earlier FT rows are deleted first so a rerun inserts no duplicates. The graphic form
		// gets one 200 by 22 block for field FTF1 at top 10, left 20, mapped with mode 001.
		FormTestSupport.sql("delete from TF_HORIZON_FORM_GRAPHICS where ID like 'FT%'", "delete from TF_HORIZON_FORM_GRAPHICS_DIV where ID like 'FT%'",
				"insert into TF_HORIZON_FORM_GRAPHICS (ID,TABLEID,TABLENAME,FLOWFORMNAME) values ('" + GRAPHIC + "','FTT1','FT_LEAVE','图形请假单')",
				"insert into TF_HORIZON_FORM_GRAPHICS_DIV (ID,FLOWFORMID,FIELDID,FIELDNO,DIVNAME,DIVTOP,DIVLEFT,WIDTH,HEIGHT) values"
						+ " ('FTG1','" + GRAPHIC + "','FTF1',1,'标题',10,20,200,22)",
				"insert into TFR_HORIZON_FIELD_FORM (ID,FORMID,FIELDID,MAP_MODE) values ('FTM31','" + GRAPHIC + "','FTF1','001')");
		FormTestSupport.logout();
		// T_FF_LEAVE is the simple form's table, recreated empty with only ID and REASON.
		exec("DROP TABLE IF EXISTS T_FF_LEAVE");
		exec("CREATE TABLE T_FF_LEAVE (ID VARCHAR(64) PRIMARY KEY, REASON VARCHAR(200))");
		// Makes the first setUp of this class run save the simple form and the flow.
		simpleForm = null;
	}

	/** 简单表单经设计页保存，流程的表单为请假单与该简单表单 */
	@Before
	public void setUp() throws Exception {
		// Rebuilt for each test because mvcContext is injected into each new test instance.
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
		if (simpleForm == null) {
			// The save response carries the new form's id in message.
			simpleForm = JSON.parseObject(body(post("/horizon/simpleform/save.do").param("formName", "请假说明").param("dataSource", "system")
					.param("formTable", "T_FF_LEAVE").param("formFields", "[{tableId:'T_FF_LEAVE',fieldId:'ID',fieldName:'编号',dataSource:'system',"
							+ "orderNo:0},{tableId:'T_FF_LEAVE',fieldId:'REASON',fieldName:'事由',dataSource:'system',orderNo:1}]"),
					new MockHttpSession())).getString("message");
			try (InputStream in = FlowFormTest.class.getResourceAsStream("/support/form-flow.xml")) {
				// The \A delimiter reads the whole file as one token; SIMPLEFORM is replaced by
				// the saved form id before the definition is stored.
				String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("SIMPLEFORM", simpleForm);
				// saveFlow takes "2", the XML and the user, and returns the flow id.
				assertEquals(FLOW, new WorkFlow().saveFlow(Arrays.asList("2", xml, "admin"), "system", db));
			}
		}
	}

	@Test
	public void eachNewWorkSavesItsOwnRecordAndShowsItAgain() throws Exception {
		MockHttpSession admin = login();
		String first = saveNew(admin, "年假");
		String second = saveNew(admin, "病假");
		String firstData = value("SELECT DATAID FROM TWR_HZ_INSTANCE WHERE WORKID=? AND FORMID=?", first, FORM);
		String secondData = value("SELECT DATAID FROM TWR_HZ_INSTANCE WHERE WORKID=? AND FORMID=?", second, FORM);
		// Different data ids show that the second save got its own record instead of overwriting
		// the first.
		assertNotEquals(firstData, secondData);
		assertEquals("年假 3", value("SELECT TITLE FROM FT_LEAVE WHERE ID=?", firstData) + " " + value("SELECT DAYS FROM FT_LEAVE WHERE ID=?", firstData));
		// bodys entry 0 is the leave form, which must render the saved title and the record's data
		// id as input values.
		String body = (String) ((List<?>) open(admin, "workId", first).get("bodys")).get(0);
		assertTrue(body, body.contains("name=\"" + FORM + "_TITLE\" value=\"年假\"") && body.contains("value=\"" + firstData + "\""));
	}

	/** 新实例的请假单经办理页暂存（数据ID为空），返回实例ID */
	private String saveNew(MockHttpSession session, String title) throws Exception {
		// Opening by flowId starts a new instance; its work id, track id and author key are posted
		// back with the save.
		FlowResult flow = (FlowResult) open(session, "flowId", FLOW).get("workFlow");
		// An empty _ID makes the save take a new data id, which the test later reads from
		// TWR_HZ_INSTANCE for this work id and form.
		String saved = body(post("/horizon/support/action.do").param("workId", flow.getWorkId()).param("trackId", flow.getFlowNode().getTrackId())
				.param("authorKey", flow.getFlowNode().getAuthorKey()).param("actionData", "{\"operate\":\"Save\"}").param("FORMID", FORM)
				.param(FORM + "_ID", "").param(FORM + "_TABLENAME", "FT_LEAVE").param(FORM + "_TITLE", title).param(FORM + "_DAYS", "3"), session);
		// The response text doubles as the failure message.
		assertEquals(saved, "success", JSON.parseObject(saved).getString("operateStatus"));
		return flow.getWorkId();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void simpleFormOpensWithItsFieldsAndShowsTheSavedValue() throws Exception {
		MockHttpSession admin = login();
		Map<String, Object> model = open(admin, "flowId", FLOW);
		FlowResult flow = (FlowResult) model.get("workFlow");
		assertNull(flow.getFlowMsg());
		assertEquals(2, ((List<?>) model.get("bodys")).size());
		// Simple form fields are keyed by form id, table and field name, and the one for 事由 must
		// be editable on this node.
		assertEquals("edit", ((Map<String, FormField>) model.get("fields")).get(simpleForm + "_T_FF_LEAVE_事由").getAuthor());
		// The simple form saves through easyaction.do with no author key, an explicit _ID of ff
		// plus the work id, and an empty DATAID.
		String saved = body(post("/horizon/support/easyaction.do").param("workId", flow.getWorkId()).param("trackId", flow.getFlowNode().getTrackId())
				.param("actionData", "{\"operate\":\"Save\"}").param("FORMID", simpleForm).param(simpleForm + "_TABLENAME", "T_FF_LEAVE")
				.param(simpleForm + "_ID", "ff" + flow.getWorkId()).param(simpleForm + "_DATAID", "").param(simpleForm + "_T_FF_LEAVE_REASON", "探亲"),
				admin);
		assertEquals(saved, "success", JSON.parseObject(saved).getString("operateStatus"));
		// Reopening by work id exposes the saved values under datas, keyed by form id, table and
		// column.
		Map<String, String> datas = (Map<String, String>) open(admin, "workId", flow.getWorkId()).get("datas");
		assertEquals("探亲 ff" + flow.getWorkId(), datas.get(simpleForm + "_T_FF_LEAVE_REASON") + " " + datas.get(simpleForm + "_T_FF_LEAVE_ID"));
	}

	@Test
	public void graphicFormOpensBesideTheFormAndSavesItsRecord() throws Exception {
		MockHttpSession admin = login();
		FlowResult flow = (FlowResult) open(admin, "flowId", FLOW).get("workFlow");
		// 经办理页的表单暂存两次：先新建图形表单的记录，再修改同一记录
		for (String title : new String[] { "调休", "婚假" }) {
			// bodys entry 1 is the graphic form, whose block from installSchema must render at top
			// 10 and left 20.
			String body = (String) ((List<?>) open(admin, "workId", flow.getWorkId()).get("bodys")).get(1);
			assertTrue(body, body.contains("TOP:10px;LEFT:20px"));
			MockHttpServletRequestBuilder save = post("/horizon/support/action.do").param("workId", flow.getWorkId())
					.param("trackId", flow.getFlowNode().getTrackId()).param("authorKey", flow.getFlowNode().getAuthorKey())
					.param("actionData", "{\"operate\":\"Save\"}");
			// Every name/value input pair of the rendered form is posted back, so ids and table
			// names set by the page return unchanged and only the graphic title is replaced; the
			// pattern expects name before value.
			for (Matcher input = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(body); input.find();) {
				save.param(input.group(1), input.group(1).equals(GRAPHIC + "_TITLE") ? title : input.group(2));
			}
			assertEquals("success", JSON.parseObject(body(save, admin)).getString("operateStatus"));
		}
		String dataId = value("SELECT DATAID FROM TWR_HZ_INSTANCE WHERE WORKID=? AND FORMID=?", flow.getWorkId(), GRAPHIC);
		// Both saves hit one record: it holds the later title, and only one row carries either
		// title.
		assertEquals("婚假 1", value("SELECT TITLE FROM FT_LEAVE WHERE ID=?", dataId) + " " + count("SELECT ID FROM FT_LEAVE WHERE TITLE IN ('调休','婚假')"));
	}

	/** 办理页的模型 */
	private Map<String, Object> open(MockHttpSession session, String name, String value) throws Exception {
		// Returns the model rather than the body so tests can read workFlow, bodys, fields and
		// datas.
		return mvc.perform(post("/horizon/support/open.do").param(name, value).session(session)).andReturn().getModelAndView().getModel();
	}

	private MockHttpSession login() throws Exception {
		// Each call gets a fresh session logged in as admin.
		MockHttpSession session = new MockHttpSession();
		body(post("/horizon/login/tenant.do").param("tenantCode", "system").param("loginName", "admin").param("password", "horizon"), session);
		return session;
	}

	private String body(MockHttpServletRequestBuilder request, MockHttpSession session) throws Exception {
		return mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString();
	}
}
