/*
 * Covers the work center through two entry points: session-based screens, after login posts, and
 * the REST endpoints with an accessToken in the JSON body. It tests delegation, hand-over with
 * receive and reject, and the paged personal work lists. The schema is installed once per class:
 * base data for tenant "system", the workflow tables, a second user wc2 in department hq, and four
 * flow definitions. Each test uses its own flow, so its counts do not include work from the
 * others. work seeds one instance with its track and work item, and the tests then compare screen
 * replies with table values read through exec and value.
 */
package com.evtetec.workflow.todo;

import static com.evtetec.wf.WorkflowTestData.exec;
import static com.evtetec.wf.WorkflowTestData.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.core.context.holder.ContextHolder;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.util.encrypt.PasswordEncryptWrap;
import com.evtetec.workflow.todo.entity.WorkList;
import com.evtetec.workflow.todo.service.IWorkEndService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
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
 * 工作中心：委托（代理人看到委托人的待办，取消后委托失效）、工作移交（接收人接收后得到工作项、退回）、个人工作列表的分页与查询，
 * 以及同样的操作经 rest 令牌。用户为 admin（安装后的第一个用户）与 wc2（李四）；每个测试用自己的流程。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// Same context layout as the other screen tests: services in root, controllers in mvc; the
		// injected WebApplicationContext is the mvc one.
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class WorkCenterTest {

	@Autowired
	private WebApplicationContext mvcContext;

	private MockMvc mvc;

	@BeforeClass
	public static void installSchema() {
		// Base data is installed for tenant code "system" before the workflow tables are created,
		// and the logins below use that tenant code.
		String db = TestSchema.create();
		TestSchema.install(TestSchema.dataSource(db), "system");
		TestSchema.create("wf");
		// wc2 logs in as lisi with password "pw"; the stored value is PasswordEncryptWrap's
		// encrypted form of "pw", so login("lisi", "pw") and token("lisi", "pw") match it.
		exec("INSERT INTO TO_HORIZON_USER (ID, NAME, LOGIN_NAME, PASSWORD, ACTIVE, ORDER_NO) VALUES ('wc2', '李四', 'lisi', ?, '1', 2)",
				PasswordEncryptWrap.getEncrypt("pw"));
		// Makes hq the default department of wc2.
		exec("INSERT INTO TOR_HORIZON_USER_DEPT (USER_ID, DEPT_ID, ISDEFAULT, ORDER_NO) VALUES ('wc2', 'hq', 1, 2)");
		String[][] flows = { { "agentflow", "委托流程" }, { "handflow", "移交流程" }, { "listflow", "列表流程" }, { "restflow", "接口流程" } };
		// Definition ids are flowId plus "-1", e.g. "agentflow-1", all version 1 and active, so
		// each flow id has one active definition.
		for (String[] flow : flows) {
			exec("INSERT INTO TW_HZ_FLOW_DEF (ID, FLOWID, FLOWNAME, VERSION, TYPE, ACTIVE, CREATED) VALUES (?, ?, ?, 1, 'wc', '1', '2024-01-01')",
					flow[0] + "-1", flow[0], flow[1]);
		}
	}

	@Before
	public void setUp() {
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
	}

	@Test
	public void agentSeesTheDelegatedWorkAndACancelledDelegationLapses() throws Exception {
		// A single pending item for admin in agentflow, which the delegation should move to the
		// agent.
		work("agentflow", "wca1", "admin", "101", "2024-01-01 10:00:00");
		MockHttpSession admin = login("admin", "horizon");
		MockHttpServletRequestBuilder set = post("/horizon/workcenter/agent/setagent.do").param("agentID", "U_wc2").param("agentName", "李四")
				.param("ids", "agentflow~委托流程").param("actionName", "1").param("movetodo", "1").param("begindate", "2024-01-01")
				.param("enddate", "2099-12-31");
		assertEquals("{\"success\":\"true\",\"message\":\"委托设置成功\"}", body(set, admin));
		// admin's own delegation list shows the new delegation as active (是) with the begin date
		// that was sent.
		JSONObject mine = datas(body(post("/horizon/workcenter/agent/person/list.do").param("flowId", "agentflow"), admin)).getJSONObject(0);
		assertEquals("是", mine.getString("status"));
		assertEquals("2024-01-01", mine.getString("beginDate"));

		MockHttpSession agent = login("lisi", "pw");
		JSONArray history = datas(body(post("/horizon/workcenter/agent/history/list.do").param("flowId", "agentflow"), agent));
		assertEquals("有效", history.getJSONObject(0).getString("status"));
		assertEquals("wca1", todo(token("lisi", "pw"), "agentflow").getJSONObject(0).getString("workId"));
		assertEquals(0, todo(token("admin", "horizon"), "agentflow").size());

		// 取消：委托失效，已交给代理人的待办仍由代理人办理
		assertEquals("{\"success\":\"true\",\"message\":\"取消委托成功\"}", body(post("/horizon/workcenter/agent/setagent.do")
				.param("ids", "agentflow~委托流程").param("actionName", "2").param("begindate", "2024-01-01").param("enddate", "2099-12-31"), admin));
		// The same history query as before now reports the cancelled delegation as 失效.
		history = datas(body(post("/horizon/workcenter/agent/history/list.do").param("flowId", "agentflow"), agent));
		assertEquals("失效", history.getJSONObject(0).getString("status"));
	}

	@Test
	public void receiverGetsTheHandedOverWorkOrRejectsIt() throws Exception {
		// Two items, so one can be handed over singly and the other by the whole-flow transfer.
		work("handflow", "wch1", "admin", "101", "2024-02-01 10:00:00");
		work("handflow", "wch2", "admin", "101", "2024-02-02 10:00:00");
		MockHttpSession admin = login("admin", "horizon");
		// This builder is performed twice; body sets the session on it each time.
		MockHttpServletRequestBuilder items = post("/horizon/workcenter/handwork/item/list.do").param("flowId", "handflow");
		assertEquals("未移交", datas(body(items, admin)).getJSONObject(0).getString("status"));
		// idsList, trackIds and subjectionIds must match what work seeded: the work id, its "t"
		// track and the "-null-" subjection.
		assertEquals("{\"success\":\"true\",\"message\":\"操作成功\"}", body(post("/horizon/workcenter/handwork/transferItem.do")
				.param("receiveUserId", "U_wc2").param("receiveUserName", "李四").param("idsList", "wch1").param("trackIds", "wch1t")
				.param("subjectionIds", "-null-").param("subjectionTypes", ""), admin));
		// Only wch1 was transferred, so it alone changes to 正移交.
		JSONArray itemRows = datas(body(items, admin));
		assertEquals("正移交", row(itemRows, "wch1").getString("status"));
		assertEquals("未移交", row(itemRows, "wch2").getString("status"));
		// 按流程移交：已有待接收移交的 wch1 不再重复
		assertTrue(body(post("/horizon/workcenter/handwork/transfer/flow.do").param("flowId", "handflow").param("receiveUserId", "U_wc2")
				.param("receiveUserName", "李四"), admin).contains("\"true\""));
		// Two pending hand-overs: wch1 from the single transfer and wch2 from the flow transfer,
		// with no second row for wch1.
		assertEquals(2, datas(body(post("/horizon/workcenter/handwork/hwait/list.do").param("flowId", "handflow"), admin)).size());

		MockHttpSession receiver = login("lisi", "pw");
		JSONArray waiting = datas(body(post("/horizon/workcenter/handwork/rwait/list.do").param("flowId", "handflow"), receiver));
		assertEquals(2, waiting.size());
		// receivework takes the hand-over record's id, not the work id, and replies with a map
		// from that id to its message.
		String wch1 = row(waiting, "wch1").getString("id");
		assertEquals("{\"" + wch1 + "\":\"操作成功\"}", body(post("/horizon/workcenter/handwork/receivework.do").param("idsList", wch1), receiver));
		// Receiving moves the work item to wc2 and renames the track's author to the receiver.
		assertEquals("wc2", value("SELECT AUTH_ID FROM TW_HZ_WORKLIST WHERE ID = 'wch1i'"));
		assertEquals("李四", value("SELECT AUTHORNAME FROM TW_HZ_TRACK WHERE ID = 'wch1t'"));
		body(post("/horizon/workcenter/handwork/update.do").param("ids", row(waiting, "wch2").getString("id")).param("status", "99"), receiver);

		assertEquals("wch1", datas(body(post("/horizon/workcenter/handwork/hreceived/list.do").param("flowId", "handflow"), admin))
				.getJSONObject(0).getString("workId"));
		assertEquals("wch2", datas(body(post("/horizon/workcenter/handwork/hreject/list.do").param("flowId", "handflow"), admin))
				.getJSONObject(0).getString("workId"));
		assertEquals("admin", value("SELECT AUTH_ID FROM TW_HZ_WORKLIST WHERE ID = 'wch2i'"));

		// 重新移交、撤销只对移交人自己的移交有效
		String wch2 = row(waiting, "wch2").getString("id");
		// These calls come from the receiver, not from admin who handed the work over, so the
		// status must stay "99".
		body(post("/horizon/workcenter/handwork/update.do").param("ids", wch2).param("status", "0"), receiver);
		body(post("/horizon/workcenter/handwork/cancel.do").param("ids", wch2), receiver);
		assertEquals("99", value("SELECT STATUS FROM TW_HZ_HANDOVERWORK WHERE ID = '" + wch2 + "'"));
		// From admin the same update resets the status to "0", and the cancel after it removes
		// wch2 from the waiting list.
		body(post("/horizon/workcenter/handwork/update.do").param("ids", wch2).param("status", "0"), admin);
		assertEquals("0", value("SELECT STATUS FROM TW_HZ_HANDOVERWORK WHERE ID = '" + wch2 + "'"));
		body(post("/horizon/workcenter/handwork/cancel.do").param("ids", wch2), admin);
		// Nothing is left waiting: wch1 was received and wch2 was cancelled.
		assertEquals(0, datas(body(post("/horizon/workcenter/handwork/hwait/list.do").param("flowId", "handflow"), admin)).size());
	}

	@Test
	public void workListsPageSortFilterAndCount() throws Exception {
		// The send times are ordered wcl1, then wcl3, then wcl2, so wcl2 is the latest.
		work("listflow", "wcl1", "admin", "101", "2024-03-01 10:00:00");
		work("listflow", "wcl2", "admin", "101", "2024-03-03 10:00:00");
		work("listflow", "wcl3", "admin", "101", "2024-03-02 10:00:00");
		exec("UPDATE TW_HZ_WORKLIST SET TITLE = '报销 wcl3' WHERE ID = 'wcl3i'");
		String[][] others = { { "wcl4", "102" }, { "wcl5", "301" }, { "wcl6", "201" }, { "wcl7", "302" }, { "wcl8", "303" } };
		for (String[] other : others) {
			work("listflow", other[0], "admin", other[1], "2024-03-04 10:00:00");
		}
		// An ended instance is put only in the end tables. It feeds the started list and the
		// personal finished list, not the running lists.
		exec("INSERT INTO TW_HZ_INSTANCE_END (ID, FLOWID, FLOWNAME, TITLE, CREATOR, STARTTIME, ENDTIME) VALUES ('wcl9', 'listflow', '列表流程', "
				+ "'已结束 wcl9', 'admin', '2024-03-05 10:00:00', '2024-03-06 10:00:00')");
		exec("INSERT INTO TW_HZ_WORKLIST_END (ID, WORKID, TRACKID, FLOWID, TITLE, AUTH_ID, STATUS_NO, SENDTIME, SUBJECTION_ID) VALUES "
				+ "('wcl9i', 'wcl9', 'wcl9t', 'listflow', '已结束 wcl9', 'admin', '201', '2024-03-05 10:00:00', '-null-')");
		String token = token("admin", "horizon");

		// Page 1 with limit 2. Only the three status-101 items count, so the total is 3; newest
		// send time first gives wcl2 then wcl3, and wcl1 falls on page 2.
		MockHttpServletResponse page = rest("/horizon/rest/todo/page.do", token, "\"requestType\":\"TodoList\",\"flowId\":\"listflow\",\"page\":\"1\",\"limit\":\"2\"");
		JSONObject result = JSON.parseObject(page.getContentAsString());
		assertEquals("3", result.getString("recordsTotal"));
		// The total is also sent in the X-Total-Count header.
		assertEquals("3", page.getHeader("X-Total-Count"));
		assertEquals("wcl2 wcl3", result.getJSONArray("data").getJSONObject(0).getString("workId") + " "
				+ result.getJSONArray("data").getJSONObject(1).getString("workId"));
		// The search word matches only the retitled wcl3.
		assertEquals("wcl3", restData("/horizon/rest/todo/page.do", token, "\"requestType\":\"TodoList\",\"flowId\":\"listflow\",\"search\":\"报销\"")
				.getJSONObject(0).getString("workId"));
		String[][] lists = { { "todo", "BackLog", "wcl4" }, { "todo", "MatterRead", "wcl5" }, { "haddone", "HadDone", "wcl6" },
				{ "haddone", "HadRead", "wcl7" }, { "haddone", "AllowRead", "wcl8" } };
		// Each pair is an endpoint and a requestType; each must return one row, the item seeded
		// with that list's status.
		for (String[] list : lists) {
			JSONArray rows = restData("/horizon/rest/" + list[0] + "/page.do", token, "\"requestType\":\"" + list[1] + "\",\"flowId\":\"listflow\"");
			assertEquals(list[1], 1, rows.size());
			assertEquals(list[1], list[2], rows.getJSONObject(0).getString("workId"));
		}
		// 8 is the count of instances wcl1 to wcl8 seeded for this flow; wcl9 exists only in the
		// end tables.
		assertEquals(8, restData("/horizon/rest/undo/page.do", token, "\"search\":\"listflow\"").size());
		JSONArray started = restData("/horizon/rest/hadstarted/page.do", token, "\"search\":\"wcl\"");
		// The started list for "wcl" begins with the ended wcl9 and reports its end time.
		assertEquals("wcl9 2024-03-06 10:00:00", started.getJSONObject(0).getString("id") + " " + started.getJSONObject(0).getString("endTime"));

		// 个人已办（已结束的实例）
		Map<String, String> login = new HashMap<String, String>();
		// The service is called outside any request, so no filter supplies a context. A Context
		// with user, tenant code and tenant identifier is built by hand and put on this thread.
		login.put(HorizonCore.USER_ID.key(), "admin");
		login.put(HorizonCore.TENANT_CODE.key(), "system");
		login.put(HorizonCore.TENANT_IDENTIFIER.key(), "system");
		Context context = new Context();
		context.regiestContextAttribute(login);
		ContextHolder.setContext(context);
		try {
			WorkList filter = new WorkList();
			filter.setFlowId("listflow");
			// Page 1 of 10 sorted by SENDTIME DESC. The only ended work item for admin in this
			// flow is wcl9i, so the total is "1".
			assertEquals("1", mvcContext.getBean(IWorkEndService.class).findPersonEndList(filter, 1, 10, "SENDTIME DESC").getRecordsTotal());
		} finally {
			// Clears the thread's context even if the assertion fails, so later code on this
			// thread does not run as admin.
			ContextHolder.setContext(null);
		}
	}

	@Test
	public void delegationAndHandOverThroughTheRestToken() throws Exception {
		work("restflow", "wcr1", "admin", "101", "2024-04-01 10:00:00");
		String admin = token("admin", "horizon");
		String agent = token("lisi", "pw");
		// REST takes the plain user id "wc2", where the screen takes "U_wc2". endDate is filled in
		// per call.
		String set = "\"agentId\":\"wc2\",\"agentName\":\"李四\",\"startDate\":\"2024-01-01\",\"endDate\":\"%s\",\"moveTodo\":\"1\","
				+ "\"id\":\"restflow~接口流程\"";
		// An end date earlier than the start date is refused with code "1005"; the second call
		// with a later end date succeeds.
		assertEquals("1005", restResult("/horizon/rest/agent/operate/action.do", admin, String.format(set, "2023-01-01")).getString("code"));
		assertEquals("委托设置成功", restResult("/horizon/rest/agent/operate/action.do", admin, String.format(set, "2099-12-31")).getString("message"));
		assertEquals("是", restData("/horizon/rest/agent/person/page.do", admin, "\"flowId\":\"restflow\"").getJSONObject(0).getString("status"));
		assertEquals("有效", restData("/horizon/rest/agent/page.do", agent, "\"requestType\":\"AgentRecord\",\"flowId\":\"restflow\"")
				.getJSONObject(0).getString("status"));
		assertEquals(1, todo(agent, "restflow").size());
		assertEquals("取消委托成功", restResult("/horizon/rest/agent/cancel/action.do", admin, "\"id\":\"restflow~接口流程\"").getString("message"));

		// A single-item hand-over by REST uses dataId and trackId in place of idsList and
		// trackIds.
		assertTrue(restResult("/horizon/rest/handwork/item/action.do", admin,
				"\"receiveUserId\":\"U_wc2\",\"receiveUserName\":\"李四\",\"dataId\":\"wcr1\",\"trackId\":\"wcr1t\"").getBooleanValue("success"));
		JSONArray waiting = restData("/horizon/rest/handwork/receive/manage/page.do", agent, "\"requestType\":\"HandWorkWaitReceive\",\"flowId\":\"restflow\"");
		String id = waiting.getJSONObject(0).getString("id");
		// As on the screen, the receive is made with the hand-over record's id, and data maps that
		// id to its message.
		JSONObject received = restResult("/horizon/rest/handwork/manage/action.do", agent, "\"requestType\":\"Receive\",\"dataId\":\"" + id + "\"");
		assertEquals("操作成功", received.getJSONObject("data").getString(id));
		assertEquals("wcr1", todo(agent, "restflow").getJSONObject(0).getString("workId"));
		// testConnection is called with neither token nor session and must still report success.
		assertTrue(mvc.perform(post("/horizon/rest/testConnection.do")).andReturn().getResponse().getContentAsString().contains("\"success\":true"));
	}

	/** 流程 flowId 的一个实例：流程跟踪 &lt;workid&gt;t（办理人 user）与其工作项 &lt;workid&gt;i */
	private static void work(String flowId, String workid, String user, String status, String sendtime) {
		// FLOWNAME is set to the flow id itself. The send time doubles as the instance start time,
		// so list order follows it.
		exec("INSERT INTO TW_HZ_INSTANCE (ID, FLOWID, FLOWNAME, TITLE, CREATOR, STARTTIME, VERSION) VALUES (?, ?, ?, ?, ?, ?, 1)", workid, flowId,
				flowId, "事项 " + workid, user, sendtime);
		exec("INSERT INTO TW_HZ_TRACK (ID, WORKID, VERSION, NODEID, NODENAME, FLOWSTATUS, AUTHOR, AUTHORNAME) VALUES (?, ?, 1, 'Node1', '审批', 110, ?, ?)",
				workid + "t", workid, user, user);
		exec("INSERT INTO TW_HZ_WORKLIST (ID, WORKID, TRACKID, VERSION, FLOWID, FLOWNAME, NODEID, NODENAME, TITLE, AUTH_ID, STATUS_NO, SENDTIME, "
				+ "SUBJECTION_ID) VALUES (?, ?, ?, 1, ?, ?, 'Node1', '审批', ?, ?, ?, ?, '-null-')", workid + "i", workid, workid + "t", flowId, flowId,
				"事项 " + workid, user, status, sendtime);
	}

	// The login reply is not checked; a failed login only shows up in later calls made with this
	// session.
	private MockHttpSession login(String loginName, String password) throws Exception {
		MockHttpSession session = new MockHttpSession();
		body(post("/horizon/login/tenant.do").param("tenantCode", "system").param("loginName", loginName).param("password", password), session);
		return session;
	}

	// Logs in by REST and takes data.accessToken from the reply, which rest then puts in each JSON
	// body.
	private String token(String loginName, String password) throws Exception {
		String json = "{\"loginName\":\"" + loginName + "\",\"password\":\"" + password + "\"}";
		String body = mvc.perform(post("/horizon/rest/user/login.do").contentType(MediaType.APPLICATION_JSON).content(json)).andReturn()
				.getResponse().getContentAsString();
		return JSON.parseObject(body).getJSONObject("data").getString("accessToken");
	}

	private JSONArray todo(String token, String flowId) throws Exception {
		return restData("/horizon/rest/todo/page.do", token, "\"requestType\":\"TodoList\",\"flowId\":\"" + flowId + "\"");
	}

	private MockHttpServletResponse rest(String url, String token, String fields) throws Exception {
		// fields must be JSON members without braces, e.g. "\"flowId\":\"x\"" gives
		// {"accessToken":"…","flowId":"x"}.
		String json = "{\"accessToken\":\"" + token + "\"," + fields + "}";
		return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json)).andReturn().getResponse();
	}

	private JSONObject restResult(String url, String token, String fields) throws Exception {
		return JSON.parseObject(rest(url, token, fields).getContentAsString());
	}

	private JSONArray restData(String url, String token, String fields) throws Exception {
		JSONObject result = restResult(url, token, fields);
		// Fails with the whole reply as the message when success is false, then returns the "data"
		// array.
		assertTrue(result.toJSONString(), result.getBooleanValue("success"));
		return result.getJSONArray("data");
	}

	// Performs the request with the given session, so a session that login filled carries the
	// user.
	private String body(MockHttpServletRequestBuilder request, MockHttpSession session) throws Exception {
		return mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString();
	}

	/** 工作ID 为 workId 的一行 */
	private static JSONObject row(JSONArray rows, String workId) {
		for (int i = 0; i < rows.size(); i++) {
			if (workId.equals(rows.getJSONObject(i).getString("workId"))) {
				return rows.getJSONObject(i);
			}
		}
		// Lists the rows in the failure message when the work id is missing.
		throw new AssertionError(workId + " not in " + rows);
	}

	private static JSONArray datas(String viewData) {
		// Screen replies carry their rows under "datas", REST replies under "data".
		return JSON.parseObject(viewData).getJSONArray("datas");
	}
}
