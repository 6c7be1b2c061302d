/*
 * Checks that the installer creates the tables and loads the data on a real database. The first
 * test empties the install database and runs HorizonFactory.init on it. It then rebuilds the
 * expected result on its own: table names from the init folders of system and of each module in
 * init.module.path, and per-table row counts from each module's data XML files. Every expected
 * table must then exist, and each table must hold at least its counted rows. The second test gives
 * InitTableDataServiceImpl a hand-written data file in a temp folder, with a decimal and a base64
 * binary column, and checks the stored values.
 */
package com.evtetec.workflow.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.init.factory.HorizonFactory;
import com.evtetec.workflow.init.service.impl.InitTableDataServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Test;

/**
 * The installer's HorizonFactory.init on an empty database: the tables of module system and of the
 * modules of init.module.path (those with a folder), and the rows of their data files.
 */
public class HorizonFactoryInitTest {

	@Test
	public void initCreatesEveryModuleTableAndLoadsTheData() throws Exception {
		// Starting from a database with no tables means every table found afterwards was created
		// by init.
		InstallDatabase.registerEmpty();
		assertTrue(TestSchema.existingTables(InstallDatabase.IDENTIFIER).isEmpty());

		// init takes a DataSource for the install database rather than an identifier.
		HorizonFactory.init(TestSchema.dataSource(InstallDatabase.IDENTIFIER));

		List<String> modules = new ArrayList<String>();
		modules.add("system");
		// The setting lists modules separated by semicolons. system is added separately and always
		// comes first.
		for (String module : HorizonPorps.getConfig("init.module.path").split(";")) {
			modules.add(module);
		}
		Set<String> expected = new HashSet<String>();
		Map<String, Integer> rows = new TreeMap<String, Integer>();
		for (String module : modules) {
			// Each module's folder under the init path holds its schema files and, optionally, a
			// data folder.
			File folder = new File(HorizonPorps.getInitPath(), module);
			// objectNames adds the module's table names to expected. The set passed as the last
			// argument is discarded afterwards.
			TestSchema.objectNames(folder, expected, new HashSet<String>());
			countDataRows(new File(folder, "data"), rows);
		}
		// Guards against an empty or misread init path, which would let the missing-table check
		// pass with nothing to check.
		assertTrue(expected.contains("TA_HORIZON_INFO") && expected.contains("TS_HORIZON_DICTIONARY"));
		Set<String> missing = new HashSet<String>(expected);
		// Only tables that are expected but absent remain. Extra tables in the database do not
		// fail the test.
		missing.removeAll(TestSchema.existingTables(InstallDatabase.IDENTIFIER));
		assertEquals("tables not created", new HashSet<String>(), missing);

		// every data row is in (a module's sql files may add more)
		Map<String, Integer> short_ = new TreeMap<String, Integer>();
		for (Map.Entry<String, Integer> table : rows.entrySet()) {
			int count = Access.getRsCount("SELECT * FROM " + table.getKey(), null, InstallDatabase.IDENTIFIER);
			// A table whose row count falls below its file count is recorded with the actual
			// count, for the failure message.
			if (count < table.getValue()) {
				short_.put(table.getKey(), count);
			}
		}
		// !rows.isEmpty() fails the test if no data file was found at all.
		assertTrue("rows missing: " + short_ + " of " + rows, !rows.isEmpty() && short_.isEmpty());
		// a column default of a module file: ACTIVE defaults to 1
		Access.executeUpdate("INSERT INTO TS_HORIZON_DICTIONARY (ID, DICT_NAME) VALUES ('d1', 'yes')", null, InstallDatabase.IDENTIFIER);
		// Column keys come back lower-cased, hence get("active"). The default must come back as
		// the string "1".
		assertEquals("1", Access.getSingleMap("SELECT ACTIVE FROM TS_HORIZON_DICTIONARY WHERE ID='d1'", null, InstallDatabase.IDENTIFIER).get("active"));
	}

