package com.evtetec.workflow.form;

import static org.junit.Assert.assertTrue;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.holder.ContextHolder;
import com.evtetec.db.Access;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.HorizonPorps;

import com.evtetec.context.ActionDispatcherServlet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.springframework.mock.web.MockServletConfig;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Schema, a logged-in request and the sample forms of the form engine tests: a leave form on table
 * FT_LEAVE (title edit, days read-only, remark hidden) and a dynamic table of leave days.
 */
public final class FormTestSupport {

	public static final String FORM = "FTLEAVEFORM000000000000000000001";

	public static final String SUBFORM = "FTLEAVEDAYS000000000000000000001";

	public static final String TABLE = "FT_LEAVE";

	public static final String SUBTABLE = "FT_LEAVE_DAY";

	/** The web application folder the mock servlet context serves (published JSPs go under it) */
	public static final File WEB_ROOT = new File(HorizonPorps.getHomePath(), "form-webroot").getAbsoluteFile();

	/** The session of this thread's user until logout */
	private static final ThreadLocal<MockHttpSession> SESSION = new ThreadLocal<MockHttpSession>();

	private FormTestSupport() {
	}

	/**
	 * Installs the system and form modules; returns the database identifier. The form module is
	 * installed again when another test replaced its button table (PermissionTest makes a two-column
	 * TF_HORIZON_Form_Button and drops it).
	 */
	public static String schema() {
		String db = TestSchema.create("system", "form");
		Map columns = Access.getTableColumnMsg("TF_HORIZON_FORM_BUTTON", true, db);
		if (columns == null || !columns.containsKey("button_name")) {
			TestSchema.install(TestSchema.dataSource(db), "form");
		}
		return db;
	}

	/** Runs statements, each must succeed */
	public static void sql(String... statements) {
		for (String statement : statements) {
			assertTrue(statement, Access.executeUpdate(statement, null));
		}
	}

