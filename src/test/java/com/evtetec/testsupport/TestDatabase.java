package com.evtetec.testsupport;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;

/**
 * Registers the test MariaDB (env DB_HOST, DB_PORT, DB_NAME, DB_USER, DB_PASSWORD; defaults
 * 127.0.0.1, 3306, horizon, horizon, horizon) as the default data source, once per JVM.
 */
public final class TestDatabase {

	/** Identifier of the test database. */
	public static final String IDENTIFIER = "system";

	private TestDatabase() {
	}

	/**
	 * Registers the test database as the default data source unless it already is; returns its identifier.
	 */
	public static synchronized String register() {
		if (IDENTIFIER.equals(DBConfigInfoHelper.getDefaultDatabaseIdentifier())) {
			return IDENTIFIER;
		}
		DatabaseConnectionInfoImpl info = new DatabaseConnectionInfoImpl();
		info.setIdentifier(IDENTIFIER);
		info.setIsDefault(true);
		info.setConnectionType("spring");
		info.setDatabaseType("MYSQL");
		info.setDriverClass("org.mariadb.jdbc.Driver");
		info.setUrl("jdbc:mariadb://" + env("DB_HOST", "127.0.0.1") + ":" + env("DB_PORT", "3306") + "/"
				+ env("DB_NAME", "horizon"));
		info.setUserName(env("DB_USER", "horizon"));
		info.setUserPassword(env("DB_PASSWORD", "horizon"));
		info.setMaxPoolSize(5);
		ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(new DatabaseConnectionInfo[] { info });
		return IDENTIFIER;
	}

	private static String env(String name, String defaultValue) {
		String value = System.getenv(name);
		return value == null || value.isEmpty() ? defaultValue : value;
	}
}
