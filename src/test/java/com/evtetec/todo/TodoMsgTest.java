package com.evtetec.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.testsupport.TestDatabase;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TodoMsgTest {

	/**
	 * Every column is varchar, so STATUS values and times come back as strings in the assertions.
	 */
	private static final String[] DDL = {
			"create table TD_HORIZON_Info (ID varchar(32) primary key, DATAID varchar(64), TRACKID varchar(64), MODELID varchar(64),"
					+ " MODELNAME varchar(200), TITLE varchar(500), URL varchar(500), IMPORTANCE varchar(20), TIMELIMIT varchar(20),"
					+ " LIMITTYPE varchar(20), SENDUSERID varchar(64), SENDUSERNAME varchar(100), SENDUSERDEPTNAME varchar(200),"
					+ " SENDTIME varchar(30), TODOTYPE varchar(2), SENDTYPE varchar(20), SENDTOOTHER varchar(1), TENANTCODE varchar(64))",
			"create table TD_HORIZON_User (ID varchar(32) primary key, TODOID varchar(32), DATAID varchar(64), USERID varchar(64),"
					+ " STATUS varchar(2), DONETIME varchar(30))",
			"create table TD_HORIZON_Agent (ID varchar(32) primary key, USERID varchar(64), USERNAME varchar(100), AGENTUSERID varchar(64),"
					+ " AGENTUSERNAME varchar(100), FLOWID varchar(64), FLOWNAME varchar(200), STATUS varchar(1), begindate varchar(30), enddate varchar(30))" };

	@BeforeClass
	public static void createTables() {
		TestDatabase.register();
		// Dropping first lets the class run again even when a failed earlier run left its tables
		// behind.
		dropTables();
		for (String ddl : DDL) {
			assertTrue(Access.executeUpdate(ddl, null));
		}
	}

	@AfterClass
	public static void dropTables() {
		Access.executeUpdate("drop table if exists TD_HORIZON_Info, TD_HORIZON_User, TD_HORIZON_Agent", null);
	}

	/**
	 * Builds the map that sendTodo and sendMsg take. USERID is the receiver list, written here
	 * with pipes as in "|u1|u2|". A bare "|" holds no receiver, and sendTodo is expected to return
	 * false for it.
	 */
	private static LinkedHashMap<String, String> message(String users) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("SENDTIME", "2024-01-02 03:04:05");
		map.put("SENDUSERID", "admin");
		map.put("DATAID", "w1");
		map.put("TITLE", "title");
		map.put("USERID", users);
		return map;
	}

	/**
	 * Returns the lowest STATUS among the user's rows for work w1, or null when the user has no
	 * row, as checked after a delete.
	 */
	private static String status(String userid) {
		List row = Access.getSingleList("select STATUS from TD_HORIZON_User where DATAID='w1' and USERID=? order by STATUS",
				Arrays.asList(userid));
		return row.isEmpty() ? null : (String) row.get(0);
	}

	@Test
	public void todoIsSentDoneByAgentAndDeleted() {
		assertFalse("no receiver", TodoMsg.sendTodo(message("|")));
		assertTrue(TodoMsg.sendTodo(message("|u1|u2|")));
		assertEquals("2024-01-02 03:04:05", TodoMsg.getTodoReceiveTime("w1", "u1", null));
		// A user who received nothing gets an empty string, not null.
		assertEquals("", TodoMsg.getTodoReceiveTime("w1", "u9", null));

		// a1 is u2's agent: finishing as agent finishes u2's to-do, not u1's
		Access.executeUpdate("insert into TD_HORIZON_Agent (ID,USERID,AGENTUSERID,STATUS) values ('g1','u2','a1','1')", null);
		// With true as the third argument, a1 finishes as an agent. The g1 row maps a1 to u2 with
		// STATUS '1', so only u2's row changes to '3'.
		assertTrue(TodoMsg.setTodoDone("w1", "a1", true, null));
		assertEquals("3", status("u2"));
		assertEquals("1", status("u1"));
		assertTrue(TodoMsg.setTodoDone("w1", "u1", false, ""));
		assertEquals("3", status("u1"));

		assertTrue(new TodoWorkFlowMsg().sendMsg(message("u3")));
		assertEquals("6", status("u3"));
		assertEquals("Msg", Access.getSingleList("select SENDTYPE from TD_HORIZON_Info where TODOTYPE='6'", null).get(0));
		assertTrue(TodoMsg.setTodoRead("w1", "u3", null));
		assertEquals("4", status("u3"));

		// Deleting with user u3 removes only u3's row. The later call with an empty user is
		// expected to remove every Info row of w1, which leaves the table empty.
		assertTrue(TodoMsg.delToDoMsg("w1", "u3", "1", null));
		assertEquals(null, status("u3"));
		assertTrue(TodoMsg.delToDoMsg("w1", "", null, null));
		assertEquals(0, Access.getRsCount("select ID from TD_HORIZON_Info", null));
	}
}
