package com.evtetec.workflow.webservice.client;

import static com.evtetec.workflow.flowengine.EngineTestSupport.FLOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.testsupport.CxfHttpServer;
import com.evtetec.workflow.flowengine.EngineTestSupport;
import com.evtetec.workflow.webservice.client.operatorwork.FlowVar;
import com.evtetec.workflow.webservice.client.operatorwork.IOperatorWork;
import com.evtetec.workflow.webservice.client.operatorwork.NodeBean;
import com.evtetec.workflow.webservice.client.operatorwork.OperatorWorkService;
import com.evtetec.workflow.webservice.client.operatorwork.WorkBean;
import com.evtetec.workflow.webservice.client.operatorwork.XmlWorkFaceBean;
import com.evtetec.workflow.webservice.client.todo.ITodo;
import com.evtetec.workflow.webservice.client.todo.TodoBean;
import com.evtetec.workflow.webservice.client.todo.TodoService;
import com.evtetec.workflow.webservice.client.workflowcommon.IWorkflowCommon;
import com.evtetec.workflow.webservice.client.workflowcommon.WorkflowCommonService;
import com.evtetec.workflow.webservice.client.workflowcommon.XmlHistoryBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 017's generated clients (OperatorWork, Todo, WorkflowCommon) against the stand-in servers that the
 * program publishes under /webservice/client, over HTTP on a free local port: the old engine's leave
 * flow is created, submitted, rejected and read back as lists and history.
 */
public class WebServiceClientTest {

	/**
	 * Shared by the class: started after the engine install and stopped once all tests are done.
	 */
	private static CxfHttpServer server;

	@BeforeClass
	public static void setUp() throws Exception {
		EngineTestSupport.install();
		server = new CxfHttpServer();
	}

	@AfterClass
	public static void tearDown() {
		server.stop();
	}

	/**
	 * Request bean for a user and work item on FLOW; create passes a null workid since no item
	 * exists yet.
	 */
	private static XmlWorkFaceBean xfb(String user, String workid) {
		XmlWorkFaceBean xfb = new XmlWorkFaceBean();
		xfb.setUserid(user);
		xfb.setWorkid(workid);
		xfb.setFlowid(FLOW);
		return xfb;
	}

	private static URL wsdl(String service) throws Exception {
		return new URL(server.address() + "/webservice/client/" + service + "?wsdl");
	}

	@Test
	public void clientsCallTheEngine() throws Exception {
		IOperatorWork work = new OperatorWorkService(wsdl("operatorwork")).getOperatorWorkServicePort();
		WorkBean created = work.create(xfb("admin", null));
		// The back message is used as the assertion message, so a refused create explains itself.
		assertEquals(created.getBackMsg(), 100, created.getResult());
		assertEquals("起草", created.getCurFlowInfo().getNodename());
		String workid = created.getWorkid();

		XmlWorkFaceBean submit = xfb("admin", workid);
		// DAYS=2 is sent with the submit, and the first offered route is then expected to be 部门会办.
		FlowVar days = new FlowVar();
		days.setName("DAYS");
		days.setValue("2");
		submit.getFlowVarValueList().add(days);
		submit.setComments("两天");
		WorkBean submitted = work.submit(submit);
		assertEquals(submitted.getBackMsg(), 0, submitted.getResult());
		assertEquals("部门会办", submitted.getSelectRouters().get(0).getNodeName());

		WorkBean opened = work.open(xfb("u1", workid));
		assertEquals(100, opened.getResult());
		assertEquals("部门会办", opened.getCurFlowInfo().getNodename());
		assertTrue(opened.getCurFlowInfo().getButtons().size() > 0);
		// u2's reject targets start with the node whose id is "Start".
		List<NodeBean> rejectNodes = work.getRejectNode(xfb("u2", workid));
		assertEquals("Start", rejectNodes.get(0).getId());
		assertEquals(0, work.reject(xfb("u2", workid)).getResult());
		EngineTestSupport.waitForMessages();

		ITodo todo = new TodoService(wsdl("todo")).getTodoServicePort();
		assertTrue(dataids(todo.getTodoListByLoginname("admin")).contains(workid));
		assertTrue(dataids(todo.getHasTodoPageListByUserid("u2", 1, 10)).contains(workid));
		assertTrue(todo.getTodoListByLoginname("nobody").isEmpty());

		IWorkflowCommon common = new WorkflowCommonService(wsdl("workflowcommon")).getWorkflowCommonServicePort();
		List<String> actions = new ArrayList<String>();
		// Each history entry becomes "action:userid", so one contains check covers both fields.
		for (XmlHistoryBean history : common.getHistoryByWorkid(workid)) {
			actions.add(history.getAction() + ":" + history.getUserid());
		}
		assertTrue(actions.toString(), actions.contains("提交:admin") && actions.contains("退回:u2"));
	}

	/**
	 * Collects each bean's dataid so a work id can be found with contains.
	 */
	private static List<String> dataids(List<TodoBean> todos) {
		List<String> ids = new ArrayList<String>();
		for (TodoBean bean : todos) {
			ids.add(bean.getDataid());
		}
		return ids;
	}
}
