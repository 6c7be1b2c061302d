/*
 * Drives the select-user controllers through MockMvc on a root context and an MVC child context.
 * Both are rebuilt for this class, on a schema installed for the "system" tenant. Before the
 * contexts start, a sales department is added under hq. Each test builds MockMvc with
 * HorizonContextFilter, restarts OrgDataCacheInit, and logs admin into a MockHttpSession. It then
 * posts picker requests with that session and compares the node ids it gets back. Rows a test adds
 * are deleted in its finally block, or in removeAddedData for the user added by the first test.
 */
package com.evtetec.selectuser.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.db.Access;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.util.encrypt.PasswordEncryptWrap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import com.evtetec.third.init.OrgDataCacheInit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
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
 * 选人：登录后按组织树、节点的下级、下级部门与搜索选择部门和用户；在数据中加入的部门用户随即可选。
 * 部门“销售部”在上下文启动前加入数据，启动时建立的组织缓存中有它。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The "mvc" configuration becomes a child of "root", so MVC beans can see root beans.
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class SelectUserControllerTest {

	// This is the MVC child context; its parent, the root context, holds OrgDataCacheInit.
	@Autowired
	private WebApplicationContext mvcContext;

	@BeforeClass
	public static void installSystemModule() {
		TestSchema.install(TestSchema.dataSource(TestSchema.create()), "system");
		// The parent 'hq' comes from the installed system data, and the expected trees list it
		// next to sales.
		Access.executeUpdate("INSERT INTO TO_HORIZON_DEPT (ID, DEPT_NAME, PARENT_ID, ORDER_NO) VALUES ('sales', '销售部', 'hq', 2)", null);
	}

	@AfterClass
	public static void removeAddedData() {
		Access.executeUpdate("DELETE FROM TO_HORIZON_DEPT WHERE ID = 'sales'", null);
		// The user u2 and its department link are added by the first test, so they are removed
		// here.
		Access.executeUpdate("DELETE FROM TOR_HORIZON_USER_DEPT WHERE USER_ID = 'u2'", null);
		Access.executeUpdate("DELETE FROM TO_HORIZON_USER WHERE ID = 'u2'", null);
	}

	@Test
	public void departmentsAndUsersArePickedAndAnAddedDepartmentUserToo() throws Exception {
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
		// the org cache is global: build it from this class's data, whatever other contexts did to it
		mvcContext.getParent().getBean(OrgDataCacheInit.class).start();
		MockHttpSession session = new MockHttpSession();
		// The login response is not checked; the session carries the login into every later
		// request.
		mvc.perform(post("/horizon/login/tenant.do").session(session).param("tenantCode", "system").param("loginName", "admin")
				.param("password", "horizon"));

		// With dept=true, the tree is expected to hold exactly dept_root, hq and sales.
		JSONArray tree = JSON.parseArray(body(mvc, picker("/treedata.do", "true"), session));
		assertEquals(new HashSet<String>(Arrays.asList("dept_root", "hq", "sales")), ids(tree));
		assertEquals("D", tree.getJSONObject(1).getString("iconSkin"));

		// The sub-department data of hq gives sales, with hq as its pid.
		JSONArray subDepts = JSON.parseArray(body(mvc, post("/horizon/selectuser/subdept/data.do").param("deptId", "hq"), session));
		assertEquals("sales", subDepts.getJSONObject(0).getString("id"));
		assertEquals("hq", subDepts.getJSONObject(0).getString("pid"));

		// With selectDept=true, the nodes under hq mix the department sales and the user admin.
		MockHttpServletRequestBuilder hqNodes = picker("/select/nodedata.do", "false").param("type", "D").param("parentId", "hq")
				.param("selectDept", "true");
		assertEquals(new HashSet<String>(Arrays.asList("sales", "admin")), ids(JSON.parseArray(body(mvc, hqNodes, session))));

		// 在数据中为销售部加入用户
		Access.executeUpdate("INSERT INTO TO_HORIZON_USER (ID, NAME, LOGIN_NAME, PASSWORD, ACTIVE, ORDER_NO) VALUES ('u2', '张三', 'zhangsan', ?, '1', 2)",
				Arrays.asList(PasswordEncryptWrap.getEncrypt("pw")));
		// These rows are added after the cache start, so finding u2 below shows the picker reads
		// user data added later.
		Access.executeUpdate("INSERT INTO TOR_HORIZON_USER_DEPT (USER_ID, DEPT_ID, ISDEFAULT, ORDER_NO) VALUES ('u2', 'sales', 1, 1)", null);

		// The first node under sales is expected to be u2, marked with iconSkin "U".
		MockHttpServletRequestBuilder salesNodes = picker("/select/nodedata.do", "false").param("type", "D").param("parentId", "sales");
		JSONArray salesUsers = JSON.parseArray(body(mvc, salesNodes, session));
		JSONObject user = salesUsers.getJSONObject(0);
		assertEquals("u2", user.getString("id"));
		assertEquals("zhangsan", user.getString("login"));
		assertEquals("U", user.getString("iconSkin"));

		// Searching "张" matches u2's name.
		JSONArray found = JSON.parseArray(body(mvc, picker("/searchdata.do", "true").param("searchText", "张"), session));
		assertEquals(new HashSet<String>(Arrays.asList("u2")), ids(found));
		// 加入的用户可以登录
		assertEquals("\"/horizon/manager/index.do\"", body(mvc, post("/horizon/login/tenant.do").param("tenantCode", "system")
				.param("loginName", "zhangsan").param("password", "pw"), new MockHttpSession()));
	}

	@Test
	public void rolesAndTheOrgDataAreTheSameAfterACacheSave() throws Exception {
		// A role for admin is added so that role=true gives role_root and r28 in the tree.
		Access.executeUpdate("INSERT INTO TO_HORIZON_ROLE (ID, ROLE_NAME) VALUES ('r28', '审核员')", null);
		Access.executeUpdate("INSERT INTO TOR_HORIZON_USER_ROLE (USER_ID, ROLE_ID) VALUES ('admin', 'r28')", null);
		try {
			MockMvc mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
			mvcContext.getParent().getBean(OrgDataCacheInit.class).start();
			MockHttpSession session = new MockHttpSession();
			mvc.perform(post("/horizon/login/tenant.do").session(session).param("tenantCode", "system").param("loginName", "admin")
					.param("password", "horizon"));
			MockHttpServletRequestBuilder tree = post("/horizon/selectuser/treedata.do").param("dept", "true").param("group", "false")
					.param("position", "false").param("role", "true").param("selectUser", "true");
			MockHttpServletRequestBuilder search = picker("/searchdata.do", "true").param("searchText", "管理");
			// The tree and search answers are captured here so they can be compared after the
			// cache save.
			String trees = body(mvc, tree, session);
			String found = body(mvc, search, session);
			assertEquals(new HashSet<String>(Arrays.asList("dept_root", "hq", "sales", "role_root", "r28")), ids(JSON.parseArray(trees)));
			assertTrue(found.contains("\"id\":\"admin\""));

			// 保存缓存设置清空全部缓存区域，组织数据随后重新构建
			mvc.perform(post("/horizon/profile/cache/update.do").session(session).param("type", "guava").param("guava.enable", "true")
					.param("redis.enable", "false").param("memcache.enable", "false").param("ehcache.enable", "false"));
			// The answers must match what they were before the save, byte for byte.
			assertEquals(trees, body(mvc, tree, session));
			assertEquals(found, body(mvc, search, session));
		} finally {
			// The user-role link is deleted before the role, even when an assertion has failed.
			Access.executeUpdate("DELETE FROM TOR_HORIZON_USER_ROLE WHERE ROLE_ID = 'r28'", null);
			Access.executeUpdate("DELETE FROM TO_HORIZON_ROLE WHERE ID = 'r28'", null);
		}
	}

	@Test
	public void aNameHoldingTheWordTypeComesBackUnchanged() throws Exception {
		// The department name contains the text "type", and the test expects the tree to return it
		// unchanged.
		Access.executeUpdate("INSERT INTO TO_HORIZON_DEPT (ID, DEPT_NAME, PARENT_ID, ORDER_NO) VALUES ('proto', 'prototype室', 'hq', 3)", null);
		try {
			MockMvc mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
			mvcContext.getParent().getBean(OrgDataCacheInit.class).start();
			MockHttpSession session = new MockHttpSession();
			mvc.perform(post("/horizon/login/tenant.do").session(session).param("tenantCode", "system").param("loginName", "admin")
					.param("password", "horizon"));
			JSONArray tree = JSON.parseArray(body(mvc, picker("/treedata.do", "true"), session));
			for (int i = 0; i < tree.size(); i++) {
				if ("proto".equals(tree.getJSONObject(i).getString("id"))) {
					assertEquals(Arrays.asList("prototype室", "D"), Arrays.asList(tree.getJSONObject(i).getString("name"),
							tree.getJSONObject(i).getString("iconSkin")));
				}
			}
			assertTrue(ids(tree).contains("proto"));
		} finally {
			Access.executeUpdate("DELETE FROM TO_HORIZON_DEPT WHERE ID = 'proto'", null);
			// The cache is rebuilt after the delete so later tests no longer see proto.
			mvcContext.getParent().getBean(OrgDataCacheInit.class).start();
		}
	}

	/** 选人请求：部门树（dept 为 true 时加载）与用户 */
	private static MockHttpServletRequestBuilder picker(String path, String dept) {
		// Groups, positions and roles are always off; only the dept flag varies.
		return post("/horizon/selectuser" + path).param("dept", dept).param("group", "false").param("position", "false")
				.param("role", "false").param("selectUser", "true");
	}

	private static String body(MockMvc mvc, MockHttpServletRequestBuilder request, MockHttpSession session) throws Exception {
		return mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString();
	}

	// Collecting into a set makes the comparison ignore order, and repeated ids count once.
	private static Set<String> ids(JSONArray nodes) {
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < nodes.size(); i++) {
			ids.add(nodes.getJSONObject(i).getString("id"));
		}
		return ids;
	}
}
