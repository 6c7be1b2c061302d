package com.evtetec.wf;

import static com.evtetec.wf.WorkflowTestData.count;
import static com.evtetec.wf.WorkflowTestData.exec;
import static com.evtetec.wf.WorkflowTestData.instance;
import static com.evtetec.wf.WorkflowTestData.item;
import static com.evtetec.wf.WorkflowTestData.track;
import static com.evtetec.wf.WorkflowTestData.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.language.Hi18n;
import com.evtetec.wf.api.AgentUtil;
import com.evtetec.wf.api.WorkflowManager;
import com.evtetec.wf.api.bean.TodoPara;
import com.evtetec.wf.api.mutual.HZInstance;
import com.evtetec.wf.definition.XmlDBUtil;
import com.evtetec.wf.entity.db.DBHandover;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.wf.entity.db.DBTodo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The manager operations of the wf engine on MariaDB, on rows written the way the engine writes
 * them: each test uses its own work ids and users.
 */
public class WorkflowManagerTest {

	/**
	 * Set once by schema() and then passed as the database identifier to the manager and the
	 * helpers.
	 */
	private static String db;

	private static final IWorkflowManager MANAGER = WorkflowFactory.getWorkflowManager();

	@BeforeClass
	public static void schema() {
		db = WorkflowTestData.schema();
	}

	@Test
	public void todoListsCountPageAndFilterByUserOrgAndAgent() {
		// lu1 holds one open item with each of the codes 101, 201, 301, 302 and 303 (a2's 101 is
		// handed on below), and each of lu1's counts further down is expected to be 1.
		instance("TW_HZ_INSTANCE", "wl1", "list", 1);
		item("TW_HZ_WORKLIST", "a1", "wl1", "t", "lu1", "101", "2024-01-01 10:00:00", null, 1);
		item("TW_HZ_WORKLIST", "a2", "wl1", "t", "lu1", "101", "2024-01-02 10:00:00", null, 1);
		// a3 goes to ld1 with D_ld1, and ld1 appears only in lu1's alluserid list. lu1 therefore
		// sees a3 as a claim of subjection type D, and with alluserid "lu1" alone the claim count
		// drops to 0.
		item("TW_HZ_WORKLIST", "a3", "wl1", "t", "ld1", "102", "2024-01-03 10:00:00", "D_ld1", 1);
		item("TW_HZ_WORKLIST", "a4", "wl1", "t", "lu1", "301", "2024-01-04 10:00:00", null, 1);
		item("TW_HZ_WORKLIST", "a5", "wl1", "t", "lu1", "201", "2024-01-05 10:00:00", null, 1);
		item("TW_HZ_WORKLIST", "a6", "wl1", "t", "lu1", "302", "2024-01-06 10:00:00", null, 1);
		item("TW_HZ_WORKLIST", "a7", "wl1", "t", "lu1", "303", "2024-01-07 10:00:00", null, 1);
		item("TW_HZ_WORKLIST", "a8", "wl1", "t", "lu2", "101", "2024-01-08 10:00:00", null, 1);
		// a9 sits in the _END table under work wl0, so it shows in the ended list and in none of
		// the open counts.
		item("TW_HZ_WORKLIST_END", "a9", "wl0", "t", "lu1", "201", "2024-01-09 10:00:00", null, 1);
		// Giving a2 to agent lu2 leaves lu1 a single to-do. Its distinct FLOWID is what the filter
		// further down matches.
		exec("UPDATE TW_HZ_WORKLIST SET AGENT_ID='lu2', FLOWID='other' WHERE ID='a2'");

		TodoPara mine = para("lu1", "lu1,,ld1");
		assertEquals(1, MANAGER.getTodoCount(mine));
		assertEquals(1, MANAGER.getClaimCount(mine));
		assertEquals("D", MANAGER.getClaimList(mine).get(0).getSubjectionType());
		assertEquals(1, MANAGER.getToBeReadCount(mine));
		assertEquals(1, MANAGER.getHasTodoCount(mine));
		assertEquals(1, MANAGER.getHaveReadCount(mine));
		assertEquals(1, MANAGER.getCReaderCount(mine));
		// The first argument is the failure message; the expected title is "title a9", since items
		// are titled "title " plus their id.
		assertEquals("a9 title", "title " + "a9", MANAGER.getAllEndList(mine).get(0).getTitle());
		assertEquals(0, MANAGER.getClaimCount(para("lu1", "lu1")));

		// the agent sees his own to-do and the one handed to him, page by page
		TodoPara agent = para("lu2", "lu2");
		// lu2 has its own a8 plus a2, which it holds as agent, hence 2.
		assertEquals(2, MANAGER.getTodoCount(agent));
		// Newest first gives a8 (Jan 8) then a2 (Jan 2), so page 2 with page size 1 holds only a2.
		agent.setOderby(" ORDER BY sendTime desc ");
		agent.setPageNum(2);
		agent.setPageSize(1);
		List<DBTodo> page = MANAGER.getTodoList(agent);
		assertEquals(1, page.size());
		assertEquals("title a2", page.get(0).getTitle());
		// An item inserted without a subjection id reports the literal "-null-".
		assertEquals("-null-", page.get(0).getSubjectionId());
		// The extra condition and its bound parameter narrow the count to the one row with FLOWID
		// other.
		agent.setWhere(" AND FLOWID = ? ");
		agent.setPara(Collections.singletonList("other"));
		assertEquals(1, MANAGER.getTodoCount(agent));
		// With no user set nothing matches, so the count is 0 rather than every row.
		assertEquals(0, MANAGER.getTodoCount(para(null, null)));
	}

