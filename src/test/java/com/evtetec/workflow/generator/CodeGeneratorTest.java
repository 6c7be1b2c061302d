/*
 * Runs the code generator against a table created in the test database, then checks both the text
 * it writes and that the generated Java compiles. The class setup creates cg_demo_item with a
 * string key, a commented name column, an int and a datetime, and the teardown drops it, so both
 * tests share that table. The first test clears the configured project folder and generates into
 * it. It then reads back the entity, mapper XML and controller, and compiles every generated .java
 * file with the system compiler. The second test plants a table of the same name in another
 * database on the server and checks that column lookup sees only this database's columns.
 */
package com.evtetec.workflow.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.testsupport.TestDatabase;
import com.evtetec.workflow.generator.codegenerator.GeneratorFactory;
import com.evtetec.workflow.generator.model.CodeResource;
import com.evtetec.workflow.generator.model.ColumnData;
import com.evtetec.workflow.generator.util.GeneratorUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Settings: src/test/resources/codegenerator_config.properties (table cg_demo_item, prefix cg_,
 * output under target/codegenerator-test).
 */
public class CodeGeneratorTest {

	/**
	 * The tests create and drop the table under this name, so it must match the table the
	 * generator settings point at.
	 */
	private static final String TABLE = "cg_demo_item";

	@BeforeClass
	public static void createTable() {
		TestDatabase.register();
		// Dropping first keeps a table left by an aborted earlier run from making the create fail.
		Access.executeUpdate("drop table if exists " + TABLE, null);
		// The comment on ITEM_NAME must reappear as the generated field's Javadoc. AMOUNT and
		// CREATED_TIME supply the Integer and Date field types checked later.
		assertTrue(Access.executeUpdate("create table " + TABLE + " (ID varchar(32) primary key,"
				+ " ITEM_NAME varchar(100) comment '名称', AMOUNT int, CREATED_TIME datetime)", null));
	}

	@AfterClass
	public static void dropTable() {
		// The result of this plain drop is not checked, so a table that is already gone does not
		// fail the class.
		Access.executeUpdate("drop table " + TABLE, null);
	}

	@Test
	public void generatesSourcesThatCompileAgainstTheFramework() throws Exception {
		// Only the project path of these settings is used here, to know which folder to clear and
		// read back.
		CodeResource settings = GeneratorUtil.fromatCodeResource();
		File project = new File(settings.getProjectPath());
		// Clearing the output first means every file asserted below was written by this run, not
		// left from an earlier one.
		FileUtils.deleteDirectory(project);

		GeneratorFactory.getSingle().codeGenerator(TestDatabase.IDENTIFIER, null);

		File sources = new File(project, "src/main/java/com/evtetec/workflow/cgtest");
		String entity = read(new File(sources, "entity/DemoItem.java"));
		assertTrue(entity.contains("public class DemoItem extends DataEntity"));
		assertTrue(entity.contains("/** 名称 */"));
		// int maps to Integer and datetime to Date. ITEM_NAME becomes itemName, which is seen
		// through its setter on the next lines.
		assertTrue(entity.contains("private Integer amount;"));
		assertTrue(entity.contains("private Date createdTime;"));
		assertTrue(entity.contains("public void setItemName("));
		// the key column is DataEntity.id
		assertFalse(entity.contains(" id;"));
		// The mapper XML goes under resources, in a folder named after the lower-cased entity
		// name.
		String mapper = read(new File(project, "src/main/resources/mapper/demoitem/DemoItemMapper.xml"));
		assertTrue(mapper.contains("namespace=\"com.evtetec.workflow.cgtest.repository.DemoItemRepository\""));
		assertTrue(mapper.contains("<result property=\"itemName\" column=\"ITEM_NAME\"/>"));
		// The delete statement uses the upper-cased table name and binds the key through #{id}.
		assertTrue(mapper.contains("DELETE FROM CG_DEMO_ITEM WHERE ID = #{id}"));
		// Controller paths start with the url.prefix placeholder, followed by the entity name with
		// a lower-case first letter.
		assertTrue(read(new File(sources, "web/DemoItemController.java"))
				.contains("@RequestMapping(\"${url.prefix}/demoItem\")"));

		// The recursive listing is used twice: checked by name, then passed to the compiler.
		Collection<File> javaFiles = FileUtils.listFiles(sources, new String[] { "java" }, true);
		// names sorts its result, so the expected list is in sort order. Any extra or missing
		// source fails the test, and exactly five are expected.
		assertEquals(Arrays.asList("DemoItem.java", "DemoItemController.java", "DemoItemRepository.java",
				"DemoItemServiceImpl.java", "IDemoItemService.java"), names(javaFiles));
		File classes = new File(project, "classes");
		classes.mkdirs();
		// -proc:none skips annotation processing. The running JVM's classpath provides DataEntity
		// and the other framework types the generated sources import.
		List<String> args = new ArrayList<String>(Arrays.asList("-proc:none", "-encoding", "UTF-8", "-classpath",
				System.getProperty("java.class.path"), "-d", classes.getPath()));
		for (File file : javaFiles) {
			args.add(file.getPath());
		}
		// getSystemJavaCompiler returns null on a runtime without a compiler, and the next line
		// then throws instead of asserting.
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// run returns 0 only when compilation succeeds. The null streams send diagnostics to the
		// process's standard output and error.
		assertEquals(0, javac.run(null, null, null, args.toArray(new String[args.size()])));
		// One class file in its package folder confirms that -d put the output where expected.
		assertTrue(new File(classes, "com/evtetec/workflow/cgtest/web/DemoItemController.class").isFile());
	}

	/** 同一服务器上另一个库（安装测试库）里的同名表不混入列 */
	@Test
	public void readsTheColumnsOfItsOwnDatabaseOnly() {
		String install = System.getenv("DB_INSTALL_NAME");
		// Falls back to horizon_install when the variable is unset or empty. Qualifying with that
		// schema name creates the table in the other database.
		String other = (install == null || install.isEmpty() ? "horizon_install" : install) + "." + TABLE;
		// if not exists tolerates a copy left by an earlier run. Its OTHER_NAME column would show
		// up below if the lookup were not limited to the current database.
		assertTrue(Access.executeUpdate("create table if not exists " + other + " (ID varchar(32), OTHER_NAME varchar(10))", null));
		// The finally drop removes the planted table even when the assertion fails.
		try {
			List<String> columns = new ArrayList<String>();
			for (ColumnData column : GeneratorUtil.getColumnByTableName(TestDatabase.IDENTIFIER,
					GeneratorUtil.fromatCodeResource(), TABLE)) {
				columns.add(column.getTableColumnName());
			}
			// Names come back lower-cased and in the order of the create statement.
			assertEquals(Arrays.asList("id", "item_name", "amount", "created_time"), columns);
		} finally {
			Access.executeUpdate("drop table " + other, null);
		}
	}

	private static String read(File file) throws Exception {
		// Reads as UTF-8, the same encoding passed to the compiler, so the column comment text
		// compares correctly.
		return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
	}

	/**
	 * Keeping only the sorted file names makes the comparison ignore directory layout and listing
	 * order.
	 */
	private static List<String> names(Collection<File> files) {
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		Collections.sort(names);
		return names;
	}
}
