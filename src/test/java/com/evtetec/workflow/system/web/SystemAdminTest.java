/*
 * Drives the system administration endpoints as the logged-in system administrator. It covers
 * licence and database-type queries, system user maintenance, system data sources, tenant creation
 * and use, and tenant database initialisation. The system schema is installed once. initFlag is
 * switched to 1 for the whole class, then restored afterwards, and the tenant information is
 * reloaded. Before each test a new MockMvc is built and sysadmin logs in. The body helper sends
 * every request with that test's session. Data sources and tenants point at databases on the test
 * server named through environment variables, and tests remove the records they add.
 */
package com.evtetec.workflow.system.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.db.Access;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.profile.AppConfig;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.saas.WorkflowSaasConfigurationInfoImpl;
import com.evtetec.workflow.system.init.SysDataSourceInit;
import com.evtetec.workflow.tenant.init.TenantDataSourceInit;
import com.evtetec.workflow.tenant.service.ITenantGrantService;
import com.evtetec.workflow.tenant.taglib.TenantTag;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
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
 * 系统管理（initFlag 为 1，系统管理员登录后）：许可与数据库类型、系统用户、系统数据源、租户（许可检查拒绝创建租户，
 * 其后的保存、查询、校验、租户登录、启动时注册、登录页租户标签、删除）与租户的数据初始化。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class SystemAdminTest {

	// Holds initFlag as it was before the class, so restore can put it back.
	private static String initFlag;

	@Autowired
	private WebApplicationContext mvcContext;

	@Autowired
	private ITenantGrantService tenantGrantService;

	private MockMvc mvc;

	// JUnit creates a new test instance for each test method, so each test gets its own session
	// and its own login.
	private final MockHttpSession session = new MockHttpSession();

	@BeforeClass
	public static void systemMode() {
		TestSchema.install(TestSchema.dataSource(TestSchema.create()), "system");
		initFlag = HorizonPorps.getConfig("initFlag");
		AppConfig.modify("horizon", "initFlag", "1");
	}

	@AfterClass
	public static void restore() {
		AppConfig.modify("horizon", "initFlag", initFlag);
		// Reloads the tenant information after the restore, so later code sees tenants as they
		// stand once this class ends.
		ThirdAdapterFactory.getTenantInfo().reload();
	}

	@Before
	public void login() throws Exception {
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
		// Every test starts from a successful system administrator login. A failure here stops the
		// test before its own steps.
		assertEquals("\"/horizon/manager/index.do\"", body(post("/horizon/login/system.do").param("loginName", "sysadmin").param("password", "horizon")));
	}

	@Test
	public void licenceIsRefusedAndTheDatabaseTypeShown() throws Exception {
		// With no licence installed, the info endpoint serialises null.
		assertEquals("null", body(get("/horizon/system/license/info.do")));
		JSONObject check = JSON.parseObject(body(get("/horizon/system/check/license/info.do")));
		assertEquals("false", check.getString("success"));
		assertEquals("License文件不存在或者License信息与实际环境不一致,不能创建租户!", check.getString("message"));
		assertEquals("MYSQL", JSON.parseObject(body(get("/horizon/system/dbtype/info.do"))).getString("message"));
	}

	@Test
	public void systemUsersAreAddedCheckedChangedAndDeleted() throws Exception {
		body(post("/horizon/system/user/save.do").param("userName", "ops").param("password", "p1"));
		JSONObject ops = user("ops");
		// The user list does not expose passwords.
		assertNull(ops.getString("password"));
		assertEquals("false", body(post("/horizon/system/user/checkusername.do").param("userName", "ops")));
		assertEquals("true", body(post("/horizon/system/user/checkusername.do").param("userName", "nobody")));
		// checkoldpassword checks the logged-in sysadmin's password, not the new user's. "horizon"
		// matches and "p1" does not.
		assertEquals("true", body(post("/horizon/system/user/checkoldpassword.do").param("password", "horizon")));
		assertEquals("false", body(post("/horizon/system/user/checkoldpassword.do").param("password", "p1")));

		body(post("/horizon/system/user/update/password.do").param("password", "changed"));
		assertEquals("true", body(post("/horizon/system/user/checkoldpassword.do").param("password", "changed")));
		// Sets the password back to horizon, because the @Before login of later tests uses it.
		body(post("/horizon/system/user/update/password.do").param("password", "horizon"));
		// 新的系统用户可以登录
		MockHttpServletRequestBuilder opsLogin = post("/horizon/login/system.do").param("loginName", "ops").param("password", "p1");
		// Sent without the shared session, so the ops login does not replace the sysadmin login
		// that the remaining steps use.
		assertEquals("\"/horizon/manager/index.do\"", mvc.perform(opsLogin).andReturn().getResponse().getContentAsString());

		body(post("/horizon/system/user/delete.do").param("id", ops.getString("id")));
		assertNull(user("ops"));
	}

	@Test
	public void dataSourcesAreSavedRegisteredAtStartAndDeleted() throws Exception {
		// initFlag 0 is sent with the form. The data source points at the test database, so its
		// connection can be opened later.
		assertEquals("true", JSON.parseObject(body(dataSource("/horizon/system/datasource/save.do", "h13ds", url(env("DB_NAME", "horizon")))
				.param("initFlag", "0"))).getString("success"));
		// Saving the same identifier again is refused with a "data source already exists" message.
		JSONObject twice = JSON.parseObject(body(dataSource("/horizon/system/datasource/save.do", "h13ds", url(env("DB_NAME", "horizon"))).param("initFlag", "0")));
		assertEquals("数据源 h13ds 已存在", twice.getString("message"));
		// The check endpoint reports a database that cannot be reached as unavailable rather than
		// failing the request.
		JSONObject bad = JSON.parseObject(body(dataSource("/horizon/system/datasource/check/conn.do", "h13bad", url("h13_missing"))));
		assertEquals("false", bad.getString("success"));
		assertEquals("数据源 h13bad 连接不可用", bad.getString("message"));

		JSONArray page = JSON.parseObject(body(post("/horizon/system/datasource/page.do"))).getJSONArray("datas");
		// Exactly one row is expected, so h13bad was only checked and never stored.
		assertEquals(1, page.size());
		assertEquals("h13ds", page.getJSONObject(0).getString("identifier"));

		// Removes the registration first, so the query below can succeed only if SysDataSourceInit
		// registers h13ds again from the stored rows.
		ConnectionProviderFactory.getInstance().distoryDatabaseInfo("h13ds");
		new SysDataSourceInit().start();
		assertEquals("1", Access.getSingleList("SELECT 1", null, "h13ds").get(0));

		// Delete takes both the row id and the identifier.
		body(post("/horizon/system/datasource/delete.do").param("id", page.getJSONObject(0).getString("id")).param("identifiers", "h13ds"));
		assertTrue(JSON.parseObject(body(post("/horizon/system/datasource/page.do"))).getJSONArray("datas").isEmpty());
	}

	@Test
	public void tenantIsCreatedBehindTheLicenceCheckUsedAndDeleted() throws Exception {
		// The licence check refuses tenant creation here, yet the save below still succeeds.
		assertEquals("false", JSON.parseObject(body(get("/horizon/system/check/license/info.do"))).getString("success"));

		// 许可检查之后：保存租户（其数据源为测试库）
		MockHttpServletRequestBuilder save = dataSource("/horizon/system/tenant/save.do", "h13t1", url(env("DB_NAME", "horizon"))).param("tenantCode", "t1")
				.param("tenantName", "租户一");
		assertEquals("true", JSON.parseObject(body(save)).getString("success"));
		// The check endpoints answer "false" for a value already taken (t1, the built-in system
		// code, h13t1, the name) and "true" for a free one.
		assertEquals("false", body(post("/horizon/system/tenant/check/tenantcode.do").param("tenantCode", "t1")));
		assertEquals("false", body(post("/horizon/system/tenant/check/tenantcode.do").param("tenantCode", "system")));
		assertEquals("true", body(post("/horizon/system/tenant/check/tenantcode.do").param("tenantCode", "t2")));
		assertEquals("false", body(post("/horizon/system/tenant/check/identifier.do").param("identifier", "h13t1")));
		assertEquals("true", body(post("/horizon/system/tenant/check/dbidentifierflag.do").param("identifier", "h13t2")));
		assertEquals("false", body(post("/horizon/system/tenant/check/tenantname.do").param("tenantName", "租户一")));

		JSONArray page = JSON.parseObject(body(post("/horizon/system/tenant/page.do"))).getJSONArray("datas");
		assertEquals("h13t1", page.getJSONObject(0).getString("identifier"));
		// page and list give identical bodies for the same data.
		assertEquals(body(post("/horizon/system/tenant/page.do")), body(post("/horizon/system/tenant/list.do")));
		// The built-in system tenant comes first, followed by t1.
		assertEquals("[{\"tenantCode\":\"system\",\"tenantName\":\"默认空间租户\"},{\"tenantCode\":\"t1\",\"tenantName\":\"租户一\"}]",
				body(get("/horizon/system/tenant/alltenant.do")));
		assertEquals("租户一", JSON.parseObject(body(get("/horizon/system/tenant/login.do"))).getJSONObject("tenantList").getString("t1"));

		// 租户的用户登录（租户库即测试库，其中有第一个用户）
		MockHttpServletRequestBuilder tenantLogin = post("/horizon/login/tenant.do").param("tenantCode", "t1").param("loginName", "admin")
				.param("password", "horizon");
		MockHttpSession tenantSession = new MockHttpSession();
		// A separate session keeps the tenant login apart from the sysadmin session that body
		// uses.
		assertEquals("\"/horizon/manager/index.do\"", mvc.perform(tenantLogin.session(tenantSession)).andReturn().getResponse().getContentAsString());
		// The session's tenant identifier is the data source identifier saved with the tenant.
		assertEquals("h13t1", tenantSession.getAttribute("HORIZON_SESSION_TENANT_IDENTIFIER"));

		// 启动时注册租户数据源；SaaS 数据源信息；登录页的租户选择；租户授权（没有许可，没有授权）
		ConnectionProviderFactory.getInstance().distoryDatabaseInfo("h13t1");
		new TenantDataSourceInit().start();
		assertEquals("1", Access.getSingleList("SELECT 1", null, "h13t1").get(0));
		// Only the first entry is read, so h13t1 must be the first data source the SaaS
		// configuration reports.
		DatabaseConnectionInfo saas = new WorkflowSaasConfigurationInfoImpl().getDatabaseConnectionInfo().get(0);
		assertEquals("h13t1", saas.getIdentifier());
		assertEquals("spring", saas.getConnectionType());
		// With two tenants, the login page tag writes a selection option for t1 instead of the
		// single hidden input.
		assertTrue(loginPageTag().contains("<option value=\"t1\">租户一</option>"));
		assertNull(tenantGrantService.getTenantAuthByTenantCode("t1"));

		body(post("/horizon/system/tenant/delete.do").param("ids", page.getJSONObject(0).getString("id")));
		assertTrue(JSON.parseObject(body(post("/horizon/system/tenant/page.do"))).getJSONArray("datas").isEmpty());
		// After deletion, the tenant information holds a single tenant again.
		assertEquals(1, ThirdAdapterFactory.getTenantInfo().getTenants().size());
	}

	@Test
	public void tenantDatabaseIsInitialisedWithTheModules() throws Exception {
		// Narrows initialisation to the task module for this test. The finally block puts the old
		// path back.
		String modules = HorizonPorps.getConfig("init.module.path");
		AppConfig.modify("horizon", "init.module.path", "task");
		Set<String> tables = new LinkedHashSet<String>();
		try {
			String install = System.getenv("DB_INSTALL_NAME") == null ? "horizon_install" : System.getenv("DB_INSTALL_NAME");
			// The connection check must succeed before init, because the rest of the test works
			// against the install database.
			assertEquals("true", JSON.parseObject(body(dataSource("/horizon/system/tenant/check/conn.do", "h13init", url(install))))
					.getString("success"));
			// Collects the table names that the task module's scripts create, then drops them so
			// the init step must create them itself.
			TestSchema.objectNames(new File(HorizonPorps.getInitPath(), "task"), tables, new LinkedHashSet<String>());
			TestSchema.drop("h13init", tables, new LinkedHashSet<String>());

			MockHttpServletRequestBuilder init = dataSource("/horizon/system/tenant/init/data.do", "h13init", url(install))
					.param("tenantCode", "t3").param("tenantName", "租户三");
			assertEquals("true", JSON.parseObject(body(init)).getString("success"));
			// Every collected table now exists in the initialised database.
			assertTrue(TestSchema.existingTables("h13init").containsAll(tables));
			// The tenant row is written to the system database and linked by DBIDENTIFIERFLAG.
			assertEquals("t3", Access.getSingleList("SELECT TENANTCODE FROM TW_HZ_TENANT WHERE DBIDENTIFIERFLAG='h13init'", null).get(0));
		} finally {
			AppConfig.modify("horizon", "init.module.path", modules);
			Access.executeUpdate("DELETE FROM TW_HZ_TENANT WHERE DBIDENTIFIERFLAG='h13init'", null);
			TestSchema.drop("h13init", tables, new LinkedHashSet<String>());
			ConnectionProviderFactory.getInstance().distoryDatabaseInfo("h13init");
		}
	}

	/** 登录页的租户标签 */
	private String loginPageTag() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		TenantTag tag = new TenantTag();
		tag.setPageContext(new MockPageContext(mvcContext.getServletContext(), new MockHttpServletRequest(), response));
		tag.setFile("/loginPage");
		// The return value is ignored here. The raw output is returned untrimmed, so callers
		// search it with contains.
		tag.doEndTag();
		return response.getContentAsString();
	}

	/** 系统用户列表中登录名为 userName 的用户 */
	private JSONObject user(String userName) throws Exception {
		// Scans the list in order and returns the first entry whose userName matches, or null when
		// none does.
		JSONArray users = JSON.parseObject(body(post("/horizon/system/user/list.do"))).getJSONArray("datas");
		for (int i = 0; i < users.size(); i++) {
			if (userName.equals(users.getJSONObject(i).getString("userName"))) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** 提交数据源设置（测试库的主机与用户） */
	private static MockHttpServletRequestBuilder dataSource(String path, String identifier, String url) {
		// Pool settings are fixed small values. Only the endpoint, identifier and JDBC URL vary,
		// and credentials come from the environment.
		return post(path).param("identifier", identifier).param("databaseType", "MYSQL").param("driverClass", "org.mariadb.jdbc.Driver")
				.param("jdbcUrl", url).param("userName", env("DB_USER", "horizon")).param("password", env("DB_PASSWORD", "horizon"))
				.param("connectionType", "spring").param("isDefault", "false").param("initialPoolSize", "1").param("maxPoolSize", "2")
				.param("minPoolSize", "1").param("maxIdelTime", "60").param("lobBufferSize", "0");
	}

	private static String url(String database) {
		return "jdbc:mariadb://" + env("DB_HOST", "127.0.0.1") + ":" + env("DB_PORT", "3306") + "/" + database;
	}

	private static String env(String name, String defaultValue) {
		String value = System.getenv(name);
		// An unset variable and an empty one both fall back to the default.
		return value == null || value.isEmpty() ? defaultValue : value;
	}

	private String body(MockHttpServletRequestBuilder request) throws Exception {
		// Always sends the test's sysadmin session, so every call is made as the logged-in system
		// administrator.
		return mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString();
	}
}