	@Test
	public void pauseResumeStopEndAndRecover() {
		// w2 has two tracks, Node1 for pu1 and Node2 for pu2, both at flow status 110. w2i3 is a
		// done item (201) of pu1, which is what later makes pu1's ended count 1.
		instance("TW_HZ_INSTANCE", "w2", "pause", 1);
		track("TW_HZ_TRACK", "w2t1", "w2", "Node1", 110, "pu1", 1);
		track("TW_HZ_TRACK", "w2t2", "w2", "Node2", 120, "pu2", 1);
		item("TW_HZ_WORKLIST", "w2i1", "w2", "w2t1", "pu1", "101", "2024-01-01 10:00:00", null, 1);
		item("TW_HZ_WORKLIST", "w2i2", "w2", "w2t2", "pu2", "101", "2024-01-01 10:00:00", null, 1);
		item("TW_HZ_WORKLIST", "w2i3", "w2", "w2t2", "pu1", "201", "2024-01-01 09:00:00", null, 1);

		// The array form returns the work ids it could not handle, so an empty string means
		// success and w2t1 is paused at 140. The single-id call then sets it back to 110, which
		// the history below records as resumeFlow.
		assertEquals("", MANAGER.pauseWork(new String[] { "w2" }, new String[] { "w2t1" }, "system", db));
		assertEquals("140", status("w2t1"));
		assertTrue(MANAGER.pauseWork("w2", "w2t1", "system", db));
		assertEquals("110", status("w2t1"));

		// Stopping sets status 180 and deletes the track's open item w2i1.
		assertTrue(MANAGER.stopWork("w2", "w2t1", "system", db));
		assertEquals("180", status("w2t1"));
		assertEquals(0, count("SELECT ID FROM TW_HZ_WORKLIST WHERE ID='w2i1'"));
		// w2t1 is already stopped and work nowork does not exist, so both ids come back
		// comma-joined. Stopping w2t1 again fails the same way, and none of these failed calls
		// adds a history entry.
		assertEquals("w2,nowork", MANAGER.pauseWork(new String[] { "w2", "nowork" }, new String[] { "w2t1", "x" }, "system", db));
		assertEquals("w2", MANAGER.stopWork(new String[] { "w2" }, new String[] { "w2t1" }, "system", db));

		// the last track stopped: the instance ends and moves to the _END tables
		assertTrue(MANAGER.stopWork("w2", "w2t2", "system", db));
		// Both tracks went to TW_HZ_TRACK_END, including w2t1, which had been stopped earlier, and
		// ENDTIME was set.
		assertEquals(0, count("SELECT ID FROM TW_HZ_INSTANCE WHERE ID='w2'"));
		assertEquals(2, count("SELECT ID FROM TW_HZ_TRACK_END WHERE WORKID='w2'"));
		assertEquals(1, MANAGER.getAllEndCount(para("pu1", "pu1")));
		assertTrue(value("SELECT ENDTIME FROM TW_HZ_INSTANCE_END WHERE ID='w2'") != null);
		String map = XmlDBUtil.getMapXMLString("w2", "system", db);
		// The flow map is rebuilt from the ended rows. It must contain Node2 with its name and end
		// with an empty Historys element.
		assertTrue(map, map.contains("<node ID=\"Node2\" Name=\"Node2-name\"/>") && map.endsWith("<Historys/></FlowMap>"));

		WorkflowManager manager = (WorkflowManager) MANAGER;
		// Moving back works once, and the second call finds nothing to move. Afterwards ENDTIME is
		// null, one worklist row is back, and the _END instance row is gone.
		assertTrue(manager.moveEndInstanceToRunning("w2", "_END", db));
		assertFalse(manager.moveEndInstanceToRunning("w2", "_END", db));
		assertEquals(null, value("SELECT ENDTIME FROM TW_HZ_INSTANCE WHERE ID='w2'"));
		assertEquals(1, count("SELECT ID FROM TW_HZ_WORKLIST WHERE WORKID='w2'"));
		assertEquals(0, count("SELECT ID FROM TW_HZ_INSTANCE_END WHERE ID='w2'"));

		List<String> actions = new ArrayList<String>();
		// The actions are sorted because the history order is not relied on. stopFlow appears once
		// for each of the two successful stops.
		for (DBLog log : WorkflowFactory.getWorkFlowOperator().getHistory("w2", db)) {
			actions.add(log.getAction());
		}
		Collections.sort(actions);
		assertEquals(Arrays.asList("moveEndInstanceToRunning", "pauseFlow", "resumeFlow", "stopFlow", "stopFlow"), actions);
	}

