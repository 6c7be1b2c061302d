package com.evtetec.workflow.flowengine;

import static com.evtetec.workflow.flowengine.EngineTestSupport.FLOW;
import static com.evtetec.workflow.flowengine.EngineTestSupport.map;
import static com.evtetec.workflow.flowengine.EngineTestSupport.todoUsers;
import static com.evtetec.workflow.flowengine.EngineTestSupport.waitForMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.testsupport.TestDatabase;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.flowengine.api.ActionSubmit;
import com.evtetec.workflow.flowengine.api.XMLWorkflow;
import com.evtetec.workflow.flowengine.pub.XMLTaskSchedule;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reminder task (pub.XMLTaskSchedule): an overdue step whose node says "step back" returns to
 * the previous node; a step past its warning time is reminded (task log, count, notice to the
 * holders through the message sender); an overdue step tells the manager or pauses the flow.
 */
public class EngineTaskTest {

	@BeforeClass
	public static void setUp() {
		EngineTestSupport.install();
	}

	private static void submit(String user, String workid, String... other) {
		ActionSubmit submit = new ActionSubmit();
		submit.setUserid(user);
		submit.setWorkid(workid);
		submit.setOtherPara(map(other));
		assertEquals(0, submit.doAction());
	}

	@Test
	public void overdueStepGoesBackAndLateStepIsReminded() throws Exception {
		XMLWorkflow flow = new XMLWorkflow("admin", "管理员", "总部");
		assertEquals(100, flow.createWork(FLOW));
		String workid = flow.getWork().getWorkID();
		submit("admin", workid, "DAYS", "5");
		List<String> workPara = Arrays.asList(workid);

		// one day allowed, received long ago, "step back" when overdue
		Access.executeUpdate("update TW_HORIZON_Task set RECEIVETIME='2020-01-01 08:00:00', DOOVERPASS=3 where WORKID=?", workPara);
		assertTrue(new XMLTaskSchedule().execute(TestDatabase.IDENTIFIER));
		assertEquals("起草", Access.getSingleList("select NODENAME from TW_Horizon_Author where WORKID=?", workPara).get(0));
		assertEquals(1, Access.getRsCount("select ID from TW_HORIZON_Instance_Log where WORKID=? and ACTION='超期处理，返回上一节点'", workPara));
		waitForMessages();
		assertEquals(Arrays.asList("admin"), todoUsers(workid));

		// thirty days allowed, warned after one
		submit("admin", workid);
		String twoDaysAgo = DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), -2));
		Access.executeUpdate("update TW_HORIZON_Task set RECEIVETIME=?, NODELIMITDATE=30, WARINGDATE=1 where WORKID=?",
				Arrays.asList(twoDaysAgo, workid));
		assertTrue(new XMLTaskSchedule().execute(TestDatabase.IDENTIFIER));
		assertEquals(Arrays.asList("2", "1"),
				Access.getSingleList("select STATUS, REDONENUM from TW_HORIZON_Task where WORKID=?", workPara));
		assertEquals(1, Access.getRsCount("select ID from TW_HORIZON_Task_Log where WORKID=?", workPara));
		waitForMessages();
		assertEquals(2, Access.getRsCount("select ID from vd_horizon_todo where DATAID=? and STATUS='6' and TITLE like '催办%'", workPara));

		// overdue again: the manager is told, then ("suspend") the flow is paused
		Access.executeUpdate("update TW_HORIZON_Task set NODELIMITDATE=1, DOOVERPASS=1 where WORKID=?", workPara);
		assertTrue(new XMLTaskSchedule().execute(TestDatabase.IDENTIFIER));
		waitForMessages();
		assertEquals(1, Access.getRsCount("select ID from vd_horizon_todo where DATAID=? and REALUSERID='admin' and TITLE='超期:请假'", workPara));
		Access.executeUpdate("update TW_HORIZON_Task set DOOVERPASS=2 where WORKID=?", workPara);
		assertTrue(new XMLTaskSchedule().execute(TestDatabase.IDENTIFIER));
		assertEquals("9", EngineTestSupport.flowStatus(workid));
	}
}
