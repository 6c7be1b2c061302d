/*
 * Drives the leave flow installed by EngineTestSupport through the engine's action classes. Each
 * action runs through act, which sets user, work id and extra parameters, calls doAction and keeps
 * the resulting work in last for later assertions. The tests check doAction return codes (0 when
 * accepted, other codes such as 7, 8 or 14 when refused), flow status strings, the author strings
 * stored in TW_Horizon_Author, and the to-do users, calling waitForMessages before reading to-dos.
 * Further tests deploy a robot flow on the fly, batch-submit drafts and set agents through
 * WorkflowCommonImpl.
 */
package com.evtetec.workflow.flowengine;

import static com.evtetec.workflow.flowengine.EngineTestSupport.FLOW;
import static com.evtetec.workflow.flowengine.EngineTestSupport.flowStatus;
import static com.evtetec.workflow.flowengine.EngineTestSupport.map;
import static com.evtetec.workflow.flowengine.EngineTestSupport.todoUsers;
import static com.evtetec.workflow.flowengine.EngineTestSupport.waitForMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.workflow.api.impl.WorkflowCommonImpl;
import com.evtetec.workflow.bean.TodoBean;
import com.evtetec.workflow.flowengine.api.ActionAddReader;
import com.evtetec.workflow.flowengine.api.ActionCancel;
import com.evtetec.workflow.flowengine.api.ActionGetBack;
import com.evtetec.workflow.flowengine.api.ActionGoto;
import com.evtetec.workflow.flowengine.api.ActionHuiQian;
import com.evtetec.workflow.flowengine.api.ActionJiaQian;
import com.evtetec.workflow.flowengine.api.ActionMove;
import com.evtetec.workflow.flowengine.api.ActionPause;
import com.evtetec.workflow.flowengine.api.ActionReaded;
import com.evtetec.workflow.flowengine.api.ActionReject;
import com.evtetec.workflow.flowengine.api.ActionRemsg;
import com.evtetec.workflow.flowengine.api.ActionSave;
import com.evtetec.workflow.flowengine.api.ActionStartSubFlow;
import com.evtetec.workflow.flowengine.api.ActionStop;
import com.evtetec.workflow.flowengine.api.ActionSubmit;
import com.evtetec.workflow.flowengine.api.XMLWorkPara;
import com.evtetec.workflow.flowengine.api.XMLWorkFace;
import com.evtetec.workflow.flowengine.api.XMLWorkflow;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLFlow;
import com.evtetec.workflow.flowengine.pub.XMLWork;
import com.evtetec.workflow.flowengine.pub.XMLWorkUtil;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The leave flow through the Java API (api.Action*): started, rejected once, through the parallel
 * and the order node to its end, paused and resumed, handed over; history and to-do lists read
 * back through 002's WorkflowCommonImpl.
 */
public class EngineActionTest {

	/**
	 * Used for the history, done list, hand-over and agent calls; JUnit creates a new one for each
	 * test.
	 */
	private final WorkflowCommonImpl common = new WorkflowCommonImpl();

	/**
	 * Work of the latest act call; tests read node names and back messages from it.
	 */
	private XMLWork last;

	@BeforeClass
	public static void setUp() {
		EngineTestSupport.install();
	}

	/**
	 * Extra parameters arrive as alternating key and value strings and become a map; the return
	 * code of doAction is passed through unchanged.
	 */
	private int act(XMLWorkPara action, String user, String workid, String... other) {
		action.setUserid(user);
		action.setWorkid(workid);
		action.setOtherPara(map(other));
		int result = action.doAction();
		last = action.getWork();
		return result;
	}