	@Test
	public void versionsReplaceWorkAuthorAndSelectType() {
		// w3 runs at version 2. The _VERSION tables hold version 1 (track w3t1 on Node2 for vu1)
		// and a version 2 that matches the running rows.
		instance("TW_HZ_INSTANCE", "w3", "third", 2);
		track("TW_HZ_TRACK", "w3t2", "w3", "Node1", 110, "vu2", 2);
		item("TW_HZ_WORKLIST", "w3i2", "w3", "w3t2", "vu2", "101", "2024-01-02 10:00:00", null, 2);
		instance("TW_HZ_INSTANCE_VERSION", "w3", "first", 1);
		instance("TW_HZ_INSTANCE_VERSION", "w3", "third", 2);
		track("TW_HZ_TRACK_VERSION", "w3t1", "w3", "Node2", 120, "vu1", 1);
		track("TW_HZ_TRACK_VERSION", "w3t2", "w3", "Node1", 110, "vu2", 2);
		item("TW_HZ_WORKLIST_VERSION", "w3i1", "w3", "w3t1", "vu1", "101", "2024-01-01 10:00:00", null, 1);
		item("TW_HZ_WORKLIST_VERSION", "w3i2", "w3", "w3t2", "vu2", "101", "2024-01-02 10:00:00", null, 2);

		assertEquals(Arrays.asList(1, 2), MANAGER.getInstanceVers("w3", "system", db));
		assertEquals(1, MANAGER.getSelectType("w3", "w3t2", "system", db));
		// No version 5 was saved, so the replace fails. Replacing with version 1 restores its
		// title, track and worklist, so vu1 gets the to-do and vu2 loses it, and only version 1
		// stays listed.
		assertFalse(MANAGER.replaceWork("w3", 5, "system", db));
		assertTrue(MANAGER.replaceWork("w3", 1, "system", db));
		assertEquals("first", value("SELECT TITLE FROM TW_HZ_INSTANCE WHERE ID='w3'"));
		assertEquals("Node2", value("SELECT NODEID FROM TW_HZ_TRACK WHERE WORKID='w3'"));
		assertEquals(1, MANAGER.getTodoCount(para("vu1", "vu1")));
		assertEquals(0, MANAGER.getTodoCount(para("vu2", "vu2")));
		assertEquals(Arrays.asList(1), MANAGER.getInstanceVers("w3", "system", db));
		assertEquals(2, MANAGER.getSelectType("w3", "w3t1", "system", db));

		// U_vu3;vu4 gives both users the to-do with its original send time and takes it from vu1.
		// AUTHOR is stored without the U_ prefix.
		assertTrue(MANAGER.replaceAuthor("w3", "w3t1", "U_vu3;vu4", "system", db));
		assertEquals(0, MANAGER.getTodoCount(para("vu1", "vu1")));
		assertEquals(1, MANAGER.getTodoCount(para("vu4", "vu4")));
		assertEquals("2024-01-01 10:00:00", MANAGER.getTodoList(para("vu3", "vu3")).get(0).getSendtime());
		assertEquals("vu3;vu4", value("SELECT AUTHOR FROM TW_HZ_TRACK WHERE ID='w3t1'"));
		// A blank author is refused.
		assertFalse(MANAGER.replaceAuthor("w3", "w3t1", " ", "system", db));
	}

