/*
 * Tests that profile changes are written to properties files under the Horizon home folder and
 * read back, and that the system data source is registered from the dbconfig profile when a
 * DynamicDataSource starts. The second test removes the registered test database, fills dbconfig
 * from the same environment settings TestDatabase uses, and checks that the started data source
 * answers a query. In its finally block it blanks dbconfig again and registers the test database
 * once more.
 */
package com.evtetec.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.datasource.DynamicDataSource;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.profile.api.ProfileContext;
import com.evtetec.testsupport.TestDatabase;
import com.evtetec.utils.HorizonPorps;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class AppConfigTest {

	@Test
	public void modifiedProfileIsWrittenToTheHomeFolder() throws Exception {
		// The value is checked twice: through the in-memory profile and in the file stored on
		// disk.
		AppConfig.modify("hzwf_config", "test.key", "value 1");
		assertEquals("value 1", AppConfig.getProfile("hzwf_config").get("test.key"));
		assertEquals("value 1", stored("hzwf_config").getProperty("test.key"));
		// the defaults of the class path stay under the modified values
		assertEquals("true", AppConfig.getProfile("cache").get("guava.enable"));
	}

	@Test
	public void systemDataSourceFromDbconfigIsRegisteredAtStart() throws Exception {
		TestDatabase.register();
		// Without the registered test database, the default identifier can only come from the data
		// source built from dbconfig.
		ConnectionProviderFactory.getInstance().distoryDatabaseInfo(TestDatabase.IDENTIFIER);
		Map<String, String> settings = new HashMap<String, String>();
		settings.put("horizon.identifier", TestDatabase.IDENTIFIER);
		settings.put("horizon.db.jdbcUrl", "jdbc:mariadb://" + env("DB_HOST", "127.0.0.1") + ":" + env("DB_PORT", "3306") + "/" + env("DB_NAME", "horizon"));
		settings.put("horizon.db.username", env("DB_USER", "horizon"));
		settings.put("horizon.db.password", env("DB_PASSWORD", "horizon"));
		ProfileContext context = ProfileContext.newInstance();
		try {
			for (Map.Entry<String, String> entry : settings.entrySet()) {
				context.modify("dbconfig", entry.getKey(), entry.getValue(), true);
			}
			assertEquals(TestDatabase.IDENTIFIER, stored("dbconfig").getProperty("horizon.identifier"));

			DynamicDataSource dataSource = new DynamicDataSource();
			dataSource.setSystemConnectionInfo(DBConfigInfoHelper.getSystemConnectionInfo());
			// afterPropertiesSet is the step that registers the system connection read from
			// dbconfig.
			dataSource.afterPropertiesSet();
			assertEquals(TestDatabase.IDENTIFIER, DBConfigInfoHelper.getDefaultDatabaseIdentifier());
			assertEquals(Access.getSingleList("select 1", null).get(0), "1");
		} finally {
			// Blanking every key keeps the next run from starting with this dbconfig.
			for (String key : settings.keySet()) {
				settings.put(key, "");
			}
			AppConfig.modify("dbconfig", settings);
			// This registers the test database again for the tests that follow.
			TestDatabase.register();
		}
		assertTrue(stored("dbconfig").getProperty("horizon.identifier").isEmpty());
	}

	private static Properties stored(String profile) throws Exception {
		Properties properties = new Properties();
		// Each profile is stored as workflow-conf/properties/<profile>.properties under the home
		// path.
		try (InputStream in = new FileInputStream(new File(HorizonPorps.getHomePath(), "workflow-conf/properties/" + profile + ".properties"))) {
			properties.load(in);
		}
		return properties;
	}

	/**
	 * An unset or empty variable falls back to the default.
	 */
	private static String env(String name, String defaultValue) {
		String value = System.getenv(name);
		return value == null || value.isEmpty() ? defaultValue : value;
	}
}
