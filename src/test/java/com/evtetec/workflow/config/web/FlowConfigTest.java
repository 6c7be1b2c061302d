/*
 * Drives the configuration and designer controllers through MockMvc on the root and mvc Spring
 * contexts, with HorizonContextFilter in front of every request. Parameter and back-jump relation
 * changes are checked through the JSON or plain text the endpoints return. Parameter changes are
 * also checked through the XML copy written under the home path. That copy is deleted before each
 * test, so no test sees changes saved by another. Designer pages are checked by the JSP they
 * forward to and the model attributes they carry.
 */
package com.evtetec.workflow.config.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.config.util.JAXBXmlUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 设计器配置 flowconfig.xml：参数与回跳关系的修改写入主目录下的副本，设计器页面按其中的视图名打开。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
public class FlowConfigTest {

	@Autowired
	private WebApplicationContext mvcContext;

	private MockMvc mvc;

	// The file the update endpoints write to; the parameter test reads it back to check what was
	// persisted.
	private final File copy = new File(HorizonPorps.getHomePath(), JAXBXmlUtil.FLOW_CONF_PATH);

	@Before
	public void setUp() {
		// Both tests write through endpoints that persist to this file, so earlier changes are
		// removed; delete just returns false when the file is absent.
		copy.delete();
		// MockMvc does not read web.xml, so the filter is registered here by hand.
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
	}

	@Test
	public void parametersAreChangedInTheHomeCopy() throws Exception {
		JSONArray params = JSON.parseObject(body(get("/horizon/config/parameter/page.do"))).getJSONArray("datas");
		assertEquals("FormIcon", params.getJSONObject(0).getString("name"));
		// Five parameters are expected, FormIcon first; further down, index 4 is expected to be
		// the test flow path.
		assertEquals(5, params.size());

		// The lower-case name "testflowpath" is accepted, while the saved file holds the element
		// TestFlowPath, as asserted at the end of this test.
		assertEquals("{\"success\":\"true\",\"message\":\"\"}", body(post("/horizon/config/parameter/update.do").param("name", "testflowpath")
				.param("value", "/horizon/test/flow.do")));
		assertEquals("{\"success\":\"true\",\"message\":\"\"}", body(post("/horizon/config/parameter/update.do").param("name", "FormIcon")
				.param("value", "form.png")));
		// FlowDesignerPath cannot be changed: the update answers success "false", and the saved
		// file still holds the old designer path.
		assertEquals("false", JSON.parseObject(body(post("/horizon/config/parameter/update.do").param("name", "FlowDesignerPath")
				.param("value", "/x"))).getString("success"));
		params = JSON.parseObject(body(get("/horizon/config/parameter/page.do"))).getJSONArray("datas");
		assertEquals("form.png", params.getJSONObject(0).getString("value"));
		assertEquals("/horizon/test/flow.do", params.getJSONObject(4).getString("value"));
		String saved = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("<TestFlowPath>/horizon/test/flow.do</TestFlowPath>"));
		assertTrue(saved, saved.contains("<FlowDesignerPath>/module/flash/flow/designer</FlowDesignerPath>"));
	}

	@Test
	public void backJumpRelationsAreSavedOnceAndUpdated() throws Exception {
		assertEquals("true", body(get("/horizon/config/relationship/valid.do").param("data", "todo")));
		assertEquals("true", JSON.parseObject(body(post("/horizon/config/relationship/save.do").param("name", "待办")
				.param("data", "todo").param("clazz", "com.example.Todo"))).getString("success"));
		// A second relation with the same data key is refused even under a different name.
		assertEquals("false", JSON.parseObject(body(post("/horizon/config/relationship/save.do").param("name", "待办2")
				.param("data", "todo"))).getString("success"));
		assertEquals("false", body(get("/horizon/config/relationship/valid.do").param("data", "todo")));
		assertEquals("false", body(get("/horizon/config/relationship/validName.do").param("name", "待办")));

		// The update's own answer is not checked; its effect is verified through list.do, which
		// must still hold one relation, now with the new class.
		body(post("/horizon/config/relationship/update.do").param("name", "待办").param("data", "todo").param("clazz", "com.example.Done"));
		JSONArray list = JSON.parseArray(body(get("/horizon/config/relationship/list.do")));
		assertEquals(1, list.size());
		assertEquals("com.example.Done", list.getJSONObject(0).getString("clazz"));
		// page.do reports recordsTotal as the string "1".
		assertEquals("1", JSON.parseObject(body(get("/horizon/config/relationship/page.do"))).getString("recordsTotal"));
	}

	@Test
	public void designerPagesOpenTheViewsNamedInTheConfiguration() throws Exception {
		// Each designer path forwards to a JSP of the same path under WEB-INF/views, with the
		// request parameters copied into the model.
		mvc.perform(get("/horizon/module/flash/flow/designer.do").param("flowid", "leave"))
				.andExpect(forwardedUrl("/WEB-INF/views/module/flash/flow/designer.jsp")).andExpect(model().attribute("flowid", "leave"));
		mvc.perform(get("/horizon/module/flash/flow/map.do").param("workid", "w1").param("nodeid", "Node1"))
				.andExpect(forwardedUrl("/WEB-INF/views/module/flash/flow/map.jsp")).andExpect(model().attribute("nodeid", "Node1"));
		mvc.perform(get("/horizon/module/flash/flow/moduledesigner.do"))
				.andExpect(forwardedUrl("/WEB-INF/views/module/flash/flow/moduledesigner.jsp"));
		// test.do answers JSON that echoes the flowid instead of forwarding to a view.
		assertEquals("leave", JSON.parseObject(body(get("/horizon/module/flash/flow/test.do").param("flowid", "leave"))).getString("flowid"));
	}

	// Runs the request and returns the raw body, which the callers either parse as JSON or compare
	// as text.
	private String body(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}
}