	@Test
	public void handoverWaitsUntilReceived() {
		// The item carries subjection D_hd1, and olduserid below joins user and subjection as
		// hu1/D_hd1.
		instance("TW_HZ_INSTANCE", "w4", "handover", 1);
		track("TW_HZ_TRACK", "w4t", "w4", "Node1", 110, "hu1", 1);
		item("TW_HZ_WORKLIST", "w4i", "w4", "w4t", "hu1", "101", "2024-01-01 10:00:00", "D_hd1", 1);

		Map<String, String> work = new HashMap<String, String>();
		work.put("workid", "w4");
		work.put("trackid", "w4t");
		work.put("olduserid", "hu1/D_hd1");
		work.put("oldusername", "old");
		work.put("newuserid", "hu2");
		work.put("newusername", "new");
		List<Map<String, String>> works = Collections.singletonList(work);
		// The request only writes a pending TW_HZ_HANDOVERWORK row. A second request for the same
		// work fails, and hu1 keeps the to-do until the handover is received.
		assertTrue(MANAGER.handoverWork(works, false, "system", db));
		assertFalse(MANAGER.handoverWork(works, false, "system", db));
		assertEquals(1, MANAGER.getTodoCount(para("hu1", "hu1")));

		List<DBHandover> handovers = Access.getMultiObject("SELECT * FROM TW_HZ_HANDOVERWORK WHERE WORKID='w4'", null,
				DBHandover.class, db);
		// Receiving moves the item to hu2 with no subjection, sets the track author to hu2 and the
		// handover STATUS to '1'. The result maps each handover to a localized message.
		Map<DBHandover, String> result = MANAGER.receiveHandoverWork(handovers, "system", db);
		assertEquals(Hi18n.getVal("handwork-common", "operateDone"), result.get(handovers.get(0)));
		assertEquals(0, MANAGER.getTodoCount(para("hu1", "hu1")));
		assertEquals("-null-", MANAGER.getTodoList(para("hu2", "hu2")).get(0).getSubjectionId());
		assertEquals("hu2", value("SELECT AUTHOR FROM TW_HZ_TRACK WHERE ID='w4t'"));
		assertEquals("1", value("SELECT STATUS FROM TW_HZ_HANDOVERWORK WHERE WORKID='w4'"));

		// The completed handover is read again and received a second time, which yields the
		// localized error text.
		handovers = Access.getMultiObject("SELECT * FROM TW_HZ_HANDOVERWORK WHERE WORKID='w4'", null, DBHandover.class, db);
		assertEquals(Hi18n.getVal("handwork-common", "operateError"),
				MANAGER.receiveHandoverWork(handovers, "system", db).get(handovers.get(0)));
	}