	@Test
	public void leaveFlowFromStartToEnd() throws Exception {
		XMLWorkflow flow = new XMLWorkflow("admin", "管理员", "总部");
		// createWork is expected to return 100 on success, while the actions return 0.
		assertEquals(100, flow.createWork(FLOW));
		String workid = flow.getWork().getWorkID();

		assertEquals(0, act(new ActionSubmit(), "admin", workid, "DAYS", "5", "COMMENTS", "请假五天"));
		waitForMessages();
		// After the drafter submits with DAYS 5, both u1 and u2 hold the parallel node.
		assertEquals(Arrays.asList("u1", "u2"), todoUsers(workid));

		// parallel node: u1 waits for u2, who sends it back to the drafter
		assertEquals(0, act(new ActionSubmit(), "u1", workid));
		// u1's submit does not leave the node while u2 has not acted, so the current node is still
		// the parallel one.
		assertEquals("部门会办", last.getCurNodeName());
		assertEquals(0, act(new ActionReject(), "u2", workid));
		waitForMessages();
		// u2's reject sends the work back to admin alone, including u1's finished part.
		assertEquals(Arrays.asList("admin"), todoUsers(workid));

		assertEquals(0, act(new ActionSubmit(), "admin", workid));
		assertEquals(0, act(new ActionSubmit(), "u1", workid));
		assertEquals(0, act(new ActionSubmit(), "u2", workid));
		// DAYS > 3: condition node to the order node, whose flowin event ran
		assertEquals("领导审批", last.getNextNodeName());
		// ENTERED is a variable the order node's flowin event writes into the instance XML; "1"
		// shows the event ran.
		assertEquals("1", StaticFun.getVarValueFromXML(last._getThisXML(), "ENTERED"));
		assertEquals(0, act(new ActionSubmit(), "u2", workid));
		waitForMessages();
		assertEquals(Arrays.asList("u3"), todoUsers(workid));

		assertEquals(0, act(new ActionPause(), "admin", workid));
		assertEquals("9", flowStatus(workid));
		// While the flow is paused (status 9), u3's submit is refused with 7; the second pause
		// call resumes the flow, setting status 1.
		assertEquals(7, act(new ActionSubmit(), "u3", workid));
		assertEquals(0, act(new ActionPause(), "admin", workid));
		assertEquals("1", flowStatus(workid));

		// u3 hands the work over to u1, who receives and finishes it
		assertTrue(common.handWork(new String[] { workid }, "u1", "u3", false, null));
		// handWork records a row in TW_Horizon_HandoverWork; receiveWork takes that row's ID to
		// complete the hand-over.
		String handover = (String) Access.getSingleList("select ID from TW_Horizon_HandoverWork where WORKID=?",
				Arrays.asList(workid)).get(0);
		assertTrue(common.receiveWork(new String[] { handover }, null));
		waitForMessages();
		assertEquals(Arrays.asList("u1"), todoUsers(workid));
		assertEquals(0, act(new ActionSubmit(), "u1", workid));
		// u1's submit at the order node ends the flow with status 7, after which nobody has a
		// to-do.
		assertEquals("7", flowStatus(workid));
		waitForMessages();
		assertTrue(todoUsers(workid).isEmpty());

		List<String> actions = new ArrayList<String>();
		for (XMLDBHistory history : common.getHistory(workid, null)) {
			actions.add(history.getAction());
		}
		// actions of the same second come in any order
		Collections.sort(actions);
		// Seven submits: admin twice, u1 three times and u2 twice; u3's refused submit during the
		// pause adds nothing.
		assertEquals(Arrays.asList("工作移交", "提交", "提交", "提交", "提交", "提交", "提交", "提交", "暂停", "暂停恢复", "退回"),
				actions);
		int done = 0;
		for (TodoBean todo : common.getHasTodo("u1", null)) {
			done += workid.equals(todo.getDataid()) ? 1 : 0;
		}
		// u1 submitted three times on this work, and three matching entries are expected in u1's
		// done list.
		assertEquals(3, done);
	}

	/**
	 * Takes the first row returned, so it assumes one author row per work.
	 */
	private static String node(String workid) {
		return (String) Access.getSingleList("select NODENAME from TW_Horizon_Author where WORKID=?", Arrays.asList(workid)).get(0);
	}

