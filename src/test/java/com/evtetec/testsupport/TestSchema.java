package com.evtetec.testsupport;

import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataService;
import com.evtetec.workflow.init.service.impl.InitSqlServiceImpl;
import com.evtetec.workflow.init.service.impl.InitTableDataServiceImpl;
import com.evtetec.workflow.init.service.impl.InitTableServiceImpl;
import com.evtetec.workflow.init.service.impl.InitTableSqlServiceImpl;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * The schema of tests, made the way the installer makes it: the installer's module files
 * (src/main/resources/init/&lt;module&gt;/{table,data,sql}/*.xml) run through the services that
 * HorizonFactory runs for each module (table, tableSql, tableData, sql).
 * <p>
 * Usage, e.g. in a @BeforeClass: {@code String db = TestSchema.create("system", "task");} registers
 * the test database (TestDatabase) and installs each module once per JVM: the module's tables
 * (those of its tablename elements and of CREATE TABLE/VIEW statements in its files) are dropped
 * first, so a second run and a changed module file both work. A module without a folder is
 * skipped; a module table that is missing afterwards fails the call (see the log for the SQL).
 */
public final class TestSchema {

	/** The services HorizonFactory runs for a module, in its order. */
	private static final List<Class<? extends InitDataService>> SERVICES = Arrays.asList(InitTableServiceImpl.class,
			InitTableSqlServiceImpl.class, InitTableDataServiceImpl.class, InitSqlServiceImpl.class);

	private static final Pattern CREATE = Pattern
			.compile("CREATE\\s+(?:OR\\s+REPLACE\\s+)?(TABLE|VIEW)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?([A-Za-z0-9_$]+)", Pattern.CASE_INSENSITIVE);

	/** Modules installed in this JVM */
	private static final Set<String> INSTALLED = new HashSet<String>();

	private TestSchema() {
	}

	/**
	 * Registers the test database and installs the given modules in it (each once per JVM);
	 * returns the database identifier.
	 */
	public static synchronized String create(String... modules) {
		String identifier = TestDatabase.register();
		for (String module : modules) {
			if (INSTALLED.add(module)) {
				install(dataSource(identifier), module);
			}
		}
		return identifier;
	}

	/**
	 * Installs one module in the database of the data source: drops the module's tables and views,
	 * then runs the installer's services over the module folder.
	 *
	 * @throws IllegalStateException a table of the module's files is missing afterwards
	 */
	public static void install(InitDataSource dataSource, String module) {
		if ("system".equals(module)) {
			// a system database always gets the tenant-space tables too, as the installer does
			install(dataSource, "base");
		}
		File folder = new File(HorizonPorps.getInitPath(), module);
		if (!folder.isDirectory()) {
			return;
		}
		Set<String> tables = new LinkedHashSet<String>();
		Set<String> views = new LinkedHashSet<String>();
		objectNames(folder, tables, views);
		drop(dataSource.getIdentifier(), tables, views);
		for (Class<? extends InitDataService> serviceClass : SERVICES) {
			InitDataService service;
			try {
				service = serviceClass.newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			service.setInitDataSource(dataSource);
			service.init(module);
		}
		List<String> missing = new ArrayList<String>(tables);
		missing.removeAll(existingTables(dataSource.getIdentifier()));
		if (!missing.isEmpty()) {
			throw new IllegalStateException("module " + module + ": tables not created " + missing);
		}
	}

	/**
	 * The installer's data source settings for a registered database (MariaDB: type mysql).
	 */
	public static InitDataSource dataSource(String identifier) {
		InitDataSource dataSource = new InitDataSource();
		dataSource.setIdentifier(identifier);
		dataSource.setDatabaseType("mysql");
		return dataSource;
	}

	/**
	 * The tables (upper case) named in a module folder's table files and CREATE TABLE statements,
	 * and the views of its CREATE VIEW statements.
	 */
	public static void objectNames(File moduleFolder, Set<String> tables, Set<String> views) {
		for (String kind : new String[] { "table", "sql" }) {
			File[] files = new File(moduleFolder, kind).listFiles();
			if (files == null) {
				continue;
			}
			Arrays.sort(files);
			for (File file : files) {
				Document document = read(file);
				for (Object name : document.selectNodes("//tablename/name")) {
					tables.add(((Node) name).getText().trim().toUpperCase(Locale.ROOT));
				}
				for (Object sql : document.selectNodes("//sql")) {
					Matcher matcher = CREATE.matcher(((Element) sql).getText());
					while (matcher.find()) {
						String name = matcher.group(2).toUpperCase(Locale.ROOT);
						("TABLE".equalsIgnoreCase(matcher.group(1)) ? tables : views).add(name);
					}
				}
			}
		}
	}

	/**
	 * The tables of a database, upper case
	 */
	public static Set<String> existingTables(String identifier) {
		Set<String> names = new HashSet<String>();
		try (Connection conn = ConnectionFactory.getConnection(identifier)) {
			DatabaseMetaData metaData = conn.getMetaData();
			try (ResultSet rs = metaData.getTables(conn.getCatalog(), null, "%", new String[] { "TABLE" })) {
				while (rs.next()) {
					names.add(rs.getString("TABLE_NAME").toUpperCase(Locale.ROOT));
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return names;
	}

	/**
	 * Drops the views and tables that exist (foreign keys unchecked meanwhile)
	 */
	public static void drop(String identifier, Set<String> tables, Set<String> views) {
		try (Connection conn = ConnectionFactory.getConnection(identifier); Statement stmt = conn.createStatement()) {
			stmt.execute("SET FOREIGN_KEY_CHECKS=0");
			for (String view : views) {
				stmt.execute("DROP VIEW IF EXISTS " + view);
			}
			for (String table : tables) {
				stmt.execute("DROP TABLE IF EXISTS " + table);
			}
			stmt.execute("SET FOREIGN_KEY_CHECKS=1");
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Document read(File file) {
		try {
			return new SAXReader().read(file);
		} catch (DocumentException e) {
			throw new IllegalStateException("unreadable module file " + file, e);
		}
	}
}