	@Test
	public void agentSetMovesTodosAndCancelTakesThemBack() {
		instance("TW_HZ_INSTANCE", "w5", "agent", 1);
		track("TW_HZ_TRACK", "w5t", "w5", "Node1", 110, "gu1", 1);
		item("TW_HZ_WORKLIST", "w5i", "w5", "w5t", "gu1", "101", "2024-01-01 10:00:00", null, 1);

		Map<String, String> set = new HashMap<String, String>();
		set.put("userid", "gu1");
		set.put("username", "user one");
		set.put("agentID", "gu2");
		set.put("agentName", "agent");
		// ids pairs the flow id leave with its name, separated by ~, as in the flow definition row
		// inserted in a later test.
		set.put("ids", "leave~请假");
		set.put("actionName", "1");
		set.put("movetodo", "1");
		set.put("begindate", "2024-01-01 00:00:00");
		set.put("enddate", "2024-12-31 23:59:59");
		// actionName 1 with movetodo 1 stores the agent row with STATUS '1' and moves gu1's open
		// to-do to gu2. The same map with actionName 0 then sets STATUS '0' and gives the to-do
		// back.
		assertTrue(AgentUtil.getInstance().agentUserSet(set, "system", db));
		assertEquals("1", value("SELECT STATUS FROM TW_HZ_AGENT WHERE USERID='gu1' AND AGENTUSERID='gu2'"));
		assertEquals(0, MANAGER.getTodoCount(para("gu1", "gu1")));
		assertEquals(1, MANAGER.getTodoCount(para("gu2", "gu2")));

		set.put("actionName", "0");
		assertTrue(AgentUtil.getInstance().agentUserSet(set, "system", db));
		assertEquals("0", value("SELECT STATUS FROM TW_HZ_AGENT WHERE USERID='gu1'"));
		assertEquals(1, MANAGER.getTodoCount(para("gu1", "gu1")));
	}

	@Test
	public void updateWorkRecomputesLimitsAndDeleteWorkRemovesAll() {
		// A definition of flow leave, version 9, with WorkflowTestData.FLOW_XML is added for this
		// test and deleted at its end.
		WorkflowTestData.exec("INSERT INTO TW_HZ_FLOW_DEF (ID,FLOWID,FLOWNAME,VERSION,XML) VALUES ('uw-flow','leave','请假',9,?)",
				WorkflowTestData.FLOW_XML);
		instance("TW_HZ_INSTANCE", "w6", "update", 1);
		track("TW_HZ_TRACK", "w6t", "w6", "Node1", 110, "uu1", 1);
		exec("INSERT INTO TW_HZ_TASK (ID,WORKID,TRACKID,NODEID,RECEIVETIME) VALUES ('w6k','w6','w6t','Node1','2024-01-02 09:00:00')");
		exec("INSERT INTO TWR_HZ_INSTANCE (ID,WORKID,TABLEID,FORMID,DATAID) VALUES ('w6a','w6','T','F','D')");
		item("TW_HZ_WORKLIST", "w6i", "w6", "w6t", "uu1", "101", "2024-01-02 09:00:00", null, 1);
		item("TW_HZ_WORKLIST", "w6d", "w6", "w6t", "uu2", "201", "2024-01-02 09:00:00", null, 1);

		// An unknown work id maps to FALSE instead of failing the whole batch.
		Map<String, Boolean> updated = MANAGER.updateWork(new String[] { "w6", "none" }, "system", db);
		assertEquals(Boolean.TRUE, updated.get("w6"));
		assertEquals(Boolean.FALSE, updated.get("none"));
		Map<?, ?> task = Access.getSingleMap("SELECT * FROM TW_HZ_TASK WHERE ID='w6k'", null, db);
		// From the task's RECEIVETIME of 2024-01-02 09:00:00, the 3-day node limit gives a due
		// time of 2024-01-05 09:00:00.
		assertEquals("3", task.get("nodelimitdate"));
		assertEquals("2024-01-05 09:00:00", task.get("nodelimittime"));
		assertEquals("2", task.get("waringdate"));
		assertEquals("2024-01-06 08:00:00", task.get("flowlimittime"));
		// 未办的工作项的期限同节点到期时间，已办的不变
		assertEquals("2024-01-05 09:00:00 null", value("SELECT LIMITTIME FROM TW_HZ_WORKLIST WHERE ID='w6i'") + " "
				+ value("SELECT LIMITTIME FROM TW_HZ_WORKLIST WHERE ID='w6d'"));

		// The instance row is removed along with every row keyed by WORKID in the track, task and
		// TWR_HZ_INSTANCE tables.
		assertTrue(MANAGER.deleteWork("w6", "system", db));
		for (String table : new String[] { "TW_HZ_TRACK", "TW_HZ_TASK", "TWR_HZ_INSTANCE" }) {
			assertEquals(table, 0, count("SELECT ID FROM " + table + " WHERE WORKID='w6'"));
		}
		assertEquals(0, count("SELECT ID FROM TW_HZ_INSTANCE WHERE ID='w6'"));
		exec("DELETE FROM TW_HZ_FLOW_DEF WHERE ID='uw-flow'");
	}

