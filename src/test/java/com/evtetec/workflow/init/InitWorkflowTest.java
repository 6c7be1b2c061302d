/*
 * Drives the installer over MockMvc with the full root and mvc Spring contexts. Before each test a
 * new MockMvc is built and dbconfig.properties under the home folder is saved, because check/conn
 * rewrites it. After each test the file is written back, or deleted if it did not exist before.
 * The after step also shuts down the Quartz task, unregisters the install data source and
 * registers the test database again, leaving the registry as the other test classes expect. The
 * install test posts a wrong and then a right password to check/conn and reads back the written
 * profile. It then calls data and checks the tables, the rows and the started task.
 */
package com.evtetec.workflow.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.task.api.HorizonTaskFactory;
import com.evtetec.task.api.impl.QuartzHorizonTask;
import com.evtetec.testsupport.TestDatabase;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.HorizonPorps;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The installer's jobs through the web layer: check/conn writes the dbconfig profile and registers
 * the data source, data installs the modules into it; uploadlicense stores the licence.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
public class InitWorkflowTest {

	@Autowired
	private WebApplicationContext mvcContext;

	private MockMvc mvc;

	private File dbconfig;

	// Holds the bytes before the test, or null when the file did not exist. restore uses the null
	// to choose between writing back and deleting.
	private byte[] savedDbconfig;

	@Before
	public void setUp() throws Exception {
		// MockMvc reads no web.xml, so HorizonContextFilter is added explicitly to run around each
		// request.
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
		dbconfig = new File(HorizonPorps.getHomePath(), "workflow-conf/properties/dbconfig.properties");
		savedDbconfig = dbconfig.isFile() ? Files.readAllBytes(dbconfig.toPath()) : null;
	}

	@After
	public void restore() throws Exception {
		if (savedDbconfig != null) {
			Files.write(dbconfig.toPath(), savedDbconfig);
		} else {
			// Deleting removes a profile that check/conn created where none existed before.
			dbconfig.delete();
		}
		((QuartzHorizonTask) HorizonTaskFactory.newInstance().getHorizonTask()).shutdown();
		// check/conn made the install database the default. Unregistering it and registering the
		// test database again undoes that.
		DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().unregisterSingleDataSource(InstallDatabase.IDENTIFIER);
		TestDatabase.register();
	}

	// check/conn and data take the same form; only the URL and password vary. isDefault is true,
	// which the test confirms by reading the default identifier.
	private static MockHttpServletRequestBuilder dataSource(String url, String password) {
		return post(url).param("identifier", InstallDatabase.IDENTIFIER).param("databaseType", "mysql")
				.param("connectionType", "spring").param("driverClass", "org.mariadb.jdbc.Driver").param("isDefault", "true")
				.param("jdbcUrl", InstallDatabase.url()).param("userName", InstallDatabase.env("DB_USER", "horizon"))
				.param("password", password).param("lobBufferSize", "1048576").param("minPoolSize", "1")
				.param("maxPoolSize", "5").param("initialPoolSize", "1").param("maxIdelTime", "600");
	}

	@Test
	public void checkConnThenDataInstallsTheDatabase() throws Exception {
		// Empties and registers the install database, so data.do has to create every table itself.
		InstallDatabase.registerEmpty();
		// A failed connection answers with success "false", a string inside the JSON.
		mvc.perform(dataSource("/horizon/init/check/conn.do", "wrong password"))
				.andExpect(content().string("{\"success\":\"false\"}"));

		mvc.perform(dataSource("/horizon/init/check/conn.do", InstallDatabase.env("DB_PASSWORD", "horizon")))
				.andExpect(content().string("{\"success\":\"true\"}"));
		// A passing check switches the default identifier to the install database.
		assertEquals(InstallDatabase.IDENTIFIER, DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		Properties written = new Properties();
		try (InputStream in = new FileInputStream(dbconfig)) {
			written.load(in);
		}
		// The profile stores the posted URL under horizon.db.jdbcUrl. It also gets the validation
		// query SELECT 1, which was not part of the form.
		assertEquals(InstallDatabase.url(), written.getProperty("horizon.db.jdbcUrl"));
		assertEquals("SELECT 1", written.getProperty("horizon.db.validationQuery"));

		// data receives the same form and installs the modules into the database it connects to.
		mvc.perform(dataSource("/horizon/init/data.do", InstallDatabase.env("DB_PASSWORD", "horizon")))
				.andExpect(content().string("{\"success\":\"true\"}"));
		assertTrue(TestSchema.existingTables(InstallDatabase.IDENTIFIER).contains("TA_HORIZON_INFO"));
		// the form module writes the form engine's input types
		assertEquals(32, Access.getRsCount("SELECT ID FROM TF_HORIZON_DISPLAY_TYPE", null, InstallDatabase.IDENTIFIER));
		// The install also starts the task scheduler, which restore shuts down.
		assertTrue(HorizonTaskFactory.newInstance().getHorizonTask().isStarted());
	}

	@Test
	public void uploadedLicenceIsStoredUnderTheHomeFolder() throws Exception {
		// The licence lives under the home path, in the configured product folder, at
		// license/license.xml.
		File licence = new File(HorizonPorps.getHomePath(), HorizonPorps.getConfig("product") + "/license/license.xml");
		// Deleting first makes the read below prove that this upload wrote the file.
		licence.delete();
		// The part must be named file. The uploaded name my-licence.xml is not kept; the content
		// is stored as license.xml.
		mvc.perform(multipart("/horizon/init/uploadlicense.do")
				.file(new MockMultipartFile("file", "my-licence.xml", "text/xml", "<license/>".getBytes(StandardCharsets.UTF_8))))
				.andExpect(content().string("{\"success\":\"true\"}"));
		assertEquals("<license/>", new String(Files.readAllBytes(licence.toPath()), StandardCharsets.UTF_8));
		// Removes the licence so other tests start without one.
		licence.delete();
	}
}