	/**
	 * The stored author string is passed through subCharFromBoth before it is compared, giving
	 * values such as U_u1|U_u2.
	 */
	private static String authors(String workid) {
		return StaticFun.subCharFromBoth((String) Access.getSingleList("select AUTHOR from TW_Horizon_Author where WORKID=?",
				Arrays.asList(workid)).get(0));
	}

	@Test
	public void otherActions() throws Exception {
		XMLWorkflow flow = new XMLWorkflow("admin", "管理员", "总部");
		assertEquals(100, flow.createWork(FLOW));
		String workid = flow.getWork().getWorkID();
		assertEquals(0, act(new ActionSave(), "admin", workid, "DAYS", "5"));
		// Save keeps the work at status "0" without moving it on.
		assertEquals("0", flowStatus(workid));
		assertEquals(0, act(new ActionSubmit(), "admin", workid));
		assertEquals("U_u1|U_u2", authors(workid));

		// u1 asks u3 to countersign; u3's answer goes back to u1
		assertEquals(0, act(new ActionHuiQian(), "u1", workid, "SELECTAUTHOR", "u3"));
		assertEquals(0, act(new ActionSubmit(), "u3", workid));
		// The back message names u1 by display name and department.
		assertEquals("会签.返回会签提出人:Ann(总部)", last.getBackMsg());
		// u1 adds admin, u2 hands its part to u3
		assertEquals(0, act(new ActionJiaQian(), "u1", workid, "SELECTAUTHOR", "U_admin"));
		assertEquals(0, act(new ActionMove(), "u2", workid, "SELECTAUTHOR", "u3"));
		// u1 stays, u2 is replaced by u3 and admin is appended.
		assertEquals("U_u1|U_u3|U_admin", authors(workid));
		assertEquals(0, act(new ActionSubmit(), "u1", workid));
		assertEquals(0, act(new ActionSubmit(), "admin", workid));
		assertEquals(0, act(new ActionSubmit(), "u3", workid));
		assertEquals("领导审批", node(workid));
		// nobody acted yet: u1 takes it back
		assertEquals(0, act(new ActionGetBack(), "u1", workid));
		assertEquals("部门会办", node(workid));
		assertEquals("U_u1", authors(workid));
		assertEquals(0, act(new ActionSubmit(), "u1", workid));

		assertEquals(0, act(new ActionAddReader(), "u2", workid, "SELECTAUTHOR", "u1"));
		assertEquals(0, act(new ActionReaded(), "u1", workid));
		// Marking as read writes exactly one 已阅 row to the instance log.
		assertEquals(1, Access.getRsCount("select ID from TW_HORIZON_Instance_Log where WORKID=? and ACTION='已阅'", Arrays.asList(workid)));

		// Goto moves straight to the node id given in NEXTNODEID, here Node4, named 备案.
		assertEquals(0, act(new ActionGoto(), "u2", workid, "NEXTNODEID", "Node4"));
		assertEquals("备案", node(workid));
		ActionRemsg remsg = new ActionRemsg();
		// ActionRemsg takes its parameters as one map instead of the setters used by act; it adds
		// one task log row.
		assertEquals(0, remsg.doAction(map("WORKID", workid, "USERID", "admin", "COMMENTS", "请尽快")));
		assertEquals(1, Access.getRsCount("select ID from TW_HORIZON_Task_Log where WORKID=?", Arrays.asList(workid)));

		assertEquals(0, act(new ActionCancel(), "admin", workid));
		// Cancel toggles: the first call sets status 10, the second restores 1.
		assertEquals("10", flowStatus(workid));
		assertEquals(0, act(new ActionCancel(), "admin", workid));
		assertEquals("1", flowStatus(workid));
		assertEquals(0, act(new ActionStartSubFlow(), "u1", workid, "SELECTFLOWID", FLOW));
		// For a started sub flow the back message carries the child's work id, whose PARENTWORKID
		// must be this work.
		String child = last.getBackMsg();
		assertEquals(workid, Access.getSingleList("select PARENTWORKID from TW_HORIZON_Instance where ID=?", Arrays.asList(child)).get(0));
		// a running sub flow keeps the flow from being cancelled
		assertEquals(14, act(new ActionCancel(), "admin", workid));
		assertEquals(0, act(new ActionStop(), "admin", workid));
		assertEquals("8", flowStatus(workid));
		assertEquals(8, act(new ActionSubmit(), "u1", workid));
		waitForMessages();
		assertTrue(todoUsers(workid).isEmpty());
	}