	@Test
	public void clusterPackageReplacesInstanceRows() {
		instance("TW_HZ_INSTANCE", "w7", "old title", 1);
		// Each package lists rows per table as XML. tw_hz_track is written in lower case and still
		// updates track w7t, so table names match regardless of case.
		String engdata = "<datas><app table=\"TW_HZ_INSTANCE\"><ID>w7</ID><TITLE>from peer</TITLE><VERSION>3</VERSION><XML/></app>"
				+ "<app table=\"tw_hz_track\"><id>w7t</id><workid>w7</workid><flowstatus>110</flowstatus></app></datas>";
		String appdata = "<datas><app table=\"TW_HZ_AGENT\"><ID>w7-app</ID><USERID>peer</USERID></app></datas>";
		HZInstance receiver = HZInstance.getInstance();
		// Application data comes first and engine data second, both stored in db here. An empty
		// string means no error, and existing rows such as w7's are replaced.
		assertEquals("", receiver.unpackageInstanceData(appdata, engdata, db, db));
		assertEquals("from peer", value("SELECT TITLE FROM TW_HZ_INSTANCE WHERE ID='w7'"));
		assertEquals("110", status("w7t"));
		assertEquals("peer", value("SELECT USERID FROM TW_HZ_AGENT WHERE ID='w7-app'"));

		// The agent rows are refused when passed as engine data, and the error text names the
		// table.
		assertEquals("数据表不存在: TW_HZ_AGENT", receiver.unpackageInstanceData(null, appdata, db, db));
		// An unknown column makes the call return an error naming it. The title is still "from
		// peer", so the failed package changed nothing.
		assertTrue(receiver.unpackageInstanceData(null, engdata.replace("TITLE>", "NOSUCH>"), db, db).contains("NOSUCH"));
		assertEquals("from peer", value("SELECT TITLE FROM TW_HZ_INSTANCE WHERE ID='w7'"));
	}

	/**
	 * The flow status comes back as a string, for example "110".
	 */
	private static String status(String trackid) {
		return value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE ID=?", trackid);
	}

	/**
	 * Builds the query parameters for one user: userid is the owner and alluserid is the comma
	 * list of ids whose items count, with this test's db and tenant system.
	 */
	private static TodoPara para(String userid, String alluserid) {
		TodoPara para = new TodoPara();
		para.setUserid(userid);
		para.setAlluserid(alluserid);
		para.setIdentifier(db);
		para.setTenantid("system");
		return para;
	}
}
