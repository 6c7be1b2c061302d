/*
 * Checks that a robot node holds a work until its robot class agrees, and that the background poll
 * then moves the work on. The test saves a four-node flow built with node, starts a work and
 * submits it so that it rests on the robot node with no author. It then calls MultiRobotSubmit's
 * doSubmit three times: once while Ready.ready is false, once after setting it, and once after the
 * work has left the node. The static flag is the only link between the test and the robot that the
 * engine creates from RobotClassName.
 */
package com.evtetec.workflow.flowengine.Robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.workflow.flowengine.EngineTestSupport;
import com.evtetec.workflow.flowengine.api.ActionSubmit;
import com.evtetec.workflow.flowengine.api.XMLWorkflow;
import com.evtetec.workflow.flowengine.impl.RobotInterface;
import com.evtetec.workflow.flowengine.pub.XMLFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A robot node (type 6) whose RobotClassName lets the work go on only once its condition holds: the
 * submit leaves the work waiting there, the background poll (MultiRobotSubmit) submits it as soon
 * as the robot agrees, to the node and handler the robot chose.
 */
public class MultiRobotSubmitTest {

	/** The robot: continues once ready, to Node3 handled by u2 */
	public static class Ready implements RobotInterface {
		/**
		 * Static, so the test can switch it for the robot instance that the engine creates from
		 * the class name.
		 */
		static volatile boolean ready;

		/**
		 * Fills NEXTNODEID and SELECTAUTHOR on every call, whatever it returns. LRobot2 is the
		 * router ID that node gives Robot2 ("L" + id), and U_u2 replaces the U_u1 configured on
		 * Node3.
		 */
		public boolean isContinue(String workid, String nodeid, String trackid, LinkedHashMap<String, Object> map) {
			map.put("NEXTNODEID", "LRobot2");
			map.put("SELECTAUTHOR", "U_u2");
			return ready;
		}
	}

	@BeforeClass
	public static void setUp() {
		EngineTestSupport.install();
	}

	private static String node(String id, int type, String name, String inner, String to) {
		// Each node gets at most one router, with ID "L" + id; passing a null target leaves
		// ToRouter empty, as the end node needs.
		return "<WorkflowProcess Type=\"" + type + "\" ID=\"" + id + "\" Name=\"" + name + "\" DoPass=\"100\" AgentFlag=\"0\">" + inner
				+ "<Transitions><ToRouter>" + (to == null ? "" : "<Router ID=\"L" + id + "\" Name=\"\" NodeID=\"" + to + "\"><Condition/></Router>")
				+ "</ToRouter></Transitions></WorkflowProcess>";
	}

	private static String current(String workid) {
		// Returns the row as list text, for example "[等待, ]" when the author is empty.
		return Access.getSingleList("select NODENAME,AUTHOR from TW_Horizon_Author where WORKID=?", Arrays.asList(workid)).toString();
	}

	@Test
	public void pollSubmitsWhenTheRobotAgrees() throws Exception {
		XMLDBFlow def = new XMLDBFlow();
		def.setFlowid("H20_ROBOT");
		def.setFlowname("机器人轮询");
		def.setVersion(1);
		def.setXml("<workflow id=\"\" ActiveFlag=\"1\"><TypeDeclarations><FlowID>H20_ROBOT</FlowID><FlowName>机器人轮询</FlowName><Version>1</Version>"
				+ "<Participants><Manager><Person/></Manager></Participants><Forms/></TypeDeclarations><WorkflowProcesses>"
				+ node("Start", 0, "起草", "", "Robot2")
				+ node("Robot2", 6, "等待", "<RobotClassName>" + Ready.class.getName() + "</RobotClassName>", "Node3")
				+ node("Node3", 1, "处理", "<Participants><Author><Person>U_u1</Person></Author></Participants>", "End4")
				+ node("End4", 10, "结束", "", null) + "</WorkflowProcesses><MapXML/><Historys/></workflow>");
		assertEquals("H20_ROBOT", XMLFlow.saveFlow(def, null));
		XMLWorkflow flow = new XMLWorkflow("admin", "管理员", "总部");
		assertEquals(100, flow.createWork("H20_ROBOT"));
		String workid = flow.getWork().getWorkID();
		ActionSubmit submit = new ActionSubmit();
		submit.setUserid("admin");
		submit.setWorkid(workid);
		assertEquals(0, submit.doAction());
		assertEquals("[等待, ]", current(workid));

		String waiting = MultiRobotSubmit.getInstance().doSubmit(null);
		// While the robot refuses, the poll reports the work with 条件不满足 and leaves it on the robot
		// node.
		assertTrue(waiting, waiting.contains(workid + ":等待,条件不满足"));
		assertEquals("[等待, ]", current(workid));
		Ready.ready = true;
		assertTrue(MultiRobotSubmit.getInstance().doSubmit(null).contains(workid + ":"));
		// The author "|U_u2|" shows that the handler chosen by the robot won over Node3's own
		// participant.
		assertEquals("[处理, |U_u2|]", current(workid));
		// An empty report shows that the work is no longer polled once it has left the robot node.
		assertEquals("", MultiRobotSubmit.getInstance().doSubmit(null).trim());
	}
}
