/*
 * Builds the shared fixture that the engine tests here call in their setup, and offers small
 * helpers for reading engine state. install creates a database with the form module, adds the
 * system and engine modules, inserts three users in department hq, replaces the EV_H14_IN event
 * and saves the leave flow read from the test resources; it returns the database identifier. The
 * helpers read through Access, so they see the database that install created.
 */
package com.evtetec.workflow.flowengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.workflow.flowengine.pub.XMLFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

/**
 * The old engine's schema (installer modules system and engine), users u1 (Ann), u2 (Bob), u3
 * (Cy) in the first user's department hq, the leave flow of src/test/resources/engine and its
 * event EV_H14_IN.
 */
public final class EngineTestSupport {

	public static final String FLOW = "H14_LEAVE";

	private EngineTestSupport() {
	}

	public static String install() {
		// the form module holds the event code table TS_HORIZON_EVENT
		String db = TestSchema.create("form");
		TestSchema.install(TestSchema.dataSource(db), "system");
		TestSchema.install(TestSchema.dataSource(db), "engine");
		String[] users = { "u1", "Ann", "u2", "Bob", "u3", "Cy" };
		// users holds ID and name pairs, so i steps by 2 and ORDER_NO is i + 2: 2, 4 and 6 for u1,
		// u2 and u3. The ID doubles as the login name.
		for (int i = 0; i < users.length; i += 2) {
			assertTrue(Access.executeUpdate("insert into TO_HORIZON_USER (ID,NAME,LOGIN_NAME,ACTIVE,ORDER_NO) values (?,?,?,'1',?)",
					Arrays.asList(users[i], users[i + 1], users[i], i + 2)));
			assertTrue(Access.executeUpdate("insert into TOR_HORIZON_USER_DEPT (USER_ID,DEPT_ID,ISDEFAULT,ORDER_NO) values (?,'hq',1,?)",
					Arrays.asList(users[i], i + 2)));
		}
		// Deleting the row first lets the insert succeed even when the event row is already
		// present.
		assertTrue(Access.executeUpdate("delete from TS_HORIZON_EVENT where ID='EV_H14_IN'", null));
		assertTrue(Access.executeUpdate("insert into TS_HORIZON_EVENT (ID,EVENTCODE) values ('EV_H14_IN',?)",
				Arrays.asList("work.setVarValue(\"ENTERED\", \"1\");")));
		XMLDBFlow flow = new XMLDBFlow();
		flow.setFlowid(FLOW);
		flow.setFlowname("请假");
		flow.setVersion(1);
		flow.setType("oa");
		flow.setTypename("办公");
		flow.setXml(resource("/engine/leave-flow.xml"));
		// saveFlow returns the flow ID when the definition is stored.
		assertEquals(FLOW, XMLFlow.saveFlow(flow, null));
		return db;
	}

	static String resource(String name) {
		InputStream in = EngineTestSupport.class.getResourceAsStream(name);
		// The "\\A" delimiter makes next() return the whole stream as one token.
		Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
		return scanner.next();
	}

	public static LinkedHashMap<String, String> map(String... keyValues) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// keyValues alternate key and value; an odd count fails on the missing last value, and a
		// repeated key keeps its last value.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * Waits until the message sender has sent every queued message.
	 */
	public static void waitForMessages() throws InterruptedException {
		// Polls at most 100 times at 100 ms, about ten seconds, while queued rows with SENDNUM
		// below 4 remain.
		for (int i = 0; i < 100 && Access.getRsCount("select ID from TW_HORIZON_TEMPTODO where SENDNUM<4", null) > 0; i++) {
			Thread.sleep(100);
		}
		// The table must then be fully empty, so rows still queued after four send attempts also
		// fail the test.
		assertEquals(0, Access.getRsCount("select ID from TW_HORIZON_TEMPTODO", null));
	}

	/**
	 * The users holding an open to-do of the work, sorted
	 */
	public static List<String> todoUsers(String workid) {
		// STATUS '1' selects open to-dos; ordering by REALUSERID lets callers compare against a
		// sorted list.
		List rows = Access.getMultiList("select REALUSERID from vd_horizon_todo where DATAID=? and STATUS='1' order by REALUSERID",
				Arrays.asList(workid));
		List<String> users = new ArrayList<String>();
		for (Object row : rows) {
			users.add((String) ((List) row).get(0));
		}
		return users;
	}

	public static String flowStatus(String workid) {
		return (String) Access.getSingleList("select FLOWSTATUS from TW_HORIZON_Instance where ID=?", Arrays.asList(workid)).get(0);
	}
}