	/**
	 * Wraps the given inner XML in one WorkflowProcess element with fixed DoPass and AgentFlag
	 * attributes.
	 */
	private static String node(String id, int type, String name, String inner) {
		return "<WorkflowProcess Type=\"" + type + "\" ID=\"" + id + "\" Name=\"" + name + "\" DoPass=\"100\" AgentFlag=\"0\">" + inner
				+ "</WorkflowProcess>";
	}

	/**
	 * Gives a node a single router with an empty condition.
	 */
	private static String router(String id, String to) {
		return "<Transitions><ToRouter><Router ID=\"" + id + "\" Name=\"\" NodeID=\"" + to + "\"><Condition/></Router></ToRouter></Transitions>";
	}

	/** A robot node (RobotClassName example.RobotCheck) chooses router Line13 and U_admin itself. */
	@Test
	public void robotNodeAndBatchSubmit() throws Exception {
		XMLDBFlow def = new XMLDBFlow();
		def.setFlowid("H14_ROBOT");
		def.setFlowname("机器人");
		def.setVersion(1);
		// Start -> Robot2 (type 6, with the robot class) -> Node9 (type 1, author U_u1) -> End10
		// (type 10); saveFlow returns the flow id.
		def.setXml("<workflow id=\"\" ActiveFlag=\"1\"><TypeDeclarations><FlowID>H14_ROBOT</FlowID><FlowName>机器人</FlowName>"
				+ "<Version>1</Version><Participants><Manager><Person/></Manager></Participants><Forms/></TypeDeclarations><WorkflowProcesses>"
				+ node("Start", 0, "起草", router("Line1", "Robot2"))
				+ node("Robot2", 6, "检查", "<RobotClassName>com.evtetec.workflow.example.RobotCheck</RobotClassName>" + router("Line13", "Node9"))
				+ node("Node9", 1, "处理", "<Participants><Author><Person>U_u1</Person></Author></Participants>" + router("Line14", "End10"))
				+ node("End10", 10, "结束", "") + "</WorkflowProcesses><MapXML/><Historys/></workflow>");
		assertEquals("H14_ROBOT", XMLFlow.saveFlow(def, null));

		XMLWorkflow flow = new XMLWorkflow("admin", "管理员", "总部");
		assertEquals(100, flow.createWork("H14_ROBOT"));
		String workid = flow.getWork().getWorkID();
		XMLWorkFace face = new XMLWorkFace("admin", workid, "Start", "");
		face.setClassForGetAppSQL("com.evtetec.workflow.example.TestEvent");
		// XMLWorkFace is used directly here instead of an action class: first the next node is
		// read, then the work is submitted.
		assertEquals(0, face.Action_GetNextNode());
		assertEquals("检查", face.getWork().getNextNodeName());
		assertEquals(0, face.Action_Submit());
		assertEquals("处理", node(workid));
		// Node9 declares U_u1, so U_admin here comes from the robot's choice.
		assertEquals("U_admin", authors(workid));

		// two drafts submitted at once (XMLWorkUtil over XMLWorkFrame)
		String[] drafts = new String[2];
		for (int i = 0; i < 2; i++) {
			XMLWorkflow draft = new XMLWorkflow("admin", "管理员", "总部");
			assertEquals(100, draft.createWork(FLOW));
			drafts[i] = draft.getWork().getWorkID();
			// Each draft is saved first, and save returns 0, before the batch submit.
			assertEquals(0, draft.getWork().save(false));
		}
		// batchSubmit returns one "workid=<id>:OK" segment for each work, joined without
		// separators in input order.
		assertEquals("workid=" + drafts[0] + ":OKworkid=" + drafts[1] + ":OK",
				XMLWorkUtil.getInstance().batchSubmit(drafts, "admin", "管理员", "总部", "批量", null, null));
		assertEquals("部门会办", node(drafts[1]));
	}

