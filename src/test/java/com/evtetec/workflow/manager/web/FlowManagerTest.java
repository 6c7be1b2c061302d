/*
 * Exercises the flow-management web endpoints as admin. These cover the flow tree and paged list,
 * deleting versions and whole flows with the log entries this leaves, and the short list of
 * startable flows. They also cover exterior user settings per use type and the working calendar.
 * The Spring context is rebuilt before the class. The class setup prepares a database with the
 * system, wf, engine and manager modules, clears leftover rows, saves mgr_leave twice and mgr_trip
 * once with an instance, and adds a permission row and a sub-department of hq. Each test logs in
 * on its own mock session. removeData deletes by the mgr_ prefix and by hq, and runs both before
 * setup and after the class.
 */
package com.evtetec.workflow.manager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.wf.WorkflowTestData;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.wf.entity.db.DBFlow;
import com.evtetec.workflow.designer.wf.WorkFlow;

import java.util.Arrays;

import org.junit.AfterClass;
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
 * 流程管理：流程列表与删除（版本、修改记录、释放权限）、可启动流程、外部用户设置、工作日历。
 * 流程 mgr_leave（人事，版本 1、2，经设计器服务 WorkFlow 保存）与 mgr_trip（未分类，有运行中的实例）由管理员 admin 管理。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class FlowManagerTest {

	@Autowired
	private WebApplicationContext mvcContext;

	private MockMvc mvc;

	// JUnit makes a new instance per test method, so each test gets a new session. login fills it,
	// and body attaches it to every request.
	private final MockHttpSession session = new MockHttpSession();

	@BeforeClass
	public static void flows() {
		// outside a request the thread has no data source of its own (an earlier test may have left one)
		DataSourceContextHolder.clearDataSourceType();
		// The returned identifier names the database that the designer and FlowDBUtil calls below
		// write to.
		String db = TestSchema.create("system", "wf", "engine", "manager");
		// Clears rows that a run which stopped before its after-class cleanup may have left.
		removeData();
		// Renaming the shared sample flow puts its rows under the mgr_ prefix that removeData
		// deletes.
		String leave = WorkflowTestData.FLOW_XML.replace("<FlowID>leave</FlowID>", "<FlowID>mgr_leave</FlowID>");
		// Saving the same flow twice gives versions 1 and 2, which the version assertions rely on.
		for (int i = 0; i < 2; i++) {
			new WorkFlow().saveFlow(Arrays.asList("2", leave, "admin"), "system", db);
		}
		// A null type puts mgr_trip in the uncategorised empty group.
		FlowDBUtil.saveFlow(flow("mgr_trip", 1, null), db);
		// This instance of version 1 is what makes mgr_trip refuse deletion.
		WorkflowTestData.exec("INSERT INTO TW_HZ_INSTANCE (ID, FLOWID, FLOWVER) VALUES ('mgr_w1', 'mgr_trip', 1)");
		// The permission row on mgr_leave must survive a partial delete and go with the last
		// version.
		WorkflowTestData.exec("INSERT INTO TPR_HORIZON_RESOURCE_ORG (ID, RES_ID, RES_TYPE, ORG_ID) VALUES ('mgr_r1', 'mgr_leave', 'Flow', 'admin')");
		// A sub-department of hq with no attendance setting of its own, used by the calendar
		// inheritance check.
		WorkflowTestData.exec("INSERT INTO TO_HORIZON_DEPT (ID, DEPT_NAME, PARENT_ID, ORDER_NO) VALUES ('mgr_sub', '人事处', 'hq', 9)");
	}

	@AfterClass
	public static void removeData() {
		// All four tables have a FLOWID column, so one LIKE clears every test flow. The underscore
		// in 'mgr_%' is itself a one-character wildcard.
		for (String table : new String[] { "TW_HZ_FLOW_DEF", "TW_HZ_INSTANCE", "TW_HZ_FLOW_DEF_LOG", "TW_HZ_EXTERIOR_USER" }) {
			WorkflowTestData.exec("DELETE FROM " + table + " WHERE FLOWID LIKE 'mgr_%'");
		}
		WorkflowTestData.exec("DELETE FROM TPR_HORIZON_RESOURCE_ORG WHERE ID = 'mgr_r1'");
		WorkflowTestData.exec("DELETE FROM TO_HORIZON_DEPT WHERE ID = 'mgr_sub'");
		// Saving uses organId D_hq, but the rows are stored and deleted under plain hq.
		WorkflowTestData.exec("DELETE FROM TW_HZ_ATTENDANCE_SET WHERE ORGAN_ID = 'hq'");
		WorkflowTestData.exec("DELETE FROM TW_HZ_WORK_CALENDAR WHERE UNITID = 'hq'");
	}

	@Before
	public void login() throws Exception {
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
		// The response is ignored, so a failed login only shows up in later assertions.
		body(post("/horizon/login/tenant.do").param("tenantCode", "system").param("loginName", "admin").param("password", "horizon"));
	}

	@Test
	public void flowsAreListedAndDeletedWithTheirVersionsAndLogged() throws Exception {
		// The manage tree has one folder per group; folder picks out a group by name.
		JSONArray tree = JSON.parseArray(body(get("/horizon/manager/flowtree/list.do").param("type", "manage")));
		// A folder's flows sit under additionalParameters.children.
		assertEquals("mgr_leave", folder(tree, "hr").getJSONObject("additionalParameters").getJSONArray("children").getJSONObject(0)
				.getString("flowId"));
		assertEquals("未分类", folder(tree, "empty").getString("text"));

		// sSearch narrows the page to test flows. The two versions of mgr_leave collapse into one
		// row that shows version 2 and lists both under versionFlows.
		JSONArray hr = JSON.parseObject(body(get("/horizon/manager/flow/page.do").param("group", "hr").param("sSearch", "mgr_"))).getJSONArray("datas");
		assertEquals(1, hr.size());
		assertEquals(2, hr.getJSONObject(0).getIntValue("version"));
		assertEquals(2, hr.getJSONObject(0).getJSONArray("versionFlows").size());
		// mgr_trip has no type, so it is found in the empty group.
		JSONArray untyped = JSON.parseObject(body(get("/horizon/manager/flow/page.do").param("group", "empty").param("sSearch", "trip")))
				.getJSONArray("datas");
		assertEquals("mgr_trip", untyped.getJSONObject(0).getString("flowId"));
		// 移交工作的流程列表只列所选的流程
		JSONArray handover = JSON.parseObject(body(get("/horizon/workcenter/handwork/flow/list.do").param("flowId", "mgr_trip")))
				.getJSONArray("datas");
		// Joining size and id in one string shows both in a failure message. The list must hold
		// exactly one row, mgr_trip.
		assertEquals("1 mgr_trip", handover.size() + " " + handover.getJSONObject(0).getString("flowId"));

		// 版本 2 被删除；有实例的流程不删
		JSONObject deleted = JSON.parseObject(body(get("/horizon/manager/flow/delflow.do").param("flowids", "f~mgr_leave;f~mgr_trip")
				.param("versions", "v~2;v~1")));
		assertEquals("true", deleted.getString("mgr_leave"));
		assertEquals("undel", deleted.getString("mgr_trip"));
		// One version row of mgr_leave remains, so its permission row is kept.
		assertEquals(1, WorkflowTestData.count("SELECT ID FROM TW_HZ_FLOW_DEF WHERE FLOWID = 'mgr_leave'"));
		assertEquals(1, WorkflowTestData.count("SELECT ID FROM TPR_HORIZON_RESOURCE_ORG WHERE RES_ID = 'mgr_leave'"));

		// The version delete left one log row, by admin, whose action name carries the deleted
		// version number.
		JSONArray log = JSON.parseObject(body(get("/horizon/manager/flowdef/log/page.do").param("flowId", "mgr_leave")))
				.getJSONArray("datas");
		assertEquals(1, log.size());
		assertEquals("admin", log.getJSONObject(0).getString("userId"));
		assertTrue(log.toString(), log.toString().contains("\"actionName\":\"删除版本2\""));
		// Deleting this entry by id empties the flow's log before the next delete.
		body(get("/horizon/manager/flowdef/log/delete.do").param("ids", log.getJSONObject(0).getString("id")));
		assertEquals(0, WorkflowTestData.count("SELECT ID FROM TW_HZ_FLOW_DEF_LOG WHERE FLOWID = 'mgr_leave'"));
		// 全部版本被删除，流程的权限随之释放
		body(get("/horizon/manager/flow/delflow.do").param("flowids", "f~mgr_leave").param("versions", ""));
		assertEquals(0, WorkflowTestData.count("SELECT ID FROM TW_HZ_FLOW_DEF WHERE FLOWID = 'mgr_leave'"));
		assertEquals(0, WorkflowTestData.count("SELECT ID FROM TPR_HORIZON_RESOURCE_ORG WHERE RES_ID = 'mgr_leave'"));
		// The whole-flow delete writes its own log row, the only one left since the earlier row
		// was deleted.
		assertEquals(1, WorkflowTestData.count("SELECT ID FROM TW_HZ_FLOW_DEF_LOG WHERE FLOWID = 'mgr_leave'"));
	}

	@Test
	public void startableFlowsAreListedSimply() throws Exception {
		// This list answers with status and data, not the datas used by the paged lists.
		JSONObject result = JSON.parseObject(body(get("/horizon/manager/flow/simple/list.do")));
		assertEquals("success", result.getString("status"));
		boolean trip = false;
		for (Object flow : result.getJSONArray("data")) {
			// The simple entries leave out flowName.
			assertTrue(flow.toString(), !((JSONObject) flow).containsKey("flowName"));
			// Entries are matched by the definition row id of mgr_trip, not by its flow id. trip
			// ends up true if any entry matches.
			trip |= ((JSONObject) flow).getString("id").equals(FlowDBUtil.getFlow("mgr_trip", null).getId());
		}
		assertTrue(trip);
	}

	@Test
	public void exteriorUsersAreSetPerUseType() throws Exception {
		// The sample flow has four nodes, listed from Start.
		JSONArray flowNodes = JSON.parseArray(body(get("/horizon/manager/exterioruser/nodelist.do").param("flowId", "mgr_trip")));
		assertEquals(4, flowNodes.size());
		assertEquals("Start", flowNodes.getJSONObject(0).getString("nodeid"));
		// nodeId lists the nodes being set. Each node's settings go in parameters prefixed with
		// its id, such as Node1_author and Node2_reader.
		body(post("/horizon/manager/exterioruser/save.do").param("flowId", "mgr_trip").param("nodeId", "Node1,Node2").param("useType", "mobile")
				.param("useTypeName", "移动端").param("Node1_author", "admin").param("Node2_reader", "hq").param("Node1_limitTime", "2"));
		// check/usetype answers false once the use type is taken for the flow, and true when it is
		// free again.
		assertEquals("false", body(get("/horizon/manager/exterioruser/check/usetype.do").param("flowId", "mgr_trip").param("useType", "mobile")));

		JSONObject row = JSON.parseObject(body(get("/horizon/manager/exterioruser/list.do").param("flowId", "mgr_trip")))
				.getJSONArray("datas").getJSONObject(0);
		assertEquals("移动端", row.getString("useTypeName"));
		// The saved row lists all four flow nodes, not only the two that got settings.
		assertEquals(4, row.getJSONArray("nodeList").size());
		JSONArray nodes = JSON.parseArray(body(get("/horizon/manager/exterioruser/flow/list.do").param("flowId", "mgr_trip").param("useType", "mobile")));
		// Stored ids come back resolved to display names: user admin and department hq.
		assertEquals("管理员", nodes.getJSONObject(0).getString("authorName"));
		assertEquals("总部", nodes.getJSONObject(1).getString("readerName"));
		// 流程列表（带 active 时）带出用途
		JSONObject trip = JSON.parseObject(body(get("/horizon/manager/flow/page.do").param("group", "empty").param("active", "1").param("sSearch", "mgr_trip")))
				.getJSONArray("datas").getJSONObject(0);
		// useType comes back as a JSON array of the flow's use types.
		assertEquals("[\"mobile\"]", trip.getString("useType"));

		// The record to delete is named by its flow id and use type, joined with a hyphen.
		body(get("/horizon/manager/exterioruser/delete.do").param("param", "mgr_trip-mobile"));
		assertEquals("true", body(get("/horizon/manager/exterioruser/check/usetype.do").param("flowId", "mgr_trip").param("useType", "mobile")));
	}

	@Test
	public void calendarHoldsTheWorkingDaysOfADepartmentAndMonth() throws Exception {
		// Saves a two-month range for hq with working hours from 08:30 to 17:30.
		String saved = body(post("/horizon/manager/workcalendar/save.do").param("organId", "D_hq").param("startYM", "2024-03")
				.param("endYM", "2024-04").param("startHM", "08:30").param("endHM", "17:30"));
		assertEquals("true", JSON.parseObject(saved).getString("success"));
		// A second range that overlaps the first by one month is refused with success false.
		assertEquals("false", JSON.parseObject(body(post("/horizon/manager/workcalendar/save.do").param("organId", "D_hq")
				.param("startYM", "2024-04").param("endYM", "2024-05"))).getString("success"));

		JSONObject march = JSON.parseObject(body(month()));
		// gzr lists the working days and xxr counts the rest days. 21 + 10 = 31, the days of the
		// queried month, and the first of the month is a working day.
		assertEquals(21, march.getJSONArray("gzr").size());
		assertEquals("2024-03-01", march.getJSONArray("gzr").getString(0));
		assertEquals(10, march.getIntValue("xxr"));
		// 周六设为工作日，3 月 1 日取消
		body(get("/horizon/manager/workcalendar/workday/save.do").param("deptid", "hq").param("date", "2024-03-02"));
		body(get("/horizon/manager/workcalendar/workday/cancel.do").param("deptid", "hq").param("date", "2024-03-01"));
		// After both changes, the newly added weekend day leads the working-day list.
		assertEquals("2024-03-02", JSON.parseObject(body(month())).getJSONArray("gzr").getString(0));

		// The page of settings is queried with plain hq.
		JSONObject set = JSON.parseObject(body(get("/horizon/manager/workcalendar/page.do").param("organId", "hq")))
				.getJSONArray("datas").getJSONObject(0);
		assertEquals("总部", set.getString("organName"));
		// hourEnd keeps only the hour of the 17:30 end time.
		assertEquals("17", set.getString("hourEnd"));
		// 没有考勤设置的下级部门取上级的年月
		assertEquals("[\"2024-03\",\"2024-04\"]", body(get("/horizon/manager/workcalendar/load/ym.do").param("deptid", "mgr_sub")));

		// Deleting takes the setting id and its start and end split into year and month. It
		// removes the calendar days too, so the month then has no working days.
		body(get("/horizon/manager/workcalendar/delete.do").param("id", set.getString("id")).param("startY", "2024").param("startM", "03")
				.param("endY", "2024").param("endM", "04").param("organId", "hq"));
		assertEquals(0, JSON.parseObject(body(month())).getJSONArray("gzr").size());
		assertEquals(0, WorkflowTestData.count("SELECT ID FROM TW_HZ_ATTENDANCE_SET WHERE ORGAN_ID = 'hq'"));
	}

	@Test
	public void calendarMonthsOfEverySettingOfADepartmentAreLoaded() throws Exception {
		// The finally block removes both settings even if a save fails, since this test does not
		// delete through the web layer.
		try {
			// Two separate ranges: one of two months and one of a single month.
			for (String[] range : new String[][] { { "2024-03", "2024-04" }, { "2024-07", "2024-07" } }) {
				assertEquals("true", JSON.parseObject(body(post("/horizon/manager/workcalendar/save.do").param("organId", "D_hq")
						.param("startYM", range[0]).param("endYM", range[1]).param("startHM", "08:30").param("endHM", "17:30")))
						.getString("success"));
			}
			// load/ym merges the months of every setting of the department into one list, in
			// order.
			assertEquals("[\"2024-03\",\"2024-04\",\"2024-07\"]", body(get("/horizon/manager/workcalendar/load/ym.do").param("deptid", "hq")));
		} finally {
			WorkflowTestData.exec("DELETE FROM TW_HZ_ATTENDANCE_SET WHERE ORGAN_ID = 'hq'");
			WorkflowTestData.exec("DELETE FROM TW_HZ_WORK_CALENDAR WHERE UNITID = 'hq'");
		}
	}

	private static MockHttpServletRequestBuilder month() {
		return get("/horizon/manager/workcalendar/workday/month.do").param("deptid", "hq").param("yearmonth", "2024-03");
	}

	// Builds a definition row with the sample XML. The flow name is the id plus the version, for
	// example mgr_trip v1.
	private static DBFlow flow(String flowId, int version, String type) {
		DBFlow flow = new DBFlow();
		flow.setFlowid(flowId);
		flow.setFlowname(flowId + " v" + version);
		flow.setVersion(version);
		flow.setType(type);
		flow.setXml(WorkflowTestData.FLOW_XML);
		return flow;
	}

	// Finds a tree node by its group field, or fails the test and shows the whole tree.
	private static JSONObject folder(JSONArray tree, String group) {
		for (int i = 0; i < tree.size(); i++) {
			if (group.equals(tree.getJSONObject(i).getString("group"))) {
				return tree.getJSONObject(i);
			}
		}
		throw new AssertionError("no folder " + group + " in " + tree);
	}

	// Sends the request in the test's session and returns the body, without checking the status.
	private String body(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString();
	}
}
