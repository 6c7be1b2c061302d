/*
 * Exercises attachments and opinions against the tenant database that FormTestSupport.schema
 * creates and the leave form defined once for the class. upload builds a multipart body by hand on
 * top of a logged-in request, and download runs DownloadController with a fresh login. end logs
 * out after each test so no login state carries over. Uploads go through FlexUploadServlet or the
 * dispatched gwfileupload action, cleanup calls FlexAttachmentTask's execute through reflection,
 * and opinions go through the opinion action.
 */
package com.evtetec.workflow.form;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.file.web.DownloadController;
import com.evtetec.formview.form.FormParameterBean;
import com.evtetec.formview.impl.FormImpl;
import com.evtetec.workflow.form.task.FlexAttachmentTask;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Attachments upload (form upload servlet, official-document upload), download, are listed on a
 * static HTML form and cleaned up when orphaned; opinions are saved, edited and deleted.
 */
public class AttachmentOpinionTest {

	/**
	 * The identifier from schema(), passed as dbIdentifier to uploads and downloads and as the
	 * data source of the Access reads.
	 */
	private static String db;

	@BeforeClass
	public static void define() {
		db = FormTestSupport.schema();
		FormTestSupport.defineLeaveForm();
	}

	@After
	public void end() {
		FormTestSupport.logout();
	}

	/** a multipart POST of one file in field "field" and the form fields (name, value...) as user u1 */
	private static MockHttpServletRequest upload(String field, String fileName, byte[] content, String... fields)
			throws Exception {
		MockHttpServletRequest request = FormTestSupport.login(db);
		request.setMethod("POST");
		String boundary = "----hzboundary";
		request.setContentType("multipart/form-data; boundary=" + boundary);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			// fields alternate name and value; each part is a boundary line, a Content-Disposition
			// header, a blank line, the value and CRLF.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The file part comes last and its bytes are written raw; the closing boundary ends with
		// "--".
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		request.setContent(body.toByteArray());
		return request;
	}

