/*
 * Exercises the profile settings controllers over MockMvc with no session or login: cache
 * settings, flow and system properties, and language selection, group lookup and pack upload. Each
 * test reads responses through json() as JSON objects. The system layout.engine, the default
 * locale and the uploaded language pack are each put back after use, so later tests see them as
 * before; the flow test leaves test.key written.
 */
package com.evtetec.workflow.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.cache.api.HCacheManagerFactory;
import com.evtetec.language.Hi18n;
import com.evtetec.language.Hi18nClassLoader;
import com.evtetec.workflow.profile.util.LanguageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The settings pages (010): cache, flow, system and language settings read and changed over HTTP.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
public class ProfileControllersTest {

	@Autowired
	private WebApplicationContext mvcContext;

	private MockMvc mvc;

	@Before
	public void setUp() {
		// The filter is added by hand, as MockMvc does not apply web.xml filters; the rebuild
		// happens before every test.
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
	}

	private JSONObject json(RequestBuilder request) throws Exception {
		// The body must be a JSON object; an array or a plain value fails to parse here.
		return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
	}

	@Test
	public void cacheSettingsStartTheEnabledCacheAndRefuseIncompleteOnes() throws Exception {
		// the start hook HCacheInit has started the enabled guava cache
		assertTrue(HCacheManagerFactory.currentTypes().contains("guava"));
		// The list returns each cache property as a string-valued key.
		assertEquals("true", json(get("/horizon/profile/cache/list.do")).getString("guava.enable"));

		// Redis is enabled, but no redis connection settings are sent along with it.
		JSONObject refused = json(post("/horizon/profile/cache/update.do").param("type", "redis").param("redis.enable", "true")
				.param("guava.enable", "true").param("memcache.enable", "false").param("ehcache.enable", "false"));
		assertEquals("false", refused.getString("success"));
		// The refused update wrote nothing, so redis stays disabled.
		assertEquals("false", json(get("/horizon/profile/cache/list.do")).getString("redis.enable"));

		// The complete guava-only form is accepted, and guava stays among the running cache types.
		JSONObject saved = json(post("/horizon/profile/cache/update.do").param("type", "guava").param("guava.enable", "true")
				.param("redis.enable", "false").param("memcache.enable", "false").param("ehcache.enable", "false"));
		assertEquals("true", saved.getString("success"));
		assertTrue(HCacheManagerFactory.currentTypes().contains("guava"));
	}

	@Test
	public void flowAndSystemSettingsAreChangedAndListed() throws Exception {
		assertEquals("true", json(post("/horizon/profile/flow/update.do").param("test.key", "flow setting")).getString("success"));
		assertEquals("flow setting", json(get("/horizon/profile/flow/list.do")).getString("test.key"));

		// The current engine is saved so that the update at the end can put it back. That
		// restoring call is not asserted.
		String engine = json(get("/horizon/profile/sys/list.do")).getString("layout.engine");
		assertEquals("true", json(post("/horizon/profile/sys/update.do").param("layout.engine", "h8")).getString("success"));
		assertEquals("h8", json(get("/horizon/profile/sys/list.do")).getString("layout.engine"));
		json(post("/horizon/profile/sys/update.do").param("layout.engine", engine));
	}

	@Test
	public void languageIsChosenLoadedAndExtendedByAnUploadedPack() throws Exception {
		// Saved as a locale string so that the finally block can post it back as the locale
		// parameter.
		String current = Hi18n.getDefLocale().toString();
		try {
			JSONObject chosen = json(post("/horizon/profile/locale/value.do").param("locale", "en_US"));
			assertEquals("English", chosen.getString("currentLang"));
			assertEquals(Locale.US, Hi18n.getDefLocale());
			assertEquals("English", json(get("/horizon/profile/locale/list.do")).getString("currentLang"));
		} finally {
			// This runs even if an assertion fails, so the default locale does not stay English
			// for later tests.
			json(post("/horizon/profile/locale/value.do").param("locale", current));
		}

		// Several groups are requested at once, separated by ";". This path has no .do suffix.
		JSONObject groups = json(get("/horizon/profile/lang").param("groups", "datasource;cache-config"));
		// The value served for the group must equal the direct Hi18n lookup.
		assertEquals(Hi18n.getVal("datasource", "testConnException"), groups.getJSONObject("datasource").getString("testConnException"));
		assertTrue(groups.getJSONObject("cache-config").containsKey("missingParameters"));

		// A one-byte file named fr.jar is refused, while the language_fr.jar below is accepted.
		JSONObject wrongName = json(multipart("/horizon/profile/locale/file.do").file(new MockMultipartFile("file", "fr.jar", null, new byte[1])));
		assertEquals("false", wrongName.getString("res"));

		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		// The jar holds one French properties entry for the datasource group. Try-with-resources
		// closes the stream, which finishes the jar before toByteArray reads it.
		try (JarOutputStream out = new JarOutputStream(jar)) {
			out.putNextEntry(new JarEntry("com/evtetec/language/datasource_fr.properties"));
			out.write("testConnException=échec du test\n".getBytes(StandardCharsets.UTF_8));
		}
		// This is where the uploaded pack is expected to land, kept here so the finally block can
		// delete it.
		File pack = new File(Hi18nClassLoader.getLibPath(), "language_fr.jar");
		try {
			JSONObject uploaded = json(multipart("/horizon/profile/locale/file.do")
					.file(new MockMultipartFile("file", "language_fr.jar", null, jar.toByteArray())));
			assertEquals("true", uploaded.getString("res"));
			// The response maps the new code fr to its display name.
			assertEquals("français", uploaded.getString("fr"));
		} finally {
			// The pack's loader is dropped and its file deleted, then the languages are reloaded
			// so fr disappears; the last assertion checks this.
			Hi18nClassLoader.newInstanse().remove();
			pack.delete();
			LanguageUtil.reloadLanguage();
		}
		assertFalse(json(get("/horizon/profile/locale/list.do")).containsKey("fr"));
	}
}
