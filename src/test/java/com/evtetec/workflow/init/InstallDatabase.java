package com.evtetec.workflow.init;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.db.Access;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.testsupport.TestSchema;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The installer tests' own empty database (env DB_INSTALL_NAME, default horizon_install, made by
 * scripts/db.sh next to the test database, same host and user).
 */
final class InstallDatabase {

	/** Identifier the installer tests register it under */
	static final String IDENTIFIER = "install";

	private InstallDatabase() {
	}

	static String env(String name, String defaultValue) {
		String value = System.getenv(name);
		return value == null || value.isEmpty() ? defaultValue : value;
	}

	static String url() {
		return "jdbc:mariadb://" + env("DB_HOST", "127.0.0.1") + ":" + env("DB_PORT", "3306") + "/"
				+ env("DB_INSTALL_NAME", "horizon_install");
	}

	/**
	 * Registers the database (not as the default one) and drops every table and view in it
	 */
	static void registerEmpty() {
		DatabaseConnectionInfoImpl info = new DatabaseConnectionInfoImpl();
		info.setIdentifier(IDENTIFIER);
		info.setConnectionType("spring");
		info.setDatabaseType("MYSQL");
		info.setUrl(url());
		info.setUserName(env("DB_USER", "horizon"));
		info.setUserPassword(env("DB_PASSWORD", "horizon"));
		info.setMaxPoolSize(3);
		ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(new DatabaseConnectionInfo[] { info });
		Set<String> views = new HashSet<String>();
		@SuppressWarnings("unchecked")
		List<Map<String, String>> rows = Access.getMultiMap("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = DATABASE()",
				Collections.emptyList(), IDENTIFIER);
		for (Map<String, String> row : rows) {
			views.add(row.get("table_name"));
		}
		Set<String> tables = TestSchema.existingTables(IDENTIFIER);
		TestSchema.drop(IDENTIFIER, tables, views);
	}
}