	/**
	 * A request of user u1 of the test database, current on this thread (as the context filter sets
	 * it): its session (the same one until logout) holds the login data, the thread's context the same
	 */
	public static MockHttpServletRequest login(String db) {
		WEB_ROOT.mkdirs();
		MockServletContext servletContext = new MockServletContext(WEB_ROOT.toURI().toString());
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		request.setContextPath("/horizon");
		MockHttpSession session = SESSION.get() == null ? new MockHttpSession(servletContext) : SESSION.get();
		SESSION.set(session);
		Map<String, Object> login = new HashMap<String, Object>();
		login.put(HorizonCore.USER_ID.key(), "u1");
		login.put(HorizonCore.USER_NAME.key(), "张三");
		login.put(HorizonCore.TENANT_IDENTIFIER.key(), db);
		login.put(HorizonCore.TENANT_CODE.key(), db);
		for (Map.Entry<String, Object> entry : login.entrySet()) {
			session.setAttribute(entry.getKey(), entry.getValue());
		}
		request.setSession(session);
		Context context = new Context();
		context.regiestContextAttribute(login);
		ContextHolder.setContext(context);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, new MockHttpServletResponse()));
		return request;
	}

	/**
	 * Runs an action of the dispatcher as user u1: POST /&lt;name&gt;.action.hz with the given
	 * parameters (name, value, name, value...)
	 */
	public static MockHttpServletResponse action(String db, String name, String... params) throws Exception {
		MockHttpServletRequest request = login(db);
		request.setMethod("POST");
		request.setServletPath("/" + name + ".action.hz");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return dispatch(request);
	}

	/** Runs a request through the action dispatcher */
	public static MockHttpServletResponse dispatch(MockHttpServletRequest request) throws Exception {
		ActionDispatcherServlet servlet = new ActionDispatcherServlet();
		servlet.init(new MockServletConfig());
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	/** Ends the request of this thread */
	public static void logout() {
		SESSION.remove();
		RequestContextHolder.resetRequestAttributes();
		ContextHolder.setContext(null);
	}

	/**
	 * The leave form: table FT_LEAVE (TITLE text, DAYS int, REMARK text, STARTDATE date, SERIALNO
	 * serial) and its dynamic table FT_LEAVE_DAY (PARENTID, DAY, NOTE)
	 */
	public static void defineLeaveForm() {
		sql("drop table if exists " + TABLE, "drop table if exists " + SUBTABLE, "drop table if exists " + TABLE + "_AUTH");
		sql("create table " + TABLE + " (ID varchar(64) primary key, TITLE varchar(100), DAYS int, REMARK varchar(200),"
				+ " STARTDATE varchar(10), SERIALNO varchar(50), CREATED varchar(30), CREATOR varchar(64),"
				+ " MODIFIED varchar(30), MODIFICATOR varchar(64), RECYCLE varchar(2))",
				"create table " + SUBTABLE + " (ID varchar(64) primary key, PARENTID varchar(64), DAY varchar(10), NOTE varchar(100))");
		for (String table : new String[] { "TF_HORIZON_TABLE", "TF_HORIZON_FORM", "TFR_HORIZON_FIELD_FORM",
				"TF_HORIZON_TABLE_FIELD", "TF_HORIZON_FORM_BUTTON", "TF_HORIZON_NUMBER_FORMAT" }) {
			sql("delete from " + table + " where ID like 'FT%'");
		}
		sql("insert into TF_HORIZON_TABLE (ID,TABLENAME) values ('FTT1','" + TABLE + "'),('FTT2','" + SUBTABLE + "')",
				"insert into TF_HORIZON_TABLE_FIELD (ID,TABLEID,FIELDNAME,FIELD_NAME,INPUTTYPE,LENGTH,ALLOWNULL,FIELD_ORDER,"
						+ "DEFAULTVALUE,DOCCODERULE,SIERALTYPE) values"
						+ " ('FTF1','FTT1','TITLE','标题','1','100','0',1,'',''  ,'0'),"
						+ " ('FTF2','FTT1','DAYS','天数','20','10','1',2,'',''   ,'0'),"
						+ " ('FTF3','FTT1','REMARK','备注','1','200','1',3,'|username|','','0'),"
						+ " ('FTF4','FTT1','STARTDATE','开始日期','3','10','1',4,'','','0'),"
						+ " ('FTF5','FTT1','SERIALNO','编号','13','50','1',5,'','FTSN1','0'),"
						+ " ('FTF6','FTT1','DAYLIST','明细','16','0','1',6,'" + SUBFORM + "','','0'),"
						+ " ('FTF7','FTT2','DAY','日期','1','10','1',1,'','','0'),"
						+ " ('FTF8','FTT2','NOTE','说明','1','100','1',2,'','','0')",
				"update TF_HORIZON_TABLE_FIELD set ISREALFIELD='0' where ID='FTF6'",
				"insert into TF_HORIZON_FORM (ID,TABLEID,FORMNAME,USEHTML) values ('" + FORM + "','FTT1','请假单','0'),"
						+ " ('" + SUBFORM + "','FTT2','请假明细','0')",
				"insert into TFR_HORIZON_FIELD_FORM (ID,FORMID,FIELDID,MAP_MODE) values"
						+ " ('FTM1','" + FORM + "','FTF1','001'),('FTM2','" + FORM + "','FTF2','010'),"
						+ " ('FTM3','" + FORM + "','FTF3','100'),('FTM4','" + FORM + "','FTF4','001'),"
						+ " ('FTM5','" + FORM + "','FTF5','001'),('FTM6','" + FORM + "','FTF6','001'),"
						+ " ('FTM7','" + SUBFORM + "','FTF7','001'),('FTM8','" + SUBFORM + "','FTF8','001')",
				"insert into TF_HORIZON_FORM_BUTTON (ID,FORMID,BUTTON_NAME,FUNC,BUTTON_ORDER) values"
						+ " ('FTB1','" + FORM + "','保存','saveForm()',1)",
				"insert into TF_HORIZON_NUMBER_FORMAT (ID,SERIAL_NO,SERIAL_STYLE,SERIALLENGTH) values"
						+ " ('FTSN1','QJ','QJ{Year}-*','3')");
	}
}