	@Test
	public void binaryAndDecimalDataRowsAreStoredAsGiven() throws Exception {
		// Uses a database set up with the system module and creates its own table in it.
		String db = TestSchema.create("system");
		Access.executeUpdate("DROP TABLE IF EXISTS T_INIT_BLOB", null, db);
		assertTrue(Access.executeUpdate("CREATE TABLE T_INIT_BLOB (ID VARCHAR(32), AMOUNT DECIMAL(10,2), CONTENT LONGBLOB)", null, db));
		// The folder is final so the anonymous subclass below can return it as the init path.
		final File home = java.nio.file.Files.createTempDirectory("initblob").toFile();
		// The data file goes in m/data, and the service is later run for module m under this
		// folder.
		new File(home, "m/data").mkdirs();
		// The bytes include zero and values above 0x7f, so any text conversion of the column on
		// the way in would alter them.
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, (byte) 0xc3 };
		// The file follows the layout countDataRows reads: a schema whose choice element lists the
		// table and its columns with XML Schema types, then one element per row.
		java.nio.file.Files.write(new File(home, "m/data/blob.xml").toPath(), ("<NewDataSet><schema><element name=\"NewDataSet\"><complexType><choice>"
				+ "<element name=\"T_INIT_BLOB\"><complexType><sequence><element name=\"ID\" type=\"xs:string\"/>"
				+ "<element name=\"AMOUNT\" type=\"xs:decimal\"/><element name=\"CONTENT\" type=\"xs:base64Binary\"/></sequence></complexType></element>"
				+ "</choice></complexType></element></schema><T_INIT_BLOB><ID>b1</ID><AMOUNT>1.5</AMOUNT><CONTENT>"
				+ java.util.Base64.getEncoder().encodeToString(image) + "</CONTENT></T_INIT_BLOB></NewDataSet>").getBytes("UTF-8"));
		// Overriding initFilePath points the service at the temp folder instead of the configured
		// init path.
		InitTableDataServiceImpl service = new InitTableDataServiceImpl() {
			@Override
			protected String initFilePath() {
				return home.getPath();
			}
		};
		// The data source is set before init, which writes the rows.
		service.setInitDataSource(TestSchema.dataSource(db));
		service.init("m");
		try {
			// HEX turns the blob into upper-case hex text so the bytes can be compared as a
			// string.
			Map row = Access.getSingleMap("SELECT HEX(CONTENT) AS H, AMOUNT FROM T_INIT_BLOB WHERE ID='b1'", null, db);
			// The expected hex is the seven bytes of image in order. AMOUNT 1.5 comes back as 1.50
			// because the column has scale 2.
			assertEquals("89504E4700FFC3 1.50", row.get("h") + " " + row.get("amount"));
		} finally {
			Access.executeUpdate("DROP TABLE T_INIT_BLOB", null, db);
		}
	}

	/** Rows of each table in the data files of a folder */
	private static void countDataRows(File dataFolder, Map<String, Integer> rows) throws Exception {
		// listFiles returns null when the folder does not exist, so a module without data files
		// adds nothing.
		File[] files = dataFolder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			Element root = new SAXReader().read(file).getRootElement();
			// A file without this schema/element/complexType/choice path fails with a
			// NullPointerException.
			Element choice = root.element("schema").element("element").element("complexType").element("choice");
			for (Object table : choice.elements("element")) {
				String name = ((Element) table).attributeValue("name");
				// Counts are keyed by upper-cased name, so files that spell a table differently
				// add to one entry. For example, 3 rows in one file and 2 in another give 5.
				Integer count = rows.get(name.toUpperCase());
				// Rows are the root's direct children named as the schema spells the table, not
				// upper-cased.
				rows.put(name.toUpperCase(), (count == null ? 0 : count) + root.elements(name).size());
			}
		}
	}
}
