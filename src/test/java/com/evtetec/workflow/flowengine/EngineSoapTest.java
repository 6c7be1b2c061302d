/*
 * Drives the leave flow from start to end through the SOAP layer of a real CXFServlet, which setUp
 * builds once over a mock servlet context. post wraps a body in a mock POST under /webservice,
 * call builds the SOAP envelope for the service operation and turns its return text into a dom4j
 * element, and act narrows call to a doAction request and returns only its ResultCode. The single
 * test shares the static context and servlet, and its steps must run in their written order
 * because each assertion depends on the work state the previous step left.
 */
package com.evtetec.workflow.flowengine;

import static com.evtetec.workflow.flowengine.EngineTestSupport.FLOW;
import static com.evtetec.workflow.flowengine.EngineTestSupport.flowStatus;
import static com.evtetec.workflow.flowengine.EngineTestSupport.todoUsers;
import static com.evtetec.workflow.flowengine.EngineTestSupport.waitForMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.workflow.api.impl.WorkflowCommonImpl;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.cxf.transport.servlet.CXFServlet;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * The leave flow over SOAP (WorkflowService published by CXF's servlet with spring/cxf-servlet.xml):
 * a new user logs in, starts the flow, it is rejected once, paused and resumed, handed over (002's
 * API) and submitted through the parallel node and the condition to its end; history and to-do
 * list read back over SOAP and through 002's WorkflowCommonImpl.
 */
public class EngineSoapTest {

	/**
	 * The servlet, post and the WSDL request all use this one context, because it carries the root
	 * web application context that setUp registers.
	 */
	private static MockServletContext context;

	private static CXFServlet servlet;

	@BeforeClass
	public static void setUp() throws Exception {
		// install runs before the servlet is initialised, so the schema, users and leave flow
		// already exist when CXF loads the service configuration.
		EngineTestSupport.install();
		context = new MockServletContext();
		GenericWebApplicationContext root = new GenericWebApplicationContext(context);
		root.refresh();
		// The refreshed root context is stored under the standard root attribute so that Spring
		// lookups through this servlet context find it.
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
		MockServletConfig config = new MockServletConfig(context, "cxf");
		// config-location points CXF at spring/cxf-servlet.xml, which publishes the /workflow
		// endpoint called here and the /receivedata endpoint whose WSDL is fetched at the end.
		config.addInitParameter("config-location", "classpath:spring/cxf-servlet.xml");
		servlet = new CXFServlet();
		servlet.init(config);
	}

	private static MockHttpServletResponse post(String path, String body) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", "/webservice" + path);
		// The servlet path and the path info are set separately because the servlet matches an
		// endpoint on the path info; for "/workflow" the URI is "/webservice/workflow".
		request.setServletPath("/webservice");
		request.setPathInfo(path);
		request.setContentType("text/xml; charset=UTF-8");
		request.setCharacterEncoding("UTF-8");
		request.setContent(body.getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	/** WorkflowService.service(function, data) as a SOAP call; the returned text parsed as XML. */
	private static Element call(String function, String data) throws Exception {
		// The data argument escapes only & and <, so it travels as text inside arg1 and not as
		// nested elements. The & is replaced first so the new &lt; entities are not escaped twice.
		String body = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns:service xmlns:ns=\"http://service.evtetec.com/\"><arg0>" + function + "</arg0><arg1>"
				+ data.replace("&", "&amp;").replace("<", "&lt;") + "</arg1></ns:service></soap:Body></soap:Envelope>";
		MockHttpServletResponse response = post("/workflow", body);
		assertEquals(200, response.getStatus());
		Element envelope = XMLParseUtil.getElementXML(response.getContentAsString(StandardCharsets.UTF_8));
		// The return element is matched by local-name so the lookup does not depend on the
		// namespace prefix of the response.
		String result = ((Element) envelope.selectSingleNode("//*[local-name()='return']")).getText();
		// A reply that is not XML, such as the login reply "admin", is wrapped in a text element
		// so the caller can still read it with getText.
		return result.startsWith("<") ? XMLParseUtil.getElementXML(result) : XMLParseUtil.getElementXML("<text>" + result + "</text>");
	}

	private static String act(String user, String workid, String action, String extra) throws Exception {
		// SubmitFlag 0 carries out the action; the Reject request in the test sends 1 and gets the
		// route list back without acting.
		Element result = call("doAction", "<root><WorkID>" + workid + "</WorkID><UserID>" + user + "</UserID><ActionName>" + action
				+ "</ActionName><SubmitFlag>0</SubmitFlag>" + extra + "</root>");
		// In these assertions ResultCode "0" means the action succeeded, and "7" is what a submit
		// on a paused work returns.
		return XMLParseUtil.getText(result, "ResultCode");
	}

	@Test
	public void leaveFlowOverSoap() throws Exception {
		assertEquals("admin", call("login", "<root><loginName>admin</loginName><password>horizon</password></root>").getText());

		Element started = call("startFlow", "<root><FlowID>" + FLOW + "</FlowID><UserID>admin</UserID></root>");
		assertEquals("100", XMLParseUtil.getText(started, "ResultCode"));
		// A new work starts with ResultCode 100 at node 起草, and its workid is read back from
		// WorkStatus.
		assertEquals("起草", XMLParseUtil.getText(started, "WorkStatus/CurNodeName"));
		String workid = XMLParseUtil.getText(started, "WorkStatus/workid");

		// an opinion field and the form's own statements (an empty one is skipped) are saved with the submit
		String opinion = "<Form><FormId>F1</FormId><TableName>T1</TableName><DataId>" + workid + "</DataId><FieldItems><FieldItem>"
				+ "<Key>F1_OPINION</Key><Input>11</Input><Value><Opinion>%s<Text>%s</Text><UserId>admin</UserId></Opinion></Value></FieldItem></FieldItems></Form>";
		// The first Item has an empty SQL element and must be skipped. The second sets
		// OPINION_TYPE to 1 on this work's opinion rows, and the query after the submit reads that
		// value back.
		String appSql = "<AppSQL><Item><SQL/></Item><Item><SQL>update TZ_OA_Opinion_Extend set OPINION_TYPE='1' where DATA_ID=?</SQL>"
				+ "<ParaList><Row><P>" + workid + "</P></Row></ParaList></Item></AppSQL>";
		// The first placeholder of the opinion template is the optional ID element, left empty
		// here so a new row is inserted. DAYS 2 in DataXML later decides the condition branch.
		assertEquals("0", act("admin", workid, "Submit", "<Comments>两天</Comments><Application>" + String.format(opinion, "", "同意") + appSql
				+ "<DataXML><DAYS>2</DAYS></DataXML></Application>"));
		List<?> saved = Access.getSingleList("select ID, COLUMN_NAME, OPINION_TEXT, OPINION_TYPE from TZ_OA_Opinion_Extend where DATA_ID=?",
				Arrays.asList(workid));
		// subList(1, 4) skips the generated ID; the field key F1_OPINION is stored under the
		// column name OPINION.
		assertEquals(Arrays.asList("OPINION", "同意", "1"), saved.subList(1, 4));
		// u1 rewrites the opinion under its ID
		assertEquals("0", act("u1", workid, "Submit", "<Application>" + String.format(opinion, "<ID>" + saved.get(0) + "</ID>", "已阅") + "</Application>"));
		// Because u1's submit passes the saved ID, the same row is updated: one row remains, with
		// text 已阅.
		assertEquals(Arrays.asList(saved.get(0), "已阅"),
				Access.getSingleList("select ID, OPINION_TEXT from TZ_OA_Opinion_Extend where DATA_ID=?", Arrays.asList(workid)));
		// With SubmitFlag 1 the reject is only previewed, and its first route leads back to Start.
		Element rejectNodes = call("doAction", "<root><WorkID>" + workid + "</WorkID><UserID>u2</UserID><ActionName>Reject</ActionName><SubmitFlag>1</SubmitFlag></root>");
		assertEquals("Start", XMLParseUtil.getText(rejectNodes, "ArrayOfRouteInfo/RouteInfo/RouteID"));
		assertEquals("0", act("u2", workid, "Reject", ""));
		assertEquals("0", act("admin", workid, "Submit", ""));

		assertEquals("0", act("admin", workid, "Pause", ""));
		// FLOWSTATUS 9 marks the paused work, and u1's submit against it returns 7.
		assertEquals("9", flowStatus(workid));
		assertEquals("7", act("u1", workid, "Submit", ""));
		// A second Pause by admin resumes the work, as u1's successful submit after the handover
		// shows.
		assertEquals("0", act("admin", workid, "Pause", ""));

		// u2 hands the work over to u3 (002's API)
		WorkflowCommonImpl common = new WorkflowCommonImpl();
		// handWork moves u2's work to u3 and records a row in TW_Horizon_HandoverWork, whose ID
		// receiveWork needs to complete the handover.
		assertTrue(common.handWork(new String[] { workid }, "u3", "u2", false, null));
		String handover = (String) Access.getSingleList("select ID from TW_Horizon_HandoverWork where WORKID=?", Arrays.asList(workid))
				.get(0);
		assertTrue(common.receiveWork(new String[] { handover }, null));

		assertEquals("0", act("u1", workid, "Submit", ""));
		Element info = call("getWorkInfo", "<root><WorkID>" + workid + "</WorkID><UserID>u3</UserID></root>");
		// u1's submit moves the work to 部门会办, where u3 now holds the step in u2's place.
		assertEquals("部门会办", XMLParseUtil.getText(info, "WorkStatus/CurNodeName"));
		assertEquals("同意", XMLParseUtil.getText(info, "ArrayOfActionInfo/ActionInfo/ActionName"));
		assertEquals("0", act("u3", workid, "Submit", ""));
		// DAYS <= 3: to 备案, handled by any one of the department
		waitForMessages();
		// The to-do rows are written by the asynchronous message sender, so waitForMessages has to
		// finish first. With DAYS 2 the condition routes to 备案, held by admin and every hq user.
		assertEquals(Arrays.asList("admin", "u1", "u2", "u3"), todoUsers(workid));
		assertEquals("0", act("u2", workid, "Submit", ""));
		// One submit by u2 closes the department node for all of its holders, and the flow ends
		// with status 7.
		assertEquals("7", flowStatus(workid));

		waitForMessages();
		Element todo = call("getTodoList", "<root><userid>u1</userid><CurPage>1</CurPage><PageNum>10</PageNum></root>");
		// no to-do left, only the pause and resume notices (to be read)
		assertEquals("2", XMLParseUtil.getText(todo, "Page/TotalNum"));
		assertEquals("6", XMLParseUtil.getText(todo, "ArrayOfDoc/Doc/TodoFlag"));
		Element history = call("getHistory", workid);
		assertTrue(history.asXML().contains("退回"));
		assertTrue(history.asXML().contains("工作移交"));
		// The engine API reports 10 history entries for the whole run, covering the reject and the
		// handover.
		assertEquals(10, common.getHistory(workid, null).size());
		// u3's own step and the single node that u2 handled for the department
		assertEquals(2, common.getHasTodo("u3", null).size());
		assertEquals(0, common.getTodoCounts("u1", null));

		MockHttpServletRequest wsdl = new MockHttpServletRequest(context, "GET", "/webservice/receivedata");
		wsdl.setServletPath("/webservice");
		wsdl.setPathInfo("/receivedata");
		// The WSDL is requested as a GET with the query "wsdl" and also as a parameter; the check
		// only looks for "receive" in the description.
		wsdl.setQueryString("wsdl");
		wsdl.addParameter("wsdl", "");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(wsdl, response);
		assertTrue(response.getContentAsString().contains("receive"));
	}
}
