/*
 * Runs login scenarios against the whole web application through MockMvc, after the system module
 * is installed into a fresh test schema. Each form login endpoint answers with a JSON string that
 * holds the redirect target. On refusal, a message follows a semicolon. The body helper reads that
 * text and can carry one MockHttpSession across requests, so later requests see the logged-in
 * state. The system administrator scenario sets initFlag to 1 and puts the old value back in a
 * finally block. The REST scenario sends JSON with no session and relies only on the access token
 * that login returns.
 */
package com.evtetec.workflow.system.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.profile.AppConfig;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.tenant.taglib.TenantTag;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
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
 * 登录：安装后的第一个用户（admin/horizon）登录租户、进入管理首页、请求上下文带有登录信息、退出；
 * 系统管理员（sysadmin/horizon）只在 initFlag 为 1 时可登录；rest 接口登录取得令牌，令牌用于其他 rest 接口。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class LoginTest {

	@Autowired
	private WebApplicationContext mvcContext;

	private MockMvc mvc;

	/** 安装系统模块（组织、第一个用户、系统管理员），之后启动的上下文据此建立组织缓存 */
	@BeforeClass
	public static void installSystemModule() {
		TestSchema.install(TestSchema.dataSource(TestSchema.create()), "system");
	}

	@Before
	public void setUp() {
		// Built again for every test. The filter sets up the per-request context, which info.do
		// reports later from the session's login data.
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
	}

	@Test
	public void firstUserLogsInSeesTheManagerPageAndLogsOut() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// A wrong password keeps the user on the tenant login page, with the message appended
		// after the semicolon.
		assertEquals("\"/index.do;用户名或密码错误\"", body(login("admin", "wrong"), session));
		assertEquals("\"/horizon/manager/index.do\"", body(login("admin", "horizon"), session));
		// Records that this session came from tenant login. Logout later uses this to choose
		// /index.do rather than /index_system.do.
		assertEquals("tenant", session.getAttribute("loginSource"));

		mvc.perform(get("/horizon/manager/index.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/manager/index.jsp"));
		// 之后的请求的上下文（HorizonCore）取自会话中的登录信息
		JSONObject info = JSON.parseObject(body(get("/horizon/system/info.do"), session));
		assertEquals("admin", info.getString("userId"));
		assertEquals("管理员", info.getString("userName"));
		assertEquals("system", info.getString("tenantCode"));
		assertEquals("system", info.getString("dbIdentifier"));
		// Only the leading ids are fixed, so the rest of the list may vary. The full value is
		// passed as the failure message.
		assertTrue(info.getString("allUserId"), info.getString("allUserId").startsWith("admin,hq"));
		assertEquals("总部", session.getAttribute("HORIZON_SESSION_DEPT_NAME"));

		// Logout sends a tenant session back to the tenant login page, and it invalidates the
		// session so no login data survives.
		assertEquals("\"/index.do\"", body(get("/horizon/login/logout.do"), session));
		assertTrue(session.isInvalid());
	}

	/** 登录页 /index.do 与 /index_system.do；单租户时租户登录页的租户代码是 TenantTag 写出的隐藏域（多租户的下拉框见 SystemAdminTest） */
	@Test
	public void loginPagesAreServed() throws Exception {
		mvc.perform(get("/index.do")).andExpect(forwardedUrl("/WEB-INF/views/login/index.jsp"));
		mvc.perform(get("/index_system.do")).andExpect(forwardedUrl("/WEB-INF/views/login/index_system.jsp"));
		// With only the system tenant, the tag writes a hidden input rather than a selection list.
		assertEquals("<input type=\"hidden\" name=\"tenantCode\" value=\"system\"/>", loginPageTenantTag());
	}

	// Renders TenantTag for the login page into a mock response and returns the trimmed output.
	private String loginPageTenantTag() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		MockPageContext page = new MockPageContext(mvcContext.getServletContext(), new MockHttpServletRequest(), response);
		TenantTag tag = new TenantTag();
		tag.setPageContext(page);
		tag.setFile("/loginPage");
		// The tag ends the page after writing, so SKIP_PAGE is expected.
		assertEquals(Tag.SKIP_PAGE, tag.doEndTag());
		// The page writer buffers output, so it must be flushed before the response content is
		// read.
		page.getOut().flush();
		return response.getContentAsString().trim();
	}

	@Test
	public void systemAdministratorLogsInOnlyInSystemMode() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// Checked before initFlag changes: with the default value, sysadmin is refused even with
		// the right password.
		assertEquals("\"/index_system.do;当前不是系统管理模式，不能登录\"", body(systemLogin("horizon"), session));
		// The previous value is kept so the finally block can restore it for the other test
		// classes that share the configuration.
		String initFlag = HorizonPorps.getConfig("initFlag");
		AppConfig.modify("horizon", "initFlag", "1");
		try {
			assertEquals("\"/index_system.do;用户名或密码错误\"", body(systemLogin("wrong"), session));
			assertEquals("\"/horizon/manager/index.do\"", body(systemLogin("horizon"), session));
			assertEquals("sysadmin", session.getAttribute("HORIZON_SESSION_USER_ID"));
			assertEquals("system", session.getAttribute("HORIZON_SESSION_TENANT_IDENTIFIER"));
			// A system administrator session has a tenant identifier but no tenant code.
			assertNull(session.getAttribute("HORIZON_SESSION_TENANT_CODE"));
			// Logout from a system login returns to /index_system.do, unlike the tenant logout in
			// the first test.
			assertEquals("\"/index_system.do\"", body(get("/horizon/login/logout.do"), session));
		} finally {
			AppConfig.modify("horizon", "initFlag", initFlag);
		}
	}

	@Test
	public void restLoginIssuesATokenThatOtherRestCallsAccept() throws Exception {
		// A null session means no cookie state is sent, so only the token in the JSON body can
		// authenticate later calls. A wrong password gives success false with code 1004.
		JSONObject failed = JSON.parseObject(body(rest("/horizon/rest/user/login.do", "{\"loginName\":\"admin\",\"password\":\"x\"}"), null));
		assertFalse(failed.getBooleanValue("success"));
		assertEquals("1004", failed.getString("code"));

		JSONObject result = JSON.parseObject(body(rest("/horizon/rest/user/login.do", "{\"loginName\":\"admin\",\"password\":\"horizon\"}"), null));
		assertTrue(result.getBooleanValue("success"));
		assertEquals("总部", result.getJSONObject("data").getString("deptName"));
		String token = result.getJSONObject("data").getString("accessToken");

		String search = "{\"accessToken\":\"%s\",\"searchText\":\"adm\",\"dept\":\"true\",\"group\":\"false\",\"position\":\"false\","
				+ "\"role\":\"false\",\"selectUser\":true}";
		// The token from login is placed in the search body. The match for "adm" returns admin as
		// the first entry.
		JSONObject found = JSON.parseObject(body(rest("/horizon/rest/searchUser.do", String.format(search, token)), null));
		assertTrue(found.toJSONString(), found.getBooleanValue("success"));
		assertEquals("admin", found.getJSONArray("data").getJSONObject(0).getString("id"));
		// 被改动的令牌不被接受
		String forged = token.substring(0, token.length() - 4) + (token.endsWith("AAAA") ? "BBBB" : "AAAA");
		JSONObject refused = JSON.parseObject(body(rest("/horizon/rest/searchUser.do", String.format(search, forged)), null));
		// A token that does not match is answered with code 1002 rather than results.
		assertEquals("1002", refused.getString("code"));
	}

	private static MockHttpServletRequestBuilder login(String loginName, String password) {
		// Tenant form login always names the system tenant, so only the credentials vary.
		return post("/horizon/login/tenant.do").param("tenantCode", "system").param("loginName", loginName).param("password", password);
	}

	private static MockHttpServletRequestBuilder systemLogin(String password) {
		return post("/horizon/login/system.do").param("loginName", "sysadmin").param("password", password);
	}

	private static MockHttpServletRequestBuilder rest(String url, String json) {
		return post(url).contentType(MediaType.APPLICATION_JSON).content(json);
	}

	// Attaches the session only when one is given, then returns the raw response text with no
	// status check.
	private String body(MockHttpServletRequestBuilder request, MockHttpSession session) throws Exception {
		if (session != null) {
			request.session(session);
		}
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}
}