	private static byte[] download(String id) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Each download logs in afresh, because an anonymous request is answered with 403.
		new DownloadController().download(id, db, FormTestSupport.login(db), response);
		assertEquals(200, response.getStatus());
		return response.getContentAsByteArray();
	}

	@Test
	public void formUploadSavesToDatabaseOrDiskAndDownloadsBack() throws Exception {
		byte[] content = "附件内容".getBytes(StandardCharsets.UTF_8);
		// Both saveType values must store the attachment and return the same bytes on download.
		for (String saveType : new String[] { "1", "0" }) {
			MockHttpServletRequest request = upload("uploadFile", "报告.txt", content);
			request.addParameter("saveType", saveType);
			request.addParameter("dbIdentifier", db);
			request.addParameter("dataid", "UP1");
			request.addParameter("fieldname", "FILE" + saveType);
			request.addParameter("userid", "u1");
			MockHttpServletResponse response = new MockHttpServletResponse();
			new FlexUploadServlet().doPost(request, response);
			// The reply splits on '#' into the attachment ID, the database identifier and the file
			// name.
			String[] reply = response.getContentAsString().split("#");
			assertEquals(db, reply[1]);
			assertEquals("报告.txt", reply[2]);
			Map info = Access.getSingleMap("select OBJECT_ID,FIELD_NAME,SAVE_TYPE from TA_HORIZON_INFO where ID=?",
					java.util.Arrays.asList(reply[0]), db);
			// The map keys from getSingleMap are lower case.
			assertEquals("UP1", info.get("object_id"));
			assertEquals(saveType, info.get("save_type"));
			assertArrayEquals(content, download(reply[0]));
		}
		MockHttpServletRequest page = upload("uploadFile", "page.jsp", content);
		MockHttpServletResponse refused = new MockHttpServletResponse();
		new FlexUploadServlet().doPost(page, refused);
		// A file named .jsp is refused with status 400.
		assertEquals(400, refused.getStatus());
		MockHttpServletResponse missing = new MockHttpServletResponse();
		new DownloadController().download("none", db, FormTestSupport.login(db), missing);
		assertEquals(404, missing.getStatus());
		// without a login the tenant's data source is not read
		String id = Access.getSingleMap("select ID from TA_HORIZON_INFO where OBJECT_ID='UP1'", null, db).get("id").toString();
		FormTestSupport.logout();
		MockHttpServletResponse anonymous = new MockHttpServletResponse();
		new DownloadController().download(id, db, new MockHttpServletRequest(), anonymous);
		assertEquals(403, anonymous.getStatus());
	}

	@Test
	public void officialDocumentUploadIsBoundToItsRecordAndListedOnTheStaticForm() throws Exception {
		MockHttpServletRequest request = upload("gwfile", "正文.doc", new byte[] { 1, 2, 3 }, "fieldName", "gwfile",
				"dbIdentifier", db, "fujian_name", "公文一");
		// a parameter of the URL counts beside the upload's form fields
		request.addParameter("dataid", "GW1");
		// This servlet path selects the official-document upload when the request is dispatched.
		request.setServletPath("/gwfileupload.action.hz");
		String reply = FormTestSupport.dispatch(request).getContentAsString();
		assertTrue(reply, reply.contains("\"result\":\"success\"") && reply.contains("\"attachname\":\"公文一\""));
		// Picks out an attachid of 32 hex characters; if none is present, replaceAll returns the
		// whole reply and the lookup below fails.
		String id = reply.replaceAll(".*\"attachid\":\"([0-9a-f]{32})\".*", "$1");
		Map info = Access.getSingleMap("select OBJECT_ID,VIEW_FILE_NAME,STATUS from TA_HORIZON_INFO where ID=?",
				java.util.Arrays.asList(id), db);
		assertEquals("GW1", info.get("object_id"));
		assertEquals("公文一", info.get("view_file_name"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, download(id));

		FormParameterBean bean = new FormParameterBean();
		bean.setRequest(FormTestSupport.login(db));
		bean.setFormid(FormTestSupport.FORM);
		bean.setWorkid("GW1");
		FormImpl form = new FormImpl();
		form.formInit(bean);
		String html = form.generationHtml();
		// The static form lists the attachment as a download link whose text is the view name plus
		// the uploaded file's .doc extension.
		assertTrue(html, html.contains("/horizon/download.do?id=" + id + "\" target=\"_blank\">公文一.doc</a>"));
	}

	@Test(expected = IllegalStateException.class)
	public void anAttachmentThatCannotBeSignedIsReportedToTheSave() {
		// no CA provider is configured here, so signing fails
		LinkedHashMap signAttMap = new LinkedHashMap();
		signAttMap.put("FILE", new java.util.ArrayList(java.util.Arrays.asList("A1", "A2")));
		// Two attachment IDs under one field; without a configured provider the signing throws
		// IllegalStateException.
		ImplCA.getAttCASign(signAttMap, new LinkedHashMap());
	}

	@Test
	public void orphanAttachmentsOfEarlierDaysAreCleanedUp() throws Exception {
		// Both rows are dated 2000 and differ only in STATUS. Only FTX2 (status 1) is expected to
		// remain, so cleanup removes status 0 rows from earlier days.
		FormTestSupport.sql("delete from TA_HORIZON_INFO where ID like 'FTX%'",
				"insert into TA_HORIZON_INFO (ID,OBJECT_ID,SAVE_TYPE,SAVE_TIME,STATUS,ACTIVE) values"
						+ " ('FTX1','O1','1','2000-01-01 10:00:00 000','0','1'),('FTX2','O1','1','2000-01-01 10:00:00 000','1','1')");
		// execute is not public, so it is reached through reflection with setAccessible.
		Method execute = FlexAttachmentTask.class.getDeclaredMethod("execute");
		execute.setAccessible(true);
		assertEquals(Boolean.TRUE, execute.invoke(new FlexAttachmentTask()));
		assertEquals(java.util.Arrays.asList("FTX2"), Access.getSingleList("select ID from TA_HORIZON_INFO where ID like 'FTX%'", null, db));
	}

	@Test
	public void opinionsAreSavedEditedAndDeleted() throws Exception {
		// The two TF_HORIZON_OPINION rows, one with an empty USERID and one for u1, are the stored
		// phrases that the edit reply must list.
		FormTestSupport.sql("delete from TZ_OA_OPINION_EXTEND where DATA_ID='OP1'", "delete from TF_HORIZON_OPINION where ID like 'FT%'",
				"insert into TF_HORIZON_OPINION (ID,COMMENTS,USERID) values ('FTO1','同意',''),('FTO2','请补充材料','u1')");
		// The column name is sent with the form prefix, FORM_OPINION, yet it is stored as OPINION.
		String saved = FormTestSupport.action(db, "opinion", "dbIdentifier", db, "dataId", "OP1", "columnName",
				FormTestSupport.FORM + "_OPINION", "opinionType", "0", "opinionText", "同意办理").getContentAsString();
		assertTrue(saved, saved.contains("\"result\":\"success\"") && saved.contains("同意办理"));
		Map row = Access.getSingleMap("select ID,COLUMN_NAME,USER_ID,USER_NAME,STATUS from TZ_OA_OPINION_EXTEND where DATA_ID='OP1'", null, db);
		assertEquals("OPINION", row.get("column_name"));
		assertEquals("张三", row.get("user_name"));
		assertEquals("0", row.get("status"));

		String edit = FormTestSupport.action(db, "opinion", "method", "editOpinion", "dbIdentifier", db, "dataId", "OP1",
				"columnName", "OPINION").getContentAsString();
		assertTrue(edit, edit.contains("\"opinionText\":\"同意办理\"") && edit.contains("请补充材料") && edit.contains("同意"));

		String noText = FormTestSupport.action(db, "opinion", "dbIdentifier", db, "dataId", "OP1", "columnName", "OPINION",
				"opinionType", "0", "opinionText", "").getContentAsString();
		// An empty opinion text is rejected with an error result and the message 意见内容为空.
		assertTrue(noText, noText.contains("\"result\":\"error\"") && noText.contains("意见内容为空"));

		// delOpinion by the row's ID removes the only opinion of OP1.
		FormTestSupport.action(db, "opinion", "method", "delOpinion", "dbIdentifier", db, "id", (String) row.get("id"));
		assertEquals(0, Access.getRsCount("select ID from TZ_OA_OPINION_EXTEND where DATA_ID='OP1'", null, db));
	}
}
