/*
 * Checks the pages that rendered forms open, served over real HTTP by an embedded Jetty server.
 * The server is started once in define and stopped in stop. It serves src/main/webapp under
 * /horizon, with the JSP servlet, HorizonContextFilter and ActionDispatcherServlet for
 * *.action.hz. define also inserts view FTV9 over FT_LEAVE_DAY, a leave-form field whose default
 * value names that view, and day rows for records P1 and P2. Pages are fetched with
 * HttpURLConnection through get and upload, and read checks that the status is 200.
 */
package com.evtetec.workflow.form;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.context.ActionDispatcherServlet;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.file.web.DownloadController;
import com.evtetec.formview.form.FormParameterBean;
import com.evtetec.formview.impl.FormImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.DispatcherType;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.jsp.JettyJspServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The pages that rendered forms open, served over HTTP as under jetty:run (JSP engine, context
 * filter, form actions): the view included in the leave form lists the rows of its record, and the
 * document-file window lists the files uploaded to a record.
 */
public class FormPagesTest {

	private static final String FORM = FormTestSupport.FORM;

	private static String db;

	/**
	 * Shared by all tests; base() reads its port.
	 */
	private static Server server;

	@BeforeClass
	public static void define() throws Exception {
		db = FormTestSupport.schema();
		FormTestSupport.defineLeaveForm();
		// The view's WHERE keeps the |parentid| placeholder; the doubled quotes are SQL escapes
		// for single quotes. D3 belongs to P2, so it must not appear on P1's page.
		FormTestSupport.sql("delete from TF_HORIZON_VIEW where ID like 'FT%'", "delete from TF_HORIZON_VIEW_FIELD where ID like 'FT%'",
				"insert into TF_HORIZON_VIEW (ID,VIEW_NAME,VIEW_FROM,VIEW_WHERE,VIEW_ORDER) values"
						+ " ('FTV9','请假明细','FT_LEAVE_DAY a','a.PARENTID=''|parentid|''','a.DAY')",
				"insert into TF_HORIZON_VIEW_FIELD (ID,VIEWID,FIELDNAME,FIELD_NAME,DISPLAY,FIELDWIDTH,REPLACETEXTLIST,FIELD_ORDER) values"
						+ " ('FTVF9','FTV9','a.NOTE','说明','0','120','',1)",
				"insert into TF_HORIZON_TABLE_FIELD (ID,TABLEID,FIELDNAME,FIELD_NAME,INPUTTYPE,LENGTH,ALLOWNULL,FIELD_ORDER,DEFAULTVALUE,DOCCODERULE,SIERALTYPE,ISREALFIELD)"
						+ " values ('FTF9','FTT1','DAYVIEW','明细视图','35','0','1',9,'FTV9','','0','0')",
				"insert into TFR_HORIZON_FIELD_FORM (ID,FORMID,FIELDID,MAP_MODE) values ('FTM9','" + FORM + "','FTF9','001')",
				"insert into FT_LEAVE (ID,TITLE) values ('P1','年假')",
				"insert into FT_LEAVE_DAY (ID,PARENTID,DAY,NOTE) values ('D1','P1','03-01','上午'),('D2','P1','03-02','全天'),('D3','P2','03-03','另一单')");
		// Port 0 lets the system choose a free port, which base() reads back after start.
		server = new Server(0);
		final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/horizon");
		// A relative path, resolved against the working directory, so the test must run from the
		// project root.
		context.setResourceBase("src/main/webapp");
		File scratch = new File("target/jsp-test");
		scratch.mkdirs();
		// Jasper writes the JSPs it compiles into this scratch directory under target.
		context.setAttribute("javax.servlet.context.tempdir", scratch);
		// Jasper reads the InstanceManager from this attribute to create servlet and tag
		// instances.
		context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		// The context gets its own loader with no URLs of its own; it delegates to the test's
		// class loader.
		context.setClassLoader(new URLClassLoader(new URL[0], FormPagesTest.class.getClassLoader()));
		// the JSP engine starts with the context, as jetty:run starts it
		context.addBean(new AbstractLifeCycle() {
			@Override
			protected void doStart() throws Exception {
				// A null class set is passed; only the servlet context matters for this
				// initializer.
				new JettyJasperInitializer().onStartup(null, context.getServletContext());
			}
		}, true);
		// Only direct requests pass the filter; forwards and includes do not go through it again.
		context.addFilter(HorizonContextFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(JettyJspServlet.class, "*.jsp");
		context.addServlet(ActionDispatcherServlet.class, "*.action.hz");
		server.setHandler(context);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@After
	public void end() {
		FormTestSupport.logout();
	}

	@Test
	public void includedViewListsTheRowsOfItsRecord() throws Exception {
		FormParameterBean bean = new FormParameterBean();
		bean.setRequest(FormTestSupport.login(db));
		bean.setFormid(FORM);
		bean.setDataid("P1");
		FormImpl form = new FormImpl();
		form.formInit(bean);
		// The rendered form embeds the view in an iframe; its src is the address to fetch.
		Matcher iframe = Pattern.compile("<iframe [^>]*src=\"([^\"]*)\"").matcher(form.generationHtml());
		assertTrue(iframe.find());
		// a browser reads the backslashes of the address as slashes
		String page = get(iframe.group(1).replace('\\', '/'));
		// P1's two notes are listed and P2's row is not, so the parentid filter was applied.
		assertTrue(page, page.contains(">上午<") && page.contains(">全天<") && !page.contains("另一单"));
		// The count is 2, and the column header comes from view field FTVF9.
		assertTrue(page, page.contains("共 <span id=\"totalNum\">2</span> 条") && page.contains(">说明<"));
	}

	@Test
	public void documentFileWindowListsTheUploadedFiles() throws Exception {
		String field = FORM + "_GWFILE";
		for (String name : new String[] { "正文.doc", "附件.txt" }) {
			// Each upload sends the file name as the file's content, so the download can be
			// compared with the name.
			String reply = upload(field, name, "dataid", "P1", "fieldName", field, "dbIdentifier", db, "fujian_remark", "");
			assertTrue(reply, reply.contains("\"result\":\"success\""));
		}
		// The context path /horizon is followed by the webapp's own horizon folder.
		String page = get("/horizon/horizon/formview/form/gwfile.jsp?moduleId=P1&fieldName=" + field + "&identifier=" + db);
		// Group 1 is the file id and group 2 the displayed name; the "&" appears HTML-escaped in
		// the page.
		Matcher link = Pattern.compile("/download\\.do\\?id=([0-9a-f]{32})&amp;dbIdentifier=" + db + "\" target=\"_blank\">([^<]*)</a>").matcher(page);
		for (String name : new String[] { "正文.doc", "附件.txt" }) {
			// find moves forward through the page, so the files must be listed in upload order.
			assertTrue(page, link.find());
			assertEquals(name, link.group(2));
			MockHttpServletResponse response = new MockHttpServletResponse();
			new DownloadController().download(link.group(1), db, FormTestSupport.login(db), response);
			// The downloaded bytes must equal the uploaded content: the name in UTF-8.
			assertArrayEquals(name.getBytes(StandardCharsets.UTF_8), response.getContentAsByteArray());
		}
	}

	private static String get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
		return read(connection);
	}

	/** a multipart POST to the document-file upload: one file (its name as content) in field, and the form fields */
	private static String upload(String field, String fileName, String... fields) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base() + "/horizon/gwfileupload.action.hz").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=hzboundary");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// fields holds name and value pairs; an odd count would index past the end.
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--hzboundary\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		// The file part goes last and closes the body with the final "--hzboundary--" boundary.
		body.write(("--hzboundary\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"\r\n\r\n" + fileName
				+ "\r\n--hzboundary--\r\n").getBytes(StandardCharsets.UTF_8));
		// The body is sent before read asks for the response code, which completes the request.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toByteArray());
		}
		return read(connection);
	}

	private static String read(HttpURLConnection connection) throws Exception {
		// Any status other than 200 fails here, before the body is read.
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			// The \A delimiter makes the whole stream one token; an empty body would make next()
			// throw.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	private static String base() {
		// The port actually bound by the single connector.
		return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}
}
