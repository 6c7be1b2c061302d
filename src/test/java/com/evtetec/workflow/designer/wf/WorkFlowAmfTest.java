package com.evtetec.workflow.designer.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.testsupport.TestSchema;
import com.evtetec.wf.WorkflowTestData;
import com.evtetec.workflow.designer.wf.vo.ButtonVO;
import com.evtetec.workflow.designer.wf.vo.TableFieldAuthVO;
import com.evtetec.workflow.designer.wf.vo.TableFieldVO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.validators.ClassDeserializationValidator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.util.StreamUtils;

/**
 * 流程设计器的 Flex remoting：web.xml 中映射到 /messagebroker/* 的 servlet（WEB-INF/flex/services-config.xml 的目的地
 * WorkFlow），经 HTTP 由 BlazeDS 的 AMFConnection 调用，如 README 的例子。
 */
public class WorkFlowAmfTest {

	/**
	 * The webapp directory on disk is the context root, so servlet init resolves its configuration
	 * files from there.
	 */
	private static final MockServletContext CONTEXT = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());

	private static HttpServlet servlet;

	private static HttpServer server;

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void start() throws Exception {
		TestSchema.create("wf", "manager");
		// Clears rows left by an earlier run; server is still null at this point, so only the
		// deletes run.
		removeData();
		Element web = new SAXReader().read(new File("src/main/webapp/WEB-INF/web.xml")).getRootElement();
		String name = null;
		for (Element mapping : (List<Element>) web.elements("servlet-mapping")) {
			// The last mapping with this URL pattern wins; if none matches, name stays null, no
			// servlet is created and init below fails with a NullPointerException.
			name = "/messagebroker/*".equals(mapping.elementTextTrim("url-pattern")) ? mapping.elementTextTrim("servlet-name") : name;
		}
		for (Element declared : (List<Element>) web.elements("servlet")) {
			if (declared.elementTextTrim("servlet-name").equals(name)) {
				servlet = (HttpServlet) Class.forName(declared.elementTextTrim("servlet-class")).getConstructor().newInstance();
			}
		}
		// The config carries the mapped servlet name, as a container would pass it.
		servlet.init(new MockServletConfig(CONTEXT, name));
		// Port 0 lets the system pick a free port; connect and handle read the chosen port back
		// through getAddress.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/messagebroker", WorkFlowAmfTest::handle);
		server.start();
	}

	@AfterClass
	public static void removeData() {
		WorkflowTestData.exec("DELETE FROM TW_HZ_FLOW_DEF WHERE FLOWID LIKE 'amf_%'");
		WorkflowTestData.exec("DELETE FROM TW_HZ_FORM_FIELD WHERE FORMID = 'amf_form'");
		WorkflowTestData.exec("DELETE FROM TW_HZ_FORM_FIELDAUTH WHERE FORMID = 'amf_form'");
		if (server != null) {
			server.stop(0);
			// Runs only once the server exists, so the call from start, made before the servlet is
			// created, skips it.
			servlet.destroy();
		}
	}

	@Test
	public void designerSavesVersionsReadsThemBackAndChecksNodeTypes() throws Exception {
		AMFConnection amf = connect();
		try {
			String xml = WorkflowTestData.FLOW_XML.replace("<FlowID>leave</FlowID>", "<FlowID>amf_leave</FlowID>");
			assertEquals("amf_leave", amf.call("WorkFlow.saveFlow", Arrays.asList("2", xml, "admin"), "system", "system"));
			assertEquals("amf_leave", amf.call("WorkFlow.saveFlow", Arrays.asList("2", xml, "admin"), "system", "system"));
			// A flow with an empty FlowID is expected to give an empty string instead of a flow
			// id.
			assertEquals("", amf.call("WorkFlow.saveFlow", Arrays.asList("2", xml.replace("amf_leave", ""), "admin"), "system", "system"));
			// The two saves above are expected to become versions 1 and 2, whatever <Version> the
			// posted XML holds; without a version, getXMLFlow returns the latest.
			String saved = (String) amf.call("WorkFlow.getXMLFlow", Arrays.asList("amf_leave"), "system");
			assertTrue(saved, saved.contains("<FlowID>amf_leave</FlowID><FlowName>请假</FlowName><Version>2</Version>"));
			assertTrue(((String) amf.call("WorkFlow.getXMLFlow", Arrays.asList("amf_leave", "1"), "system")).contains("<Version>1</Version>"));

			// 每人、合并与阅办节点引擎可以流转；类型 12 不能
			String everyone = resource("/support/everyone-flow.xml");
			assertEquals("[]", amf.call("WorkFlow.checkXMLFlow", everyone, "system").toString());
			// Only the Type attribute changes; the check answers a list of [node id, message]
			// pairs, here one for node Unite2.
			assertEquals("[[Unite2, 流程引擎不能流转此类节点：12]]",
					amf.call("WorkFlow.checkXMLFlow", everyone.replace("Type=\"5\"", "Type=\"12\""), "system").toString());
		} finally {
			amf.close();
		}
	}

	@Test
	public void flowCheckCountsTheRelationAuthorsOfTheRoutersToANode() throws Exception {
		// Node1 的办理人只来自路由 Line1 的关系人
		String relation = resource("/support/relation-flow.xml");
		AMFConnection amf = connect();
		try {
			assertEquals("[]", amf.call("WorkFlow.checkXMLFlow", relation, "system").toString());
			// The non-greedy pattern removes only the first Relations element, up to its own
			// closing tag, which leaves Node1 without handlers.
			String none = relation.replaceFirst("<Relations>.*?</Relations>", "");
			assertEquals("[[Node1, 没有办理人]]", amf.call("WorkFlow.checkXMLFlow", none, "system").toString());
		} finally {
			amf.close();
		}
	}

	@Test
	public void designerValueObjectsAreSavedAndReadBack() throws Exception {
		// 客户端这一边（如 Flex 设计器）也建设计器的值对象
		((ClassDeserializationValidator) SerializationContext.getSerializationContext().getDeserializationValidator())
				.addAllowClassPattern("com.evtetec.workflow.designer.wf.vo.*");
		AMFConnection amf = connect();
		try {
			assertEquals("", amf.call("WorkFlow.saveSysAction", new ButtonVO(), "system"));
			// The fields go out as a list of TableFieldVO with empty ids, all for form amf_form
			// and table T_LEAVE.
			assertEquals(true, amf.call("WorkFlow.saveOutFormField", Arrays.asList(field("DAYS"), field("REASON")), "amf_form", 0, "system"));
			// 导入替换表单原有的字段
			assertEquals(true, amf.call("WorkFlow.saveOutFormField", Arrays.asList(field("DAYS"), field("REASON"), field("DEPT")), "amf_form", 1,
					"system"));
			List<String> fields = new ArrayList<String>();
			for (Object saved : (List<?>) amf.call("WorkFlow.getFieldsByFormID", "amf_form", "system")) {
				fields.add(((TableFieldVO) saved).getFieldname());
			}
			// Sorted because the order in which the fields come back is not part of what is
			// checked.
			Collections.sort(fields);
			assertEquals("[DAYS, DEPT, REASON]", fields.toString());

			TableFieldAuthVO auth = new TableFieldAuthVO();
			auth.setId("");
			auth.setFormid("amf_form");
			auth.setAuthName("审批");
			auth.setEditfield("T_LEAVE_DAYS");
			// An empty id makes this a new definition; the id it returns is used below to read it
			// back.
			String id = (String) amf.call("WorkFlow.saveFormFieldDefineInfo", auth, "system");
			// The same object, still with id "", is refused the second time, and the marker string
			// comes back instead of an id.
			assertEquals("saveFormFieldsAuthRepeat", amf.call("WorkFlow.saveFormFieldDefineInfo", auth, "system"));
			TableFieldAuthVO read = (TableFieldAuthVO) amf.call("WorkFlow.getFormFieldsAuthInfoById", id, "amf_form", "system");
			assertEquals("审批 T_LEAVE_DAYS", read.getAuthName() + " " + read.getEditfield());
			// allformfields is expected to hold TABLE_FIELD=name pairs, including DEPT saved by
			// the second field import.
			assertTrue(read.getAllformfields(), read.getAllformfields().contains("T_LEAVE_DEPT=DEPT"));
		} finally {
			amf.close();
		}
	}

	private static TableFieldVO field(String fieldid) {
		TableFieldVO field = new TableFieldVO();
		field.setId("");
		field.setFormid("amf_form");
		field.setTableid("T_LEAVE");
		field.setFieldid(fieldid);
		field.setFieldname(fieldid);
		return field;
	}

	/**
	 * Each test opens its own connection and closes it in finally; the URL uses the port chosen
	 * when the server started.
	 */
	private static AMFConnection connect() throws Exception {
		AMFConnection amf = new AMFConnection();
		amf.connect("http://localhost:" + server.getAddress().getPort() + "/messagebroker/amf");
		return amf;
	}

	private static String resource(String name) throws IOException {
		try (InputStream in = WorkFlowAmfTest.class.getResourceAsStream(name)) {
			// The \A delimiter makes next return the whole stream as a single token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** 把 HTTP 请求交给 servlet，如容器按 web.xml 的映射所做 */
	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// Servlet path and path info are set by hand, so the servlet sees /amf as path info under
		// /messagebroker, as a container would present it.
		MockHttpServletRequest request = new MockHttpServletRequest(CONTEXT, exchange.getRequestMethod(), path);
		request.setServletPath("/messagebroker");
		request.setPathInfo(path.substring("/messagebroker".length()));
		request.setServerPort(server.getAddress().getPort());
		request.setContentType(exchange.getRequestHeaders().getFirst("Content-Type"));
		try (InputStream in = exchange.getRequestBody()) {
			request.setContent(StreamUtils.copyToByteArray(in));
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		try {
			servlet.service(request, response);
		} catch (ServletException e) {
			// Wrapped because an HttpHandler may only throw IOException.
			throw new IOException(e);
		}
		byte[] body = response.getContentAsByteArray();
		// String.valueOf turns a missing content type into the text "null" instead of failing.
		exchange.getResponseHeaders().set("Content-Type", String.valueOf(response.getContentType()));
		// The exact body length is sent; a zero-length body is sent chunked, since the JDK server
		// treats 0 as an unknown length.
		exchange.sendResponseHeaders(response.getStatus(), body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