	/** u1 lets u3 handle the leave flow (002's agentUserSet); node 部门会办 takes agents. */
	@Test
	public void agentHandlesForTheUser() throws Exception {
		LinkedHashMap<String, String> agent = map("userid", "u1", "username", "Ann", "userdeptname", "总部", "agentName", "Cy",
				"agentID", "u3", "noticetype", "ReadMsg", "ids", FLOW + "~请假", "actionName", "1", "movetodo", "0", "begindate", "",
				"enddate", "");
		assertTrue(common.agentUserSet(agent, null));
		XMLWorkflow flow = new XMLWorkflow("admin", "管理员", "总部");
		assertEquals(100, flow.createWork(FLOW));
		String workid = flow.getWork().getWorkID();
		assertEquals(0, act(new ActionSubmit(), "admin", workid, "DAYS", "1"));
		// With the agency, u1's author entry becomes U_u1~U_u3, so u1, u2 and u3 all get to-dos.
		assertEquals("U_u1~U_u3|U_u2", authors(workid));
		waitForMessages();
		assertEquals(Arrays.asList("u1", "u2", "u3"), todoUsers(workid));
		assertEquals(0, act(new ActionSubmit(), "u3", workid));
		waitForMessages();
		// Once u3 acts as agent, both u1's and u3's to-dos go, leaving u2.
		assertEquals(Arrays.asList("u2"), todoUsers(workid));
		// u3's log row carries a MEMO starting with [代办:Ann, naming the user u3 acted for.
		assertEquals(1, Access.getRsCount("select ID from TW_HORIZON_Instance_Log where WORKID=? and USERID='u3' and MEMO like '[代办:Ann%'",
				Arrays.asList(workid)));
		// The same map with actionName "0" cancels the agency; afterwards there are no active
		// agent rows and no tasks.
		agent.put("actionName", "0");
		assertTrue(common.agentUserSet(agent, null));
		assertEquals(0, Access.getRsCount("select ID from TD_HORIZON_Agent where STATUS='1'", null));
		assertTrue(common.getTask(null).isEmpty());
	}

	/** u2 lets u3 handle two flows and moves the open to-dos over; the agency is cancelled with no actionName. */
	@Test
	public void agentSetMovesTheOpenTodos() throws Exception {
		XMLWorkflow flow = new XMLWorkflow("admin", "管理员", "总部");
		assertEquals(100, flow.createWork(FLOW));
		String workid = flow.getWork().getWorkID();
		assertEquals(0, act(new ActionSubmit(), "admin", workid, "DAYS", "1"));
		waitForMessages();
		LinkedHashMap<String, String> agent = map("userid", "u2", "username", "Bob", "userdeptname", "总部", "agentName", "Cy",
				"agentID", "u3", "noticetype", "ReadMsg", "ids", FLOW + "~请假|H14_TRIP~出差", "actionName", "1", "movetodo", "1",
				"begindate", "", "enddate", "");
		assertTrue(common.agentUserSet(agent, null));
		assertEquals(1, Access.getRsCount("select ID from TW_Horizon_HandoverWork where WORKID=? and OLDUSER='U_u2' and NEWUSER='U_u3'",
				Arrays.asList(workid)));
		// Removing actionName is enough to cancel, as the count of active agents below shows.
		agent.remove("actionName");
		agent.put("movetodo", "0");
		assertTrue(common.agentUserSet(agent, null));
		assertEquals(0, Access.getRsCount("select ID from TD_HORIZON_Agent where STATUS='1'", null));
		waitForMessages();
	}
}
