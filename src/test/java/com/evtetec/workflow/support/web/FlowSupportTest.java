package com.evtetec.workflow.support.web;

import static com.evtetec.wf.WorkflowTestData.count;
import static com.evtetec.wf.WorkflowTestData.exec;
import static com.evtetec.wf.WorkflowTestData.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.util.encrypt.PasswordEncryptWrap;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.wf.autotest.vo.BackVo;
import com.evtetec.workflow.designer.wf.WorkFlow;
import com.evtetec.workflow.designer.wf.vo.InstanceNumVO;
import com.evtetec.workflow.designer.wf.vo.TableFieldAuthVO;
import com.evtetec.workflow.designer.wf.vo.TableFieldVO;
import com.evtetec.workflow.support.model.FlowResult;
import com.evtetec.wf.api.HZWork;
import com.evtetec.workflow.flowengine.impl.ProgressivelyInterface;
import com.evtetec.workflow.flowengine.impl.RobotInterface;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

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
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.evtetec.core.context.filter.HorizonContextFilter;

/**
 * 流程办理（com.evtetec.wf 引擎）：流程定义经设计器服务 WorkFlow 保存后，经办理页、易表单与 rest 接口新建、打开、提交、退回到结束，
 * 读回办理历史与流程图。用户为 admin（安装后的第一个用户，部门 hq）与同部门的 h19（并行节点的第二个办理人）。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The root context is the parent of the MVC context, and the injected mvcContext is the
		// child, so MockMvc sees the controllers from spring-mvc.xml together with the root beans.
		// The class-level DirtiesContext with BEFORE_CLASS makes Spring build these contexts anew
		// before this class runs instead of reusing a cached pair.
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class FlowSupportTest {

	// installSchema asserts that saving approve-flow.xml returns this id. Several tests derive
	// variants of the same file under other ids, and most tests create instances of this flow
	// directly.
	private static final String FLOW = "H19_APPROVE";

	// Holds the schema name returned by TestSchema.create. It is static because @BeforeClass runs
	// before any test instance exists, and every WorkFlow, HZWork and saveFlow call passes it
	// along.
	private static String db;

	@Autowired
	private WebApplicationContext mvcContext;

	// Rebuilt in setUp before every test, so each test starts without cookies or sessions from the
	// others.
	private MockMvc mvc;

	@BeforeClass
	public static void installSchema() throws Exception {
		// The returned name is kept in db. Both installs below and every later designer call use
		// that name.
		db = TestSchema.create("manager", "engine");
		// The system install runs before the wf install, and both must finish before the INSERTs
		// below write users, departments and department admins.
		TestSchema.install(TestSchema.dataSource(db), "system");
		TestSchema.install(TestSchema.dataSource(db), "wf");
		// The password is stored through PasswordEncryptWrap, so login("h19", "pw") later succeeds
		// with the plain text.
		exec("INSERT INTO TO_HORIZON_USER (ID, NAME, LOGIN_NAME, PASSWORD, ACTIVE, ORDER_NO) VALUES ('h19', '李审', 'h19', ?, '1', 2)",
				PasswordEncryptWrap.getEncrypt("pw"));
		exec("INSERT INTO TOR_HORIZON_USER_DEPT (USER_ID, DEPT_ID, ISDEFAULT, ORDER_NO) VALUES ('h19', 'hq', 1, 2)");
		// 关系人的组织数据：admin 分管部门 d21（张甲、李乙），部门 d22 的王丙是 d21 的领导
		exec("INSERT INTO TO_HORIZON_DEPT (ID, DEPT_NAME, PARENT_ID, ORDER_NO) VALUES ('d21', '销售部', 'hq', 2), ('d22', '市场部', 'hq', 3)");
		// Each row holds the user id, display name, department and order. The id doubles as the
		// login name, and the order is bound to both ORDER_NO columns.
		for (String[] user : new String[][] { { "h21a", "张甲", "d21", "3" }, { "h21b", "李乙", "d21", "4" }, { "h21c", "王丙", "d22", "5" } }) {
			exec("INSERT INTO TO_HORIZON_USER (ID, NAME, LOGIN_NAME, PASSWORD, ACTIVE, ORDER_NO) VALUES (?, ?, ?, ?, '1', ?)", user[0], user[1],
					user[0], PasswordEncryptWrap.getEncrypt("pw"), user[3]);
			exec("INSERT INTO TOR_HORIZON_USER_DEPT (USER_ID, DEPT_ID, ISDEFAULT, ORDER_NO) VALUES (?, ?, 1, ?)", user[0], user[2], user[3]);
		}
		// Two rows on department d21: admin with OPER_TYPE F and h21c with OPER_TYPE I. The
		// relation test depends on them, and h21b has no row here at all.
		exec("INSERT INTO TO_HORIZON_DEPT_ADMIN (DEPT_ID, USER_ID, OPER_TYPE) VALUES ('d21', 'admin', 'F'), ('d21', 'h21c', 'I')");
		try (InputStream in = FlowSupportTest.class.getResourceAsStream("/support/approve-flow.xml")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// resource as a single UTF-8 string.
			String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// The list passed to saveFlow is a literal "2", the XML and the saving user. The
			// assertion fails setup unless the definition is stored under FLOW.
			assertEquals(FLOW, new WorkFlow().saveFlow(Arrays.asList("2", xml, "admin"), "system", db));
		}
	}

	@Before
	public void setUp() {
		// HorizonContextFilter wraps every mocked request, as it would in the deployed
		// application, before it reaches the controllers.
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
	}

	// Follows one instance through submit, reject, resubmit, the large-amount route to the
	// parallel step, and its end. It then reads the history the engine wrote along the way.
	@Test
	public void approvalIsSubmittedRejectedAndEndsWithItsHistory() throws Exception {
		MockHttpSession admin = login("admin", "horizon");
		// Posting flowId without workId creates a new instance. The title parameter becomes the
		// instance title asserted below.
		MvcResult opened = mvc.perform(post("/horizon/support/open.do").param("flowId", FLOW).param("title", "差旅报销").session(admin))
				.andReturn();
		assertEquals("/module/workflow/index", opened.getModelAndView().getViewName());
		// open.do renders a view, so the FlowResult is read from the model attribute "workFlow"
		// rather than from a response body.
		FlowResult flow = (FlowResult) opened.getModelAndView().getModel().get("workFlow");
		String workId = flow.getWorkId();
		String trackId = flow.getFlowNode().getTrackId();
		// Checks in one string the draft node name, the title, the button ids in their order, and
		// the label of the first button.
		assertEquals("起草 差旅报销 [Submit, Save, Cancel, close] 送审", flow.getFlowNode().getNodeName() + " " + flow.getTitle() + " "
				+ buttons(JSON.parseArray(JSON.toJSONString(flow.getFlowButtons()))) + " " + flow.getFlowButtons().get(0).getButtonName());
		assertEquals("Node1", flow.getNextNodes().get(0).getNodeId());

		// Submit without nextNodes and without an authorKey does not move the track. It answers
		// operateStatus "select" with the candidate nodes, and the default author U_admin comes
		// from the definition.
		JSONObject choose = action(admin, trackId, null, "{\"operate\":\"Submit\",\"operateClazz\":\"flow\"}");
		assertEquals("select Node1 U_admin", choose.getString("operateStatus") + " " + node(choose, 0).getString("nodeId") + " "
				+ node(choose, 0).getJSONObject("authors").getJSONObject("Author").getString("defaultAuthor"));
		// The second Submit names Node1 and U_admin, and sends AMOUNT and comment as plain request
		// parameters. The 5000 stays on the instance and later selects the large-amount route.
		JSONObject submitted = action(admin, trackId, null, submit("Node1", "U_admin"), "AMOUNT", "5000", "comment", "请审批");
		assertEquals("success true", submitted.getString("operateStatus") + " " + submitted.getString("reOpen"));
		assertEquals("Node1 110 admin -null- 101", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " "
				+ value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " " + todo(workId));
		// After the submit, the version table holds two rows with the instance id.
		assertEquals(2, count("SELECT ID FROM TW_HZ_INSTANCE_VERSION WHERE ID=?", workId));

		// 部门审批退回起草，起草人再送审
		String key = authorKey(admin, workId);
		// The authorKey comes from reopening the instance as admin, because the pending Node1 item
		// is a new work item. Reject with operateFlag 0 returns the track to Start with status
		// 130.
		assertEquals("success", action(admin, trackId, key, "{\"operate\":\"Reject\",\"operateFlag\":\"0\"}").getString("operateStatus"));
		assertEquals("Start 130", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " "
				+ value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE WORKID=?", workId));
		// An empty selectAuthor lets the engine pick the node's default author.
		action(admin, trackId, authorKey(admin, workId), submit("Node1", ""));
		// 金额 5000（实例的流程变量）走大额路由到并行的领导审批：部门 hq 的两人各一项，经部门办理
		JSONObject toLeaders = action(admin, trackId, authorKey(admin, workId), "{\"operate\":\"Submit\"}");
		// AMOUNT is not sent again, yet the query offers Node3 with the department author D_hq.
		// The value stored on the first submit still drives the route.
		assertEquals("Node3 D_hq", node(toLeaders, 0).getString("nodeId") + " "
				+ node(toLeaders, 0).getJSONObject("authors").getJSONObject("Author").getString("defaultAuthor"));
		action(admin, trackId, authorKey(admin, workId), submit("Node3", ""));
		// The parallel node gives each hq user a pending item through department hq.
		assertEquals("admin D hq 101;h19 D hq 101", todo(workId));
		// admin finishes his share, but the track stays on Node3 because the item of h19 is still
		// open.
		action(admin, trackId, authorKey(admin, workId), submit("End4", ""));
		assertEquals("Node3", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID=?", workId));
		MockHttpSession second = login("h19", "pw");
		// h19 needs an authorKey read from its own session, so opening the instance as h19 yields
		// its item.
		JSONObject ended = action(second, trackId, authorKey(second, workId), submit("End4", ""));
		assertEquals("success 流程已结束", ended.getString("operateStatus") + " " + ended.getString("operateMsg"));
		// The finished instance no longer has a row in TW_HZ_INSTANCE. Its track is read from
		// TW_HZ_TRACK_END instead.
		assertEquals(0, count("SELECT ID FROM TW_HZ_INSTANCE WHERE ID=?", workId));
		assertEquals("End4 170", value("SELECT NODEID FROM TW_HZ_TRACK_END WHERE WORKID=?", workId) + " "
				+ value("SELECT FLOWSTATUS FROM TW_HZ_TRACK_END WHERE WORKID=?", workId));
		// Six finished items with STATUS_NO 201 remain for the instance in TW_HZ_WORKLIST_END.
		assertEquals(6, count("SELECT ID FROM TW_HZ_WORKLIST_END WHERE WORKID=? AND STATUS_NO='201'", workId));

		JSONArray history = JSON.parseArray(body(post("/horizon/support/history.do").param("workId", workId), admin));
		StringBuilder actions = new StringBuilder();
		for (int i = 0; i < history.size(); i++) {
			// The actions are joined with commas and no leading separator, giving the sequence
			// compared below.
			actions.append(i == 0 ? "" : ",").append(history.getJSONObject(i).getString("action"));
		}
		assertEquals("create,submit,reject,submit,submit,submit,submit", actions.toString());
		// Entry 1 is the first submit, which carries the comment sent as a request parameter on
		// that call.
		assertEquals("请审批", history.getJSONObject(1).getString("comments"));
	}

	/** 办理页的脚本：送审送出选定的下一节点（页面 data-nodes 中的）；退回先询问可退回的节点（operateFlag 为 1），选定后再退回 */
	@Test
	public void pageActionsSendTheChosenNodeAsThePageScriptDoes() throws Exception {
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = open(admin, "flowId", FLOW);
		String trackId = flow.getFlowNode().getTrackId();
		// The next node is serialised from the FlowResult exactly as the page's data-nodes holds
		// it. The page also posts its own nodeId field (Start) and an empty comment.
		JSONObject submitted = action(admin, trackId, flow.getFlowNode().getAuthorKey(), page("Submit", "0", JsonUtil.toJson(flow.getNextNodes().get(0))),
				"nodeId", "Start", "comment", "");
		assertEquals("success 办理成功 Node1", submitted.getString("operateStatus") + " " + submitted.getString("operateMsg") + " "
				+ value("SELECT NODEID FROM TW_HZ_TRACK WHERE ID=?", trackId));
		// operateFlag 1 asks which nodes can be returned to. The answer is "select", offering
		// Start.
		JSONObject choose = action(admin, trackId, authorKey(admin, flow.getWorkId()), page("Reject", "1", ""));
		assertEquals("select Start", choose.getString("operateStatus") + " " + node(choose, 0).getString("nodeId"));
		// The node offered by the query is sent back unchanged, now with operateFlag 0, to carry
		// out the return.
		JSONObject rejected = action(admin, trackId, authorKey(admin, flow.getWorkId()), page("Reject", "0", node(choose, 0).toJSONString()));
		assertEquals("success 办理成功 Start", rejected.getString("operateStatus") + " " + rejected.getString("operateMsg") + " "
				+ value("SELECT NODEID FROM TW_HZ_TRACK WHERE ID=?", trackId));
	}

	/** 办理页脚本的 actionData：按钮的动作与类、操作标识与选定的节点 */
	private static String page(String operate, String operateFlag, String node) {
		// The node JSON is inserted into nextNodes as raw text. An empty string yields an empty
		// array, which the reject query uses.
		return "{\"operate\":\"" + operate + "\",\"operateClazz\":\"flow\",\"operateFlag\":\"" + operateFlag + "\",\"reOpen\":\"false\","
				+ "\"nextNodes\":[" + node + "]}";
	}

	// Requires the instance's department step to carry AgentFlag 1 in approve-flow.xml, so admin's
	// item is recorded with h19 as agent.
	@Test
	public void delegatedWorkGoesToTheAgent() throws Exception {
		// admin 在本流程委托 h19（今天在委托期内）：部门审批（AgentFlag 为 1）给 admin 的待办由 h19 代办
		exec("INSERT INTO TW_HZ_AGENT (ID, USERID, AGENTUSERID, FLOWID, STATUS, BEGINDATE, ENDDATE, SAVETIME) VALUES "
				+ "('h21', 'admin', 'h19', ?, '1', '2000-01-01', '2999-12-31', '')", FLOW);
		// The finally block removes the row again. Otherwise later tests on FLOW would find their
		// items delegated to h19.
		try {
			MockHttpSession admin = login("admin", "horizon");
			FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("flowId", FLOW).session(admin)).andReturn()
					.getModelAndView().getModel().get("workFlow");
			action(admin, flow.getFlowNode().getTrackId(), flow.getFlowNode().getAuthorKey(), submit("Node1", ""));
			String workId = flow.getWorkId();
			// Exactly one pending item is expected after the submit. Its id is reused as the
			// agent's authorKey.
			String itemId = value("SELECT ID FROM TW_HZ_WORKLIST WHERE WORKID=? AND STATUS_NO='101'", workId);
			assertEquals("admin h19", value("SELECT AUTH_ID FROM TW_HZ_WORKLIST WHERE ID=?", itemId) + " "
					+ value("SELECT AGENT_ID FROM TW_HZ_WORKLIST WHERE ID=?", itemId));
			MockHttpSession agent = login("h19", "pw");
			// Opening the instance as h19 returns the same item id, so the agent acts on admin's
			// item rather than on one of its own.
			assertEquals(itemId, authorKey(agent, workId));
			// AMOUNT 100 is sent with this submit to End4, whereas the 5000 of the main test led
			// to Node3.
			JSONObject ended = action(agent, flow.getFlowNode().getTrackId(), itemId, submit("End4", ""), "AMOUNT", "100");
			assertEquals("success 流程已结束", ended.getString("operateStatus") + " " + ended.getString("operateMsg"));
		} finally {
			exec("DELETE FROM TW_HZ_AGENT WHERE ID='h21'");
		}
	}

	// The four replacement pairs move AgentFlag from the department step to Node3 and change
	// Node3's Type attribute. The result is saved under the separate id H31_ORDER, so FLOW is left
	// untouched.
	@Test
	public void theAgentOfASerialAuthorPassesTheWorkToTheNextAuthor() throws Exception {
		// 领导审批为串行（部门 hq：admin、h19 依次办理），admin 在其上委托张甲：张甲代办后轮到 h19，流程不越过 h19
		saveFlow("approve-flow.xml", FLOW, "H31_ORDER", "Name=\"部门审批\" AgentFlag=\"1\"", "Name=\"部门审批\"", "Type=\"2\" ID=\"Node3\"",
				"Type=\"3\" ID=\"Node3\" AgentFlag=\"1\"");
		exec("INSERT INTO TW_HZ_AGENT (ID, USERID, AGENTUSERID, FLOWID, STATUS, BEGINDATE, ENDDATE, SAVETIME) VALUES "
				+ "('h31', 'admin', 'h21a', 'H31_ORDER', '1', '2000-01-01', '2999-12-31', '')");
		try {
			MockHttpSession admin = login("admin", "horizon");
			FlowResult flow = open(admin, "flowId", "H31_ORDER");
			String trackId = flow.getFlowNode().getTrackId();
			String workId = flow.getWorkId();
			// AMOUNT 5000 is sent so that Node3 is reachable from Node1.
			action(admin, trackId, null, submit("Node1", "U_admin"), "AMOUNT", "5000");
			action(admin, trackId, authorKey(admin, workId), submit("Node3", ""));
			// A single pending row is expected. CONCAT turns it into "admin h21a", showing that
			// only admin has an item and that it is delegated.
			assertEquals("admin h21a", value("SELECT CONCAT(AUTH_ID, ' ', AGENT_ID) FROM TW_HZ_WORKLIST WHERE WORKID=? AND STATUS_NO='101'", workId));
			MockHttpSession agent = login("h21a", "pw");
			action(agent, trackId, authorKey(agent, workId), submit("End4", ""));
			// After the agent acts, the track is still on Node3 and the only pending item belongs
			// to h19.
			assertEquals("Node3 h19 -null- 101", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " " + todo(workId));
		} finally {
			exec("DELETE FROM TW_HZ_AGENT WHERE ID='h31'");
			// The flow is deleted after the agent row, in the same finally block, so a failed
			// assertion does not leave either behind.
			new WorkFlow().deleteFlow("H31_ORDER", db, "system");
		}
	}

	@Test
	public void authorsAreMovedAndAdded() throws Exception {
		// 部门审批：admin 转办给 h19（admin 的记为已办），h19 再加签 admin
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("flowId", FLOW).session(admin)).andReturn()
				.getModelAndView().getModel().get("workFlow");
		String trackId = flow.getFlowNode().getTrackId();
		action(admin, trackId, flow.getFlowNode().getAuthorKey(), submit("Node1", ""));
		String workId = flow.getWorkId();
		// The submit JSON contains "Submit" exactly once, so replace swaps only the operate value
		// and keeps the node and author. The result is a Move to h19.
		assertEquals("success", action(admin, trackId, authorKey(admin, workId), submit("Node1", "U_h19").replace("Submit", "Move"))
				.getString("operateStatus"));
		// After the move only h19 holds a pending item. admin's item is no longer pending.
		assertEquals("h19 -null- 101", todo(workId));
		MockHttpSession second = login("h19", "pw");
		// Adding oneself is refused with "error", and no item is created.
		assertEquals("error", action(second, trackId, null, submit("Node1", "U_h19").replace("Submit", "JiaQian")).getString("operateStatus"));
		action(second, trackId, null, submit("Node1", "U_admin").replace("Submit", "JiaQian"));
		// Both users are pending, and the track's AUTHOR column lists them in the order
		// "h19;admin".
		assertEquals("admin -null- 101;h19 -null- 101 h19;admin", todo(workId) + " " + value("SELECT AUTHOR FROM TW_HZ_TRACK WHERE ID=?", trackId));
		// Two finished items remain: admin's item from the move and the one from the original
		// submit.
		assertEquals(2, count("SELECT ID FROM TW_HZ_WORKLIST WHERE WORKID=? AND STATUS_NO='201'", workId));
	}

	@Test
	public void counterSignersSignAndTheTrackReturnsToNormal() throws Exception {
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("flowId", FLOW).session(admin)).andReturn()
				.getModelAndView().getModel().get("workFlow");
		String trackId = flow.getFlowNode().getTrackId();
		action(admin, trackId, flow.getFlowNode().getAuthorKey(), submit("Node1", ""));
		String workId = flow.getWorkId();
		// The counter-sign call needs no authorKey. The track moves to status 120 while both users
		// are pending.
		action(admin, trackId, null, submit("Node1", "U_h19").replace("Submit", "HuiQian"));
		assertEquals("120 admin -null- 101;h19 -null- 101", value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE ID=?", trackId) + " " + todo(workId));
		MockHttpSession second = login("h19", "pw");
		FlowResult signer = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("workId", workId).session(second)).andReturn()
				.getModelAndView().getModel().get("workFlow");
		// The counter-signer sees only Submit, Save and close, without the draft buttons.
		assertEquals("[Submit, Save, close]", buttons(JSON.parseArray(JSON.toJSONString(signer.getFlowButtons()))));
		// The signer submits without nextNodes. The track returns to status 110 on Node1 with
		// admin as the only pending author.
		assertEquals("success", action(second, trackId, null, "{\"operate\":\"Submit\",\"operateFlag\":\"0\"}").getString("operateStatus"));
		assertEquals("110 Node1 admin -null- 101", value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE ID=?", trackId) + " "
				+ value("SELECT NODEID FROM TW_HZ_TRACK WHERE ID=?", trackId) + " " + todo(workId));
	}

	@Test
	public void theSenderRemindsThePendingAuthor() throws Exception {
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("flowId", FLOW).session(admin)).andReturn()
				.getModelAndView().getModel().get("workFlow");
		String trackId = flow.getFlowNode().getTrackId();
		action(admin, trackId, flow.getFlowNode().getAuthorKey(), submit("Node1", "U_h19"));
		String workId = flow.getWorkId();
		// ReMsg takes the comment as a parameter. The log row for action reMsg stores it in
		// COMMENTS and a generated line in MEMO.
		assertEquals("success", action(admin, trackId, null, "{\"operate\":\"ReMsg\"}", "comment", "请尽快").getString("operateStatus"));
		assertEquals("管理员催办:李审 请尽快", value("SELECT MEMO FROM TW_HZ_LOG WHERE WORKID=? AND ACTION='reMsg'", workId) + " "
				+ value("SELECT COMMENTS FROM TW_HZ_LOG WHERE WORKID=? AND ACTION='reMsg'", workId));
		// The reminder leaves one row for h19 in TD_HORIZON_USER keyed by the instance id.
		assertEquals(1, count("SELECT ID FROM TD_HORIZON_USER WHERE DATAID=? AND USERID='h19'", workId));
	}

	@Test
	public void theNodeWaitsForItsSubFlow() throws Exception {
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("flowId", FLOW).session(admin)).andReturn()
				.getModelAndView().getModel().get("workFlow");
		String trackId = flow.getFlowNode().getTrackId();
		action(admin, trackId, flow.getFlowNode().getAuthorKey(), submit("Node1", ""));
		String workId = flow.getWorkId();
		// SubFlow without nextNodes answers with the flows that can be started, and the first one
		// is FLOW itself.
		assertEquals(FLOW, node(action(admin, trackId, null, "{\"operate\":\"SubFlow\"}"), 0).getString("nodeId"));
		// the flow chosen twice: the second cannot start, so the first is cancelled, not left running
		String twice = submit(FLOW, "").replace("Submit", "SubFlow").replace("}]}", "},{\"nodeId\":\"" + FLOW + "\"}]}");
		assertEquals("error", action(admin, trackId, null, twice).getString("operateStatus"));
		// The failed double start leaves no child instance with this parent.
		assertEquals(0, count("SELECT ID FROM TW_HZ_INSTANCE WHERE PARENTWORKID=?", workId));
		assertEquals("success", action(admin, trackId, null, submit(FLOW, "").replace("Submit", "SubFlow")).getString("operateStatus"));
		String childId = value("SELECT ID FROM TW_HZ_INSTANCE WHERE PARENTWORKID=?", workId);
		// Status 160 marks the waiting parent track. TWR_HZ_SUBFLOW links it to the child that was
		// created.
		assertEquals("160 " + childId, value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE ID=?", trackId) + " "
				+ value("SELECT SUBWORKID FROM TWR_HZ_SUBFLOW WHERE WORKID=?", workId));
		// The parent cannot be submitted while the child instance is still open.
		assertEquals("error", action(admin, trackId, null, submit("End4", ""), "AMOUNT", "100").getString("operateStatus"));
		// The child's track is looked up by its own workId, and cancelling the child releases the
		// parent.
		action(admin, value("SELECT ID FROM TW_HZ_TRACK WHERE WORKID=?", childId), null, "{\"operate\":\"Cancel\"}");
		assertEquals("success", action(admin, trackId, null, submit("End4", ""), "AMOUNT", "100").getString("operateStatus"));
		assertEquals(1, count("SELECT ID FROM TW_HZ_INSTANCE_END WHERE ID=?", workId));
	}

	@Test
	public void everyoneTracksUniteAndPassTheReaderNode() throws Exception {
		// 分别办理（每人）给 admin、h19 各一个流程跟踪，都到合并节点后合为一个，经阅办节点（h19 待阅）自动到结束
		try (InputStream in = FlowSupportTest.class.getResourceAsStream("/support/everyone-flow.xml")) {
			// The save result is not asserted here. The flow id H21_EVERYONE is taken from the
			// resource.
			new WorkFlow().saveFlow(Arrays.asList("2", new Scanner(in, "UTF-8").useDelimiter("\\A").next(), "admin"), "system", db);
		}
		try {
			// The steps are moved into runEveryoneFlow so that the finally block deletes the
			// definition even when an assertion fails.
			runEveryoneFlow();
		} finally {
			new WorkFlow().deleteFlow("H21_EVERYONE", db, "system");
		}
	}

	private void runEveryoneFlow() throws Exception {
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("flowId", "H21_EVERYONE").session(admin))
				.andReturn().getModelAndView().getModel().get("workFlow");
		String workId = flow.getWorkId();
		action(admin, flow.getFlowNode().getTrackId(), flow.getFlowNode().getAuthorKey(), submit("Each1", ""));
		assertEquals("admin D hq 101;h19 D hq 101", todo(workId));
		// Each handler gets a separate track on Each1, not a shared one.
		assertEquals(2, count("SELECT ID FROM TW_HZ_TRACK WHERE WORKID=? AND NODEID='Each1'", workId));
		// admin acts on its own track, found through its pending item, so no authorKey is needed.
		action(admin, value("SELECT TRACKID FROM TW_HZ_WORKLIST WHERE WORKID=? AND AUTH_ID='admin' AND STATUS_NO='101'", workId), null,
				"{\"operate\":\"Submit\",\"operateFlag\":\"0\"}");
		// After admin finishes, the merged track with an empty AUTHOR waits on Unite2 for h19.
		assertEquals("Unite2", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID=? AND AUTHOR=''", workId));
		MockHttpSession second = login("h19", "pw");
		JSONObject ended = action(second, value("SELECT TRACKID FROM TW_HZ_WORKLIST WHERE WORKID=? AND STATUS_NO='101'", workId), null,
				"{\"operate\":\"Submit\",\"operateFlag\":\"0\"}");
		assertEquals("success 流程已结束", ended.getString("operateStatus") + " " + ended.getString("operateMsg"));
		// After the end, the reader item of h19 on Read3 is kept in TW_HZ_WORKLIST_END with
		// STATUS_NO 301.
		assertEquals("End4 h19", value("SELECT NODEID FROM TW_HZ_TRACK_END WHERE WORKID=?", workId) + " "
				+ value("SELECT AUTH_ID FROM TW_HZ_WORKLIST_END WHERE WORKID=? AND STATUS_NO='301' AND NODEID='Read3'", workId));
	}

	@Test
	public void robotNodeWaitsUntilItsClassLetsTheTrackGo() throws Exception {
		// 核对（机器人）的 Gate 不放行时流程跟踪停在节点上（没有工作项），放行后再次判断（轮询）沿 NEXTNODEID 到结束
		String workId = startAndSubmit("robot-flow.xml", "H22_ROBOT", "Robot1");
		try {
			String trackId = value("SELECT ID FROM TW_HZ_TRACK WHERE WORKID=?", workId);
			// The robot node leaves the track on Robot1 with status 110 and creates no pending
			// work items.
			assertEquals("Robot1 110 0", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " "
					+ value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " "
					+ count("SELECT ID FROM TW_HZ_WORKLIST WHERE WORKID=? AND STATUS_NO='101'", workId));
			// HZWork acts outside MVC. load must succeed before submitByRobot can evaluate the
			// track.
			HZWork work = new HZWork("admin", null, "system", db);
			assertTrue(work.load(workId));
			assertFalse(work.submitByRobot(trackId));
			Gate.open = true;
			// The && evaluates save only if submitByRobot returned true, so nothing is saved when
			// the gate stays closed.
			assertTrue(work.submitByRobot(trackId) && work.save());
			assertEquals("End2 170", value("SELECT NODEID FROM TW_HZ_TRACK_END WHERE WORKID=?", workId) + " "
					+ value("SELECT FLOWSTATUS FROM TW_HZ_TRACK_END WHERE WORKID=?", workId));
		} finally {
			// open is reset so that a later run, in the same JVM, starts with the gate closed.
			Gate.open = false;
			new WorkFlow().deleteFlow("H22_ROBOT", db, "system");
		}
	}

	@Test
	public void progressivelyNodeGoesLevelByLevel() throws Exception {
		// 逐级审批：admin 办理后 NextLevel 给出 h19 留在节点上；h19 办理后给出的 admin 已办理过，流转到结束
		String workId = startAndSubmit("level-flow.xml", "H22_LEVEL", "Level1");
		try {
			MockHttpSession admin = login("admin", "horizon");
			String trackId = value("SELECT ID FROM TW_HZ_TRACK WHERE WORKID=?", workId);
			// admin submits toward End2, but NextLevel names h19, so the track stays on Level1
			// with both users in AUTHOR.
			action(admin, trackId, authorKey(admin, workId), submit("End2", ""));
			assertEquals("Level1 admin;h19 h19 -null- 101", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " "
					+ value("SELECT AUTHOR FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " " + todo(workId));
			MockHttpSession second = login("h19", "pw");
			// For h19, NextLevel returns admin, who has already handled the node, and the flow
			// ends.
			JSONObject ended = action(second, trackId, authorKey(second, workId), submit("End2", ""));
			assertEquals("success 流程已结束", ended.getString("operateStatus") + " " + ended.getString("operateMsg"));
		} finally {
			new WorkFlow().deleteFlow("H22_LEVEL", db, "system");
		}
	}

	/** 保存 support 下的流程定义，admin 新建实例并提交到 nodeId */
	private String startAndSubmit(String file, String flowId, String nodeId) throws Exception {
		// Shared by the robot and level tests. The definition is saved with the same arguments as
		// in installSchema.
		try (InputStream in = FlowSupportTest.class.getResourceAsStream("/support/" + file)) {
			new WorkFlow().saveFlow(Arrays.asList("2", new Scanner(in, "UTF-8").useDelimiter("\\A").next(), "admin"), "system", db);
		}
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("flowId", flowId).session(admin)).andReturn()
				.getModelAndView().getModel().get("workFlow");
		// The work item and track come from the freshly created FlowResult, and the author is
		// fixed to U_admin.
		action(admin, flow.getFlowNode().getTrackId(), flow.getFlowNode().getAuthorKey(), submit(nodeId, "U_admin"));
		return flow.getWorkId();
	}

	/** 机器人节点的类：open 时放行，下一节点为 End2 */
	public static class Gate implements RobotInterface {
		/**
		 * Static, because the test never holds the instance whose isContinue the engine calls. It
		 * stays false until a test opens it.
		 */
		static boolean open;

		public boolean isContinue(String workId, String nodeId, String trackId, LinkedHashMap<String, Object> paramMap) {
			// NEXTNODEID is put on every call, even when the method returns false.
			paramMap.put("NEXTNODEID", "Line2~End2");
			// The track continues only when the flag is set and the engine asks about Robot1.
			return open && "Robot1".equals(nodeId);
		}
	}

	/** 逐级审批的类：admin 的下一级为 h19，h19 的为 admin */
	public static class NextLevel implements ProgressivelyInterface {
		public String getNextUserForProgressively(LinkedHashMap handleData) {
			// Example: with CurUserID "admin" the result is "U_h19", with the prefix. For any
			// other user it is the bare "admin", which has already acted in the level test.
			return "admin".equals(handleData.get("CurUserID")) ? "U_h19" : "admin";
		}
	}

	@Test
	public void aRoleIsNamedAndItsUsersGetTheWork() throws Exception {
		// 角色 h28（admin、h19）：设计器给出角色名，部门审批（并行）的办理人为该角色时两人各一项待办
		exec("INSERT INTO TO_HORIZON_ROLE (ID, ROLE_NAME) VALUES ('h28', '审核员')");
		exec("INSERT INTO TOR_HORIZON_USER_ROLE (USER_ID, ROLE_ID) VALUES ('admin', 'h28'), ('h19', 'h28')");
		// The pairs replace the Person author with the Role R_h28 and change Node1's Type
		// attribute. The variant is saved as H28_ROLE.
		saveFlow("approve-flow.xml", FLOW, "H28_ROLE", "<Person>U_admin</Person></Author>", "<Role>R_h28</Role></Author>",
				"Type=\"1\" ID=\"Node1\"", "Type=\"2\" ID=\"Node1\"");
		try {
			// getCnName maps five positional ids to names. Only the fourth, a role id here, is
			// filled, so only that position comes back named.
			assertEquals("[, , , 审核员, ]", new WorkFlow().getCnName(Arrays.asList("", "", "", "h28", ""), db, "system").toString());
			MockHttpSession admin = login("admin", "horizon");
			FlowResult flow = open(admin, "flowId", "H28_ROLE");
			action(admin, flow.getFlowNode().getTrackId(), null, submit("Node1", ""));
			// Both role members get a pending item whose subjection is role h28.
			assertEquals("admin R h28 101;h19 R h28 101", todo(flow.getWorkId()));
		} finally {
			new WorkFlow().deleteFlow("H28_ROLE", db, "system");
			exec("DELETE FROM TOR_HORIZON_USER_ROLE WHERE ROLE_ID='h28'");
			exec("DELETE FROM TO_HORIZON_ROLE WHERE ID='h28'");
		}
	}

	@Test
	public void routerRelationsGiveTheAuthorsAndAnUnknownRelationIsRefused() throws Exception {
		// 路由 Line1：起草人 admin 的直接下级（d21 的两人），再次到达时加上以前办理人张甲的部门联合办理人（d21 的领导王丙）
		saveFlow("relation-flow.xml");
		try {
			MockHttpSession admin = login("admin", "horizon");
			String trackId = open(admin, "flowId", "H21_RELATION").getFlowNode().getTrackId();
			String query = "{\"operate\":\"Submit\",\"operateClazz\":\"flow\"}";
			// For admin, who has a department-admin row on d21, the default author lists both d21
			// users.
			assertEquals("U_h21a;U_h21b", author(action(admin, trackId, null, query)));
			// 李乙不管理部门：没有直接下级，不是他自己
			MockHttpSession h21b = login("h21b", "pw");
			// h21b has no department-admin row, so the query offers an empty default author.
			assertEquals("", author(action(h21b, open(h21b, "flowId", "H21_RELATION").getFlowNode().getTrackId(), null, query)));
			action(admin, trackId, null, submit("Node1", ""));
			action(login("h21a", "pw"), trackId, null, "{\"operate\":\"Reject\",\"operateFlag\":\"0\"}");
			// On the second arrival, h21c of d22 is added to the authors through the department of
			// h21a, the earlier handler.
			JSONObject again = action(admin, trackId, null, query);
			assertEquals("U_h21a;U_h21b;U_h21c/D_d22 张甲;李乙;王丙(市场部)", author(again) + " "
					+ node(again, 0).getJSONObject("authors").getJSONObject("Author").getString("defaultAuthorName"));
			action(admin, trackId, null, submit("Node1", ""));
			// The definition names an unconfigured relation for End3, so the submit fails and the
			// message reports the missing entry in the adapter configuration.
			JSONObject refused = action(login("h21c", "pw"), trackId, null, submit("End3", ""));
			assertEquals("error workflow-conf/workflow-adapter.xml 中没有配置 relation nobody", refused.getString("operateStatus") + " "
					+ refused.getString("operateMsg"));
		} finally {
			new WorkFlow().deleteFlow("H21_RELATION", db, "system");
		}
	}

	@Test
	public void workPastItsNodeLimitIsCountedOverdue() throws Exception {
		// 部门办理的时限为 2 天：工作项的期限同时限记录；两个实例的时间都移到 3 天前，部门办理上的一个超期
		saveFlow("relation-flow.xml");
		try {
			MockHttpSession admin = login("admin", "horizon");
			FlowResult flow = open(admin, "flowId", "H21_RELATION");
			action(admin, flow.getFlowNode().getTrackId(), null, submit("Node1", ""));
			String workId = flow.getWorkId();
			String waiting = open(admin, "flowId", "H21_RELATION").getWorkId();
			// Both the smallest and the largest LIMITTIME on Node1 equal the task's node limit, so
			// every item on the node carries the same limit.
			String limit = value("SELECT NODELIMITTIME FROM TW_HZ_TASK WHERE WORKID=?", workId);
			assertEquals(limit + " " + limit, value("SELECT MIN(LIMITTIME) FROM TW_HZ_WORKLIST WHERE WORKID=? AND NODEID='Node1'", workId) + " "
					+ value("SELECT MAX(LIMITTIME) FROM TW_HZ_WORKLIST WHERE WORKID=? AND NODEID='Node1'", workId));
			// %1$s takes the column and %% leaves a single % for MySQL. String.format(back,
			// "SENDTIME") gives DATE_FORMAT(SENDTIME - INTERVAL 3 DAY, '%Y-%m-%d %H:%i:%s').
			String back = "DATE_FORMAT(%1$s - INTERVAL 3 DAY, '%%Y-%%m-%%d %%H:%%i:%%s')";
			// The instance that was only created, and never submitted, is shifted as well. It
			// counts as approved work but not as overdue.
			exec("UPDATE TW_HZ_WORKLIST SET SENDTIME=" + String.format(back, "SENDTIME") + ", DOTIME=" + String.format(back, "DOTIME")
					+ ", LIMITTIME=" + String.format(back, "LIMITTIME") + " WHERE WORKID IN (?, ?)", workId, waiting);
			exec("UPDATE TW_HZ_TRACK SET RECEIVETIME=" + String.format(back, "RECEIVETIME") + " WHERE WORKID IN (?, ?)", workId, waiting);
			// The first ten characters of the shifted send time are its date, which selects the
			// day in the chart query.
			String day = value("SELECT SENDTIME FROM TW_HZ_WORKLIST WHERE WORKID=? AND NODEID='Node1'", workId).substring(0, 10);
			JSONObject overdue = JSON.parseObject(body(post("/horizon/statis/extended/flow/list/chart.do").param("statisType", "day")
					.param("dayTime", day).param("size", "10"), admin)).getJSONArray("datas").getJSONObject(0);
			// One overdue item out of two counted for the flow.
			assertEquals("H21_RELATION 1 2", overdue.getString("flowId") + " " + overdue.getString("extendedCount") + " "
					+ overdue.getString("approvalCount"));
		} finally {
			new WorkFlow().deleteFlow("H21_RELATION", db, "system");
		}
	}

	@Test
	public void getBackAfterAReturnWithinTheSameSecond() throws Exception {
		// 送审给 h19，h19 退回，再送审：全部时间同一秒时起草人仍可拿回
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = open(admin, "flowId", FLOW);
		String trackId = flow.getFlowNode().getTrackId();
		String workId = flow.getWorkId();
		action(admin, trackId, null, submit("Node1", "U_h19"));
		action(login("h19", "pw"), trackId, null, "{\"operate\":\"Reject\",\"operateFlag\":\"0\"}");
		action(admin, trackId, null, submit("Node1", "U_h19"));
		// In a single-table MySQL UPDATE the assignments run left to right. DOTIME therefore
		// copies the already rewritten SENDTIME, while items never done keep NULL.
		exec("UPDATE TW_HZ_WORKLIST SET SENDTIME='2024-05-06 10:00:00', DOTIME=CASE WHEN DOTIME IS NULL THEN NULL ELSE SENDTIME END "
				+ "WHERE WORKID=?", workId);
		exec("UPDATE TW_HZ_TRACK SET RECEIVETIME='2024-05-06 10:00:00' WHERE WORKID=?", workId);
		assertTrue(buttons(JSON.parseArray(JSON.toJSONString(open(admin, "workId", workId).getFlowButtons()))).contains("GetBack"));
		assertEquals("success", action(admin, trackId, null, "{\"operate\":\"GetBack\"}").getString("operateStatus"));
		// GetBack returns the track to Start with status 190 and gives admin a new pending item.
		assertEquals("Start 190 admin -null- 101", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " "
				+ value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE WORKID=?", workId) + " " + todo(workId));
	}

	@Test
	public void restAgentSettingForTwoFlowsDelegatesBoth() throws Exception {
		// admin 经 rest 委托 h19 办理两个流程：每个流程一行委托，两个流程的新待办都由 h19 代办
		saveFlow("approve-flow.xml", FLOW, "H21_SECOND", "<FlowName>报销审批</FlowName>", "<FlowName>差旅审批</FlowName>");
		try {
			String token = token("admin", "horizon");
			// The id field lists flowId~flowName pairs separated by ";". The agent service writes
			// one TW_HZ_AGENT row per pair.
			JSONObject set = JSON.parseObject(rest("/horizon/rest/agent/operate/action.do", token, "\"agentId\":\"h19\",\"agentName\":\"李审\","
					+ "\"startDate\":\"2024-01-01\",\"endDate\":\"2999-12-31\",\"moveTodo\":\"0\",\"id\":\"" + FLOW + "~报销审批;H21_SECOND~差旅审批\""));
			assertEquals("委托设置成功", set.getString("message"));
			assertEquals("H19_APPROVE=报销审批 H21_SECOND=差旅审批", value("SELECT GROUP_CONCAT(CONCAT(FLOWID, '=', FLOWNAME) ORDER BY FLOWID "
					+ "SEPARATOR ' ') FROM TW_HZ_AGENT WHERE USERID='admin' AND AGENTUSERID='h19' AND STATUS='1'"));
			MockHttpSession admin = login("admin", "horizon");
			String agent = token("h19", "pw");
			for (String flowId : new String[] { FLOW, "H21_SECOND" }) {
				FlowResult flow = open(admin, "flowId", flowId);
				action(admin, flow.getFlowNode().getTrackId(), null, submit("Node1", ""));
				assertTrue(flowId, rest("/horizon/rest/todo/page.do", agent, "\"requestType\":\"TodoList\",\"flowId\":\"" + flowId + "\"")
						.contains(flow.getWorkId()));
			}
		} finally {
			// Deleting by USERID removes the agent rows of both flows at once.
			exec("DELETE FROM TW_HZ_AGENT WHERE USERID='admin'");
			new WorkFlow().deleteFlow("H21_SECOND", db, "system");
		}
	}

	/** 保存 support 下的流程定义，replace 为成对的替换 */
	private static void saveFlow(String file, String... replace) throws Exception {
		// The replacement pairs are applied in order, and each String.replace changes every
		// occurrence. An odd number of arguments throws ArrayIndexOutOfBoundsException on the
		// missing partner.
		try (InputStream in = FlowSupportTest.class.getResourceAsStream("/support/" + file)) {
			String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			for (int i = 0; i < replace.length; i += 2) {
				xml = xml.replace(replace[i], replace[i + 1]);
			}
			new WorkFlow().saveFlow(Arrays.asList("2", xml, "admin"), "system", db);
		}
	}

	/** 新建（flowId）或打开（workId）实例 */
	private FlowResult open(MockHttpSession session, String param, String value) throws Exception {
		// Only the parameter name differs. flowId creates a new instance and workId opens an
		// existing one for the session's user.
		return (FlowResult) mvc.perform(post("/horizon/support/open.do").param(param, value).session(session)).andReturn().getModelAndView()
				.getModel().get("workFlow");
	}

	/** 提交时第一个可选节点的默认办理人 */
	private static String author(JSONObject action) {
		// Reads the default author of the first candidate node from a "select" answer.
		return node(action, 0).getJSONObject("authors").getJSONObject("Author").getString("defaultAuthor");
	}

	@Test
	public void easyFormStartsOpensAndActs() throws Exception {
		MockHttpSession admin = login("admin", "horizon");
		// The easy-form endpoints answer with JSON bodies rather than a view model.
		JSONObject started = JSON.parseObject(body(post("/horizon/support/startInstance.do").param("flowId", FLOW), admin));
		String workId = started.getString("workId");
		String trackId = started.getJSONObject("flowNode").getString("trackId");
		JSONObject opened = JSON.parseObject(body(post("/horizon/support/openInstance.do").param("workId", workId), admin));
		// Without a title parameter the new instance takes the flow name as its title.
		assertEquals("起草 报销审批", opened.getJSONObject("flowNode").getString("nodeName") + " " + opened.getString("title"));
		JSONObject saved = JSON.parseObject(body(post("/horizon/support/easyaction.do").param("workId", workId).param("trackId", trackId)
				.param("actionData", "{\"operate\":\"Save\"}").param("title", "易表单报销"), admin));
		// The title parameter sent with Save is written to TW_HZ_INSTANCE.
		assertEquals("success true", saved.getString("operateStatus") + " " + saved.getString("reOpen"));
		assertEquals("易表单报销", value("SELECT TITLE FROM TW_HZ_INSTANCE WHERE ID=?", workId));
		JSONObject other = JSON.parseObject(body(post("/horizon/support/easyaction.do").param("workId", workId).param("trackId", trackId)
				.param("actionData", "{\"operate\":\"Print\",\"operateClazz\":\"print\"}"), admin));
		// An action of class print is not handled by easyaction.do and answers "error".
		assertEquals("error", other.getString("operateStatus"));
		JSONObject cancelled = JSON.parseObject(body(post("/horizon/support/easyaction.do").param("workId", workId).param("trackId", trackId)
				.param("actionData", "{\"operate\":\"Cancel\"}"), admin));
		// Cancel ends the instance, and its track moves to TW_HZ_TRACK_END with status 150.
		assertEquals("success 150", cancelled.getString("operateStatus") + " "
				+ value("SELECT FLOWSTATUS FROM TW_HZ_TRACK_END WHERE WORKID=?", workId));
	}

	@Test
	public void restCallsOpenActAndReadTheHistory() throws Exception {
		String token = token("admin", "horizon");
		JSONObject opened = JSON.parseObject(rest("/horizon/rest/flow/support/open.do", token, "\"flowId\":\"" + FLOW + "\""));
		String workId = opened.getString("workId");
		String trackId = opened.getJSONObject("flowNode").getString("trackId");
		String work = "\"workId\":\"" + workId + "\",\"trackId\":\"" + trackId + "\",";
		// A Reject on the draft node is refused. The REST wrapper reports success "false".
		JSONObject denied = JSON.parseObject(rest("/horizon/rest/flow/support/action.do", token,
				work + "\"actionData\":{\"operate\":\"Reject\",\"operateClazz\":\"flow\"}"));
		assertEquals("false", denied.getString("success"));
		JSONObject submitted = JSON.parseObject(rest("/horizon/rest/flow/support/action.do", token, work + "\"comment\":\"rest\","
				+ "\"actionData\":{\"operate\":\"Submit\",\"operateClazz\":\"flow\",\"operateFlag\":\"0\"}"));
		assertEquals("success", submitted.getString("operateStatus"));
		JSONArray history = JSON.parseArray(rest("/horizon/rest/flow/support/history.do", token, "\"workId\":\"" + workId + "\""));
		assertEquals("submit rest", history.getJSONObject(1).getString("action") + " " + history.getJSONObject(1).getString("comments"));
		// close with reOpen false succeeds without moving the instance.
		JSONObject closed = JSON.parseObject(rest("/horizon/rest/flow/support/action.do", token,
				work + "\"actionData\":{\"operate\":\"close\",\"operateClazz\":\"flow\",\"reOpen\":\"false\"}"));
		assertEquals("success", closed.getString("operateStatus"));
	}

	@Test
	public void chartShowsTheInstanceAndTheDefinitionWithCounts() throws Exception {
		MockHttpSession admin = login("admin", "horizon");
		FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("flowId", FLOW).session(admin)).andReturn()
				.getModelAndView().getModel().get("workFlow");
		action(admin, flow.getFlowNode().getTrackId(), flow.getFlowNode().getAuthorKey(), submit("Node1", ""));
		// The instance chart contains the current node and the history written by the submit
		// above.
		JSONObject instance = chart(body(post("/horizon/flowchart/data.do").param("workId", flow.getWorkId()), admin));
		assertEquals("Node1", instance.getJSONObject("Map").getJSONObject("NowNodes").getJSONObject("node").getString("ID"));
		assertEquals("submit", instance.getJSONArray("Historys").getJSONObject(1).getString("action"));
		// With instanceNum true, the definition chart adds per-node counts that include Node1.
		JSONObject definition = chart(body(post("/horizon/flowchart/data.do").param("flowId", FLOW).param("instanceNum", "true"), admin));
		assertEquals("报销审批", definition.getJSONObject("MapXML").getString("title"));
		assertTrue(definition.getJSONObject("Map").getJSONArray("InstanceNums").toJSONString().contains("\"nodeid\":\"Node1\""));

		// The image data is the Base64 of the three bytes "png". The download must echo them back
		// unchanged.
		MockHttpServletResponse image = mvc.perform(post("/horizon/flowchart/download.do").param("imageName", "流程图.png")
				.param("imageData", "data:image/png;base64," + Base64.getEncoder().encodeToString("png".getBytes())).session(admin))
				.andReturn().getResponse();
		assertEquals("png", image.getContentAsString());
		// The file name appears percent-encoded as UTF-8 in the Content-disposition header.
		assertTrue(image.getHeader("Content-disposition").contains("%E6%B5%81"));
	}

	@Test
	public void designerServiceSavesChecksAndTestRunsFlows() throws Exception {
		WorkFlow workFlow = new WorkFlow();
		String xml = workFlow.getXMLFlow(Arrays.asList(FLOW), db);
		assertTrue(xml.contains("<FlowName>报销审批</FlowName>"));
		// The result for an existing flow is compared again after the second save and after the
		// deletion below.
		assertEquals("1", workFlow.checkFlowID(FLOW, db));
		assertEquals(0, workFlow.checkXMLFlow(xml, db).size());
		// Renaming the End4 node to End9 leaves route Line5 from Node3 without a target. Exactly
		// that problem is expected first.
		List<List<String>> problems = workFlow.checkXMLFlow(xml.replace("NodeID=\"End4\" NodeName=\"结束\" SortNum=\"1\"><Condition/>",
				"NodeID=\"End9\" NodeName=\"结束\" SortNum=\"1\"><Condition/>"), db);
		assertEquals("[Node3, 路由Line5指向不存在的节点]", problems.get(0).toString());
		assertEquals("[管理员, 总部, , , ]", workFlow.getCnName(Arrays.asList("admin", "hq", "", "", ""), db, "system").toString());
		assertEquals("财务", workFlow.getModeNameList(db).get(0).getTypename());
		assertEquals(FLOW, ((Map<?, ?>) workFlow.getFlowList("system", "admin", db).get(0)).get("flowid"));
		assertEquals("[[金额, AMOUNT]]", workFlow.getFlowVars(FLOW, db).toString());
		assertEquals(FLOW, workFlow.saveFlow(Arrays.asList("2", xml, "admin"), "system", db));
		// The version given as "2" is deleted and the flow id is returned. The check then reports
		// "1" again.
		assertEquals("2 " + FLOW, workFlow.checkFlowID(FLOW, db) + " " + workFlow.deleteFlow(FLOW, "2", db, "system"));
		assertEquals("1", workFlow.checkFlowID(FLOW, db));

		// The module id returned on save is expected as the first entry of the Node modules.
		// Deleting it returns true.
		String module = workFlow.saveNodeModule("审批模板", "Node", "<WorkflowProcess Type=\"1\"/>", db);
		assertEquals(module, workFlow.getNodeModuleList("Node", db).get(0).get("id"));
		assertTrue(workFlow.delNodeModule(module, db));

		BackVo started = workFlow.test_StartInstance(FLOW, "admin", "system", db);
		assertEquals("Node1", started.getNextNodes().get(0).get("nodeid"));
		BackVo submitted = workFlow.test_SubmitContinue(started.getWorkid(), "Node1", "U_admin");
		assertEquals("Node1 管理员", submitted.getCurNodes().get(0).get("nodeid") + " " + submitted.getCurNodes().get(0).get("authorname"));
		// The test run leaves no row for its workid in TW_HZ_INSTANCE.
		assertEquals(0, count("SELECT ID FROM TW_HZ_INSTANCE WHERE ID=?", started.getWorkid()));
		workFlow.clearFromMap(started.getWorkid());
		// After clearFromMap, test_Submit on the same workid reports failure.
		assertFalse(workFlow.test_Submit(started.getWorkid(), "Node1").isSuccess());

		TableFieldVO field = new TableFieldVO();
		field.setId("");
		field.setFormid("F1");
		field.setTableid("T_BX");
		field.setFieldid("AMOUNT");
		field.setFieldname("金额");
		assertTrue(workFlow.saveOutFormField(Arrays.asList(field), "F1", 1, db));
		TableFieldAuthVO auth = workFlow.getFormFieldsAuthInfoById("", "F1", db);
		// Form fields are keyed as table id, an underscore and field id, giving T_BX_AMOUNT.
		assertEquals("T_BX_AMOUNT=金额 T_BX_AMOUNT", auth.getAllformfields() + " " + auth.getReadfield());
		auth.setAuthName("只读");
		// The first save of the authorisation returns a 32-character value.
		assertEquals(32, workFlow.saveFormFieldDefineInfo(auth, db).length());
		// The copy has a new id but the same form and name, so the save is refused as a repeat.
		assertEquals("saveFormFieldsAuthRepeat", workFlow.saveFormFieldDefineInfo(copy(auth), db));
	}

	// Copies only the form id and the authorisation name, which is enough for
	// saveFormFieldDefineInfo to find a duplicate.
	private static TableFieldAuthVO copy(TableFieldAuthVO auth) {
		TableFieldAuthVO other = new TableFieldAuthVO();
		other.setId("x");
		other.setFormid(auth.getFormid());
		other.setAuthName(auth.getAuthName());
		return other;
	}

	/** 提交到节点 nodeId，办理人为 author（为空时为默认办理人） */
	private static String submit(String nodeId, String author) {
		// operateFlag 0 and a single next node with selectAuthor. Because "Submit" occurs only
		// once, callers derive Move, JiaQian, HuiQian and SubFlow bodies with replace.
		return "{\"operate\":\"Submit\",\"operateFlag\":\"0\",\"nextNodes\":[{\"nodeId\":\"" + nodeId + "\",\"authors\":{\"Author\":"
				+ "{\"selectAuthor\":\"" + author + "\"}}}]}";
	}

	private JSONObject action(MockHttpSession session, String trackId, String authorKey, String actionData, String... params)
			throws Exception {
		// The workId is read from TW_HZ_TRACK, so callers need only the track id. An unknown track
		// gives whatever value returns for no row.
		String workId = value("SELECT WORKID FROM TW_HZ_TRACK WHERE ID=?", trackId);
		MockHttpServletRequestBuilder request = post("/horizon/support/action.do").param("workId", workId).param("trackId", trackId)
				.param("actionData", actionData);
		// authorKey is optional. Many calls pass null and let the engine find the session user's
		// item.
		if (authorKey != null) {
			request.param("authorKey", authorKey);
		}
		// Extra parameters come in name/value pairs, and an odd count fails on the missing value.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return JSON.parseObject(body(request, session));
	}

	/** 用户打开实例时的工作项 */
	private String authorKey(MockHttpSession session, String workId) throws Exception {
		// Reopening as the session's user yields the key of that user's current item. This key
		// changes after every step, so callers fetch it again before each action.
		FlowResult flow = (FlowResult) mvc.perform(post("/horizon/support/open.do").param("workId", workId).session(session)).andReturn()
				.getModelAndView().getModel().get("workFlow");
		return flow.getFlowNode().getAuthorKey();
	}

	/** 实例的待办：办理人 主体类型 主体ID 状态 */
	private static String todo(String workId) {
		List<?> rows = com.evtetec.db.Access.getMultiList("SELECT AUTH_ID, SUBJECTION_TYPE, SUBJECTION_ID, STATUS_NO FROM TW_HZ_WORKLIST "
				+ "WHERE WORKID=? AND STATUS_NO='101' ORDER BY AUTH_ID", Arrays.asList(workId), null);
		StringBuilder sb = new StringBuilder();
		for (Object row : rows) {
			List<?> cells = (List<?>) row;
			// Rows are joined with ";" in AUTH_ID order. A null SUBJECTION_TYPE adds nothing,
			// while a null SUBJECTION_ID would print "null".
			sb.append(sb.length() == 0 ? "" : ";").append(cells.get(0)).append(cells.get(1) == null ? "" : " " + cells.get(1)).append(" ")
					.append(cells.get(2)).append(" ").append(cells.get(3));
		}
		return sb.toString();
	}

	private static JSONObject node(JSONObject action, int index) {
		// Index 0 is the first candidate node. A missing nextNodes array fails with a
		// NullPointerException.
		return action.getJSONArray("nextNodes").getJSONObject(index);
	}

	private static String buttons(JSONArray buttons) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < buttons.size(); i++) {
			// Only the buttonId of each button is listed, comma-separated inside brackets, for
			// example "[Submit, Save, close]".
			sb.append(i == 0 ? "" : ", ").append(buttons.getJSONObject(i).getString("buttonId"));
		}
		return sb.append("]").toString();
	}

	/** 流程图数据：两次 Base64、URL 编码的 JSON 的根 */
	private static JSONObject chart(String data) throws Exception {
		Base64.Decoder decoder = Base64.getMimeDecoder();
		// The outer Base64 is decoded to text that is itself Base64. Its bytes are then read as
		// UTF-8 and URL-decoded into the JSON. The MIME decoder tolerates line breaks in the data.
		String json = URLDecoder.decode(new String(decoder.decode(new String(decoder.decode(data), StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8), "UTF-8");
		return JSON.parseObject(json);
	}

	private MockHttpSession login(String loginName, String password) throws Exception {
		MockHttpSession session = new MockHttpSession();
		// The login response is ignored. Only the state left in the passed session matters to
		// later requests.
		body(post("/horizon/login/tenant.do").param("tenantCode", "system").param("loginName", loginName).param("password", password), session);
		return session;
	}

	private String token(String loginName, String password) throws Exception {
		String json = "{\"loginName\":\"" + loginName + "\",\"password\":\"" + password + "\"}";
		String body = mvc.perform(post("/horizon/rest/user/login.do").contentType(MediaType.APPLICATION_JSON).content(json)).andReturn()
				.getResponse().getContentAsString();
		// The REST login answers with data.accessToken, which every rest call sends in its body.
		return JSON.parseObject(body).getJSONObject("data").getString("accessToken");
	}

	private String rest(String url, String token, String fields) throws Exception {
		// fields must be comma-joined JSON members without braces. The token is placed first, and
		// no session is sent.
		String json = "{\"accessToken\":\"" + token + "\"," + fields + "}";
		return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json)).andReturn().getResponse().getContentAsString();
	}

	private String body(MockHttpServletRequestBuilder request, MockHttpSession session) throws Exception {
		MockHttpServletResponse response = mvc.perform(request.session(session)).andReturn().getResponse();
		// The mock response is read as UTF-8 rather than its default charset, so Chinese text in
		// the bodies compares correctly.
		response.setCharacterEncoding("UTF-8");
		return response.getContentAsString();
	}
}
