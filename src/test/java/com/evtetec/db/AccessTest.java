/*
 * Runs the Access helper against a registered test database and the table t_access_test. The table
 * is created once per class, emptied and refilled with three rows before each test, and dropped at
 * the end. The tests cover parameterized reads into maps, lists and a bean, paging, a
 * multi-statement update that commits or rolls back as one, and database type lookup by
 * identifier.
 */
package com.evtetec.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.testsupport.TestDatabase;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AccessTest {

	private static final String TABLE = "t_access_test";

	/**
	 * Target of getSingleObject; the test expects USER_NAME and SORT_NO to reach userName and
	 * sortNo through these setters.
	 */
	public static class Row {
		private String id;
		private String userName;
		private int sortNo;

		public void setId(String id) {
			this.id = id;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setSortNo(int sortNo) {
			this.sortNo = sortNo;
		}
	}

	@BeforeClass
	public static void createTable() {
		TestDatabase.register();
		// Drops a table left by an aborted run before creating it anew.
		Access.executeUpdate("drop table if exists " + TABLE, null);
		assertTrue(Access.executeUpdate("create table " + TABLE
				+ " (ID varchar(32) primary key, USER_NAME varchar(50), SORT_NO int, NOTE text)", null));
	}

	@AfterClass
	public static void dropTable() {
		Access.executeUpdate("drop table " + TABLE, null);
	}

	@Before
	public void insertRows() {
		Access.executeUpdate("delete from " + TABLE, null);
		for (int i = 1; i <= 3; i++) {
			// The quote in user'1 is bound as a parameter, and the reads below expect it back
			// unchanged.
			assertTrue(Access.executeUpdate("insert into " + TABLE + " (ID, USER_NAME, SORT_NO) values (?,?,?)",
					Arrays.asList("id" + i, "user'" + i, i)));
		}
	}

	@Test
	public void readsWithParameters() {
		List rows = Access.getMultiMap("select ID, USER_NAME from " + TABLE + " where SORT_NO > ? order by SORT_NO", Arrays.asList(1));
		assertEquals(2, rows.size());
		Map first = (Map) rows.get(0);
		// Map keys come back in lower case, id and user_name, not as the upper-case column names.
		assertEquals("id2", first.get("id"));
		assertEquals("user'2", first.get("user_name"));

		assertEquals(2, Access.getRsCount("select ID from " + TABLE + " where SORT_NO >= ?", Arrays.asList(2)));
		// Columns come back in select order, and the int SORT_NO is expected as the string "3".
		assertEquals(Arrays.asList("id3", "3"), Access.getSingleList("select ID, SORT_NO from " + TABLE + " where ID=?", Arrays.asList("id3"), TestDatabase.IDENTIFIER));

		Row row = Access.getSingleObject("select * from " + TABLE + " where ID=?", Arrays.asList("id1"), Row.class);
		assertEquals("user'1", row.userName);
		assertEquals(1, row.sortNo);
		// A missing row yields null rather than an exception.
		assertNull(Access.getSingleObject("select * from " + TABLE + " where ID=?", Arrays.asList("none"), Row.class));
	}

	@Test
	public void pagesWithLimit() {
		// All three rows match; the expected single row id3 fits page 2 with a page size of 2.
		List page = Access.getPagingList("select ID from " + TABLE + " where SORT_NO > ? order by SORT_NO", Arrays.asList(0), 2, 2);
		assertEquals(1, page.size());
		assertEquals("id3", ((List) page.get(0)).get(0));
	}

	@Test
	public void multiUpdateRunsInOrderAndRollsBackAsOne() {
		LinkedHashMap<String, List> work = new LinkedHashMap<String, List>();
		// A list of lists runs the insert once per inner list, here twice. Map order is run order,
		// so the update then sees id4 and id5.
		work.put("insert into " + TABLE + " (ID, SORT_NO) values (?,?)", Arrays.asList(Arrays.asList("id4", 4), Arrays.asList("id5", 5)));
		// SORT_NO > 3 matches only the two new rows, hence the count of 2.
		work.put("update " + TABLE + " set NOTE=? where SORT_NO > ?", Arrays.asList("new", 3));
		assertTrue(Access.executeMultiUpdate(work));
		assertEquals(2, Access.getRsCount("select ID from " + TABLE + " where NOTE='new'", null));

		LinkedHashMap<String, List> failing = new LinkedHashMap<String, List>();
		failing.put("delete from " + TABLE + " where ID=?", Arrays.asList("id1"));
		// id2 already exists, so this insert breaks the primary key and the earlier delete of id1
		// is rolled back, leaving all five rows.
		failing.put("insert into " + TABLE + " (ID) values (?)", Arrays.asList("id2"));
		assertFalse(Access.executeMultiUpdate(failing));
		assertEquals(5, Access.getRsCount("select ID from " + TABLE, null));
	}

	/**
	 * The first assertion must pass for the second call to be reached, and that call must throw.
	 */
	@Test(expected = InvalidIdentifierException.class)
	public void knowsMariaDbAsMysqlAndRefusesUnknownIdentifiers() {
		assertEquals("MYSQL", DBConfigInfoHelper.getDatabaseType(TestDatabase.IDENTIFIER));
		DBConfigInfoHelper.getDatabaseType("no-such-identifier");
	}
}
